package com.cyrotec.app.mass;

import android.content.Context;

import com.cyrotec.app.application.BaseYMTApp;

public class AppConstants {
    public static final String APP_KEY = "YOUR_APP_KEY";
    /**
     * The customer service account users chat with.
     */
    public static final long YMT_CUSTOM_SERVICE_ID = 554582630577183L;
    /**
     * Resolved at class load, so the app context must already exist. getDir creates the directory
     * if missing.
     */
    public static final String DYNAMIC_LOAD_DIR = BaseYMTApp.getContext().getDir("dynamicload", Context.MODE_PRIVATE).getAbsolutePath(); // 动态加载目录
}
