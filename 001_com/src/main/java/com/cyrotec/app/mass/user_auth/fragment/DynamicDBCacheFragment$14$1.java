/*
 * Runs on the UI thread after the follow dialog reports a Boolean result. It closes the progress
 * dialog and, for a true result, disables addFollowButton and sends an insertNewCollectRequest
 * built from the list held by the outer callback.
 */
package com.cyrotec.app.mass.user_auth.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.mass.user_auth.api.UserInfoApi;
import com.cyrotec.app.plugin.common.YmtPluginActivity;

public class DynamicDBCacheFragment$14$1 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final DynamicDBCacheFragment$14 outer;
    final Boolean selected;

    DynamicDBCacheFragment$14$1(DynamicDBCacheFragment$14 callback, Boolean result) {
        this.outer = callback;
        this.selected = result;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9801, new Class[0], void.class).isSupported) {
            return;
        }
        // The context is cast to YmtPluginActivity. When the context is null, only the dismissal
        // is skipped; the selected branch below still runs.
        if (outer.fragment.getContext() != null) {
            ((YmtPluginActivity) outer.fragment.getContext()).dismissProgressDialog();
        }
        // A false result only closes the dialog; no request is sent.
        if (selected) {
            // Disabled before the fetch so the button cannot send a second request while this one
            // is open; DynamicDBCacheFragment$14$1$1 re-enables it only on failure.
            outer.fragment.addFollowButton.setEnabled(false);
            outer.fragment.api.fetch(new UserInfoApi.insertNewCollectRequest(outer.list), new DynamicDBCacheFragment$14$1$1(this));
        }
    }
}
