package com.garlevel.base.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    public static void showToast(Context context, String msg, int duration) {
        if (context != null && msg != null) {
            Toast.makeText(context, msg, duration).show();
        }
    }
}
