/*
 * Gives Weex pages typed reads and writes on the app's base SharedPreferences, obtained from
 * AppPreferences. Every method is marked uiThread = false, so Weex runs it off the main thread.
 * Writes use commit(), which writes synchronously and whose boolean result is dropped here. Reads
 * return the passed default when the key is absent, and the flutter-named pair reuse getString and
 * putString on the same store.
 */
package com.cyrotec.app.mass.weex.module;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;
import com.cyrotec.app.mass.AppPreferences;

public class YMTSPModule extends WXModule {

    @JSMethod(uiThread = false)
    public void putString(String key, String value) {
        // commit() blocks the calling thread until the write finishes.
        AppPreferences.getInstance().getBasePrefs().edit().putString(key, value).commit();
    }

    @JSMethod(uiThread = false)
    public void putInt(String key, int value) {
        AppPreferences.getInstance().getBasePrefs().edit().putInt(key, value).commit();
    }

    @JSMethod(uiThread = false)
    public void putBoolean(String key, boolean value) {
        AppPreferences.getInstance().getBasePrefs().edit().putBoolean(key, value).commit();
    }

    @JSMethod(uiThread = false)
    public void putFloat(String key, float value) {
        AppPreferences.getInstance().getBasePrefs().edit().putFloat(key, value).commit();
    }

    @JSMethod(uiThread = false)
    public void putLong(String key, long value) {
        AppPreferences.getInstance().getBasePrefs().edit().putLong(key, value).commit();
    }

    @JSMethod(uiThread = false)
    public String getString(String key, String value) {
        // Like the other getters, this throws ClassCastException from SharedPreferences when the
        // key holds a value of another type.
        return AppPreferences.getInstance().getBasePrefs().getString(key, value);
    }

    @JSMethod(uiThread = false)
    public int getInt(String key, int value) {
        return AppPreferences.getInstance().getBasePrefs().getInt(key, value);
    }

    @JSMethod(uiThread = false)
    public boolean getBoolean(String key, boolean value) {
        return AppPreferences.getInstance().getBasePrefs().getBoolean(key, value);
    }

    @JSMethod(uiThread = false)
    public float getFloat(String key, float value) {
        return AppPreferences.getInstance().getBasePrefs().getFloat(key, value);
    }

    @JSMethod(uiThread = false)
    public long getLong(String key, long value) {
        return AppPreferences.getInstance().getBasePrefs().getLong(key, value);
    }


    /**
     * 删除数据
     */
    @JSMethod(uiThread = false)
    public void remove(String key) {
        AppPreferences.getInstance();
        AppPreferences.getInstance().getBasePrefs()
                .edit()
                .remove(key)
                .commit();
    }


    /**
     * 获取flutter中保存在sharepreferences中的值String
     */
    @JSMethod(uiThread = false)
    public String getFlutterString(String key, String Default) {
        // Reads the same base prefs as getString, so values saved through putString and through
        // setFlutterString are shared.
        return getString(key, Default);
    }

    /**
     * 存储值到sharepreferences
     */
    @JSMethod(uiThread = false)
    public void setFlutterString(String key, String value) {
        putString(key, value);
    }
}
