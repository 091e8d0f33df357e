package com.cyrotec.app.zpath;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as lower-case hex text.
 */
public class MD5 {

    public static String hexDigest(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getMd5(String text) {
        return hexDigest(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String getMd5(byte[] data) {
        return hexDigest(data);
    }

    public static String digestHex(byte[] data) {
        return hexDigest(data);
    }

    public static String digest(byte[] data) {
        return hexDigest(data);
    }

    public static String digest(String text) {
        return getMd5(text);
    }

    public static String encode(byte[] data) {
        return hexDigest(data);
    }

    public static String encode(String text) {
        return getMd5(text);
    }

    public static String md5Hex(byte[] data) {
        return hexDigest(data);
    }
}
