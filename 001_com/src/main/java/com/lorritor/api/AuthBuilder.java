package com.lorritor.api;

import org.json.JSONObject;

/**
 * The settings and result listeners of the identity flows that SuperActivity runs.
 */
public class AuthBuilder {
    /** The partner's key; without it no flow starts. */
    public static String AUTH_KEY;
    /** The name and number to check the ID card against, if any. */
    public static String ID_NAME;
    public static String ID_NO;
    /** Whether black-and-white copies of a card are refused. */
    public static boolean IS_COPY;
    /** Whether a card photo may be picked from the album. */
    public static boolean isOpenLocalAlbum;
    public static OnResultListener mResultListener;
    public static OnResultCallListener mCallListener;

    public interface OnResultListener {
        void onResult(String result);
    }

    public interface OnResultCallListener {
        void onResultCall(String result, JSONObject data);
    }
}
