// Stand-in for the ICBC pay SDK's app check: whether a package is installed.
package com.icbc.nucc.paysdk.c;

import android.content.Context;
import android.content.pm.PackageManager;

public class a_2 {
    public boolean a(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
