package com.cyrotec.app.router;

import android.content.Intent;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.dynamicload.entity.ActionReturn;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.router.constants.Constants;
import com.cyrotec.app.router.ymtinternal.NativePageJumpManager;
import com.cyrotec.app.router.ymtinternal.YmtActionRouter;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 应用内页面跳转
 */
public class YmtRouter {

    public static final String POPUP_SCHEME = "ymtpopup://";
    public static final String MP_SCHEME = "ymtmp://";

    /**
     * The flag -1 is the same value the web helpers pass. route hands the flag on unchanged to
     * openEncodedWebPage or NativePageJumpManager.jump.
     */
    public static void open(String url) {
        route(url, -1);
    }

    public static void openPage(String url, String title){
        if (TextUtils.isEmpty(url)){
            return;
        }
        // The "http" prefix check also matches "https". Web links go through openWebPage so the
        // title is attached, while other addresses go through open, which drops the title.
        if(url.startsWith("http")){
            openWebPage(url, title);
        } else {
            open(url);
        }
    }

    /**
     * 打开页面, delay 参数未被使用
     *
     * @param url   路由路径
     * @param title 页面标题
     * @param delay 未使用
     */
    public static void openPageWithDelay(String url, String title, int delay) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (url.startsWith("http")) {
            openWebPage(url, title);
        } else {
            open(url);
        }

    }

    public static final String START_GPS_NOTIFICATION = "start_gps_location_notification";

    public static final String STOP_GPS_NOTIFICATION = "stop_gps_location_notification";

    /**
     * 支持打开页面
     * ymtaction://加action_name形式
     * ymtpage://加page_id形式
     */
    public static void route(String url, int flag) {
        // A null or empty address returns without routing anything.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            if (url.startsWith("http")) {
                openEncodedWebPage(url, flag);
            } else if (url.startsWith("ymtaction://")) {
                YmtActionRouter.routeActionUrl(url);
            } else if (url.startsWith(POPUP_SCHEME)) {
                Map<String, String> params = new HashMap<>();
                params.put("content", url.substring(POPUP_SCHEME.length()));
                YmtActionRouter.routeAction("com.cyrotec.app.mass.preload", "YMTPOPUP", params);
            } else if (url.startsWith(MP_SCHEME)) {
                Map<String, String> params = new HashMap<>();
                // replace removes every occurrence of the scheme, not only the leading one.
                String mp_id = url.replace(MP_SCHEME,"");
                // A blank id left after removing the scheme means no YMTMP action is routed at
                // all.
                if(mp_id != null && mp_id.trim().length() > 0) {
                    // Arguments are evaluated before put, so extractParams runs on the map first.
                    // mp_id is then stored from its return value, replacing any mp_id that call
                    // may have added.
                    params.put("mp_id", YmtActionRouter.extractParams(params, mp_id));
                    YmtActionRouter.routeAction("com.cyrotec.app.mass.preload", "YMTMP", params);
                }
            } else {
                openNativePage(url, flag);
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/router/YmtRouter");
            e.printStackTrace();
        }
    }

    /**
     * 打开Native页面
     */
    private static void openNativePage(String url, int flag) {
        // 跳转至对应的Activity
        try {
            if (url.startsWith("ymtpage://")) {
                NativePageJumpManager.getInstance().jump(BaseYMTApp.getApp(), url, flag);
            } else {
                NativePageJumpManager.getInstance().jump(BaseYMTApp.getApp(), "ymtpage://com.cyrotec.app.mass/" + url, flag);
            }
        } catch (NativePageJumpManager.NullReturnException e) {
            LocalLog.log(e, "com/ymt360/app/router/YmtRouter");
            e.printStackTrace();
        }
    }

    /**
     * 根据url 返回 Intent
     */
    public static Intent resolveIntent(String url) {
        Intent it = null;
        try {
            // A null url throws from startsWith here; most callers in this class wrap the call in
            // try/catch.
            if (url.startsWith("ymtpage://")) {
                it = NativePageJumpManager.getInstance().getIntent(BaseYMTApp.getApp(), url);
            } else {
                it = NativePageJumpManager.getInstance().getIntent(BaseYMTApp.getApp(), "ymtpage://com.cyrotec.app.mass/" + url);
            }
        } catch (NativePageJumpManager.NullReturnException e) {
            LocalLog.log(e, "com/ymt360/app/router/YmtRouter");
            e.printStackTrace();
        }

        // it stays null when the manager throws NullReturnException.
        return it;
    }

    /**
     * 打开网页
     */
    public static void openWebPage(String url, String title) {
        openWebPageWithFlag(url, title, -1);
    }

    /**
     * 获取跳转 Intent
     */
    public static Intent getIntent(String url) {
        return resolveIntent(url);
    }

    /**
     * 打开网页
     */
    public static void openWebPageWithFlag(String url, String title, int flags) {
        // The url is encoded; the title is appended without encoding, so an "&" or "=" in it
        // becomes part of the outer query.
        if(getOuterH5Flag(url) == 1){
            route("outer_web_page?httpUrl=" + URLEncoder.encode(String.valueOf(url)) + "&titleText=" + title, flags);
        }else{
            route("webpage?httpUrl=" + URLEncoder.encode(String.valueOf(url)) + "&titleText=" + title, flags);
        }

    }

    /**
     * 打开网页
     */
    public static void openEncodedWebPage(String encodedUrl, int flags) {
        // The whole link is encoded into httpUrl and no title is added. outer_h5 decides between
        // the outer and in-app page.
        if(getOuterH5Flag(encodedUrl) == 1){
            route("outer_web_page?httpUrl=" + URLEncoder.encode(encodedUrl), flags);
        }else{
            route("webpage?httpUrl=" + URLEncoder.encode(encodedUrl), flags);
        }

    }

    /**
     * 打开网页
     */
    public static void openOuterWebPage(String url, String title) {
        // The outer page is always used here, whatever outer_h5 says.
        route("outer_web_page?httpUrl=" + URLEncoder.encode(String.valueOf(url)) + "&titleText=" + title, -1);
    }

    /**
     * 打开网页(简洁型) 自动根据url 判断打开外部网页还是应用内网页
     */
    public static void openWebPageSimple(String url) {
        // String.valueOf turns a null url into the text "null". getOuterH5Flag returns 0 for null,
        // so the result is the route "webpage?httpUrl=null".
        if(getOuterH5Flag(url) == 1){
            route("outer_web_page?httpUrl=" + URLEncoder.encode(String.valueOf(url)), -1);
        } else {
            route("webpage?httpUrl=" + URLEncoder.encode(String.valueOf(url)), -1);
        }
    }

    /**
     * 打开网页,带外链标识参数
     */
    public static void openWebPageWithDialog(String url, String title, boolean is_outtalk, int dialogId) {
        if(getOuterH5Flag(url) == 1){
            // Booleans print as "true" or "false", so is_outtalk arrives as text under the
            // Constants.IS_OUTTALK key, next to the numeric dialog_id.
            route("outer_web_page?httpUrl=" + URLEncoder.encode(url) + "&titleText=" + title + "&" + Constants.IS_OUTTALK + "=" + is_outtalk + "&dialog_id=" + dialogId, -1);
        }else{
            route("webpage?httpUrl=" + URLEncoder.encode(url) + "&titleText=" + title + "&" + Constants.IS_OUTTALK + "=" + is_outtalk + "&dialog_id=" + dialogId, -1);
        }

    }

    /**
     * 判断url是否为外链h5页,如果参数outer_h5=后的值以“1”开头,则视为外链h5页
     */
    private static int getOuterH5Flag(String url) {
        // The flag becomes 1 only when the text right after the first "outer_h5=" starts with "1".
        // For example, "?outer_h5=10" gives 1, while "?outer_h5=0", "?outer_h5=" or no marker all
        // give 0.
        int flag = 0;
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("outer_h5=")) {
                String separator = "outer_h5=";
                int index = url.indexOf(separator);
                String result = url.substring(index + separator.length());
                if(!TextUtils.isEmpty(result) && result.startsWith("1")){
                    flag = 1;
                }else if(!TextUtils.isEmpty(result) && result.startsWith("0")){
                    flag = 0;
                }

            }
        }

        return flag;
    }

    /**
     * 获取打开网页 Intent
     *
     * @param url          网页地址
     * @param title        网页标题
     * @param dialogId     聊天会话id
     */
    public static Intent resolveWebPageIntent(String url, String title, boolean is_from_chat, final int dialogId) {
        Intent intent = null;

        try {
            // The in-app webpage route is always used here, ignoring outer_h5, and is_from_chat is
            // sent under the Constants.IS_OUTTALK key.
            intent = resolveIntent("ymtpage://com.cyrotec.app.mass/webpage?httpUrl=" + URLEncoder.encode(url) + "&titleText=" + title + "&" + Constants.IS_OUTTALK + "=" + is_from_chat + "&dialog_id=" + dialogId);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/router/YmtRouter");
            e.printStackTrace();
        }

        return intent;
    }


    /**
     * 打开我的消息网页
     */
    public static void openMessageWebPage(String url, boolean is_outtalk) {
        // Unlike the web helpers, httpUrl is appended here without encoding, so any query of the
        // link merges into this route's query.
        open("message_webpage?httpUrl=" + url + "&" + Constants.IS_OUTTALK + "=" + is_outtalk);
    }

    /**
     * 获取我的消息页intent
     */
    public static Intent getMyMessagesIntent() {
        Intent intent = null;

        try {
            intent = resolveIntent("my_messages");
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/router/YmtRouter");
            e.printStackTrace();
        }

        return intent;
    }

    /**
     * 获取 MMKV 实例
     */
    public static MMKV getMmkv() {
        // Returns the page configuration store held by the jump manager; resetNativePages rebuilds
        // it through initPageConfig.
        return NativePageJumpManager.getInstance().getPageConfig();
    }

    /**
     * 重置跳转信息
     */
    public static void resetNativePages() {
        NativePageJumpManager.getInstance().initPageConfig();
    }

    public static ActionReturn executeAction(String srcAppPackageName, String actionName, Map<String, String> params) {
        // Passes straight through to YmtActionRouter and returns the ActionReturn produced by the
        // named action.
        return YmtActionRouter.routeAction(srcAppPackageName, actionName, params);
    }

    public static ActionReturn executeActionWithIntent(String actionName, Intent intent) {
        return YmtActionRouter.routeIntent(actionName, intent);
    }

    /**
     * 文字聊天界面入口
     */
    public static Intent getTextMessageIntent(String title, String content) {
        Intent intent = null;
        try {
            intent = resolveIntent("text_message?title=" + title + "&content=" + content);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/router/YmtRouter");
            e.printStackTrace();
        }
        return intent;
    }

    public static Intent getChatIntent(String customer_id, String peer_name, String peer_icon_url, String service_source, String object_id) {
        // The event is tracked before resolving, so it is recorded even when resolution fails.
        // customer_id is sent as dialog_id in the route.
        StatServiceUtil.trackEventWithValidation("ymt_chat", "customer_id", customer_id);
        Intent intent = null;
        try {
            intent = resolveIntent("native_chat?dialog_id=" + customer_id + "&peer_name=" + peer_name
                    + "&peer_icon_url=" + peer_icon_url + "&service_source=" + service_source
                    + "&object_id=" + object_id);
        } catch (Throwable e) {
            // Throwable is caught here, not only Exception, and the message goes to Trace instead
            // of a printed stack trace.
            LocalLog.log(e, "com/ymt360/app/router/YmtRouter");
            Trace.d("resolve chat intent err", e.getMessage(), "com/ymt360/app/router/YmtRouter");
        }
        return intent;

    }

    public static Intent getChatIntentWithType(String peer_uid, String peer_type, String peer_name, String peer_icon_url, String service_source, String object_id) {
        Intent intent = null;
        try {
            // An empty source sends tracking down the single-value trackEventWithValidation path.
            intent = getChatIntentWithSource(peer_uid, peer_type, peer_name, peer_icon_url, service_source, object_id, "");
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/router/YmtRouter");
            e.printStackTrace();
        }

        return intent;
    }

    /**
     * 打开聊天页, source 不为空时一并统计来源
     *
     * @param source 来源, 无来源时传“”
     */
    public static Intent getChatIntentWithSource(String peer_uid, String peer_type, String peer_name, String peer_icon_url, String service_source, String object_id, String source) {
        // A null or empty source records only customer_id. Otherwise the params array adds
        // usercard_source with the given source.
        if (TextUtils.isEmpty(source)) {
            StatServiceUtil.trackEventWithValidation("ymt_chat", "customer_id", peer_uid);
        } else {
            StatServiceUtil.trackEventWithParams(new String[]{"ymt_chat", "customer_id", peer_uid, "usercard_source", source});
        }
        Intent intent = null;
        try {
            intent = resolveIntent("native_chat?peer_uid=" + peer_uid + "&peer_type=" + peer_type
                    + "&peer_name=" + peer_name + "&peer_icon_url=" + peer_icon_url
                    + "&service_source=" + service_source + "&object_id=" + object_id);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/router/YmtRouter");
            e.printStackTrace();
        }

        return intent;
    }

    public static void openMainPage(String ymtpage) {
        // The ymtpage value is encoded so that a nested route with its own ? and & stays one
        // parameter of main_page.
        open("main_page?ymtpage=" + URLEncoder.encode(ymtpage));
    }

    public static Intent getMainActivityIntent() {
        Intent intent = null;
        try {
            intent = resolveIntent("main_activity");
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/router/YmtRouter");
            e.printStackTrace();
        }
        return intent;
    }

    /**
     * 根据 url (ymtpage://层级结构)获取调用 params
     */
    public static HashMap<String, String> getPageParams(String url) {
        // Parsing is left to the manager; the returned map holds the query values of the ymtpage
        // address.
        return NativePageJumpManager.getInstance().parseParams(url);
    }

}
