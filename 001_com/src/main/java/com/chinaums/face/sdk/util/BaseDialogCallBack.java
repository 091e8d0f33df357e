package com.chinaums.face.sdk.util;

/**
 * The one button of an alert was pressed.
 */
public interface BaseDialogCallBack {
    void onConfirm();
}
