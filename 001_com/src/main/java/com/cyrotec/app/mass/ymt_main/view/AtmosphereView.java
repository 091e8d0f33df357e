/*
 * An image view that shows a main-page struct entity's cover image stretched to fill its bounds.
 * When the entity carries an action target, the whole view becomes clickable: a tap jumps to that
 * target and records a statistics event. setTotalBackground does all of the work, and the
 * constructors only pass through to ImageView.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.plugin.common.entity.DisplayDescEntity;
import com.cyrotec.app.plugin.common.entity.MainPageStructEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class AtmosphereView extends ImageView{

    /**
     * Event id used for every click report from this view.
     */
    public static final String STAT_EVENT_ID = "main_page_atmosphere";
    public static ChangeQuickRedirect changeQuickRedirect;

    public AtmosphereView(Context context) {
        super(context);
    }

    public AtmosphereView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AtmosphereView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTotalBackground(final MainPageStructEntity entity){
        // When the patch proxy reports the call as supported, the proxy has handled it and the
        // view is left unchanged.
        if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 15432, new Class[]{MainPageStructEntity.class}, Void.TYPE).isSupported)
            return;

        // Scale type and bounds are set before the null check, so even a null entity leaves the
        // view set to stretch to fit.
        setScaleType(ScaleType.FIT_XY);
        setAdjustViewBounds(true);

        try {
            if (entity == null)
                return;
            DisplayDescEntity desc = entity.displayDesc;
            // The image loads only when the display desc has a non-empty cover image; otherwise
            // the view keeps whatever image it already had.
            if (desc != null && desc.coverImage != null && !TextUtils.isEmpty(desc.coverImage))
                ImageLoadManager.loadImage(getContext(), desc.coverImage, this);

            if(entity.actionTarget != null && !TextUtils.isEmpty(entity.actionTarget)){
                // The listener captures the final entity, so the action target is read when the
                // tap happens, not when the listener is set.
                setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 15433, new Class[]{View.class}, Void.TYPE).isSupported)
                            return;

                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/view/AtmosphereView$1");
                        // The jump happens before the stat event, and both run inside the
                        // instrumentation enter/exit pair.
                        PluginWorkHelper.jump(entity.actionTarget);
                        StatServiceUtil.trackEventWithValidation(STAT_EVENT_ID, "function", "氛围图");
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
        } catch (Exception e) {
            // Any exception from image loading or listener setup is logged and swallowed, so the
            // caller never sees it, and steps already done stay in effect.
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/AtmosphereView");
        }
    }


}
