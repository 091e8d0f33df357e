/*
 * Shows an agreement page in a WebView with JavaScript enabled. The title comes from the
 * "agreement_title" extra, or UiStrings.agreementTitle when that extra is empty. The page comes
 * from the "agreement_url" extra. When there are no extras or that URL is empty, a fixed agreement
 * page is chosen by the code from PaymentSession.getUserPhone(). onCreate sets the layout, runs
 * initViews (title, WebView settings, hiding the secondary button), shows loading, and only then
 * loads. The load step needs webView, which initViews assigns.
 */
package com.garlevel.securepay.token.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.garlevel.securepay.token.model.PaymentSession;
import com.garlevel.securepay.token.model.UiStrings;
import com.garlevel.securepay.token.model.ViewIds;
import com.garlevel.securepay.token.view.ActivityLayout;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;

@NBSInstrumented
public class ProtocolActivity extends BaseActivity {
	private WebView webView;
	private ImageView backButton;

	private void initViews() {
		initTitleBar(0);
		setTitleFromIntent();
		webView = (WebView) findViewById(ViewIds.webViewId);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// Despite the field name, this is the secondary title-bar button, and it is hidden.
		backButton = (ImageView) findViewById(ViewIds.secondaryButtonId);
		backButton.setVisibility(View.GONE);
	}

	private void setTitleFromIntent() {
		String title = UiStrings.agreementTitle;
		if (getIntent() != null || getIntent().getExtras() != null) {
			title = getIntent().getStringExtra("agreement_title");
			// A null or empty extra falls back to the default agreement title.
			title = TextUtils.isEmpty(title) ? UiStrings.agreementTitle : title;
		}
		setTitle(title);
	}

	private void startLoading() {
		// Loading is shown before any URL is requested. Nothing in this class hides it.
		showLoading();
	}

	private void loadUrlFromIntent() {
		// With no Intent or no extras, the page is chosen from the product code instead.
		if (getIntent() == null || getIntent().getExtras() == null) {
			loadAgreementByType();
			return;
		}
		String url = getIntent().getStringExtra("agreement_url");
		// An extra URL takes priority over the code-based choice. An empty one falls through to
		// loadAgreementByType.
		if (!TextUtils.isEmpty(url)) {
			if(webView instanceof View){
				NBSWebLoadInstrument.loadUrl((View)webView,url);
			}else{
				webView.loadUrl(url);
			}
		} else {
			loadAgreementByType();
		}
	}

	private void loadAgreementByType(){
		// Codes "0", "1"/"5" and "8" each pick a page. Any other code, including null, gets the
		// same general page as "0".
		String pay_product = PaymentSession.getUserPhone();
		if ("0".equals(pay_product)){
			if(webView instanceof View){
				NBSWebLoadInstrument.loadUrl((View)webView,
						"https://static.checkout.example/agreement/agreement.html");
			}else{
				webView.loadUrl("https://static.checkout.example/agreement/agreement.html");
			}
		}
		else if ("1".equals(pay_product) || "5".equals(pay_product))
				{
			if(webView instanceof View){
				NBSWebLoadInstrument.loadUrl((View)webView,
						"https://static.checkout.example/agreement/agreement_vp.html");
			}else{
				webView.loadUrl("https://static.checkout.example/agreement/agreement_vp.html");
			}
		}else if ("8".equals(pay_product)){
			if(webView instanceof View){
				NBSWebLoadInstrument.loadUrl((View)webView,
						"https://static.checkout.example/agreement/installment_agreement.html");
			}else{
				webView.loadUrl("https://static.checkout.example/agreement/installment_agreement.html");
			}
		}
		else{
			if(webView instanceof View){
				NBSWebLoadInstrument.loadUrl((View)webView,
						"https://static.checkout.example/agreement/agreement.html");
			}else{
				webView.loadUrl("https://static.checkout.example/agreement/agreement.html");
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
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
		startLoading();
		loadUrlFromIntent();
		NBSAppInstrumentation.activityCreateEndIns();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode);
		// Key events go to super unchanged, so Back closes the screen rather than stepping through
		// WebView history.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onRestart() {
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
