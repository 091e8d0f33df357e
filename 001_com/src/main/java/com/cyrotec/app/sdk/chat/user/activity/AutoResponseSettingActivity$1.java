/*
 * Receives the auto-reply popup's result and stores a non-empty message as the question at the
 * chosen position in the activity's adapter.
 */
package com.cyrotec.app.sdk.chat.user.activity;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.sdk.chat.user.ymtinternal.popup.AutoReplyPopup;

public class AutoResponseSettingActivity$1 implements AutoReplyPopup.OnPopupResultListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final AutoResponseSettingActivity activity;

    AutoResponseSettingActivity$1(AutoResponseSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPopupResult(int position, String message) {
        // If the patch hook reports this call as supported, a patch has already handled it and the
        // original body is skipped.
        if (PatchProxy.proxy(new Object[]{new Integer(position), message}, this, changeQuickRedirect, false, 24115, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Null or empty text is ignored, so the question already at that position stays unchanged.
        if (!TextUtils.isEmpty(message)) {
            activity.adapter.setQuestionAt(position, message);
        }
    }
}
