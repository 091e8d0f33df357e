/*
 * Scans the log directory on each call and emits a warning trace for each regular file whose name
 * ends in xlog and whose size is over the 10 MiB limit. It deletes nothing and returns nothing.
 */
package com.cyrotec.app.plugin.common.util;

import com.cyrotec.app.log.trace.Trace;

import java.io.File;

public class UploadFileUtil {
    public static String YMT_LOG_PATTERN = "yyyyMMdd";
    public static String YMT_LOG_DIR = "sdcard/ymt360/log/";
    /**
     * 超过10M的xlog文件视为超大文件
     */
    private static long maxLogFileSize = 10 * 1024 * 1024;

    /**
     * 检测超大文件
     */
    public static void checkLargeFile() {
        File file = new File(YMT_LOG_DIR);
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            // listFiles returns null on an I/O error, so the scan stops quietly instead of
            // throwing in the loop.
            if (files == null) {
                return;
            }
            for (File f : files) {
                if (f.isFile() && f.getName().endsWith("xlog") && f.length() > maxLogFileSize) {
                    Trace.warnTraceDetail("upload_file","large file found.file size:"+f.length()+"filename:"+f.getName(),"com/ymt360/app/plugin/common/util/UploadFileUtil");
                }
            }
        }

    }
}
