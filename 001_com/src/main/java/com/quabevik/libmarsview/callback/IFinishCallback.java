package com.quabevik.libmarsview.callback;

public interface IFinishCallback extends MarsCallBack {
    void onFinish();
}
