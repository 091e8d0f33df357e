/*
 * Provides SHA1withRSA signing and verification and RSA/ECB/PKCS1Padding encryption and
 * decryption. Keys, signatures and ciphertexts are all passed as Base64 text. loadPublicKey parses
 * keys in X.509 encoding and loadPrivateKey parses keys in PKCS#8 encoding. Map inputs are first
 * turned into one canonical string by buildSignContent, which sorts keys through sortMap, so
 * signMap and verifySignature sign and check the same text for the same map.
 */
package com.cyrotec.app.sdk.pay.ymtinternal.util;

import com.cyrotec.app.log.codelog.Log;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.UnsupportedEncodingException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;

import org.bouncycastle.util.encoders.Base64;

public class RSAUtils {

    private static final String ALGORITHM_RSA = "RSA";

    /**
     * 指定加密算法为RSA
     */
    private static final String CIPHER_TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    /**
     * 指定签名算法
     */
    private static final String SIGN_ALGORITHM = "SHA1WithRSA";

    /**
     * 验签
     *
     * @param param     待验签参数
     * @param publicKey 公钥
     * @param sign      签名串
     */
    public static boolean verifySignature(Map<String, String> param, String publicKey,
                                          String sign) throws Exception {

        // Must build the content exactly as signMap does, or a valid signature fails to verify.
        String content = buildSignContent(param);

        Signature signature = Signature.getInstance(SIGN_ALGORITHM);

        signature.initVerify(loadPublicKey(publicKey));

        signature.update(content.getBytes("utf-8"));

        // sign is Base64 text; a decoding failure propagates as an exception rather than a false
        // result.
        return signature.verify(base64Decode(sign.getBytes()));

    }


    /**
     * RSA解密
     *
     * @param content       待解密内容
     * @param privateKeyPEM 私钥
     */
    public static String decryptWithPrivateKey(String content, String privateKeyPEM)
            throws Exception {
        // content is the Base64 ciphertext. With PKCS#1 padding in ECB mode it must decode to one
        // block the size of the key modulus, e.g. 256 bytes for a 2048-bit key.
        byte[] bytes = base64Decode(content.getBytes("UTF-8"));
        Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, loadPrivateKey(privateKeyPEM));
        bytes = cipher.doFinal(bytes);
        // The plaintext bytes are decoded with the platform default charset, whereas
        // encryptWithPublicKey encodes with UTF-8.
        return new String(bytes);
    }

    /**
     * Read an RSA public key from a Base64 string.
     */
    public static PublicKey loadPublicKey(String publicKeyPem) throws Exception {
        // Expects the bare Base64 body; no PEM header or footer lines are removed before decoding.
        byte[] der = base64Decode(publicKeyPem.getBytes());
        X509EncodedKeySpec spec = new X509EncodedKeySpec(der);
        KeyFactory factory = KeyFactory.getInstance("RSA");
        return factory.generatePublic(spec);
    }

    /**
     * Read an RSA private key from a Base64 string.
     */
    public static PrivateKey loadPrivateKey(String privateKeyPem) throws Exception {
        // A key not in PKCS#8 encoding makes generatePrivate throw InvalidKeySpecException.
        byte[] der = base64Decode(privateKeyPem.getBytes());
        PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(der);
        KeyFactory factory = KeyFactory.getInstance("RSA");
        return factory.generatePrivate(spec);
    }


    /**
     * Base64 对数组解码
     *
     * @param bytearray 待解码的数组
     * @return 解码后的数组
     */
    private static byte[] base64Decode(byte[] bytearray) {
        return Base64.decode(bytearray);
    }

    /**
     * Base64 对数组编码
     *
     * @param bytearray 待编码的数组
     * @return 编码后的字符串
     */
    private static String base64Encode(byte[] bytearray) {

        byte[] bytes;
        String encoded = null;
        bytes = Base64.encode(bytearray);
        try {
            // Base64 output is ASCII, so decoding it as UTF-8 keeps every character. The catch
            // only satisfies the checked exception and would leave encoded null.
            encoded = new String(bytes, "utf-8");
        } catch (UnsupportedEncodingException e) {
            LocalLog.log(e, "com/ymt360/app/sdk/pay/ymtinternal/util/RSAUtils");
            e.printStackTrace();
        }
        return encoded;
    }

    /**
     * 签名，指定私钥
     *
     * @param str        待签名文本
     * @param privateKey 私钥
     * @return 签名串
     */
    public static String signData(String str, String privateKey) {
        byte[] data = new byte[0];
        try {
            Signature sigEng = Signature.getInstance(SIGN_ALGORITHM);
            sigEng.initSign(loadPrivateKey(privateKey));
            sigEng.update(str.getBytes("utf-8"));
            data = sigEng.sign();
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/pay/ymtinternal/util/RSAUtils");
            e.printStackTrace();
            Log.errorFormatted("sdk_RSA", "e:" + e.getMessage().toString(), "com/ymt360/app/sdk/pay/ymtinternal/util/RSAUtils");
            throw new RuntimeException(e);
        }
        return base64Encode(data);
    }

    /**
     * 签名处理
     *
     * @param map        待签名参数
     * @param privateKey 私钥
     */
    public static String signMap(Map<String, String> map, String privateKey)
            throws Exception {

        String content = buildSignContent(map);

        Signature signature = Signature.getInstance(SIGN_ALGORITHM);

        signature.initSign(loadPrivateKey(privateKey));

        signature.update(content.getBytes("utf-8"));

        return base64Encode(signature.sign());
    }

    /**
     * 通过Map获取待签参数
     *
     * @param map 待签参数
     * @return 待签参数字符串
     */
    private static String buildSignContent(Map<String, String> map) {

        Map<String, String> sortMap = sortMap(map);

        StringBuilder content = new StringBuilder();

        int index = 0;

        // Keys come out in ascending String order, which is case-sensitive, so "B" precedes "a".
        // Null values are skipped, and index counts only appended pairs, so no leading "&" appears
        // even when the first key is skipped. For example, {b=2, a=1, c=null} gives "a=1&b=2", and
        // an empty map gives "". Values are appended as they are, without escaping.
        for (String k : sortMap.keySet()) {

            String value = sortMap.get(k);

            if (value != null) {

                content.append(index == 0 ? "" : "&").append(k).append("=").append(value);

                index++;

            }

        }

        return content.toString();

    }


    /**
     * 加密，使用公钥
     *
     * @param str       待加密文本
     * @param publicKey 公钥
     * @return 结果字符串
     */
    public static String encryptWithPublicKey(String str, String publicKey) {
        // Returns an empty string instead of throwing on any failure. PKCS#1 padding caps the
        // UTF-8 plaintext at the modulus size minus 11 bytes, e.g. 245 bytes for a 2048-bit key;
        // longer input also ends in the catch.
        String outStr = "";
        try {
            PublicKey pubkey = loadPublicKey(publicKey);

            Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, pubkey);
            outStr = base64Encode(cipher.doFinal(str.getBytes("UTF-8")));
        } catch (NoSuchAlgorithmException e) {
            LocalLog.log(e, "com/ymt360/app/sdk/pay/ymtinternal/util/RSAUtils");
            e.printStackTrace();
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/pay/ymtinternal/util/RSAUtils");
            e.printStackTrace();
        }
        return outStr;
    }

    private static Map sortMap(Map<String, String> map) {
        // The TreeMap copy gives sorted key iteration; a null key in the source map makes putAll
        // throw NullPointerException.
        Map<String, String> treeMap = new TreeMap<String, String>();
        treeMap.putAll(map);
        return treeMap;

    }
}
