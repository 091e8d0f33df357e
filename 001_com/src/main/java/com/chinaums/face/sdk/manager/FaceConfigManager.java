package com.chinaums.face.sdk.manager;

import android.content.Context;

/**
 * Keeps the application context the face SDK works in.
 */
public class FaceConfigManager {
    private static final FaceConfigManager instance = new FaceConfigManager();
    private Context context;

    public static FaceConfigManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Context getContext() {
        return context;
    }
}
