/*
 * Runnable that switches the chat input area to the emoji panel. It hides the function and action
 * panels, shows the emoji panel, and then scrolls the message list to the bottom.
 */
package com.cyrotec.app.sdk.chat.user.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NativeChatDetailActivity$9 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final NativeChatDetailActivity activity;

    NativeChatDetailActivity$9(NativeChatDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24407, new Class[0], void.class).isSupported) {
            return;
        }

        // The other two panels are hidden before emoji is shown, so only the emoji panel is left
        // open once run finishes.
        activity.hideFunctionPanel();
        activity.hideActionPanel();
        activity.showEmojiPanel();
        activity.scrollToBottom2();
    }
}
