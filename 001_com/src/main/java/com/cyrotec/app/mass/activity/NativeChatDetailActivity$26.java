package com.cyrotec.app.mass.activity;

import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.apiEntity.YmtMessage;

/**
 * Picture upload callback. Only completedResponse acts, passing the message, val$picPath and the
 * raw response on to onUploadPicSucc.
 */
class NativeChatDetailActivity$26 implements IAPICallback {
    final NativeChatDetailActivity this$0;
    final YmtMessage val$message;
    final String val$picPath;

    NativeChatDetailActivity$26(NativeChatDetailActivity this$0, YmtMessage ymtMessage, String str) {
        this.this$0 = this$0;
        this.val$message = ymtMessage;
        this.val$picPath = str;
    }

    public void receivedResponse(IAPIRequest request, DataResponse response) {
    }

    public void completedResponse(IAPIRequest request, DataResponse response) {
        this.this$0.onUploadPicSucc(this.val$message, this.val$picPath, response);
    }
}
