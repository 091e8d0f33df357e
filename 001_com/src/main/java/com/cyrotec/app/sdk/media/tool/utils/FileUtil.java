/*
 * Builds a time-stamped JPEG path in the image cache directory and writes a bitmap to a file,
 * reporting success as a boolean.
 */
package com.cyrotec.app.sdk.media.tool.utils;

import android.graphics.Bitmap;
import android.util.Log;

import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileUtil {

    public static File getThumbPath() {
        String imagesPath = com.cyrotec.app.mass.util.FileUtil.getImageCacheDir();
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss");
        // The name has one-second resolution, so two calls within the same second give the same
        // path, and a later save overwrites the earlier file.
        String imageName = format.format(new Date());
        return new File(imagesPath + File.separator + imageName + ".jpeg");
    }

    /**
     * 保存bitmap到磁盘
     */
    public static boolean saveBitmapToFile(final Bitmap bitmap, File mFile) {
        FileOutputStream out = null;
        try {
            // Creates or truncates the file; a null bitmap or an unwritable path throws here or on
            // the next line, and the method returns false.
            out = new FileOutputStream(mFile);
            // Quality 100 is the highest JPEG setting.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/media/tool/utils/FileUtil");
            Log.e("FileUtil",
                    "saveBitmapToFile error:" + e.getMessage());
            return false;
        } finally {
            try {
                if (out != null) {
                    // A failure to close is only logged, and the method still returns true.
                    out.close();
                }
            } catch (IOException e) {
                LocalLog.log(e, "com/ymt360/app/sdk/media/tool/utils/FileUtil");
                e.printStackTrace();
            }
        }
        return true;
    }
}
