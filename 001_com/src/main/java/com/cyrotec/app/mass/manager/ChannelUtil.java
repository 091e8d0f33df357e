/*
 * Resolves the install channel string from several sources and caches it in the static channel
 * field. getChannel checks the cached field, then a channel file saved in app storage, then the
 * name of a META-INF entry in the APK; getDefaultChannel instead reads the channel from the APK
 * signature block. Both share the channel field, so whichever resolves first fixes the value the
 * other returns. A channel taken from clipboard text reaches the storage file and the field
 * through saveClipChannel.
 */
package com.cyrotec.app.mass.manager;

import android.content.ClipData;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.persistence.FileStorageUtil;
import com.cyrotec.app.persistence.StorageManager;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.tools.v2signature.V2Signature;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import rx.Observable;
import rx.schedulers.Schedulers;

public class ChannelUtil {
    /**
     * "FR_ERR_NOTSET" marks a failed lookup; being non-empty, it is cached like a real channel and
     * never resolved again.
     */
    public static volatile String channel;
    public static volatile String channelFolder = "channel";
    public static volatile String clipChannelFile = "clip_channel";

    public synchronized static String getChannel(Context context) {
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }
        // A stored clip channel is returned without being cached in channel, so the file is read
        // again on each call until something sets the field.
        String clipChannel = readClipChannel();
        if (!TextUtils.isEmpty(clipChannel)) {
            return clipChannel;
        }
        channel = "FR_ERR_NOTSET";
        String rawcha = readChannelFromZip(context, "ymtchannel");
        LogUtil.logDebug("ChannelUtil", rawcha);

