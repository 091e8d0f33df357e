/*
 * Static helpers for files on Android: they copy files and directory trees, delete through a
 * rename, read text from files or raw resources, hash a file with MD5, and turn a content Uri into
 * a readable image path. copyDirectory recurses through copyFile. deleteRecursively and
 * clearDirectory both end in deleteFile. getImagePathFromUri falls back to copyUriToCache, which
 * builds a target from getFileNameFromUri and getImageCacheDir and fills it with copyUriToFile. No
 * state is kept between calls, and most failures are logged and returned as false or null;
 * getFileMd5 is the one that throws.
 */
package com.cyrotec.app.mass.util;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.huawei.hms.framework.common.IoUtils;
import com.tencent.mars.xlog.Log;
import com.cyrotec.app.image.ImageConstants;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;

public class FileUtil {
    /**
     * Copies the tree depth-first and stops at the first child that fails. The result is that
     * child's result, so an empty source directory returns true.
     */
    public static boolean copyDirectory(String sourceDir, String targetDir, boolean cover) {
        File file = new File(sourceDir);
        if (!file.exists()) {
            return false;
        }
        if (!file.isDirectory()) {
            return false;
        }
        // Child paths are built as targetDir plus the child name, so the trailing separator is
        // needed to join them. For example, "/out" becomes "/out/", and child "a.txt" maps to
        // "/out/a.txt".
        if (!targetDir.endsWith(File.separator)) {
            targetDir += File.separator;
        }
        File targetFile = new File(targetDir);
        if (targetFile.exists()) {
            // When cover is false, an existing target aborts the whole copy before any file is
            // read.
            if (cover) {
                new File(targetDir).delete();
            } else {
                return false;
            }
        } else {
            System.out.println("\u76ee\u7684\u76ee\u5f55\u4e0d\u5b58\u5728\uff0c\u51c6\u5907\u521b\u5efa\u3002\u3002\u3002");
            if (!targetFile.mkdirs()) {
                System.out.println("\u590d\u5236\u76ee\u5f55\u5931\u8d25\uff1a\u521b\u5efa\u76ee\u7684\u76ee\u5f55\u5931\u8d25\uff01");
                return false;
            }
        }
        boolean flag = true;
        File[] files = file.listFiles();
        if (null != files && files.length > 0) {
            // Entries that are neither plain files nor directories are skipped and leave flag
            // unchanged.
            for (int i = 0; i < files.length; i++) {
                if (files[i].isFile()) {
                    File sourceFile = files[i];
                    flag = copyFile(sourceFile.getAbsolutePath(), targetDir + files[i].getName(), cover);
                    if (!flag)
                        break;
                } else if (files[i].isDirectory()) {
                    String dir1 = files[i].getAbsolutePath();
                    String dir2 = targetDir + (files[i].getName());
                    // The recursive call passes the same cover flag, so nested targets follow the
                    // same overwrite rule as the top level.
                    flag = copyDirectory(dir1, dir2, cover);
                    if (!flag)
                        break;
                }
            }
        }
        return flag;
    }

    /**
     * Returns true only when every byte has been written. A missing source, a source that is not a
     * file, an existing destination with cover false, a parent that cannot be created, or an I/O
     * error all return false.
     */
    public static boolean copyFile(String srcFileName, String destFileName, boolean cover) {
        File srcFile = new File(srcFileName);
        if (!srcFile.exists()) {
            return false;
        }
        else if (!srcFile.isFile()) {
            return false;
        }
        File destFile = new File(destFileName);
        if (destFile.exists()) {
            if (cover) {
                // The old destination is removed first, so the stream below writes a fresh file
                // instead of mixing with old content.
                new File(destFileName).delete();
            } else {
                return false;
            }
        }
        else {
            // Parent directories are created only on the path where the destination did not exist
            // yet.
            if (!destFile.getParentFile().exists()) {
                if (!destFile.getParentFile().mkdirs()) {
                    return false;
                }
            }
        }
        int byteread = 0;
        InputStream in = null;
        OutputStream out = null;
        try {
            try {
                in = new FileInputStream(srcFile);
                out = new FileOutputStream(destFile);
                byte[] buffer = new byte[1024];
                // The source is copied in 1024-byte chunks, and only the bytes actually read are
                // written each time. For example, a 2500-byte file is written as 1024, 1024 and
                // then 452 bytes.
                while ((byteread = in.read(buffer)) != -1) {
                    out.write(buffer, 0, byteread);
                }
                return true;
            } catch (FileNotFoundException e) {
                LocalLog.log(e, "com/ymt360/app/mass/util/FileUtil");
            } catch (IOException e) {
                LocalLog.log(e, "com/ymt360/app/mass/util/FileUtil");
            }
            return false;
        } finally {
            try {
                if (out != null)
                    out.close();
            } catch (IOException e) {
                LocalLog.log(e, "com/ymt360/app/mass/util/FileUtil");
                e.printStackTrace();
            }
            try {
                if (null != in)
                    in.close();
            } catch (IOException e) {
                LocalLog.log(e, "com/ymt360/app/mass/util/FileUtil");
                e.printStackTrace();
            }
        }
    }

