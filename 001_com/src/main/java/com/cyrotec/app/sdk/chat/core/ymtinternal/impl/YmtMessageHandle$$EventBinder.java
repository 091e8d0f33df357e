/*
 * Subscribes a YmtMessageHandle to five tagged RxEvents streams and forwards each event to the
 * matching handler method on that object. Each subscription reaches the target only through a
 * WeakReference and drops events once the target has been collected. The returned UnBinder holds
 * all the subscriptions so they can be released together.
 */
package com.cyrotec.app.sdk.chat.core.ymtinternal.impl;

import android.content.Intent;

import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public final class YmtMessageHandle$$EventBinder implements IEventBinder {
    @Override
    public UnBinder binding(Object boundTarget) {
        final YmtMessageHandle obj = (YmtMessageHandle) boundTarget;
        UnBinder binder = new UnBinder();
        // A raw WeakReference keeps the bus subscriptions from holding the handler alive; each
        // callback re-reads it, checks for null, and casts.
        final WeakReference weakRef = new WeakReference<>(obj);
        // Schedulers.immediate runs fetchNewMessagesRx on the thread that posted the event; the
        // unread-count and data-change subscriptions below do the same.
        binder.add(RxEvents.getInstance().asObservable(android.content.Intent.class, "action_fetchNewMessages").observeOn(Schedulers.immediate()).subscribe(new Action1<Intent>() {
            @Override
            public void call(Intent intent) {
                if (weakRef.get() != null) {
                    ((YmtMessageHandle) weakRef.get()).fetchNewMessagesRx(intent);
                }
            }
        }));
        // Pushed conversation lists, and the status changes below, are delivered on the Android
        // main thread instead.
        binder.add(RxEvents.getInstance().asObservable(java.util.ArrayList.class, "push_new_chat_dialogs").observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<ArrayList>() {
            @Override
            public void call(ArrayList ymtConversations) {
                if (weakRef.get() != null) {
                    ((YmtMessageHandle) weakRef.get()).onPushMsg(ymtConversations);
                }
            }
        }));
        binder.add(RxEvents.getInstance().asObservable(android.content.Intent.class, "action_MsgStatusChange").observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Intent>() {
            @Override
            public void call(Intent intent) {
                if (weakRef.get() != null) {
                    ((YmtMessageHandle) weakRef.get()).updateMessageStatus(intent);
                }
            }
        }));
        // String events under this tag go to notifyDataChange(String), matching the tag in that
        // method's @Receive annotation.
        binder.add(RxEvents.getInstance().asObservable(java.lang.String.class, "").observeOn(Schedulers.immediate()).subscribe(new Action1<java.lang.String>() {
            @Override
            public void call(java.lang.String s) {
                if (weakRef.get() != null) {
                    ((YmtMessageHandle) weakRef.get()).notifyDataChange(s);
                }
            }
        }));
        binder.add(RxEvents.getInstance().asObservable(java.lang.Object.class, "action_getUnreadMsgInt").observeOn(Schedulers.immediate()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (weakRef.get() != null) {
                    ((YmtMessageHandle) weakRef.get()).getUnreadIntRx(o);
                }
            }
        }));
        // Returned so the caller can release all five subscriptions in one place.
        return binder;
    }
}
