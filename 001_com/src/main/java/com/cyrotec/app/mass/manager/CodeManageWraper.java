package com.cyrotec.app.mass.manager;

import com.cyrotec.app.mass.YMTApp;

/**
 * Static shortcuts to YMTApp's codeManager, looked up from YMTApp.getApp() on every call.
 */
public class CodeManageWraper {
    public static String getDeviceId(){
        return YMTApp.getApp().codeManager.getDeviceId();
    }

    public static String getChannelId(){
        return YMTApp.getApp().codeManager.getChannelId();
    }

    public static long getStartTime(){
        return YMTApp.getApp().codeManager.getStartTime();
    }

}
