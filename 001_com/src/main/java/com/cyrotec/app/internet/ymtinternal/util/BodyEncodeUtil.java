package com.cyrotec.app.internet.ymtinternal.util;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.XEncode;
import com.cyrotec.app.internet.ymtinternal.entity.Param;
import com.cyrotec.app.util.SecurityUtil;

import org.apache.http.message.BasicNameValuePair;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.Response;

/**
 * Request body encoding, parameter signing and response body reading. Bodies travel as they are
 * (X-Encode ENCRYPTION_NONE): no key for the encrypted forms is held here, so a body is never
 * encrypted and a response is read as it came.
 */
public class BodyEncodeUtil {
    /**
     * Encoding the server asked for with X-Switch-Encode; -1 until it asks.
     */
    public static volatile int encodeFlag = -1;
    /**
     * Public key the pay module fetches from the server.
     */
    public static volatile String publicKey;

    /**
     * Release builds (release type above 1) send no debug parameter.
     */
    public static boolean isRelease() {
        BaseYMTApp app = BaseYMTApp.getInstance();
        return app == null || app.getReleaseType() > 1;
    }

    /**
     * The POST text as it is sent for the given X-Encode value.
     */
    public static String encodeContent(String content, int encode) {
        return content;
    }

    /**
     * Encodes the body of param for the wanted X-Encode value and answers the value the body was
     * actually sent with, which goes into the X-Encode header.
     */
    public static int encodeParam(Param param, int encode) {
        return XEncode.ENCRYPTION_NONE;
    }

    public static int encodeBody(Param param, int encode) {
        return encodeParam(param, encode);
    }

    /**
     * Adds "sign": the keyed hash of the parameters sorted by name and joined as k=v&k=v.
     */
    public static void signParams(List<BasicNameValuePair> params) {
        if (params == null) {
            return;
        }
        List<BasicNameValuePair> sorted = new ArrayList<>(params);
        Collections.sort(sorted, new Comparator<BasicNameValuePair>() {
            @Override
            public int compare(BasicNameValuePair a, BasicNameValuePair b) {
                return a.getName().compareTo(b.getName());
            }
        });
        StringBuilder sb = new StringBuilder();
        for (BasicNameValuePair pair : sorted) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(pair.getName()).append('=').append(pair.getValue() == null ? "" : pair.getValue());
        }
        String sign = SecurityUtil.hmacWithDerivedKey(sb.toString());
        if (sign != null) {
            params.add(new BasicNameValuePair("sign", sign));
        }
    }

    public static void encodeParams(List<BasicNameValuePair> params) {
        signParams(params);
    }

    /**
     * Body bytes of the response; null when it has none or it can't be read.
     */
    public static byte[] readBody(Response response) {
        if (response == null || response.body() == null) {
            return null;
        }
        try {
            return response.body().bytes();
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Body bytes in plain form.
     */
    public static byte[] decodeBody(Response response) {
        return readBody(response);
    }

    public static byte[] getBody(Response response) {
        return decodeBody(response);
    }

    public static byte[] getRawBytes(Response response) {
        return readBody(response);
    }
}
