/*
 * Callback for a request that restores a live session. On a non-error response it sets the
 * activity's liveStatus to the mode given at construction. When that mode is 2, it also restores
 * the announcement, ID text and sticker and restarts pushing. In every successful case it then
 * fills the score, rank, viewer count and elapsed time. Transport failures show the server message
 * in a centered toast.
 */
package com.cyrotec.app.mass.live.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.live.api.LiveApi;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import org.apache.http.Header;

public class LivePublisherActivity$25 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final LivePublisherActivity activity;
    /**
     * Live status to adopt once the restore succeeds; 2 is the only value that also resumes the
     * stream.
     */
    final int mode;

    LivePublisherActivity$25(LivePublisherActivity livePublisherActivity, int i2) {
        this.activity = livePublisherActivity;
        this.mode = i2;
    }

    @Override // com.cyrotec.app.internet.api.APICallback
    public void completedResponse(IAPIRequest iAPIRequest, IAPIResponse iAPIResponse) {
        handleRestoreResponse(iAPIRequest, (LiveApi.LiveRestoreResponse) iAPIResponse);
    }

    public void handleRestoreResponse(IAPIRequest iAPIRequest, LiveApi.LiveRestoreResponse liveRestoreResponse) {
        if (PatchProxy.proxy(new Object[]{iAPIRequest, liveRestoreResponse}, this, changeQuickRedirect, false, 1859, new Class[]{IAPIRequest.class, LiveApi.LiveRestoreResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        // An error response changes nothing: liveStatus, the texts and the stream all stay as they
        // were.
        if (!liveRestoreResponse.isStatusError()) {
            // The status comes from the constructor argument, not from the response.
            this.activity.liveStatus = this.mode;
            if (this.activity.liveStatus == 2) {
                LivePublisherActivity.access$12200(this.activity, liveRestoreResponse.data.announcement);
                this.activity.idText.setText("ID:" + liveRestoreResponse.data.id);
                LivePublisherActivity.access$12000(this.activity, liveRestoreResponse.data.sticker);
                // Only in mode 2 does pushing restart, to the live_push_url returned by the server
                // and into the activity's preview view.
                this.activity.pusher.startPush(liveRestoreResponse.data.live_push_url, this.activity.previewView, 2, this.activity);
            }
            // Any exception here, for example from a null data field, is logged instead of
            // escaping the callback; texts set before the failure stay set.
            try {
                this.activity.scoreText.setText("" + liveRestoreResponse.data.score);
                this.activity.rankText.setText("排名" + liveRestoreResponse.data.order);
                this.activity.viewerCountText.setText(liveRestoreResponse.data.online_user + "人观看");
                // A start time of zero or below counts as absent; for example, valid_start_time 0
                // skips both calls and leaves the timer text as is.
                if (liveRestoreResponse.data.valid_start_time > 0) {
                    this.activity.pusher.setStartTime(liveRestoreResponse.data.valid_start_time);
                    this.activity.timeText.setText(this.activity.pusher.getFormattedTime());
                }
            } catch (Throwable th) {
                LocalLog.log(th, "com/cyrotec/app/mass/live/activity/LivePublisherActivity$25");
            }
        }
    }

    @Override // com.cyrotec.app.internet.api.APICallback
    public void failedResponse(int i, String str, Header[] headerArr) {
        if (PatchProxy.proxy(new Object[]{new Integer(i), str, headerArr}, this, changeQuickRedirect, false, 1860, new Class[]{Integer.TYPE, String.class, Header[].class}, Void.TYPE).isSupported) {
            return;
        }
        super.failedResponse(i, str, headerArr);
        // Shows the message string passed to this callback, centered, unlike the fixed text in
        // $24.
        ToastUtil.showInCenter(str);
    }
}
