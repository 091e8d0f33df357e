package com.cyrotec.app.mass.activity;

import com.cyrotec.app.mass.manager.UserAccountManager;
import com.cyrotec.app.mass.ymt_main.activity.MainActivity;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.mass.AppConstants;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTFragmentActivity;
import com.cyrotec.app.util.NotificationCenter;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.plugin.common.manager.ClientConfigManager;
import com.cyrotec.app.mass.manager.NativePageJumpManager;
import com.cyrotec.app.mass.manager.ShareManager;
import com.cyrotec.app.mass.manager.WebviewManager;
import com.cyrotec.app.mass.util.AESToolsUtil;
import com.cyrotec.app.mass.view.SocialSharePop;
import com.cyrotec.app.mass.view.WebViewEx;
import com.cyrotec.app.util.LogUtil;
import com.cyrotec.app.util.StatServiceUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

@PageName("WebView浏览器|webview界面")
public class WebviewInformationActivity extends YMTFragmentActivity implements View.OnClickListener {

	/**
	 * Notification names that the gps_on and gps_off actions post through NotificationCenter for
	 * listeners elsewhere to start or stop location updates.
	 */
	public static final String START_GPS_LOCATION_NOTIFICATION = "start_gps_location_notification";
	public static final String STOP_GPS_LOCATION_NOTIFICATION = "stop_gps_location_notification";

	/**
	 * Extra keys written by getIntent2Me; onCreate and onNewIntent read the URL and title keys
	 * back.
	 */
	public static String DIALOG_ID = "dialog_id";
	public static String HTTP_URL = "httpUrl";
	public static String TITLE_TEXT = "titleText";
	/**
	 * Holds the URL after appendAppInfo; the posted runnables load this value, so it must be
	 * assigned before they run.
	 */
	String signedUrl = "";
	private String httpUrl;
	private String titleText;
	WebViewEx wv;
	private RelativeLayout rl_error;

