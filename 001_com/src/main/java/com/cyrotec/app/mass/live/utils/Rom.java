/*
 * Small helpers for device checks: reading a system property by running the getprop shell command,
 * and testing whether any activity can handle an intent.
 */
package com.cyrotec.app.mass.live.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

/**
 * 手机厂商
 */
public class Rom {
    static String getSystemProperty(String propName) {
        String line = null;
        BufferedReader input = null;
        try {
            // Runs a separate process and reads only the first line of its output; null comes back
            // on an IOException or when the command prints nothing.
            java.lang.Process p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            input.close();
        } catch (IOException ex) {
            line = null;
            LocalLog.log(ex,"com/ymt360/app/mass/live/utils/Rom");
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    LocalLog.log(e,"com/ymt360/app/mass/live/utils/Rom");
                    e.printStackTrace();
                }
            }
        }
        return line;
    }

    static boolean isIntentAvailable(Intent intent, Context context) {
        if (intent != null) {
            final PackageManager packageManager = context.getPackageManager();
            List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            // Matches only activities that accept the default category; a null intent returns
            // false without a query.
            return list.size() > 0;
        }
        return false;
    }
}
