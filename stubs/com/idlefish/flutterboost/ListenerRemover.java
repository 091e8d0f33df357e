// Stand-in for FlutterBoost (com.idlefish.flutterboost): takes a listener off again.
package com.idlefish.flutterboost;

public interface ListenerRemover {
    void remove();
}
