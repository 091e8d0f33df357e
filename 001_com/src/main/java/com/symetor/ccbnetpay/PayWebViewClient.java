/*
 * WebView client for the payment page. It logs when a page starts and finishes, and it shows a
 * MessageDialog with the error text when loading fails. It also stops the WebView from navigating
 * to mbspay: links.
 */
package com.symetor.ccbnetpay;

import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.WebView;

import com.symetor.ccbnetpay.dialog.MessageDialog;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;

/**
 * 网页加载H5
 */
class PayWebViewClient extends NBSWebViewClient {
    final H5PayActivity activity;
    /**
     * Created on the first load error and reused for later errors.
     */
    MessageDialog dialog = null;

    PayWebViewClient(H5PayActivity activity) {
        this.activity = activity;
    }

    //当网页页面加载完时调用；
    @Override
    public void onPageFinished(WebView view, String url) {
        Log.i("---pageFinished---", "---pageFinished---" + url);
        super.onPageFinished(view, url);
    }

    //当页面开始加载时调用；
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Log.i("---pageStart---", "create dialog..." + url);
        super.onPageStarted(view, url, favicon);
    }

    //当加载网页资源出现错误时调用；
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Log.i("---receivedError---", "页面加载有误");
        // The loading progress dialog is closed first, so the error dialog does not appear on top
        // of it.
        activity.progressDialog.dismissDialog();
        if (dialog == null) {
            dialog = new MessageDialog(activity, activity);
        }
        dialog.initWindow(description);
        dialog.showDialog();
    }

    //拦截mbspay:协议的跳转
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Log.i("---H5跳转路径---", url);
        if (url.startsWith("mbspay:")) {
            Log.i("---shouldOverrideUrlLoading---", "true");
            // Returning true tells the WebView the URL was handled, so mbspay: links never load.
            // Any other URL returns false and loads normally.
            return true;
        } else {
            Log.i("---shouldOverrideUrlLoading---", "false");
            return false;
        }
    }

}
