/*
 * Opens an HttpURLConnection for a URL string, using the HTTPS branch when the string starts with
 * "https" and the plain branch otherwise, and sets connect and read timeouts before returning it.
 * Both branches wrap the opened connection with the instrumentation helper and store it in a
 * static field. Neither throws when the URL is bad or opening fails; each returns null instead, so
 * callers must check for null. createConnection is synchronized, which stops two callers from
 * writing the shared static fields at the same time.
 */
package com.garlevel.base.http;

import com.garlevel.base.util.LogUtil;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 *
 * 主要作用是根据 http 或 https 的开头来创建连接
 */
@NBSInstrumented
public class HttpConnector {
    /**
     * Last connection made by the plain branch. It is reset to null at the start of each call, so
     * a failed call returns null rather than an earlier connection.
     */
    private static HttpURLConnection connection;

    private static HttpsURLConnection httpsConnection;


    public static synchronized HttpURLConnection createConnection(String url) {
        if (url.startsWith("https")) {
            return createHttpsConnection(url);
        } else {
            return createHttpConnection(url);
        }
    }


    /**
     * 创建非安全链接
     */
    private static HttpURLConnection createHttpConnection(String remoteURL) {
        connection = null;
        try {
            connection = (HttpURLConnection) NBSInstrumentation.openConnection((new URL(remoteURL).openConnection()));
            // The timeout is chosen by a substring of the URL, and the first match wins: 2 seconds
            // when it contains "ebankPayBillQuery", 5 seconds for either of the two listed hosts,
            // and 30 seconds otherwise.
            if (remoteURL != null && remoteURL.indexOf("ebankPayBillQuery") != -1) {
                connection.setConnectTimeout(2 * 1000);
                connection.setReadTimeout(2 * 1000);
            } else  if (remoteURL != null && (remoteURL.indexOf("ipst.paygate.example") != -1 || remoteURL.indexOf("haip.paygate.example") != -1)) {
                connection.setConnectTimeout(5 * 1000);
                connection.setReadTimeout(5 * 1000);
            } else{
                connection.setConnectTimeout(30 * 1000);
                connection.setReadTimeout(30 * 1000);
            }
        } catch (MalformedURLException e) {
            LogUtil.loge("HttpRequest", e.getMessage());
        } catch (IOException e) {
            LogUtil.loge("HttpRequest", e.getMessage());
        }
        return connection;
    }


    /**
     * 创建 HTTPS 连接，使用自定义的 SSLSocketFactory
     */
    private static HttpsURLConnection createHttpsConnection(String url) {
        httpsConnection = null;
        try {
            String host = resolveHost(url);
            // A new factory is made for each connection. Its constructor can throw, and the broad
            // catch below turns that into a null return.
            SSLSocketFactory sslSocketFactory = new TrustAllSocketFactory();
            httpsConnection = (HttpsURLConnection) NBSInstrumentation.openConnection((new URL(url).openConnection()));
            httpsConnection.setSSLSocketFactory(sslSocketFactory);
            httpsConnection.setConnectTimeout(30 * 1000);
            httpsConnection.setReadTimeout(30 * 1000);
        } catch (Exception e) {
            LogUtil.loge("HttpRequest", e.getMessage());
        }
        return httpsConnection;
    }


    /**
     * 获取服务器域名
     */
    private static String resolveHost(String url) {
        String host = url;
        try {
            URL url1 = new URL(url);
            host = url1.getHost();
        } catch (MalformedURLException e) {
            LogUtil.loge("HttpRequest", e.getMessage());
        }
        return host;
    }

}
