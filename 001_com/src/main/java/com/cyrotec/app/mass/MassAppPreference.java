/*
 * Keeps splash-screen data as JSON strings in the inherited preferences: a map of splash entries
 * keyed by a long id, and a single splash ad. A singleton built on first use gives access. Each
 * save serializes with Gson through the NBS instrumentation wrapper, and each read parses the
 * stored string back. The map is written with apply and the ad with commit.
 */
package com.cyrotec.app.mass;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.apiEntity.SplashAd;
import com.cyrotec.app.mass.apiEntity.SplashData;
import com.cyrotec.app.persistence.BaseAppPreferences;

import java.lang.reflect.Type;
import java.util.HashMap;

public class MassAppPreference extends BaseAppPreferences {
    public static ChangeQuickRedirect changeQuickRedirect4;
    private static MassAppPreference instance;
    private final SharedPreferences splashPrefs;
    private static final String SPLASH_DATA_KEY = "splash_img_data_v2";
    private static final String SPLASH_DATA_INIT_KEY = "splash_img_data_init";
    private static final String SPLASH_LAST_SHOW_TIME_KEY = "splash_last_show_time";

    /**
     * Built once under the class lock, with the base app's context.
     */
    public static MassAppPreference getInstance2() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect4, true, 1251, new Class[0], MassAppPreference.class);
        if (result.isSupported) {
            return (MassAppPreference) result.result;
        }
        if (instance == null) {
            synchronized (MassAppPreference.class) {
                if (instance == null) {
                    instance = new MassAppPreference(BaseYMTApp.getAppContext());
                }
            }
        }
        return instance;
    }

    private MassAppPreference(Context context) {
        splashPrefs = BaseAppPreferences.getInstance().preferences;
    }

    public void saveSplashData(HashMap<Long, SplashData> data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect4, false, 1252, new Class[]{HashMap.class}, Void.TYPE).isSupported) {
            return;
        }
        SharedPreferences.Editor edit = preferences.edit();
        Gson gson = new Gson();
        // gson is always a Gson here, so the instrumented toJson branch runs; apply returns at
        // once and writes to disk in the background.
        edit.putString(SPLASH_DATA_KEY, !(gson instanceof Gson) ? gson.toJson(data) : NBSGsonInstrumentation.toJson(gson, data)).apply();
    }

    public HashMap<Long, SplashData> getSplashData() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect4, false, 1253, new Class[0], HashMap.class);
        if (result.isSupported) {
            return (HashMap) result.result;
        }
        // When nothing is stored, the value is an empty string, which Gson parses to null rather
        // than a map, so callers must handle null.
        String value = preferences.getString(SPLASH_DATA_KEY, "");
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the full generic type, so the JSON's string keys
        // come back as Long keys.
        Type type = new TypeToken<HashMap<Long, SplashData>>() {
        }.getType();
        return (HashMap) (!(gson instanceof Gson) ? gson.fromJson(value, type) : NBSGsonInstrumentation.fromJson(gson, value, type));
    }

    public void saveSplashAd(SplashAd data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect4, false, 1254, new Class[]{SplashAd.class}, Void.TYPE).isSupported) {
            return;
        }
        if (data == null) {
            final SharedPreferences.Editor edit = preferences.edit();
            Gson gson = new Gson();
            // A null ad is stored too, as the JSON text null, and commit writes synchronously
            // before returning.
            edit.putString(SPLASH_DATA_INIT_KEY, !(gson instanceof Gson) ? gson.toJson(data) : NBSGsonInstrumentation.toJson(gson, data)).commit();
        } else {
            final SharedPreferences.Editor edit = preferences.edit();
            Gson gson = new Gson();
            edit.putString(SPLASH_DATA_INIT_KEY, !(gson instanceof Gson) ? gson.toJson(data) : NBSGsonInstrumentation.toJson(gson, data)).commit();
        }
    }

    public SplashAd getSplashAd() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect4, false, 1255, new Class[0], SplashAd.class);
        if (result.isSupported) {
            return (SplashAd) result.result;
        }
        String value = preferences.getString(SPLASH_DATA_INIT_KEY, "");
        // Only a missing or empty value returns null here; a stored JSON null also comes back from
        // Gson as null.
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        Gson gson = new Gson();
        Type type = new TypeToken<SplashAd>() {
        }.getType();
        return (SplashAd) (!(gson instanceof Gson) ? gson.fromJson(value, type) : NBSGsonInstrumentation.fromJson(gson, value, type));
    }
}