    /**
     * Children are removed before their parent so that the directory is empty when deleteFile
     * reaches it. If listFiles gives null, for example when the directory can't be read, only the
     * directory itself is tried.
     */
    public static void deleteRecursively(File dir) {
        if (dir.isDirectory()) {
            File[] children = dir.listFiles();
            if (children == null) {
                deleteFile(dir);
                return;
            }
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteRecursively(child);
                } else {
                    deleteFile(child);
                }
            }
            deleteFile(dir);
        } else {
            deleteFile(dir);
        }
    }

    /**
     * Returns the result of deleting the renamed path. If the rename fails, that path does not
     * exist, so the result is false and the original file stays in place.
     */
    public static boolean deleteFile(File file) {
        if (file != null) {
            // Rename to a unique name in the same folder, then delete the renamed file
            String fileName = file.getParent() + File.separator + System.currentTimeMillis();
            File to = new File(fileName);
            file.renameTo(to);
            return to.delete();
        }
        return false;
    }

    /**
     * Keeps the leading slash of the last segment. For example, the path "/media/photo.jpg" gives
     * "/photo.jpg". Returns null for a null Uri, an empty path, or a path with no slash.
     */
    public static String getFileNameFromUri(Uri uri) {
        if (uri == null) {
            return null;
        }
        String name = null;
        String path = uri.getPath();
        if (!TextUtils.isEmpty(path)) {
            int lastIndex = path.lastIndexOf('/');
            if (lastIndex != -1)
                name = path.substring(lastIndex);
        }
        return name;
    }

    /**
     * The cached copy is named after the Uri's last path segment. The method returns an absolute
     * path only if that file exists after the copy, and returns null otherwise.
     */
    public static String copyUriToCache(Uri uri, Context activity) {
        String name = getFileNameFromUri(uri);
        if (!TextUtils.isEmpty(name)) {
            File file = new File(getImageCacheDir() + File.separator + name);
            copyUriToFile(activity, uri, file);
            // When the content stream was null, nothing is written, so an older file with the same
            // name can still make this check true.
            return file.exists() ? file.getAbsolutePath() : null;
        }
        return null;
    }

    /**
     * Does not throw: on any failure the partial target is deleted and a trace is recorded. A null
     * input stream returns without touching the target.
     */
    public static void copyUriToFile(Context activity, Uri uri, File file) {
        try {
            InputStream inputStream = activity.getContentResolver().openInputStream(uri);
            if (inputStream == null) {
                return;
            }
            try {
                OutputStream outputStream = new FileOutputStream(file);
                try {
                    IoUtils.copy(inputStream, outputStream);
                } finally {
                    outputStream.close();
                }
            } finally {
                inputStream.close();
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/util/FileUtil");
            e.printStackTrace();
            file.delete();
            if (uri != null) {
                Trace.warnTraceDetail("ImageFileError", "copyError=" + uri.toString() + "-file=" + file,
                        "com/ymt360/app/mass/util/FileUtil");
            }
        }
    }

    public static String getImagePathFromUri(Uri uri, Context activity) {
        String imagePath = null;
        // Asks the content resolver for the single DATA column, which holds the file path for
        // media-store Uris.
        String[] pro = {MediaStore.Images.Media.DATA};
        try {
            Cursor cursor = activity.getContentResolver().query(uri, pro, null, null, null);
            if (cursor != null) {
                try {
                    // The result of moveToFirst is ignored. On an empty cursor, getString throws,
                    // and the flow reaches the outer fallback.
                    cursor.moveToFirst();
                    cursor.getColumnNames();
                    int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    Log.i("getImageFilePathName", uri != null ? uri.toString() : "");
                    imagePath = cursor.getString(columnIndex);
                    // Only image files are accepted
                    if (imagePath != null && !(imagePath.lastIndexOf(".jpg") != -1 || imagePath.lastIndexOf(".png") != -1 || imagePath.lastIndexOf(".jpeg") != -1 || imagePath.lastIndexOf(".bmp") != -1)) {
                        imagePath = null;
                    }
                } catch (Throwable tr) {
                    LocalLog.log(tr, "com/ymt360/app/mass/util/FileUtil");
                    try {
                        cursor.close();
                    } catch (Throwable closeError) {
                        LocalLog.log(closeError, "com/ymt360/app/mass/util/FileUtil");
                        tr.addSuppressed(closeError);
                    }
                    throw tr;
                }
                cursor.close();
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/util/FileUtil");
            // Query failed: copy the content into the image cache and use that path
            imagePath = copyUriToCache(uri, activity);
            if (uri != null) {
                Trace.warnTraceDetail("ImageFileError", "queryError=" + uri.toString(),
                        "com/ymt360/app/mass/util/FileUtil");
            }
            e.printStackTrace();
        }
        return imagePath;
    }

    /**
     * Maps the whole file read-only and digests it in a single update. Any failure is rethrown as
     * an IOException, so a normal return always holds the hex string.
     */
    public static String getFileMd5(File file) throws IOException {
        String value = null;
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            MappedByteBuffer byteBuffer = in.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, file.length());
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(byteBuffer);
            // Sign 1 makes the digest read as a positive number. %032x then left-pads with zeros,
            // so a digest that starts with zero bytes still yields 32 hex characters.
            BigInteger bi = new BigInteger(1, md5.digest());
            value = String.format("%032x", bi);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/util/FileUtil");
            e.printStackTrace();
            throw new IOException("get file +" + file + "md5 err");
        } finally {
            if (null != in) {
                try {
                    in.close();
                } catch (IOException e) {
                    LocalLog.log(e, "com/ymt360/app/mass/util/FileUtil");
                    e.printStackTrace();
                }
            }
        }
        return value;
    }

    /**
     * Creates the directory on demand. Returns null if mkdirs fails, so callers building paths
     * from this value must expect null.
     */
    @Nullable
    public static String getImageCacheDir() {
        File file = new File(ImageConstants.RECORDED_VIDEOS_DIRECTORY);
        if (!file.exists()) {
            if (!file.mkdirs()) {
                return null;
            }
        }
        return file.toString();
    }

    /**
     * Returns null only when the file is null or missing. After a read error, the text gathered so
     * far is returned, possibly empty.
     */
    public static String readFileToString(File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        BufferedReader br = null;
        FileReader reader = null;
        StringBuilder builder = new StringBuilder();
        try {
            reader = new FileReader(file);
            br = new BufferedReader(reader);
            String line;
            while ((line = br.readLine()) != null) {
                // Line breaks are dropped. For example, a file holding "a", a newline and "b"
                // yields "ab".
                builder.append(line);
            }
        } catch (Resources.NotFoundException e) {
            LocalLog.log(e, "com/ymt360/app/mass/util/FileUtil");
            LogUtil.logInfo(FileUtil.class.getName(), e.toString());
        } catch (FileNotFoundException e) {
            LocalLog.log(e, "com/ymt360/app/mass/util/FileUtil");
            LogUtil.logInfo(FileUtil.class.getName(), e.toString());
        } catch (IOException e) {
            LocalLog.log(e, "com/ymt360/app/mass/util/FileUtil");
            LogUtil.logInfo(FileUtil.class.getName(), e.toString());
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    LocalLog.log(e, "com/ymt360/app/mass/util/FileUtil");
                    e.printStackTrace();
                }
            }
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    LocalLog.log(e, "com/ymt360/app/mass/util/FileUtil");
                    e.printStackTrace();
                }
            }
        }
        return builder.toString();
    }

    /**
     * Resource id 0 returns null. A missing resource or a read error is logged, and the text read
     * so far is returned, possibly empty, without line breaks.
     */
    public static String readRawResourceToString(Resources resources, int resourceId) {
        if (resourceId == 0) {
            return null;
        }
        BufferedReader br = null;
        InputStreamReader reader = null;
        StringBuilder builder = new StringBuilder();
        try {
            reader = new InputStreamReader(resources.openRawResource(resourceId));
            br = new BufferedReader(reader);
            String line;
            while ((line = br.readLine()) != null) {
                builder.append(line);
            }
        } catch (Resources.NotFoundException e) {
            LocalLog.log(e, "com/ymt360/app/mass/util/FileUtil");
            LogUtil.logInfo(FileUtil.class.getName(), e.toString());
        } catch (FileNotFoundException e) {
            LocalLog.log(e, "com/ymt360/app/mass/util/FileUtil");
            LogUtil.logInfo(FileUtil.class.getName(), e.toString());
        } catch (IOException e) {
            LocalLog.log(e, "com/ymt360/app/mass/util/FileUtil");
            LogUtil.logInfo(FileUtil.class.getName(), e.toString());
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    LocalLog.log(e, "com/ymt360/app/mass/util/FileUtil");
                    e.printStackTrace();
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    LocalLog.log(e, "com/ymt360/app/mass/util/FileUtil");
                    e.printStackTrace();
                }
            }
        }
        return builder.toString();
    }

    /**
     * Deletes what a directory holds and keeps the directory itself.
     */
    public static void clearDirectory(File dir) {
        // listFiles gives null for a path that is not a directory, so a null or non-directory
        // argument does nothing.
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            deleteRecursively(child);
        }
    }
}
