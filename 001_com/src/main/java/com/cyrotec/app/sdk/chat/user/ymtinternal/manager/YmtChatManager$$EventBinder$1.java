/*
 * Relays each list of pushed chat messages from the event bus to the chat manager, but only while
 * the manager is still reachable. The manager is held only through a weak reference shared with
 * the binder, so this subscriber never keeps it alive. Once the manager is collected, later events
 * are dropped.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.manager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.push.entity.YmtMessage;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import rx.functions.Action1;

public class YmtChatManager$$EventBinder$1 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    final YmtChatManager$$EventBinder binder;
    final WeakReference managerRef;

    YmtChatManager$$EventBinder$1(YmtChatManager$$EventBinder binder, WeakReference reference) {
        this.binder = binder;
        this.managerRef = reference;
    }

    @Override
    public void call(Object event) {
        onPushMessages((ArrayList) event);
    }

    public void onPushMessages(ArrayList<YmtMessage> msgList) {
        // When a Robust patch is installed for this method, the proxy reports it as supported and
        // the body below is skipped.
        if (PatchProxy.proxy(new Object[]{msgList}, this, changeQuickRedirect, false, 24729, new Class[]{ArrayList.class}, Void.TYPE).isSupported) {
            return;
        }
        YmtChatManager manager = (YmtChatManager) managerRef.get();
        if (manager != null) {
            manager.onPushNewChatMsgs(msgList);
        }
    }
}
