/*
 * Result of creating a file: whether creation succeeded, the File and Uri that identify it, and
 * which FileType backend produced it. It is built through its Builder.
 */
package com.cyrotec.app.persistence.ymtinternal.entity;

import android.net.Uri;

import com.cyrotec.app.persistence.ymtinternal.annotations.FileType;

import java.io.File;

public class FileOutput {
    private final boolean success; //创建文件是否成功
    private final Uri uri;
    @FileType
    private final int fileType;

    public File getFile() {
        return file;
    }

    private final File file;

    public int getFileType() {
        return fileType;
    }

    public Uri getUri() {
        return uri;
    }

    public boolean isSuccess() {


        return success;
    }


    /**
     * Copies the builder's values once, so later setter calls on the same builder do not change an
     * output that has already been built.
     */
    public FileOutput(Builder builder) {
        success = builder.success;
        uri = builder.uri;
        fileType = builder.fileType;
        file = builder.file;
    }

    public static Builder newBuilder(){
        return new Builder();
    }

    /**
     * Unset fields keep Java defaults: success false, uri and file null, and fileType 0, which
     * matches neither FileType constant.
     */
    public static class Builder{
        private boolean success;
        private Uri uri;
        private int fileType;
        private File file;

        public FileOutput build(){
            return new FileOutput(this);
        }

        public Builder setSuccess(boolean success) {
            this.success = success;
            return this;
        }

        public Builder setUri(Uri uri) {
            this.uri = uri;
            return this;
        }

        public Builder setFileType(@FileType int fileType) {
            this.fileType = fileType;
            return this;
        }

        public Builder setFile(File file) {
            this.file = file;
            return this;
        }
    }
}
