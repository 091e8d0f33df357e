package com.garlevel.base.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.garlevel.base.OnResultListener;
import com.garlevel.base.SDKActivityManager;

import org.json.JSONObject;

import java.security.SecureRandom;

/**
 * Hands the result back to the merchant: closes the SDK's screens and calls the listener that
 * the payment was started with, once.
 */
public class BaseUtil {
    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static OnResultListener resultListener;

    public static void setResultListener(OnResultListener listener) {
        resultListener = listener;
    }

    public static String getRandomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    public static void returnMerchant(JSONObject result) {
        returnMerchant(result, true, null);
    }

    /**
     * @param closeScreens whether the SDK's open screens are finished first
     */
    public static void returnMerchant(final JSONObject result, boolean closeScreens, Context context) {
        LogUtil.logd("BaseUtil", "returnMerchant " + result);
        if (closeScreens) {
            SDKActivityManager.getInstance().finishAll();
        }
        final OnResultListener listener = resultListener;
        resultListener = null;
        if (listener == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            listener.onResult(result);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onResult(result);
                }
            });
        }
    }
}
