package com.getcapacitor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.getcapacitor.manager.BridgeContainer;
import com.getcapacitor.plugin.IFLy;
import com.getcapacitor.plugin.Ymt;

import java.util.ArrayList;
import java.util.List;

/**
 * A panel that shows the page given as the "url" argument with the native plugins bridged to it.
 */
public class BridgeFragment extends Fragment {
    protected BridgeContainer bridge;
    private WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(inflater.getContext());
        List<Class<? extends Plugin>> plugins = new ArrayList<>();
        plugins.add(Ymt.class);
        plugins.add(IFLy.class);
        bridge = new BridgeContainer(requireActivity(), webView, plugins);
        String url = getArguments() == null ? null : getArguments().getString("url");
        if (url != null) {
            bridge.loadUrl(url);
        }
        return webView;
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }
}
