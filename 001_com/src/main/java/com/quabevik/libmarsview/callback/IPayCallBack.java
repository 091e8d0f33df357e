package com.quabevik.libmarsview.callback;

import android.content.Context;

import org.json.JSONObject;

public interface IPayCallBack extends MarsCallBack {
    void onPaySuccess(Context context, JSONObject payResultData);

    void onPayFail(Context context, JSONObject payResultData);
}
