/*
 * Signs a network request by computing a keyed MAC over a text built from its URL and optional
 * header bytes, then appending the encoded signature to the request URL. appendParams drives the
 * flow. It requires a non-empty post body, lets the base class append parameters, builds the text
 * to sign from the URL plus a user and app suffix, and calls computeSignature with the post body
 * as the MAC key. computeHmac and bytesToHex are standalone helpers not called here. Each method
 * first offers its call to the patch proxy and returns that result instead when it reports
 * isSupported.
 */
package com.cyrotec.app.fetchers.api;

import android.net.Uri;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.applicaiton.BaseYMTApp;
import com.cyrotec.app.internet.ymtinternal.entity.Param;
import com.cyrotec.app.fetchers.network.NetworkRequest;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.AppiumUtil;
import com.cyrotec.app.util.LogUtil;
import com.cyrotec.app.util.SecurityUtil;
import com.cyrotec.app.util.Trace;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.message.BasicNameValuePair;
import org.bouncycastle.util.encoders.UrlBase64;

public class AuthenticatedRequest extends NetworkRequest {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Algorithm name shared by every SecretKeySpec and Mac.getInstance call below, so the key spec
     * and the MAC always agree.
     */
    private static final String macAlgorithm = SecurityUtil.decode(66, 102, 109, 110, 93, 70, 79, 62);
    private int verboseLevel;
    /**
     * Must be non-empty for appendParams to proceed; these bytes become the MAC key for the
     * signature.
     */
    private byte[] postBody;

    public AuthenticatedRequest(byte[] postBody, int requestAction, Param param, int verboseLevel) {
        super(requestAction, param);
        this.postBody = postBody;
        this.verboseLevel = verboseLevel;
    }


    /**
     * Returns the URL-safe Base64 MAC of data under keyEncoded, read as ASCII, with one fixed
     * substring then replaced by '.'. Returns null when both inputs are null, or when any caught
     * exception occurs, because appKey is still null at that point.
     */
    public String computeHmac(byte[] data, byte[] keyEncoded) {
        String appKey = null;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{data, keyEncoded}, this, patchRedirect, false, 764, new Class[]{byte[].class, byte[].class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (data == null && keyEncoded == null) {
            return null;
        }
        try {
            StringBuffer hmac = new StringBuffer();
            SecretKeySpec key = new SecretKeySpec(keyEncoded, macAlgorithm);
            Mac mac = Mac.getInstance(macAlgorithm);
            mac.init(key);
            appKey = new String(UrlBase64.encode(mac.doFinal(data)), "ASCII");
            appKey = appKey.replace(SecurityUtil.decode(47, 56, 72), ".");
        } catch (NoSuchAlgorithmException e) {
            LocalLog.log(e);
            LogUtil.d(AuthenticatedRequest.class.getName(), e.toString());
        } catch (UnsupportedEncodingException e) {
            LocalLog.log(e);
            LogUtil.d(AuthenticatedRequest.class.getName(), e.toString());
        } catch (InvalidKeyException e) {
            LocalLog.log(e);
            LogUtil.d(AuthenticatedRequest.class.getName(), e.toString());
        }
        return appKey;

    }

    /**
     * Keyed with appKey, this MACs url followed by data, or url alone when data is null. Returns
     * null if both url and appKey are null, or if the algorithm, key or ASCII encoding step
     * throws.
     */
    public String computeSignature(byte[] url, byte[] data, byte[] appKey) {
        String signature = null;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url, data, appKey}, this, patchRedirect, false, 765, new Class[]{byte[].class, byte[].class, byte[].class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (url == null && appKey == null) {
            return null;
        }
        try {
            if (data != null) {
                // url goes first, so a 3-byte url and 2-byte data give a 5-byte buffer with data
                // starting at index 3. Swapping the order would change the signature.
                byte[] mixed = new byte[url.length + data.length];
                System.arraycopy(url, 0, mixed, 0, url.length);
                System.arraycopy(data, 0, mixed, url.length, data.length);
                SecretKeySpec key = new SecretKeySpec(appKey, macAlgorithm);
                Mac mac = Mac.getInstance(macAlgorithm);
                mac.init(key);

                signature = new String(UrlBase64.encode(mac.doFinal(mixed)), "ASCII");
            } else {
                SecretKeySpec key = new SecretKeySpec(appKey, macAlgorithm);
                Mac mac = Mac.getInstance(macAlgorithm);
                mac.init(key);
                signature = new String(UrlBase64.encode(mac.doFinal(url)), "ASCII");
            }
        } catch (NoSuchAlgorithmException e) {
            LocalLog.log(e);
            LogUtil.d(AuthenticatedRequest.class.getName(), e.toString());
        } catch (UnsupportedEncodingException e) {
            LocalLog.log(e);
            LogUtil.d(AuthenticatedRequest.class.getName(), e.toString());
        } catch (InvalidKeyException e) {
            LocalLog.log(e);
            LogUtil.d(AuthenticatedRequest.class.getName(), e.toString());
        }
        return signature;

    }

    /**
     * Builds lower-case hex with exactly two characters per byte, and returns null for null or
     * empty input.
     */
    public static String bytesToHex(byte[] bytes) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bytes}, null, patchRedirect, true, 766, new Class[]{byte[].class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        StringBuilder sb = new StringBuilder("");
        if (bytes == null || bytes.length <= 0) return null;
        for (int i = 0; i < bytes.length; i++) {
            // Masking maps the signed byte into 0..255, so -1 becomes 255 and prints as "ff"
            // rather than as a negative number.
            int v = bytes[i] & 0xFF;
            String hv = Integer.toHexString(v);
            // Single-digit values get a leading zero, so byte 10 gives "0a" and the output length
            // is always twice the input length.
            if (hv.length() < 2) {
                sb.append(0);
            }
            sb.append(hv);
        }
        return sb.toString();
    }

