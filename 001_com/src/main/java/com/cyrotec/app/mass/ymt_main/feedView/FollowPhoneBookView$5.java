/*
 * Animates a syncing message on the enclosing view's button. Each timer tick posts work to the
 * view's handler, which sets the text and advances a dot counter kept on the view.
 */
package com.cyrotec.app.mass.ymt_main.feedView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.TimerTask;

public class FollowPhoneBookView$5 extends TimerTask {
    final FollowPhoneBookView outerView;

    FollowPhoneBookView$5(FollowPhoneBookView view) {
        super();
        this.outerView = view;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14115, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // TimerTask runs on the Timer's own background thread, so the text change is handed to the
        // handler instead of touching the view here.
        this.outerView.handler.post(() -> {
            this.updateSyncText();
        });
    }

    private void updateSyncText() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14116, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The counter cycles 0, 1, 2, 0, giving one, two, then three trailing dots before starting
        // over; any other value leaves both text and counter unchanged.
        if (this.outerView.syncDotsState == 0) {
            this.outerView.buttonView.setText("联系人正在同步.");
            ++this.outerView.syncDotsState;
        } else if (this.outerView.syncDotsState == 1) {
            this.outerView.buttonView.setText("联系人正在同步..");
            ++this.outerView.syncDotsState;
        } else if (this.outerView.syncDotsState == 2) {
            this.outerView.buttonView.setText("联系人正在同步...");
            this.outerView.syncDotsState = 0;
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
