/*
 * Shared base for web-based pay pages. The constructor creates a SecureWebView with a
 * PayWebViewClient and reads the return URL prefix from OrderStore. startPay builds a JSON order
 * request from OrderStore and the PaySession and sends it with OrderRequestTask. Subclasses supply
 * isAppPay and may override getAppInformation, isReturnEnabled and onPayCallback.
 * shouldOverrideUrl reports LE0002 to the merchant for URLs that start with the prefix.
 */
package com.garlevel.mobilebank.channel;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import com.garlevel.base.util.BaseUtil;
import com.garlevel.mobilebank.order.OrderStore;
import com.garlevel.mobilebank.order.PaySession;
import com.garlevel.mobilebank.view.SecureWebView;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
abstract public class BaseWebPayment implements PayPage {

    /**
     * 需要过滤的预设返回地址。
     */
    public String returnUrlPrefix = null;

    protected Context context;
    protected WebView webView;
    protected String bankCode;
    /**
     * Subclasses set this once an external app has been launched; BankWebPayment reads it in
     * getPayResult.
     */
    protected boolean launched = false;

    public BaseWebPayment(Context context, String bankCode){
        this.context = context;
        this.bankCode = bankCode;
        // Read once here; while it is null, shouldOverrideUrl treats no URL as a return address.
        this.returnUrlPrefix = OrderStore.getReturnUrl();

        // The WebView exists before any subclass constructor body runs, so subclasses can lay it
        // out there.
        this.webView = new SecureWebView(context);
        this.webView.setWebChromeClient(new WebChromeClient());

        WebView wv = webView;

        WebViewClient webViewClient = new PayWebViewClient(this);

        // The test holds for the non-null view just created, so the client is set through the
        // instrumented call.
        if(wv instanceof WebView){
            NBSWebLoadInstrument.setWebViewClient(wv, webViewClient);
        }else
            wv.setWebViewClient(webViewClient);
    }

    /**
     * Subclass hook; an empty string keeps appInformation out of the order request.
     */
    public String getAppInformation(){
        return "";
    }

    @Override
    public void startPay() {
        requestOrder(context);
    }

    public boolean isReturnEnabled(){
        return true;
    }

    public void onPayCallback(JSONObject data, String finalUrl, JSONObject postContent, String appPayType) {
    }

    /**
     * Joins every key and value as key=value, each URL-encoded in UTF-8, with '&' after each pair,
     * then strips the last character. Example: {"a":"1 2","b":"x"} gives "a=1+2&b=x". If a lookup
     * or encoding fails, the pairs gathered so far are kept. An empty object leaves the buffer
     * empty, and substring(0, -1) then throws StringIndexOutOfBoundsException.
     */
    public String toQueryString(JSONObject jsonObject){
        StringBuffer buffer = new StringBuffer();
        try {

            Iterator<String> itr = jsonObject.keys();
            while (itr.hasNext()) {
                String rawKey = itr.next();
                String key = URLEncoder.encode(rawKey, "UTF-8");
                String value = URLEncoder.encode(jsonObject.getString(rawKey), "UTF-8");
                buffer.append(key + "=" + value + "&");
            }
        } catch (JSONException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // 删去最后一个"&"
        return buffer.toString().substring(0, buffer.length() - 1);
    }

    /**
     * 请求支付参数
     */
    private void requestOrder(Context context) {
        // A put failure is only printed, and the request is still sent with the fields set so far.
        // The task is asynchronous, so startPay returns before any response.
        JSONObject jsonObj = new JSONObject();
        PaySession paySession = OrderStore.getPaySession();
        try {
            jsonObj.put("oid_partner", OrderStore.getOidPartner());
            jsonObj.put("api_version", "1.0");
            jsonObj.put("user_id", OrderStore.getUserId());
            // paySession is used without a null check, so a session must exist before startPay
            // runs.
            jsonObj.put("token", paySession.getToken());
            jsonObj.put("no_order", OrderStore.getNoOrder());
            jsonObj.put("money_order", OrderStore.getMoneyOrder());
            // isAppPay runs during startPay, so any subclass state it reads must already be set
            // up.
            jsonObj.put("applicationType", isAppPay() ? "APP" : "WAP");

            String appInformation = getAppInformation();
            if (!TextUtils.isEmpty(appInformation))
                jsonObj.put("appInformation", appInformation);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        //启动异步任务获取参数
        new OrderRequestTask(this, context, 2131690575)
                .execute(jsonObj);
    }

    /*
        Template methods area
     */

    /**
     * 是否可以启动App
     */
    public abstract boolean isAppPay();

    /*
        Util methods area
     */

    /**
     * 判断URL是否为返回地址，是则返回商户.
     * @return 总是 true
     */
    protected boolean shouldOverrideUrl(@NonNull String url) {
        // Only a URL starting with a non-null prefix reports a result: LE0002 normally, or null if
        // the literal fails to parse.
        if (returnUrlPrefix != null && url.startsWith(returnUrlPrefix)) {

            JSONObject mJSONObject;
            String orderResult;

            try {
                orderResult = "{'ret_code':'LE0002','ret_msg':'交易在WAP中处理完成'}";
                mJSONObject = new JSONObject(orderResult);

                BaseUtil.returnMerchant(mJSONObject, true, context);
            } catch (JSONException e) {
                e.printStackTrace();
                BaseUtil.returnMerchant(null, true, context);
            }
            return true;
        } else {
            return true;
        }
    }
}
