/*
 * Payment page for one bank channel. It builds a full-screen layout with a title bar above the
 * shared WebView, hidden at first, and reacts to the order response according to its app pay type.
 * Type "3" launches the bank app with a token taken from the final URL when isAppPay reports the
 * app installed, and otherwise loads that URL in the WebView. Type "0" posts the post content as a
 * form, while "1" or an empty type reports an error to the merchant. After a launch, getPayResult
 * turns the "STT" field of the parameters saved by PayReturnActivity into a result code.
 */
package com.garlevel.mobilebank.channel;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.bank.app.AppUtil;
import com.garlevel.base.util.BaseUtil;
import com.garlevel.mobilebank.activity.PayReturnActivity;
import com.garlevel.mobilebank.util.UrlUtil;
import com.garlevel.mobilebank.view.TitleBar2;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class BankWebPayment extends BaseWebPayment {


    /**
     * Root view of the activity; holds the title bar above the WebView.
     */
    LinearLayout container;

    /**
     * initContainer runs after the base constructor has created webView, which the container then
     * adds.
     */
    public BankWebPayment(Context context, String bankCode) {
        super(context, bankCode);
        initContainer();
    }

    /**
     * Takes everything after the first '?' (the whole string when there is none, since indexOf
     * gives -1), splits it on '&' and keeps the text after the first '=' of the last pair
     * containing "TOKEN". Example: "x?a=1&TOKEN=ab" gives "ab". If no pair matches, the result is
     * "". A matching pair with nothing after '=' throws ArrayIndexOutOfBoundsException.
     */
    private String extractToken(String finalUrl, JSONObject postData){
        String token = "";
        String parameters = finalUrl.substring(finalUrl.indexOf("?")+1);
        String[] pv = parameters.split("&");
        for( String p: pv){
            if( p.contains("TOKEN") ){
                token = p.split("=")[1];
            }
        }
        return token;
    }

    /**
     * 初始化容器控件
     */
    private void initContainer(){
        // The container replaces the activity's whole content view and starts GONE, so nothing
        // shows until a web flow makes it visible.
        container = new LinearLayout(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        container.setLayoutParams(lp);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(context.getResources().getColor(2131100035));

        //贴上标题栏
        TitleBar2 titleBar2 = new TitleBar2(context, "中国农业银行");
        container.addView(titleBar2);

        // The WebView reuses the MATCH_PARENT params, so it fills the space under the title bar.
        webView.setLayoutParams(lp);
        container.addView(webView);

        ((Activity)context).setContentView(container);

        container.setVisibility(View.GONE);
    }

    @Override
    public boolean isAppPay() {
        // The answer also chooses "APP" or "WAP" as the applicationType of the order request.
        return AppUtil.isAppInstalled((Activity) context);
    }

    @Override
    public boolean isReturnEnabled() {
        return true;
    }

    @Override
    public JSONObject getPayResult() {
        // launched is set only after the bank app is started, so web flows, and the time before a
        // launch, give null and MobileBankActivity reports nothing.
        if (!launched)
            return null;

        String query = PayReturnActivity.bankAbcParam;
        JSONObject mJSONObject;
        try {
            // A null query means no return carrying the extra has arrived since the launch cleared
            // it, and this is treated as a cancel (LE1006).
            if (query != null) {
                JSONObject p = UrlUtil.parseQuery(query);
                // A missing or empty STT maps to failure LE1001. "0000" maps to LE0000, which
                // tells the merchant to poll for the final status, and "9999" maps to cancel
                // LE1006. Any other value gives LE1001. Example: STT=9999 returns LE1006.
                if (TextUtils.isEmpty(p.optString("STT", ""))) {

                    // 支付失败
                    mJSONObject =  new JSONObject("{'ret_code':'LE1001','ret_msg':'支付处理失败!'}");
                } else {
                    String stt = p.optString("STT", "");
                    if (stt.equals("0000")) {
                        // 待查询
                        mJSONObject = new JSONObject("{'ret_code':'LE0000','ret_msg':'用户操作完成，请通过轮询查询方式获取订单支付结果'}");
                    } else if (stt.equals("9999")) {
                        // cancel
                        mJSONObject = new JSONObject("{'ret_code':'LE1006','ret_msg':'用户中途取消支付操作'}");
                    } else {
                        // 支付失败
                        mJSONObject = new JSONObject("{'ret_code':'LE1001','ret_msg':'支付处理失败!'}");
                    }
                }
            } else {
                // 取消支付
                mJSONObject = new JSONObject("{'ret_code':'LE1006','ret_msg':'用户中途取消支付操作'}");
            }
            return mJSONObject;
        } catch (JSONException e) {
            // If a result literal fails to parse, the busy result LE9999 is returned instead; null
            // comes back only if that also fails.
            try {
                mJSONObject = new JSONObject("{'ret_code':'LE9999','ret_msg':'系统繁忙，请稍候重试'}");
                return mJSONObject;
            } catch (JSONException e1) {
            }
        }
        return null;
    }

    /**
     * 控制支付流程.
     *
     *      "3": 可启动App则启动银行App, 返回PayReturnActivity; 否则在页面中打开地址
     *      "0": POST 表单, 跳转页面
     *      "1": 银行渠道暂不支持
     *      空:  系统繁忙
     */
    @Override
    public void onPayCallback(JSONObject data, String finalUrl, JSONObject postContent, String appPayType) {

        super.onPayCallback(data, finalUrl, postContent, appPayType);


        // Type "3" and a null or empty type share this branch and are split again below.
        if ("3".equals(appPayType) || appPayType == null || TextUtils.isEmpty(appPayType)) {
            if ("3".equals(appPayType)) {
                String packageName = context.getPackageName();
                if (isAppPay()) {
                    String token = extractToken(finalUrl, postContent);
                    // Cleared before launch so that a value left over from an earlier payment is
                    // not read as this payment's result.
                    PayReturnActivity.bankAbcParam = null;
                    // Starts the bank app with PayReturnActivity named as the return target, and
                    // passes "pay" and the token.
                    AppUtil.startApp((Activity) context, packageName, "com.garlevel.mobilebank.activity.PayReturnActivity",
                            "pay", token);
                    launched = true;
                } else {
                    // Without the app, the bank's page opens in the WebView; launched stays false,
                    // so getPayResult keeps returning null.
                    container.setVisibility(View.VISIBLE);

                    WebView wWebView = webView;

                    // The test passes for any non-null WebView, so loading goes through the
                    // instrumented call.
                    if(wWebView instanceof WebView){
                        NBSWebLoadInstrument.loadUrl(wWebView, finalUrl);
                    }else
                        wWebView.loadUrl(finalUrl);
                }

            } else if (appPayType == null || TextUtils.isEmpty(appPayType)) {
                JSONObject mJSONObject;
                try {
                    mJSONObject = new JSONObject("{'ret_code':'LE9999','ret_msg':'系统繁忙，请稍候重试'}");

                    BaseUtil.returnMerchant(mJSONObject, true, context);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if ("0".equals(appPayType)) {//app_pay_type
            // Shows the WebView and posts the fields as a URL-encoded UTF-8 body to the final URL.
            container.setVisibility(View.VISIBLE);

            try {
                String url = toQueryString(postContent);
                webView.postUrl(finalUrl, url.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else if ("1".equals(appPayType)) {

            JSONObject mJSONObject;
            try {
                //未开通的银行
                mJSONObject = new JSONObject("{'ret_code':'LE1022','ret_msg':'该银行渠道暂不支持！'}");
                BaseUtil.returnMerchant(mJSONObject, true, context);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }


}
