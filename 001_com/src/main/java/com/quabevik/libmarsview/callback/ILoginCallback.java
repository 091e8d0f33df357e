package com.quabevik.libmarsview.callback;

import android.content.Context;

public interface ILoginCallback extends MarsCallBack {
    void onLogin(Context context);
}
