/*
 * Saves the chat messages and tips that a type-101 push carries, as the doOnNext step of
 * PushManager$4's chain; because it sits before observeOn, it runs on the io scheduler, after the
 * message id is stored and before PushManager$4$3 posts on the main thread.
 */
package com.cyrotec.app.mass.manager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.mars.xlog.Log;
import com.cyrotec.app.dynamicload.PluginManager;
import com.cyrotec.app.push.controllers.ChatDatabaseController;

import java.util.List;

import rx.functions.Action1;

public class PushManager$4$4 implements Action1<Object> {
    public static ChangeQuickRedirect changeQuickRedirect;
    final PushManager$4 parent;

    PushManager$4$4(PushManager$4 dedupAction) {
        this.parent = dedupAction;
    }

    @Override
    public void call(Object o) {
        if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 2024, new Class[]{Object.class}, Void.TYPE).isSupported) return;
        Log.i("push_flow_5", "new_msg");
        PluginManager.getInstance().loadPlugin("com.cyrotec.app.mass.user");

        ChatDatabaseController.buildConversations((List) this.parent.message.getMsg_args().chat_msgs);
        // Tips are written only when the list is present and non-empty.
        if (this.parent.message.getMsg_args().chat_tips != null && this.parent.message.getMsg_args().chat_tips.size() != 0) {
            com.cyrotec.app.mass.database.dao.SysTipsDao.getInstance().saveCommonTips(this.parent.message.getMsg_args().chat_tips);
        }
    }
}
