/*
 * Unpacks an APK into a work folder beside it and packs that folder back into an APK, storing
 * entries whose names end in mp3 uncompressed and deflating the rest at level 9. processApk drives
 * the sequence: extractZip writes every entry under the target folder and rejects any whose
 * canonical path escapes it, the input is renamed to a -original backup, zipDirectory rebuilds the
 * archive through recursive addEntryToZip calls with names relative to the folder, and
 * deleteRecursive removes the folder. Each step works on the files the previous one left on disk,
 * so the order matters.
 */
package com.cyrotec.app.mass.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * 解压apk后重新压缩生成apk
 */
public class ZipUtil4Jar {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static void zipDirectory(String sourcePath, String zipFileName) throws Exception{
        if (PatchProxy.proxy(new Object[]{sourcePath, zipFileName}, null, changeQuickRedirect, true, 2852, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Opening the stream creates or truncates zipFileName before any entry is written.
        ZipOutputStream zipOutputStream = new ZipOutputStream(new FileOutputStream(zipFileName));
        // Level 9 is the strongest deflate setting and affects only entries written as DEFLATED.
        zipOutputStream.setLevel(9);
        File sourceFile = new File(sourcePath);
        // sourcePath must be an existing directory, since list() returns null otherwise; each
        // direct child starts an entry name relative to that folder.
        for (String fileName : sourceFile.list()) {
            addEntryToZip(sourceFile + File.separator, fileName, zipOutputStream);
        }
        File file = new File(zipFileName);
        zipOutputStream.finish();
        zipOutputStream.close();
        // The length is read after finish and close, so it covers the whole archive including its
        // central directory.
        long inputSize = file.length();
        LogUtil.logDevTagE("***压缩完毕*** output size: " + inputSize);
    }

    /**
     * Entry names are fileName alone, relative to basePath, so structure such as res/raw/a.mp3 is
     * kept inside the archive; a null stream makes the call do nothing.
     */
    private static void addEntryToZip(String basePath, String fileName, ZipOutputStream zipOutputStream) throws Exception {
        if (PatchProxy.proxy(new Object[]{basePath, fileName, zipOutputStream}, null, changeQuickRedirect, true, 2853, new Class[]{String.class, String.class, ZipOutputStream.class}, Void.TYPE).isSupported) {
            return;
        }
        if (zipOutputStream != null) {
            File file = new File(basePath + fileName);
            FileInputStream fileInputStream = null;
            FileInputStream tempInputStream = null;
            if (file.isFile()) {
                ZipEntry zipEntry = new ZipEntry(fileName);
                fileInputStream = new FileInputStream(file);
                try {
                    byte[] buffer = new byte[1024 * 4];
                    // The method is set before every entry because putNextEntry applies the
                    // stream's current method to an entry without its own; otherwise a file after
                    // an mp3 would also be STORED. The test matches any name ending in mp3, with
                    // or without a dot.
                    if (!zipEntry.getName().endsWith("mp3")) {
                        // 非mp3文件压缩存储，mp3文件不压缩
                        zipOutputStream.setMethod(ZipOutputStream.DEFLATED);
                    } else {
                        // STORED entries need their size and CRC before putNextEntry, so the file
                        // is read fully into memory once for the CRC and then read again through
                        // fileInputStream for the data.
                        zipOutputStream.setMethod(ZipOutputStream.STORED);
                        zipEntry.setSize(file.length());
                        // 设置CRC，STORED模式下必须要设置CRC
                        int bufferLength = (int) file.length();
                        // The int cast keeps this path to files under 2 GB.
                        byte[] bufferMP3 = new byte[bufferLength];
                        CRC32 crc32 = null;
                        tempInputStream = new FileInputStream(file); // 重新创建读取流
                        tempInputStream.read(bufferMP3);
                        crc32 = new CRC32();
                        crc32.update(bufferMP3); // crc校验
                        zipEntry.setCrc(crc32.getValue()); // 设置crc到zipEntry
                    }
                    // 生成下一个压缩节点
                    zipOutputStream.putNextEntry(zipEntry);
                    int length = 0;

                    // 读取内容字节
                    while ((length = fileInputStream.read(buffer)) != -1) {
                        // 写入到ZipOutputStream中
                        zipOutputStream.write(buffer, 0, length);
                    }

                    // 关闭当前被写入的ZipEntry，以便继续写入下一个ZipEntry
                    zipOutputStream.closeEntry();

                } catch (IOException e) {
                    // An IOException on one entry is logged and zipping moves on to the next file;
                    // the finally block still closes both input streams.
                    LocalLog.log(e);
                    e.printStackTrace();
                } finally {
                    if (fileInputStream != null) {
                        fileInputStream.close();
                    }
                    if (tempInputStream != null) {
                        tempInputStream.close();
                    }
                }

            } else {
                // 如果是文件夹
                String fileList[] = file.list();
                // An empty folder gets its own entry ending in the separator so it still appears
                // when the archive is extracted.
                if (fileList.length > 0) {
                    for (int i = 0; i < fileList.length; i++) {
                        // basePath stays fixed while fileName grows, for example res then
                        // res/layout, so nested entries keep names relative to the root.
                        addEntryToZip(basePath, fileName + File.separator + fileList[i], zipOutputStream);
                    }
                } else {
                    // 如果是空文件夹
                    zipOutputStream.putNextEntry(new ZipEntry(fileName + File.separator));
                    zipOutputStream.closeEntry();
                }
            }
        }
    }

    public static void unzipFile(String filePath, String targetFolder) throws IOException {
        if (PatchProxy.proxy(new Object[]{filePath, targetFolder}, null, changeQuickRedirect, true, 2854, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        extractZip(new File(filePath), targetFolder);
    }

    public static void extractZip(File zip, String targetFolder) throws IOException {
        if (PatchProxy.proxy(new Object[]{zip, targetFolder}, null, changeQuickRedirect, true, 2855, new Class[]{File.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The target folder is created if missing, and its canonical path below is the root every
        // entry must stay under.
        File dir = new File(targetFolder);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        ZipFile zipFile = new ZipFile(zip);
        ZipEntry entry;
        String entryName;
        String targetFileName;

        byte[] buffer = new byte[1024];
        int intLength = 0;
        InputStream inputStream = null;
        OutputStream fileOutputStream = null;
        File targetFile = null;
        String targetFolderPath = dir.getCanonicalPath();
        Enumeration<?> enumeration = zipFile.entries();

        while (enumeration.hasMoreElements()) {
            entry = (ZipEntry) enumeration.nextElement();
            entryName = entry.getName();

            // Asterisks in the combined path become slashes before the check, so an entry a*b.txt
            // is written as b.txt inside a folder a.
            targetFileName = (targetFolder + "/" + entryName).replaceAll("\\*", "/");
            // An entry such as ../x resolves outside the root and aborts extraction with an
            // IOException after closing the archive; files already written stay on disk.
            if (!isWithinFolder(targetFolderPath, new File(targetFileName))) {
                zipFile.close();
                throw new IOException("Zip entry is outside of the target folder: " + entryName);
            }
            inputStream = zipFile.getInputStream(entry);
            // A '/' is always present because the path was built as targetFolder + "/" +
            // entryName, so the cut never fails.
            File parent = new File(targetFileName.substring(0, targetFileName.lastIndexOf('/')));
            if (!parent.exists()) {
                parent.mkdirs();
            }
            targetFile = new File(targetFileName);
            // A folder entry like res/ ends with '/', so the parent cut gives the folder itself,
            // which was just created; isDirectory is then true and nothing is written.
            if (!targetFile.isDirectory()) {
                fileOutputStream = new FileOutputStream(targetFileName);
                while ((intLength = inputStream.read(buffer)) > 0) {
                    fileOutputStream.write(buffer, 0, intLength);
                }
                inputStream.close();
                fileOutputStream.close();
            }
        }
        // The logged size is the archive's, not the total of the extracted files.
        zipFile.close();
        File inFile = zip;
        long inputSize = inFile.length();
        LogUtil.logDevTagE("***解压完毕*** input size: " + inputSize);
    }

    /**
     * Compares canonical paths, so .. segments and symbolic links are resolved first. The
     * separator is added to the root so that /data/out2/f is not taken as inside /data/out, while
     * the root itself still counts.
     */
    private static boolean isWithinFolder(String folderPath, File file) throws IOException {
        String filePath = file.getCanonicalPath();
        String prefix = folderPath.endsWith(File.separator) ? folderPath : folderPath + File.separator;
        return filePath.equals(folderPath) || filePath.startsWith(prefix);
    }

    private static void deleteRecursive(File dir) throws IOException {
        if (PatchProxy.proxy(new Object[]{dir}, null, changeQuickRedirect, true, 2856, new Class[]{File.class}, Void.TYPE).isSupported) {
            return;
        }
        // Children are deleted first because File.delete removes a directory only when it is
        // empty.
        if (dir.isDirectory()) {
            File[] children = dir.listFiles();
            if (children != null && children.length > 0) {
                for (File child : children) {
                    deleteRecursive(child);
                }
            }
        }
        dir.delete();
    }

    public static void processApk(String[] args) throws Exception{
        if (PatchProxy.proxy(new Object[]{args}, null, changeQuickRedirect, true, 2857, new Class[]{String[].class}, Void.TYPE).isSupported) {
            return;
        }
        // args[0] is the input APK and an optional args[1] the output path; a missing or
        // nonexistent input is reported on stderr and nothing else happens.
        if (args == null || args.length <= 0) {
            System.err.println("apk路径为空");
            return;
        }
        String apkFilePath = args[0];
        File inFile = new File(apkFilePath);
        if (!inFile.exists()) {
            System.err.println("apk文件不存在：" + apkFilePath);
            return;
        }
        String dir = inFile.getParent();
        // 临时目录，用于压缩与解压
        String zipDir = dir + "/ymtMergeUnzipped";
        // 保存原始apk
        int apkIndex = inFile.getName().indexOf(".apk");
        // For example app.apk gives app-original.apk in the same folder; a name without .apk gets
        // -original.apk appended to the whole name.
        String originalApkFileName = dir + File.separator + (apkIndex >= 0 ? inFile.getName().substring(0, apkIndex) : inFile.getName()) + "-original.apk";
        // 生成的目标apk
        String outputApkFilePath = apkFilePath;
        // Without args[1] the rebuilt APK is written to the input path; the input is renamed to
        // the backup before zipping, so the new file takes its place.
        if(args.length > 1 && args[1] != null) {
            outputApkFilePath = args[1];
            File outputApkFile = new File(outputApkFilePath);
            try {
                // An existing output is deleted first; otherwise its parent folders are created so
                // the output stream can open it. Errors here are only logged.
                if (outputApkFile.exists()) {
                    outputApkFile.delete();
                } else {
                    File outputFolder = new File(outputApkFile.getParent());
                    outputFolder.mkdirs();
                }
                outputApkFilePath = outputApkFile.getAbsolutePath();
            } catch (Exception e) {
                LocalLog.log(e);
            }
        }
        // Extract, back up the input, rebuild, then delete the work folder, in that order; an
        // exception in any step is logged and the remaining steps are skipped, leaving the work
        // folder and backup as they are.
        try {
            //解压
            unzipFile(apkFilePath, zipDir);
            Thread.sleep(300);
            //备份原始apk
            inFile.renameTo(new File(originalApkFileName));
            //压缩
            zipDirectory(zipDir, outputApkFilePath);
            //删除缓存目录
            deleteRecursive(new File(zipDir));
        } catch (Exception e) {
            LocalLog.log(e);
            e.printStackTrace();
        }
    }
}
