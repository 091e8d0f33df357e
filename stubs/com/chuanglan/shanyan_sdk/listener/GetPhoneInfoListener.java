// Stand-in for the Shanyan one-key-login SDK (com.chuanglan.shanyan_sdk), which no registry
// serves: result of the phone-number pre-fetch (code, JSON).
package com.chuanglan.shanyan_sdk.listener;

public interface GetPhoneInfoListener {
    void a(int code, String result);
}
