/*
 * Single-method callback that both dialogs fire from their confirm handlers.
 */
package com.cyrotec.app.mass.ymt_main.dialog.popularityRank;

/**
 * 点击确认按钮时的回调
 */
public interface OnConfirmListener {
    void onConfirm();
}
