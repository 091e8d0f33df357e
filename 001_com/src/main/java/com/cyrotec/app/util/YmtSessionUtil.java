/*
 * Rebuilds a session key from 19 hex-encoded text parts: the parts are parsed to bytes, decrypted
 * with SecurityUtil.decryptBase64Bytes and cached as an ASCII string. scrambleKey Base64-decodes
 * that key and shifts each byte by a fixed pseudo-random stream. The first 16 shifted bytes are
 * the key decryptSessionData uses for IV-prefixed Base64 payloads. printDiagnostics runs only in
 * debug mode and produces parts in the same encoding.
 */
package com.cyrotec.app.util;

import android.text.TextUtils;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.ymtinternal.sys.Cipher;
import com.cyrotec.app.util.ymtinternal.sys.IvParameterSpec;
import com.cyrotec.app.util.ymtinternal.sys.SecretKeySpec;

import java.util.Arrays;
import java.util.Random;

import org.bouncycastle.util.encoders.Base64;

public class YmtSessionUtil {

    /**
     * Filled on the first successful getSessionKey call and never cleared afterwards.
     */
    private static String sessionKeyCache;

    private static final String cipherTransformation = SecurityUtil.cipherTransformation;
    private static final String keyAlgorithm = SecurityUtil.keyAlgorithm;
    /**
     * A byte count used directly, unlike SecurityUtil's keySize, of which the key methods use
     * half.
     */
    private static final int keySize = 16;
    private static final int ivSize = 16;


    /**
     * Seeded at 440812905, the linear congruential generator advances twice per byte, and only the
     * first value's low 8 bits are added to the key byte. Key bytes are signed, but the byte cast
     * wraps correctly: r = 10 with key byte -20 gives -10, stored as 0xF6, the same as (10 + 236)
     * % 256 = 246.
     */
    public static byte[] scrambleKey() {
        byte[] sessionKey = Base64.decode(getSessionKey());

        byte[] res = new byte[sessionKey.length];
        long seed = 440812904L + 1;
        for (int i = 0; i < res.length; i++) {
            // The seed stays below 2^32 and the multiplier below 2^31, so the product fits in a
            // long.
            seed = (seed * 1103515245L + 12345L) % (1L << 32);
            long r = seed % (1 << 8);
            r = (r + sessionKey[i]) % (1 << 8);
            res[i] = (byte) r;
            seed = (seed * 1103515245L + 12345L) % (1L << 32);
        }

        return res;
    }

    /**
     * If decoding fails the cache stays null, so the next call tries again.
     */
    public static String getSessionKey() {
        if (sessionKeyCache == null) {
            try {
                // There are 19 parts, and each holds 8 two-digit hex byte values separated by
                // letters g to z in either case. That gives 152 bytes, matching the buffer in
                // decodeSessionParts.
                sessionKeyCache = decodeSessionParts(
                        "65S33P5aq76J57J36X77T41r",
                        "47j75N74r4aY66v69m34G44n",
                        "2fM69t6ap75u65X36J2fq4bG",
                        "77l66L55l4bp30R6aj44t55l",
                        "46t6aK36m76N6ck46y32v52h",
                        "38U75t54K6fp62g73X50q6bT",
                        "6fj4ak59Y69X68K52R7as63m",
                        "56G58t66j47l59M6eS55z79n",
                        "77i64Q5aR4cZ4fH6fT4bQ67l",
                        "57g62M54h59K59S5aU35Q55w",
                        "79p5aw2fX77t6bR4aN53N55Z",
                        "36u4cW4as62z66r7aU44l31v",
                        "46O79h72l55Y69n46J39t76x",
                        "4an34x73q32o76v75q4fx76h",
                        "50l35Y51i63Y30u47Z76L77j",
                        "56q4bL2bQ76V58Q67J56S53h",
                        "55p63g6ew77R44L4cI74Z71T",
                        "45x48T75O54I4bM77p35m71I",
                        "54Z7aQ76G77V69z67i3dO3dW");
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/util/YmtSessionUtil");
                e.printStackTrace();
                throw new RuntimeException(e);
            }
        }
        return sessionKeyCache;
    }

