package com.cyrotec.app.plugin.common.ui.time;

/**
 * Told when a date picker's wheel starts or stops being dragged.
 */
public interface OnPickerScrollStateChangedListener {
    void onScrollStateChanged(int state);
}
