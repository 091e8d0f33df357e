// Stand-in for the Weex SDK (com.taobao.weex): a view that takes a gesture listener.
package com.taobao.weex.ui.view.gesture;

public interface WXGestureObservable {
    void registerGestureListener(WXGesture wxGesture);

    WXGesture getGestureListener();
}
