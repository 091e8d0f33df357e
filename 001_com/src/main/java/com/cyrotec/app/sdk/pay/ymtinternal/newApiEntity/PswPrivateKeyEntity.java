/*
 * Wraps the single string field data, exposed through getSecretKey and setSecretKey.
 */
package com.cyrotec.app.sdk.pay.ymtinternal.newApiEntity;

public class PswPrivateKeyEntity {

    private String data;

    public String getSecretKey() {
        return data;
    }

    public void setSecretKey(String key) {
        data = key;
    }
}
