/*
 * Sends info and error messages to the xlog Log, all under the single ymt_download tag.
 */
package com.cyrotec.app.lib.download.utils;

import com.tencent.mars.xlog.Log;

public class LogUtils {

    private static final String TAG = "ymt_download";

    public static void i(String message){
        Log.i(TAG,message);
    }

    public static void e(String message){
        Log.e(TAG,message);
    }
}
