/*
 * Shows a toast from any thread by posting its creation and display to the main looper, where UI
 * work must run; show fixes the duration at the long constant.
 */
package com.getcapacitor.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.didiglobal.booster.instrument.ShadowToast;

public class Toast {
    public static void show(final Context context, final String text) {
        showWithDuration(context, text, android.widget.Toast.LENGTH_LONG);
    }

    public static void showWithDuration(final Context context, final String text, final int duration) {
        new Handler(Looper.getMainLooper()).post(
            new Runnable() {
                @Override
                public void run() {
                    ShadowToast.show(android.widget.Toast.makeText(context, text, duration));
                }
            }
        );
    }
}
