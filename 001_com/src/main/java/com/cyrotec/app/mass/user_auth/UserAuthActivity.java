/*
 * Plugin activity extending YmtPluginActivity with shared key strings, a request code and a
 * device-model check; its onStart and onStop only call super.
 */
package com.cyrotec.app.mass.user_auth;

import android.os.Build;

import com.cyrotec.app.plugin.common.YmtPluginActivity;

public class UserAuthActivity extends YmtPluginActivity {

    /**
     * These keys are not final, so they are not inlined as constants; reads see the current value,
     * and an assignment anywhere changes it for every reader.
     */
    public static String identifyTypeKey = "identify_type";
    public static String hotCircleKey = "hot_circle";
    public static String myCircleKey = "my_circle";
    public static String channelVideoKey = "channel_video";
    public static String channelMineKey = "channel_mine";
    public static String classifyCircleKey = "classify_circle";
    public static String businessCircleSearchKey = "business_circle_search";
    public static String publicAccountKey = "public_account";

    public static final int requestCode = 0x21;

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    // 判断当前设备是否属于需要特殊处理的机型
    protected boolean isBlockedDevice() {
        String device = Build.DEVICE;
        // Case-insensitive match of Build.DEVICE against a fixed list; two entries also require a
        // matching Build.MANUFACTURER, and every other device returns false.
        return "mx5".equalsIgnoreCase(device)
                || "Redmi Note2".equalsIgnoreCase(device)
                || "Z00A_1".equalsIgnoreCase(device)
                || "hwH60-L02".equalsIgnoreCase(device)
                ||"hermes".equalsIgnoreCase(device)
                || ("V4".equalsIgnoreCase(device) && "Meitu".equalsIgnoreCase((Build.MANUFACTURER)))
                || ("m1metal".equalsIgnoreCase(device) && "Meizu".equalsIgnoreCase((Build.MANUFACTURER)));
    }
}
