package com.cyrotec.app.mass.qupai.common;

import android.os.Environment;

import com.cyrotec.app.BaseAppConstants;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 录制视频的存储位置
 */
public class FileUtils {

    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 录制目录下以当前时间命名的 mp4 路径，目录不存在时创建
     */
    public static String buildVideoFilePath() {
        File dir = new File(BaseAppConstants.MASS_RECORDED_VIDEO_DIRECTORY);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String name = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".mp4";
        return new File(dir, name).getPath();
    }

    public static File createVideoFile() {
        return new File(buildVideoFilePath());
    }
}
