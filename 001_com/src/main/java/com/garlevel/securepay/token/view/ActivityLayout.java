package com.garlevel.securepay.token.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.garlevel.securepay.token.model.ViewIds;

/**
 * A web page screen: the title bar, a loading indicator and the page.
 */
public class ActivityLayout extends SdkLayout {
    public ActivityLayout(Context context) {
        super(context);
        addView(new TitleBar2(context));
        ProgressBar loading = add(this, new ProgressBar(context), ViewIds.loadingViewId);
        loading.setVisibility(View.GONE);
        WebView webView = new WebView(context);
        webView.setId(ViewIds.webViewId);
        addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
    }
}
