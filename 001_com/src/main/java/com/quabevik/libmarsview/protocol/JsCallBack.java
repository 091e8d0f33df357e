package com.quabevik.libmarsview.protocol;

/**
 * Receives the value a called page function returned.
 */
public interface JsCallBack {
    void onResult(String result);
}
