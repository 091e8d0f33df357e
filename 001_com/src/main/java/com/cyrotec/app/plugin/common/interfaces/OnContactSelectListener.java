package com.cyrotec.app.plugin.common.interfaces;

/**
 * Told when the selection of contacts changed.
 */
public interface OnContactSelectListener {
    void onSelected();
}
