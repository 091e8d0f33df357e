/*
 * Dispatches taps on the three-button bar of a dynamic. Index 0 toggles following, index 1 records
 * an event and opens a chat, and index 2 records an event and places a call. Any other index does
 * nothing.
 */
package com.cyrotec.app.mass.user_auth.activity;

import android.widget.Button;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.mass.user_auth.view.DynamicThreeButton;
import com.cyrotec.app.stat.StatServiceUtil;

public class UserArticleDetailActivity$4 implements DynamicThreeButton.IOnButtonItemClick {
    public static ChangeQuickRedirect changeQuickRedirect;
    final UserArticleDetailActivity activity;

    UserArticleDetailActivity$4(UserArticleDetailActivity userArticleDetailActivity) {
        this.activity = userArticleDetailActivity;
    }

    @Override // com.cyrotec.app.mass.user_auth.view.DynamicThreeButton.IOnButtonItemClick
    public void onItemClick(int i, Button button, DynamicThreeButton dynamicThreeButton) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(i), button, dynamicThreeButton}, this, changeQuickRedirect, false, 8980, new Class[]{Integer.TYPE, Button.class, DynamicThreeButton.class}, Void.TYPE).isSupported) {
            return;
        }
        // Index values follow the button order of DynamicThreeButton: 0 follow, 1 chat, 2 phone.
        if (i == 0) {
            activity.onFocusClick();
        } else if (i == 1) {
            StatServiceUtil.trackEventWithValidation("dynamic_chat", "", "");
            // customerId is a string, so a value that is not a valid long throws
            // NumberFormatException here before startIm is called.
            this.activity.startIm(Long.parseLong(this.activity.customerId));
        } else if (i != 2) {
        } else {
            StatServiceUtil.trackEventWithValidation("dynamic_phone", "", "");
            this.activity.callService();
        }
    }
}
