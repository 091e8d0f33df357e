/*
 * Builds the local path of a voice clip stored as an .amr file. The base is the app cache
 * directory when external storage is unavailable and the external audio directory otherwise. The
 * directory is created when missing, and an empty string is returned when no base directory
 * exists.
 */
package com.cyrotec.app.plugin.common.util;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.cyrotec.app.persistence.FileStorageUtil;
import com.cyrotec.app.persistence.StorageManager;

import java.io.File;

/**
 * 语音基础工具类
 */
public class VoiceBaseUtils {

    public static final String AMR_FORMAT_EXTENSION = ".amr";

    /**
     * 构建语音子目录
     *
     * @param subPath 子目录名称
     */
    private static String buildAudioSubPath(@Nullable String subPath) {
        // Example: null or empty gives audio, and chat gives audio/chat with the platform
        // separator.
        if (TextUtils.isEmpty(subPath)) {
            return "audio";
        }
        return "audio" + File.separator + subPath;
    }

    /**
     * 获取语音文件对应的本地路径
     */
    public static String getAudioFileDirStr(Context context, String subPath, String voiceId) {
        String audioFileDirStr = "";
        if (!FileStorageUtil.isExternalStorageAvailable()) {
            if (context.getCacheDir() == null || !context.getCacheDir().exists()) {
                return "";
            }
            audioFileDirStr = context.getCacheDir().getAbsolutePath() + File.separator + buildAudioSubPath(subPath);
        } else {
            // If this yields null, no directory is available and "" is returned.
            File audioFile = StorageManager.getInstance().getExternalDir(buildAudioSubPath(subPath));
            if (audioFile == null) {
                return "";
            }
            audioFileDirStr = audioFile.getAbsolutePath();
        }

        final File audioFileDir = new File(audioFileDirStr);
        if (!audioFileDir.exists()) {
            // Creates any missing parent folders, so the caller can write the returned path
            // without making them itself.
            audioFileDir.mkdirs();
        }
        // Example: directory /x/audio/chat and voiceId 42 give /x/audio/chat/42.amr.
        audioFileDirStr = audioFileDirStr + File.separator + voiceId + AMR_FORMAT_EXTENSION;
        return audioFileDirStr;
    }

}
