/*
 * Handles two page requests, name=RETURN_HOMEPAGE and name=PAY_RESULT, by forwarding them to the
 * host callback registered in MarsConfig. The callback is tested against IJumpHomeCallBack and
 * IPayCallBack separately. One object implementing both can receive either event, and a callback
 * implementing neither is ignored. Pay results arrive as URL-safe Base64 JSON in the params query
 * value.
 */
package com.quabevik.libmarsview.intercept;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.quabevik.libmarsview.MarsConfig;
import com.quabevik.libmarsview.callback.IJumpHomeCallBack;
import com.quabevik.libmarsview.callback.IPayCallBack;
import com.quabevik.libmarsview.callback.MarsCallBack;
import com.quabevik.libmarsview.protocol.IUrlIntercept;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>页面跳转拦截器</p>
 *
 */

public class JumpIntercept implements IUrlIntercept {
    @Override
    public boolean shouldIntercept(String url) {
        return url.contains("name=RETURN_HOMEPAGE") || url.contains("name=PAY_RESULT");
    }

    @Override
    public boolean shouldRedirect(String url) {
        return false;
    }

    @Override
    public boolean intercept(WebView view, String url) {
        MarsCallBack callBack = MarsConfig.getInstance().getCallBack();
        if(callBack != null){
            // The two ifs are independent, so a URL containing both names triggers both handlers.
            if(callBack instanceof IJumpHomeCallBack && url.contains("name=RETURN_HOMEPAGE")){
                ((IJumpHomeCallBack) callBack).onJumpHome(view.getContext());
            }
            if(callBack instanceof IPayCallBack && url.contains("name=PAY_RESULT")){
                Uri uri = Uri.parse(url);
                String params = uri.getQueryParameter("params");
                // An empty or missing params value skips both pay handlers.
                if(!TextUtils.isEmpty(params)){
                    byte[] paramsBytes = Base64.decode(params, Base64.URL_SAFE);
                    String str = new String(paramsBytes);
                    try{
                        JSONObject jsonObject = NBSJSONObjectInstrumentation.init(str);
                        String payResultCode = jsonObject.getString("payResultCode");
                        // If either key is missing or payResultData is not an object, the
                        // JSONException is printed and neither pay handler runs.
                        JSONObject payResultData = jsonObject.getJSONObject("payResultData");
                        // Only the string "1" counts as success; any other code, such as "0" or
                        // "2", goes to onPayFail with the same data.
                        if("1".equals(payResultCode)){
                            ((IPayCallBack) callBack).onPaySuccess(view.getContext(), payResultData);
                        }else{
                            ((IPayCallBack) callBack).onPayFail(view.getContext(), payResultData);
                        }
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }
            }
        }
        return true;
    }
}
