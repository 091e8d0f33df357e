package com.quabevik.libmarsview.callback;

import android.content.Context;

public interface IJumpHomeCallBack extends MarsCallBack {
    void onJumpHome(Context context);
}
