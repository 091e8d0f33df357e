/*
 * Encrypts and decrypts bytes and strings with a fixed frame: a 16-byte IV followed by the cipher
 * output, Base64-encoded in most variants. It also XOR-masks bytes, computes HMAC-SHA256, and
 * generates a deterministic byte stream that serves as the key for the derived-key methods.
 * Methods that take a key use only its first 16 bytes. The derived-key methods regenerate the same
 * key on every call, so output from encryptWithDerivedKey decrypts with decryptWithDerivedKey. On
 * failure, encryptString, hmacSha256Base64 and the derived-key pair log and return null; the other
 * byte, string and file methods rethrow as RuntimeException.
 */
package com.cyrotec.app.util;

import android.util.Log;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.ymtinternal.sys.Cipher;
import com.cyrotec.app.util.ymtinternal.sys.IvParameterSpec;
import com.cyrotec.app.util.ymtinternal.sys.SecretKeySpec;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;

public class SecurityUtil {
    /**
     * Decrypt paths size the IV with this value and encrypt paths with ivSize. Both are 16, so the
     * frames written and read agree; changing only one would misread every frame.
     */
    private static final int blockSize = 16;
    private static final int ivSize = 16;
    /**
     * Length of the HMAC key taken from pseudoRandomBytes in hmacWithDerivedKey.
     */
    private static final int macKeySize = 8;
    /**
     * The key-taking byte methods use half of this (16 bytes), while the derived-key methods use
     * all 32 bytes.
     */
    private static final int keySize = 32;

    /**
     * These names are built from character codes by intsToString. The two non-private ones are
     * read by YmtSessionUtil, so its frames use the same cipher settings as this class.
     */
    static final String keyAlgorithm = SecurityUtil.intsToString(65, 69, 83);
    static final String cipherTransformation = SecurityUtil.intsToString(65, 69, 83, 47, 67, 66, 67, 47, 80, 75, 67, 83, 55, 80, 97, 100, 100, 105, 110, 103);
    private static final String prngAlgorithm = SecurityUtil.intsToString(83, 72, 65, 49, 80, 82, 78, 71);
    private static final String hmacAlgorithm = "HmacSHA256";

    private static final String className = SecurityUtil.class.getSimpleName();

