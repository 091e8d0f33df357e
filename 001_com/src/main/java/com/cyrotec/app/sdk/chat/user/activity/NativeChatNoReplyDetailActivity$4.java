/*
 * Looks up the stored conversation for the activity's dialog on a worker thread. Back on the main
 * thread, it broadcasts the conversation as a dialogs-update event and refreshes the unread
 * counter. The conversation travels as the task result from doInBackground to onPostExecute; a
 * null result posts nothing. A null comes from an empty dialog id, a thrown query or a null
 * returned by the lookup.
 */
package com.cyrotec.app.sdk.chat.user.activity;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.plugin.common.manager.UnreadMessageManager;
import com.cyrotec.app.push.entity.YmtConversation;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.sdk.chat.dao.YmtChatDbManager;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;

public class NativeChatNoReplyDetailActivity$4 extends AsyncTask<Object, Object, Object> {

    final NativeChatNoReplyDetailActivity activity;

    public static ChangeQuickRedirect changeQuickRedirect;

    NativeChatNoReplyDetailActivity$4(NativeChatNoReplyDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public Object doInBackground(Object ... params) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, 24446, new Class[]{Object[].class}, Object.class);
        if (result.isSupported) {
            return result.result;
        }
        // Starts as null, so an empty dialog id or a failed query yields null.
        YmtConversation ymtConversation = null;
        try {
            if (!TextUtils.isEmpty(this.activity.dialogId)) {
                ymtConversation = YmtChatDbManager.getInstance().getConversionDao().queryConversionByDialogId(this.activity.dialogId);
            }
        }
        catch (Exception e) {
            // Any exception from the lookup is swallowed after logging, and the task still
            // completes with the current value of ymtConversation.
            LocalLog.log(e, "com/cyrotec/app/sdk/chat/user/activity/NativeChatNoReplyDetailActivity$4");
            e.printStackTrace();
        }
        return ymtConversation;
    }

    @Override
    public void onPostExecute(Object ymtConversation) {
        if (PatchProxy.proxy(new Object[]{ymtConversation}, this, changeQuickRedirect, false, 24447, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onPostExecute(ymtConversation);
        if (ymtConversation != null) {
            // The event payload is a one-element list holding the conversation, posted under the
            // key chat_dialogs_update.
            ArrayList<Object> arrayList = new ArrayList<>();
            arrayList.add(ymtConversation);
            RxEvents.getInstance().post("chat_dialogs_update", arrayList);
            UnreadMessageManager.getInstance().updateChatMsgUnread();
        }
    }
}
