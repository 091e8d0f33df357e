/*
 * Builds the ContentValues row that MediaStoreImpl.insertFile inserts for a file: a title, a
 * display name, the directory relative to its storage volume, and a MIME type chosen by that
 * directory. For "/storage/emulated/0/Pictures/a.jpg" the row holds title "a", display name
 * "a.jpg", relative path "Pictures/" and MIME type "image/jpeg".
 */
package com.cyrotec.app.persistence.ymtinternal.impl.mediastore;

import android.content.ContentValues;
import android.provider.MediaStore;

import com.cyrotec.app.persistence.ymtinternal.entity.FileInput;
import com.cyrotec.app.persistence.ymtinternal.utils.FileUtils;

import java.io.File;

public class ContentValuesHelper {
    /**
     * FileInput转ContentValues
     *
     * @param input 文件输入
     * @return ContentValues，文件为空时返回null
     */
    public static ContentValues toContentValues(FileInput input) {
        // input must be non-null; only a missing file yields null, and insertFile treats that as
        // nothing to insert.
        File file = input.getFile();
        if (file == null) return null;
        String filePath = file.getAbsolutePath();

        String relativePath = FileUtils.getRelativePath(filePath);
        String displayName = FileUtils.getFileName(filePath);

        String titleName = FileUtils.getFileNameWithoutExtension(filePath);


        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.TITLE, titleName);
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName);
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath);

        // Files outside Pictures and Movies get no MIME type column at all.
        if (FileUtils.isInPicturesDir(relativePath)) {
            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        } else if (FileUtils.isInMoviesDir(relativePath)) {
            values.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
        }

        return values;
    }

}
