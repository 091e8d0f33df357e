/*
 * Merges a batch of messages into the activity's list after some background bookkeeping.
 * doInBackground waits briefly, reloads system tips for the dialog and marks the user's own
 * messages in it as read. onPostExecute then, on the main thread, prepends the batch, removes
 * duplicates, reorders, refreshes the adapter and scrolls. The activity's messages list is shared
 * with its other tasks and callbacks, and this task changes it only in onPostExecute.
 */
package com.cyrotec.app.sdk.chat.user.activity;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.sdk.chat.core.YmtChatCoreManager;
import com.cyrotec.app.sdk.chat.dao.YmtChatDbManager;
import com.cyrotec.app.sdk.chat.user.ymtinternal.manager.YmtChatManager;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;
import java.util.List;

public class NativeChatNoReplyDetailActivity$3 extends AsyncTask<Object, Object, Object> {

    final NativeChatNoReplyDetailActivity activity;

    final ArrayList list;

    public static ChangeQuickRedirect changeQuickRedirect;

    NativeChatNoReplyDetailActivity$3(NativeChatNoReplyDetailActivity activity, ArrayList list) {
        super();
        this.activity = activity;
        this.list = list;
    }

    @Override
    public Object doInBackground(Object ... params) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, 24444, new Class[]{Object[].class}, Object.class);
        if (result.isSupported) {
            return result.result;
        }
        try {
            // Pauses the worker thread for 200 ms before touching the database; an interruption is
            // logged and the work goes on.
            Thread.sleep(200);
        }
        catch (InterruptedException e) {
            LocalLog.log(e, "com/cyrotec/app/sdk/chat/user/activity/NativeChatNoReplyDetailActivity$3");
        }
        // Tips are reloaded only for a non-empty dialog id, but the read-marking below runs in
        // every case.
        if (!TextUtils.isEmpty(this.activity.dialogId)) {
            YmtChatCoreManager.getInstance().getMessageHandle().reloadSysTips(this.activity.dialogId);
        }
        YmtChatDbManager.getInstance().getMessageDao().setAllMyMsgRead(this.activity.dialogId);
        return null;
    }

    @Override
    public void onPostExecute(Object object) {
        if (PatchProxy.proxy(new Object[]{object}, this, changeQuickRedirect, false, 24445, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onPostExecute(object);
        if (this.activity.messages == null) {
            this.activity.messages = new ArrayList<YmtMessage>();
        }
        // Inserted at index 0 so the new batch comes before the existing entries; for example,
        // existing [c, d] plus batch [a, b] gives [a, b, c, d] before deduplication.
        this.activity.messages.addAll(0, this.list);
        List<YmtMessage> deduplicated = YmtChatManager.getInstance().removeDuplicateMessages((List) this.activity.messages);
        // The deduplicated result is copied back into the same list instance instead of replacing
        // the field.
        this.activity.messages.clear();
        this.activity.messages.addAll(deduplicated);
        this.activity.reorderMessages2();
        this.activity.adapter.notifyDataSetChanged();
        this.activity.scrollToEdge();
    }
}
