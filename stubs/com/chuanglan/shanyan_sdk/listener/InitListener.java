// Stand-in for the Shanyan one-key-login SDK (com.chuanglan.shanyan_sdk), which no registry
// serves: result of the SDK start (code, message).
package com.chuanglan.shanyan_sdk.listener;

public interface InitListener {
    void a(int code, String result);
}
