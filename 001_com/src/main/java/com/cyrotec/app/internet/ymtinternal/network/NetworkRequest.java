/*
 * Holds everything one network call needs as public fields that callers set: type and param from
 * the constructor, the target URL, headers, cache and HTTP DNS flags, a cancel flag and the API
 * request. Only two behaviours live here: a lazily created header map, and building url from a
 * Uri.Builder plus query pairs.
 */
package com.cyrotec.app.internet.ymtinternal.network;

import android.net.Uri;

import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.ymtinternal.entity.ApiEntity;
import com.cyrotec.app.internet.ymtinternal.entity.Param;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.http.message.BasicNameValuePair;

public class NetworkRequest {
    public int type;
    public Param param;
    public ApiEntity apiEntity;
    public String url;
    public String baseUrl;
    public String requestKey;
    public String tag;
    public HashMap<String, String> headers;
    public boolean cancelled;
    public boolean useCache;
    public boolean useHttpDns = false;
    public ClassLoader classLoader;
    public IAPIRequest apiRequest;
    /**
     * Set by callers that read the response body themselves, e.g. a page file rather than an API
     * answer.
     */
    public boolean rawResponse;

    public NetworkRequest(int type, Param param) {
        this.type = type;
        this.param = param;
    }


    /**
     * A null name is dropped and a null value is stored as an empty string. A repeated name
     * overwrites the earlier value because headers is a map.
     */
    public void addHeader(String headerName, String headerValue) {
        if (headerName == null) return;
        if (headers == null) {
            headers = new HashMap<>();
        }
        if (headerValue == null) headerValue = "";
        headers.put(headerName, headerValue);
    }

    /**
     * 将参数追加到uri上并生成url
     */
    public void appendQueryParams(Uri.Builder uriBuilder, ArrayList<BasicNameValuePair> query) throws UnsupportedEncodingException {
        // Pairs are appended in list order and duplicate names are kept. url is set from the
        // builder even when query is null.
        if (query != null) {
            BasicNameValuePair nameValuePair;
            for (Iterator<BasicNameValuePair> iterator = query.iterator(); iterator.hasNext(); ) {
                nameValuePair = iterator.next();
                uriBuilder.appendQueryParameter(nameValuePair.getName(), nameValuePair.getValue());
            }
        }
        url = uriBuilder.toString();
    }
}
