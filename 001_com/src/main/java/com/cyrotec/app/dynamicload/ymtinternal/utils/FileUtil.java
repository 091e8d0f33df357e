/*
 * Copies, deletes and reads files, and unpacks native libraries from an apk's zip entries.
 * copyFile opens the source and hands it to copyToFile, which does the FileChannel transfer and
 * closes it; copyDirectory recurses and calls copyFile for each file. Most failures are logged
 * through LocalLog and reported as a false result or simply ended, not thrown; readStreamToString
 * is the exception and lets IOException reach its caller.
 */
package com.cyrotec.app.dynamicload.ymtinternal.utils;

import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.channels.FileChannel;

public class FileUtil {


    /**
     * Takes ownership of inputStream: it is closed in the finally block along with both channels
     * and the output stream, whether the copy succeeds or not. The whole source, from position 0
     * to its current size, goes in a single transferTo call, and any exception during setup or
     * transfer makes the result false.
     */
    public static boolean copyToFile(FileInputStream inputStream, String outFilePath) {

        boolean result = true;
        FileOutputStream outputStream = null;
        FileChannel fileOutputChannel = null;
        FileChannel fileInputChannel = null;
        try {
            File outFile = new File(outFilePath);
            // Parent directories are created first so that opening the output does not fail on a
            // missing path; an existing output file is truncated when FileOutputStream opens it.
            outFile.getParentFile().mkdirs();
            outFile.createNewFile();
            outputStream = new FileOutputStream(outFile);
            fileInputChannel = inputStream.getChannel();
            fileOutputChannel = outputStream.getChannel();
            fileInputChannel.transferTo(0, fileInputChannel.size(), fileOutputChannel);

        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/dynamicload/ymtinternal/utils/FileUtil");
            e.printStackTrace();
            result = false;
        } finally {

            if (fileOutputChannel != null) {
                try {
                    fileOutputChannel.close();
                } catch (IOException e) {
                    LocalLog.log(e, "com/ymt360/app/dynamicload/ymtinternal/utils/FileUtil");
                }
            }

            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    LocalLog.log(e, "com/ymt360/app/dynamicload/ymtinternal/utils/FileUtil");
                }
            }

