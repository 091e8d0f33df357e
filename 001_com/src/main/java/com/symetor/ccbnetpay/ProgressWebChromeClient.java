/*
 * Logs the page-load progress the WebView reports. When it reaches 100, it sends message code 1
 * through the activity's handler so the progress dialog is closed.
 */
package com.symetor.ccbnetpay;

import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProgressWebChromeClient extends WebChromeClient {
    final H5PayActivity activity;

    ProgressWebChromeClient(H5PayActivity activity) {
        this.activity = activity;
    }

    //获取页面加载进度
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        Log.i("---onProgressChanged---", String.valueOf(newProgress));
        //进度100%时关闭进度框
        if (100 == newProgress) {
            activity.handler.sendEmptyMessage(1);
        }
        super.onProgressChanged(view, newProgress);
    }
}
