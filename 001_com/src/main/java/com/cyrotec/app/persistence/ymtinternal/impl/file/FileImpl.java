/*
 * File strategy that works directly on java.io.File. It creates files along with their parent
 * directories, deletes files, and reports their paths, and it passes resolving and stream opening
 * to FileUtils. It is a lazily created singleton, reached through getInstance, and it is the one
 * FileStrategyFactory returns outside the MediaStore case.
 */
package com.cyrotec.app.persistence.ymtinternal.impl.file;

import static com.cyrotec.app.persistence.ymtinternal.annotations.FileType.FILE_TYPE_FILE;

import android.net.Uri;

import com.cyrotec.app.persistence.ymtinternal.entity.FileInput;
import com.cyrotec.app.persistence.ymtinternal.entity.FileOutput;
import com.cyrotec.app.persistence.ymtinternal.interfaces.IFileStrategy;
import com.cyrotec.app.persistence.ymtinternal.utils.FileUtils;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileImpl implements IFileStrategy {

    private FileImpl() {
    }

    /**
     * The holder class is initialised on the first call, so the instance is created lazily and
     * only once, with class initialisation guaranteeing a single instance across threads.
     */
    public static FileImpl getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * @param fileInput 创建文件所需要的材料
     * @return 解析后的file
     */
    @Override
    public File resolveFile(FileInput fileInput) {
        return FileUtils.resolveFile(fileInput);
    }

    /**
     * 创建文件并返回FileOutput
     *
     * @param fileInput
     * @return FileOutput
     */
    @Override
    public FileOutput insertFile(FileInput fileInput) {
        if (fileInput == null) {
            return null;
        }
        boolean success;
        File file = fileInput.getFile();
        try {
            File parentFile = file.getParentFile();
            if (parentFile != null && !parentFile.exists()) {
                parentFile.mkdirs();
            }
            // createNewFile returns false when the file already exists, so an existing file also
            // yields success false. The File and its file Uri are set in the output in every case.
            success = file.createNewFile();
        } catch (IOException e) {
            LocalLog.log(e, "com/ymt360/app/persistence/ymtinternal/impl/file/FileImpl");
            e.printStackTrace();
            success = false;
        }
        return FileOutput.newBuilder()
                .setSuccess(success)
                .setFile(file)
                .setUri(Uri.fromFile(file))
                .setFileType(FILE_TYPE_FILE)
                .build();
    }

    @Override
    public InputStream openInputStream(FileInput fileInput) {
        return FileUtils.openInput(fileInput);
    }

    @Override
    public OutputStream openOutputStream(FileInput fileInput) {
        return FileUtils.openOutput(fileInput);
    }

    @Override
    public boolean deleteFile(FileInput fileInput) {
        if (fileInput.getFile() != null) {
            return fileInput.getFile().delete();
        }
        return false;
    }

    @Override
    public boolean deleteLocalFile(File file) {
        return file.delete();
    }

    @Override
    public String getFilePath(FileOutput fileOutput) {
        if (fileOutput != null) {
            if (fileOutput.getFile() != null) {
                return fileOutput.getFile().getPath();
            } else if (fileOutput.getUri() != null) {
                return fileOutput.getUri().getPath();
            }
        }
        return "";
    }

    private static final class InstanceHolder {
        static final FileImpl INSTANCE = new FileImpl();
    }
}