        // E.g. entry "META-INF/ymtchannel_XM_01" splits into three parts, and the substring after
        // the first underscore gives "XM_01". With no matching entry, rawcha is "", the split has
        // one part and the error marker stays.
        String[] chasArray = rawcha.split("_");
        if (chasArray != null && chasArray.length >= 2) {
            //去掉第一个下划线之前的前缀
            channel = rawcha.substring(chasArray[0].length() + 1); //第一个下划线位置
        }
        System.out.println("---getChannel---" + channel);
        return channel;
    }

    private synchronized static String loadChannelFromSignature(Context context) {
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }
        channel = "FR_ERR_NOTSET";
        try {
            if (V2Signature.getInstance().getLogger() == null) {
                V2Signature.getInstance().setLogger(LogUtil::logVerbose);
            }
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            if (applicationInfo != null) {
                String rawPath = applicationInfo.sourceDir;
                // The signature-block value replaces the error marker only when non-empty.
                String s = V2Signature.getInstance().readChannel(new File(rawPath));
                if (!TextUtils.isEmpty(s)) {
                    channel = s;
                }
            }
        } catch (Throwable e) {
            LocalLog.log(e, "com/ymt360/app/mass/manager/ChannelUtil");
            e.printStackTrace();
        }
        LogUtil.logVerbose("ChannelUtil", ("---getChannel---" + channel));
        return channel;
    }


    public static String readClipChannel() {
        try {
            byte[] bytes = FileStorageUtil.readFileToBytes(
                    StorageManager.getInstance().getFile(channelFolder, clipChannelFile));
            // Returns "" when the file cannot be read, which getChannel treats as no clip channel.
            return new String(bytes, "utf-8");
        } catch (IOException e) {
            LocalLog.log(e, "com/ymt360/app/mass/manager/ChannelUtil");
            e.printStackTrace();
        }

        return "";
    }

    private static String readChannelFromZip(Context context, String toRead) {
        ZipFile zipfile = null;
        String contentChannel = "";
        try {
            String rawPath = context.getApplicationInfo().sourceDir;
            zipfile = new ZipFile(rawPath);
            Enumeration<? extends ZipEntry> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String name = entry.getName();
                // Keeps the full name of the first entry with the prefix, "META-INF/" included;
                // the result is "" if none matches or the APK cannot be opened.
                if (name.startsWith("META-INF/" + toRead)) {
                    contentChannel = name;
                    break;
                }
            }
        } catch (IOException e) {
            LocalLog.log(e, "com/ymt360/app/mass/manager/ChannelUtil");
            e.printStackTrace();
        } finally {
            try {
                if (zipfile != null) {
                    zipfile.close();
                }
            } catch (IOException e) {
                LocalLog.log(e, "com/ymt360/app/mass/manager/ChannelUtil");
                e.printStackTrace();
            }
        }
        return contentChannel;
    }

    /**
     * 获取友盟渠道号
     */

    public static String getUmengChannel(Context context) {
        String umengChannal;
        umengChannal = readChannelFromZip(context, "Uchannel");
        LogUtil.logDebug("ChannelUtil", umengChannal);
        // Same parsing as getChannel, but the result is not cached and too few parts give
        // "FR_ERR_NOTSET" directly.
        String[] umengChasArray = umengChannal.split("_");
        if (umengChasArray != null && umengChasArray.length >= 2) {
            umengChannal = umengChannal.substring(umengChasArray[0].length() + 1);
        } else {
            umengChannal = "FR_ERR_NOTSET";
        }
        System.out.println("---UmengChannal---" + umengChannal);
        return umengChannal;
    }


    public static String getDefaultChannel() {
        return loadChannelFromSignature(BaseYMTApp.getInstance());
    }

    /**
     * 从剪切板读取渠道号
     */
    private static void parseClipChannel(ClipData clipBoardData) {
        if (null == clipBoardData) {
            return;
        }
        // Checks at most the first 10 clip items and stops at the first match.
        for (int i = 0; i < 10 && i < clipBoardData.getItemCount(); i++) {
            String clipboardContent = "";
            ClipData.Item item = clipBoardData.getItemAt(i);
            if (item != null && item.getText() != null) {
                clipboardContent = item.getText().toString();
            }
            LogUtil.logArrow("channel from clip : ", clipboardContent != null ? clipboardContent : "");
            // Needs exactly three underscore-separated groups of uppercase letters or digits, of
            // 1-2, 1-5 and 1-240 characters; e.g. "CHA:AB_123_XYZ9" has its prefix stripped and
            // "AB_123_XYZ9" is saved.
            if (!TextUtils.isEmpty(clipboardContent) && clipboardContent.matches("CHA:[A-Z0-9]{1,2}_[A-Z0-9]{1,5}_[A-Z0-9]{1,240}")) {
                try {
                    clipboardContent = clipboardContent.replaceFirst("CHA:", "");
                    LogUtil.logArrow("channel from clip : ", clipboardContent);

                    saveClipChannel(clipboardContent);
                    break;
                } catch (Exception e) {
                    LocalLog.log(e, "com/ymt360/app/mass/manager/ChannelUtil");
                    e.printStackTrace();
                }
            }
        }
    }

    public static void checkClipboardChannel() {

        // Runs only in the main process.
        if (!BaseYMTApp.getInstance().getProcessInfoProvider().isMainProcess()) {
            return;
        }

        // The lookup runs on the io scheduler, off the caller's thread.
        Observable.just(0).subscribeOn(Schedulers.io())
                .doOnNext(integer -> reportChannel(integer)).subscribe();

    }

    private static void reportChannel(Integer integer) {
        // Hands the signature-block channel to the user info provider.
        BaseYMTApp.getInstance().getUserInfoProvider().setChannel(getDefaultChannel());
    }

    public static void saveClipChannel(String clipboardContent) {
        // The field is set before the write, so the new channel applies in this process even if
        // persisting fails.
        channel = clipboardContent;
        try {
            FileStorageUtil.writeBytes(StorageManager.getInstance().getFile(channelFolder, clipChannelFile), clipboardContent.getBytes("utf-8"));
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/manager/ChannelUtil");
            Trace.errorTraceDetail("saveClipChannel", e.getMessage(), "com/ymt360/app/mass/manager/ChannelUtil");
        }
    }
}
