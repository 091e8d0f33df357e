package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.entity.SearchCategoryEntity;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;
import java.util.List;

public class SeckillHorizonScrollView extends FrameLayout {
    private Context context;
    private LinearLayout container;
    @Nullable
    private List<SearchCategoryEntity> nodes = new ArrayList<>();

    public SeckillHorizonScrollView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public SeckillHorizonScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.view_seckill_horizon_scroll_view, this);
        container = findViewById(R.id.container);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        try{
            super.dispatchDraw(canvas);
        }catch (RuntimeException e){
            LocalLog.log(e, "com/ymt360/app/plugin/common/view/SeckillHorizonScrollView");
            Trace.d("dispatchDraw error" + getClass().getName(), e.getMessage(), "com/ymt360/app/plugin/common/view/SeckillHorizonScrollView");
            e.printStackTrace();
        }

    }

    public void initSubFunctions(final SupplyItemInSupplyListEntity msg, boolean hideLastShowConstrast) {

        this.nodes = msg.nodes;
        if (nodes == null || nodes.size() == 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            container.removeAllViews();

            if (hideLastShowConstrast){
                container.setPadding(0, 0, 0, 0);
            }else{
                container.setPadding(0, 0, 0, context.getResources().getDimensionPixelSize(R.dimen.px_24));
            }



            for (int i = 0; i < msg.nodes.size(); i++) {

                SearchCategoryEntity searchCategoryEntity = msg.nodes.get(i);
                SeckillChildView seckillChildView = new SeckillChildView(context,hideLastShowConstrast);
                seckillChildView.showContent(searchCategoryEntity);

                ViewGroup.MarginLayoutParams childViewMarginLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                int leftMargin = 0;
                int rightMargin = 0;

                if (!hideLastShowConstrast) {
                    rightMargin = context.getResources().getDimensionPixelSize(R.dimen.px_16);
                    leftMargin = context.getResources().getDimensionPixelSize(R.dimen.px_30);
                    if (i != 0){
                        if(i == msg.nodes.size() - 1){
                            rightMargin = leftMargin;
                        }
                        leftMargin = 0;
                    }
                } else {
                    rightMargin = context.getResources().getDimensionPixelSize(R.dimen.px_10);
                    leftMargin = context.getResources().getDimensionPixelSize(R.dimen.px_32);
                    if (i != 0){
                        if(i == msg.nodes.size() - 1){
                            rightMargin = leftMargin;
                        }
                        leftMargin = 0;
                    }
                }

                childViewMarginLayoutParams.setMargins(leftMargin, 0, rightMargin, 0);
                seckillChildView.setLayoutParams(childViewMarginLayoutParams);

                container.addView(seckillChildView);
            }

        }

    }
}
