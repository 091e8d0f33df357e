/*
 * Collapses the function, emoji and action panels of the chat screen, then scrolls the message
 * list to the bottom. It holds no state beyond the activity it acts on.
 */
package com.cyrotec.app.sdk.chat.user.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NativeChatDetailActivity$10 implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;

    final NativeChatDetailActivity activity;


    NativeChatDetailActivity$10(NativeChatDetailActivity activity) {

        this.activity = activity;

    }


    @Override

    public void run() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24387, new Class[0], Void.TYPE).isSupported) {

            return;

        }

        activity.hideFunctionPanel();

        activity.hideEmojiPanel();

        activity.hideActionPanel();

        activity.scrollToBottom2();

    }

}
