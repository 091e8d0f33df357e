package com.cyrotec.app.sdk.chat.support.provider;

import android.content.Context;

import java.io.File;
import java.io.InputStream;

/**
 * YmtVoiceManager uses isExternalStorageReady to choose between a path and a file descriptor as
 * the player source.
 */
public interface ISupportToolsProvider {
    InputStream openStream(String pathName);

    int dpToPx(float dp);

    void createDirectory(String str);

    String formatFileSize(long size);

    File compressFile(String srcPath, int maxSizeInKB);

    File getFile(String path);

    boolean isExternalStorageReady();

    boolean fileExists(String pathName);

    String formatDuration(Context context, long duration);

    int getMaxUploadSize();

    void deleteFile(String logPath);
}
