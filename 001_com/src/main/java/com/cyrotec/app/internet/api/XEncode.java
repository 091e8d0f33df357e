/*
 * Integer codes for how request data is encrypted: none, or by one of three keys or vectors.
 */
package com.cyrotec.app.internet.api;

public interface XEncode {
    /**
     * 不需要加密
     */
    int ENCRYPTION_NONE = 0;

    /**
     * 使用政府加密向量加密
     */
    int ENCRYPTION_ZF = 1;

    /**
     * 使用会话加密向量加密
     */
    int ENCRYPTION_SESSION_KEY = 2;

    /**
     * 产品app key加密
     */
    int ENCRYPTION_APP_KEY = 4;
}
