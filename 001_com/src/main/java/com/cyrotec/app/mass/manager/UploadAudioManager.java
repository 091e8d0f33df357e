package com.cyrotec.app.mass.manager;

import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.api.AudioApi;

/**
 * Uploads a recorded chat voice file (AudioApi.VoiceUploadRequest) and hands back the stored url.
 */
public class UploadAudioManager {
    private static UploadAudioManager instance;

    public interface OnUploadAudioListener {
        void onUploadAudioSucc(String audioUrl);

        void onUploadAudioFailed();
    }

    public static synchronized UploadAudioManager getInstance() {
        if (instance == null) {
            instance = new UploadAudioManager();
        }
        return instance;
    }

    /**
     * Success needs a response with status 0; anything else, a failed request included, ends in
     * onUploadAudioFailed.
     */
    public void uploadAudio(String localPath, String duration, String timeStamp, final OnUploadAudioListener listener) {
        AudioApi.VoiceUploadRequest request = new AudioApi.VoiceUploadRequest(localPath);
        request.duration = duration;
        request.timeStamp = timeStamp;
        request.customer_id = UserInfoManager.getInstance().getUid() + "";
        API.fetch(request, new IAPICallback() {
            @Override
            public void completedResponse(IAPIRequest iapiRequest, DataResponse response) {
                AudioApi.VoiceUploadResponse uploadResponse = response != null && response.success ? (AudioApi.VoiceUploadResponse) response.responseData : null;
                if (uploadResponse != null && !uploadResponse.isStatusError()) {
                    listener.onUploadAudioSucc(uploadResponse.getUrl());
                } else {
                    listener.onUploadAudioFailed();
                }
            }
        });
    }
}
