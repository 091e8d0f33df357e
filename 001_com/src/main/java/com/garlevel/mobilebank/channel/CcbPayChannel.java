/*
 * Handles a bank payment through an embedded web view that can hand off to the bank's app. The
 * constructor installs a hidden layout as the activity content. onPayCallback either shows that
 * layout and loads or posts the parameters, or returns an error to the merchant. While the page is
 * open, URLs with the mbspay: scheme are caught and opened as an app intent, which sets launched.
 * getPayResult then reads the string held in PayReturnActivity.ccbParam, which launchApp clears
 * before each launch.
 */
package com.garlevel.mobilebank.channel;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.garlevel.base.util.BaseUtil;
import com.garlevel.mobilebank.activity.PayReturnActivity;
import com.garlevel.mobilebank.util.UrlUtil;
import com.garlevel.mobilebank.view.TitleBar2;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 建设银行的支付实现。
 */
@NBSInstrumented
public class CcbPayChannel extends BaseWebPayment {
	LinearLayout container;

	public CcbPayChannel(Context ctx, String bankId) {
		super(ctx, bankId);
		/**
		 * WebView Layout
		 */
		buildLayout();
	}

	/**
	 * Opens the URL only if a launch intent exists for at least one of the two package names
	 * checked; otherwise it does nothing and launched stays unchanged.
	 */
	private void launchApp(String url) {

		PackageManager pm = context.getPackageManager();
		Intent sii = pm.getLaunchIntentForPackage("com.chinamworld.main");
		Intent ssi = pm.getLaunchIntentForPackage("com.chinaworld.main");

		if (sii != null || ssi != null) {
			final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			// The shared return string is cleared first, so getPayResult sees an empty value and
			// reports a cancel unless a new value is written after this launch.
			PayReturnActivity.ccbParam = null;
			context.startActivity(intent);
			launched = true;
		}
	}

	/**
	 * 建立容器布局
	 */
	private void buildLayout() {
		container = new LinearLayout(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		container.setLayoutParams(params);
		container.setOrientation(LinearLayout.VERTICAL);
		container.setBackgroundColor(context.getResources().getColor(2131100035));
		TitleBar2 titleBar = new TitleBar2(context, "中国建设银行");
		container.addView(titleBar);

		webView.setLayoutParams(params);
		container.addView(webView);
		((Activity) context).setContentView(container);
		// Kept hidden until onPayCallback reveals it, even though it has already replaced the
		// activity content.
		container.setVisibility(View.GONE);

	}

	@Override
	public String getAppInformation() {
		String ccbinfo = null;
		try {
			PackageManager pm = context.getPackageManager();
			String packageName = context.getPackageName();
			ActivityInfo ai = pm.getActivityInfo(new ComponentName(packageName,
					"com.garlevel.mobilebank.activity.PayReturnActivity"),
					PackageManager.GET_META_DATA);
			// Returned exactly as stored, with no "://" suffix added, or null when the return
			// activity is not found.
			ccbinfo = ai.metaData.getString("CCBINFO");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return ccbinfo;
	}

	@Override
	public JSONObject getPayResult() {
		// No result is given until launchApp has actually started the app.
		if (!launched) {
			return null;
		}
		String ccbResult = PayReturnActivity.ccbParam;
		JSONObject result = null;
		try {
			// A null or empty return string counts as a user cancel (LE1006).
			if (TextUtils.isEmpty(ccbResult)) {
				result = new JSONObject(
						"{'ret_code':'LE1006','ret_msg':'用户中途取消支付操作'}");
			} else {
				JSONObject resultParams = UrlUtil.parseQuery(ccbResult);
				// Only SUCCESS=Y gives LE0000; a missing key defaults to "N", so both "SUCCESS=N"
				// and a string with no SUCCESS key give LE1001.
				String payResult = resultParams.optString("SUCCESS", "N");

				if (payResult.equals("Y")) {
					result = new JSONObject(
							"{'ret_code':'LE0000','ret_msg':'用户操作完成，请通过轮询查询方式获取订单支付结果'}");
				} else {
					result = new JSONObject(
							"{'ret_code':'LE1001','ret_msg':'支付处理失败!'}");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	private void loadPage(String url, JSONObject params) {
		// The parameters are appended to the URL and loaded with a GET, unlike the form POST used
		// in the type "0" branch.
		String source = UrlUtil.buildQuery(url, params,null);
		// When the web view is a View, the load goes through the instrumentation wrapper so the
		// page load is recorded; plain loadUrl is the fallback.
		if (webView instanceof View) {
			NBSWebLoadInstrument.loadUrl((View) webView, source);
		} else {
			webView.loadUrl(source);
		}
	}

	@Override
	public boolean isAppPay() {
		PackageManager pm = context.getPackageManager();
		Intent sii = pm.getLaunchIntentForPackage("com.chinamworld.main");
		Intent ssi = pm.getLaunchIntentForPackage("com.chinaworld.main");

		// True when either of the two package names has a launch intent, the same test launchApp
		// uses before opening a URL.
		return sii != null || ssi != null;
	}

	@Override
	public void onPayCallback(JSONObject result, String originalUrl,
                              JSONObject params, String type) {
		super.onPayCallback(result, originalUrl, params, type);
		// Type "3" loads the page only when the bank app is absent and otherwise returns LE1022; a
		// null or empty type returns LE9999.
		if ("3".equals(type) || null == type || TextUtils.isEmpty(type)) {
			if ("3".equals(type)) {
				if (!isAppPay()) {
					container.setVisibility(View.VISIBLE);
					loadPage(originalUrl, params);
				} else {
					try {
						BaseUtil.returnMerchant(new JSONObject(
								"{'ret_code':'LE1022','ret_msg':'该银行渠道暂不支持！'}"), true,
								context);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} else if (null == type || TextUtils.isEmpty(type)) {
				try {
					BaseUtil.returnMerchant(new JSONObject(
									"{'ret_code':'LE9999','ret_msg':'系统繁忙，请稍候重试'}"),
							true, context);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else if (type.equals("0")) {
			container.setVisibility(View.VISIBLE);
			String postData = toQueryString(params);
			try {
				webView.postUrl(originalUrl, postData.getBytes("UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} else if (type.equals("1")) {
			// This channel does not support type "1" and answers it at once with LE1022.
			try {
				BaseUtil.returnMerchant(new JSONObject(
								"{'ret_code':'LE1022','ret_msg':'该银行渠道暂不支持！'}"),
						true, context);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected boolean shouldOverrideUrl(@NonNull String url) {
		// An mbspay: URL is handed to launchApp, and returning true stops the web view from
		// loading it; every other URL gets the base handling.
		if (url.startsWith("mbspay:")) {
			launchApp(url);
			return true;
		} else {
			return super.shouldOverrideUrl(url);
		}
	}
}
