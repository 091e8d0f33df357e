/*
 * Signs a web request with HMAC-SHA1 over a colon-joined string of its parts and returns the
 * digest as URL-safe Base64 text, or null when no key is given or signing fails.
 */
package com.cyrotec.app.manager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.util.encoders.UrlBase64;

public class WebSecurityUtils {

	public static final int SIGNATURE_VERSION = 100;
	public static ChangeQuickRedirect changeQuickRedirect;

	private static final String HMAC_ALGORITHM = "HmacSHA1";

	public static String generateSignature(String method, String host, String version,
	                                       String resourcePath, String timestamp, byte[] key) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{method, host, version, resourcePath, timestamp, key},
				null, changeQuickRedirect, true, 1049,
				new Class[]{String.class, String.class, String.class, String.class, String.class, byte[].class},
				String.class);
		if (result.isSupported) {
			return (String) result.result;
		}
		// Order is method, host, version, timestamp, path, then 100; e.g. GET, h, 2, /p and 99
		// give GET:h:2:99:/p:100, and any verifier must rebuild exactly this string.
		String canonicalString = String.format("%s:%s:%s:%s:%s:%d", method,
				host, version, timestamp, resourcePath, SIGNATURE_VERSION);
		if (key == null) {
			return null;
		}
		try {
			SecretKeySpec hmacKey = new SecretKeySpec(key, HMAC_ALGORITHM);
			Mac hmacMd5 = Mac.getInstance(HMAC_ALGORITHM);
			hmacMd5.init(hmacKey);
			// getBytes uses the platform default charset; the 20-byte digest is then encoded with
			// URL-safe Base64 characters and read back as ASCII.
			byte[] rawBuffer = hmacMd5.doFinal(canonicalString.getBytes());
			return new String(UrlBase64.encode(rawBuffer), "ASCII");
		} catch (NoSuchAlgorithmException e) {
			LocalLog.log(e);
		} catch (UnsupportedEncodingException e) {
			LocalLog.log(e);
		} catch (InvalidKeyException e) {
			LocalLog.log(e);
		}
		// Reached only after one of the exceptions above, each of which is logged.
		return null;
	}
}
