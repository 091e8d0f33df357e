/*
 * Builds the local path of a voice message file, an .amr file under an audio folder with an
 * optional uid subfolder. External storage is used when available and the app cache directory
 * otherwise, and the folder is created if missing. An empty string tells the caller that no usable
 * directory was found.
 */
package com.cyrotec.app.sdk.chat.support.ymtinternal.utils;

import com.cyrotec.app.sdk.chat.support.R;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.cyrotec.app.persistence.FileStorageUtil;
import com.cyrotec.app.persistence.StorageManager;
import com.cyrotec.app.sdk.chat.support.ymtinternal.YmtChatSupportHolder;

import java.io.File;

public class VoiceUtils {

    /**
     * 获取语音文件的保存路径，外部存储不可用时使用cache目录。
     */
    public static String getVoiceFilePath(Context context, String uid, String fileId) {
        boolean isExternalStorageAvailable = FileStorageUtil.isExternalStorageAvailable();
        String path = "";
        // With external storage unavailable, uid 42 and fileId abc give <cache>/audio/42/abc.amr;
        // if the cache directory is missing, a toast is shown and an empty string is returned.
        if (!isExternalStorageAvailable) {//卡被拔出里
            File fileDir = context.getCacheDir();
            if (fileDir != null && fileDir.exists()) {//用cache中的
                path = context.getCacheDir().getAbsolutePath() + File.separator + getAudioDirPath(uid);
            } else {//toast提示不能使用语音功能
                YmtChatSupportHolder.getInstance().getSupportToolsProvider().showToast(context.getString(R.string.ymt_chat_shar_memory_error));
                return "";
            }
        } else {
            File fileDir = StorageManager.getInstance().getExternalDir(getAudioDirPath(uid));
            // A null directory from StorageManager returns an empty string without a toast.
            if (fileDir == null) {
                return "";
            }
            path = fileDir.getAbsolutePath();
        }
        File dir = new File(path);
        if (!dir.exists()) {
            // The mkdirs result is not checked, so the path is returned even if creation did not
            // happen.
            dir.mkdirs();
        }
        return path + File.separator + fileId + ".amr";
    }

    /**
     * Returns audio alone for a null or empty folder, otherwise audio/<folder>.
     */
    private static String getAudioDirPath(@Nullable String folder) {
        String audioFilePath = "audio";
        if (!TextUtils.isEmpty(folder)) {
            audioFilePath += File.separator + folder;
        }
        return audioFilePath;
    }
}