    /**
     * Expects Base64 of a 16-byte IV followed by the ciphertext, the format encryptString returns.
     * For example, 48 decoded bytes split into a 16-byte IV and 32 bytes of ciphertext. Input
     * shorter than 16 decoded bytes fails in the copy and surfaces as RuntimeException.
     */
    public static String decryptString(String inputBase64String) {
        // Must stay byte-for-byte equal to the key in encryptString, or strings written by one
        // method cannot be read by the other.
        byte[] _key = {0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
                0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
        try {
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
            byte[] _plainBytes = cipher.doFinal(_cipherBytes);
            return new String(_plainBytes, "UTF-8");
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/util/SecurityUtil");
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * A fresh random IV on each call means the same text encrypts differently every time. A null
     * input throws inside the try, so the method returns null instead of throwing.
     */
    public static String encryptString(String inputPlainText) {
        byte[] _key = {0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
                0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
        try {
            byte[] _iv = randomBytes(ivSize);
            SecretKeySpec key = new SecretKeySpec(_key, keyAlgorithm);
            IvParameterSpec iv = new IvParameterSpec(_iv);
            Cipher cipher = Cipher.getInstance(cipherTransformation);
            cipher.initWithIv(javax.crypto.Cipher.ENCRYPT_MODE, key, iv);

            byte[] _plainBytes = inputPlainText.getBytes("UTF-8");
            byte[] _cipherBytes = cipher.doFinal(_plainBytes);
            // Puts the IV in front of the ciphertext so the decrypt methods can split it back off
            // the first 16 bytes.
            byte[] _cipherBytesWithIv = new byte[_cipherBytes.length + _iv.length];
            System.arraycopy(_iv, 0, _cipherBytesWithIv, 0, _iv.length);
            System.arraycopy(_cipherBytes, 0, _cipherBytesWithIv, _iv.length,
                    _cipherBytes.length);
            return new String(org.bouncycastle.util.encoders.Base64.encode(_cipherBytesWithIv), "UTF-8");
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/util/SecurityUtil");
            return null;
        }
    }

    /**
     * Returns null if either argument is null. The key must be at least 16 bytes: a 24-byte key
     * uses bytes 0 to 15, and a shorter key fails in the copy and surfaces as RuntimeException.
     */
    public static byte[] decryptBase64Bytes(byte[] inputBase64Bytes, byte[] key) {
        if (inputBase64Bytes == null || key == null) {
            return null;
        }
        try {
            byte[] _key = new byte[keySize >> 1];
            System.arraycopy(key, 0, _key, 0, keySize >> 1);
            SecretKeySpec _sessionKey = new SecretKeySpec(_key, keyAlgorithm);

            byte[] _iv = new byte[blockSize];
            byte[] _cipherBytesWithIv = org.bouncycastle.util.encoders.Base64.decode(inputBase64Bytes);
            System.arraycopy(_cipherBytesWithIv, 0, _iv, 0, _iv.length);
            IvParameterSpec iv = new IvParameterSpec(_iv);
            byte[] _cipherBytes = new byte[_cipherBytesWithIv.length
                    - _iv.length];
            System.arraycopy(_cipherBytesWithIv, _iv.length, _cipherBytes, 0,
                    _cipherBytes.length);
            Cipher cipher = Cipher.getInstance(cipherTransformation);
            cipher.initWithIv(javax.crypto.Cipher.DECRYPT_MODE, _sessionKey, iv);
            byte[] _plainBytes = cipher.doFinal(_cipherBytes);

            return _plainBytes;
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/util/SecurityUtil");
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * Same as decryptBase64Bytes without the Base64 step. The input is the raw IV-prefixed frame
     * that encryptBytes returns.
     */
    public static byte[] decryptBytes(byte[] inputPlainByte, byte[] key) {
        if (inputPlainByte == null || key == null) {
            return null;
        }
        try {
            byte[] _key = new byte[keySize >> 1];
            System.arraycopy(key, 0, _key, 0, keySize >> 1);
            SecretKeySpec _sessionKey = new SecretKeySpec(_key, keyAlgorithm);

            byte[] _iv = new byte[blockSize];
            System.arraycopy(inputPlainByte, 0, _iv, 0, _iv.length);
            IvParameterSpec _ivParam = new IvParameterSpec(_iv);
            byte[] _cipherBytes = new byte[inputPlainByte.length
                    - _iv.length];
            System.arraycopy(inputPlainByte, _iv.length, _cipherBytes, 0,
                    _cipherBytes.length);
            Cipher cipher = Cipher.getInstance(cipherTransformation);
            cipher.initWithIv(javax.crypto.Cipher.DECRYPT_MODE, _sessionKey, _ivParam);
            return cipher.doFinal(_cipherBytes);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/util/SecurityUtil");
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * Mirror of decryptBase64Bytes. Its Base64 output, IV included, is what decrypt and
     * decryptBase64Bytes accept.
     */
    public static byte[] encryptBase64Bytes(byte[] inputPlainBytes, byte[] key) {
        if (inputPlainBytes == null || key == null) {
            return null;
        }
        try {
            byte[] _iv = randomBytes(ivSize);
            byte[] _key = new byte[keySize >> 1];
            System.arraycopy(key, 0, _key, 0, keySize >> 1);
            SecretKeySpec _keyParam = new SecretKeySpec(_key, keyAlgorithm);
            IvParameterSpec _ivParam = new IvParameterSpec(_iv);
            Cipher cipher = Cipher.getInstance(cipherTransformation);
            cipher.initWithIv(javax.crypto.Cipher.ENCRYPT_MODE, _keyParam, _ivParam);

            byte[] _cipherBytes = cipher.doFinal(inputPlainBytes);
            byte[] _cipherBytesWithIv = new byte[_cipherBytes.length + _iv.length];
            System.arraycopy(_iv, 0, _cipherBytesWithIv, 0, _iv.length);
            System.arraycopy(_cipherBytes, 0, _cipherBytesWithIv, _iv.length,
                    _cipherBytes.length);
            return org.bouncycastle.util.encoders.Base64.encode(_cipherBytesWithIv);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/util/SecurityUtil");
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns the unencoded IV-plus-ciphertext frame, which is the input decryptBytes expects.
     */
    public static byte[] encryptBytes(byte[] inputPlainBytes, byte[] key) {
        if (inputPlainBytes == null || key == null) {
            return null;
        }
        try {
            byte[] _iv = randomBytes(ivSize);
            byte[] _key = new byte[keySize >> 1];
            System.arraycopy(key, 0, _key, 0, keySize >> 1);
            SecretKeySpec _keyParam = new SecretKeySpec(_key, keyAlgorithm);
            IvParameterSpec _ivParam = new IvParameterSpec(_iv);
            Cipher cipher = Cipher.getInstance(cipherTransformation);
            cipher.initWithIv(javax.crypto.Cipher.ENCRYPT_MODE, _keyParam, _ivParam);

            byte[] _cipherBytes = cipher.doFinal(inputPlainBytes);
            byte[] _cipherBytesWithIv = new byte[_cipherBytes.length + _iv.length];
            System.arraycopy(_iv, 0, _cipherBytesWithIv, 0, _iv.length);
            System.arraycopy(_cipherBytes, 0, _cipherBytesWithIv, _iv.length,
                    _cipherBytes.length);
            return _cipherBytesWithIv;
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/util/SecurityUtil");
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    public static void decryptFile(String filePath, String srcFolder) {
        String content = SecurityUtil.readObfuscatedFile(filePath);
        if (content != null) {
            try {
                File destFile = new File(srcFolder);
                destFile.createNewFile();
                FileOutputStream outStream = new FileOutputStream(destFile);
                outStream.write(content.getBytes("utf-8"));
                outStream.close();
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/util/SecurityUtil");
                e.printStackTrace();
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * XOR is its own inverse, so masking twice with the same key gives back the original bytes.
     */
    public static String xorString(String input) {
        try {
            return new String(xorBytes(input.getBytes("utf-8")), "utf-8");
        } catch (UnsupportedEncodingException e) {
            LocalLog.log(e, "com/ymt360/app/util/SecurityUtil");
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * Changes src in place and returns the same array. Byte i uses key byte i % 8, so byte 10 uses
     * key[2]. An empty array is returned as is.
     */
    public static byte[] xorBytes(byte[] src) {
        byte[] xorKey = {0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};

        // 对数据进行异或变化
        if (src.length > 0) {
            for (int i = 0; i < src.length; i++) {
                src[i] = (byte) (((int) src[i]) ^ ((int) xorKey[i % xorKey.length]));
            }
        }
        return src;
    }

    /**
     * Fails with RuntimeException if the platform has no provider for prngAlgorithm.
     */
    private static byte[] randomBytes(int length) {
        SecureRandom r;
        byte[] data = new byte[length];
        try {
            r = SecureRandom.getInstance(prngAlgorithm);
            r.nextBytes(data);
        } catch (NoSuchAlgorithmException e) {
            LocalLog.log(e, "com/ymt360/app/util/SecurityUtil");
            throw new RuntimeException(e);
        }
        return data;
    }

    /**
     * Fully deterministic: the fixed seed gives the same sequence on every call, and a shorter
     * request is a prefix of a longer one. For example, the 8-byte HMAC key equals the first 8
     * bytes of the 32-byte cipher key.
     */
    public static byte[] pseudoRandomBytes(int length) {
        byte[] data = new byte[length];
        long seed = 134732112;
        for (int i = 0; i < data.length; i++) {
            // The seed stays below 2^32 and the multiplier is below 2^30, so the product fits in a
            // long. The seed is never negative.
            seed = (seed * 1015568748L) % 4294967296L;
            // Keeps the low 8 bits (0 to 255). The cast turns 128 to 255 into negative byte
            // values.
            data[i] = (byte) (seed % 256);
        }
        return data;
    }

    /**
     * HMAC-SHA256 yields 32 bytes, which encode to 44 Base64 characters. Returns null on null
     * input or on any of the three caught failures.
     */
    public static String hmacSha256Base64(byte[] data, byte[] key) {
        if (data == null || key == null) {
            return null;
        }
        try {
            javax.crypto.spec.SecretKeySpec signingKey = new javax.crypto.spec.SecretKeySpec(key, hmacAlgorithm);
            Mac mac = Mac.getInstance(hmacAlgorithm);
            mac.init(signingKey);
            return new String(org.bouncycastle.util.encoders.Base64.encode(mac.doFinal(data)), "utf-8");
        } catch (NoSuchAlgorithmException e) {
            LocalLog.log(e, "com/ymt360/app/util/SecurityUtil");
            Log.e(SecurityUtil.class.getName(), e.toString());
        } catch (InvalidKeyException e) {
            LocalLog.log(e, "com/ymt360/app/util/SecurityUtil");
            Log.e(SecurityUtil.class.getName(), e.toString());
        } catch (UnsupportedEncodingException e) {
            LocalLog.log(e, "com/ymt360/app/util/SecurityUtil");
            Log.e(SecurityUtil.class.getName(), e.toString());
        }
        return null;
    }

    public static String decode(int... ints) {
        return xorStringFromInts(ints);
    }

    /**
     * Each int keeps only its low byte, so 321 becomes 65. The bytes are XOR-masked and then
     * decoded with the platform default charset.
     */
    public static String xorStringFromInts(int... ints) {
        byte[] _bytes = new byte[ints.length];
        for (int i = 0; i < ints.length; i++) {
            _bytes[i] = (byte) (ints[i]);
        }
        return new String(xorBytes(_bytes));
    }

    /**
     * Prints the hex bytes of a literal and the names built by intsToString. With exactly three
     * arguments whose first is d or e, either letter runs decryptFile(src, dest).
     */
    public static void main(String[] args) {
        for (byte b : "RSA/ECB/PKCS1Padding".getBytes()) {
            System.out.print("0x" + Integer.toHexString((int) b) + ", ");
        }
        System.out.println("\n");
        System.out.println(SecurityUtil.intsToString(65, 69, 83, 47, 67, 66, 67, 47, 80, 75, 67, 83, 55, 80, 97, 100, 100, 105, 110, 103));
        System.out.println(SecurityUtil.intsToString(65, 69, 83));
        System.out.println(SecurityUtil.intsToString(83, 72, 65, 49, 80, 82, 78, 71));

        if (args.length != 3) {
            SecurityUtil.printUsage();
            return;
        }
        if (args[0].compareToIgnoreCase("d") == 0
                || args[0].compareToIgnoreCase("e") == 0) {
            decryptFile(args[1], args[2]);
        } else {
            SecurityUtil.printUsage();
        }
    }

    /**
     * Resolves fileName under the directory path returned by getAppKey(), reads it in 4096-byte
     * chunks, unmasks the bytes with xorBytes and decodes them as UTF-8. It returns the text or
     * throws; it never returns null.
     */
    public static String readObfuscatedFile(String fileName) {
        File f = new File(BaseYMTApp.getInstance().getAppKey(), fileName);
        try {
            // Presizing the buffer to the file length avoids growing it while the chunks are read.
            ByteArrayOutputStream bos = new ByteArrayOutputStream(
                    (int) f.length());
            FileInputStream s = new FileInputStream(f);
            final int BUFFER_SIZE = 0x1000;
            byte data[] = new byte[BUFFER_SIZE];
            int count;
            while (-1 != (count = s.read(data, 0, BUFFER_SIZE))) {
                bos.write(data, 0, count);
            }
            String content = new String(xorBytes(bos.toByteArray()), "utf-8");
            s.close();
            return content;
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/util/SecurityUtil");
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * The key is the first 8 bytes of the pseudoRandomBytes sequence, so every call signs with the
     * same key. The input is encoded with the platform default charset.
     */
    public static String hmacWithDerivedKey(String input) {
        if (input == null) {
            return null;
        }
        byte[] _key = SecurityUtil.pseudoRandomBytes(macKeySize);
        return hmacSha256Base64(input.getBytes(), _key);
    }


    /**
     * Uses the javax.crypto classes directly, unlike the other cipher methods here, and the full
     * 32-byte derived key. The frame is still IV plus ciphertext, Base64-encoded.
     */
    public static String encryptWithDerivedKey(String inputPlainText) {
        if (inputPlainText == null) {
            return null;
        }
        byte[] _key = SecurityUtil.pseudoRandomBytes(keySize);
        try {
            byte[] _iv = randomBytes(ivSize);
            javax.crypto.spec.SecretKeySpec key = new javax.crypto.spec.SecretKeySpec(_key, keyAlgorithm);
            javax.crypto.spec.IvParameterSpec iv = new javax.crypto.spec.IvParameterSpec(_iv);
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance(cipherTransformation);
            cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, key, iv);

            byte[] _plainBytes = inputPlainText.getBytes("utf-8");
            byte[] _cipherBytes = cipher.doFinal(_plainBytes);
            byte[] _cipherBytesWithIv = new byte[_cipherBytes.length + _iv.length];
            System.arraycopy(_iv, 0, _cipherBytesWithIv, 0, _iv.length);
            System.arraycopy(_cipherBytes, 0, _cipherBytesWithIv, _iv.length,
                    _cipherBytes.length);
            return new String(org.bouncycastle.util.encoders.Base64.encode(_cipherBytesWithIv), "ASCII");
        } catch (NoSuchAlgorithmException e) {
            LocalLog.log(e, "com/ymt360/app/util/SecurityUtil");
            Log.e(SecurityUtil.class.getName(), e.getMessage());
        } catch (NoSuchPaddingException e) {
            LocalLog.log(e, "com/ymt360/app/util/SecurityUtil");
            Log.e(SecurityUtil.class.getName(), e.getMessage());
        } catch (InvalidKeyException e) {
            LocalLog.log(e, "com/ymt360/app/util/SecurityUtil");
            Log.e(SecurityUtil.class.getName(), e.getMessage());
        } catch (InvalidAlgorithmParameterException e) {
            LocalLog.log(e, "com/ymt360/app/util/SecurityUtil");
            Log.e(SecurityUtil.class.getName(), e.getMessage());
        } catch (IllegalBlockSizeException e) {
            LocalLog.log(e, "com/ymt360/app/util/SecurityUtil");
            Log.e(SecurityUtil.class.getName(), e.getMessage());
        } catch (BadPaddingException e) {
            LocalLog.log(e, "com/ymt360/app/util/SecurityUtil");
            Log.e(SecurityUtil.class.getName(), e.getMessage());
        } catch (UnsupportedEncodingException e) {
            LocalLog.log(e, "com/ymt360/app/util/SecurityUtil");
            Log.e(SecurityUtil.class.getName(), e.getMessage());
        }
        return null;
    }

    /**
     * Only the listed checked exceptions are caught and turned into null. Malformed Base64 or
     * fewer than 16 decoded bytes throw out of the method unchecked.
     */
    public static String decryptWithDerivedKey(String inputBase64String) {
        if (inputBase64String == null) {
            return null;
        }
        byte[] _key = SecurityUtil.pseudoRandomBytes(keySize);
        byte[] _cipherBytesWithIv1 = org.bouncycastle.util.encoders.Base64.decode(inputBase64String);
        byte[] _iv = new byte[ivSize];
        try {
            System.arraycopy(_cipherBytesWithIv1, 0, _iv, 0, _iv.length);
            byte[] _cipherBytes = new byte[_cipherBytesWithIv1.length
                    - _iv.length];
            System.arraycopy(_cipherBytesWithIv1, _iv.length, _cipherBytes, 0, _cipherBytes.length);

            javax.crypto.spec.SecretKeySpec key = new javax.crypto.spec.SecretKeySpec(_key, keyAlgorithm);
            javax.crypto.spec.IvParameterSpec iv = new javax.crypto.spec.IvParameterSpec(_iv);

            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance(cipherTransformation);
            cipher.init(javax.crypto.Cipher.DECRYPT_MODE, key, iv);
            byte[] _plainBytes = cipher.doFinal(_cipherBytes);
            return new String(_plainBytes, "utf-8");
        } catch (NoSuchAlgorithmException e) {
            LocalLog.log(e, "com/ymt360/app/util/SecurityUtil");
            Log.e(SecurityUtil.class.getName(), e.getMessage());
        } catch (NoSuchPaddingException e) {
            LocalLog.log(e, "com/ymt360/app/util/SecurityUtil");
            Log.e(SecurityUtil.class.getName(), e.getMessage());
        } catch (InvalidKeyException e) {
            LocalLog.log(e, "com/ymt360/app/util/SecurityUtil");
            Log.e(SecurityUtil.class.getName(), e.getMessage());
        } catch (InvalidAlgorithmParameterException e) {
            LocalLog.log(e, "com/ymt360/app/util/SecurityUtil");
            Log.e(SecurityUtil.class.getName(), e.getMessage());
        } catch (IllegalBlockSizeException e) {
            LocalLog.log(e, "com/ymt360/app/util/SecurityUtil");
            Log.e(SecurityUtil.class.getName(), e.getMessage());
        } catch (BadPaddingException e) {
            LocalLog.log(e, "com/ymt360/app/util/SecurityUtil");
            Log.e(SecurityUtil.class.getName(), e.getMessage());
        } catch (UnsupportedEncodingException e) {
            LocalLog.log(e, "com/ymt360/app/util/SecurityUtil");
            Log.e(SecurityUtil.class.getName(), e.getMessage());
        }
        return null;
    }

    /**
     * Like xorStringFromInts but without the XOR mask: each int's low byte is decoded with the
     * platform default charset.
     */
    static String intsToString(int... ints) {
        byte[] _bytes = new byte[ints.length];
        for (int i = 0; i < ints.length; i++) {
            _bytes[i] = (byte) (ints[i]);
        }
        return new String(_bytes);
    }

    private static void printUsage() {
        System.out.print("Usage:\n");
        System.out.print("java " + className + "d/e src des");
    }

    // The same under the names the callers use: a session key given as text, and the key derived
    // on the device.

    public static byte[] encrypt(byte[] inputPlainBytes, String key) {
        // A null key stays null, so encryptBase64Bytes returns null. Key text is encoded with the
        // platform default charset and must give at least 16 bytes.
        return encryptBase64Bytes(inputPlainBytes, key == null ? null : key.getBytes());
    }

    public static byte[] decrypt(byte[] inputBase64Bytes, String key) {
        return decryptBase64Bytes(inputBase64Bytes, key == null ? null : key.getBytes());
    }

    public static String signString(String input) {
        return hmacWithDerivedKey(input);
    }

    /**
     * The key comes from pseudoRandomBytes, so it is the same on every call and the output
     * decrypts with decryptWithRandomKey.
     */
    public static String encryptWithRandomKey(String inputPlainText) {
        return encryptWithDerivedKey(inputPlainText);
    }

    public static String decryptWithRandomKey(String inputBase64String) {
        return decryptWithDerivedKey(inputBase64String);
    }
}
