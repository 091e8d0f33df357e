package com.cyrotec.app.plugin.common.manager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.component.YmtRouter;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.view.SocialSharePop;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.EventInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.AESToolsUtil;
import com.cyrotec.app.util.NotificationCenter;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class WebUrlJumpManager {
    /**
     * Names posted through NotificationCenter by the gps_on and gps_off actions.
     */
    public static final String STOP_GPS_LOCATION_NOTIFICATION = "stop_gps_location_notification";
    public static final String START_GPS_LOCATION_NOTIFICATION = "start_gps_location_notification";
    /**
     * Passed to every PatchProxy.proxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void handleNativeJump(String url) {
        if (PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, 19093, new Class[]{String.class}, Void.TYPE).isSupported)
            return;
        Intent intent = YmtRouter.getIntent(url);
        BaseYMTApp.getInstance().getCurrentActivity().startActivity(intent);
    }

    /**
     * 调用系统中发送短信的方法
     */
    private static void sendSms(String phoneNumber, String message) {
        if (PatchProxy.proxy(new Object[]{phoneNumber, message}, null, changeQuickRedirect, true, 19094, new Class[]{String.class, String.class}, Void.TYPE).isSupported)
            return;
        // With ACTION_SENDTO, the smsto: scheme addresses the messaging screen to the number, and
        // the sms_body extra prefills the text.
        Uri smsToUri = Uri.parse("smsto:" + phoneNumber);
        Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        intent.putExtra("sms_body", message);
        BaseYMTApp.getInstance().getCurrentActivity().startActivity(intent);
    }

    /**
     * 处理 ymtaction:// 发起的电话、分享等
     */
    //点击分享统计
    @EventInfo("{'eventID':'web_share','eventName':'web页分享点击','function':'','position':'','source':'','relatedID':'','selectType':'','page':'h5页面','owner':'example_owner'}")
    public static void handleYmtAction(String url, Activity activity, WebView webView) {
        if (PatchProxy.proxy(new Object[]{url, activity, webView}, null, changeQuickRedirect, true, 19095, new Class[]{String.class, Activity.class, WebView.class}, Void.TYPE).isSupported)
            return;
        String action;
        Map<String, String> params = new HashMap<String, String>();
        url = url.replace("ymtaction://", "");
        if (url == null || url.trim().length() <= 0) {
            return;
        }
        //如果有参数，需要解析，url中以?分割
        String[] urls = url.split("\\?");
        if (urls != null && urls.length > 0) {
            action = urls[0];
            // A query is parsed only when exactly one ? is present; a?b?c gives action a and no
            // parameters.
            if (urls.length == 2) {
                String[] paramsAll = urls[1].split("&");
                if (paramsAll != null && paramsAll.length > 0) {
                    for (int i = 0; i < paramsAll.length; i++) {
                        if (paramsAll[i] != null) {
                            String[] values = paramsAll[i].split("=");
                            // Pairs without exactly one = are skipped, e.g. flag or a=b=c, and a
                            // repeated key keeps its last value.
                            if (values != null && values.length == 2) {
                                try {
                                    String value = URLDecoder.decode(values[1], "utf-8");
                                    params.put(values[0], value);
                                } catch (UnsupportedEncodingException e) {
                                    LocalLog.log(e, "com/ymt360/app/plugin/common/manager/WebUrlJumpManager");
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // Reached when the text is only ? characters, since "?" splits to an empty array; the
            // raw text then matches no action.
            action = url;
        }
        if (action.equalsIgnoreCase("close")) {
            activity.finish();
        } else if (action.equalsIgnoreCase("call")) {

            String tel = params.get("phone");
            // Without a phone parameter the call action does nothing.
            if (tel != null) {
                // The parameter is decrypted with the default key before its length is checked.
                tel = AESToolsUtil.decryptWithDefaultKey(tel);
                String ymt_tel = ClientConfigManager.getYMT_TEL();
                // Empty results or six characters or fewer dial the configured YMT_TEL instead,
                // e.g. 123456 dials YMT_TEL while 1234567 dials itself; ACTION_DIAL only opens the
                // dialer.
                if (TextUtils.isEmpty(tel) || tel.length() <= 6) {
                    Intent intent = new Intent(
                            Intent.ACTION_DIAL,
                            Uri.parse("tel:" + ymt_tel));
                    BaseYMTApp.getInstance().getCurrentActivity().startActivity(intent);
                } else {
                    Intent intent = new Intent(
                            Intent.ACTION_DIAL,
                            Uri.parse("tel:" + tel));
                    BaseYMTApp.getInstance().getCurrentActivity().startActivity(intent);
                }
            }

        } else if (action.equalsIgnoreCase("gps_on")) {
            //开始定位
            String interval = params.get("interval");
            String callback = params.get("callback");
            HashMap<String,Object> map =new HashMap<>();
            // interval travels under the key span, and absent parameters are left out of the map
            // rather than stored as null.
            if (interval != null) {
                map.put("span", interval);
            }
            if (callback != null) {
                map.put("callback", callback);
            }
            NotificationCenter.getInstance().postNotificationWithData(START_GPS_LOCATION_NOTIFICATION,map);

        } else if (action.equalsIgnoreCase("gps_off")) {
            //stop gps;
            NotificationCenter.getInstance().postNotificationName(STOP_GPS_LOCATION_NOTIFICATION);
        } else if (action.equalsIgnoreCase("market_info_share") || action.equalsIgnoreCase("share")) {
            String title = params.get("title");
            String arg = params.get("param");
            String summary = params.get("summary");
            String iconUrl = params.get("icon_url");
            String sharetype = params.get("share_type");
            String singlechannel = params.get("single_channel");
            String sharechannel = params.get("share_channel");
            // Missing or non-numeric values become 0, so a share link without single_channel shows
            // the popup.
            final int shareType = parseIntParam(sharetype);
            final int single_channel = parseIntParam(singlechannel);
            final int share_channel = parseIntParam(sharechannel);

            if (single_channel == 1) {
                // If the user is sent to SMS verification, nothing is shared and web_share is not
                // reported.
                if ((PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", BaseYMTApp.getInstance().getCurrentActivity()))) {
                    return;
                }
                new ShareManager.ShareBuilder().setActivity(BaseYMTApp.getInstance().getCurrentActivity())
                        .setShare_target(share_channel).setShare_type(shareType).setArg(arg).setTitle(title)
                        .setSummary(summary).setImageUrl(iconUrl).build().getShareUrl();
            } else if (single_channel == 0) {
                ShareManager.ShareBuilder builder = new ShareManager.ShareBuilder()
                        .setShare_type(shareType)
                        .setArg(arg)
                        .setActivity(BaseYMTApp.getInstance().getCurrentActivity())
                        .setTitle(title)
                        .setSummary(summary)
                        .setImageUrl(iconUrl);
                SocialSharePop mShareWindow = new SocialSharePop(builder);
                // The popup is anchored on the WebView passed in.
                mShareWindow.show(webView);
            }
            StatServiceUtil.reportEvent("web_share");
        } else if (action.equalsIgnoreCase("refresh")) {
            webView.reload();
        } else if (action.equalsIgnoreCase("call_by_400")) {
            try {
                String from = "";
                // An empty or missing source_page falls back to webview.
                if (!TextUtils.isEmpty(params.get("source_page"))) {
                    from = params.get("source_page");
                } else {
                    from = "webview";
                }
                String fromId = params.get("related_id");
                // A missing or non-numeric to_customer_id throws here; the catch shows a toast and
                // no call is placed.
                long to_customer_id = Long.parseLong(params.get("to_customer_id"));

                CallTransferManager.getInstance().call400(BaseYMTApp.getInstance().getCurrentActivity(), from, fromId, to_customer_id);
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/plugin/common/manager/WebUrlJumpManager");
                ToastUtil.show("参数错误");
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns 0 for null, empty or unparsable text, e.g. "2" gives 2 and "x" gives 0; the parse
     * error is logged, not rethrown.
     */
    private static int parseIntParam(String singlechannel) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{singlechannel}, null, changeQuickRedirect, true, 19096, new Class[]{String.class}, Integer.TYPE);
        if (result.isSupported)
            return (Integer) result.result;
        int single_channel = 0;
        if (!TextUtils.isEmpty(singlechannel)) {
            try {
                single_channel = Integer.parseInt(singlechannel);
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/plugin/common/manager/WebUrlJumpManager");

            }
        }
        return single_channel;
    }


    /**
     * 部分需要特殊化处理的url
     */
    public static boolean doWithUrlJump(WebView webView, String url) {
        // When not patched, every branch ends by returning true.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{webView, url}, null, changeQuickRedirect, true, 19097, new Class[]{WebView.class, String.class}, Boolean.TYPE);
        if (result.isSupported)
            return (Boolean) result.result;
        if (url.contains(".qq.com")) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            BaseYMTApp.getInstance().getCurrentActivity().startActivity(intent);
        } else if (url.startsWith("tel:")) {
            String ymt_tel = ClientConfigManager.getYMT_TEL();

            // The text after tel: is trimmed and then gets the same six-character fallback to
            // YMT_TEL as the call action.
            String phone = url.substring(url.indexOf("tel:")
                    + 4).trim();

            if (TextUtils.isEmpty(phone) || phone.length() <= 6) {
                Intent intent = new Intent(
                        Intent.ACTION_DIAL,
                        Uri.parse("tel:" + ymt_tel));
                BaseYMTApp.getInstance().getCurrentActivity().startActivity(intent);
            } else {
                Intent intent = new Intent(
                        Intent.ACTION_DIAL,
                        Uri.parse("tel:" + phone));
                BaseYMTApp.getInstance().getCurrentActivity().startActivity(intent);
            }
        } else if (url.startsWith("sms:")) {
            // The first / splits number from message, e.g. sms:5551234/hi%20there gives 5551234
            // and "hi there"; without a / the whole rest is the number and the message is empty.
            int index = url.indexOf("/");
            if (index < 0) {
                index = url.length();
            }

            String phone = url.substring(
                    url.indexOf("sms:")
                            + 4, index).trim();

            String msg = index < url.length() ? URLDecoder.decode(url.substring(index + 1,
                    url.length())) : "";
            sendSms(phone, msg);
        } else if (url.startsWith("ymtpage://")) {

            handleNativeJump(url);
        } else if (url.startsWith("ymtaction://")) {

            WebUrlJumpManager.handleYmtAction(url, BaseYMTApp.getInstance().getCurrentActivity(), webView);
        } else {
            // Any other URL loads in place, and JSHookAop.loadUrl then receives the same WebView
            // and URL.
            webView.loadUrl(url);
            JSHookAop.loadUrl(webView,url);
        }
        return true;
    }

}
