/*
 * Zips a folder tree into an archive, copies an existing archive entry by entry into a new one,
 * and extracts an archive into a folder. zipDirectory opens one ZipOutputStream and hands each
 * top-level name to addToZip, which recurses through subfolders and names every entry relative to
 * the root. Extraction runs from unzipArchive, unzip and unzipFile into extractEntries, which
 * walks a ZipFile, creates parent folders and copies each file entry out. copyZipEntries reads a
 * ZipInputStream and writes each entry's data to a new ZipOutputStream.
 */
package com.cyrotec.app.mass.util;

import android.annotation.SuppressLint;

import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * 压缩，解压缩功能
 */
public class ZipUtil {
    /**
     * Writes the file or folder at path + srcFile. srcFile is both the entry name and the suffix
     * added to path, so path must end with a separator. A file becomes one entry and a folder
     * recurses once per child, giving names such as a/b.txt. An empty folder gets a single entry
     * such as a/ so that it survives extraction. A null stream makes the call do nothing.
     */
    private static void addToZip(String path, String srcFile,
                                 ZipOutputStream zipOut) throws Exception {

        if (zipOut == null) {
            return;
        }

        File file = new File(path + srcFile);
        if (file.isFile()) {
            ZipEntry zipEntry = new ZipEntry(srcFile);
            InputStream input = new FileInputStream(file);
            // The test matches any name ending in mp3, with or without a dot. The method is set on
            // the stream before every entry, so each entry gets its own choice instead of keeping
            // the previous entry's method.
            if (zipEntry.getName().endsWith("mp3")) {
                // mp3 entries are stored uncompressed, which requires size and CRC up front
                zipOut.setMethod(ZipOutputStream.STORED);
                zipEntry.setSize(file.length());
                FileInputStream in = null;
                try {
                    // Reads the whole file a second time just to compute the CRC. The entry data
                    // itself is written later from input.
                    byte[] bytes = new byte[(int) file.length()];
                    in = new FileInputStream(file);
                    in.read(bytes);
                    in.close();
                    in = null;
                    CRC32 crc32 = new CRC32();
                    crc32.update(bytes);
                    zipEntry.setCrc(crc32.getValue());
                } catch (IOException e) {
                    LocalLog.log(e, "com/ymt360/app/mass/util/ZipUtil");
                    e.printStackTrace();
                } finally {
                    if (in != null) {
                        in.close();
                    }
                }
            } else {
                zipOut.setMethod(ZipOutputStream.DEFLATED);
            }
            // For a STORED entry, the stream checks the size and CRC set above against the bytes
            // actually written when the entry is closed.
            zipOut.putNextEntry(zipEntry);

            int temp = 0;
            byte[] buffer = new byte[4096];

            while ((temp = input.read(buffer)) != -1) {
                zipOut.write(buffer, 0, temp);
            }
            input.close();
            zipOut.closeEntry();
        } else {
            String fileList[] = file.list();
            if (fileList.length <= 0) {
                ZipEntry zipEntry = new ZipEntry(srcFile + File.separator);
                zipOut.putNextEntry(zipEntry);
                zipOut.closeEntry();
            }
            for (int i = 0; i < fileList.length; i++) {
                addToZip(path, srcFile + File.separator + fileList[i], zipOut);
            }
        }
    }

    /**
     * Compress directory to zip file
     * @param dirName e.g. /sdcard/aimc  or /sdcard/myfile/
     * @param destZipPath e.g. /sdcard/aimc.apk
     * @throws Exception
     */
    public static void zipDirectory(String dirName, String destZipPath) throws Exception {
        // Entries are named relative to dirName, and the folder itself gets no entry. For example,
        // /sdcard/aimc holding x/y.png yields the entry x/y.png. BEST_SPEED favours speed over
        // size for deflated entries.
        ZipOutputStream zipOut = new ZipOutputStream(new FileOutputStream(destZipPath));
        zipOut.setLevel(Deflater.BEST_SPEED);

        File file = new File(dirName);
        for (String fileName : file.list()) {
            // File's string form drops a trailing slash, so adding the separator here gives
            // addToZip the prefix it needs, whichever way dirName was written.
            addToZip(file + File.separator, fileName, zipOut);
        }
        zipOut.finish(); // important
        zipOut.close();
    }

