/*
 * Receives the result of a follow request as a Boolean in onCallback, releases the owner's
 * followSubscription, and posts the UI update to the activity's main thread through
 * UserContractView$3$1.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import android.app.Activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.plugin.common.entity.UserBusinessCircleEntity;
import com.cyrotec.app.plugin.common.interfaces.SimpleEventCallback;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class UserContractView$3 extends SimpleEventCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final UserContractView owner;
    final UserBusinessCircleEntity entity;

    UserContractView$3(UserContractView object, UserBusinessCircleEntity userBusinessCircleEntity) {
        super();
        this.owner = object;
        this.entity = userBusinessCircleEntity;
    }

    @Override
    public void onCallback(Object object) {
        // The payload must be a Boolean; any other type makes this cast throw ClassCastException.
        onResult((Boolean) object);
    }

    public void onResult(final Boolean success) {
        if (PatchProxy.proxy(new Object[]{success}, this, changeQuickRedirect, false, 14177, new Class[]{Boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only a live subscription is unsubscribed, and the field is cleared after that; if
        // unsubscribe throws, the throwable is logged and the field keeps its old value.
        if (owner.followSubscription != null && !owner.followSubscription.isUnsubscribed()) {
            try {
                owner.followSubscription.unsubscribe();
                owner.followSubscription = null;
            } catch (Throwable ex) {
                LocalLog.log(ex, "com/cyrotec/app/mass/ymt_main/feedView/UserContractView$3");
            }
        }
        ((Activity) owner.getContext()).runOnUiThread(new UserContractView$3$1(this, success));
    }
}
