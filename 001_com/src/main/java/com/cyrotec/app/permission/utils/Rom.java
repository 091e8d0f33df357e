/*
 * Provides two package-private device helpers. One runs the getprop shell command for a property
 * name and returns the first line it prints. The other reports whether any activity can handle an
 * intent.
 */
package com.cyrotec.app.permission.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class Rom {
    static String getSystemProperty(String propName) {
        String line = null;
        BufferedReader input = null;
        try {
            // Only the first line of the process output is read. An IOException from exec or
            // reading is logged and yields null, and empty output also gives null from readLine.
            Process p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream())
                    , 1024);
            line = input.readLine();
            // The finally block closes the reader again; a second close of a BufferedReader has no
            // effect.
            input.close();
        } catch (IOException ex) {
            LocalLog.log(ex, "com/ymt360/app/permission/utils/Rom");
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    LocalLog.log(e, "com/ymt360/app/permission/utils/Rom");
                    e.printStackTrace();
                }
            }
        }
        return line;
    }

    /**
     * Checks if an intent can be resolved
     */
    static boolean isIntentResolvable(Intent i, Context c) {
        // A null intent returns false before the package manager is queried. MATCH_DEFAULT_ONLY
        // keeps only activities in CATEGORY_DEFAULT, which is the category that implicit
        // startActivity calls need.
        return i != null
                && c.getPackageManager()
                .queryIntentActivities(i, PackageManager.MATCH_DEFAULT_ONLY)
                .size() > 0;
    }
}
