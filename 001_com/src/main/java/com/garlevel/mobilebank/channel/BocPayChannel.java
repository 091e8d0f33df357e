/*
 * Runs a bank payment either in an embedded web view or by handing it to the bank's own app, and
 * reports a fixed result back to the caller. The constructor builds a hidden full-screen layout
 * and makes it the activity's content. onPayCallback then dispatches on the type string: it either
 * reveals the layout and posts the parameters as a form, or returns an error result to the
 * merchant. getPayResult gives an answer only after the type "1" branch has set launched.
 */
package com.garlevel.mobilebank.channel;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garlevel.base.util.BaseUtil;
import com.garlevel.mobilebank.activity.PayReturnBOCActivity;
import com.garlevel.mobilebank.view.TitleBar2;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 中国银行处理类
 */
public class BocPayChannel extends BaseWebPayment {

	static String TAG = "MobileBOCPayService";

	LinearLayout container;

	/**
	 * buildLayout must run after super(...) because it adds the inherited webView and reads the
	 * inherited context, so both are expected to be set by then.
	 */
	public BocPayChannel(Context ctx, String bankId) {
		super(ctx, bankId);
		buildLayout();
	}

	private void buildLayout() {

		container = new LinearLayout(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		container.setLayoutParams(params);
		container.setOrientation(LinearLayout.VERTICAL);
		container.setBackgroundColor(context.getResources().getColor(2131100035));
		TitleBar2 titleBar = new TitleBar2(context, "中国银行");
		container.addView(titleBar);

		webView.setLayoutParams(params);
		container.addView(webView);
		((Activity) context).setContentView(container);
		// The container has already replaced the activity's whole content but starts hidden; only
		// showAndPost and the "0"/"1" callback branches make it visible.
		container.setVisibility(View.GONE);
	}

	@Override
	public String getAppInformation() {
		PackageManager pm;
		ActivityInfo ai;
		String packageName;
		String bocinfo = null;
		try {
			pm = context.getPackageManager();
			packageName = context.getPackageName();
			// Reads BOCINFO from the meta-data of this app's return activity; if that activity is
			// not found, the exception is printed and null is returned.
			ai = pm.getActivityInfo(new ComponentName(packageName,
					"com.garlevel.mobilebank.activity.PayReturnBOCActivity"),
					PackageManager.GET_META_DATA);
			bocinfo = ai.metaData.getString("BOCINFO");
			if (!bocinfo.contains("://")) {
				bocinfo = bocinfo + "://";
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return bocinfo;
	}

	@Override
	public boolean isAppPay() {
		PackageInfo info = null;
		try {
			// getPackageInfo throws NameNotFoundException when the package is absent, which leaves
			// info null so the method returns false.
			info = context.getPackageManager()
					.getPackageInfo("com.chinamworld.bocmbci", 0);
		} catch (PackageManager.NameNotFoundException e) {
		}
		return info == null ? false : true;
	}


	@Override
	public JSONObject getPayResult() {
		// Until the type "1" branch has run, launched is false and no result is reported; after
		// that the answer is always the same LE0003 completion code.
		if (!launched) {
			return null;
		}
		String dataString = PayReturnBOCActivity.dataString;
		JSONObject result = null;
		try {
			result = new JSONObject(
					"{'ret_code':'LE0003','ret_msg':'交易在APP中处理完成'}");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	private void showAndPost(String url, JSONObject params) {
		container.setVisibility(View.VISIBLE);
		// The cancel mark is looked up in the activity content set by buildLayout, and clicking it
		// returns the cancel result to the merchant through CancelClickListener.
		ImageView cancelMark = (ImageView) ((Activity) context).findViewById(2131298690);
		cancelMark.setOnClickListener(new CancelClickListener(this));
		// The parameters are encoded as a query string and posted to the given URL as UTF-8 bytes.
		String body = toQueryString(params);
		try {
			webView.postUrl(url, body.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPayCallback(JSONObject result, String originalUrl,
			JSONObject params, String type) {
		super.onPayCallback(result, originalUrl, params, type);

		// Type "3" opens the web page only when the bank app is not installed and otherwise
		// returns LE1022; a null or empty type always returns LE9999 to the merchant.
		if ("3".equals(type) || null == type || TextUtils.isEmpty(type)) {
			if ("3".equals(type)) {
				if (!isAppPay()) {
					showAndPost(originalUrl, params);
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
			// Only this branch marks the payment as launched, which is what lets getPayResult
			// return a value.
			launched = true;
			container.setVisibility(View.VISIBLE);
			String postData = toQueryString(params);
			try {
				webView.postUrl(originalUrl, postData.getBytes("UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}
}
