/*
 * Callback interface that delivers one string result to its implementer.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.listener;

public interface OnCallbackListener {
    void onResult(String result);
}
