/*
 * Chooses the file storage backend for a path, either a plain java.io.File implementation or a
 * MediaStore one, each returned as a singleton.
 */
package com.cyrotec.app.persistence.ymtinternal.factory;

import static com.cyrotec.app.persistence.ymtinternal.annotations.FileType.FILE_TYPE_FILE;
import static com.cyrotec.app.persistence.ymtinternal.annotations.FileType.FILE_TYPE_MEDIA_STORE;

import com.cyrotec.app.persistence.ymtinternal.annotations.FileType;
import com.cyrotec.app.persistence.ymtinternal.impl.file.FileImpl;
import com.cyrotec.app.persistence.ymtinternal.impl.mediastore.MediaStoreImpl;
import com.cyrotec.app.persistence.ymtinternal.interfaces.IFileStrategy;
import com.cyrotec.app.persistence.ymtinternal.utils.FileUtils;

public class FileStrategyFactory {

    /**
     * Any value other than FILE_TYPE_MEDIA_STORE, including an int outside the FileType constants,
     * falls back to FileImpl.
     */
    private static IFileStrategy getStrategyByType(@FileType int fileType) {

        if (fileType == FILE_TYPE_MEDIA_STORE) {
            return MediaStoreImpl.getInstance();
        }
        return FileImpl.getInstance();
    }

    /**
     * @param filePath 要创建的文件路径的绝对路径
     */
    public static IFileStrategy getStrategy(String filePath) {
        if (FileUtils.usesScopedStorage()) {
            //是否存储到app专属目录中
            if (FileUtils.isInAppDataPath(filePath)) {
                return getStrategyByType(FILE_TYPE_FILE);
            } else {
                return getStrategyByType(FILE_TYPE_MEDIA_STORE);
            }
        } else {
            return getStrategyByType(FILE_TYPE_FILE);
        }
    }
}
