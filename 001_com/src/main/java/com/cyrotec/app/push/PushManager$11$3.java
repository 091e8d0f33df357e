/*
 * IO-thread mapping step of the new-message fetch. From a NewMessageAllResponse it stores new chat
 * messages, saves system tips, deletes the dialogs the server listed and replays embedded socket
 * messages through the manager. It then returns the affected conversations to the main-thread
 * subscriber PushManager$11$1. The incoming Observable item is ignored; all data comes from the
 * response captured at construction.
 */
package com.cyrotec.app.push;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.log.codelog.Log;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.push.api.ChattingApi;
import com.cyrotec.app.push.apiEntity.JpushMessage;
import com.cyrotec.app.push.controllers.ChatDatabaseController;
import com.cyrotec.app.push.entity.YmtConversation;
import com.cyrotec.app.push.entity.YmtConversionWithNewMsg;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.push.manager.ChatMsgTracer;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

public class PushManager$11$3 implements Func1<Object, Object> {
    public static ChangeQuickRedirect changeQuickRedirect;
    final PushManager$11 callback;
    final ChattingApi.NewMessageAllResponse response;

    PushManager$11$3(PushManager$11 newMessageCallback, ChattingApi.NewMessageAllResponse newMessageAllResponse) {
        callback = newMessageCallback;
        response = newMessageAllResponse;
    }

    @Override
    public Object call(Object obj) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 23047,
                new Class[]{Object.class}, Object.class);
        if (result.isSupported) {
            return (Object) result.result;
        }
        ArrayList<YmtConversation> ymtConversations;
        // Starts as an empty list, so a missing result or a failed insert still yields an empty
        // list rather than null, which PushManager$11$1 reads as no new conversations.
        ymtConversations = new ArrayList<YmtConversation>();
        // Database work and the db-start trace happen only when the result has at least one entry.
        if (response.getResult() != null && response.getResult().size() != 0) {
            Log.info(getClass().getSimpleName(), "on new message", "com/cyrotec/app/push/PushManager$11$3");
            if (callback.traceEnabled) {//开始消息db操作
                ChatMsgTracer.onDbStart();
            }

            // A failed insert is not rethrown; processing goes on with tips, deletions and socket
            // messages.
            try {
                ymtConversations = ChatDatabaseController.processNewMessages((List) response.getResult());
            } catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/push/PushManager$11$3");
                StringBuilder stringBuilder = new StringBuilder();
                // Every message id from every entry is joined with a trailing comma; e.g. ids 7
                // and 9 give "7,9," in the trace.
                for (YmtConversionWithNewMsg item : response.getResult()) {
                    if (item.getMsg() != null) {
                        for (YmtMessage message : item.getMsg()) {
                            stringBuilder.append(message.getMsgId()).append(",");
                        }
                    }
                }
                Trace.w("chat_push_stop_reason",
                        "insert db fail，ids:" + stringBuilder.toString() + " error:"
                                + android.util.Log.getStackTraceString(e), "com/cyrotec/app/push/PushManager$11$3");
            }
        }

        // Tips are saved whether or not any new messages came.
        ChatDatabaseController.saveSysTips(response.getTips());

        // Tips are posted as an event only when there are no new messages, so a response with both
        // messages and tips saves the tips without posting them.
        if ((response.getResult() == null || response.getResult().size() == 0)
                && response.getTips() != null && response.getTips().size() != 0) {
            Log.info(getClass().getSimpleName(), "on new tips", "com/cyrotec/app/push/PushManager$11$3");
            PushEventManagerHelper.postSysTips(JsonHelper.toJson(response.getTips()));
        }

        final ArrayList<YmtConversation> finalYmtConversations = ymtConversations;

        // Deletions run after the new messages are stored and the tips are saved.
        if (response.getDelete_dialogs() != null && response.getDelete_dialogs().size() > 0) {
            ChatDatabaseController.deleteDialogs(response.getDelete_dialogs());
        }

        if (response.getSocket_msgs() != null && response.getSocket_msgs().size() > 0) {
            // Each socket message goes back through processMessagePayload with true, in the order
            // the server listed them.
            for (JpushMessage jpushMessage : response.getSocket_msgs()) {
                callback.manager.processMessagePayload(jpushMessage, true);
            }
        }
        return finalYmtConversations;
    }
}
