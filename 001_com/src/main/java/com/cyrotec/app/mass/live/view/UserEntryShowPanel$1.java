/*
 * Posted work that shows one user-entry announcement: it fills the panel's content from the pushed
 * entity, makes the panel visible, then records which customer and time are now on screen for the
 * panel to read later.
 */
package com.cyrotec.app.mass.live.view;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.mass.live.apiEntity.PushEntity;

public class UserEntryShowPanel$1 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final UserEntryShowPanel panel;
    final long customerCid;
    final PushEntity entity;
    final boolean fromFollow;
    final long showTime;

    UserEntryShowPanel$1(UserEntryShowPanel panel, PushEntity entity, boolean fromFollow, long customerCid, long showTime) {
        this.panel = panel;
        this.entity = entity;
        this.fromFollow = fromFollow;
        this.customerCid = customerCid;
        this.showTime = showTime;
    }

    @Override
    public void run() {
        // A supported hot patch replaces the whole body, leaving the panel's state unchanged.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2293, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.panel.showContent(this.entity, this.fromFollow, this.customerCid);
        this.panel.showPanel();
        // currentCid takes the entity's customer_id, not the customerCid passed to showContent.
        this.panel.currentCid = this.entity.customer_id;
        // showTime is fixed when this task is built, so lastShowTime holds that value rather than
        // the moment run executes.
        this.panel.lastShowTime = this.showTime;
    }
}
