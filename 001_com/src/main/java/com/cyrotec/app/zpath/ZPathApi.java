/*
 * Acts as a process-wide singleton holding preference keys, a key-value cache and a list of names,
 * and starts download tasks. Preference reads and writes go straight through the SharedPreferences
 * and editor fields, while loadAll refreshes the separate cache map. submit and enqueue each build
 * a ZPathApiTask from call parameters and start it at once only for background calls.
 */
package com.cyrotec.app.zpath;

import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZPathApi {

    public static final String BASE_URL_KEY = "key_base_url";
    public static final String ACCOUNT_KEY = "account";
    public static final String PASSWORD_KEY = "password";
    public static final String LONGITUDE_KEY = "longitude";
    public static final String LATITUDE_KEY = "latitude";
    public static final String DEVID_KEY = "devid";
    public static final String DISTRICT_KEY = "district";
    public static final String TEMP_DISPOSITION_FILENAME_KEY = "temp_disposition_filename";
    public static final String TEMP_DOWNLOAD_LISTENER_KEY = "temp_download_listerner";

    private List<String> names;
    private static ZPathApi instance;

    Map<String, String> cache = new HashMap<String, String>();
    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    public List<String> getNames() {
        return names;
    }

    public void setNames(List<String> names) {
        this.names = names;
    }

    private ZPathApi() {
    }

    /**
     * Synchronized lazy creation gives every caller the same instance; the private constructor
     * leaves this as the only way to get one.
     */
    public static synchronized ZPathApi getInstance() {
        if (instance == null) {
            instance = new ZPathApi();
        }
        return instance;
    }

    public void reload() {
        this.loadAll();
    }

    public void loadAll() {
        this.cache.clear();
        // clear empties the map the field held before; afterwards cache refers to the map that
        // getAll returns.
        this.cache = (Map<String, String>) this.prefs.getAll();
    }

    public String getString(String key) {
        // Reads the preferences directly rather than the cache, and a missing key yields "".
        return this.prefs.getString(key, "");
    }

    public synchronized void putString(String key, String value) {
        // Synchronized so that concurrent puts on the one shared editor do not interleave; commit
        // writes synchronously before returning.
        editor.putString(key, value);
        editor.commit();
    }

    public ZPathApiTask submit(ZpathCallParams callParams) {
        ZPathApiTask task = new ZPathApiTask(callParams);
        // A call that is not background gets an unstarted task, which the caller must start
        // itself.
        if (callParams.isBackground()) {
            task.start();
        }
        return task;
    }

    public ZPathApiTask enqueue(ZpathCallParams callParams) {

        ZPathApiTask task = new ZPathApiTask(callParams);
        // Behaves exactly like submit.
        if (callParams.isBackground()) {
            task.start();
        }
        return task;
    }
}
