/*
 * Wraps a javax.crypto.Cipher so that code in this package creates, initializes and runs it
 * through local key and IV types. getInstance builds the wrapped cipher from a transformation
 * string. One of the init methods must run before doFinal, and each call forwards to the wrapped
 * object.
 */
package com.cyrotec.app.util.ymtinternal.sys;

import java.security.PublicKey;

public class Cipher {
    /**
     * These values equal javax.crypto.Cipher's own mode constants, because init passes them
     * straight through.
     */
    public static final int ENCRYPT_MODE  = 1;
    public static final int DECRYPT_MODE  = 2;
    public static final int WRAP_MODE  = 3;
    public static final int UNWRAP_MODE  = 4;

    public static final int PADDING_NONE = 1;
    public static final int PADDING_PKCS5 = 2;
    public static final int PADDING_ZERO = 3;

    javax.crypto.Cipher cipher;
    public Cipher(javax.crypto.Cipher cipher){
        this.cipher =cipher;
    }
    public static Cipher getInstance(String s) throws Exception{
        javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance(s);
        return new Cipher(cipher);
    }
    public byte[] doFinal(byte[] bytes) throws Exception{
        return cipher.doFinal(bytes);
    }

    public void initWithIv(int mode, SecretKeySpec keySpec, IvParameterSpec ivParameterSpec) throws Exception{
        // The local IV wrapper is unwrapped to the platform spec that the JCA init expects.
        cipher.init(mode,keySpec,ivParameterSpec.getSpec());
    }

    public void initWithKey(int mode, PublicKey publicKey) throws Exception{
        cipher.init(mode,publicKey);
    }


}