    @Override
    public void appendParams(Uri.Builder builder, ArrayList<BasicNameValuePair> paramList)
            throws IllegalArgumentException, UnsupportedEncodingException {
        if (PatchProxy.proxy(new Object[]{builder, paramList}, this, patchRedirect, false, 767, new Class[]{Uri.Builder.class, ArrayList.class}, Void.TYPE).isSupported) {
            return;
        }
        String appKey = "";
        String signature = "";

        // An empty body would mean an empty MAC key, so the request is rejected before any URL
        // work.
        if (postBody == null || postBody.length == 0) {
            Trace.d(SecurityUtil.decode(75, 126, 120, 101, 107, 96, 122, 102, 105, 106, 120, 104, 106, 92, 107, 126, 127, 110, 127, 121), SecurityUtil.decode(121, 110, 111, 127, 107, 122, 69, 106, 115, 43, 97, 100, 125, 125, 103, 97, 109));
            throw new IllegalArgumentException(SecurityUtil.decode(121, 110, 111, 127, 107, 122, 69, 106, 115, 43, 97, 100, 125, 125, 103, 97, 109));
        }
        // url is read only after the base class has appended the parameters, so the signed text
        // includes them.
        super.appendParams(builder, paramList);
        // Apostrophes are percent-encoded in the copy that gets signed; this.url itself is not
        // changed here.
        String origUrl = url.replace("'", "%27");
        byte[] header = null;
        // Header bytes to sign come from param.data if present. Otherwise they are the bytes of a
        // non-empty param.content in the default charset. If neither exists they stay null, and
        // only the URL text is signed.
        if (param != null) {
            if (param.data == null) {
                if (!TextUtils.isEmpty(param.content)) {
                    header = param.content.getBytes();
                }
            } else {
                header = param.data;
            }
        }
        String userId = BaseYMTApp.userAccount.getUserId();
        // The signing key itself is kept out of the log
        LogUtil.log(SecurityUtil.decode(122, 100, 124, 120, 98, 111, 122, 106, 95, 89, 64, 45, 123, 103, 106, 53, 42) + userId);
        // A missing user id becomes the empty string, so the suffix keeps all its separators.
        if (userId == null) {
            userId = "";
            if (verboseLevel == 1) {
                Trace.d(SecurityUtil.decode(75, 126, 120, 101, 107, 96, 122, 102, 105, 106, 120, 104, 106, 92, 107, 126, 127, 110, 127, 121), SecurityUtil.decode(127, 98, 104, 45, 96, 97, 122, 47, 108, 100, 121, 99, 106));
            }
        }
        // With userId "" the suffix starts "::", followed by the app id, the app type and the
        // literal app marker, each separated by colons.
        appKey = ":" + userId + ":" + BaseYMTApp.appInfo.getAppId() + ":" + BaseYMTApp.configEntity.getAppType() + ":app:";

        // The suffix is part of the signed text only and is never added to this.url.
        origUrl += appKey;
        // The signed text always uses the http scheme, so https and http requests get the same
        // signature. replaceFirst touches only the prefix because startsWith has just matched.
        if (origUrl.startsWith("https")) {
            origUrl = origUrl.replaceFirst("https", "http");
        }
        AppiumUtil.logAppium(SecurityUtil.decode(127, 121, 96, 76, 96, 106, 70, 106, 107, 111, 105, 127), origUrl);
        // The post body goes in the key position, so the body bytes key the MAC and the header
        // bytes are the signed data.
        signature = computeSignature(origUrl.getBytes("utf-8"), header, postBody);

        LogUtil.log(SecurityUtil.decode(75, 126, 120, 101, 107, 96, 122, 102, 105, 106, 120, 104, 106, 92, 107, 126, 127, 110, 127, 121, 46, 99, 111, 108, 48, 43, 44) + signature);
        // A null signature means the MAC failed, so the request is aborted with the URL in the
        // message rather than sent unsigned.
        if (signature == null) {
            Trace.d(SecurityUtil.decode(75, 126, 120, 101, 107, 96, 122, 102, 105, 106, 120, 104, 106, 92, 107, 126, 127, 110, 127, 121), SecurityUtil.decode(66, 102, 109, 110, 46, 109, 111, 99, 105, 126, 96, 108, 122, 107, 46, 106, 120, 121, 99, 127));
            throw new IllegalArgumentException(SecurityUtil.decode(73, 100, 121, 97, 106, 46, 96, 96, 126, 43, 111, 98, 96, 125, 122, 125, 127, 104, 120, 45, 111, 46, 99, 110, 105, 43, 106, 98, 124, 46, 122, 103, 99, 120, 44, 120, 124, 98, 52, 47) + url.replace("'", "%27"));
        }
        // Each '=' in the encoded signature is replaced by a fixed substring before it is put into
        // the URL.
        signature = signature.replace("=", SecurityUtil.decode(47, 56, 72));
        // One of two separators precedes the signature, chosen by whether any parameters were
        // passed in.
        if (paramList != null && paramList.size() > 0) {
            this.url = this.url + SecurityUtil.decode(44, 102, 109, 110, 51) + signature;
        } else {
            this.url = this.url + SecurityUtil.decode(53, 102, 109, 110, 51) + signature;
        }
    }
}
