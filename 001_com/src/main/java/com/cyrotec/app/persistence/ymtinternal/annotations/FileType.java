/*
 * Int constants naming the two file storage backends, used as an IntDef so that lint can check the
 * ints it annotates.
 */
package com.cyrotec.app.persistence.ymtinternal.annotations;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * SOURCE retention means the annotation is dropped after compilation, so no check happens at
 * runtime.
 */
@Retention(RetentionPolicy.SOURCE)
@IntDef(value = {FileType.FILE_TYPE_FILE, FileType.FILE_TYPE_MEDIA_STORE})
public @interface FileType {
    /**
     * 文件类型—— java.io.File
     */
    int FILE_TYPE_FILE = 0x1;
    /**
     * 文件类型——  MediaStore(存储目录为公共目录)
     */
    int FILE_TYPE_MEDIA_STORE = 0x2;
}
