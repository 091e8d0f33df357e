/*
 * Callback contract for handing an Activity's result (request code, result code and returned
 * Intent) to a listener.
 */
package com.cyrotec.app.sdk.ocr.listener;

import android.content.Intent;

public interface OnActivityResultListener {

    /**
     * Activity 结果回调
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
