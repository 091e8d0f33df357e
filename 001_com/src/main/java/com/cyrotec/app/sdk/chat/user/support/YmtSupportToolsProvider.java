/*
 * Supplies general helpers to the chat library, most of them direct calls into app utilities for
 * toasts, dp conversion, image compression, URI checks, file streams and storage state.
 * formatMessageTime turns a timestamp into a relative or dated label, and formatFileSize scales a
 * byte count to the largest unit up to TB.
 */
package com.cyrotec.app.sdk.chat.user.support;

import android.content.Context;
import android.net.Uri;

import com.cyrotec.app.persistence.FileManager;
import com.cyrotec.app.persistence.FileStorageUtil;
import com.cyrotec.app.persistence.ymtinternal.entity.FileInput;
import com.cyrotec.app.persistence.ymtinternal.utils.FileUtils;
import com.cyrotec.app.plugin.common.util.PluginBitmapUtil;
import com.cyrotec.app.plugin.common.util.TimeUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.sdk.chat.support.provider.ISupportToolsProvider;
import com.cyrotec.app.util.DisplayUtil;

import java.io.File;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 通用工具能力提供者
 */

public class YmtSupportToolsProvider implements ISupportToolsProvider {
    @Override
    public void showToast(final String errMsg) {
        ToastUtil.showInCenter(errMsg);
    }

    @Override
    public void showMessage(final String message) {
        ToastUtil.show(message);
    }

    @Override
    public int dpToPx(float v) {
        return DisplayUtil.dpToPx(v);
    }

    @Override
    public File compressFile(String path, int maxLength) {
        return PluginBitmapUtil.compressFile(path, maxLength);
    }

    @Override
    public boolean isUriPath(String path) {
        return FileUtils.isContentUri(path);
    }

    @Override
    public String formatMessageTime(final Context context, final long lastMessageTime) {
        // Despite the names, messageCalendar holds the current time and systemCalendar holds the
        // message time, so every comparison below is now minus message.
        final Calendar messageCalendar = Calendar.getInstance();
        messageCalendar.setTimeInMillis(System.currentTimeMillis());
        final Calendar systemCalendar = Calendar.getInstance();
        systemCalendar.setTimeInMillis(lastMessageTime);
        final DateFormat dateFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);
        //年份相同
        if (messageCalendar.get(Calendar.YEAR) == systemCalendar.get(Calendar.YEAR)) {
            //一天内
            if (messageCalendar.get(Calendar.DAY_OF_YEAR) == systemCalendar.get(Calendar.DAY_OF_YEAR)) {
                // Same year and same day of year gives only the time, for example 09:05.
                return dateFormat.format(new Date(lastMessageTime));
            }
            //昨天
            if ((messageCalendar.get(Calendar.DAY_OF_YEAR) - systemCalendar.get(Calendar.DAY_OF_YEAR)) == 1) {
                // A day-of-year gap of 1 puts a fixed string resource before the time. A gap of up
                // to 7, for example day 95 to day 100, shows TimeUtil's weekday and the time.
                // Larger gaps fall through to the full date.
                return context.getString(2131690682) + " " + dateFormat.format(new Date(lastMessageTime));
            } else if ((messageCalendar.get(Calendar.DAY_OF_YEAR) - systemCalendar.get(Calendar.DAY_OF_YEAR)) <= 7) {
                //一周内
                return TimeUtil.getWhatDay(lastMessageTime) + " " + dateFormat.format(new Date(lastMessageTime));
            }
        } else {
            //一天内
            if ((System.currentTimeMillis() - lastMessageTime) / 86400000L == 0) {
                // Across a year boundary, whole elapsed days are used instead: a message at 23:00
                // on 31 December read at 01:00 on 1 January is 2 hours old, which divides to 0
                // days.
                return context.getString(2131690682) + " " + dateFormat.format(new Date(lastMessageTime));
            }
            //一周内
            if (((System.currentTimeMillis() - lastMessageTime) / 86400000L) < 7) {
                // One to six whole elapsed days across the year boundary show the weekday and the
                // time.
                return TimeUtil.getWhatDay(lastMessageTime) + " " + dateFormat.format(new Date(lastMessageTime));
            }
        }

        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA);
        return format.format(new Date(lastMessageTime));
    }

    @Override
    public File getOriginFile(String photoPath) {
        return PluginBitmapUtil.compressFile(photoPath, 4);
    }

    @Override
    public InputStream openInputStream(String path) {
        return FileManager.getInstance().openInputStream(FileInput.newBuilder().setFile(new File(path)).setUri(Uri.parse(path)).build());
    }

    @Override
    public String formatFileSize(long fileSize) {
        // Below 1024, the raw count is shown with B, so 512 gives 512B.
        if (fileSize < 1024) {
            return fileSize + "B";
        }
        final String[] units = {"KB", "MB", "GB", "TB"};
        double value = fileSize;
        // Starts at -1 because any size reaching here is at least 1024, so the loop runs at least
        // once.
        int index = -1;
        // The index bound caps the unit at TB, so larger sizes stay in TB; 1536 bytes gives
        // 1.50KB.
        while (value >= 1024 && index < units.length - 1) {
            value /= 1024;
            index++;
        }
        return String.format(Locale.getDefault(), "%.2f%s", value, units[index]);
    }

    @Override
    public boolean isExternalStorageReady() {
        return FileStorageUtil.isExternalStorageAvailable();
    }

    @Override
    public int getMaxUploadSize() {
        return DisplayUtil.getScreenWidth();
    }
}
