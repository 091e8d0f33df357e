/*
 * Small helpers for checking whether a package is installed, parsing a string to a Uri, and adding
 * one query parameter to a URL string. Each returns a neutral value (false, null, or the unchanged
 * path) instead of throwing when input is empty or an operation fails.
 */
package com.dorritro.android.app.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.TextUtils;

public class Utils {

    public static boolean isPackageInstalled(Context context, String packageName) {

        if (TextUtils.isEmpty(packageName)) {
            return false;
        }

        PackageInfo packageInfo = null;
        try {
            // getPackageInfo throws NameNotFoundException for an unknown package; it is caught so
            // the null packageInfo yields false.
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageInfo != null;
    }

    public static Uri parseUri(String uri) {

        if (uri == null) {
            return null;
        }

        try {
            return Uri.parse(uri);
        } catch (Exception e) {
            return null;
        }
    }

    public static String appendQueryParameter(String path, String param, String value) {

        // Any empty argument returns path unchanged.
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(param) || TextUtils.isEmpty(value)) {
            return path;
        }

        Uri u = parseUri(path);
        if (u == null) {
            return path;
        } else {

            try {
                Uri.Builder builder = u.buildUpon();
                // Uri.Builder encodes param and value and appends them, so an existing parameter
                // with the same name is kept, not replaced.
                builder.appendQueryParameter(param, value);
                u = builder.build();
                return u.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return path;
    }
}
