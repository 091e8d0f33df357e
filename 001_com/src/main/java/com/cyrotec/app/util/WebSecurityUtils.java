/*
 * Signs a colon-joined string of request fields plus nonceCount with HMAC-SHA1 and returns it as
 * URL-safe Base64. buildMac maps a page URL, ids and a sequence onto sign's parameters and uses
 * the access token's UTF-8 bytes as the key. Either method returns null if it has no key or if
 * signing fails.
 */
package com.cyrotec.app.util;

import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.util.encoders.UrlBase64;

public class WebSecurityUtils {
	/**
	 * Always appended as the last field of the signed text, so it ends in ":100".
	 */
	public static final int nonceCount = 100;
	private static final String hmacAlgorithm = "HmacSHA1";

	public static String sign(String appName, String appChannel,
			String version, String deviceType, String salt, byte[] settings) {
		// The fields go in the order appName, appChannel, version, salt, deviceType, 100. Note
		// that salt comes before deviceType, unlike the parameter list. For example, a, b, 1.0, d,
		// s gives "a:b:1.0:s:d:100".
		String contet = String.format("%s:%s:%s:%s:%s:%d", appName, appChannel,
				version, salt, deviceType, nonceCount);

		if (settings == null) {
			return null;
		}
		try {
			SecretKeySpec signingKey = new SecretKeySpec(settings, hmacAlgorithm);
			Mac mac = Mac.getInstance(hmacAlgorithm);
			mac.init(signingKey);
			// The 20-byte HMAC-SHA1 result encodes to 28 characters of URL-safe Base64, which are
			// all ASCII.
			return new String(UrlBase64.encode(mac.doFinal(contet.getBytes())), "ASCII");
		} catch (NoSuchAlgorithmException e) {
			LocalLog.log(e, "com/ymt360/app/util/WebSecurityUtils");
		} catch (UnsupportedEncodingException e) {
			LocalLog.log(e, "com/ymt360/app/util/WebSecurityUtils");
		} catch (InvalidKeyException e) {
			LocalLog.log(e, "com/ymt360/app/util/WebSecurityUtils");
		}
        return null;
    }

	/**
	 * The mac of a web page url: the url with the user's ids and the request sequence, signed as
	 * in sign() with the access token as key. Null without a token.
	 */
	public static String buildMac(String url, String appUid, String cid, String uid, String seq, String accessToken) {
		// Returning early here keeps an empty key from reaching SecretKeySpec, which rejects empty
		// keys with an unchecked exception that sign does not catch.
		if (accessToken == null || accessToken.length() == 0) {
			return null;
		}
		try {
			// By position, url becomes appName, appUid appChannel, cid version, uid deviceType and
			// seq salt. The signed text is therefore url:appUid:cid:seq:uid:100.
			return sign(url, appUid, cid, uid, seq, accessToken.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			LocalLog.log(e, "com/ymt360/app/util/WebSecurityUtils");
			return null;
		}
	}
}
