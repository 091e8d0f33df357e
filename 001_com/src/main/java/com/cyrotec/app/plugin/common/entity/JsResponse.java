/*
 * Generic result wrapper: an int status, a nullable payload of type T and a nullable error
 * message.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

public class JsResponse<T> {

    public int status;
    @Nullable
    public T data;
    @Nullable
    public String err_msg;
}
