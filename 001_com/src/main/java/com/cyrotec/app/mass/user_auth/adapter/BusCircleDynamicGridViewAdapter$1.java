/*
 * Click listener for one cell of a business-circle media grid. It logs statistics events that
 * differ for video and image items, then opens the photo album with the whole media list, the
 * tapped position and the circle's details. The position and the adapter are captured when the
 * listener is created.
 */
package com.cyrotec.app.mass.user_auth.adapter;

import android.text.TextUtils;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.plugin.common.entity.VideoPicPreviewEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class BusCircleDynamicGridViewAdapter$1 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final BusCircleDynamicGridViewAdapter this$0;
    final int val$position;

    BusCircleDynamicGridViewAdapter$1(BusCircleDynamicGridViewAdapter adapter, int i) {
        this.this$0 = adapter;
        this.val$position = i;
    }

    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 9504, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/cyrotec/app/mass/user_auth/adapter/BusCircleDynamicGridViewAdapter$1");
        // An item counts as a video when its video URL is non-empty; it then reports the video
        // URL, while an image item reports its preview URL.
        if (!TextUtils.isEmpty(((VideoPicPreviewEntity) this.this$0.getList().get(this.val$position)).getV_url())) {
            StatServiceUtil.trackEvent("business_circle_album", "function", "video");
            StatServiceUtil.trackEvent("ymt_short_video", "source", ((VideoPicPreviewEntity) this.this$0.getList().get(this.val$position)).getV_url());
        } else {
            StatServiceUtil.trackEvent("business_circle_album", "function", "big_pic");
            StatServiceUtil.trackEvent("ymt_image", "source", ((VideoPicPreviewEntity) this.this$0.getList().get(this.val$position)).getPre_url());
        }
        // This event is sent for every tapped cell, whether video or image.
        StatServiceUtil.trackEventWithExtras("circle_click_photo", "", "", null, null);
        // Passing the whole list with val$position lets the album open at the tapped item, for
        // example the third cell at position 2; the check time is turned into a string and the
        // source is tagged "business_circle".
        PluginWorkHelper.goPhotoAlbum(this.this$0.getList(), this.this$0.circle.title, this.this$0.circle.location, String.valueOf(this.this$0.circle.check_time), this.this$0.circle.nick_name, true, this.val$position, this.this$0.commentCount, this.this$0.circle.dynamic_id, "business_circle", this.this$0.circle.customer_id, this.this$0.stag);
        NBSActionInstrumentation.onClickEventExit();
    }
}
