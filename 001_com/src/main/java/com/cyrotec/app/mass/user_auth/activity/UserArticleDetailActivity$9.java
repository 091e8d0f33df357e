/*
 * Receives the result of a follow request. onCallback casts the result to Boolean and passes it to
 * onFollowResult, which releases the pending subscription, stores the result and posts the UI
 * update to the main thread. updateFollowState then closes the progress dialog and shows a success
 * or failure toast. On success it broadcasts the followed customer id, and in both cases it
 * refreshes the follow button.
 */
package com.cyrotec.app.mass.user_auth.activity;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.plugin.common.interfaces.SimpleEventCallback;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.router.YMTIntent;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class UserArticleDetailActivity$9 extends SimpleEventCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final UserArticleDetailActivity activity;

    @Override // com.cyrotec.app.plugin.common.interfaces.SimpleEventCallback
    public void onCallback(Object obj) {
        onFollowResult((Boolean) obj);
    }

    UserArticleDetailActivity$9(UserArticleDetailActivity userArticleDetailActivity) {
        this.activity = userArticleDetailActivity;
    }

    public void onFollowResult(final Boolean bool) {
        if (PatchProxy.proxy(new Object[]{bool}, this, changeQuickRedirect, false, 8988, new Class[]{Boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            // If the subscription is already null, the call throws and is logged. The field is
            // then left null either way.
            activity.addContactSubscription.unsubscribe();
            activity.addContactSubscription = null;
        } catch (Throwable th) {
            LocalLog.log(th, "com/cyrotec/app/mass/user_auth/activity/UserArticleDetailActivity$9");
        }
        // collected is stored before the posted update runs, so code reading it in between sees
        // the new result.
        activity.collected = bool;
        // runOnUiThread runs the update at once when already on the main thread and otherwise
        // queues it there.
        activity.runOnUiThread(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                UserArticleDetailActivity$9.this.updateFollowState(bool);
            }
        });
    }

    private void updateFollowState(Boolean bool) {
        if (PatchProxy.proxy(new Object[]{bool}, this, changeQuickRedirect, false, 8989, new Class[]{Boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        activity.dismissProgressDialog();
        // A null result throws a NullPointerException here, because the Boolean is unboxed without
        // a check.
        if (bool.booleanValue()) {
            ToastUtil.show("已加关注");
            // Local receivers listening for addContactAction learn which customer was followed
            // through the customer_id extra.
            Intent intent = new YMTIntent(activity.addContactAction);
            intent.putExtra("customer_id", activity.customerId);
            LocalBroadcastManager.getInstance(BaseYMTApp.getAppContext()).sendBroadcast(intent);
        } else {
            ToastUtil.show("关注失败");
        }
        activity.collected = bool;
        // The button redraws from the collected value set just above.
        activity.updateCollectButton();
    }
}
