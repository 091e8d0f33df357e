/*
 * Resets the star rating view to zero; it is posted to the view so the reset runs on the UI thread
 * after the delayed score broadcast.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.manager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class YmtChatManager$3$1$1 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final YmtChatManager$3$1 outerTask;

    YmtChatManager$3$1$1(YmtChatManager$3$1 outerTask) {
        this.outerTask = outerTask;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 24736, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        outerTask.outer.ratingView.setScroe(0);

    }
}
