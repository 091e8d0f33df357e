package com.cyrotec.app.mass.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Debug;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * Checks of the device the risk control reports with the guest session request: root, emulator,
 * hooking frameworks, VPN, debugger and cloned (dual) apps.
 */
public class CheckRiskControlUtil {

    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su",
            "/system/sd/xbin/su", "/data/local/xbin/su", "/data/local/bin/su", "/data/local/su"};

    public static boolean isRooted() {
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    public static boolean isEmulator() {
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion")
                || "goldfish".equals(Build.HARDWARE)
                || "ranchu".equals(Build.HARDWARE);
    }

    private static boolean hasClass(String name) {
        try {
            Class.forName(name, false, ClassLoader.getSystemClassLoader());
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    public static boolean isXposedInstalled() {
        return hasClass("de.robv.android.xposed.XposedBridge");
    }

    /**
     * A hooking framework is loaded in the process: Xposed or Substrate.
     */
    public static boolean isHooked() {
        if (isXposedInstalled() || hasClass("com.saurik.substrate.MS$2")) {
            return true;
        }
        for (StackTraceElement element : new Throwable().getStackTrace()) {
            String className = element.getClassName();
            if (className.contains("xposed") || className.contains("saurik.substrate")) {
                return true;
            }
        }
        return false;
    }

    public static boolean isDebuggerConnected() {
        return Debug.isDebuggerConnected();
    }

    public static boolean isVpnUsed(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        Network network = manager.getActiveNetwork();
        NetworkCapabilities capabilities = network == null ? null : manager.getNetworkCapabilities(network);
        return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
    }

    /**
     * The app runs as a clone: its data directory is not the one the package normally owns.
     */
    public static boolean isDualApp(Context context) {
        String dataDir = context.getFilesDir().getAbsolutePath();
        return !dataDir.contains(context.getPackageName()) || dataDir.contains("/999/");
    }

    public static JSONObject getRiskInfo(Context context) {
        JSONObject info = new JSONObject();
        try {
            info.put("rooted", isRooted());
            info.put("emulator", isEmulator());
            info.put("xposed", isXposedInstalled());
            info.put("hooked", isHooked());
            info.put("debugger", isDebuggerConnected());
            info.put("vpn", isVpnUsed(context));
            info.put("dual_app", isDualApp(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }
}
