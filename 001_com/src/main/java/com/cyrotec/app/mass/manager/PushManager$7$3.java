/*
 * Io-thread mapping step of PushManager$7's chain that writes a successful new-message response
 * into the local database. Conversations are built from the result list, tips are saved, and a
 * tips-only response posts a tips event; the built conversations, or an empty list, go on to
 * PushManager$7$1.
 */
package com.cyrotec.app.mass.manager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.mars.xlog.Log;
import com.cyrotec.app.mass.api.NativeChatApi;
import com.cyrotec.app.mass.apiEntity.YmtConversionWithNewMsg;
import com.cyrotec.app.mass.apiEntity.YmtMessage;
import com.cyrotec.app.push.controllers.ChatDatabaseController;
import com.cyrotec.app.mass.util.JsonHelper;
import com.cyrotec.app.mass.util.MainEventManagerHelper;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.Trace;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

public class PushManager$7$3 implements Func1<Object, Object> {
    public static ChangeQuickRedirect changeQuickRedirect;
    final PushManager$7 parent;
    final NativeChatApi.NewMessageAllResponse allResponse;

    PushManager$7$3(PushManager$7 callback, NativeChatApi.NewMessageAllResponse allResponse) {
        this.parent = callback;
        this.allResponse = allResponse;
    }

    @Override
    public Object call(Object o) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 2032, new Class[]{Object.class}, Object.class);
        if (result.isSupported)
            return result.result;
        // Stays an empty list when the result is empty or the build throws, so PushManager$7$1
        // then has nothing to notify.
        Object ymtConversations = new ArrayList<>();
        if (this.allResponse.getResult() != null && this.allResponse.getResult().size() != 0) {
            Log.i(this.getClass().getSimpleName(), "on new message");
            if (this.parent.shouldTrace) {
                ChatMsgTracer.markStageThreeEvent();
            }

            try {
                ymtConversations = ChatDatabaseController.buildConversations((List) this.allResponse.getResult());
            } catch (Exception e) {
                LocalLog.log(e);
                StringBuilder sb = new StringBuilder();

                // Ids are joined with a trailing comma, e.g. messages 11 and 12 give "11,12,".
                for (YmtConversionWithNewMsg newMsg : this.allResponse.getResult()) {
                    if (newMsg.getMsg() != null) {
                        for (YmtMessage msg : newMsg.getMsg()) {
                            sb.append(msg.getMsgId());
                            sb.append(",");
                        }
                    }
                }

                Trace.logWarningPair("chat_push_stop_reason", "insert db fail，ids:" + sb.toString() + " error:" + android.util.Log.getStackTraceString(e));
            }
        }

        // Tips are passed on whether or not conversations arrived.
        com.cyrotec.app.mass.database.dao.SysTipsDao.getInstance().saveCommonTips(this.allResponse.getTips());
        // The tips event is posted only for a response that has no conversations and at least one
        // tip.
        if ((this.allResponse.getResult() == null || this.allResponse.getResult().size() == 0) && this.allResponse.getTips() != null && this.allResponse.getTips().size() != 0) {
            Log.i(this.getClass().getSimpleName(), "on new tips");
            MainEventManagerHelper.postProcessCommonTips(JsonHelper.toJson(this.allResponse.getTips()));
        }

        return ymtConversations;
    }
}
