/*
 * Copies the native libraries of a plugin apk into a data directory, one subfolder per CPU family,
 * then records the plugin as installed and tells the event listener on the main thread. extractSo
 * drives the work. It takes a monitor shared by all callers with the same apk path and asks
 * libPrefixFor whether the plugin needs extraction. It then walks the zip entries and hands each
 * match to extractEntry and writeStreamToFile. Only the OCR plugin passes that check, so for any
 * other plugin the call just makes the directory and returns without recording or notifying.
 */
package com.cyrotec.app.dynamicload.ymtinternal.core;

import android.os.Looper;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.dynamicload.PluginManager;
import com.cyrotec.app.dynamicload.ymtinternal.execption.InstallPluginException;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class CopySoBloc {
    /**
     * One monitor per apk path string. extractSo adds entries and nothing removes them, so a path
     * keeps the same lock for the life of the process.
     */
    private static final ConcurrentHashMap<String, Object> apkLocks = new ConcurrentHashMap<>();

    /**
     * Returns the zip entry prefix to extract, or null when nothing is extracted; only the OCR
     * plugin gets "lib/".
     */
    private static String libPrefixFor(String pluginName) {
        // 只有 OCR 插件需要提取 so
        if (!isOcrPlugin(pluginName)) return null;
        return "lib/";
    }

    /**
     * 记录已安装的插件并通知监听者，非主线程时切到主线程通知
     */
    private static synchronized void notifyInstalled(String pluginName) {
        // The plugin is added to the shared loadedPlugins set before the listener is called or the
        // call is posted.
        PluginHolder.getInstance().loadedPlugins.add(pluginName);
        // On the main thread the listener is called at once. From any other thread the call is
        // posted to the main handler, and notifyListener checks for a null listener again when it
        // runs.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (PluginManager.getInstance()
                    .getEventListener() != null) {
                PluginManager.getInstance()
                        .getEventListener()
                        .onPluginInstalled(pluginName);
            }
        } else {
            BaseYMTApp.getInstance()
                    .getMainHandler()
                    .post(() -> notifyListener(pluginName));
        }
    }

    /**
     * 提取so文件
     * 按 apk 路径加同步锁
     */
    public static void extractSo(String pluginName, String apkFile, String dataDir) throws InstallPluginException {
        // Get-or-create: if two threads miss at once, putIfAbsent lets only one object in and the
        // other thread adopts it, so both synchronize on the same monitor.
        Object lock = apkLocks.get(apkFile);
        if (lock == null) {
            Object existing = apkLocks.putIfAbsent(apkFile, lock = new Object());
            if (existing != null) lock = existing;
        }
        synchronized (lock) { //进程内加锁
            File destDir = new File(dataDir);
            // mkdir makes only the last level, so the parent of dataDir must already exist.
            if (!destDir.exists()) {
                destDir.mkdir();
            }
            String libPrefix = libPrefixFor(pluginName);  // null = 无需提取
            if (libPrefix != null) {
                try (ZipFile zipFile = new ZipFile(apkFile)) {
                    Enumeration entrys = zipFile.entries();
                    while (entrys.hasMoreElements()) {
                        ZipEntry entry = (ZipEntry) entrys.nextElement();
                        String entryName = entry.getName();
                        // Every entry under lib/ is taken, whatever its ABI folder. Paths
                        // containing "arm64-v8a" go to arm64-v8a and all others go to armeabi,
                        // keeping only the base name. So "lib/arm64-v8a/liba.so" becomes
                        // arm64-v8a/liba.so, and "lib/armeabi-v7a/liba.so" becomes
                        // armeabi/liba.so. Same-named files from different 32-bit folders
                        // overwrite each other in zip order.
                        if (entryName.startsWith(libPrefix)) {
                            String dirCpu = "armeabi";
                            if (isArm64Entry(entryName)) {
                                dirCpu = "arm64-v8a";
                            }
                            File dicpuCpu = new File(destDir, dirCpu);
                            if (!dicpuCpu.exists()) {
                                dicpuCpu.mkdir();
                            }
                            extractEntry(zipFile, entry, destDir, dirCpu + "/" + entryName.substring(entryName.lastIndexOf("/") + 1));
                        }
                    }
                    // Reached only after every entry is written; any failure skips the
                    // notification.
                    notifyInstalled(pluginName);

                } catch (Exception e) {
                    // Any failure is logged and rethrown as InstallPluginException with the cause
                    // kept; files already written stay on disk.
                    LocalLog.log(e, "com/ymt360/app/dynamicload/ymtinternal/core/CopySoBloc");
                    throw new InstallPluginException("解压so 失败 apkFile:" + apkFile, e);
                }
            }
        }
    }

    /**
     * Device ABI "armeabi" gives "armeabi-v7a/" for the OCR plugin and "armeabi/" otherwise; any
     * other ABI, such as "arm64-v8a", is used as is, giving "arm64-v8a/".
     */
    private static String getAbiDir(String pluginName) {
        String cpuArch = BaseYMTApp.getInstance().getAppInfoProvider().getCpuAbi();
        String dirCpu = "";
        if ("armeabi".equals(cpuArch)) {
            dirCpu = "com.cyrotec.app.mass.ocr".equals(pluginName) ? "armeabi-v7a" : "armeabi";
        } else {
            dirCpu = cpuArch;
        }
        dirCpu += "/";
        return dirCpu;
    }

    private static boolean isOcrPlugin(String pluginName) {
        return "com.cyrotec.app.mass.ocr".equals(pluginName);
    }

    private static boolean isArm64Entry(String entryName) {
        // Matches anywhere in the entry name, not just the folder part.
        return entryName.contains("arm64-v8a");
    }

    private static void notifyListener(String pluginName) {
        if (PluginManager.getInstance()
                .getEventListener() != null) {
            PluginManager.getInstance()
                    .getEventListener()
                    .onPluginInstalled(pluginName);
        }
    }

    /**
     * Creates or truncates destDir/fileName and copies in 8 KB chunks. Try-with-resources flushes
     * and closes the output, while the input stays open for the caller to close.
     */
    public static void writeStreamToFile(File destDir, String fileName, InputStream input) throws IOException {
        try (FileOutputStream fos = new FileOutputStream(new File(destDir, fileName)); BufferedOutputStream output = new BufferedOutputStream(fos)) {
            BufferedInputStream bufferedIs = new BufferedInputStream(input);
            byte[] buffer = new byte[1024 * 8];
            int length = 0;
            while (-1 != (length = bufferedIs.read(buffer, 0, buffer.length))) {
                output.write(buffer, 0, length);
            }
        }
    }

    /**
     * The entry stream is closed whether or not the copy succeeds.
     */
    public static void extractEntry(ZipFile zipFile, ZipEntry entry, File destDir, String fileName) throws IOException {
        try (InputStream input = zipFile.getInputStream(entry)) {
            writeStreamToFile(destDir, fileName, input);
        }
    }
}
