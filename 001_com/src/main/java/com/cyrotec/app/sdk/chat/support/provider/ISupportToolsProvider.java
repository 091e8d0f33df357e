/*
 * Gathers platform helpers the chat code relies on: stream and file access, dp-to-pixel
 * conversion, size and time formatting, and showing messages to the user.
 */
package com.cyrotec.app.sdk.chat.support.provider;

import android.content.Context;

import java.io.File;
import java.io.InputStream;

public interface ISupportToolsProvider {
    InputStream openInputStream(String pathName);

    int dpToPx(float dp);

    void showMessage(String msg);

    String formatFileSize(long size);

    /**
     * The size limit is given in kilobytes.
     */
    File compressFile(String srcPath, int maxSizeInKB);

    File getOriginFile(String path);

    boolean isExternalStorageReady();

    boolean isUriPath(String pathName);

    String formatMessageTime(Context context, long time);

    int getMaxUploadSize();

    void showToast(String msg);
}
