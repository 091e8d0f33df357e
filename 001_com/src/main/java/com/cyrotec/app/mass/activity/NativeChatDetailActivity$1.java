/*
 * Handles the pull gesture on the chat list to page in older history. While refreshing, it asks
 * the local message store for the next page, using the current list size as offset and 20 as the
 * limit. An empty page hands off to the chat manager's server fetch with the $1$1 callback.
 * Otherwise the page is appended, the chat manager is asked to sort the dialog, and a $1$2 refresh
 * is posted 200 ms later. The pulling and can-refresh states only log.
 */
package com.cyrotec.app.mass.activity;

import android.view.View;

import com.cyrotec.app.mass.apiEntity.YmtMessage;
import com.cyrotec.app.mass.database.dao.interfaces.IMessageOp;
import com.cyrotec.app.mass.manager.YmtChatManager;
import com.cyrotec.app.mass.pluginConnector.ImplFactory;
import com.cyrotec.app.plugin.common.view.SwipeRefreshLayoutWithHeaderView;
import com.cyrotec.app.util.LogUtil;

import java.util.ArrayList;

class NativeChatDetailActivity$1 implements SwipeRefreshLayoutWithHeaderView.OnPullListener {
    final NativeChatDetailActivity this$0;

    NativeChatDetailActivity$1(NativeChatDetailActivity this$0) {
        this.this$0 = this$0;
    }

    public void onPulling(View view) {
        LogUtil.wmx("onPulling");
    }

    public void onCanRefreshing(View view) {
        LogUtil.wmx("onCanRefreshing");
    }

    public void onRefreshing(View view) {
        LogUtil.wmx("onRefreshing");
        // A null list counts as size 0, so the first query starts at offset 0; the same count
        // later drives the scroll position in $1$1$1.
        int oldCount = this.this$0.messages == null ? 0 : this.this$0.messages.size();
        // Load older messages from the local database first; fetch from the server if none are stored
        ArrayList<YmtMessage> messages = ImplFactory.getImpl(IMessageOp.class).queryMessages(this.this$0.dialog_id, oldCount, 20);
        // A null result and an empty page are treated alike and fall back to the server.
        if (messages == null || messages.size() == 0) {
            YmtChatManager.getInstance().initDialogMessages(this.this$0.dialog_id, new NativeChatDetailActivity$1$1(this, oldCount));
            return;
        }
        // The page is appended at the end of the activity's list before the chat manager is asked
        // to sort the dialog.
        this.this$0.messages.addAll(messages);
        YmtChatManager.getInstance().sortDialogMessages(this.this$0.dialog_id);
        this.this$0.swipe_refresh_layout_chat_messages.postDelayed(new NativeChatDetailActivity$1$2(this, messages), 200);
    }
}
