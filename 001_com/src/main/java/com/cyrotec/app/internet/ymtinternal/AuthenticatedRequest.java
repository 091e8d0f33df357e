/*
 * NetworkRequest that carries a raw byte payload and offers helpers to compute a keyed MAC over
 * bytes, encode it as URL-safe Base64 text, and encode bytes as lowercase hex. Failures from the
 * crypto or encoding calls are logged through LocalLog and APILog and become a null result instead
 * of an exception.
 */
package com.cyrotec.app.internet.ymtinternal;

import com.cyrotec.app.internet.log.APILog;
import com.cyrotec.app.internet.ymtinternal.entity.Param;
import com.cyrotec.app.internet.ymtinternal.network.NetworkRequest;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.SecurityUtil;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.util.encoders.UrlBase64;

public class AuthenticatedRequest extends NetworkRequest {

    /**
     * Built once by SecurityUtil from an int sequence and used for both the key spec and
     * Mac.getInstance; if Mac does not support the name, both MAC helpers return null.
     */
    private static final String ALGORITHM_NAME = SecurityUtil.xorStringFromInts(66, 102, 109, 110, 93, 70, 79, 62);
    private byte[] payload;
    private int pendingFlags;

    /**
     * key and param go to NetworkRequest, and data is kept in payload.
     */
    public AuthenticatedRequest(byte[] data, int key, Param param, int type) {
        super(key, param);
        this.payload = data;
    }

    /**
     * Returns null for a null or empty array; otherwise it gives two lowercase hex digits per
     * byte, padded with 0, so {0x0A, (byte) 0xFF} gives 0aff.
     */
    public static String toHexString(byte[] bArray) {
        StringBuilder sb = new StringBuilder("");
        if (bArray == null || bArray.length <= 0) {
            return null;
        }
        for (int i = 0; i < bArray.length; i++) {
            // Masking with 0xFF maps negative bytes to 0..255, so Integer.toHexString does not
            // produce a sign-extended value.
            int v = bArray[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                sb.append(0);
            }
            sb.append(hv);
        }
        return sb.toString();
    }

    /**
     * Signs data followed by suffix when a suffix is given, otherwise data alone, and returns the
     * MAC as URL-safe Base64 in ASCII. Returns null when both data and key are null, or when a
     * caught exception occurs.
     */
    public static String macSignature(byte[] data, byte[] suffix, byte[] key) {
        if ((data == null) && (key == null)) {
            return null;
        } else {
            String str = null;
            byte[] combined;
            byte[] result;
            try {
                if (suffix != null) {
                    // Copies both arrays into one buffer so the MAC covers data and then suffix;
                    // for example, data {1,2} with suffix {3} is signed as {1,2,3}.
                    combined = new byte[(data.length + suffix.length)];
                    System.arraycopy(data, 0, combined, 0, data.length);
                    System.arraycopy(suffix, 0, combined, data.length, suffix.length);
                    SecretKeySpec signingKey = new SecretKeySpec(key, ALGORITHM_NAME);
                    Mac mac = Mac.getInstance(ALGORITHM_NAME);
                    mac.init(signingKey);
                    result = mac.doFinal(combined);
                    // UrlBase64 replaces the standard + and / with URL-safe characters.
                    str = new String(UrlBase64.encode(result), "ASCII");
                } else {
                    SecretKeySpec signingKey = new SecretKeySpec(key, ALGORITHM_NAME);
                    Mac mac = Mac.getInstance(ALGORITHM_NAME);
                    mac.init(signingKey);
                    result = mac.doFinal(data);
                    str = new String(UrlBase64.encode(result), "ASCII");
                }
            } catch (NoSuchAlgorithmException e) {
                LocalLog.log(e, "com/ymt360/app/internet/ymtinternal/AuthenticatedRequest");
                APILog.logNetError(AuthenticatedRequest.class.getName(), e.toString());
            } catch (UnsupportedEncodingException e) {
                LocalLog.log(e, "com/ymt360/app/internet/ymtinternal/AuthenticatedRequest");
                APILog.logNetError(AuthenticatedRequest.class.getName(), e.toString());
            } catch (InvalidKeyException e) {
                LocalLog.log(e, "com/ymt360/app/internet/ymtinternal/AuthenticatedRequest");
                APILog.logNetError(AuthenticatedRequest.class.getName(), e.toString());
            }
            return str;
        }
    }

    /**
     * Instance variant of macSignature without a suffix; after encoding, it also replaces each
     * occurrence of a string built by SecurityUtil with a dot. Returns null when both inputs are
     * null or on a caught failure.
     */
    public String macSignatureWithKey(byte[] data, byte[] keyValue) {
        String encode = null;
        if ((data == null) && (keyValue == null)){
            return null;
        }
        else{
            try {
                SecretKeySpec signingKey = new SecretKeySpec(keyValue, ALGORITHM_NAME);
                Mac mac = Mac.getInstance(ALGORITHM_NAME);
                mac.init(signingKey);
                byte[] result = mac.doFinal(data);
                encode = new String(UrlBase64.encode(result), "ASCII");
            	String xStr = SecurityUtil.xorStringFromInts(47, 56, 72);
                encode = encode.replace(xStr, ".");
            } catch (NoSuchAlgorithmException e) {
                LocalLog.log(e, "com/ymt360/app/internet/ymtinternal/AuthenticatedRequest");
                APILog.logNetError(AuthenticatedRequest.class.getName(), e.toString());
            } catch (UnsupportedEncodingException e2) {
                LocalLog.log(e2, "com/ymt360/app/internet/ymtinternal/AuthenticatedRequest");
                APILog.logNetError(AuthenticatedRequest.class.getName(), e2.toString());
            } catch (InvalidKeyException e3) {
            	LocalLog.log(e3, "com/ymt360/app/internet/ymtinternal/AuthenticatedRequest");
                APILog.logNetError(AuthenticatedRequest.class.getName(), e3.toString());
            }
            return encode;
        }
    }
}
