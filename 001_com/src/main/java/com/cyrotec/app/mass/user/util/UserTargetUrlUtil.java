/*
 * Holds one process-wide nullable target URL in a singleton created on the first getInstance call.
 * The URL starts as an empty string and is read and replaced through the getter and setter.
 */
package com.cyrotec.app.mass.user.util;

import androidx.annotation.Nullable;

public class UserTargetUrlUtil {
    @Nullable
    private String targetUrl = "";

    private static UserTargetUrlUtil instance;

    private UserTargetUrlUtil() {
    }

    public static UserTargetUrlUtil getInstance(){
        if(instance == null){
            instance = new UserTargetUrlUtil();
        }
        return instance;
    }

    @Nullable
    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(@Nullable final String targetUrl) {
        this.targetUrl = targetUrl;
    }
}
