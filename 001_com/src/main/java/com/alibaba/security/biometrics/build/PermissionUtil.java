package com.alibaba.security.biometrics.build;

import android.content.Context;

public class PermissionUtil {
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
