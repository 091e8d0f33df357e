/*
 * Runs on the UI thread after the user's confirm choice arrives. It always dismisses the progress
 * dialog. If the user confirmed, it disables the follow button and sends an insertNewCollect
 * request with the items, and DynamicNewDBCacheFragment$13$1$1 handles the reply.
 */
package com.cyrotec.app.mass.user_auth.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.mass.user_auth.api.UserInfoApi;
import com.cyrotec.app.plugin.common.YmtPluginActivity;

public class DynamicNewDBCacheFragment$13$1 implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;

    final DynamicNewDBCacheFragment$13 outer$1;

    final Boolean success;

    DynamicNewDBCacheFragment$13$1(DynamicNewDBCacheFragment$13 outer$1, Boolean success) {
        this.outer$1 = outer$1;
        this.success = success;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9976, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // The context is cast to YmtPluginActivity, so a context of any other type throws
        // ClassCastException here.
        if (outer$1.fragment.getContext() != null) {
            ((YmtPluginActivity) outer$1.fragment.getContext()).dismissProgressDialog();
        }

        // success is a Boolean that is unboxed here, so null throws NullPointerException. When it
        // is false, only the dialog is dismissed.
        if (success) {
            // The button is disabled before the request is sent, so a second tap cannot send it
            // again. The response handler enables it again only when the request fails.
            outer$1.fragment.followButton.setEnabled(false);
            outer$1.fragment.api.fetch(new UserInfoApi.insertNewCollectRequest(outer$1.items), new DynamicNewDBCacheFragment$13$1$1(this));
        }
    }
}
