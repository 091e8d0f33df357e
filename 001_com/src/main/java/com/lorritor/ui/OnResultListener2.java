package com.lorritor.ui;

/**
 * Told when the flow's window gains or loses focus.
 */
public interface OnResultListener2 {
    void onResult(boolean hasFocus);
}
