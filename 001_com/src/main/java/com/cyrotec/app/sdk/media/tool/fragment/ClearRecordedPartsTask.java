/*
 * Runnable that discards all recorded clips when the recorder exists and has some recorded
 * duration. It then clears the matching segments from the timeline view when that view is present,
 * and refreshes the paused-state UI.
 */
package com.cyrotec.app.sdk.media.tool.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 删除录制完成的视频片段
 * 1.删除拍摄的
 * 2.删除界面的
 */
public class ClearRecordedPartsTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ShootVideoFragment shootFragment;

    ClearRecordedPartsTask(ShootVideoFragment shootVideoFragment) {
        this.shootFragment = shootVideoFragment;
    }

    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25876, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A null recorder or zero duration makes the task a no-op, and in that case the UI is not
        // refreshed either.
        if (this.shootFragment.mRecorder != null && this.shootFragment.mRecorder.getDuration() > 0) {
            this.shootFragment.mRecorder.deleteAllPart();
            if (this.shootFragment.mRecordTimelineView != null) {
                this.shootFragment.mRecordTimelineView.removeAllPart();
            }
            this.shootFragment.refreshPauseUI();
        }
    }
}
