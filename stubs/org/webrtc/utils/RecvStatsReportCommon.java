// Stand-in for the RTC engine's device facts that its stats reports carry.
package org.webrtc.utils;

import android.os.Build;

import java.util.UUID;

public class RecvStatsReportCommon {
    public static String OS_VERSION = Build.VERSION.RELEASE;
    public static String uuid = UUID.randomUUID().toString();
    public static String cpu_band = Build.HARDWARE;
    public static String model_phone_brand = Build.BRAND;
    public static String model = Build.MODEL;
}
