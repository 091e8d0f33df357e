package com.cyrotec.app.mass;

import android.content.Context;

import com.cyrotec.app.BaseAppConstants;
import com.cyrotec.app.application.BaseYMTApp;

import java.io.File;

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

    // Intent extras a push notification and the router put on the screens they open; the screens
    // read them back under the same keys.
    public static final String MSG_ID = "message_id";
    public static final String MSG_TYPE = "action";
    public static final String PUSH_MSG_ID = MSG_ID;
    public static final String EXTRA_PUSH_MSG_ID = MSG_ID;
    public static final String EXTRA_PUSH_ACTION = MSG_TYPE;
    public static final String EXTRA_NOTIFICATION_TOPIC = "intent_notification_topic";
    public static final String EXTRA_PUSH_TOPIC = EXTRA_NOTIFICATION_TOPIC;
    public static final String JUMP_TOPIC = "YMT_PUSH_JUMP_TOPIC";
    public static final String EXTRA_FROM_PUSH = "from_push";
    /**
     * Back on the screen goes on to the main page.
     */
    public static final String GO_TO_MAIN_ACTIVITY = "GO2MAINACTIVITY";
    public static final String EXTRA_GO2MAIN = GO_TO_MAIN_ACTIVITY;
    public static final String BACK_TO_MAIN_ON_BACK = GO_TO_MAIN_ACTIVITY;
    public static final String EXTRA_RETURN_TO_MAIN = GO_TO_MAIN_ACTIVITY;

    // Payment channels the buyer can pick (1 连连, 2 支付宝, 3 线下打款).
    public static boolean llPayEnabled = true;
    public static boolean llsdkPayEnabled = true;
    public static boolean alipayEnabled = true;
    public static boolean alisdkPayEnabled = true;
    public static boolean offbankPayEnabled = true;
    public static int defaultPayType = 1;
    /**
     * Whether buyers may pay an earnest, and its default amount, as the trade config says.
     */
    public static boolean openEarnest;
    public static int defEarnest;
    /**
     * The bank is entered by hand instead of chosen from the list.
     */
    public static final boolean HIDE_BANK_CHOICE = false;

    // Directories under the app's storage root.
    public static final String ROOT_PATH = BaseAppConstants.YMT_DIRECTORY;
    public static final String FEEDBACK_IMAGE_PATH = ROOT_PATH + "feedback" + File.separator;
    public static final String COMPRESS_PICS_PATH = ROOT_PATH + "compress_pics" + File.separator;
    public static final String IMAGE_SAVE_DIR_NAME = "ymt_image";
    public static final String IMAGE_SAVE_PATH = BaseAppConstants.sdcardPath + IMAGE_SAVE_DIR_NAME;
}