    @SuppressLint("infer")
    public static void copyZipEntries(String zipSrcPath, String zipDestPath) throws IOException {
        InputStream in = null;
        ZipInputStream zip = null;
        ZipOutputStream zipOut = null;
        try {
            in = new FileInputStream(zipSrcPath);
            zip = new ZipInputStream(new BufferedInputStream(in));

            ZipEntry ze;
            zipOut = new ZipOutputStream(new FileOutputStream(zipDestPath));
            byte buffer[] = new byte[4096];
            while ((ze = zip.getNextEntry()) != null) {
                LogUtil.logDevOnly("entry name " + ze.getName());
                LogUtil.logDevOnly("entry method " + ze.getMethod());
                // A compressed size of -1 lets the output stream work the size out itself. Keeping
                // the source value would make closing a re-deflated entry fail with a size
                // mismatch whenever the new compressed length differs.
                ze.setCompressedSize(-1);
                // putNextEntry closes the entry before it, so only the last entry needs the
                // closeEntry after the loop.
                zipOut.putNextEntry(ze);
                int count = 0;
                while ((count = zip.read(buffer)) != -1) {
                    zipOut.write(buffer, 0, count);
                }
            }

            zipOut.closeEntry();
            zip.closeEntry();
        } catch (IOException e) {
            LocalLog.log(e, "com/ymt360/app/mass/util/ZipUtil");
            e.printStackTrace();
            throw e;
        } finally {
            if (in != null) in.close();
            if (zip != null) zip.close();
            if (zipOut != null) zipOut.close();
        }
    }

    /**
     * Round-trips an APK: it extracts the file to a folder, waits 500 ms, then zips that folder
     * into a new archive.
     */
    public static void testUnzipAndRezip(String[] args) throws Exception {
        String unzippedDir = "/Users/devuser/Desktop/appMergeUnzipped";
        String apkPath = "/Users/devuser/Desktop/appMerge-release.apk";
        unzipFile(apkPath, unzippedDir);
        Thread.sleep(500);
        zipDirectory(unzippedDir, "/Users/devuser/Desktop/test/rezipped.apk");
    }

    /**
     * 将zip文件解压到目标目录
     *
     * @throws IOException
     */
    public static void unzipArchive(String aimZipDir, String souZipDir) throws IOException {
        unzipFile(souZipDir, aimZipDir);
    }


    /**
     * @param distFile  源文件
     * @param aimFolder 解压的目标目录
     * @throws IOException
     */
    public static void extractEntries(File distFile, String aimFolder) throws IOException {
        // The target folder is created first so that its canonical path can be compared with each
        // entry's output path.
        File folder = new File(aimFolder);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        ZipFile zf = new ZipFile(distFile);
        for (Enumeration<?> entries = zf.entries(); entries.hasMoreElements(); ) {
            ZipEntry entry = ((ZipEntry) entries.nextElement());
            String zipEntryName = entry.getName();
            InputStream in = zf.getInputStream(entry);
            // Output paths are built with / and every * in a name becomes /. For example, the
            // entry res*a.xml under out becomes out/res/a.xml.
            String outPath = (aimFolder + "/" + zipEntryName).replaceAll("\\*", "/");
            // 跳过解压到目标目录之外的条目
            if (!new File(outPath).getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator)) {
                in.close();
                continue;
            }
            // 判断路径是否存在,不存在则创建文件路径
            File file = new File(outPath.substring(0, outPath.lastIndexOf('/')));
            // Cutting at the last / gives the parent folder. For a folder entry such as res/, it
            // gives out/res, which is created here and then skipped by the directory check below.
            if (!file.exists())
                file.mkdirs();
            // 判断文件全路径是否为文件夹,若是文件夹则跳过，若不是文件夹进行文件的写入
            if (new File(outPath).isDirectory()) {
                continue;
            }

            LogUtil.logDevOnly(outPath + " : " + zipEntryName);
            OutputStream out = new FileOutputStream(outPath);
            byte[] buf1 = new byte[1024];
            int len;
            while ((len = in.read(buf1)) > 0) {
                out.write(buf1, 0, len);
            }

            in.close();
            out.close();
        }
        zf.close();
        LogUtil.logDevOnly("******************解压完毕********************");
    }

    /*
     * 解压zip格式压缩文件
     *
     * @param zipFilePath 压缩文件路径
     *
     * @param unzipFilePath 解压后的文件保存的路径
     * @throws IOException
     *
     * @throws ZipException
     */
    public static void unzipFile(String zipFilePath, String unzipFilePath) throws IOException {
        extractEntries(new File(zipFilePath), unzipFilePath);
    }

    @Override
    public void finalize() throws Throwable {}

    /**
     * Unzips the zip file into the folder, as unzipFile.
     */
    public static void unzip(String zipFilePath, String unzipFilePath) throws IOException {
        unzipFile(zipFilePath, unzipFilePath);
    }
}
