/*
 * Copies a raw resource into a file. copyRawResource opens the resource, creates the target
 * directory and hands the stream to writeStreamToFile, which writes only when the target does not
 * exist yet. Errors are logged rather than thrown, so callers cannot tell whether the copy
 * happened.
 */
package com.cyrotec.app.mass.live.utils;

import android.content.Context;

import com.cyrotec.app.image.ImageConstants;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class RawFileUtil {
    private static final String SEPARATOR = File.separator;

    public static void copyRawResource(Context context, int rawResId, String fileName, String targetDirPath) {
        // The finally block closes this stream on every path, including when writeStreamToFile
        // skips an existing file and leaves the stream open.
        InputStream in = context.getResources().openRawResource(rawResId);
        try {
            File dir = new File(targetDirPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            String targetPath = targetDirPath + SEPARATOR + fileName;
            writeStreamToFile(targetPath, in);
        } finally {
            closeQuietly(in);
        }
    }

    public static String getCacheDir() {
        return ImageConstants.APP_DIRECTORY + File.separator + "cache";
    }

    public static void writeStreamToFile(String targetPath, InputStream inputStream) {
        File targetFile = new File(targetPath);
        FileOutputStream out = null;
        boolean written = false;
        try {
            // An existing file is never overwritten, even if its content differs from the stream.
            if (!targetFile.exists()) {
                out = new FileOutputStream(targetFile);
                byte[] buffer = new byte[inputStream.available()];
                int len = 0;
                while ((len = inputStream.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                out.flush();
                out.close();
                written = true;
                inputStream.close();
            }
        } catch (FileNotFoundException e) {
            LocalLog.log(e,"com/ymt360/app/mass/live/utils/RawFileUtil");
            e.printStackTrace();
        } catch (IOException e) {
            LocalLog.log(e,"com/ymt360/app/mass/live/utils/RawFileUtil");
            e.printStackTrace();
        } finally {
            // out is set while written is still false only when writing failed after the file was
            // opened. The partial file is then closed and deleted, so a later call retries instead
            // of keeping it.
            if (out != null && !written) {
                closeQuietly(out);
                closeQuietly(inputStream);
                targetFile.delete();
            }
        }
    }

    private static void closeQuietly(Closeable c) {
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }
}
