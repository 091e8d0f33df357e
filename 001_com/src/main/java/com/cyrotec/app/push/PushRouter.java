/*
 * Builds navigation Intents for screens opened from push handling, mostly by joining a page path
 * and query parameters into one string for BaseRouter. The chat builders record a ymt_chat
 * tracking event before building, and they return null instead of throwing when building fails.
 * Only createWebpageIntent URL-encodes its target; every other argument goes into the query text
 * as given.
 */
package com.cyrotec.app.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.cyrotec.app.component.YmtRouter;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.mass.router.BaseRouter;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.net.URLEncoder;

public class PushRouter extends BaseRouter {

    public static void openWebpage(String url, boolean gotoMainActivity) {
        // gotoMainActivity is written as true or false under the GO2MAINACTIVITY key; for example,
        // url x gives message_webpage?httpUrl=x&GO2MAINACTIVITY=true.
        BaseRouter.openPage("message_webpage?httpUrl=" + url + "&" + PushConstants.GO_TO_MAIN_ACTIVITY + "=" + gotoMainActivity);
    }

    public static Intent resolveIntent(Context context,String url) {
        return YmtRouter.buildIntent(context, url);
    }

    public static Intent createChatIntent(String dialogId, String peerName, String peerIconUrl, String serviceSource, String objectId) {
        // The event is tracked before building, so it is recorded even when building fails and
        // null is returned.
        StatServiceUtil.trackEventWithValidation("ymt_chat","customer_id",dialogId);
        try {
            return BaseRouter.buildIntent("native_chat?" +
                    "dialog_id=" + dialogId +
                    "&peer_name=" + peerName +
                    "&peer_icon_url=" + peerIconUrl +
                    "&service_source=" + serviceSource +
                    "&object_id=" + objectId
            );
        } catch (Throwable exception) {
            // Catches Throwable, so errors as well as exceptions end in a null return, which
            // callers must check.
            LocalLog.log(exception,"com/ymt360/app/push/PushRouter");
            Trace.errorTraceDetail("resolve chat intent err", exception.getMessage(),"com/ymt360/app/push/PushRouter");
            return null;
        }
    }

    public static Intent createChatIntentWithSource(String customerId, String customerType, String customerName, String customerIcon, String serviceSource, String objectId) {
        StatServiceUtil.trackEventWithValidation("ymt_chat","customer_id",customerId);
        try {
            // Passing "" as cardSource makes createChatIntentWithCard take its empty-source
            // branch, which calls trackEventWithValidation again with the same values. Its
            // tracking calls sit outside its own try, so exceptions they throw are caught here.
            return createChatIntentWithCard(customerId, customerType, customerName, customerIcon, serviceSource, objectId,"");
        } catch (Exception e) {
            LocalLog.log(e,"com/ymt360/app/push/PushRouter");
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 创建带有个人名片来源的聊天界面的intent
     *
     * @param customerId
     * @param customerType
     * @param customerName
     * @param customerIcon
     * @param serviceSource
     * @param objectId
     * @param cardSource
     * @return
     */
	public static Intent createChatIntentWithCard(String customerId, String customerType, String customerName, String customerIcon, String serviceSource, String objectId, String cardSource) {
        // A null or empty cardSource records the plain event; otherwise usercard_source is added
        // to the event.
        if(TextUtils.isEmpty(cardSource)){
            StatServiceUtil.trackEventWithValidation("ymt_chat","customer_id",customerId);
        }else{
            StatServiceUtil.trackEventWithParams("ymt_chat","customer_id",customerId,"usercard_source",cardSource);
        }
        try {
            // This builder identifies the chat by peer_uid and peer_type, while createChatIntent
            // uses dialog_id.
            return BaseRouter.buildIntent("native_chat?peer_uid=" + customerId +
                    "&peer_type=" + customerType +
                    "&peer_name=" + customerName +
                    "&peer_icon_url=" + customerIcon +
                    "&service_source=" + serviceSource +
                    "&object_id=" + objectId);
        } catch (Exception e) {
            LocalLog.log(e,"com/ymt360/app/push/PushRouter");
            e.printStackTrace();
            return null;
        }
    }

    public static Intent copyIntent(Intent intent) {
        // Uses the Intent copy constructor, so later changes to the copy's action or extras leave
        // the original untouched.
        return new Intent(intent);
    }

    /**
     * 主界面
     *
     * @return
     */
    public static Intent createMainActivityIntent() {
        return BaseRouter.buildIntent("main_page");
    }

    /**
     * 创建文本消息页
     * @param title
     * @param content
     * @return
     */
    public static Intent createTextMessageIntent(String title, String content) {
        return BaseRouter.buildIntent("text_message?title=" + title +
                "&content=" + content);
    }

    /**
     * webpage
     * @param url
     * @param titleTxt
     * @param gotoMainActivity
     * @param sourceType 作为 dialog_id 传入
     */
    public static Intent createWebpageIntent(String url, String titleTxt, boolean gotoMainActivity, int sourceType) {
        return BaseRouter.buildIntent(PushConstants.YMTPAGE_SCHEME+"://com.cyrotec.app.mass/webpage?httpUrl=" + URLEncoder.encode(url) +
                "&titleText=" + titleTxt +
                "&" + PushConstants.GO_TO_MAIN_ACTIVITY+"="+gotoMainActivity+
                "&dialog_id="+sourceType
        );
    }
}
