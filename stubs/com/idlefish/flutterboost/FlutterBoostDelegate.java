// Stand-in for FlutterBoost (com.idlefish.flutterboost): the app's answer to a page asking to open a
// native or a Flutter page, or to close one.
package com.idlefish.flutterboost;

public interface FlutterBoostDelegate {
    void pushNativeRoute(FlutterBoostRouteOptions options);

    void pushFlutterRoute(FlutterBoostRouteOptions options);

    default boolean popRoute(FlutterBoostRouteOptions options) {
        return false;
    }
}
