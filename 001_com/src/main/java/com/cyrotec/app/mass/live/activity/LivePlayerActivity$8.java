/*
 * Receives the outcome of a link request made through LiveManager. On failure, the link state
 * returns to 0 and the connect button goes back to its idle look with the activity as click
 * handler. On success, a 60-second reset task is scheduled, and the button stays enabled but now
 * opens the cancel-link dialog instead.
 */
package com.cyrotec.app.mass.live.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.mass.live.manager.LiveManager;

public class LivePlayerActivity$8 implements LiveManager.LinkCallBack {

    public static ChangeQuickRedirect changeQuickRedirect;
    final LivePlayerActivity activity;

    LivePlayerActivity$8(LivePlayerActivity livePlayerActivity) {
        activity = livePlayerActivity;
    }

    @Override
    public void onFailure() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1764, new Class[0], Void.TYPE).isSupported) {
            LiveManager.linkStatus = 0;
            activity.connectButton.setImageResource(0x7f0805ec);
            activity.connectLabel.setText("\u7533\u8BF7\u8FDE\u9EA6");
            activity.connectButton.setEnabled(true);
            activity.connectButton.setOnClickListener(activity);
            return;
        }
    }

    @Override
    public void onSuccess() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1765, new Class[0], Void.TYPE).isSupported) {
            // Removing the earlier task first keeps at most one reset pending, so repeated
            // successes restart the minute instead of queuing several resets.
            if (activity.pendingRunnable != null) {
                activity.connectLabel.removeCallbacks(activity.pendingRunnable);
                activity.pendingRunnable = null;
            }
            // Reset the link button after one minute unless the link state has reached 2
            activity.pendingRunnable = new LivePlayerActivity$8$1(this);
            // Posting and removal both go through connectLabel, and View.postDelayed runs the task
            // on the main thread.
            activity.connectLabel.postDelayed(activity.pendingRunnable, 60000L);
            activity.connectButton.setOnClickListener(new LivePlayerActivity$8$2(this));
            activity.connectButton.setEnabled(true);
            return;
        }
    }
}
