// Stand-in for the Huawei HMS push SDK (not served by any registry): no token is issued (getToken answers empty); HmsMessageService gets onNewToken/onMessageReceived from the intents it is started with.
package com.huawei.hmf.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
