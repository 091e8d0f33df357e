package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;

@NBSInstrumented
public class SeckillHeaderView extends FrameLayout {
    private Context context;
    private View titleLayout;
    private ImageView titleImage;
    private CountDownView countDownView;
    private View moreLayout;
    private View countDownLayout;
    private TextView moreText;

    public SeckillHeaderView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public SeckillHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.view_seckill_header, this);
        titleLayout = findViewById(R.id.title_layout);
        titleImage = findViewById(R.id.iv_title_image);
        countDownView = findViewById(R.id.count_down_view);
        moreLayout = findViewById(R.id.more_layout);
        moreText = findViewById(R.id.tv_more_text);
        countDownLayout = findViewById(R.id.count_down_layout);
        countDownView.setStyle(2);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        try{
            super.dispatchDraw(canvas);
        }catch (RuntimeException e){
            LocalLog.log(e, "com/ymt360/app/plugin/common/view/SeckillHeaderView");
            Trace.d("dispatchDraw error" + getClass().getName(), e.getMessage(), "com/ymt360/app/plugin/common/view/SeckillHeaderView");
            e.printStackTrace();
        }

    }

    public void initSubFunctions(final SupplyItemInSupplyListEntity msg) {

        if (msg.displayDesc == null) {
            return;
        }

        String titleImgUrl = msg.displayDesc.titleImg;

        if (!TextUtils.isEmpty(titleImgUrl)) {
            ImageLoadManager.loadImage(context, titleImgUrl, titleImage);
        }


        long countSeconds = msg.displayDesc.endTime;

        if (countSeconds > 0) { // 超过10天的时间，不显示
            long trickTime = System.currentTimeMillis() / 1000;
            countSeconds = countSeconds - trickTime;
            if (countSeconds <= 0) {
                countDownLayout.setVisibility(View.GONE);
            } else if (countSeconds > 3600 * 24 * 10) {
                countDownLayout.setVisibility(View.GONE);
            } else {
                countDownLayout.setVisibility(View.VISIBLE);
                countDownView.setCurrent(countSeconds, new CountDownView.IOnCountDownTimeChanged() {
                    @Override
                    public void onCountDownTimeChanged(long countDownTimeSeconds) {
                        if (countDownTimeSeconds == 0) {
                            countDownLayout.setVisibility(View.GONE);
                        }
                    }
                });
            }

        } else {
            countDownLayout.setVisibility(GONE);
        }


        String more = msg.displayDesc.more;
        if (!TextUtils.isEmpty(more)) {
            moreText.setText(more);
            moreLayout.setVisibility(View.VISIBLE);
        } else {
            moreLayout.setVisibility(View.GONE);
        }

        String actionTarget = msg.actionTarget;
        if (!TextUtils.isEmpty(actionTarget)) {
            moreLayout.setOnClickListener(v -> {
                    jumpTo(actionTarget, v);
            });
        }

    }

    private static void jumpTo(final String actionTarget, View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        PluginWorkHelper.jump(actionTarget);
        NBSActionInstrumentation.onClickEventExit();
    }
}
