/*
 * Loads the opening message history for the chat screen. On a worker thread it waits for the
 * notification bar when opened from a notification. It then asks the message handle for either the
 * latest page or everything up to a target message id, with callbacks that fill the activity's
 * list, and finally fetches new offline messages. On the main thread, onPostExecute closes the
 * screen if messageSender is null and stops for the current user. Otherwise it configures the
 * adapter's target and empty view and updates the chatting dialog.
 */
package com.cyrotec.app.sdk.chat.user.activity;

import android.os.AsyncTask;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.sdk.chat.core.YmtChatCoreManager;
import com.cyrotec.app.sdk.chat.user.ymtinternal.manager.YmtChatManager;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class NativeChatNoReplyDetailActivity$6 extends AsyncTask<Object, Object, Object> {

    final NativeChatNoReplyDetailActivity activity;

    public static ChangeQuickRedirect changeQuickRedirect;

    NativeChatNoReplyDetailActivity$6(NativeChatNoReplyDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public Object doInBackground(Object ... params) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, 24449, new Class[]{Object[].class}, Object.class);
        if (result.isSupported) {
            return result.result;
        }
        if (this.activity.fromNotification) {
            //等待通知栏更新
            try {
                Thread.sleep(1000);
            }
            catch (InterruptedException e) {
                LocalLog.log(e, "com/cyrotec/app/sdk/chat/user/activity/NativeChatNoReplyDetailActivity$6");
                e.printStackTrace();
            }
        }
        // A targetMsgId of 0 selects the latest page, loaded with the arguments 0, 20 and 0. Its
        // callback gets position 0, which is what allows it to adopt the first message's dialog
        // id.
        if (this.activity.targetMsgId == 0) {
            YmtChatCoreManager.getInstance().getMessageHandle().loadMsgLimit(this.activity.messageSender.getDialog_id(), this.activity.messageSender.getPeer_uid(), this.activity.messageSender.getPeer_type(), 0, 20, 0, new NativeChatNoReplyDetailActivity$6$1(this, 0));
        } else {
            YmtChatCoreManager.getInstance().getMessageHandle().loadUntilTargetMsgId(this.activity.targetMsgId, this.activity.dialogId, new NativeChatNoReplyDetailActivity$6$2(this));
        }
        // 加载最新离线消息到本地数据库
        YmtChatCoreManager.getInstance().getMessageHandle().fetchNewMessages(null);
        return null;
    }

    @Override
    public void onPostExecute(Object object) {
        if (PatchProxy.proxy(new Object[]{object}, this, changeQuickRedirect, false, 24450, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onPostExecute(object);
        // A null messageSender ends the screen before any adapter setup.
        if (this.activity.messageSender == null) {
            this.activity.finish();
            return;
        }
        // When peerUid is the current user, the adapter is left unconfigured.
        if (YmtChatManager.isCurrentUser(this.activity.peerUid)) {
            return;
        }
        this.activity.adapter.setChatTarget(this.activity.targetMsgId, this.activity.highlightStr);
        this.activity.adapter.setEmptyView(this.activity.createEmptyView());
        this.activity.adapter.notifyDataSetChanged();
        this.activity.updateChattingDialog();
    }
}
