/*
 * Holds four string fields, Expiration, SecurityToken, AccessKeySecret and AccessKeyId, named to
 * match upper-case keys.
 */
package com.cyrotec.app.mass.live.apiEntity;

public class SecurityTokenInfo {
    public String Expiration;
    public String SecurityToken;
    public String AccessKeySecret;
    public String AccessKeyId;
}
