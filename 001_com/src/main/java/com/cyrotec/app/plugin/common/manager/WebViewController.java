/*
 * Builds what the app attaches to web requests that its own WebViews make: user and app query
 * parameters, request headers, a mac query parameter, a user-agent suffix and login cookies. Every
 * method is static and reads the current account, device and networking values from manager
 * singletons at call time. The one shared state is appVersion, which is computed once when the
 * class loads and reused by the URL, header and user-agent builders. The two appendAppInfo
 * overloads differ only in that the second adds a web_ref parameter.
 */
package com.cyrotec.app.plugin.common.manager;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import androidx.annotation.Nullable;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.dynamicload.PluginManager;
import com.cyrotec.app.internet.api.APIManager;
import com.cyrotec.app.mass.manager.CodeManager;
import com.cyrotec.app.mass.manager.DeviceInfoManager;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserAccountManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.plugin.common.YmtPluginPrefrences;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.WebSecurityUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 增加用户信息的控制器
 * 
 */
public class WebViewController {

	/**
	 * 返回宿主应用的appid
	 */
	private static int getAppId() {

		return BaseYMTApp.getInstance().getAppId();
	}

	/**
	 * Filled once by the static block below; it stays "" if the host package lookup throws
	 * NameNotFoundException, and every later URL, header and user-agent then carries that empty
	 * version.
	 */
	static String appVersion = "";

	// 宿主版本号 + "." + 插件版本号
	static {
        try {
            appVersion = BaseYMTApp.getInstance().getPackageManager().getPackageInfo(BaseYMTApp.getInstance().getPackageName(), 0).versionName;
            // With a host versionName "H" and a plugin versionName "P", the result is "H.P".
            appVersion += "." + PluginManager.getInstance().getPackageInfo().versionName;
        } catch (PackageManager.NameNotFoundException e) {
			LocalLog.log(e, "com/ymt360/app/plugin/common/manager/WebViewController");
            e.printStackTrace();
        }
    }

	/**
	 * 为url增加appid值与version值
	 */
	@Nullable
	public static String appendAppInfo(String url) {
		// A null URL gives null, which is why the method is marked @Nullable. Any other URL that
		// is not rewritten comes back unchanged at the return below.
		if (url == null)
			return null;

		String resultUrl = null;

		// Parameters are added only when isOuterWebView returns 0 and the scheme is http or https.
		// Other schemes such as file: fall through unchanged.
		if (PluginWorkHelper.isOuterWebView(url) == 0) {
			if (url.startsWith("http://") || url.startsWith("https://")) {
				String sid = UserAccountManager.getInstance().getStringCustomerId();
				// sid 和CITY 如果是null，值为0
				String sid_tmp = TextUtils.isEmpty(sid) ? "0" : sid;
				// The customer_id value comes from getStringCustomerId and the sid value from getSid. An
				// empty value is sent as "0".
				String city = UserAccountManager.getInstance().getSid();
				String city_tmp = TextUtils.isEmpty(city) ? "0" : city;
				// Each value goes through %s, so a null user id or fCode appears as the literal
				// text "null" in the query.
				String appinfo = String.format("app_uid=%s&app_id=%s&version=%s&gim=%s&customer_id=%s&seq=%s&sid=%s&fCode=%s",
						UserAccountManager.getInstance().getUserId(), getAppId(), appVersion, getDeviceGim(), sid_tmp, APIManager.getInstance().getNetWorkingSequence(), city_tmp, BaseYMTApp.getInstance().getAppInfo().getFCode());

				if (url.contains("?") == true) {

					int qIndex = url.indexOf("?");
					resultUrl = url.substring(0, qIndex) + "?" + appinfo + "&" + url.substring(qIndex + 1);
				} else if (url.contains("#")) {
					int hIndex = url.indexOf("#");
					resultUrl = url.substring(0, hIndex) + "?" + appinfo + url.substring(hIndex);
				} else {
					resultUrl = url + "?" + appinfo;
				}

			}
		}
		return resultUrl != null ? resultUrl : url;
	}

	private static String getDeviceGim() {
		return DeviceInfoManager.getInstance().getGim();
	}

	/**
	 * 构建带用户信息的请求header
	 * 
	 * @return 请求header
	 */
	public static Map<String, String> buildMacHeader(Map<String, String> headerMap) {
		// The caller's map is changed in place and returned, and any existing value under these
		// header names is overwritten. A null map gets a fresh HashMap.
		String appUid = UserAccountManager.getInstance().getUserId();
		String UID = UserAccountManager.getInstance().getSid();
		String seq = APIManager.getInstance().getNetWorkingSequence();
		if (headerMap == null) {
			headerMap = new HashMap<String, String>();
		}
		headerMap.put("X-User-Id", appUid);
		// Concatenating with "" turns whatever getCustomerId returns into a string, and a null
		// becomes the text "null".
		headerMap.put("X-Customer-Id", UserInfoManager.getInstance().getCustomerId() + "");
		headerMap.put("X-App-Sid", UID);
		headerMap.put("X-Seq", seq);
		headerMap.put("X-Type", "100");
		headerMap.put("X-Gim", getDeviceGim());
		headerMap.put("X-App_Version", appVersion);
		return headerMap;

	
	}

