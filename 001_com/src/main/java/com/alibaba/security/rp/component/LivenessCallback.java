package com.alibaba.security.rp.component;

import org.json.JSONObject;

public interface LivenessCallback {
    void onSuccess(JSONObject json);

    void onError(JSONObject json);

    void onNetworkError(JSONObject json);

    void onComplete(JSONObject json);
}
