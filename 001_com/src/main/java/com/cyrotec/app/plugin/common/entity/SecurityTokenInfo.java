/*
 * Holds an access key id and secret, an expiration string and a security token, each of which may
 * be null.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

public class SecurityTokenInfo {

    @Nullable
    public String AccessKeyId;
    @Nullable
    public String AccessKeySecret;
    @Nullable
    public String Expiration;
    @Nullable
    public String SecurityToken;
}
