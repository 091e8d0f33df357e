/*
 * Handles the result of a permission request made before switching between text and voice input.
 * On grant it logs a stat event and flips the activity's isTextMode flag. When the new mode is
 * text, it focuses the input field, asks for the soft keyboard and schedules a scroll to the
 * bottom. refreshInputMode then runs in either mode, while the menu and cancel outcomes leave the
 * mode unchanged.
 */
package com.cyrotec.app.sdk.chat.user.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.permission.utils.PermissionPluglnUtil;
import com.cyrotec.app.stat.StatServiceUtil;

public class NativeChatDetailActivity$11 implements PermissionPluglnUtil.PermissionCallback {

    public static ChangeQuickRedirect changeQuickRedirect;
    final NativeChatDetailActivity activity;

    NativeChatDetailActivity$11(NativeChatDetailActivity nativeChatDetailActivity) {
        this.activity = nativeChatDetailActivity;
    }

    /**
     * 权限获取成功后切换输入模式
     */

    @Override

    public void ymtGanted() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24388, new Class[0], Void.TYPE).isSupported) {

            return;

        }

        StatServiceUtil.trackEvent("native_chat_page", "click", "audio_switch", "", "");

        activity.isTextMode = !activity.isTextMode;

        if (activity.isTextMode) {

            activity.inputEditText.setFocusable(true);

            activity.inputEditText.setFocusableInTouchMode(true);

            activity.inputEditText.requestFocus();

            if (activity.mImm != null) {

                activity.mImm.showSoftInput(activity.inputEditText, 0);

            }

            // The scroll runs 200 ms later on the shared UI handler rather than at once, so it
            // comes after the keyboard request above.
            NativeChatDetailActivity.uiHandler.postDelayed(() -> NativeChatDetailActivity$11.this.delayedRefresh(), 200L);

        }

        activity.refreshInputMode();

    }

    @Override

    public void ymt2Menu() {

    }

    @Override

    public void ymtCancel() {

    }


    private void delayedRefresh() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24389, new Class[0], Void.TYPE).isSupported) {

            return;

        }

        this.activity.scrollToBottom2();

    }

}
