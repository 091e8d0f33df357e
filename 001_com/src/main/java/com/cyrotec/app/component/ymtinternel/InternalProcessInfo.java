/*
 * Finds the name of the running process and whether it is the app's main process, caching both in
 * one lazily created singleton. The name is read from /proc/self/cmdline first, then from the
 * platform API or from ActivityThread by reflection.
 */
package com.cyrotec.app.component.ymtinternel;

import android.app.Application;
import android.os.Build;
import android.text.TextUtils;

import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;

public class InternalProcessInfo {
    private String processName;
    /**
     * null means not yet computed; after the first isMainProcess call, the answer is kept for the
     * life of the process.
     */
    private Boolean mainProcessFlag = null;

    public static InternalProcessInfo getInstance() {
        return Inner.INSTANCE;
    }

    public String readProcessName() {
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream("/proc/self/cmdline");
            byte[] buffer = new byte[256];
            int len = 0;
            int b;
            // cmdline holds NUL-separated arguments, so reading stops at the first 0 byte, at end
            // of stream (-1) or after 256 bytes, which leaves just the process name.
            while ((b = inputStream.read()) > 0 && len < buffer.length) {
                buffer[len++] = (byte) b;
            }
            if (len > 0) {
                return new String(buffer, 0, len, "UTF-8");
            }
        } catch (Throwable e) {
            LocalLog.log(e, "com/ymt360/app/component/ymtinternel/InternalProcessInfo");
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    LocalLog.log(e, "com/ymt360/app/component/ymtinternel/InternalProcessInfo");
                    e.printStackTrace();
                }
            }
        }
        // Reached when the file gives no bytes or reading fails.
        return getCurrentProcessName();
    }

    public String getCurrentProcessName() {
        int sdkVersion = Build.VERSION.SDK_INT;
        // Application.getProcessName is public from API 28. Older versions call the hidden
        // ActivityThread.currentProcessName, and any failure or non-string result gives an empty
        // string.
        if (sdkVersion >= 28) {
            return Application.getProcessName();
        } else {
            try {
                Class<?> activityThread = Class.forName("android.app.ActivityThread", false, Application.class.getClassLoader());
                Method methodOfCurrentProcessName = activityThread.getDeclaredMethod("currentProcessName");
                methodOfCurrentProcessName.setAccessible(true);
                Object result = methodOfCurrentProcessName.invoke(null);
                if(result instanceof String){
                    return (String)result;
                }
                return "";
            } catch (Throwable e) {
                LocalLog.log(e, "com/ymt360/app/component/ymtinternel/InternalProcessInfo");
                e.printStackTrace();
            }
        }
        return "";
    }

    public String getProcessName() {
        // An empty name is not cached, so a failed lookup is tried again on the next call.
        if (TextUtils.isEmpty(processName)) {
            processName = readProcessName();
        }
        return processName;
    }

    public boolean isMainProcess() {

        if (mainProcessFlag != null) {
            return mainProcessFlag;
        }

        // The main process is the one named exactly after the package; a name like "pkg:remote"
        // gives false.
        mainProcessFlag = InternalHolder.getInstance().getApplication().getPackageName().equals(getProcessName());
        return mainProcessFlag;
    }

    private static class Inner {
        static final InternalProcessInfo INSTANCE = new InternalProcessInfo();
    }
}
