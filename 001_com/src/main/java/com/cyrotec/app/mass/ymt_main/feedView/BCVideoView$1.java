/*
 * Opens a user card when a name inside forwarded text is tapped. The tapped string loses its first
 * and last characters and is matched against the entity's forward list. The matching entry's
 * customer id is then shown with the current activity, the dynamic id and the entity's stag.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.plugin.common.entity.BCForwardEntity;
import com.cyrotec.app.plugin.common.entity.UserBusinessCircleEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.view.ForwardTextView;

public class BCVideoView$1 implements ForwardTextView.OnItemClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final BCVideoView videoView;
    final UserBusinessCircleEntity entity;

    BCVideoView$1(BCVideoView aVideoView, UserBusinessCircleEntity userBusinessCircleEntity) {
        this.videoView = aVideoView;
        this.entity = userBusinessCircleEntity;
    }

    @Override
    public void onClick(String str) {
        // When PatchProxy reports the call as supported, a patch has handled it and the body below
        // does not run.
        if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 13785, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        BCForwardEntity bCForwardEntity = new BCForwardEntity();
        // str must have at least two characters or substring throws; for example "xAnnx" gives
        // display_name "Ann".
        bCForwardEntity.display_name = str.substring(1, str.length() - 1);
        if (this.entity != null && this.entity.forward_list != null) {
            // indexOf compares through BCForwardEntity.equals and returns the first match, or -1
            // when there is none.
            int indexOf = this.entity.forward_list.indexOf(bCForwardEntity);
            // A missing dynamic_id skips the card even when a name matched.
            if (indexOf != -1 && this.entity.dynamic_id != null) {
                PluginWorkHelper.showUserCard(this.entity.forward_list.get(indexOf).customer_id, BaseYMTApp.getApp().getCurrentActivity(), this.entity.dynamic_id, this.entity.getStag());
            }
        }
    }
}
