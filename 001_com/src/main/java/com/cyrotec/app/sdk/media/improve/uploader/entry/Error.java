/*
 * Holds an upload failure's numeric code and message. It can only be created through the static
 * error factory, and no setters exist. toString renders both values in an uploader_error[...] form
 * for logs.
 */
package com.cyrotec.app.sdk.media.improve.uploader.entry;

import androidx.annotation.NonNull;

public class Error {
    private String message;
    private int code;

    private Error(int code,String message) {
        this.message = message;
        this.code = code;
    }

    public static Error error(int code, String message) {
        return new Error(code,message);
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @NonNull
    @Override
    public String toString() {
        return "uploader_error[message='" +message+", code="+code +"]";
    }
}
