/*
 * Shows one guide banner image from a feed entity and makes the whole view a tap target. setUpView
 * hides the view when the entity has no images; otherwise it sizes and loads the first image and
 * sets the click listener. A tap records two analytics events. It then goes to SMS verification
 * when no phone number is bound, or else follows the entity's target link.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.entity.UserBusinessCircleEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

/**
 * 商圈头条 活动 带大图
 */
public class BusinessCircleTopLineGuideView extends LinearLayout {
    private ImageView guideImage;

    public BusinessCircleTopLineGuideView(Context context) {
        super(context);
        initView();
    }

    public BusinessCircleTopLineGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        View.inflate(getContext(), 2131493899, this);
        guideImage = (ImageView) findViewById(R.id.iv_guide);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            super.dispatchDraw(canvas);
        } catch (RuntimeException e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/feedView/BusinessCircleTopLineGuideView");
            Trace.errorTraceDetail("dispatchDraw error" + getClass().getName(), e.getMessage(), "com/cyrotec/app/mass/ymt_main/feedView/BusinessCircleTopLineGuideView");
            e.printStackTrace();
        }
    }

    public void setUpView(final UserBusinessCircleEntity entity, final String source) {
        // entity must be non-null, since it is dereferenced with no check. An img list that is
        // null or empty hides the view and skips the click listener.
        if (entity.img == null || entity.img.size() == 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);

        // If the first URL is empty, the view stays visible with whatever guideImage already
        // shows, and the listener is still set.
        if (!TextUtils.isEmpty(entity.img.get(0))) {
            // The requested width is three quarters of the screen width, dividing first: 1080/4*3
            // = 810, and 1082/4*3 = 270*3 = 810 as well. Height is the px_250 dimension.
            int width = DisplayUtil.getScreenWidth() / 4 * 3;//3:4
            int height = getResources().getDimensionPixelSize(R.dimen.px_250);
            String imgUrl = PicUtil.PicUrl4Scale(entity.img.get(0), width, height);
            ImageLoadManager.loadImage(getContext(), imgUrl, guideImage);
        }

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/feedView/BusinessCircleTopLineGuideView$1");
                StatServiceUtil.trackEventFullCompat("dynamic_go_click", "click", entity.style,
                        source, null);
                // Both events are recorded before the phone check, so taps by users without a
                // bound phone are counted too.
                StatServiceUtil.trackEventWithValidation("top_line_click", "function", "go_top_line");
                boolean isBindPhone = PhoneNumberManager.getInstance().isPhoneNumberBound();
                // Without a bound phone the user goes to SMS verification and target_url is not
                // followed on this tap.
                if (!isBindPhone) {
                    PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", getContext(), isBindPhone);
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // An empty target_url leaves the tap with only the recorded events.
                if (!TextUtils.isEmpty(entity.target_url)) {//跳转链接
                    PluginWorkHelper.jump(entity.target_url);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }
}
