/*
 * Encrypts and decrypts strings with a Base64-encoded public key. Both public methods parse the
 * key through parsePublicKey, obtain a Cipher for TRANSFORMATION and convert between Base64 text
 * and UTF-8 bytes. The algorithm and transformation names are built at class load through
 * SecurityUtil.intsToString. Each method returns an empty string when the key is empty, and null
 * after logging when any step throws.
 */
package com.cyrotec.app.util;

import android.text.TextUtils;
import android.util.Base64;

import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.ymtinternal.sys.Cipher;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

/**
 * RSA工具类。提供公钥加密、公钥解密方法。
 */
public class RSAUtil {
    /**
     * * 密钥算法
     */
    private static final String ALGORITHM = SecurityUtil.intsToString(82, 83, 65);

    /**
     * * 加密填充方式
     */
    public static final String TRANSFORMATION = SecurityUtil.intsToString(82, 83, 65, 47,
            69, 67, 66, 47, 80, 75, 67, 83, 49, 80, 97, 100, 100, 105, 110, 103);


    /**
     * * 使用公钥解密
     *
     * @param encrypt            Base64 编码的密文
     * @param rsaPublicKeyString Base64 编码的公钥
     * @return 明文，公钥为空时返回空串，失败时返回 null
     */
    public static String decryptWithPublicKey(String encrypt, String rsaPublicKeyString) {
        try {
            // Checked before any parsing, so an empty or null key gives "" rather than null.
            if (TextUtils.isEmpty(rsaPublicKeyString)) return "";
            PublicKey pubKey = parsePublicKey(ALGORITHM, rsaPublicKeyString);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // The mode argument is 2 here and 1 in encryptWithPublicKey; its meaning is defined by
            // this Cipher class.
            cipher.initWithKey(2, pubKey);
            InputStream ins = new ByteArrayInputStream(Base64.decode(encrypt, Base64.DEFAULT));
            ByteArrayOutputStream writer = new ByteArrayOutputStream();
            //rsa解密的字节大小最多是128，将需要解密的内容，按128字节拆开解密
            byte[] buf = new byte[128];
            byte[] dd;
            int bufl;
            while ((bufl = ins.read(buf)) != -1) {
                // Ciphertext is processed in 128-byte blocks. A 300-byte input is read as 128, 128
                // and 44 bytes, and each block goes through its own doFinal, with outputs appended
                // in order.
                if (128 == bufl) {
                    // A full block passes buf itself. doFinal finishes with it before the next
                    // read overwrites it.
                    dd = buf;
                } else {
                    // A short final read is copied into an exact-length array, so doFinal sees no
                    // stale bytes from the previous block.
                    dd = new byte[bufl];
                    for (int i = 0; i < bufl; i++) {
                        dd[i] = buf[i];
                    }
                }
                byte[] block = cipher.doFinal(dd);
                writer.write(block);
            }
            return new String(writer.toByteArray(), "utf-8");
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/util/RSAUtil");

        }
        return null;
    }

    public static String encryptWithPublicKey(String target, String rsaPublicKeyString) {
        try {
            if (TextUtils.isEmpty(rsaPublicKeyString)) return "";
            PublicKey pubKey = parsePublicKey(ALGORITHM, rsaPublicKeyString);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.initWithKey(1, pubKey);
            // Unlike decryption, the whole plaintext goes through a single doFinal call with no
            // splitting into blocks.
            byte[] plaintext = cipher.doFinal(target.getBytes("UTF-8"));
            // Base64.DEFAULT wraps long output with line breaks.
            return new String(Base64.encode(plaintext, Base64.DEFAULT));
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/util/RSAUtil");

        }
        return null;
    }


    /**
     * Throws on invalid Base64 or on a key that is not X.509-encoded. Both public callers catch
     * this and return null.
     */
    private static PublicKey parsePublicKey(String algorithm, String keyString) throws Exception {
        //公钥是base64编码的，先解码成字节
        byte[] bytes = Base64.decode(keyString, Base64.DEFAULT);
        //按 X.509 编码构造公钥规格
        X509EncodedKeySpec x509ks = new X509EncodedKeySpec(bytes);
        KeyFactory keyFactory = KeyFactory.getInstance(algorithm);
        return keyFactory.generatePublic(x509ks);
    }
}
