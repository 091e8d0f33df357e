// Stand-in for the Honor push SDK (not served by any registry): push is reported as unsupported and no token is issued; HonorMessageService gets what it is started with.
package com.hihonor.push.sdk;

public interface HonorPushCallback<T> {
    void onSuccess(T result);

    void onFailure(int errorCode, String errorString);
}
