/*
 * Encrypts and decrypts strings with AES in CBC mode and carries the ciphertext as Base64 text.
 * Both directions build the key and IV the same way: the key string and a fixed IV string go
 * through padToBlockSize, which fills them with zero bytes up to a multiple of the cipher block
 * size. The plaintext is padded the same way, because the transformation adds no padding of its
 * own. Any failure is printed and yields an empty string rather than an exception.
 */
package com.cyrotec.app.plugin.common.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密解密工具类, 补齐模式为 AES/CBC/NoPadding
 */
public class AESToolsUtil {
    private final static String DEFAULT_KEY = "REPLACE_WITH_KEY";
    private final static String IV_SEED = "AESAPPCLIENT_KEY";
    private final static String TRANSFORMATION = "AES/CBC/NoPadding";

    /**
     * Uses DEFAULT_KEY, so only decrypt(String) or the same key can read the result back.
     */
    public static String encrypt(String data) {
        return encrypt(data, DEFAULT_KEY);
    }

    public static String encrypt(String data, String key) {
        String encrypt = "";
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            int blockSize = cipher.getBlockSize();
            // With a 16-byte block, a 5-byte key becomes 16 bytes (a 128-bit key), and a 20-byte
            // key becomes 32 bytes.
            SecretKeySpec keyspec = new SecretKeySpec(padToBlockSize(key, blockSize), "AES");
            IvParameterSpec ivspec = new IvParameterSpec(padToBlockSize(IV_SEED, blockSize));
            cipher.init(Cipher.ENCRYPT_MODE, keyspec, ivspec);

            // NoPadding accepts only whole blocks, so the plaintext is zero-filled first; decrypt
            // later trims those zero bytes off.
            byte[] encrypted = cipher.doFinal(padToBlockSize(data, blockSize));
            // Base64.DEFAULT ends its output with a line break, which trim removes.
            encrypt = new String(Base64.encode(encrypted, Base64.DEFAULT)).trim();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encrypt;
    }

    public static String decrypt(String encrypted) {
        return decrypt(encrypted, DEFAULT_KEY);
    }

    public static String decrypt(String encrypted, String key) {
        String decrypt = "";
        try {

            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            int blockSize = cipher.getBlockSize();
            SecretKeySpec keyspec = new SecretKeySpec(padToBlockSize(key, blockSize), "AES");
            IvParameterSpec ivspec = new IvParameterSpec(padToBlockSize(IV_SEED, blockSize));

            cipher.init(Cipher.DECRYPT_MODE, keyspec, ivspec);

            byte[] original = cipher.doFinal(Base64.decode(encrypted, Base64.DEFAULT));

            // trim drops characters up to U+0020, which includes the zero fill: "abc" decrypts to
            // "abc" plus 13 zero characters before trimming. Any leading or trailing spaces in the
            // original data go too.
            decrypt = new String(original).trim();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decrypt;
    }

    // 用0补齐到块大小的整数倍
    private static byte[] padToBlockSize(String data, int blockSize) {
        byte[] bytes = data.getBytes();
        int bytesLength = bytes.length;
        // For 20 bytes and a block of 16, the remainder is 4 and the length becomes 20 + 12 = 32.
        // An exact multiple keeps its length, so an empty string gives an empty array.
        int padLength = bytesLength % blockSize;
        if (padLength != 0) {
            padLength = bytesLength + (blockSize - padLength);
        } else {
            padLength = bytesLength;
        }
        byte[] padded = new byte[padLength];
        System.arraycopy(bytes, 0, padded, 0, bytes.length);
        return padded;
    }
}
