/*
 * Turns push-side events into requests for other parts of the app. Most helpers send a named
 * action with a string map to the MASS_USER_TARGET component through YmtRouter.
 * updateMessageStatus sends an Intent carrying the action and its extras to the same target.
 * showPopUp instead posts an Intent on the RxEvents bus under ACTION_POP_UP. Each helper is static
 * and returns nothing.
 */
package com.cyrotec.app.push;

import android.content.Intent;

import com.cyrotec.app.component.YmtRouter;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.rxbus.RxEvents;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PushEventManagerHelper {

    public static final String ACTION_CALL_TRANSFER_MANAGER = "action_callTransferManager";
    public static final String ACTION_INIT_DIALOG_AND_SEQUENCE = "action_initDialogAndSequence";
    public static final String ACTION_CHAT_ON_LOGOUT = "action_chatOnLogout";
    public static final String ACTION_UPDATE_MESSAGE_STATUS = "action_updateMessageStatus";
    public static final String ACTION_PROCESS_CUSTOM_MESSAGE = "action_processCustomMessage";

    public static final String ACTION_POP_UP = "action_popUp";

    public static final String ACTION_FETCH_NEW_MESSAGES = "action_fetchNewMessages";
    public static final String ACTION_PROCESS_MESSAGES = "action_processMessages";

    public static final String ACTION_NOTIFY_DATA_CHANGE = "action_notifyDataChange";

    public static final String ACTION_GET_DNS_CACHE_LIST = "action_getDnsCacheList";

    public static final String ACTION_PROCESS_COMMON_TIPS = "action_processCommonTips";

    public static final String MASS_USER_TARGET = "com.cyrotec.app.mass.user";

    /**
     * 发送聊天退出的消息
     */
    public static void sendChatOnLogout() {
        // An empty map is passed, not null, when the action needs no parameters.
        YmtRouter.executeActionWithParams(MASS_USER_TARGET, ACTION_CHAT_ON_LOGOUT, new HashMap<>());
    }

    /**
     * 发送初始化或者更新对话列表以及sequence的消息
     */
    public static void sendInitDialogAndSequence() {
        YmtRouter.executeActionWithParams(MASS_USER_TARGET, ACTION_INIT_DIALOG_AND_SEQUENCE, new HashMap<>());
    }

    /**
     * 数据更新，发送个处理的action
     */
    public static void sendDataChangeNotice() {
        LogUtil.logDebug("push_flow_9", "notify_data");
        Map<String,String> params = new HashMap<>();
        params.put("from", "push");
        YmtRouter.executeActionWithParams(MASS_USER_TARGET,ACTION_NOTIFY_DATA_CHANGE,params);
    }

    public static void showPopUp(int showType, JSONObject jObjPayload, String pushedMsgMessageId) {
        Intent intent = new Intent(ACTION_POP_UP);
        intent.putExtra("showType", showType);
        // The payload travels as JSON text; a null payload becomes "{}", so the receiver always
        // finds a parseable string.
        intent.putExtra("jObjPayload", jObjPayload == null ? new JSONObject().toString() : jObjPayload.toString());
        intent.putExtra("pushedMsgMessageId", pushedMsgMessageId);
        // Posted on the event bus under the same key as the intent action, not through the router
        // the other helpers use.
        RxEvents.getInstance().post(ACTION_POP_UP, intent);
    }

    public static void sendCommonTips(String tips) {
        Map<String,String> params = new HashMap<>();
        // tips is stored as-is under chat_tips, so a null argument puts a null value into the map.
        params.put("chat_tips",tips);
        YmtRouter.executeActionWithParams(MASS_USER_TARGET,ACTION_PROCESS_COMMON_TIPS,params);
    }

    public static void updateMessageStatus(long[] ids, int status, long peerUid) {
        Intent intent = new Intent(PushEventManagerHelper.ACTION_UPDATE_MESSAGE_STATUS);
        intent.putExtra("ids", ids);
        intent.putExtra("status", status);
        intent.putExtra("peer_uid", peerUid);
        // ids stays a long array extra and peer_uid a long, so the receiver must read them with
        // the matching typed getters.
        YmtRouter.executeActionWithIntent(MASS_USER_TARGET,intent);
    }
}
