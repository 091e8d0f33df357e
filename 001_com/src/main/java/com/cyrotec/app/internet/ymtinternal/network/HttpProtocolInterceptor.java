/*
 * Signs each outgoing OkHttp request. intercept renders the request as HTTP/1.1-style text: the
 * request line from describeRequestLine, one "name: value" line per header, a blank line, then the
 * decoded body. It passes that text to YmtSecurity.genSign and adds the result as a "sign" query
 * parameter before proceeding. The signed text uses the URL as it was before "sign" was added.
 * When no signature comes back, the text is logged and the request goes on unsigned.
 */
package com.cyrotec.app.internet.ymtinternal.network;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.cyrotec.app.internet.api.APIManager;
import com.cyrotec.tools.security.YmtSecurity;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

public class HttpProtocolInterceptor implements Interceptor {
    private static final Charset charset = Charset.forName("UTF-8");

    //获取请求首行
    static String describeRequestLine(Request request) {
        // The version is always the literal "HTTP/1.1", whatever protocol the call later uses, so
        // the signed text does not depend on the connection.
        return request.method() + ' ' + request.url() + ' ' + "HTTP/1.1";
    }

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        RequestBody requestBody = request.body();
        boolean hasRequestBody = requestBody != null;
        StringBuilder builder = new StringBuilder();
        builder.append(describeRequestLine(request)).append("\r\n");
        Headers headers = request.headers();
        if (headers != null) {
            int count = headers.size();
            for (int i = 0; i < count; i++) {
                builder.append(headers.name(i)).append(": ").append(headers.value(i)).append("\r\n");
            }
            builder.append("\r\n");
        }
        if (hasRequestBody) {
            Buffer buffer = new Buffer();
            requestBody.writeTo(buffer);
            // The body text is decoded with the charset named by its content type, and with UTF-8
            // when there is no content type or it names no charset.
            Charset contentCharset = charset;
            MediaType contentType = requestBody.contentType();
            if (contentType != null) {
                contentCharset = contentType.charset(contentCharset);
            }
            if (contentCharset != null) {
                builder.append(buffer.readString(contentCharset));
            }
        }
        String sign = YmtSecurity.genSign(builder.toString());
        if (!TextUtils.isEmpty(sign)) {
            HttpUrl httpUrl = request.url().newBuilder().addQueryParameter("sign", sign).build();
            // Rebuilt from the chain's request with only the URL replaced, so method, headers and
            // body carry over unchanged.
            request = chain.request().newBuilder().url(httpUrl).build();
            return chain.proceed(request);
        } else {
            // An empty or null signature is not fatal: the text is logged and the original request
            // proceeds without a "sign" parameter.
            APIManager.getInstance().getApiLoger().logInfoMsg("sign error", builder.toString());
        }
        return chain.proceed(request);
    }
}
