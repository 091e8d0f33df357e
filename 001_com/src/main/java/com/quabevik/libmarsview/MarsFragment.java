package com.quabevik.libmarsview;

import com.quabevik.libmarsview.base.BaseWebViewFragment;
import com.quabevik.libmarsview.protocol.IUrlIntercept;
import com.tencent.smtt.sdk.WebView;

import java.util.List;

public class MarsFragment extends BaseWebViewFragment {

    /**
     * Delegates to the base factory with a fresh fragment.
     */
    public static MarsFragment newInstance(String url) {
        MarsFragment fragment = new MarsFragment();
        return newInstance(url, fragment);
    }

    /**
     * Loads the URL unchanged; the user fields are ignored.
     */
    @Override
    public String buildUrl(String originUrl, String userId, String userName, String phone, String channel) {
        return originUrl;
    }

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {

    }

    /**
     * Null means no extra intercepts.
     */
    @Override
    public List<IUrlIntercept> getExtraIntercepts() {
        return null;
    }

    @Override
    public void onPageStarted(WebView webView) {

    }

    @Override
    public void onUrlLoaded(String url) {

    }
}
