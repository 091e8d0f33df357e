/*
 * Builds and applies folder-level delta patches for APK archives and plugin folders. Archives are
 * unpacked into scratch folders beside the patch or output file, and the folders are then handed
 * to the mass.util PatchUtil and FolderDiffer helpers. Creating a patch unzips both APKs and diffs
 * the new tree against the old one into the patch path. Applying one unzips the old APK, patches
 * that folder in place and rezips it to the new APK path. Each step is timed through the dev-only
 * log, and scratch folders are removed afterwards.
 */
package com.cyrotec.app.lib.update.util;

import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.util.FileUtil;
import com.cyrotec.app.mass.util.FolderDiffer;
import com.cyrotec.app.mass.util.ZipUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.File;
import java.io.IOException;

/**
 * 增量更新工具类
 */
public class DeltaUpdateUtil {

    /**
     * Each APK gets its own scratch folder in the patch file's parent folder, so the two unpacked
     * trees never mix.
     */
    public static void generateApkPatch(String oldApkPath, String newApkPath, String patchPath) throws IOException, InterruptedException {

        File patchFile = new File(patchPath);
        File tempfloder_newapk = new File(patchFile.getParent() + File.separator + "YMTdiff_tempfloder_newapk");
        File tempfloder_oldapk = new File(patchFile.getParent() + File.separator + "YMTdiff_tempfloder_oldapk");

        // An existing folder from an earlier run is cleared so stale entries cannot leak into the
        // diff; a missing one is created.
        if (tempfloder_newapk.exists()) {
            FileUtil.deleteRecursively(tempfloder_newapk);
        } else {
            tempfloder_newapk.mkdir();
        }
        if (tempfloder_oldapk.exists()) {
            FileUtil.deleteRecursively(tempfloder_oldapk);
        } else {
            tempfloder_oldapk.mkdir();
        }

        LogUtil.logDevOnly("newapk unzip start");
        long start = System.currentTimeMillis();
        ZipUtil.unzipArchive(tempfloder_newapk.getAbsolutePath(), newApkPath);
        LogUtil.logDevOnly("newapk unzip end");
        LogUtil.logDevOnly("unzip 耗时:" + (System.currentTimeMillis() - start) + "ms");

        LogUtil.logDevOnly("newapk unzip start");
        start = System.currentTimeMillis();
        ZipUtil.unzipArchive(tempfloder_oldapk.getAbsolutePath(), oldApkPath);
        long unziplong = System.currentTimeMillis() - start;
        LogUtil.logDevOnly("newapk unzip end");
        LogUtil.logDevOnly("unzip 耗时:" + unziplong + "ms");

        // Fully qualified because this package has its own PatchUtil class with the same simple
        // name; the mass.util one is built on the patch path and passed to the folder differ.
        com.cyrotec.app.mass.util.PatchUtil differ = new com.cyrotec.app.mass.util.PatchUtil(patchPath);
        start = System.currentTimeMillis();
        // The new folder is passed first and the old one second; diffFolders keeps the same order.
        FolderDiffer.generatePatch(tempfloder_newapk.getAbsolutePath(), tempfloder_oldapk.getAbsolutePath(),
                differ);

        LogUtil.logDevOnly("diff 耗时:" + (System.currentTimeMillis() - start) + "ms");

        // Cleanup runs only after the diff returns; if an unzip or the diff throws, the scratch
        // folders are left on disk.
        if (tempfloder_newapk.exists()) {
            FileUtil.deleteRecursively(tempfloder_newapk);
        }

        if (tempfloder_oldapk.exists()) {
            FileUtil.deleteRecursively(tempfloder_oldapk);
        }
        tempfloder_oldapk.delete();
        tempfloder_newapk.delete();
        LogUtil.logDevOnly("删除临时文件夹");
    }

    /**
     * Runs the same diff as generateApkPatch on folders that are already unpacked, with no scratch
     * folders and no cleanup.
     */
    public static void diffFolders(String oldFolder, String newFolder, String patchPath) throws IOException, InterruptedException {
        com.cyrotec.app.mass.util.PatchUtil differ = new com.cyrotec.app.mass.util.PatchUtil(patchPath);
        long start = System.currentTimeMillis();
        FolderDiffer.generatePatch(newFolder, oldFolder,
                differ);
        LogUtil.logDevOnly("diff 耗时:" + (System.currentTimeMillis() - start) + "ms");
    }

