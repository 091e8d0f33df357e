package com.chinaums.face.sdk.util;

/**
 * A button of a two-button dialog was pressed.
 */
public interface NormalDialogCallBack {
    void onPositive();

    void onNegative();
}
