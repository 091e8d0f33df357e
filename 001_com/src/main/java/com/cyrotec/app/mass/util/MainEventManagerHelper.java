/*
 * Posts app events in two ways. Some go as Intents on the RxEvents bus, keyed by an action string.
 * Others go through YmtActionRouter to the user module, carrying a map of strings.
 * postUpdateMessageStatus does both with the same Intent. Each method checks PatchProxy first and
 * returns early when the proxy reports isSupported.
 */
package com.cyrotec.app.mass.util;

import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.cyrotec.app.mass.YmtActionRouter;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@NBSInstrumented
public class MainEventManagerHelper {
    /**
     * These strings serve as Intent actions, as RxEvents keys and as route action names.
     */
    public static final String callTransferManagerAction = "action_callTransferManager";
    public static final String initDialogAndSequenceAction = "action_initDialogAndSequence";
    public static final String chatOnLogoutAction = "action_chatOnLogout";
    public static final String processCustomMessageAction = "action_processCustomMessage";
    public static final String popUpAction = "action_popUp";
    public static final String updateMessageStatusAction = "action_updateMessageStatus";
    public static final String fetchNewMessagesAction = "action_fetchNewMessages";
    public static final String processMessagesAction = "action_processMessages";
    public static final String notifyDataChangeAction = "action_notifyDataChange";
    public static final String getDnsCacheListAction = "action_getDnsCacheList";
    public static final String processCommonTipsAction = "action_processCommonTips";
    /**
     * The target module for every routeAction call in this class.
     */
    public static final String userModuleName = "com.cyrotec.app.mass.user";
    public static ChangeQuickRedirect patchRedirect;

    /**
     * phone is stored under "related_id", and scene is stored as a long under "to_customer_id".
     * Receivers must read these keys with matching types.
     */
    public static void postCallTransferManager(String source, String phone, long scene) {
        if (PatchProxy.proxy(new Object[]{source, phone, new Long(scene)}, null, patchRedirect, true, 2701, new Class[]{String.class, String.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Intent intent = new Intent(callTransferManagerAction);
        intent.putExtra("source", source);
        intent.putExtra("related_id", phone);
        intent.putExtra("to_customer_id", scene);
        RxEvents.getInstance().post(callTransferManagerAction, intent);
    }

    public static void postInitDialogAndSequence() {
        if (PatchProxy.proxy(new Object[0], null, patchRedirect, true, 2702, new Class[0], Void.TYPE).isSupported) {
            return;
        } else {
            // Routes with an empty map, since this action takes no parameters.
            YmtActionRouter.routeAction(userModuleName, initDialogAndSequenceAction, new HashMap());
        }
    }

    public static void postChatOnLogout() {
        if (PatchProxy.proxy(new Object[0], null, patchRedirect, true, 2703, new Class[0], Void.TYPE).isSupported) {
            return;
        } else {
            YmtActionRouter.routeAction(userModuleName, chatOnLogoutAction, new HashMap());
        }
    }

    /**
     * The payload is sent as a string, not a JSONObject. A null payload becomes the text of an
     * empty JSONObject.
     */
    public static void postPopUp(int showType, JSONObject jObjPayload, String pushedMsgMessageId) {
        String jsonObject;
        if (PatchProxy.proxy(new Object[]{new Integer(showType), jObjPayload, pushedMsgMessageId}, null, patchRedirect, true, 2704, new Class[]{Integer.TYPE, JSONObject.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Intent intent = new Intent(popUpAction);
        intent.putExtra("showType", showType);
        if (jObjPayload == null) {
            JSONObject jSONObject = new JSONObject();
            jsonObject = !(jSONObject instanceof JSONObject) ? jSONObject.toString() : NBSJSONObjectInstrumentation.toString(jSONObject);
        } else {
            jsonObject = !(jObjPayload instanceof JSONObject) ? jObjPayload.toString() : NBSJSONObjectInstrumentation.toString(jObjPayload);
        }
        intent.putExtra("jObjPayload", jsonObject);
        intent.putExtra("pushedMsgMessageId", pushedMsgMessageId);
        RxEvents.getInstance().post(popUpAction, intent);
    }

    public static void postNotifyDataChange() {
        if (PatchProxy.proxy(new Object[0], null, patchRedirect, true, 2705, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LogUtil.logInfo("push_flow_9", "notify_data");
        Map<String, String> bundle = new HashMap<>();
        // Marks the route as coming from push.
        bundle.put("from", "push");
        YmtActionRouter.routeAction(userModuleName, notifyDataChangeAction, bundle);
    }

    public static void postProcessCommonTips(String commonTips) {
        if (PatchProxy.proxy(new Object[]{commonTips}, null, patchRedirect, true, 2706, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }

        final Map<String, String> bundle = new HashMap<>();
        // commonTips is passed under the key "chat_tips".
        bundle.put("chat_tips", commonTips);
        YmtActionRouter.routeAction(userModuleName, processCommonTipsAction, bundle);
    }

    public static void postUpdateMessageStatus(long[] messageIds, int status, long peerUid) {
        if (PatchProxy.proxy(new Object[]{messageIds, new Integer(status), new Long(peerUid)}, null, patchRedirect, true, 2707, new Class[]{long[].class, Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Intent intent = new Intent(updateMessageStatusAction);
        intent.putExtra("ids", messageIds);
        intent.putExtra("status", status);
        intent.putExtra("peer_uid", peerUid);
        // The bus key is "action_MsgStatusChange", which differs from the Intent's own action, so
        // subscribers must listen on that key. The same Intent is then routed to the user module.
        RxEvents.getInstance().post("action_MsgStatusChange", intent);
        YmtActionRouter.routeIntentAction(userModuleName, intent);
    }

}