    /**
     * Any file or folder at the output path is removed first. The old APK is unzipped into a
     * scratch folder, the patch is applied to that folder, and the folder is zipped to the output
     * path. Any failure removes the scratch folder and rethrows; a failure to remove it is only
     * logged.
     */
    public static void applyApkPatch(String oldApkPath, String newApkPath, String patchPath) throws Exception {
        File tempfloder_newapk = null;
        try {
            File newApkFile = new File(newApkPath);

            if (newApkFile.isDirectory()) {
                FileUtil.deleteRecursively(newApkFile);
            } else if (newApkFile.exists()) {
                newApkFile.delete();
            }

            // The scratch folder is created in the output file's parent folder, beside the APK
            // being built.
            tempfloder_newapk = new File(newApkFile.getParent() + File.separator + "YMTpatch_tempfloder_newapk");

            if (tempfloder_newapk.exists()) {
                FileUtil.deleteRecursively(tempfloder_newapk);
            } else {
                tempfloder_newapk.mkdirs();
            }

            long start = System.currentTimeMillis();

            ZipUtil.unzipArchive(tempfloder_newapk.getAbsolutePath(), oldApkPath);

            LogUtil.logDevOnly("unzip old apk 耗时:" + (System.currentTimeMillis() - start) + "ms");

            start = System.currentTimeMillis();

            // This inner handler removes the scratch folder before rethrowing. The outer handler
            // checks exists() again, so its cleanup is skipped when this one succeeded.
            try {
                com.cyrotec.app.mass.util.PatchUtil.applyPatch(tempfloder_newapk.getAbsolutePath(), patchPath);
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/lib/update/util/DeltaUpdateUtil");
                if (tempfloder_newapk.exists()) {
                    FileUtil.deleteRecursively(tempfloder_newapk);
                }
                tempfloder_newapk.delete();
                LogUtil.logDevOnly("删除临时文件夹");
                throw e;
            }

            LogUtil.logDevOnly("patch 耗时:" + (System.currentTimeMillis() - start) + "ms");


            start = System.currentTimeMillis();
            ZipUtil.zipDirectory(tempfloder_newapk.getAbsolutePath(), newApkPath);
            LogUtil.logDevOnly("rezip 耗时:" + (System.currentTimeMillis() - start) + "ms");

        } catch (Throwable e) {
            try {
                if (tempfloder_newapk != null && tempfloder_newapk.exists()) {
                    FileUtil.deleteRecursively(tempfloder_newapk);
                    tempfloder_newapk.delete();
                }
            } catch (Exception e1) {
                LocalLog.log(e1, "com/ymt360/app/lib/update/util/DeltaUpdateUtil");
                Trace.errorTraceDetail("YMTpatch_tempfloder_newapk no delete", e1.getMessage(), "com/ymt360/app/lib/update/util/DeltaUpdateUtil");
            }
            throw e;
        }

        // Reached only on success; a failure to remove the scratch folder here is logged, not
        // thrown, so the caller still sees the rebuilt APK as done.
        try {
            if (tempfloder_newapk.exists()) {
                FileUtil.deleteRecursively(tempfloder_newapk);
                tempfloder_newapk.delete();
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/lib/update/util/DeltaUpdateUtil");
            Trace.errorTraceDetail("YMTpatch_tempfloder_newapk no delete", e.getMessage(), "com/ymt360/app/lib/update/util/DeltaUpdateUtil");
        }
    }

    /**
     * The source plugin folder is copied into a plugin subfolder, but the patch is applied to
     * newPlugin itself, so entry names are resolved against newPlugin, not the subfolder.
     */
    public static void applyPatchToDir(String sourcePluginPath, String newPlugin, String patchFilePath) throws Exception {
        File newPluginFloder = new File(newPlugin);
        if (newPluginFloder.exists() && newPluginFloder.isDirectory()) {
            FileUtil.deleteRecursively(newPluginFloder);
        } else {
            newPluginFloder.mkdir();
        }
        // copyDirectory reports failure through its boolean result rather than an exception, so it
        // is turned into an IOException here.
        boolean result = FileUtil.copyDirectory(sourcePluginPath, newPlugin + File.separator + "plugin", true);
        if (!result) {
            throw new IOException("拷贝文件操作失败!请检查路径是否正确及是否空间充足");
        }
        long start = System.currentTimeMillis();
        com.cyrotec.app.mass.util.PatchUtil.applyPatch(newPlugin, patchFilePath);
        LogUtil.logDevOnly("patch 耗时:" + (System.currentTimeMillis() - start) + "ms");
    }
}
