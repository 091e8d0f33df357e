package com.cyrotec.app.mass;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.cyrotec.app.mass";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 127985;
    public static final String VERSION_NAME = "V6.16.60";
    public static final boolean ENABLE_FEATURE = true;
    public static final String DYNAMIC_LOAD_DIR_NAME = "dynamicload";
    public static final String FLAVOR_SUFFIX = "";
    public static final String PUSH_APP_ID = "YOUR_PUSH_APP_ID";
    public static final String PUSH_APP_SECRET = "YOUR_PUSH_APP_SECRET";
    public static final boolean ENABLE_CRASH_REPORT = false;
    public static final boolean ENABLE_ANALYTICS = false;
    public static final String THIRD_PARTY_KEY = "YOUR_THIRD_PARTY_KEY";
    public static final String APP_KEY = "YOUR_APP_KEY";
    public static final String PUSH_TOKEN = "YOUR_PUSH_TOKEN";
    public static final String PUSH_RECEIVE_ACTION = "com.cyrotec.app.mass.RECEIVE_YMT_PUSH";
    public static final String MI_PUSH_APP_ID = "YOUR_MI_PUSH_APP_ID";
    public static final String MI_PUSH_APP_KEY = "YOUR_MI_PUSH_APP_KEY";
    public static final String MI_PUSH_APP_SECRET = "YOUR_MI_PUSH_APP_SECRET";
    public static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
    public static final String XIAOMI_APP_ID = "YOUR_XIAOMI_APP_ID";
    public static final String SPLASH_FLAG_A = "1";
    public static final String SPLASH_FLAG_B = "1";
    public static final String SPLASH_BG_NAME = "ymt_splash_bg";
    public static final String ICON_NAME = "ymt_icon";
    public static final String AD_ICON_NAME = "ymt_ad_icon";
    public static final String EXTRA_KEY = "";
    public static final int MIN_SDK_LEVEL = 2;
    public static final String PACKAGE_NAME = "com.cyrotec.app.mass";
}
