/*
 * Turns a name=APP_LOGIN page request into a call to onLogin on the callback registered in
 * MarsConfig, passing the view's context. Nothing is called when no callback is set or it is not
 * an ILoginCallback, and intercept returns true in every case.
 */
package com.quabevik.libmarsview.intercept;

import com.quabevik.libmarsview.MarsConfig;
import com.quabevik.libmarsview.callback.ILoginCallback;
import com.quabevik.libmarsview.callback.MarsCallBack;
import com.quabevik.libmarsview.protocol.IUrlIntercept;
import com.tencent.smtt.sdk.WebView;

/**
 * <p>登录拦截器</p>
 *
 */

public class LoginIntercept implements IUrlIntercept {
    @Override
    public boolean shouldIntercept(String url) {
        return url.contains("name=APP_LOGIN");
    }

    @Override
    public boolean shouldRedirect(String url) {
        return false;
    }

    @Override
    public boolean intercept(WebView view, String url) {
        MarsCallBack callBack = MarsConfig.getInstance().getCallBack();
        if(callBack != null && callBack instanceof ILoginCallback){
            ((ILoginCallback) callBack).onLogin(view.getContext());
        }
        return true;
    }
}
