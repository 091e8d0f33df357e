/*
 * Runnable that smooth-scrolls the chat list to its last message when that position exists in the
 * adapter. Any exception is logged and swallowed.
 */
package com.cyrotec.app.mass.live.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class LivePlayerActivity$3 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final LivePlayerActivity activity;

    LivePlayerActivity$3(LivePlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1758, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            // The scroll needs an adapter and a last index below the item count. For example, 5
            // messages give index 4, which scrolls only when the adapter holds at least 5 items.
            if (activity.chatRecyclerView.getAdapter() != null && activity.chatMessages.size() - 1 < activity.chatRecyclerView.getAdapter().getItemCount()) {
                activity.chatRecyclerView.smoothScrollToPosition(activity.chatMessages.size() - 1);
            }
        } catch (Exception ex) {
            // Logged with this class's path and not rethrown, so a failed scroll never reaches the
            // caller.
            LocalLog.log(ex, "com/cyrotec/app/mass/live/activity/LivePlayerActivity$3");
        }
    }
}
