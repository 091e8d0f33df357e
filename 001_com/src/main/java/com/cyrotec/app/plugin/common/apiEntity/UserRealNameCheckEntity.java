/*
 * Holds one flag telling whether the user has passed real-name verification.
 */
package com.cyrotec.app.plugin.common.apiEntity;

public class UserRealNameCheckEntity {

    /**
     * 是否实名认证
     */
    public boolean isIdentity;

}
