package com.garlevel.face;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Log of the face check: each line goes to logcat and is kept until clearLogCache.
 */
public class LLog {
    private static final List<String> cache = new ArrayList<>();

    public static synchronized void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
        cache.add(tag + ": " + msg);
    }

    public static synchronized void clearLogCache() {
        cache.clear();
    }
}
