/*
 * doOnNext step of the type-101 chain, running on the IO thread before the switch to the main
 * thread. It loads the named plugin, writes the chat messages carried in the message's args into
 * the chat database, and saves the chat tips only when there is at least one. doOnNext passes the
 * item through unchanged to PushManager$8$3.
 */
package com.cyrotec.app.push;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.dynamicload.PluginManager;
import com.cyrotec.app.log.codelog.Log;
import com.cyrotec.app.push.controllers.ChatDatabaseController;

import java.util.List;

import rx.functions.Action1;

public class PushManager$8$4 implements Action1<Object> {
    public static ChangeQuickRedirect changeQuickRedirect;
    final PushManager$8 callback;

    PushManager$8$4(PushManager$8 messageCallback) {
        callback = messageCallback;
    }

    @Override
    public void call(Object obj) {
        if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 23064, new Class[]{Object.class},
                void.class).isSupported) {
            return;
        }
        Log.info("push_flow_5", "new_msg", "com/cyrotec/app/push/PushManager$8$4");
        PluginManager.getInstance().loadPlugin("com.cyrotec.app.mass.user");
        // No local catch surrounds these writes, so an exception leaves this step and ends the
        // chain before the main-thread event is posted.
        ChatDatabaseController.processNewMessages((List) callback.message.getMsg_args().chat_msgs);
        if (callback.message.getMsg_args().chat_tips != null && callback.message.getMsg_args().chat_tips.size() != 0) {
            ChatDatabaseController.saveSysTips(callback.message.getMsg_args().chat_tips);
        }
    }
}