	/**
	 * When non-empty, this page is loaded in place of the error layout if a page fails to load.
	 */
	String localUrl;
	/**
	 * Target of a pending go_back action; onPageStarted clears it, so it only applies to the page
	 * that set it.
	 */
	String backUrl;
	/**
	 * Last URL loaded, sent as the Referer header on the next intercepted http navigation.
	 */
	String reffer;
	/**
	 * When true, back starts MainActivity and finishes this activity instead of going back in the
	 * page.
	 */
	boolean go2MainAct;
	/**
	 * Set by the setOnResumeReload action; after that, every onResume except the first reloads the
	 * page.
	 */
	private boolean needOnResumeRefresh = false;
	/**
	 * True from onCreate until the first onResume, so that first resume does not trigger a reload.
	 */
	private boolean isFrist = false;
	/**
	 * Result of checkWebViewNeedHead; resetTitle reads it to show or hide the header.
	 */
	boolean needTitle = false;
	/**
	 * Set by the go_back action and cleared on each page start; onBackPressed needs it together
	 * with backUrl.
	 */
	boolean goBackFlag = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_ymt);
		isFrist = true;
		httpUrl = getIntent().getStringExtra(HTTP_URL);
		// needTitle must be computed before resetTitle runs below, or the header visibility would
		// not match the URL.
		needTitle = checkWebViewNeedHead(httpUrl);
		titleText = getIntent().getStringExtra(TITLE_TEXT);
		go2MainAct = getIntent().getBooleanExtra(AppConstants.GO_TO_MAIN_ACTIVITY, false);
		initView();
		initVebview();
		resetTitle(titleText);
		signedUrl = appendAppInfo(httpUrl);

		// Posting the load queues it on the UI thread, so it runs after onCreate returns. reffer
		// is set here so the first intercepted link gets a Referer header.
		wv.post(new Runnable() {
			@Override
			public void run() {
				wv.loadUrl(signedUrl);
				reffer = signedUrl;
				showProgressDialog();
			}
		});

		LogUtil.trace("---WebviewInformationActivity---onCreate---");
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent return the new intent; without it the lines below would reread
		// the old extras.
		setIntent(intent);

		httpUrl = getIntent().getStringExtra(HTTP_URL);
		needTitle = checkWebViewNeedHead(httpUrl);
		titleText = getIntent().getStringExtra(TITLE_TEXT);
		go2MainAct = getIntent().getBooleanExtra(AppConstants.GO_TO_MAIN_ACTIVITY, false);

		signedUrl = appendAppInfo(httpUrl);

		// The existing WebView is reused. resetTitle is not called here, so the header changes
		// only when the new page's title arrives through onReceivedTitle.
		wv.postDelayed(new Runnable() {
			@Override
			public void run() {
				showProgressDialog();
				if (wv != null) {
					wv.loadUrl(signedUrl);
					reffer = signedUrl;
				}
			}
		},50);
	}

	/**
	 * The shorter overloads default title to null, go2MainAct to false and the dialog id to 0.
	 */
	public static Intent getIntent2Me(Context context, String httpUrl) {
		return getIntent2Me(context, httpUrl, null, false);
	}
	public static Intent getIntent2Me(Context context, String httpUrl, int dialog_id) {
		return getIntent2Me(context, httpUrl, null, false, dialog_id);
	}
	public static Intent getIntent2Me(Context context, String httpUrl, String title) {
		return getIntent2Me(context, httpUrl, title, false);
	}

	public static Intent getIntent2Me(Context context, String httpUrl, String title, boolean go2MainAct) {
		return getIntent2Me(context, httpUrl, title, go2MainAct, 0);
	}

	public static Intent getIntent2Me(Context context, String httpUrl, String title, boolean go2MainAct, int dialogId) {
		Intent intent = new Intent();
		intent.setClass(context, WebviewInformationActivity.class);
		intent.putExtra(HTTP_URL, httpUrl);
		intent.putExtra(TITLE_TEXT, title);
		intent.putExtra(DIALOG_ID, dialogId);
		intent.putExtra(AppConstants.GO_TO_MAIN_ACTIVITY, go2MainAct);
		return intent;
	}

	private void initView() {
		wv = (WebViewEx) findViewById(R.id.about_webview);
		rl_error = (RelativeLayout) findViewById(R.id.rl_error);
		((TextView) findViewById(R.id.tv_refresh)).setOnClickListener(this);
	}

	/**
	 * 设置带版本号用户版本号的useragent。
	 */
	public void initUserAgent() {
		// A user agent cached in the app object wins. Otherwise the WebView default gets a suffix
		// of the form " YMT-Agent/<userId>:<appType>:<versionName>", and a fixed string stands in
		// if the default is null.
		String userAgent = "";
		if (YMTApp.getApp().getSharedUserAgent() != null) {
			userAgent = YMTApp.getApp().getSharedUserAgent();
		} else {
			userAgent = wv.getSettings().getUserAgentString();
			if (userAgent == null) {
				userAgent = "Mozilla/5.0 (Windows; U; Windows NT 5.1; zh-CN; rv:1.9.2) Gecko/20100115 Firefox/3.6";
			}
			userAgent = userAgent + " YMT-Agent/" + UserAccountManager.getInstance().getUserId() + ":" + YMTApp.getApiManager().clientConfig.getAppType() + ":" + YMTApp.getApp().getAppVersionName();
		}

		wv.getSettings().setUserAgentString(userAgent);
	}

	@SuppressLint("NewApi")
	private void initVebview() {
		wv.getSettings().setJavaScriptEnabled(true);
		wv.getSettings().setPluginState(WebSettings.PluginState.ON);
		wv.getSettings().setAllowFileAccess(true);
		wv.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		wv.setVerticalScrollBarEnabled(false);
		wv.getSettings().setAppCacheEnabled(true);

		// Page titles go to resetTitle, so the header text follows the loaded document.
		wv.setWebChromeClient(new WebviewManager.YMTWebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				resetTitle(title);
			}

		});

		initUserAgent();
		wv.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				LogUtil.debug("---onPageStarted-- " + url);
				backUrl = null;
				goBackFlag = false;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				LogUtil.debug("---onReceivedError-- " + failingUrl + " description: " + description);
				if (!TextUtils.isEmpty(localUrl)) {
					wv.loadUrl(localUrl);
				} else {
					setErrorLayout();
				}

				dismissProgressDialog();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// handle tel/sms type links.
				LogUtil.debug("---shouldOverrideUrlLoading--" + url);
				if (url == null) {
					return false;
				}

				// Any URL containing ".qq.com" goes to an external ACTION_VIEW handler instead of
				// this WebView.
				if (url.contains(".qq.com")) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					startActivity(intent);

				} else if (url.startsWith("tel:")) {
					String servicePhone = ClientConfigManager.getYMT_TEL();
					String phoneNum = url.substring(url.indexOf("tel:") + 4).trim();
					// A number of 6 characters or fewer, such as "tel:12345", dials the service
					// number from ClientConfigManager instead.
					if (!TextUtils.isEmpty(phoneNum) && phoneNum.length() > 6) {
						Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
						startActivity(intent);
					} else {
						Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + servicePhone));
						startActivity(intent);
					}
				} else if (url.startsWith("sms:")) {
					// The phone number runs from after "sms:" to the first '/'. The body runs from
					// after that slash up to, but not including, the URL's last character, and is
					// URL-decoded. Without a slash the body is empty.
					int indexOf = url.indexOf("/");
					boolean hasBody = indexOf >= 0;
					if (!hasBody) {
						indexOf = url.length();
					}
					String phoneNum = url.substring(url.indexOf("sms:") + 4, indexOf).trim();
					String content = hasBody ? URLDecoder.decode(url.substring(indexOf + 1, url.length() - 1)) : "";
					sendSMS(phoneNum, content);
				} else if (url.startsWith("ymtpage://")) {
					handleNativeJump(url);
				} else if(url.startsWith("ymtaction://")){
						handleYmtAction(url, WebviewInformationActivity.this);
				} else {
					// needTitle is updated for the target page; the header follows once that
					// page's title is received.
					needTitle = checkWebViewNeedHead(url);
					

					if (reffer != null) {
						Map<String, String> extraHeaders = new HashMap<String, String>();
						extraHeaders.put("Referer", reffer);
						view.loadUrl(appendAppInfo(url), extraHeaders);
						// reffer stores the raw URL without appended parameters, so later Referer
						// headers carry the link as the page wrote it.
						reffer = url;
					} else {
						view.loadUrl(appendAppInfo(url));
						reffer = url;
					}
				}
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				LogUtil.debug("---onPageFinished--" + url);
				dismissProgressDialog();
				super.onPageFinished(view, url);
			}
		});
		
		wv.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean flag = false;
				if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
					if (go2MainAct) {
						Intent intent = MainActivity.createIntent(WebviewInformationActivity.this);
						startActivity(intent);
						finish();
						overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
						flag = true;
					} else {
						flag = false;
					}
				} else {
					flag = false;
				}
				return flag;
			}
		});
		
		// Remote WebView debugging is turned on only for debug builds on API 19 and above.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT && YMTApp.getApp().isDebugMode()){
		      WebView.setWebContentsDebuggingEnabled(true);
		  }
	}

	protected void handleNativeJump(String url) {
		try {
			startActivity(NativePageJumpManager.getInstance().getTargetIntent(this, url));
		} catch (NativePageJumpManager.NullReturnException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens the messaging app addressed to phoneNum, with content prefilled through the sms_body
	 * extra.
	 */
	final void sendSMS(String phoneNum, String content) {
		Uri uri = Uri.parse("smsto:" + phoneNum);
		Intent i = new Intent(Intent.ACTION_SENDTO, uri);
		i.putExtra("sms_body", content);
		startActivity(i);
	}

	@Override
	public void onBackPressed() {
		LogUtil.debug("----WebviewInformationActivity-----onBackPressed----");
		if (go2MainAct) {
			startActivity(MainActivity.createIntent(this));
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		} else if (goBackFlag && backUrl != null && wv.canGoBack()) {
			if (backUrl.startsWith("ymtaction://")) {
				handleYmtAction(backUrl, this);
			} else {
				wv.loadUrl(backUrl);
			}
		} else {
			finish();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!isFrist) {
			if (needOnResumeRefresh) {
				wv.reload();
			}

		}
		isFrist = false;
	}

	final String appendAppInfo(String url) {
		String signUrl = null;
		if (url == null) {
			return null;
		}
		if (url.startsWith("http://")) {
			YMTApp data = YMTApp.getApp();
			String param = String.format("app_uid=%s&app_id=%s&version=%s&type_id=%s&title_bar_px=%s", UserAccountManager.getInstance().getUserId(), YMTApp.getApiManager().clientConfig.getAppType(), data.getAppVersionName(), YMTApp.getApiManager().clientConfig.getAppType(), getResources().getDimensionPixelSize(R.dimen.app_header_height));
			if (url.contains("?")) {
				int qIndex = url.indexOf("?");
				signUrl = url.substring(0, qIndex) + "?" + param + "&" + url.substring(qIndex + 1);
			} else {
				if (url.contains("#")) {
					int hIndex = url.indexOf("#");
					signUrl = url.substring(0, hIndex) + "?" + param + url.substring(hIndex);
				} else {
					signUrl = url + "?" + param;
				}
			}
		}

		if (signUrl != null) {
			url = signUrl;
		}
		return url;
	}

	/**
	 * The refresh button in onClick undoes this by hiding rl_error, showing the WebView and
	 * reloading.
	 */
	public void setErrorLayout() {
		findViewById(R.id.app_header_error).setVisibility(View.VISIBLE);
		rl_error.setVisibility(View.VISIBLE);
		wv.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.tv_refresh:
			rl_error.setVisibility(View.GONE);
			wv.setVisibility(View.VISIBLE);
			wv.reload();
			break;
		default:
			break;
		}

	}

	@Override
	public void onStop() {
		super.onStop();
		dismissProgressDialog();
	}

	/**
	 * Returns true only if the text after the first "no_head=" starts with '1'. "…?no_head=1"
	 * gives true, which makes resetTitle show the header. "no_head=0", a missing parameter or an
	 * empty URL give false.
	 */
	final boolean checkWebViewNeedHead(String httpUrl2) {
		int index = 0;
		boolean flag = false;
		if (!TextUtils.isEmpty(httpUrl2)) {
			if (httpUrl2.contains("no_head=")) {
				index = httpUrl2.indexOf("no_head=");
				httpUrl2 = httpUrl2.substring(index + "no_head=".length());
				if (!TextUtils.isEmpty(httpUrl2) && httpUrl2.startsWith("1")) {
					flag = true;
				}
			}
		}

		return flag;
	}

	/**
	 * With needTitle set, the header is shown, and an empty title falls back to a fixed default
	 * string.
	 */
	final void resetTitle(String title) {
		if (needTitle) {
			findViewById(R.id.app_header).setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(title)) {
				setTitleText(title);
			} else {
				setTitleText("示例应用");
			}
		} else {
			findViewById(R.id.app_header).setVisibility(View.GONE);
		}
	}

	final void handleYmtAction(String url, final Activity activity) {
		Map<String, String> params = new HashMap<String, String>();
		url = url.replace("ymtaction://", "");
		if (url != null && url.trim().length() > 0) {
			String[] tokens = url.split("\\?");
			if (tokens != null && tokens.length > 0) {
				url = tokens[0];
				// get params
				if (tokens.length == 2) {
					tokens = tokens[1].split("\\&");
					if (tokens != null && tokens.length > 0) {
						for (int i = 0; i < tokens.length; i++) {
							if (tokens[i] != null) {
								String[] paramPair = tokens[i].split("\\=");
								if (paramPair != null && paramPair.length == 2) {
									try {
										String param = URLDecoder.decode(paramPair[1], "utf-8");
										params.put(paramPair[0], param);
									} catch (UnsupportedEncodingException e) {
										e.printStackTrace();
									}
								}
							}
						}
					}

				}
			}

			if (url.equalsIgnoreCase("close")) {
				activity.finish();
			} else if (url.startsWith("call")) {
				String phoneNumWithSecret = params.get("phone");
				if (phoneNumWithSecret != null) {
					String phoneNumber = AESToolsUtil.decrypt(phoneNumWithSecret);
					String servicePhone = ClientConfigManager.getYMT_TEL();
					if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.length() > 6) {
						startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber)));
					} else {
						startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + servicePhone)));
					}
				}
			} else if (url.equalsIgnoreCase("gps_on")) {
				// Only the interval and callback parameters that are present go into the
				// notification data, under the keys span and callback.
				String span = params.get("interval");
				String callbackFunction = params.get("callback");

				HashMap<String, Object> hashMap = new HashMap<String, Object>();
				if (span != null) {
					hashMap.put("span", span);
				}
				if (callbackFunction != null) {
					hashMap.put("callback", callbackFunction);
				}
				NotificationCenter.getInstance().postNotificationWithData(START_GPS_LOCATION_NOTIFICATION, hashMap);
			} else if (url.equalsIgnoreCase("gps_off")) {
				NotificationCenter.getInstance().postNotificationName(STOP_GPS_LOCATION_NOTIFICATION);
			} else if (url.equalsIgnoreCase("market_info_share") || url.equalsIgnoreCase("share")) {
				String title = params.get("title");
				String url_to_share = params.get("param");
				String description = params.get("summary");
				String imageUrl = params.get("icon_url");
				String share_type = params.get("share_type");
				// A missing or non-numeric share_type leaves the share type at 0.
				int type = 0;
				if (!TextUtils.isEmpty(share_type)) {
					try {
						type = Integer.parseInt(share_type);
					} catch (Exception e) {
					}
				}
				new SocialSharePop(type, url_to_share, this, title, description, imageUrl).toggle(wv);
				StatServiceUtil.trackEventV3("web_share");
			} else if (url.equalsIgnoreCase("go_back")) {
				// Stores the target for onBackPressed; the next onPageStarted clears it again.
				goBackFlag = true;
				backUrl = params.get("url");
			} else if (url.equalsIgnoreCase("refresh")) {
				wv.reload();
			} else if (url.equalsIgnoreCase("setOnResumeReload")) {
				WebviewInformationActivity.this.needOnResumeRefresh = true;
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result goes to ShareManager first. For request 1215 the activity finishes unless
		// the result is OK and carries key_has_verified as true.
		ShareManager.handleActivityResult(requestCode, resultCode, data);
		if (requestCode == 1215) {
			if (resultCode != RESULT_OK || !data.getBooleanExtra("key_has_verified", false)) {
				finish();
			}
		}
	}

}
