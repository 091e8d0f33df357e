/*
 * Gives the video web view a page callback whose overridden methods all do nothing. The two
 * getters return null, so this page reports no URL and no referrer state to the web view.
 */
package com.cyrotec.app.mass.user_auth.activity;

import android.graphics.Bitmap;
import android.webkit.WebView;

import com.meituan.robust.ChangeQuickRedirect;
import com.cyrotec.app.plugin.common.manager.FileUploadManager;
import com.cyrotec.app.plugin.common.view.WebViewVideo;

public class UserArticleDetailActivity$8 implements WebViewVideo.WebViewPage {
    public static ChangeQuickRedirect changeQuickRedirect;
    final UserArticleDetailActivity activity;

    @Override // com.cyrotec.app.plugin.common.view.WebViewVideo.WebViewPage
    public void closeBtnStatus(boolean z) {
    }

    @Override // com.cyrotec.app.plugin.common.view.WebViewVideo.WebViewPage
    public CharSequence getCur_url() {
        // No current URL is given.
        return null;
    }

    @Override // com.cyrotec.app.plugin.common.view.WebViewVideo.WebViewPage
    public String getReffer() {
        // No referrer is given.
        return null;
    }

    @Override // com.cyrotec.app.plugin.common.view.WebViewVideo.WebViewPage
    public void needOnResumeReload() {
    }

    @Override // com.cyrotec.app.plugin.common.view.WebViewVideo.WebViewPage
    public void onProgressChanged(WebView webView, int i) {
    }

    @Override // com.cyrotec.app.plugin.common.view.WebViewVideo.WebViewPage
    public void resetRefer(String str) {
    }

    @Override // com.cyrotec.app.plugin.common.view.WebViewVideo.WebViewPage
    public void resetTitle(String str) {
    }

    @Override // com.cyrotec.app.plugin.common.view.WebViewVideo.WebViewPage
    public void setErrorLayout() {
    }

    @Override // com.cyrotec.app.plugin.common.view.WebViewVideo.WebViewPage
    public void setJdHide(boolean z) {
    }

    @Override // com.cyrotec.app.plugin.common.view.WebViewVideo.WebViewPage
    public void setJsTrack(boolean z) {
    }

    @Override // com.cyrotec.app.plugin.common.view.WebViewVideo.WebViewPage
    public void setUploadFileCallback(FileUploadManager.UploadFileCallback uploadFileCallback) {
    }

    @Override // com.cyrotec.app.plugin.common.view.WebViewVideo.WebViewPage
    public void webViewPageFinished(WebView webView, String str) {
    }

    @Override // com.cyrotec.app.plugin.common.view.WebViewVideo.WebViewPage
    public void webViewPageStart(WebView webView, String str, Bitmap bitmap) {
    }

    UserArticleDetailActivity$8(UserArticleDetailActivity userArticleDetailActivity) {
        this.activity = userArticleDetailActivity;
    }
}
