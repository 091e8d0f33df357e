package com.quabevik.libmarsview.utils;

import android.content.Context;

/**
 * The application context the web component works with.
 */
public class AppContext {
    private static Context context;

    public static void init(Context appContext) {
        context = appContext;
    }

    public static Context get() {
        return context;
    }
}
