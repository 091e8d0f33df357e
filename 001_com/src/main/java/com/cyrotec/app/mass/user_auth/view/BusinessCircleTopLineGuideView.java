/*
 * Shows one guide banner image for a business-circle entity and makes the whole view a click
 * target. setUpView hides the view when the entity has no images. Otherwise it loads the first
 * image URL into the inflated ImageView and installs a click listener. On click the listener
 * records two stat events, then either sends a user without a bound phone to SMS verification or
 * opens the entity's target URL. Each bind replaces the listener, so clicks act on the entity and
 * source from the latest call.
 */
package com.cyrotec.app.mass.user_auth.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.user_auth.R;
import com.cyrotec.app.mass.user_auth.apiEntity.UserBusinessCircleEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class BusinessCircleTopLineGuideView extends LinearLayout{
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
        // Inflates into this view as parent, which attaches the layout so the findViewById call
        // below can reach the image inside it.
        inflate(getContext(), R.layout.view_business_circle_top_line_guide_layout,this);
        guideImage = (ImageView)findViewById(R.id.iv_business_circle_top_line_guide);
    }

    /**
     * With no images the whole view is hidden. A later bind with images makes it visible again.
     */
    public void setUpView(UserBusinessCircleEntity entity, String source){
        if(entity.img == null || entity.img.size() == 0){
            this.setVisibility(View.GONE);
            return;
        }
        this.setVisibility(View.VISIBLE);
        // An empty first URL leaves the ImageView with whatever image it already held, which can
        // be one from a previous bind.
        if(!TextUtils.isEmpty(entity.img.get(0))){
            ImageLoadManager.loadImage(getContext(), entity.img.get(0), guideImage);
        }

        this.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks that XClickUtil judges too close together return here, before the
                // instrumentation enter call, so no stats are recorded and no navigation happens.
                if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(view);
                LocalLog.log(view, "com/cyrotec/app/mass/user_auth/view/BusinessCircleTopLineGuideView$1");
                StatServiceUtil.trackClickEvent("dynamic_go_click","click",entity.style,source,null);
                StatServiceUtil.trackEvent("top_line_click", "function", "go_top_line");//打开热点头条模块数
                // Phone binding gates navigation. Users without a bound phone go to SMS
                // verification and the target URL is not opened on this click. Bound users jump
                // only when target_url is non-empty.
                boolean isBound = PhoneNumberManager.getInstance().isPhoneBound();
                if (!isBound){
                    PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", getContext(), isBound);
                }else {
                    if(!TextUtils.isEmpty(entity.target_url)){
                        PluginWorkHelper.jump(entity.target_url);
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }
}
