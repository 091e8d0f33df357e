// Stand-in for FlutterBoost (com.idlefish.flutterboost), which no registry serves: hears events a page sends by key.
package com.idlefish.flutterboost;

import java.util.Map;

public interface EventListener {
    void onEvent(String key, Map<Object, Object> args);
}
