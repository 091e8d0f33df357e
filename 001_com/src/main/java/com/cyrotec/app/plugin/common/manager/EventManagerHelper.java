/*
 * Holds action keys and plugin package ids for the event bus and router, and a few static helpers
 * that send intents through them. The video-deletion helper posts an intent on the event bus, once
 * plainly and once sticky under a separate key. The payment helper routes a MerchantSku intent to
 * the order plugin, and its callback helper posts the result string back on the bus. The message
 * helper asks the user plugin to fetch new messages.
 */
package com.cyrotec.app.plugin.common.manager;

import android.content.Intent;

import com.cyrotec.app.component.YmtRouter;
import com.cyrotec.app.mass.manager.MainEventManagerHelper;
import com.cyrotec.app.plugin.common.entity.MerchantSku;
import com.cyrotec.app.rxbus.RxEvents;

public class EventManagerHelper extends MainEventManagerHelper {
    public static final String ACTION_POPULARITY_PHONE_NEGOTIATION_MARKETING = "phone_negotiation_marketing";
    public static final String ACTION_POPULARITY_PHONE_NEGOTIATION_TOP_UP_CENTER = "phone_negotiation_pay";
    public static final String ACTION_PHONE_NEGOTIATION_FREE_CALL = "phone_negotiation_free_call";
    public static final String ACTION_POPULARITY_RANK = "popularity_rank";
    public static final String ACTION_VISITOR_TALK_MARKETING = "visitor_talk_marketing";
    public static final String ACTION_NOTIFY_DATA_CHANGE = "action_notifyDataChange";
    public static final String ACTION_PROCESS_MESSAGES = "action_processMessages";
    /**
     * Action keys below are plain strings that senders and subscribers must match exactly.
     */
    public static final String ACTION_PROCESS_COMMON_TIPS = "action_processCommonTips";
    public static final String ACTION_REGIST_MESSAGE_CALL_BACK = "action_registMessageCallBack";
    public static final String ACTION_GET_DNS_CACHE_LIST = "action_getDnsCacheList";
    public static final String ACTION_DELETE_PUBLISH_VIDEO = "action_deletePublishVideo";
    public static final String ACTION_DELETE_PUBLISH_VIDEO_RESULT = "action_delete_publish_video_result";
    public static final String ACTION_FETCH_NEW_MESSAGES = "action_fetchNewMessages";
    public static final String PLUGIN_TOOLS = "com.cyrotec.app.mass.tools";
    public static final String PLUGIN_SUPPLY = "com.cyrotec.app.mass.supply";
    /**
     * Same package string as PLUGIN_PAY, so both names address one plugin.
     */
    public static final String PLUGIN_ORDER = "com.cyrotec.app.mass.pay";
    public static final String PLUGIN_YMT_MAIN = "com.cyrotec.app.mass.ymt_main";
    public static final String PUCLISH_SUPPLY = "supply";
    public static final String PUCLISH_USER = "user";
    public static final String PLUGIN_PAY = "com.cyrotec.app.mass.pay";
    public static final String PLUGIN_FACE_OCR = "com.cyrotec.app.mass.user";//face OCR在user插件中
    public static final String START_DO_PAY_WITH_TCOIN = "start_do_pay_with_tcoin";
    public static final String START_DO_PAY_WITH_TCOIN_CALLBACK = "start_do_pay_with_tcoin_callback";

    /**
     * The same intent is posted under ACTION_DELETE_PUBLISH_VIDEO and, through postSticky, under a
     * second key, so subscribers to either key receive it.
     */
    public static void deletePublishVideo(String url, String type) {
        Intent intent = new Intent(ACTION_DELETE_PUBLISH_VIDEO);
        intent.putExtra("originalFileUrl", url);
        intent.putExtra("type", type);


        RxEvents.getInstance().post(ACTION_DELETE_PUBLISH_VIDEO, intent);
        RxEvents.getInstance().postSticky("action_deletePublishVideo2", intent);
    }

    /**
     * The intent carries START_DO_PAY_WITH_TCOIN as its action and the SKU as the "merchantSku"
     * extra, and is executed by the plugin named by PLUGIN_ORDER.
     */
    public static void doPayWithTcoin(MerchantSku merchantSku) {
        Intent v = new Intent(START_DO_PAY_WITH_TCOIN);
        v.putExtra("merchantSku", merchantSku);
        YmtRouter.executeActionWithIntent(PLUGIN_ORDER, v);
    }

    /**
     * The result reaches subscribers as a bare string posted under
     * START_DO_PAY_WITH_TCOIN_CALLBACK.
     */
    public static void doPayWithTcoinCallback(String resultMsg) {
        RxEvents.getInstance().post(START_DO_PAY_WITH_TCOIN_CALLBACK, resultMsg);
    }

    /**
     * The action and target are literals; the target is the same package string as
     * PLUGIN_FACE_OCR, and "invokedBy" is always "open".
     */
    public static void fetchNewMessages() {
        Intent it = new Intent("fetchNewMessagesSync");
        it.putExtra("invokedBy", "open");
        YmtRouter.executeActionWithIntent("com.cyrotec.app.mass.user", it);
    }
}
