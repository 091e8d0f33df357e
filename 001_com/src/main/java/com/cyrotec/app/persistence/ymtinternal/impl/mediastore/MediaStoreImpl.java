/*
 * Implements IFileStrategy on top of the Android MediaStore. Files are registered as rows through
 * the ContentResolver of the context held by ComponentHolder. Reads and writes go through
 * FileUtils, which uses a content URI when one can be found and otherwise opens the file directly.
 * Insert and delete choose the MediaStore collection from the file's path through
 * MediaStoreHelper, and getFilePath turns a FileOutput back into a string, preferring its content
 * URI.
 */
package com.cyrotec.app.persistence.ymtinternal.impl.mediastore;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.MediaStore;

import com.cyrotec.app.persistence.ymtinternal.ComponentHolder;
import com.cyrotec.app.persistence.ymtinternal.entity.FileInput;
import com.cyrotec.app.persistence.ymtinternal.entity.FileOutput;
import com.cyrotec.app.persistence.ymtinternal.interfaces.IFileStrategy;
import com.cyrotec.app.persistence.ymtinternal.utils.FileUtils;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * mediastore 存储
 */

public class MediaStoreImpl implements IFileStrategy {
    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialization makes that creation thread-safe.
     */
    private static final class InstanceHolder {
        static final MediaStoreImpl INSTANCE = new MediaStoreImpl();
    }

    private MediaStoreImpl() {
    }

    public static MediaStoreImpl getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public File resolveFile(FileInput input) {
        return FileUtils.resolveFile(input);
    }

    @Override
    public FileOutput insertFile(FileInput input) {
        // ComponentHolder must already hold a context, because the resolver is fetched before the
        // values are checked.
        Uri contentUri = MediaStoreHelper.getContentUri(input);
        ContentResolver cr = ComponentHolder.getInstance().getContext().getContentResolver();
        ContentValues contentValues = ContentValuesHelper.toContentValues(input);
        // A missing file returns null rather than a failed FileOutput, so callers must handle both
        // outcomes.
        if (contentValues == null) return null;
        Uri targetUri = null;
        boolean isSuccess = false;

        if (contentUri != null) {
            targetUri = cr.insert(contentUri, contentValues);

            if (targetUri != null) {
                isSuccess = true;
            }
        }

        // When no collection URI was found or the insert returned null, the output still carries
        // the file, but with a null URI and success false; fileType is always 2 here.
        return FileOutput.newBuilder().setUri(targetUri).setFile(input.getFile()).setFileType(2).setSuccess(isSuccess).build();
    }

    @Override
    public InputStream openInputStream(FileInput input) {
        return FileUtils.openInput(input);
    }

    @Override
    public OutputStream openOutputStream(FileInput input) {
        return FileUtils.openOutput(input);
    }

    @Override
    public boolean deleteFile(FileInput input) {
        // Any exception from the resolver is logged and swallowed. The method returns true only
        // when at least one media row was deleted.
        if(input != null && input.getFile() != null){
            try {
                Uri targetUri = MediaStoreHelper.getContentUri(input);
                ContentResolver cr = ComponentHolder.getInstance().getContext().getContentResolver();
                // Deletes the rows in the collection chosen for the path whose DATA column equals
                // the file's absolute path.
                return cr.delete(targetUri, MediaStore.MediaColumns.DATA + "=?",
                        new String[]{input.getFile().getAbsolutePath()}) > 0;
            } catch (Exception e) {
                LocalLog.log(e,"com/ymt360/app/persistence/ymtinternal/impl/mediastore/MediaStoreImpl");
                e.printStackTrace();
            }

        }
        return false;
    }
    @Override
    public boolean deleteLocalFile(File file) {
        return false;
    }
    /**
     * 返回文件路径
     */
    @Override
    public String getFilePath(FileOutput fileOutput) {
        // Returns the URI string when present, otherwise the file path, and "" for a null output
        // or one with neither.
        if(fileOutput != null){
            if(fileOutput.getUri() != null){
                return fileOutput.getUri().toString();
            }else if(fileOutput.getFile() != null){
                return fileOutput.getFile().getPath();
            }
        }
        return "";
    }
}