            if (fileInputChannel != null) {
                try {
                    fileInputChannel.close();
                } catch (IOException e) {
                    LocalLog.log(e, "com/ymt360/app/dynamicload/ymtinternal/utils/FileUtil");
                }
            }

            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    LocalLog.log(e, "com/ymt360/app/dynamicload/ymtinternal/utils/FileUtil");
                }
            }

        }
        return result;
    }


    /**
     * 将一个文件的拷贝至指定的文件路径
     *
     * @param inFile  输入文件
     * @param outPath 输出路径
     */
    public static boolean copyFile(String inFile, String outPath) {
        boolean success;
        try {
            // The stream opened here is closed by copyToFile; only a source that cannot be opened
            // is caught here, giving false.
            success = copyToFile(new FileInputStream(new File(inFile)), outPath);
        } catch (FileNotFoundException e) {
            LocalLog.log(e, "com/ymt360/app/dynamicload/ymtinternal/utils/FileUtil");
            e.printStackTrace();
            success = false;
        }
        return success;
    }

    /**
     * Deletes depth-first because File.delete fails on a non-empty directory. The result reflects
     * only the final delete of file itself; a child that cannot be deleted leaves the directory
     * non-empty, so that last delete then returns false.
     */
    public static boolean deleteRecursively(File file) {
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null && files.length > 0) {
                for (File f : files) {
                    deleteRecursively(f);
                }
            }
        }
        return file.delete();
    }

    // 删除此文件夹下的直接子项（非空的子文件夹不会被删除）
    public static boolean deleteChildren(File file) {

        // listFiles gives null when file is not a directory, so nothing is deleted then.
        File[] files = file.listFiles();
        if (files != null && files.length > 0) {
            for (File f : files) {
                f.delete();
            }
        }
        // The result is true even when some deletes fail.
        return true;
    }


    /**
     * The suffix match is case-sensitive: "demo.apk" gives "demo", while "demo.APK" is returned
     * unchanged.
     */
    public static String stripApkSuffix(String fileName) {
        if (!fileName.endsWith(".apk")) {
            return fileName;
        }
        return fileName.substring(0, fileName.length() - ".apk".length());
    }


    /**
     * @param in InputStream
     * @return File内容
     * @throws IOException
     */
    public static String readStreamToString(InputStream in) throws IOException {
        // Uses the platform default charset. readLine drops line terminators and nothing is put
        // between lines, so a stream holding "a\nb" yields "ab".
        InputStreamReader reader = new InputStreamReader(in);
        BufferedReader bufferedReader = new BufferedReader(reader);
        try {
            StringBuilder s = new StringBuilder();
            String strLine;
            while ((strLine = bufferedReader.readLine()) != null) {
                s.append(strLine);
            }
            return s.toString();
        } finally {
            // Closing the buffered reader also closes the underlying reader and in, so the
            // caller's stream is closed on return or failure.
            bufferedReader.close();
            reader.close();
        }
    }

    /**
     * Copies a directory tree. Existing files are replaced only when overwrite is set.
     */
    public static boolean copyDirectory(String source, String target, boolean overwrite) {
        File from = new File(source);
        File to = new File(target);
        // A source that is missing or not a directory gives false, and no target directory is
        // created.
        if (!from.isDirectory()) {
            return false;
        }
        to.mkdirs();
        boolean ok = true;
        File[] children = from.listFiles();
        if (children != null) {
            for (File child : children) {
                File dest = new File(to, child.getName());
                if (child.isDirectory()) {
                    // The &= lets one failing child make the whole result false while the
                    // remaining children are still copied.
                    ok &= copyDirectory(child.getAbsolutePath(), dest.getAbsolutePath(), overwrite);
                } else if (overwrite || !dest.exists()) {
                    ok &= copyFile(child.getAbsolutePath(), dest.getAbsolutePath());
                }
            }
        }
        return ok;
    }

    /**
     * Extracts the native libraries (lib/<abi>/*.so) of an apk into soDir/<abi>/. A missing apk
     * extracts nothing.
     */
    public static void copySoFiles(String apkPath, File soDir) {
        if (apkPath == null || !new File(apkPath).exists()) {
            return;
        }
        java.util.zip.ZipFile zip = null;
        try {
            zip = new java.util.zip.ZipFile(apkPath);
            java.util.Enumeration<? extends java.util.zip.ZipEntry> entries = zip.entries();
            byte[] buffer = new byte[8192];
            while (entries.hasMoreElements()) {
                java.util.zip.ZipEntry entry = entries.nextElement();
                String name = entry.getName();
                // Only regular entries under lib/ ending in .so are extracted; names containing
                // ".." are skipped. Example: "lib/arm64-v8a/libx.so" becomes
                // soDir/arm64-v8a/libx.so.
                if (entry.isDirectory() || !name.startsWith("lib/") || !name.endsWith(".so") || name.contains("..")) {
                    continue;
                }
                File out = new File(soDir, name.substring("lib/".length()));
                out.getParentFile().mkdirs();
                // The 8192-byte buffer is reused for every entry; each entry's streams are closed
                // before the next entry is read.
                InputStream in = zip.getInputStream(entry);
                FileOutputStream os = new FileOutputStream(out);
                try {
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        os.write(buffer, 0, n);
                    }
                } finally {
                    in.close();
                    os.close();
                }
            }
        } catch (IOException e) {
            LocalLog.log(e, "com/ymt360/app/dynamicload/ymtinternal/utils/FileUtil");
        } finally {
            if (zip != null) {
                try {
                    zip.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
