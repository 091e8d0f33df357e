package com.cyrotec.app.sdk.media.uploader.ymtinternal.api;

import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.Post;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.internet.api.YmtResponse;

import androidx.annotation.Nullable;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Gets the signature that authorises one upload to the cloud video service. Callers treat an
 * empty signature as "not authorised" and stop the upload.
 */
public class SignatureManager {
    private static final SignatureManager INSTANCE = new SignatureManager();

    public static SignatureManager getInstance() {
        return INSTANCE;
    }

    /**
     * Asks the server on an io thread; emits the signature, or "" when the request fails.
     */
    public Observable<String> getSignature() {
        return Observable.fromCallable(SignatureManager::requestSignature).subscribeOn(Schedulers.io());
    }

    private static String requestSignature() {
        SignatureResponse response = API.fetchSynchronizedWithTag(new SignatureRequest(), "");
        if (response == null || response.isStatusError() || response.signature == null) {
            return "";
        }
        return response.signature;
    }

    @Post(value = "vod/upload_signature")
    public static class SignatureRequest extends YmtRequest<SignatureResponse> {
    }

    public static class SignatureResponse extends YmtResponse {
        @Nullable
        public String signature;
    }
}
