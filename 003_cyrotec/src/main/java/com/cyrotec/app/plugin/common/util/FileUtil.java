/*
 * Copies files and directory trees, deletes trees, and hashes files with MD5. copyDirectory walks
 * its source, calling copyFile for each file and itself for each subdirectory, and stops at the
 * first failure. Both copy methods report failure by returning false and, on several failure
 * paths, by writing a reason into the shared static lastErrorMessage. deleteRecursively removes
 * children before their parent because File.delete only removes empty directories.
 */
package com.cyrotec.app.plugin.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;

public class FileUtil {

    /**
     * Shared across all calls and threads; each failure that sets it overwrites it, and it is
     * never cleared on success.
     */
    private static String lastErrorMessage = "";

    /**
     * 复制单个文件
     *
     * @param oldPath String 原文件路径
     * @param newPath String 复制后路径
     * @return boolean true=复制成功，false=复制失败
     */
    public static boolean copyFile(String oldPath, String newPath,
                                   boolean isReplace) {
        FileInputStream inStream = null;
        FileOutputStream fs = null;
        boolean result = false;
        File file = new File(oldPath);
        if (!file.exists()) {
            lastErrorMessage = "源文件：" + oldPath + "不存在！";
            return result;
        }
        if (!file.isFile()) {
            lastErrorMessage = "复制文件失败，源文件：" + oldPath + "不是一个文件！";
            return result;
        }
        File newFile = new File(newPath);
        if (newFile.exists()) {
            // With isReplace the existing target is deleted before copying; without it the copy is
            // refused.
            if (isReplace) {
                File oldFile = new File(newPath);
                oldFile.delete();
            } else {
                lastErrorMessage = "复制文件失败，目标文件：" + newPath + "已存在！";
                return result;
            }
        } else {
            // Missing parent directories are created. If that fails, the method returns false
            // without setting lastErrorMessage.
            if (!newFile.getParentFile().exists()) {
                if (!newFile.getParentFile().mkdirs()) {
                    return result;
                }
            }
        }
        try {
            inStream = new FileInputStream(file);
            fs = new FileOutputStream(newFile);
            byte[] buffer = new byte[1024];
            int updateSize;
            // Copies in 1 KB chunks, writing only the bytes actually read.
            while ((updateSize = inStream.read(buffer)) != -1) {
                fs.write(buffer, 0, updateSize);
            }
            // Set only after the whole loop. Any I/O exception leaves it false, and the finally
            // block still closes both streams.
            result = true;

        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        } finally {
            try {
                if (fs != null) {
                    fs.close();
                    fs = null;
                }
                if (inStream != null) {
                    inStream.close();
                    inStream = null;
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 复制整个文件夹的内容
     *
     * @param oldPath String 原文件路径
     * @param newPath String 复制后路径
     * @return boolean
     */
    public static boolean copyDirectory(String oldPath, String newPath,
                                        boolean isReplace) {
        boolean result = false;
        File file = new File(oldPath);
        if (!file.exists()) {
            lastErrorMessage = "复制目录失败：源目录" + oldPath + "不存在！";
            return result;
        }
        if (!file.isDirectory()) {
            lastErrorMessage = "复制目录失败：" + oldPath + "不是目录！";
            return result;
        }
        // A trailing separator lets children be joined by plain concatenation as newPath + name.
        if (!newPath.endsWith(File.separator)) {
            newPath = newPath + File.separator;
        }
        File newFile = new File(newPath);
        if (newFile.exists()) {
            if (!isReplace) {
                lastErrorMessage = "复制目录失败：目的目录" + newPath + "已存在！";
                return result;
            }
            File oldFile = new File(newPath);
            // File.delete removes a directory only when it is empty, so a non-empty target stays
            // and its files are overwritten one by one through copyFile's isReplace handling.
            oldFile.delete();
        } else {
            System.out.println("目的目录不存在，准备创建。。。");
            if (!newFile.mkdirs()) {
                System.out.println("复制目录失败：创建目的目录失败！");
                return result;
            }
        }
        File[] fileList = file.listFiles();
        boolean flag = true;
        File tempFile;
        // Entries that are neither files nor directories are skipped. The first failed child stops
        // the walk, and copies already made are left in place.
        for (int i = 0; i < fileList.length; i++) {
            tempFile = fileList[i];
            if (tempFile.isFile()) {
                flag = copyFile(tempFile.getAbsolutePath(), newPath
                        + tempFile.getName(), isReplace);
                if (!flag) {
                    break;
                }
            } else if (tempFile.isDirectory()) {
                flag = copyDirectory(tempFile.getAbsolutePath(), newPath
                        + tempFile.getName(), isReplace);
                if (!flag) {
                    break;
                }
            }
        }
        if (!flag) {
            lastErrorMessage = "复制目录" + oldPath + "至" + newPath + "失败！";
            return result;
        }
        return true;
    }

    /**
     * 删除整个文件夹
     */
    public static void deleteRecursively(File f) {
        if (f.isDirectory()) {
            String[] children = f.list();
            // Children go first because a directory must be empty for File.delete to remove it;
            // individual delete failures are ignored.
            for (String child : children) {
                File childFile = new File(f.getAbsolutePath() + File.separator
                        + child);
                if (childFile.isDirectory()) {
                    deleteRecursively(childFile);
                } else {
                    childFile.delete();
                }
            }
            f.delete();
        } else {

            f.delete();
        }
    }

    /***
     * 获取文件的MD5数据
     */
    public static String getFileMd5(File file) throws IOException {
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            // Maps the whole file read-only instead of streaming it.
            MappedByteBuffer byteBuffer = fileInputStream.getChannel()
                    .map(FileChannel.MapMode.READ_ONLY, 0, file.length());
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(byteBuffer);
            fileInputStream.close();
            // Signum 1 keeps the value positive. toString(16) drops leading zeros, so a digest
            // starting with byte 0x0a yields 31 hex characters instead of 32.
            BigInteger bi = new BigInteger(1, md5.digest());
            return bi.toString(16);
        } catch (Exception e) {
            try {
                if (fileInputStream != null)
                    fileInputStream.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            e.printStackTrace();
            // Any failure, including a missing file or an unavailable MD5 algorithm, is rethrown
            // as IOException after the stream is closed.
            throw new IOException("get file +" + file + "md5 err");
        }
    }

}
