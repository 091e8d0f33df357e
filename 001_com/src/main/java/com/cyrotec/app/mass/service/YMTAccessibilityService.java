/*
 * Accessibility service that ignores accessibility events and only logs its connection,
 * interruption, key events and gestures.
 */
package com.cyrotec.app.mass.service;

import android.accessibilityservice.AccessibilityService;
import android.annotation.SuppressLint;
import android.view.KeyEvent;
import android.view.accessibility.AccessibilityEvent;

import com.cyrotec.app.util.LogUtil;

@SuppressLint("NewApi")
public class YMTAccessibilityService extends AccessibilityService {
    private static final String TAG = "luoduo";
    @SuppressLint("NewApi")
    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
    }
    @Override
    public boolean onKeyEvent(KeyEvent event) {
        LogUtil.logDevTagE("onKeyEvent ---");
        // Returning true consumes every key event delivered here, so none of them travel further
        // after this service.
        return true;
    }
    @Override
    public void onInterrupt() {
        LogUtil.logDevTagE("服务要停止了。。。。。");
    }
    @Override
    public boolean onGesture(int gestureId) {
        LogUtil.logDevTagE("onGesture ---");
        // After logging, the gesture result is left to the superclass.
        return super.onGesture(gestureId);
    }
    @Override
    public void onServiceConnected() {
        LogUtil.logDevTagE("服务开启成功。。。。。");
    }
}