	/**
	 * 为url增加mac值
	 * 
	 * @param url
	 *            请求url
	 * @return 带mac值的url
	 */
	@Nullable
	public static String buildMacUrl(String url) {
		String appUid = UserAccountManager.getInstance().getUserId();
		String cid = CodeManager.getCid();
		String UID = UserAccountManager.getInstance().getSid();
		String seq = APIManager.getInstance().getNetWorkingSequence();
		String access_token = UserAccountManager.getInstance().getAccessToken();
		// The mac is computed over the URL as given, before the mac parameter is appended,
		// together with the user id, cid, sid, sequence and access token.
		String mac = WebSecurityUtils.buildMac(url, appUid, cid, UID, seq, access_token);
		if (mac != null) {
			// Uri.Builder appends mac=... with encoding and keeps the existing query and fragment
			// in place.
			return Uri.parse(url).buildUpon().appendQueryParameter("mac", mac).build().toString();
		}
		// When no mac could be built, null is returned rather than the original URL, so callers
		// must handle it.
		return null;
	}

	/**
	 * 给WebView指定一个user-agent (App的简称及版本号等信息)
	 * 
	 * @return 更改后的user-agent
	 */
	public static String builtUserAgent(String userAgent) {
		String defaultAgent = userAgent;
		if (defaultAgent == null) {
			// A null agent is replaced with a fixed desktop browser string, so the suffix is
			// always attached to something.
			defaultAgent = "Mozilla/5.0 (Windows; U; Windows NT 5.1; zh-CN; rv:1.9.2) Gecko/20100115 Firefox/3.6";
		}
		// The suffix has the form " Vendor-App/<userId>:<appId>:<appVersion>". The leading space
		// separates it from the base agent.
		String app_info = " Vendor-App/" + UserAccountManager.getInstance().getUserId() + ":" + getAppId() + ":" + appVersion;

		return defaultAgent + app_info;
	}

	/**
	 * 将保存的cookie同步到WebView
	 */
	public static void synCookies(Context ymtApp, String url) {

		// Nothing happens when the user is logged out, the URL is empty, or no cookie is stored.
		// In those cases existing WebView cookies are left untouched.
		if (PhoneNumberManager.getInstance().isLogin() == false || TextUtils.isEmpty(url)) {
			return;
		}
		String cookie = new YmtPluginPrefrences().getCookie();
		if(TextUtils.isEmpty(cookie)){
			return;
		}

		// CookieSyncManager.getInstance at the end needs createInstance to have run first, so this
		// call must stay before it.
		CookieSyncManager.createInstance(ymtApp);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		// Session cookies are removed before the stored cookie is written, so the cookie set below
		// replaces any earlier session value.
		cookieManager.removeSessionCookie();

		// The same cookie string is set once for each of four parent domains, with HttpOnly and
		// path=/. Each call is tied to the given URL.
		cookieManager.setCookie(url, cookie + "; HttpOnly; path=/; domain=.vendor-main.example");
		cookieManager.setCookie(url, cookie + "; HttpOnly; path=/; domain=.vendor-short.example");
		cookieManager.setCookie(url, cookie + "; HttpOnly; path=/; domain=.vendor-full.example");
		cookieManager.setCookie(url, cookie + "; HttpOnly; path=/; domain=.vendor-io.example");
		// Flushes the cookies just set so that the WebView's next load sends them.
		CookieSyncManager.getInstance().sync();

	}
	
	/**
	 * Works the same as the single-argument appendAppInfo, and additionally sends webRef as
	 * web_ref, placed after sid and before fCode.
	 */
	@Nullable
	public static String appendAppInfo(String url_orig, String webRef) {
		if (url_orig == null)
			return null;
		
		String resultUrl = null;
		
		if (PluginWorkHelper.isOuterWebView(url_orig) == 0) {
			if (url_orig.startsWith("http://") || url_orig.startsWith("https://")) {
				String sid = UserAccountManager.getInstance().getStringCustomerId();
				// sid 和CITY 如果是null，值为0
				String sid_tmp = TextUtils.isEmpty(sid) ? "0" : sid;
				String city = UserAccountManager.getInstance().getSid();
				String city_tmp = TextUtils.isEmpty(city) ? "0" : city;
				
				// A null webRef is formatted as "web_ref=null". The value is not URL-encoded.
				String appinfo = String.format("app_uid=%s&app_id=%s&version=%s&gim=%s&customer_id=%s&seq=%s&sid=%s&web_ref=%s&fCode=%s",
						UserAccountManager.getInstance().getUserId(), getAppId(), appVersion, getDeviceGim(), sid_tmp, APIManager.getInstance().getNetWorkingSequence(), city_tmp, webRef, BaseYMTApp.getInstance().getAppInfo().getFCode());
				if (url_orig.contains("?") == true) {
					
					int qIndex = url_orig.indexOf("?");
					resultUrl = url_orig.substring(0, qIndex) + "?" + appinfo + "&" + url_orig.substring(qIndex + 1);
				} else if (url_orig.contains("#")) {
					int hIndex = url_orig.indexOf("#");
					resultUrl = url_orig.substring(0, hIndex) + "?" + appinfo + url_orig.substring(hIndex);
				} else {
					resultUrl = url_orig + "?" + appinfo;
				}
				
			}
		}
		return resultUrl != null ? resultUrl : url_orig;
	}
}
