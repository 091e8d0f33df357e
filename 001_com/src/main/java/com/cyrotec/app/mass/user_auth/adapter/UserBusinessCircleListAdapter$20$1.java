/*
 * Callback for the follow request started in $20. It casts the result to Boolean and cancels the
 * subscription that $20 stored on the adapter. It then posts a $20$1$1 to the activity's UI thread
 * to update the dialog, the toast and the row.
 */
package com.cyrotec.app.mass.user_auth.adapter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.plugin.common.interfaces.SimpleEventCallback;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class UserBusinessCircleListAdapter$20$1 extends SimpleEventCallback {
    public static ChangeQuickRedirect changeQuickRedirect;

    final UserBusinessCircleListAdapter$20 clickListener;

    UserBusinessCircleListAdapter$20$1(UserBusinessCircleListAdapter$20 clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onCallback(Object data) {
        // data must be a Boolean or null; any other type throws ClassCastException here.
        handleFollowResult((Boolean) data);
    }

    public void handleFollowResult(Boolean statusCode) {
        if (PatchProxy.proxy(new Object[]{statusCode}, this, changeQuickRedirect, false, 9672, new Class[]{Boolean.class}, Void.TYPE).isSupported) {
            return;
        }

        // The subscription is dropped only while it is still active, and clearing the field leaves
        // room for the next follow click to store a new one. A Throwable from unsubscribe is
        // logged so the UI update below still runs.
        if (this.clickListener.adapter.refreshSubscription != null && !this.clickListener.adapter.refreshSubscription.isUnsubscribed()) {
            try {
                this.clickListener.adapter.refreshSubscription.unsubscribe();
                this.clickListener.adapter.refreshSubscription = null;
            } catch (Throwable e) {
                LocalLog.log(e, "com/cyrotec/app/mass/user_auth/adapter/UserBusinessCircleListAdapter$20$1");
            }
        }

        // With no activity nothing is posted, so the dialog stays open and no toast appears.
        // runOnUiThread runs the Runnable at once when called on the main thread and queues it
        // otherwise.
        if (this.clickListener.adapter.activity != null) {
            this.clickListener.adapter.activity.runOnUiThread(new UserBusinessCircleListAdapter$20$1$1(this, statusCode));
        }
    }
}
