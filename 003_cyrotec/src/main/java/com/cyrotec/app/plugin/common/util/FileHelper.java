/*
 * File helpers for external storage and the app's files directory, plus a lookup of an image's
 * path from a content URI. The constructor captures the mount state and both directory paths once.
 * Methods that build paths from externalStoragePath use that snapshot, while the encoded read and
 * write methods resolve Environment.getExternalStorageDirectory() afresh. The encoded variants
 * pass bytes through SecurityUtil.xorBytes on both write and read. Apart from createExternalFile,
 * I/O errors are printed and swallowed, so callers see an empty string, null or no effect instead
 * of an exception.
 */
package com.cyrotec.app.plugin.common.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import com.cyrotec.app.util.SecurityUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileHelper {
    private Context context;
    private String externalStoragePath;
    private String filesDirPath;
    /**
     * Set at construction only, so a later mount or unmount is not reflected.
     */
    private boolean externalStorageMounted = false;

    public FileHelper(Context context) {
        this.context = context;
        // 拿到外部Sd存档状态
        externalStorageMounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        // 拿到外部Sd存档目录
        externalStoragePath = Environment.getExternalStorageDirectory().getPath();
        // 拿到Files目录
        filesDirPath = this.context.getFilesDir().getPath();
    }

    /***
     * 在外部SD中创建文件
     */
    public File createExternalFile(String fileName) throws IOException {
        File file = null;
        // java.io.File normalizes the doubled slash, so the name resolves under the storage root.
        // createNewFile throws IOException if the parent directory is missing.
        file = new File(externalStoragePath + "//" + fileName);
        if (file != null && !file.exists())
            file.createNewFile();
        return file;
    }

    /***
     * 删除外部SD中的文件
     */
    public boolean deleteExternalFile(String fileName) {
        File file = null;
        file = new File(externalStoragePath + "//" + fileName);
        // Directories and missing files are left alone and reported as false.
        if (file != null && file.exists() && !file.isDirectory()) {
            return file.delete();
        }
        return false;
    }

    /***
     * 读取外部Sd 中数据
     */
    public String readExternalFile(String fileName) {
        StringBuffer sb = new StringBuffer();
        File file = new File(externalStoragePath + "//" + fileName);
        try {
            FileInputStream inStream = new FileInputStream(file);
            int i;
            // Each byte is cast to one char in the range 0 to 255, so no charset decoding happens;
            // a missing file yields an empty string.
            while ((i = inStream.read()) != -1)
                sb.append((char) i);
            inStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /***
     * 读取流中的数据
     */
    public String readStream(InputStream in) {
        StringBuffer sb;
        try {
            sb = new StringBuffer();
            byte[] b = new byte[1024 * 4];
            int len = 0;
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // Collects the whole stream in memory, then decodes it once with the platform default
            // charset. The stream is not closed, so the caller owns it, and a read error returns
            // null.
            while ((len = in.read(b)) != -1)
                bos.write(b, 0, len);
            sb.append(bos.toString());
            return sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 加密读取数据
     */
    public String readEncodedStream(InputStream in) {
        StringBuffer sb;
        try {
            sb = new StringBuffer();
            byte[] b = new byte[1024 * 4];
            int len = 0;
            // Each chunk is decoded separately with the default charset and appended. The caller
            // closes the stream, and a read error returns null.
            while ((len = in.read(b)) != -1) {
                // The whole 4096-byte buffer goes to xorBytes, but only the first len bytes are
                // turned into text.
                SecurityUtil.xorBytes(b);
                sb.append(new String(b, 0, len));
            }
            return sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 读取加密数据
     */
    public String readEncodedExternalFile(String fileName) {
        StringBuffer sb = new StringBuffer();
        // Resolves the external directory at call time instead of using the cached
        // externalStoragePath; a missing file yields an empty string.
        File file = new File(Environment.getExternalStorageDirectory(), fileName);
        try {
            FileInputStream inStream = new FileInputStream(file);
            byte[] b = new byte[1024 * 4];
            int len = 0;
            while ((len = inStream.read(b)) != -1) {
                SecurityUtil.xorBytes(b);
                sb.append(new String(b, 0, len));
            }
            inStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /***
     * 把流加密后写进外部存储的文件中
     */
    public void writeStreamToExternalFile(String fileName, InputStream in) {
        StringBuffer sb;
        FileOutputStream instream = null;
        try {
            sb = new StringBuffer();
            byte[] b = new byte[1024 * 4];
            int len = 0;
            // The whole input is collected as text first, then re-encoded, passed through xorBytes
            // and written in one call. FileOutputStream truncates any existing file, and the input
            // stream is not closed here.
            while ((len = in.read(b)) != -1)
                sb.append(new String(b, 0, len));
            File file = new File(Environment.getExternalStorageDirectory(), fileName);
            instream = new FileOutputStream(file);
            instream.write(SecurityUtil.xorBytes(sb.toString().getBytes()));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (instream != null)
                    instream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /***
     * 把字符串加密后写进外部存储的文件中
     */
    public void writeStringToExternalFile(String fileName, String str) {
        FileOutputStream outstream = null;
        try {
            File file = new File(Environment.getExternalStorageDirectory(), fileName);
            outstream = new FileOutputStream(file);
            // The file is already created or truncated by the line above. A null str throws
            // NullPointerException here, which the catch prints like any I/O failure.
            outstream.write(SecurityUtil.xorBytes(str.getBytes()));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (outstream != null)
                    outstream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /***
     * 返回Files目录的路径
     */
    public String getFilesDirPath() {
        return filesDirPath;
    }

    /***
     * 外部Sd 存储目录
     *
     * @return 外部sd路径
     */
    public String getExternalStoragePath() {
        return externalStoragePath;
    }

    /***
     * 外部存储卡是否存在
     */
    public boolean isExternalStorageMounted() {
        return externalStorageMounted;
    }

    /**
     * 从系统相册中获取图片路径
     */
    public static String getImagePathFromUri(Uri mUri, Context context) {
        // _data is the media store column holding a file path; the same variable is reused for the
        // result.
        String imgPath = "_data";
        String[] proj = {imgPath};
        Cursor managedQuery = context.getContentResolver().query(mUri, proj, null, null, null);
        // A null cursor or one with no rows returns null, and the finally block still closes the
        // cursor on that early return.
        if (managedQuery == null)
            return null;
        try {
            if (!managedQuery.moveToFirst())
                return null;
            managedQuery.getColumnNames();
            imgPath = managedQuery.getString(0);
        } finally {
            managedQuery.close();
        }
        // The extension test is a case-sensitive substring search anywhere in the path:
        // '/sdcard/a.jpg' passes, while '/sdcard/a.JPG' or '/sdcard/a.gif' returns null.
        if (imgPath != null && (imgPath.lastIndexOf(".jpg") != -1 || imgPath.lastIndexOf(".png") != -1 || imgPath.lastIndexOf(".jpeg") != -1 || imgPath.lastIndexOf(".bmp") != -1)) {
            return imgPath;
        } else {
            return null;
        }
    }
}
