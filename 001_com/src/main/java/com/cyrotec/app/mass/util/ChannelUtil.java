/*
 * Finds the app's distribution channel name. It uses a value cached in memory or saved from the
 * clipboard, and otherwise the name of an APK META-INF entry with a given prefix.
 * parseChannelFromClip checks clipboard text against a fixed pattern and, on a match, hands it to
 * saveClipChannel. That method sets the static channel and writes it to a config file that
 * loadClipChannel reads back. resolveChannel checks those sources in order and caches the
 * APK-derived result in channel. getUmengChannel uses the same entry parsing with a different
 * prefix and caches nothing.
 */
package com.cyrotec.app.mass.util;

import android.content.ClipData;
import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.manager.StorageManager;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.persistence.FileStorageUtil;
import com.cyrotec.app.util.LogUtil;
import com.cyrotec.app.util.Trace;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelUtil {

    /**
     * Shared in-memory cache, set by saveClipChannel or by the APK scan in resolveChannel. It is
     * volatile so that writes on one thread are seen by readers on another.
     */
    public static volatile String channel;
    public static ChangeQuickRedirect changeQuickRedirect;

    //获取渠道：先取剪贴板保存的渠道，否则从APK的META-INF条目中解析
    public static String getChannel() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2612, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return resolveChannel(YMTApp.getContext());
    }

    /**
     * Lookup order: the cached channel, then the saved clipboard channel, then the APK scan. A
     * clipboard value found here is returned but not cached, so each call reads the file again
     * until something sets channel.
     */
    public static String resolveChannel(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2613, new Class[]{Context.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else if (!TextUtils.isEmpty(channel)) {
            return channel;
        } else {
            String clipChannel = loadClipChannel();
            if (!TextUtils.isEmpty(clipChannel)) {
                return clipChannel;
            }

            // This fallback is cached after scanning. It stays when no entry is found or the name
            // has no underscore, and later calls return it without rescanning.
            String resolved = "FR_ERR_NOTSET";
            String msg = findMetaInfEntry(context, "ymtchannel");
            LogUtil.logInfo(msg);
            // The entry name is split on underscores and everything after the first one is kept.
            // For example, META-INF/ymtchannel_AB_12 yields AB_12. No match gives an empty name,
            // whose split has length 1.
            String[] split = msg.split("_");
            if (split != null && split.length >= 2)
                resolved = msg.substring(split[0].length() + 1);
            channel = resolved;
            System.out.println("---getChannel---" + resolved);
            return resolved;
        }
    }

    /**
     * Same parsing as the APK fallback, using the Uchannel prefix. Nothing is cached, so each call
     * reopens the APK.
     */
    public static String getUmengChannel(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2614, new Class[]{Context.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String umengChannal = "FR_ERR_NOTSET";
        String msg = findMetaInfEntry(context, "Uchannel");
        LogUtil.logInfo(msg);
        String[] split = msg.split("_");
        if (split != null && split.length >= 2)
            umengChannal = msg.substring(split[0].length() + 1);
        System.out.println("---UmengChannal---" + umengChannal);
        return umengChannal;
    }

    /**
     * Scans the installed APK's zip entries and returns the first name starting with META-INF/
     * plus the prefix. It returns an empty string when no entry matches or reading fails.
     */
    private static String findMetaInfEntry(Context context, String channelPrefix) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context,channelPrefix}, null, changeQuickRedirect, true, 2615, new Class[]{Context.class,String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        ZipFile apkZip = null;
        try {
            String apkZipPath = context.getApplicationInfo().sourceDir;
            apkZip = new ZipFile(apkZipPath);
            Enumeration<? extends ZipEntry> entries = apkZip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry ze = entries.nextElement();
                String entryName = ze.getName();
                if (entryName.startsWith("META-INF/" + channelPrefix))
                    return entryName;
            }
        } catch (IOException e) {
            LocalLog.log(e);
            e.printStackTrace();
        } finally {
            // The finally block closes the zip on every path, including the early return from
            // inside the loop.
            if (apkZip != null) {
                try {
                    apkZip.close();
                } catch (IOException e) {
                    LocalLog.log(e);
                    e.printStackTrace();
                }
            }
        }
        return "";
    }

    /**
     * Name passed to StorageManager.getConfigDir to locate the saved clipboard channel.
     */
    public static volatile String CLIP_CHANNEL_FILE = "clip_channel";

    public static void saveClipChannel(String channel) {
        if (PatchProxy.proxy(new Object[]{channel}, null, changeQuickRedirect, true, 2616, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The in-memory value is set before the write, so it takes effect for this process even if
        // saving to disk fails.
        ChannelUtil.channel = channel;
        try {
            FileStorageUtil.writeBytes(StorageManager.getInstance().getConfigDir(CLIP_CHANNEL_FILE), channel.getBytes("utf-8"));
        } catch (Exception e) {
            LocalLog.log(e);
            Trace.logErrorPair("saveClipChannel", e.getMessage());
        }
    }

    public static String loadClipChannel() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2617, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        try {
            // Decoded as UTF-8, the same charset saveClipChannel writes with. An IOException gives
            // an empty string, which resolveChannel treats as no saved channel.
            byte[] arr = FileStorageUtil.readFileToBytes(StorageManager.getInstance().getConfigDir(CLIP_CHANNEL_FILE));
            return new String(arr, "utf-8");
        } catch (IOException e) {
            LocalLog.log(e);
            e.printStackTrace();
        }
        return "";
    }

    public static void parseChannelFromClip(ClipData clipData) {
        if (PatchProxy.proxy(new Object[]{clipData}, null, changeQuickRedirect, true, 2618, new Class[]{ClipData.class}, Void.TYPE).isSupported) {
            return;
        }
        if (clipData == null) return;
        // Only the first 10 clip items are examined. Empty or non-text items are skipped.
        for (int i = 0; i < 10 && i < clipData.getItemCount(); i++) {
            ClipData.Item item = clipData.getItemAt(i);
            String sku_to_add = "";
            if (item != null && item.getText() != null) {
                sku_to_add = item.getText().toString();
            }
            sku_to_add = (sku_to_add != null ? sku_to_add : "");
            LogUtil.logMapping("channel from clip : ", sku_to_add);

            if (TextUtils.isEmpty(sku_to_add)) continue;

            // The whole text must match: CHA: followed by three underscore-separated groups of
            // uppercase letters or digits, with lengths 1–2, 1–5 and 1–240. For example,
            // CHA:AB_12345_X9 saves AB_12345_X9.
            if (sku_to_add.matches("CHA:[A-Z0-9]{1,2}_[A-Z0-9]{1,5}_[A-Z0-9]{1,240}")) {
                try {
                    String channel = sku_to_add.replaceFirst("CHA:", "");
                    LogUtil.logMapping("channel from clip : ", channel);
                    saveClipChannel(channel);
                    // The first matching item wins, and later items are ignored.
                    return;
                } catch (Exception e) {
                    LocalLog.log(e);
                    e.printStackTrace();
                }
            }
        }
    }
}
