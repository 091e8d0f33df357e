/*
 * Subscribes a chat manager to two event-bus topics, push_new_chat_msgs and push_new_order, and
 * returns both subscriptions in one UnBinder. Each stream is moved to the Android main thread
 * before its subscriber runs, so the manager's handlers execute there.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.manager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;

public final class YmtChatManager$$EventBinder implements IEventBinder {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public UnBinder binding(Object receiver) {
        return bindEvents((YmtChatManager) receiver);
    }

    public UnBinder bindEvents(YmtChatManager receiver) {
        // If a Robust patch is present, it supplies the UnBinder itself and the subscriptions
        // below are not made.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{receiver}, this, changeQuickRedirect, false, 24728, new Class[]{YmtChatManager.class}, UnBinder.class);
        if (proxy.isSupported) {
            return (UnBinder) proxy.result;
        }
        UnBinder binder = new UnBinder();
        // One weak reference serves both subscribers, so neither subscription keeps the receiver
        // from being collected.
        WeakReference managerRef = new WeakReference(receiver);
        binder.add(RxEvents.getInstance().asObservable(ArrayList.class, "push_new_chat_msgs").observeOn(AndroidSchedulers.mainThread()).subscribe(new YmtChatManager$$EventBinder$1(this, managerRef)));
        binder.add(RxEvents.getInstance().asObservable(String.class, "push_new_order").observeOn(AndroidSchedulers.mainThread()).subscribe(new YmtChatManager$$EventBinder$2(this, managerRef)));
        return binder;
    }
}
