/*
 * Sends a JSON request to the gateway and returns the parsed JSON reply. sendRequest adds an
 * api_version and builds the parameter object. For any path other than the two bill paths, it
 * wraps that object in an envelope whose busi_encryption_area holds the payload encrypted with a
 * built-in public key. It then posts through postRequest, which opens the connection via
 * HttpConnector, and retries up to three times with a server-supplied key when the reply code
 * calls for it. Network, HTTP status and parse failures come back as a CODE1007 error object
 * rather than being thrown, and buildUrl derives the target from the configured gateway URL.
 */
package com.garlevel.base.http;

import android.content.Context;
import android.text.TextUtils;

import com.garlevel.base.ConfigConstants;
import com.garlevel.base.GlobalInfo;
import com.garlevel.base.model.ReturnInfo;
import com.garlevel.base.util.BaseUtil;
import com.garlevel.base.util.LogUtil;
import com.garlevel.base.util.RequestParamBuilder;
import com.garlevel.base.util.CryptoUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求发送对象
 * 1.发送json格式的数据请求
 * 2.进行报文签名和报文加密解密
 */
public class JsonRequestSender {
    /**
     * 发送http请求，返回json对象
     *
     * @param isReturnUnSignData 是否强制返回非加密报文,默认为加密返回
     */
    public static JSONObject sendRequest(final Context context, JSONObject requestData, String urlPath,
                                         String pubKey, boolean isReturnUnSignData) {
        // A null request returns null without any network call; callers that read fields from the
        // result must handle that.
        if (requestData == null) {
            return null;
        }
        String transType = requestData.optString("transcode", "");
        try {
            // This is written into the caller's object, so the caller sees api_version afterwards.
            requestData.put("api_version", "1.0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.logd("HttpRequest", "发起交易[" + transType + "]加密前报文:" + requestData.toString());

        JSONObject params = RequestParamBuilder.build(requestData);

        String requestCipher = params.toString();
        // Bill paths skip encryption and send the built parameters as plain JSON; every other path
        // is sent only as the envelope built below.
        if (!isBillRequest(urlPath)) {
            // Fresh random strings of 16, 16 and 8 characters are made for each request and passed
            // to CryptoUtil.encrypt along with the key.
            String signRandomStr = BaseUtil.getRandomString(16);
            String sessionKeyRandomStr = BaseUtil.getRandomString(16);
            String vectorRandomStr = BaseUtil.getRandomString(8);
            /**
             * 业务平台的公钥不变
             */
            String businessSource = CryptoUtil.encrypt(requestCipher, "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA4B4/Ux+0er5euGtRvcDo5mnCXy/7YwamF0dXODr0l0SpMEY7WdUxXhfayJt1pLY/qQbTZm+Lhh7SI72rm6YbEvXx8sCYzFs7Sf+rCvow9hgCPTdW2sSisi2ummW/cpVBAxCGx/St21GkMnEf87A5OUTFnX4w5wRWRio7XMh/pKpLbBCe7fFMl0MZjYD611rnYlbUPQ/cNQHRUYJrG/OjPlyb4WNT0NgZtE80o+vMKut3eEwoY0gk/qkNGRT4kNBCVEhn/XbIQ38g7ew7FHPawT320oOT9AvpiycgIUEQ+eFZ+RMPIZE8l0wiMYcmhgALDUdByuOrBh42tQTKA416EwIDAQAB", signRandomStr, sessionKeyRandomStr, vectorRandomStr);

            JSONObject args = new JSONObject();
            try {
                args.put("ver_sdk", "4.0.6");
                args.put("ver_pub_key", "0.0.1");
                args.put("algorithm", "SHA256");
                args.put("busi_encryption_area", businessSource);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            requestCipher = args.toString();
        }

        LogUtil.logd("HttpRequest", "发起交易[" + transType + "]请求报文:" + requestCipher);

        String httpsURL = buildUrl(urlPath);
        LogUtil.logd("HttpRequest", "请求URL [" + httpsURL + "]");

        // The first post passes isNeedDecrypt true and the retries pass false. The result is used
        // without a null check, because optString is called on it at once.
        JSONObject response = postRequest(context, httpsURL, requestCipher, isReturnUnSignData, true);
        String retCode = response.optString("ret_code");

        // There are at most three retries after the first attempt, so up to four posts in all; the
        // count drops only after a retry post completes.
        int repeatRequestTimes = 3;
        while (!isBillRequest(urlPath) && isRetryCode(retCode) && (repeatRequestTimes > 0)) {
            // A retry uses the key and key version returned in the failing reply instead of the
            // built-in ones. It re-encrypts the same params object, not the first envelope.
            String returnPubKey = response.optString("pub_key");
            String returnVerPubKey = response.optString("ver_pub_key");
            if (returnVerPubKey == null) {
                continue;
            }

            try {
                LogUtil.logd("HttpRequest", "重新发起交易[]" + returnVerPubKey);
                JSONObject retryArgs = new JSONObject();
                retryArgs.put("pub_key", returnPubKey);
                retryArgs.put("ver_pub_key", returnVerPubKey);
                String retryBusinessSource = params.toString();

                String signRandomStr = BaseUtil.getRandomString(16);
                String sessionKeyRandomStr = BaseUtil.getRandomString(16);
                retryBusinessSource = CryptoUtil.encrypt(retryBusinessSource, returnPubKey, signRandomStr, sessionKeyRandomStr, BaseUtil.getRandomString(8));

                JSONObject newArgs = new JSONObject();
                try {
                    newArgs.put("ver_sdk", "4.0.6");
                    newArgs.put("ver_pub_key", returnVerPubKey);
                    newArgs.put("algorithm", "SHA256");
                    newArgs.put("busi_encryption_area", retryBusinessSource);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String retryRequestData = newArgs.toString();

                LogUtil.logd("HttpRequest", "发起交易[" + transType + "]请求报文:" + retryRequestData);
                LogUtil.logd("HttpRequest", "请求URL [" + httpsURL + "]");

                // Retries post with no Context.
                response = postRequest(null, httpsURL, retryRequestData, isReturnUnSignData, false);
                retCode = response.optString("ret_code");
                repeatRequestTimes--;
            } catch (JSONException e) {
                LogUtil.loge("HttpRequest", e.getMessage());
                try {
                    // If building the retry envelope throws, sendRequest returns a CODE1007 error
                    // object instead of the last reply.
                    return new JSONObject("{'ret_code':'" + ReturnInfo.CODE1007.retCode + "','ret_msg':'" + ReturnInfo.CODE1007.retMsg + "'}");
                } catch (JSONException e1) {
                    LogUtil.loge("HttpRequest", e1.getMessage());
                }
            }
        }

        return response;
    }

    /**
     * Only the exact codes "444444" and "4444" trigger a retry; a missing ret_code reads as ""
     * from optString and does not.
     */
    private static boolean isRetryCode(String retCode) {
        if (retCode == null) {
            return false;
        }
        String trans_repeat = "444444";
        String key_not_effect = "4444";
        return trans_repeat.equals(retCode) || key_not_effect.equals(retCode);
    }


    /**
     * Compares against the URL path passed in, so only an exact "paycreatebill" or
     * "signcreatebill.htm" counts as a bill request.
     */
    private static boolean isBillRequest(String transType) {
        return "paycreatebill".equals(transType) || "signcreatebill.htm".equals(transType);
    }


    /**
     * A null connection, a non-200 status, an IOException or an empty body each become a CODE1007
     * object, and the connection is disconnected in finally.
     */
    private static JSONObject postRequest(final Context mContext, String urlLink, String urlParams, boolean isReturnUnSignData, boolean isNeedDecrypt) {
        HttpURLConnection connection = HttpConnector.createConnection(urlLink);
        if (connection == null) {
            return parseJson("{'ret_code':'" + ReturnInfo.CODE1007.retCode + "','ret_msg':'" + ReturnInfo.CODE1007.retMsg + "'}");
        }
        String responseStr = "";
        try {
            connection.setRequestMethod("POST");
            connection.setDoInput(true);
            connection.setDoOutput(true);
            // Chunked mode with 2048-byte chunks streams the body without a Content-Length header.
            connection.setChunkedStreamingMode(2048);
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("connection", "close");

            OutputStream os = connection.getOutputStream();
            // The body is written as UTF-8, and the stream is closed before getResponseCode, which
            // sends the request and waits for the status.
            os.write(urlParams.getBytes("UTF-8"));
            os.flush();
            os.close();

            int resultCode = connection.getResponseCode();
            if (HttpURLConnection.HTTP_OK == resultCode) {
                InputStream is = connection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is, "utf-8"));
                StringBuffer stringBuffer = new StringBuffer();
                String temp;
                // readLine drops line breaks, so a reply spread over several lines is joined into
                // one string before parsing.
                while ((temp = bufferedReader.readLine()) != null) {
                    stringBuffer.append(temp);
                }
                is.close();
                bufferedReader.close();
                responseStr = stringBuffer.toString();
                LogUtil.logd("HttpRequest", "完成交易[]返回报文:" + responseStr);
            } else {
                // For a non-200 status the numeric code is appended straight onto the message, so
                // a 502 gives retMsg followed by "502".
                responseStr = "{'ret_code':'" + ReturnInfo.CODE1007.retCode + "','ret_msg':'" + ReturnInfo.CODE1007.retMsg + resultCode + "'}";
                LogUtil.logd("HttpRequest", "服务器返回码：" + connection.getResponseCode());
            }
        } catch (MalformedURLException e) {
            LogUtil.loge("HttpRequest", e.getMessage());
            responseStr = "{'ret_code':'" + ReturnInfo.CODE1007.retCode + "','ret_msg':'" + ReturnInfo.CODE1007.retMsg + "'}";
        } catch (SocketTimeoutException e) {
            LogUtil.loge("HttpRequest", e.getMessage());
            responseStr = "{'ret_code':'" + ReturnInfo.CODE1007.retCode + "','ret_msg':'" + ReturnInfo.CODE1007.retMsg + "'}";
        } catch (IOException e) {
            LogUtil.loge("HttpRequest", e.getMessage());
            responseStr = "{'ret_code':'" + ReturnInfo.CODE1007.retCode + "','ret_msg':'" + ReturnInfo.CODE1007.retMsg + "'}";
        } finally {
            connection.disconnect();
        }
        if (TextUtils.isEmpty(responseStr)) {
            responseStr = "{'ret_code':'" + ReturnInfo.CODE1007.retCode + "','ret_msg':'" + ReturnInfo.CODE1007.retMsg + "'}";
        }
        // Decryption runs only when isReturnUnSignData is true and the reply starts with
        // "ue1_0_1"; otherwise the text is parsed as received.
        boolean is_need_decrypt = true;
        if (!isReturnUnSignData) {
            is_need_decrypt = false;
        }
        if (is_need_decrypt && responseStr.startsWith("ue1_0_1")) {
            responseStr = CryptoUtil.decrypt(responseStr, ConfigConstants.getTraderPriKey());
        }
        return parseJson(responseStr);
    }


    /**
     * Returns null only for empty input; text that is not valid JSON becomes a CODE1007 object.
     * The single-quoted error strings used in this class parse because org.json accepts single
     * quotes.
     */
    private static JSONObject parseJson(String respStr) {
        JSONObject respData = null;
        if (!TextUtils.isEmpty(respStr)) {
            try {
                respData = new JSONObject(respStr);
            } catch (JSONException e) {
                LogUtil.loge("HttpRequest", e.getMessage());
                try {
                    respData = new JSONObject("{'ret_code':'" + ReturnInfo.CODE1007.retCode + "','ret_msg':'" + ReturnInfo.CODE1007.retMsg + "'}");
                } catch (JSONException e1) {
                    LogUtil.loge("HttpRequest", e1.getMessage());
                }
            }
        }
        return respData;
    }


    private static String buildUrl(String urlPath) {
        String domain;
        if (1 == GlobalInfo.getType()) {
            boolean onLine = 1 == GlobalInfo.getSdkType();
            if (onLine) {
                // In this mode a bill path gets an empty URL, which fails to open, so postRequest
                // returns a CODE1007 object.
                if (isBillRequest(urlPath)) {
                    return "";
                }
                domain = ConfigConstants.getGatewayUrl();
                domain = domain.substring(domain.indexOf("://") + 3, domain.indexOf("?token="));
                // A slash is inserted only when the host part lacks a trailing one, so a path that
                // starts with "/" after a slash-less host keeps a single slash, but one that
                // starts with "/" after a host ending in "/" gets two.
                if (!domain.endsWith("/")) {
                    return "https://" + domain + "/" + urlPath;
                }
                return "https://" + domain + urlPath;
            } else {
                // Apart from the bill check above, every branch builds the URL the same way.
                domain = ConfigConstants.getGatewayUrl();
                domain = domain.substring(domain.indexOf("://") + 3, domain.indexOf("?token="));
                if (!domain.endsWith("/")) {
                    return "https://" + domain + "/" + urlPath;
                }
                return "https://" + domain + urlPath;
            }
        } else {
            domain = ConfigConstants.getGatewayUrl();
            domain = domain.substring(domain.indexOf("://") + 3, domain.indexOf("?token="));
            if (!domain.endsWith("/")) {
                return "https://" + domain + "/" + urlPath;
            }
            return "https://" + domain + urlPath;
        }
    }
}
