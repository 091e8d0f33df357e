/*
 * Drives two self-rescheduling timers on the live player. One flushes pending praise; the faster
 * one advances the praise display and refreshes the chat list and user-entry views.
 */
package com.cyrotec.app.mass.live.activity;

import android.os.Handler;
import android.os.Message;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LivePlayerActivity$1 extends Handler {
    public static ChangeQuickRedirect changeQuickRedirect;
    final LivePlayerActivity activity; 

    LivePlayerActivity$1(LivePlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 1719, new Class[]{Message.class}, Void.TYPE).isSupported) {
            return;
        }
        switch (msg.what) {
            // repeats every second
            case 102:
                activity.sendPendingPraise();
                // The message is reposted only after the work is done, so the loop keeps running
                // until pending messages with this code are removed from the handler.
                sendEmptyMessageDelayed(102, 1000);
                break;
            // repeats every 60 ms
            case 103:
                activity.increasePraiseDisplay();
                activity.refreshChatList();
                activity.refreshUserEntry();
                sendEmptyMessageDelayed(103, 60);
                break;
        }
        // Any other message code skips both cases and goes only to the base handler.
        super.handleMessage(msg);
    }
}
