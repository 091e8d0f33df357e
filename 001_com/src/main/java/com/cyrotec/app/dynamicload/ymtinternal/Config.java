package com.cyrotec.app.dynamicload.ymtinternal;

import android.content.Context;

/**
 * Holds where native libraries extracted for plugins are stored.
 */
public class Config {
    public static String soDirName = "plugin_so";

    public static String getSoDir(Context c) {
        // getDir creates the private directory if it does not exist yet.
        return c.getDir(soDirName, Context.MODE_PRIVATE).getAbsolutePath();
    }
}
