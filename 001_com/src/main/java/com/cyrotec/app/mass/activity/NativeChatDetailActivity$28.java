/*
 * Handles the result of uploading a voice message's audio. On a successful voice upload whose
 * status is 0, it writes the returned URL into the message's voice metadata, stores the message
 * through mMessageDao and passes it to sentVoiceMsgOnNet. A null body or another status, and
 * onFail, set the message status to 3 and redraw the adapter if it exists.
 */
package com.cyrotec.app.mass.activity;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.api.AudioApi;
import com.cyrotec.app.mass.apiEntity.YmtMessage;
import com.cyrotec.app.mass.manager.UploadAudioManager;

class NativeChatDetailActivity$28 implements UploadAudioManager.AudioUploadListener {
    final NativeChatDetailActivity this$0;
    final YmtMessage val$message;

    NativeChatDetailActivity$28(NativeChatDetailActivity this$0, YmtMessage message) {
        this.this$0 = this$0;
        this.val$message = message;
    }

    public void onSuccess(IAPIRequest request, DataResponse response) {
        // Any other request type, or a response without success, is ignored and the status stays
        // unchanged.
        if ((request instanceof AudioApi.VoiceUploadRequest) && response.success) {
            AudioApi.VoiceUploadResponse response1 = (AudioApi.VoiceUploadResponse) response.responseData;

            if (response1 != null && response1.getStatus() == 0) {
                String url = response1.getUrl();
                YmtMessage.VoiceMsgMeta meta = (YmtMessage.VoiceMsgMeta) this.val$message.getMetaObj();
                meta.voice_url = url;
                // The meta is held as a JSON string, so the updated object is serialized back
                // before the message is saved and sent.
                this.val$message.setMeta(NBSGsonInstrumentation.toJson(new Gson(), meta));
                this.this$0.mMessageDao.insertMessage(this.val$message);
                this.this$0.sentVoiceMsgOnNet(this.val$message);
            } else {
                this.val$message.setStatus(3);
                if (this.this$0.adapter != null) {
                    this.this$0.adapter.notifyDataSetChanged();
                }
            }
        }
    }

    public void onFail(IAPIRequest request) {
        this.val$message.setStatus(3);
        if (this.this$0.adapter != null) {
            this.this$0.adapter.notifyDataSetChanged();
        }
    }
}
