/*
 * Builds the canonical text of a JSON object and checks an HMAC-MD5 signature over it.
 * buildSignString produces the text. verifySign computes the Base64 HMAC of that text, keyed by
 * IPRouterHelper's sign key, and compares it with the supplied signature.
 */
package com.garlevel.base.iprouter.conn;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import com.garlevel.base.iprouter.IPRouterHelper;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class HmacHelper {
	/**
	 * Entries are sorted with PairKeyComparator and those with empty values are left out, so
	 * {"b":"2","c":""} gives "b=2". Only null input returns null. An object with no non-empty
	 * values gives an empty string.
	 */
	public static String buildSignString(JSONObject jsonBody) {
        if (jsonBody == null) {
            return null;
        }

        List<Pair<String,String> > pairList = new ArrayList();
        Iterator iter = jsonBody.keys();
        while( iter.hasNext() ) {
            String key = (String)iter.next();
            // Non-string values are added in their string form.
            String value = jsonBody.optString(key, "");
            pairList.add(new Pair<String, String>(key, value));
        }
        Collections.sort(pairList, new PairKeyComparator());

        StringBuffer buffer = new StringBuffer();
        int len = pairList.size();
        for (int i = 0; i < len; ++i) {
            Pair<String,String> pair = pairList.get(i);
            if (TextUtils.isEmpty(pair.second)) {
                continue;
            }

            buffer.append(pair.first);
            buffer.append("=");
            buffer.append(pair.second);
            buffer.append("&");
        }
        // drop the trailing '&'
        if (buffer.length() > 0) {
            buffer.deleteCharAt(buffer.length() - 1);
        }

        return buffer + "";
    }
	
    /**
     * src is the message and dst the key. Returns the MAC as single-line Base64, or null when the
     * key or the algorithm is rejected.
     */
    private static String hmacMd5Base64(byte[] src, byte[] dst) {
        try {
            SecretKeySpec sk = new SecretKeySpec(dst, "HmacMD5");
            Mac mac = Mac.getInstance("HmacMD5");
            mac.init(sk);
            byte[] result = mac.doFinal(src);
            String signString = Base64.encodeToString(result, Base64.NO_WRAP );

            return signString;
        } catch (InvalidKeyException | NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns false when no sign key is set or when the MAC cannot be computed. Otherwise it
     * compares the full byte arrays of both signatures.
     */
    public static boolean verifySign(String signature, String text) {
        String key = IPRouterHelper.getInstance().getSignKey();
        if (TextUtils.isEmpty(key)) return false;
        String calculateSignature = null;
        try {
            calculateSignature = hmacMd5Base64(text.getBytes("UTF-8"), key.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (calculateSignature == null) {
            return false;
        }
        return MessageDigest.isEqual(signature.getBytes(), calculateSignature.getBytes());
    }

}
