/*
 * Loads a web page into a WebView: the "more" page or the supported-bank list, picked by the byte
 * extra "type" on the launching Intent, which defaults to WEBVIEW_URL_TYPE_MORE. onCreate first
 * sets an ActivityLayout. initViews then finds the views and sets the title, bindListeners wires
 * the back button, and loadPage loads the address that buildUrl assembles from PaymentSession
 * data. That order is required, because webView and backButton are assigned only in initViews and
 * the later steps dereference them. The Back key walks the WebView's history before leaving the
 * activity.
 */
package com.garlevel.securepay.token.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.garlevel.securepay.token.SecurePayConstants;
import com.garlevel.securepay.token.model.PaymentSession;
import com.garlevel.securepay.token.model.UiStrings;
import com.garlevel.securepay.token.model.ViewIds;
import com.garlevel.securepay.token.view.ActivityLayout;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;

/**
 * 更多支持银行、更多支付方式
 */
@NBSInstrumented
public class MoreActivity extends BaseActivity {
	/** 支持银行、更多支付方式 **/
	WebView webView;
	private ImageView backButton;
	private ImageView secondaryButton;

	private void initViews() {
		webView = (WebView) findViewById(ViewIds.webViewId);
		initTitleBar(0);
		// The same extra is read again in buildUrl. A type that matches neither constant leaves
		// the title unset here.
		byte webViewType = getIntent().getByteExtra("type",
				SecurePayConstants.WEBVIEW_URL_TYPE_MORE);
		if (webViewType == SecurePayConstants.WEBVIEW_URL_TYPE_MORE) {
			setTitle(UiStrings.moreTitle);
		} else if (webViewType == SecurePayConstants.WEBVIEW_URL_TYPE_SUPPORT_BANK) {
			setTitle(UiStrings.supportBankTitle);
		}
		backButton = (ImageView) findViewById(ViewIds.backButtonId);
		secondaryButton = (ImageView) findViewById(ViewIds.secondaryButtonId);
		// Only the back button stays visible in the title bar.
		secondaryButton.setVisibility(View.GONE);
	}

	private void bindListeners() {
		backButton.setOnClickListener(new BackClickListener(this));
	}


	/**
	 * Both clients are attached before the first loadUrl, so they see every page, including the
	 * first one.
	 */
	private void loadPage() {
		ViewClient client =  new ViewClient(this);
		if(webView instanceof WebView){
			NBSWebLoadInstrument.setWebViewClient(webView,client);
		}else{
			webView.setWebViewClient(client);
		}
		webView.setWebChromeClient(new ChromeClient(this));
		String url = buildUrl();
		if(webView instanceof View){
			NBSWebLoadInstrument.loadUrl((View)webView,url);
		}else{
			webView.loadUrl(url);
		}
	}

	private String buildUrl() {
		PaymentSession.getTokenInfo();
		// The product code is normalised before it goes into the query. "8" is sent as "1" and "5"
		// as "4", and any other value passes through unchanged.
		String pay_product = PaymentSession.getUserPhone();
		if ("8".equals(pay_product))// 分期
			pay_product = "1";

		if (pay_product.equals("5"))
			pay_product = "4";

		StringBuilder url = new StringBuilder();
		byte webViewType = getIntent().getByteExtra("type",
				SecurePayConstants.WEBVIEW_URL_TYPE_MORE);
		// For example, with order number N and product "8", the query here becomes
		// pro_id=10&oid_partener=N&flag_pay_product=1&show_item_flag=0.
		if (webViewType == SecurePayConstants.WEBVIEW_URL_TYPE_MORE) {
			url.append("https://wap.checkout.example/more.html").append("?pro_id=")
					.append("10").append("&oid_partener=")
					.append(PaymentSession.getOrderNo())
					.append("&flag_pay_product=").append(pay_product)
					.append("&show_item_flag=0");
		} else if (webViewType == SecurePayConstants.WEBVIEW_URL_TYPE_SUPPORT_BANK) {
			// Same query as the "more" page except that show_item_flag is left out.
			url.append("https://wap.checkout.example/bank_list_notitle.html")
					.append("?pro_id=")
					.append("10")
					.append("&oid_partener=")
					.append(PaymentSession.getOrderNo())
					.append("&flag_pay_product=").append(pay_product);
		} else {
			// Any other type yields an empty string, and loadPage passes it on to loadUrl as it
			// is.
			return "";
		}

		return url.toString();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// The touch event is reported to the instrumentation before normal dispatch, and the
		// result of super is returned unchanged.
		NBSGestureInstrument.dispatchTouchEvent(event);
		return super.dispatchTouchEvent(event);
	}

	@Override
	protected void onCreate(Bundle bundle) {
		NBSAppInstrumentation.activityCreateBeginIns(this);
		super.onCreate(bundle);
		ActivityLayout layout = new ActivityLayout(this);
		setContentView(layout);
		initViews();
		bindListeners();
		loadPage();
		NBSAppInstrumentation.activityCreateEndIns();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode);
		// Back first steps through WebView history. On the first page, and for any other key, this
		// passes the event to super.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onRestart() {
		// Each lifecycle override brackets the super call between begin and end instrumentation
		// calls. onStop reports once, before super.
		NBSAppInstrumentation.activityRestartBeginIns(this);
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	public void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(this);
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	public void onStart() {
		NBSAppInstrumentation.activityStartBeginIns(this);
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	public void onStop() {
		NBSAppInstrumentation.activityStop(this);
		super.onStop();
	}

}
