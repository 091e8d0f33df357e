/*
 * Sends chat and push events from the main module over two routes. One route is YmtRouter actions
 * addressed to the com.cyrotec.app.mass.user target with string-map parameters. The other is
 * Intents posted on the RxEvents bus under an action key. Each helper only packs its arguments and
 * dispatches; the work is done by whatever is registered for that action. The action strings and
 * extra names are the contract with receivers, so changing one on this side alone stops delivery.
 */
package com.cyrotec.app.mass.manager;

import android.content.Intent;

import com.cyrotec.app.component.YmtRouter;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.rxbus.RxEvents;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MainEventManagerHelper {
    /**
     * Target name passed to every YmtRouter call in this class.
     */
    public static final String PLUGIN_RELATIONSHIP = "com.cyrotec.app.mass.user";

    public static final String ACTION_PROCESS_MESSAGES = "action_processMessages";
    //去获取新消息
    public static final String ACTION_FETCH_NEW_MESSAGES = "action_fetchNewMessages";
    public static final String ACTION_INIT_DIALOG_AND_SEQUENCE = "action_initDialogAndSequence";
    //聊天模块退出
    public static final String ACTION_CHAT_ON_LOGOUT = "action_chatOnLogout";
    //处理自定义消息
    public static final String ACTION_PROCESS_CUSTOM_MESSAGE = "action_processCustomMessage";
    //获取DNS缓存
    public static final String ACTION_GET_DNS_CACHE_LIST = "action_getDnsCacheList";
    public static final String ACTION_NOTIFY_DATA_CHANGE = "action_notifyDataChange";
    //聊天模块 出现提示
    public static final String ACTION_PROCESS_COMMON_TIPS = "action_processCommonTips";
    //聊天状态变更
    public static final String ACTION_UPDATE_MESSAGE_STATUS = "action_updateMessageStatus";
    //呼叫交接管
    public static final String ACTION_CALL_TRANSFER_MANAGER = "action_callTransferManager";
    //弹出
    public static final String ACTION_POP_UP = "action_popUp";

    /**
     * 呼叫交接管
     */
    public static void callTransferManager(String source, String relatedId, long toCustomerId) {
        // The Intent's action and the bus key are the same constant. to_customer_id is stored as a
        // long extra, so receivers must read it with getLongExtra.
        Intent intent = new Intent(ACTION_CALL_TRANSFER_MANAGER);
        intent.putExtra("source", source);
        intent.putExtra("related_id", relatedId);
        intent.putExtra("to_customer_id", toCustomerId);
        RxEvents.getInstance().post(ACTION_CALL_TRANSFER_MANAGER, intent);
    }

    /**
     * 退出
     */
    public static void chatOnLogout() {
        // An empty map is passed rather than null.
        HashMap<String, String> params = new HashMap<String, String>();
        YmtRouter.executeActionWithParams(PLUGIN_RELATIONSHIP, ACTION_CHAT_ON_LOGOUT, params);
    }

    public static void initDialogAndSequence() {
        HashMap<String, String> params = new HashMap<String, String>();
        YmtRouter.executeActionWithParams(PLUGIN_RELATIONSHIP, ACTION_INIT_DIALOG_AND_SEQUENCE, params);
    }

    public static void notifyNewMessages() {
        LogUtil.logDebug("push_flow_9", "notify_data");
        HashMap<String, String> params = new HashMap<String, String>();
        // The only parameter is from=push, which tells the receiver where the request came from.
        params.put("from", "push");
        YmtRouter.executeActionWithParams(PLUGIN_RELATIONSHIP, ACTION_NOTIFY_DATA_CHANGE, params);
    }

    public static void popNotification(int showType, JSONObject jObjPayload, String pushedMsgMessageId) {
        Intent intent = new Intent(ACTION_POP_UP);
        intent.putExtra("showType", showType);
        // A null payload is replaced by "{}", so receivers can always parse this extra as a JSON
        // object string.
        intent.putExtra("jObjPayload", jObjPayload != null ? jObjPayload.toString() : new JSONObject().toString());
        intent.putExtra("pushedMsgMessageId", pushedMsgMessageId);
        RxEvents.getInstance().post(ACTION_POP_UP, intent);
    }

    public static void processCommonTips(String chat_tips) {
        Map<String, String> params = new HashMap<>();
        params.put("chat_tips", chat_tips);
        YmtRouter.executeActionWithParams(MainEventManagerHelper.PLUGIN_RELATIONSHIP, ACTION_PROCESS_COMMON_TIPS, params);
    }

    public static void updateMessageStatus(long[] ids, int status, long peer_uid) {
        Intent intent = new Intent(ACTION_UPDATE_MESSAGE_STATUS);
        // ids is stored as a long[] extra, read on the other side with getLongArrayExtra.
        intent.putExtra("ids", ids);
        intent.putExtra("status", status);
        intent.putExtra("peer_uid", peer_uid);
        // The same Intent is sent two ways. On the bus it goes under action_MsgStatusChange, which
        // differs from the Intent's own action, so subscribers must listen on that key. It is also
        // passed to the router with the Intent's action set to ACTION_UPDATE_MESSAGE_STATUS.
        RxEvents.getInstance().post("action_MsgStatusChange", intent);
        YmtRouter.executeActionWithIntent(PLUGIN_RELATIONSHIP, intent);
    }
}
