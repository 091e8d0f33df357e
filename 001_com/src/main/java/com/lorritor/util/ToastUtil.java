/*
 * Every show variant follows the same path on the shared toast: create it from the application
 * Context if absent, set the text and duration, then hand it to ShadowToast.a. The text given at
 * creation is overwritten at once, so from the first call only its Context matters.
 */
package com.lorritor.util;

import android.content.Context;
import android.widget.Toast;

import com.didiglobal.booster.instrument.ShadowToast;

/**
 * One static Toast is reused, so a new message replaces the one on screen instead of queueing. It
 * is created with the first caller's application Context and kept until cancel().
 */
public class ToastUtil {
    private static Toast toast;

    public ToastUtil() {
    }

    public static void show(Context ctx, int resId) {
        int duration = Toast.LENGTH_SHORT;
        if(toast==null){
            toast = Toast.makeText(ctx.getApplicationContext(), resId, duration);
        }
        toast.setText(resId);
        toast.setDuration(duration);
        ShadowToast.a(toast);
    }

    public static void show(Context ctx, CharSequence cs) {
        if(toast==null){
            toast = Toast.makeText(ctx.getApplicationContext(), cs,  Toast.LENGTH_SHORT);
        }
        toast.setText(cs);
        toast.setDuration(Toast.LENGTH_SHORT);
        ShadowToast.a(toast);
    }

    public static void show(Context ctx, int resId, int duration) {
        if(toast==null){
            toast = Toast.makeText(ctx.getApplicationContext(), resId, duration);
        }
        toast.setText(resId);
        toast.setDuration(duration);
        ShadowToast.a(toast);
    }

    public static void show(Context ctx, CharSequence cs, int duration) {
        if(toast==null){
            toast = Toast.makeText(ctx.getApplicationContext(), cs, duration);
        }
        toast.setText(cs);
        toast.setDuration(duration);
        ShadowToast.a(toast);
    }

    public static void showCenter(Context ctx, CharSequence cs) {
        if(toast==null){
            toast = Toast.makeText(ctx.getApplicationContext(), cs,  Toast.LENGTH_SHORT);
        }
        toast.setText(cs);
        // Gravity 17 is Gravity.CENTER, and it stays on the shared toast, so later show calls also
        // appear centered until cancel() drops the instance.
        toast.setGravity(17, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        ShadowToast.a(toast);
    }

    /**
     * Clearing the field makes the next show build a fresh toast with default gravity.
     */
    public static void cancel(){
        if(toast!=null){
            toast.cancel();
            toast=null;
        }
    }
}
