package com.symetor.ccbnetpay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * The bank's H5 pay page: loads the address given as the "url" extra, shows a progress dialog
 * until the page is loaded, and offers a button that closes the page.
 */
public class H5PayActivity extends Activity {
    Button defaultButton;
    Button finishButton;
    LoadingDialog progressDialog;
    PayActivityHandler handler;
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new PayActivityHandler(this);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        View.OnClickListener closeListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        defaultButton = new Button(this);
        defaultButton.setText("返回");
        defaultButton.setOnClickListener(closeListener);
        finishButton = new Button(this);
        finishButton.setText("完成");
        finishButton.setVisibility(View.GONE);
        finishButton.setOnClickListener(closeListener);
        bar.addView(defaultButton);
        bar.addView(finishButton);
        root.addView(bar);
        webView = new WebView(this);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new PayWebViewClient(this));
        webView.setWebChromeClient(new ProgressWebChromeClient(this));
        root.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        progressDialog = new LoadingDialog(this);
        progressDialog.setMessage("加载中...");
        progressDialog.show();
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            webView.loadUrl(url);
        } else {
            progressDialog.dismissDialog();
        }
    }

    @Override
    protected void onDestroy() {
        progressDialog.dismissDialog();
        webView.stopLoading();
        webView.destroy();
        super.onDestroy();
    }

    static class LoadingDialog extends ProgressDialog {
        LoadingDialog(Context context) {
            super(context);
        }

        void dismissDialog() {
            if (isShowing()) {
                dismiss();
            }
        }
    }
}
