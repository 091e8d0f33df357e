/*
 * Handles the final response of a voice record upload for one chat row, identified by the message
 * timestamp and list position it was built with. A successful response is applied only when its
 * timestamp matches that one; a failed response goes to handleUploadFailed. After either outcome,
 * the row's uploading progress bar is updated, the adapter is refreshed and the loaded count
 * grows.
 */
package com.cyrotec.app.mass.activity;

import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.api.ChattingApi;

class ChattingActivity$5 implements IAPICallback {
    final String timeStamp;
    final int position;
    final ChattingActivity activity;

    ChattingActivity$5(ChattingActivity activity, String timeStamp, int position) {
        this.activity = activity;
        this.timeStamp = timeStamp;
        this.position = position;
    }

    public void receivedResponse(IAPIRequest iapiRequest, DataResponse response) {
    }

    public void completedResponse(IAPIRequest iapiRequest, DataResponse dataResponse) {
        if(dataResponse.success) {
            if(dataResponse.responseData != null) {
                ChattingApi.VoiceRecordUploadResponse response1 = (ChattingApi.VoiceRecordUploadResponse)dataResponse.responseData;
                Long dialogId = response1.getDiaid();
                String responseTimestamp = response1.getTimeStamp();
                // A null or different timestamp skips both the status check and the saved dialog
                // id, so a response meant for another message changes neither.
                if(responseTimestamp != null && responseTimestamp.equals(this.timeStamp)) {
                    this.activity.checkUploadResponseStatus(this.timeStamp, response1.getStatus(), this.position);
                    // String.valueOf on a null Long stores the text "null".
                    this.activity.ymtApp().getAppPrefs().setVoiceSearchDialogId(String.valueOf(dialogId));
                }
            }
        } else {
            this.activity.handleUploadFailed(this.timeStamp, this.position);
        }

        this.activity.listViewAdapter.updateSubItemUploadingProgressBarVisibility(this.position, 8);
        this.activity.listViewAdapter.notifyDataSetChanged();
        // The count rises by one on every completion, including failures, empty data and
        // mismatched timestamps.
        ++this.activity.currentNumLoaded;
    }
}
