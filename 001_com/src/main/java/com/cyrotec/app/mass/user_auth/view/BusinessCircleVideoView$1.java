/*
 * Click listener that records analytics for a tap on a business-circle video and opens the photo
 * album plugin. It passes the outer view's preview list plus the title, location, time, author,
 * comment count and ids of the entity it was built with. Each listener stays bound to the one
 * entity given to its constructor.
 */
package com.cyrotec.app.mass.user_auth.view;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.mass.user_auth.apiEntity.UserBusinessCircleEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class BusinessCircleVideoView$1 implements View.OnClickListener {

    /**
     * Set by the patching library when a patch for this class is loaded. While it is null, the
     * proxy call reports unsupported and the normal body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    final BusinessCircleVideoView outerView;
    final UserBusinessCircleEntity entity;

    BusinessCircleVideoView$1(BusinessCircleVideoView view, UserBusinessCircleEntity circleEntity) {
        outerView = view;
        entity = circleEntity;
    }

    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        // When a loaded patch handles onClick, isSupported is true and the method returns at once.
        // The NBS enter and exit calls are then both skipped, so they stay paired.
        if (PatchProxy.proxy(new Object[]{
                view
        }, this, changeQuickRedirect, false, 10845, new Class[]{
                View.class
        }, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(view, this);
        LocalLog.log(view, "com/cyrotec/app/mass/user_auth/view/BusinessCircleVideoView$1");
        StatServiceUtil.trackEvent("business_circle_album", "function", "video");
        // previewList is read from the outer view at click time, not when the listener was built,
        // so later changes to that list are seen. check_time goes through String.valueOf because
        // the album call takes it as a string.
        PluginWorkHelper.goPhotoAlbum(outerView.previewList, entity.title, entity.location, String.valueOf(entity.check_time),
                entity.nick_name, true, 0, entity.comment_num, entity.dynamic_id, "business_circle", entity.customer_id, entity.getStag());
        NBSActionInstrumentation.onClickEventExit();
    }
}
