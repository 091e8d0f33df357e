/*
 * Finds the current process name from /proc/self/cmdline and decides whether this is the app's
 * main process by comparing that name with the package name.
 */
package com.cyrotec.app.launcher.utils;

import android.content.Context;

import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.FileInputStream;
import java.io.IOException;

public class ProcessUtils {
    private static String processName = null;

    /**
     * @return 获取进程名称
     */
    public static String getProcessName(Context context) {

        // The context is not used; the name always comes from readCurrentProcessName().
        return readCurrentProcessName();

    }

    /**
     * 从/proc/self/cmdline读取进程的名字，最多读取256个字节
     * @return 获取进程的名字
     */
    public static String readCurrentProcessName() {
        FileInputStream processInputStream = null;
        try {
            processInputStream = new FileInputStream("/proc/self/cmdline");
            byte[] buffer = new byte[256];
            int len = 0;
            int b;
            // Copying stops at the first zero byte, which ends argv[0] in cmdline, at end of
            // stream (-1), or after 256 bytes; "com.example.app:push\0" yields
            // "com.example.app:push".
            while ((b = processInputStream.read()) > 0 && len < buffer.length) {
                buffer[len++] = (byte) b;
            }
            if (len > 0) {
                return new String(buffer, 0, len, "UTF-8");
            }
        } catch (Throwable e) {
            LocalLog.log(e,"com/ymt360/app/launcher/utils/ProcessUtils");
            e.printStackTrace();
        } finally {
            if (processInputStream != null) {
                try {
                    processInputStream.close();
                } catch (IOException e) {
                    LocalLog.log(e,"com/ymt360/app/launcher/utils/ProcessUtils");
                    e.printStackTrace();
                }
            }
        }
        // Reached when the file is empty or reading fails, so callers must handle null.
        return null;
    }


    /**
     * @param context 当前上下文
     * @return 判断是否是主进程
     */
    public static boolean isMainProcess(Context context) {
        String processName = getProcessName(context);
        //判断是否在其他进程
        if (processName != null) {
            // A colon marks a secondary process such as "pkg:remote", which is never treated as
            // main.
            boolean defaultProcess = processName.contains(":");
            if (defaultProcess) {
                return false;
            }
        }
        // Otherwise the process is main only on an exact package-name match; a null name gives
        // false.
        return processName != null && processName.equals(context.getPackageName());
    }
}
