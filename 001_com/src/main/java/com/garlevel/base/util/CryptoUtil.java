/*
 * Wraps text in a hybrid RSA + AES envelope and unwraps it again, for strings sent as '$'-joined
 * Base64 fields. On the sending side, encrypt calls encryptEnvelope, which RSA-encrypts the MAC
 * key and the AES key with encryptByPublicKey, AES-CTR-encrypts the text with aesCtrEncrypt and
 * signs the IV and cipher text with hmacSha256. On the receiving side, decrypt calls
 * decryptPacket, which RSA-decrypts the MAC key, checks the HMAC and only then calls
 * decryptEnvelope to recover the AES key and the text. Both AES directions build their counter
 * block with buildCtrIv, and every Base64 step uses the same no-wrap flag.
 */
package com.garlevel.base.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtil {

    /**
     * Decodes the Base64 X.509 key, encrypts the UTF-8 bytes of msg with RSA-OAEP (SHA-1) and
     * returns the result in no-wrap Base64. OAEP limits the input to the key size in bytes minus
     * 42; for a 2048-bit key that is 256 - 42 = 214 bytes, and longer input makes doFinal throw.
     */
    public static String encryptByPublicKey(String msg, String rsaPublicKeyString)
            throws UnsupportedEncodingException, NoSuchAlgorithmException, InvalidKeyException,
            InvalidKeySpecException, NoSuchPaddingException,
            IllegalBlockSizeException, BadPaddingException {
        byte[] publicKeyBytes = Base64.decode(rsaPublicKeyString, BASE_64_FLAG);
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(publicKeyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey rsaPublicKey = keyFactory.generatePublic(x509KeySpec);

        Cipher rsaCipher = Cipher.getInstance(RSA_ENCRYPT_ALGORITHM);
        rsaCipher.init(Cipher.ENCRYPT_MODE, rsaPublicKey);

        String result = Base64.encodeToString(rsaCipher.doFinal(msg.getBytes("UTF-8")), BASE_64_FLAG);

        return result;
    }

    /**
     * RSA-decrypts the session key and uses the raw bytes as the AES key for aesCtrDecrypt. Any
     * exception, whether from a bad key, bad Base64 or bad padding, is printed and turned into a
     * null return.
     */
    public static String decryptEnvelope(String packet, String encryptedSessionKey, String aesIV, String rsaPrivateKeyString) {
            try {
                byte[] aesSessionKeyBytes = decryptByPrivateKey(encryptedSessionKey, rsaPrivateKeyString);
                return aesCtrDecrypt(packet, aesSessionKeyBytes, Base64.decode(aesIV, BASE_64_FLAG));
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
    }

    /**
     * Returns the five fields encHmacKey$encAesKey$iv$cipherText$hmac, without the version prefix
     * that encrypt adds, or null if any step throws.
     */
    public static String encryptEnvelope(String stringToEncrypt, String rsaPublicKeyString, String macKey, String aesKey, String iv)
    {
        try {


            String encryptedHmacKey = encryptByPublicKey(macKey, rsaPublicKeyString);

            String encryptedAesKey = encryptByPublicKey(aesKey, rsaPublicKeyString);
            // The IV goes into the packet Base64-encoded, so decryptPacket can hand field 3
            // directly to decryptEnvelope, which decodes it again.
            String aesIVB64 = Base64.encodeToString(iv.getBytes(), BASE_64_FLAG);
            String aesCTB64 = aesCtrEncrypt(stringToEncrypt.getBytes("UTF-8"), aesKey.getBytes(), iv.getBytes());

            // The MAC covers the IV and cipher text exactly as the Base64 strings appear in the
            // packet, joined by '$'. decryptPacket can therefore recompute it from the split
            // fields without decoding them.
            String hmacStr = Base64.encodeToString(hmacSha256((aesIVB64 + "$" + aesCTB64).getBytes(), macKey.getBytes()), BASE_64_FLAG);

            String result = encryptedHmacKey + "$" + encryptedAesKey + "$" + aesIVB64 + "$" + aesCTB64 + "$" + hmacStr;

            return result;

        } catch(Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    private final static String AES_ALGORITHM = "AES/CTR/NoPadding";
    private final static String RSA_DECRYPT_ALGORITHM = "RSA/ECB/OAEPWithSHA1AndMGF1Padding";
    private final static String RSA_ENCRYPT_ALGORITHM = "RSA/ECB/OAEPWithSHA1AndMGF1Padding";
    /**
     * NO_WRAP keeps line breaks out of the Base64 output, so every field stays on one line between
     * the '$' separators.
     */
    private final static int BASE_64_FLAG = Base64.NO_WRAP;


    /**
     * Reverses aesCtrEncrypt: it Base64-decodes the cipher text, decrypts it with the same counter
     * block and reads the bytes as UTF-8. CTR with NoPadding keeps the plaintext length equal to
     * the cipher text length.
     */
    public static String aesCtrDecrypt(String cipherText, byte[] aesKey, byte[] iv) throws UnsupportedEncodingException,
            NoSuchAlgorithmException, InvalidKeyException, NoSuchPaddingException, InvalidAlgorithmParameterException,
            IllegalBlockSizeException, BadPaddingException {
        SecretKeySpec secretKeySpec = new SecretKeySpec(aesKey, "AES");
        Cipher cipher = Cipher.getInstance(AES_ALGORITHM);
        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, buildCtrIv(iv));
        byte[] decryptedBytes = cipher.doFinal(Base64.decode(cipherText, BASE_64_FLAG));
        return new String(decryptedBytes,"UTF-8");
    }

    /**
     * Encrypts with AES-CTR. The key must be 16, 24 or 32 bytes for AES, or init throws
     * InvalidKeyException.
     */
    public static String aesCtrEncrypt(byte[] plainTextBytes, byte[] aesKey, byte[] iv) throws NoSuchAlgorithmException,
            NoSuchPaddingException, InvalidAlgorithmParameterException, InvalidKeyException, IllegalBlockSizeException,
            BadPaddingException {
        SecretKeySpec secretKeySpec = new SecretKeySpec(aesKey, "AES");
        Cipher cipher = Cipher.getInstance(AES_ALGORITHM);
        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, buildCtrIv((iv)));
        byte[] encryptedText = cipher.doFinal(plainTextBytes);
        return Base64.encodeToString(encryptedText, BASE_64_FLAG);
    }

    // The counter block is the IV followed by an 8-byte counter starting at 1.
    private static IvParameterSpec buildCtrIv(byte[] iv) {
        // AES needs a 16-byte counter block, so an 8-byte iv is expected. For example, iv = 8
        // bytes gives a combined block of those 8 bytes followed by 00 00 00 00 00 00 00 01.
        byte[] dIV = new byte[] {0,0,0,0,0,0,0,1};
        byte[] combined = new byte[iv.length + dIV.length];
        for (int i = 0; i < combined.length; ++i)
        {
            if (i < iv.length)
                combined[i] = iv[i];
            else
                combined[i] = dIV[i-iv.length];
        }
        return new IvParameterSpec(combined);
    }

    /**
     * Returns the 32-byte HMAC-SHA256 of data under the raw key bytes.
     */
    public static byte[] hmacSha256(byte[] data, byte[] key) throws InvalidKeyException, NoSuchAlgorithmException {
        SecretKey secretKey = new SecretKeySpec(key, "HmacSHA256");
        Mac mac = Mac.getInstance(secretKey.getAlgorithm());
        mac.init(secretKey);
        return mac.doFinal(data);
    }

    /**
     * Decodes the Base64 PKCS#8 private key and RSA-OAEP-decrypts the Base64 input. It returns raw
     * bytes rather than a string, because decryptEnvelope and decryptPacket use the result as a
     * key.
     */
    public static byte[] decryptByPrivateKey(String encryptedDataString, String rsaPrivateKeyString) throws NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
        byte[] privateKeyBytes = Base64.decode(rsaPrivateKeyString, BASE_64_FLAG);
        PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(privateKeyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PrivateKey key = keyFactory.generatePrivate(pkcs8KeySpec);
        Cipher rsaCipher = Cipher.getInstance(RSA_DECRYPT_ALGORITHM);
        rsaCipher.init(Cipher.DECRYPT_MODE, key);

        return rsaCipher.doFinal(Base64.decode(encryptedDataString, BASE_64_FLAG));

    }

    public static String decryptPacket(String packet, String rsaPrivateKeyString) {
        // The '$' is escaped because split takes a regex. For a packet built by encrypt, fields 0
        // to 5 are the prefix, the encrypted MAC key, the encrypted AES key, the IV, the cipher
        // text and the HMAC.
        String[] packetFields = packet.split("\\$");

        String encryptedSessionKey = packetFields[2];
        String aesIV = packetFields[3];

        try {
            // A packet with fewer than six fields is rejected before any RSA work.
            if (packetFields.length < 6) {
                return null;
            }
            // Field 1 decrypts to the MAC key, so the HMAC is checked before the cipher text is
            // decrypted.
            byte[] macKeyBytes = decryptByPrivateKey(packetFields[1], rsaPrivateKeyString);
            byte[] expectedMac = hmacSha256((aesIV + "$" + packetFields[4]).getBytes("UTF-8"), macKeyBytes);
            // On a mismatch it returns null and the AES key is never decrypted.
            if (!MessageDigest.isEqual(expectedMac, Base64.decode(packetFields[5], BASE_64_FLAG))) {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        // This runs a second RSA decryption for field 2, the AES key. Field 0, the version prefix,
        // is not read anywhere in this method.
        return decryptEnvelope(packetFields[4], encryptedSessionKey, aesIV, rsaPrivateKeyString);
    }



    /**
     * The request envelope: "ue1_0_1$" followed by the encrypted keys, IV, cipher text and MAC.
     */
    public static String encrypt(String plain, String rsaPublicKeyString, String macKey, String aesKey, String iv) {
        // A null envelope stays null, so the prefix is added only to a complete packet.
        String envelope = encryptEnvelope(plain, rsaPublicKeyString, macKey, aesKey, iv);
        return envelope == null ? null : "ue1_0_1$" + envelope;
    }

    /**
     * Kept as a public name for decryptPacket, with the same null-on-failure behaviour.
     */
    public static String decrypt(String packet, String rsaPrivateKeyString) {
        return decryptPacket(packet, rsaPrivateKeyString);
    }

}
