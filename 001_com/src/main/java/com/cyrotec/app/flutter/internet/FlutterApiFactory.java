/*
 * Process-wide singleton that passes fetch and payload calls straight through to
 * FlutterHttpModule. It also holds the optional IPayloadSignature, which FlutterHttpModule reads
 * back whenever it builds a payload. Until setPayloadSignature is called, both payload methods
 * yield null.
 */
package com.cyrotec.app.flutter.internet;

import androidx.annotation.Nullable;

import com.cyrotec.app.flutter.internet.ymtinternal.FlutterHttpModule;
import com.cyrotec.app.flutter.internet.ymtinternal.IFlutterHttpCallback;

public class FlutterApiFactory {
    /**
     * Declared volatile so that the double-checked creation in getInstance publishes a fully built
     * instance to other threads.
     */
    private static volatile FlutterApiFactory instance;
    /**
     * Stays null until it is set. While it is null, FlutterHttpModule returns null for both
     * payload methods, and YmtHttpPlugin reports that as error -2.
     */
    private IPayloadSignature payloadSignature;

    public static FlutterApiFactory getInstance() {
        if (instance == null) {
            synchronized (FlutterApiFactory.class) {
                if (instance == null) {
                    instance = new FlutterApiFactory();
                }
            }
        }
        return instance;
    }

    public String buildRequestPayload(String json) {
        return FlutterHttpModule.getInstance().buildRequestPayload(json);
    }

    public String buildRequestPayloadRpc(String json) {
        return FlutterHttpModule.getInstance().buildRequestPayloadRpc(json);
    }
    //relativeUrl, request, headers, method, params, callback

    public void fetch(String relativeUrl, @Nullable String request, @Nullable String headers, int method, @Nullable String params, IFlutterHttpCallback callback) {
        FlutterHttpModule.getInstance().fetch(relativeUrl, request, headers, method, params, callback);
    }

    public void fetchWithQuery(String relativeUrl, String query, @Nullable String request, @Nullable String headers, int method, @Nullable String params, IFlutterHttpCallback callback) {
        FlutterHttpModule.getInstance().fetchWithQuery(relativeUrl, query, request, headers, method, params, callback);
    }


    public IPayloadSignature getPayloadSignature() {
        return payloadSignature;
    }

    public void setPayloadSignature(IPayloadSignature _payloadSignature) {
        this.payloadSignature = _payloadSignature;
    }
}
