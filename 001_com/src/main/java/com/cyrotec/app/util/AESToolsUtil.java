/*
 * Provides AES-CBC encryption and decryption of Base64 text, with either the built-in key or a
 * given one. It also provides an MD5 hex digest, which is used to derive an encoded device id.
 * Key, IV and plaintext are all zero-padded to the cipher block size by padToBlockSize, because
 * the transformation applies no padding. Any failure in encrypt or decrypt is logged and becomes
 * an empty string instead of an exception. The short methods at the end forward to these under
 * other names.
 */
package com.cyrotec.app.util;

import android.text.TextUtils;
import android.util.Base64;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加解密，辅助工具类。
 * <p>
 * 注意：本类主要是AES加解密的辅助方法，基于{@code 密钥、分组模式、填充模式}，是一种加解密的具体实现。
 * <p>
 * 由于对称数据加解密时，加解密方请各自妥善保管字符串密码(一般为私钥)，
 * <p>
 * 密码泄露，别人也可以用这个类进行解密，整体加解密安全还取决于本类中所用算法的安全性。
 */
public class AESToolsUtil {

    /**
     * This is the default key used by the WithDefaultKey methods and returned by getBaseKey.
     */
    private final static String secretKey = "<AES_SECRET_KEY>"; // AES密钥字符串

    /**
     * Its 16 bytes fill exactly one AES block, so padding leaves it unchanged and every call uses
     * the same IV.
     */
    private final static String ivSeed = "AESAPPCLIENT_KEY"; // AES分组模式的初始化向量字符串

    private final static String transformation = "AES/CBC/NoPadding"; // AES分组模式、填充模式:

    /**
     * 使用默认密钥解密
     */
    public static String decryptWithDefaultKey(String content) {
        return decrypt(content, secretKey);
    }

    /**
     * 使用指定密钥解密，失败时返回空字符串
     */
    public static String decrypt(String content, String secretKey) {
        String decryptedText = "";
        try {
            Cipher cipher = Cipher.getInstance(transformation);
            int blockSize = cipher.getBlockSize();

            // The key is padded to a multiple of 16 bytes. A 16-byte key stays AES-128 and a
            // 20-byte key becomes 32 bytes, so AES-256. A key over 32 bytes pads to 48, which init
            // rejects, so the call returns the empty string.
            byte[] keyBytes = padToBlockSize(secretKey, blockSize);

            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");// 设置AES密钥

            byte[] ivBytes = padToBlockSize(ivSeed, blockSize);
            // 初始化向量参数，AES为128bit 16字节
            IvParameterSpec ivSpec = new IvParameterSpec(ivBytes);
            // 初始化解密器,CBC分组 + NoPadding
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);

            // Base64解码后解密，去掉补齐用的空字节
            decryptedText = new String(cipher.doFinal(Base64.decode(content, Base64.DEFAULT))).trim();
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/util/AESToolsUtil");
            e.printStackTrace();
        }

        return decryptedText;
    }

    /**
     * 使用默认密钥加密
     */
    public static String encryptWithDefaultKey(String content) {
        return encrypt(content, secretKey);
    }

    /**
     * 使用指定密钥加密，失败时返回空字符串
     */
    public static String encrypt(String content, String secretKey) {

        String encryptedText = "";
        try {
            Cipher cipher = Cipher.getInstance(transformation);

            int blockSize = cipher.getBlockSize();

            byte[] keyBytes = padToBlockSize(secretKey, blockSize);

            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");// 设置AES密钥

            byte[] ivBytes = padToBlockSize(ivSeed, blockSize);
            // 初始化向量参数，AES为128bit 16字节
            IvParameterSpec ivSpec = new IvParameterSpec(ivBytes);
            // 初始化加密器,CBC分组 + NoPadding
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);

            // NoPadding不能处理长度不是分组长度整数倍的数据，所以先用空字节补齐再加密，加密后Base64编码
            encryptedText = new String(
                    Base64.encode(cipher.doFinal(padToBlockSize(content, blockSize)),
                            Base64.DEFAULT)).trim();
            // Base64.DEFAULT wraps output at 76 characters and ends it with a newline. trim
            // removes only the outer whitespace, so long results can still contain inner line
            // breaks.
            return encryptedText;

        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/util/AESToolsUtil");
            e.printStackTrace();
        }

        return encryptedText;

    }

    /**
     * Copies the default-charset bytes of text into a zero-filled array rounded up to the next
     * multiple of blockSize. For 20 bytes and a block of 16, padding is 4 and the result is 32
     * bytes with 12 trailing zeros; 16 bytes stays 16.
     */
    private static byte[] padToBlockSize(String text, int blockSize) {
        byte[] bytes = text.getBytes();
        int length = bytes.length;
        int padding = length % blockSize;
        int paddedLength = (padding == 0) ? length : length + (blockSize - padding); // 计算要填充的字节数
        byte[] paddedBytes = new byte[paddedLength];
        System.arraycopy(bytes, 0, paddedBytes, 0, bytes.length); // 复制原始字节数组到填充后的数组
        return paddedBytes;
    }

    /**
     * Hashes the device id with md5Hex, then replaces every 'a' with '%' and every 'e' with '=' in
     * the hex string, so a digest starting "a3e0" begins "%3=0". An empty digest, which md5Hex
     * returns when MD5 is unavailable, is passed back unchanged.
     */
    public static String getEncodedDeviceId() {
        String deviceId = AESToolsUtil.md5Hex(BaseYMTApp.getInstance().getDeviceInfoProvider().getDeviceId());
        if (TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        return deviceId.replace("a", "%").replace("e", "=");
    }

    public static String md5Hex(String text) {
        MessageDigest md5;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/util/AESToolsUtil");
            e.printStackTrace();
            return "";
        }
        // Each char is narrowed to its low 8 bits, so ASCII text hashes the same as its UTF-8
        // bytes but other characters do not. A null text throws NullPointerException.
        byte[] bs = new byte[text.toCharArray().length];
        for (int i = 0; i < text.toCharArray().length; i++) {
            bs[i] = (byte) text.toCharArray()[i];

        }
        byte[] digest = md5.digest(bs);
        StringBuffer hexString = new StringBuffer();
        for (int i = 0; i < digest.length; i++) {
            // Masking turns the signed byte into 0 to 255, and values below 16 get a leading zero.
            // So 0x0F gives "0f", and the result is always 32 lowercase hex digits.
            int value = digest[i] & 0xFF;
            if (value < 0x10) {
                hexString.append("0");
            }
            hexString.append(Integer.toHexString(value));

        }
        return hexString.toString();

    }

    // The same under the names the callers use.

    public static String getBaseKey() {
        // Exposes the same default key that the WithDefaultKey methods use.
        return secretKey;
    }

    public static String decrypt(String content) {
        return decryptWithDefaultKey(content);
    }

    public static String encrypt(String content) {
        return encryptWithDefaultKey(content);
    }

    public static String decryptWithKey(String content, String secretKey) {
        return decrypt(content, secretKey);
    }

    public static String encryptWithKey(String content, String secretKey) {
        return encrypt(content, secretKey);
    }

    public static String digest(String text) {
        return md5Hex(text);
    }
}
