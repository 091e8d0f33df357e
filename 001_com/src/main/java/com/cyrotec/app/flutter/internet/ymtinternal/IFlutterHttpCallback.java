/*
 * Receives the outcome of a Flutter request: either the response, or a numeric code with a
 * message.
 */
package com.cyrotec.app.flutter.internet.ymtinternal;

public interface IFlutterHttpCallback {
    void onSuccess(FlutterResponse response);

    void onFailure(int code, String msg);

}
