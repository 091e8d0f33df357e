/*
 * Encrypts and decrypts strings with AES in CBC mode, exchanging ciphertext as Base64 text, and
 * derives a hex MD5 token from the stored "imei" preference. Key, IV and plaintext all pass
 * through toPaddedBytes, which zero-extends bytes to whole cipher blocks because the cipher adds
 * no padding of its own. The one-argument overloads delegate with DEFAULT_PASSWORD, and every
 * method first returns a PatchProxy result when one is supported; crypto failures are logged and
 * give an empty string.
 */
package com.cyrotec.app.mass.util;

import android.text.TextUtils;
import android.util.Base64;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESToolsUtil {
    /**
     * Handed to every PatchProxy.proxy call in this class, each call with its own method number; a
     * supported result replaces the method's body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final static String CIPHER_TRANSFORMATION = "AES/CBC/NoPadding";
    private static final String DEFAULT_PASSWORD = "YOUR_AES_KEY_16B";
    /**
     * Zero-padded to one 16-byte AES block to act as the IV, so encrypt and decrypt always derive
     * the same one.
     */
    private static final String IV_SEED = "AESAPPCLIENT_KEY";

    public static String encrypt(String content) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{content}, null, changeQuickRedirect, true, 2539, new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return encrypt(content, DEFAULT_PASSWORD);
    }

    public static String encrypt(String content, String password) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{content, password}, null, changeQuickRedirect, true, 2540, new Class[]{String.class, String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        try {
            Cipher instance = Cipher.getInstance(CIPHER_TRANSFORMATION);
            int blockSize = instance.getBlockSize();
            // Mode 1 is Cipher.ENCRYPT_MODE. The key length is the password's byte count rounded
            // up to 16: a 16-byte password gives AES-128, a 20-byte one a 32-byte key, and over 32
            // bytes makes init throw so the method returns empty.
            instance.init(1, new SecretKeySpec(toPaddedBytes(password, blockSize), "AES"), new IvParameterSpec(toPaddedBytes(IV_SEED, blockSize)));
            // Flag 0 is Base64.DEFAULT, which ends the output with a newline that trim removes.
            return new String(Base64.encode(instance.doFinal(toPaddedBytes(content, blockSize)), 0)).trim();
        } catch (Exception e) {
            LocalLog.log(e);
            e.printStackTrace();
            return "";
        }
    }

    public static String decrypt(String content) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{content}, null, changeQuickRedirect, true, 2541, new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return decrypt(content, DEFAULT_PASSWORD);
    }

    public static String decrypt(String content, String password) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{content, password}, null, changeQuickRedirect, true, 2542, new Class[]{String.class, String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        try {
            Cipher instance = Cipher.getInstance(CIPHER_TRANSFORMATION);
            int blockSize = instance.getBlockSize();
            // Mode 2 is Cipher.DECRYPT_MODE; key and IV must be derived exactly as in encrypt for
            // the text to round-trip.
            instance.init(2, new SecretKeySpec(toPaddedBytes(password, blockSize), "AES"), new IvParameterSpec(toPaddedBytes(IV_SEED, blockSize)));
            // trim also strips the zero bytes toPaddedBytes appended, since they decode to U+0000,
            // which trim treats as whitespace; real leading or trailing spaces go with them.
            return new String(instance.doFinal(Base64.decode(content, 0))).trim();
        } catch (Exception e) {
            LocalLog.log(e);
            e.printStackTrace();
            return "";
        }
    }

    // Zero-pads the string's bytes up to a multiple of the block size.
    private static byte[] toPaddedBytes(String text, int blockSize) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{text, new Integer(blockSize)}, null, changeQuickRedirect, true, 2543, new Class[]{String.class, Integer.TYPE}, byte[].class);
        if (proxyResult.isSupported) {
            return (byte[]) proxyResult.result;
        }
        // Uses the platform default charset, so the block count follows the encoded byte length,
        // not the char count.
        byte[] bytes = text.getBytes();
        int length = bytes.length;
        // With block size 16, 5 bytes give padding 11 and a 16-byte array; 32 bytes are already
        // aligned, so the length stays 32 and no extra block is added.
        int padding = blockSize - (length % blockSize);
        if (length % blockSize != 0) {
            length += padding;
        }
        byte[] padded = new byte[length];
        System.arraycopy(bytes, 0, padded, 0, bytes.length);
        return padded;
    }

    public static String getImeiToken() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2544, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        String md5 = md5(YMTApp.getApp().getAppPrefs().getSharedPreferences().getString("imei", ""));
        // md5 yields 32 hex chars unless it failed and returned empty, in which case the 'a' to
        // '%' and 'e' to '=' substitution is skipped.
        return !TextUtils.isEmpty(md5) ? md5.replace("a", "%").replace("e", "=") : md5;
    }

    public static String md5(String text) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{text}, null, changeQuickRedirect, true, 2545, new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        MessageDigest instance;
        try {
            instance = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            LocalLog.log(e);
            e.printStackTrace();
            return "";
        }
        // Each char is cast to its low 8 bits, so text beyond U+00FF hashes differently from its
        // UTF-8 bytes.
        char[] chars = text.toCharArray();
        byte[] bytes = new byte[chars.length];
        for (int i = 0; i < chars.length; i++) {
            bytes[i] = (byte) chars[i];
        }
        byte[] digest = instance.digest(bytes);
        StringBuffer hex = new StringBuffer();
        for (byte b : digest) {
            int value = b & 255;
            // Pads values below 16 so each byte gives two lowercase hex chars, e.g. 10 becomes
            // "0a", for 32 chars in all.
            if (value < 16) {
                hex.append("0");
            }
            hex.append(Integer.toHexString(value));
        }
        return hex.toString();
    }
}
