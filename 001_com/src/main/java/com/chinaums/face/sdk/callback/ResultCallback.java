package com.chinaums.face.sdk.callback;

public interface ResultCallback {
    void onResult(String resultCode, String resultInfo);
}
