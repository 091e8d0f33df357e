/*
 * Ties a picture upload request back to the chat screen. It holds the activity, the message being
 * sent and the local picture path until the response arrives.
 */
package com.cyrotec.app.mass.activity;

import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.apiEntity.YmtMessage;

/**
 * Picture upload callback. Only completedResponse acts, passing the message, picPath and the
 * raw response on to onUploadPicSucc.
 */
class NativeChatDetailActivity$26 implements IAPICallback {
    final NativeChatDetailActivity activity;
    final YmtMessage message;
    final String picPath;

    NativeChatDetailActivity$26(NativeChatDetailActivity activity, YmtMessage message, String picPath) {
        this.activity = activity;
        this.message = message;
        this.picPath = picPath;
    }

    /**
     * Left empty, so nothing happens until completedResponse.
     */
    public void receivedResponse(IAPIRequest request, DataResponse response) {
    }

    public void completedResponse(IAPIRequest request, DataResponse response) {
        // The response is passed on as received, together with the message and path captured at
        // upload time.
        this.activity.onUploadPicSucc(this.message, this.picPath, response);
    }
}
