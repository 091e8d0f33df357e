package com.cyrotec.app.mass.weex.module;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one static map from event key to JS callback, shared by all module instances. JS adds and
 * removes entries by key, and native code fires an entry through preformJsCallback.
 */
public class YMTEventModule extends WXModule {

    /**
     * Key under which login status changes are delivered.
     */
    public static final String CALLBACK_LOGIN_CHANGE = "login_status";

    private static final Map<String, JSCallback> mCallBacks = new HashMap<>();

    public static void clearJsCallback() {
        mCallBacks.clear();
    }

    /**
     * Returns false when the key is missing or maps to null; invokeAndKeepAlive lets the same
     * callback fire again later.
     */
    public static boolean preformJsCallback(String key, Object params) {
        if (mCallBacks.get(key) != null) {
            mCallBacks.get(key).invokeAndKeepAlive(params);
            return true;
        }
        return false;
    }

    @JSMethod
    public void registerEvent(String key, JSCallback jsCallback) {
        // Registering an existing key replaces the earlier callback.
        mCallBacks.put(key, jsCallback);
    }

    @JSMethod
    public void unRegisterEvent(String key) {
        mCallBacks.remove(key);
    }
}
