package com.cyrotec.app.util.ymtinternal.sys;

/**
 * Secret key for Cipher.initWithIv: raw key bytes plus the algorithm name, handed to the JCA
 * cipher as it is.
 */
public class SecretKeySpec extends javax.crypto.spec.SecretKeySpec {
    public SecretKeySpec(byte[] key, String algorithm) {
        super(key, algorithm);
    }
}
