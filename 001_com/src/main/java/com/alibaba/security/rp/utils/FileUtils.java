package com.alibaba.security.rp.utils;

import android.content.Context;

import com.alibaba.security.rp.RPSDK;

import java.io.File;

public class FileUtils {
    /**
     * The verification's log folder, or null before RPSDK has a context.
     */
    public static String getLogDirPath() {
        Context context = RPSDK.getContext();
        return context == null ? null : context.getFilesDir().getAbsolutePath() + File.separator + "rpsdk" + File.separator + "log";
    }

    public static void delete(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
        file.delete();
    }
}
