package com.cyrotec.app.persistence.ymtinternal.interfaces;

import com.cyrotec.app.persistence.ymtinternal.entity.FileInput;
import com.cyrotec.app.persistence.ymtinternal.entity.FileOutput;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * One way of storing files. MediaStoreImpl implements it on top of MediaStore.
 */
public interface IFileStrategy {
    /**
     * 返回文件
     */
    File resolveFile(FileInput fileInput);

    /**
     * In MediaStoreImpl this returns null when the input has no file. Otherwise it returns a
     * FileOutput whose success flag reflects the insert.
     */
    FileOutput insertFile(FileInput fileInput);
    /**
     * 获取输入流
     * @param fileInput 文件输入
     * @return 输入流
     */
    InputStream openInputStream(FileInput fileInput);

    /**
     * 获取输出流
     * @param fileInput 文件输入
     * @return 输出流
     */
    OutputStream openOutputStream(FileInput fileInput);

    /**
     * 删除文件
     * @param fileInput 文件输入
     * @return 是否删除成功
     */
    boolean deleteFile(FileInput fileInput);

    /**
     * 删除文件
     * @param file 本地文件
     * @return 是否删除成功
     */
    boolean deleteLocalFile(File file);

    /**
     * 返回文件路径
     */
    String getFilePath(FileOutput fileOutput);
}
