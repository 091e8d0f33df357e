/*
 * Performs a blocking HTTP GET and reports the outcome through a callback. get builds a query
 * string from the parameter map, opens a connection wrapped by NBSInstrumentation, and on status
 * 200 reads the whole body with readStream and passes it to onSuccess. A non-200 status and any
 * exception, including one thrown from onSuccess, go to onError. It blocks until the body is read,
 * so Android's main thread must not call it.
 */
package com.dorritro.android.app.utils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;

public class HttpHelper {

    public interface CallBack {
        void onSuccess(String response);
        void onError(Exception e);
    }

    /**
     * Reads until end of stream, then closes both streams; the bytes become text in the platform
     * default charset.
     */
    public static String readStream(InputStream is) throws Exception {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = -1;
        while ((len = is.read(buffer)) != -1) {
            bos.write(buffer, 0, len);
        }
        bos.close();
        is.close();
        byte[] data = bos.toByteArray();
        return new String(data);
    }

    public static void get(String reqUrl, HashMap<String, String> parameters, CallBack callBack) {

        try {

            StringBuilder builder = new StringBuilder();

            if (null != parameters) {

                int index = 0;

                Iterator<String> it = parameters.keySet().iterator();

                while (it.hasNext()) {

                    String key = it.next();
                    if (index > 0) {
                        builder.append("&");
                    }
                    // Only values are URL-encoded as UTF-8 and keys go in as-is; the order follows
                    // HashMap iteration, and a null value makes encode throw, which ends in
                    // onError.
                    builder.append(String.format("%s=%s", key, URLEncoder.encode(parameters.get(key), "utf-8")));

                    index++;
                }
            }

            // '?' is added even with no parameters, so a null map yields a URL ending in '?';
            // reqUrl must not already carry a query.
            reqUrl = reqUrl + "?" + builder.toString();
            URL myUrl = new URL(reqUrl);
            HttpURLConnection conn = (HttpURLConnection) NBSInstrumentation.openConnection(myUrl.openConnection());
            conn.setConnectTimeout(15 * 1000);
            conn.setReadTimeout(15 * 1000);
            conn.setUseCaches(true);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Content-Type", "application/json");
            conn.addRequestProperty("Connection", "Keep-Alive");
            try {
            conn.connect();

            int responseCode = conn.getResponseCode();
            if (responseCode == 200) {

                InputStream is = conn.getInputStream();
                String response = readStream(is);

                if (null != callBack) {
                    callBack.onSuccess(response);
                }

            } else {
                // Thrown inside the inner try so the finally still disconnects, then caught below
                // and passed to onError.
                Exception e = new Exception("net work fail with " + responseCode);
                throw e;
            }

            } finally {
                conn.disconnect();
            }

        } catch (Exception e) {
            if (null != callBack) {
                callBack.onError(e);
            }
        }
    }
}
