/*
 * Value object carrying the File and Uri that a file strategy works on, filled in through its
 * Builder.
 */
package com.cyrotec.app.persistence.ymtinternal.entity;

import android.net.Uri;

import androidx.annotation.NonNull;

import java.io.File;

public class FileInput {
    private final File file;
    private Uri uri;


    public FileInput(Builder builder) {
        file = builder.file;
        uri = builder.uri;
    }

    public static Builder newBuilder(){
        return new Builder();
    }



    public File getFile() {
        return file;
    }

    public Uri getUri() {
        return uri;
    }


    /**
     * Neither field is required or validated. build copies whatever was set and leaves unset
     * fields null.
     */
    public static class Builder{
        private File file;
        private Uri uri;

        public FileInput build(){
            return new FileInput(this);
        }

        @NonNull
        public Builder setFile(File file) {
            this.file = file;
            return this;
        }

        @NonNull
        public Builder setUri(Uri uri) {
            this.uri = uri;
            return this;
        }
    }


}