    /**
     * Encrypts psk with a random IV, so each run prints different parts. It then splits the Base64
     * output into parts of 8 bytes and checks the round trip with decodeSessionParts.
     */
    public static void printDiagnostics(String[] args) throws Exception {
        if (!BaseYMTApp.getInstance().isDebugMode()) {
            return;
        }
        String psk = "1f8piWNeL/DZ3liPMQrk35T8De8qPW2x4kZ6IeMeN22pAayxp68UYtpDtoCkPP4A0gBcMLOjqtAePSp2w2YuOw==";
        byte[] res = SecurityUtil.encryptBase64Bytes(
                psk.getBytes(), "SECRET_KEY_PLACEHOLDER".getBytes());
        int len = res.length / 8;
        print(len);
        String tail[] = {"g", "G", "h", "H", "i", "I", "j", "J", "k", "K", "l", "L", "m", "M", "n", "N", "o", "O"
                , "p", "P", "q", "Q", "r", "R", "s", "S", "t", "T", "u", "U", "v", "V", "w", "W", "x", "X", "y", "Y", "z", "Z"};
        String[] parts = new String[len];
        int i = 0;
        int j = 0;
        while (i < res.length) {
            // Base64 output bytes are ASCII below 0x80, so toHexString always gives two digits.
            // The random tail letter is one of the 40 separators that decodeSessionParts splits
            // on.
            parts[j] = (parts[j] != null ? parts[j] : "") + Integer.toHexString(res[i]) + tail[new Random().nextInt(40)];
            ++i;
            j = i / 8;
        }
        print(Arrays.toString(parts));
        print(decodeSessionParts(parts));
        print(getSessionKey());
        print(psk);
    }

    /**
     * The buffer fits exactly 19 parts of 8 values. split drops trailing empty strings, so a part
     * may end with a letter, but it must start with a hex digit or parseInt gets an empty string.
     */
    private static String decodeSessionParts(String... parts) throws Exception {
        byte[] res = new byte[19 * 8];
        int _p = 0;
        for (String part : parts) {

            for (String str : part.split("[g-zG-Z]")) {
                int b = Integer.parseInt(str, 16);
                res[_p++] = (byte) b;
            }
        }

        // The parsed bytes are Base64 text, which decryptBase64Bytes decodes and then decrypts
        // with the first 16 bytes of the key.
        byte[] b = SecurityUtil.decryptBase64Bytes(res, "SECRET_KEY_PLACEHOLDER".getBytes());
        return new String(b, "ASCII");
    }

    public static void print(Object str) {
        System.out.println(str);
    }

    /**
     * Returns null for null or empty input. Other failures propagate to the caller as checked
     * exceptions, unlike SecurityUtil's methods, which wrap them. The Base64-decoded session key
     * must be at least 16 bytes for the copy to succeed.
     */
    public static byte[] decryptSessionData(String inputBase64String) throws Exception {
        if (TextUtils.isEmpty(inputBase64String)) {
            return null;
        }
        byte[] _key = new byte[keySize];
        System.arraycopy(scrambleKey(), 0, _key, 0, _key.length);

        SecretKeySpec key = new SecretKeySpec(_key, keyAlgorithm);
        byte[] _cipherBytesWithIv1 = org.bouncycastle.util.encoders.Base64.decode(inputBase64String);
        byte[] _iv = new byte[ivSize];
        System.arraycopy(_cipherBytesWithIv1, 0, _iv, 0, _iv.length);
        IvParameterSpec iv = new IvParameterSpec(_iv);
        byte[] _cipherBytes = new byte[_cipherBytesWithIv1.length
                - _iv.length];
        System.arraycopy(_cipherBytesWithIv1, _iv.length, _cipherBytes, 0,
                _cipherBytes.length);
        Cipher cipher = Cipher.getInstance(cipherTransformation);
        cipher.initWithIv(javax.crypto.Cipher.DECRYPT_MODE, key, iv);
        return cipher.doFinal(_cipherBytes);

    }

    public static byte[] parseSessionKey(String inputBase64String) throws Exception {
        return decryptSessionData(inputBase64String);
    }
}
