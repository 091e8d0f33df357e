/*
 * Connects a NativeChatNoReplyDetailFragment to the RxEvents bus: binding subscribes one observer
 * per tag (pushed message batches, UI refresh, message deletion, payment success) and forwards
 * each event to the matching fragment method. All four subscriptions reach the fragment only
 * through one WeakReference. They are collected in the returned UnBinder, which the fragment
 * unbinds in onDestroy.
 */
package com.cyrotec.app.sdk.chat.user.fragment;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public final class NativeChatNoReplyDetailFragment$$EventBinder implements IEventBinder {

    /**
     * Expects the target to be a NativeChatNoReplyDetailFragment; any other object fails the cast
     * before any subscription is made.
     */
    @Override
    public UnBinder binding(Object boundTarget) {
        final NativeChatNoReplyDetailFragment observer = (NativeChatNoReplyDetailFragment) boundTarget;
        UnBinder unBinder = new UnBinder();
        // Held weakly so the live subscriptions do not keep the fragment reachable; once it has
        // been collected, every handler below silently drops its event.
        final WeakReference fragmentRef = new WeakReference<>(observer);
        RxEvents instance = RxEvents.getInstance();
        String[] tags = new String[]{"push_new_chat_msgs"};
        // Pushed message batches are delivered on the main thread, where onNewChatMessages reads
        // and updates the fragment's shared messages list.
        unBinder.add(instance.asObservable(ArrayList.class, tags).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1() {
            public void onPushMessages(ArrayList list) {
                NBSRunnableInstrumentation.preRunMethod(this);
                if (fragmentRef.get() != null) {
                    ((NativeChatNoReplyDetailFragment) fragmentRef.get()).onNewChatMessages(list);
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }

            @Override
            public void call(Object objectArguments) {
                NBSRunnableInstrumentation.preRunMethod(this);
                this.onPushMessages((ArrayList) objectArguments);
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }));
        instance = RxEvents.getInstance();
        tags = new String[]{"update_chat_ui"};
        // Unlike the other three tags, this one uses Schedulers.immediate, so onChatUiUpdate runs
        // on whichever thread posts the event and touches the adapter there.
        unBinder.add(instance.asObservable(Object.class, tags).observeOn(Schedulers.immediate()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object event) {
                NBSRunnableInstrumentation.preRunMethod(this);
                if (fragmentRef.get() != null) {
                    ((NativeChatNoReplyDetailFragment) fragmentRef.get()).onChatUiUpdate(event);
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }));
        instance = RxEvents.getInstance();
        tags = new String[]{"message_delete"};
        // Deleted messages arrive on the main thread; onMessageDeleted itself ignores messages
        // that belong to another dialog.
        unBinder.add(instance.asObservable(YmtMessage.class, tags).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1() {
            public void onMessageDeleteEvent(YmtMessage message) {
                NBSRunnableInstrumentation.preRunMethod(this);
                if (fragmentRef.get() != null) {
                    ((NativeChatNoReplyDetailFragment) fragmentRef.get()).onMessageDeleted(message);
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }

            @Override
            public void call(Object objectArguments) {
                NBSRunnableInstrumentation.preRunMethod(this);
                this.onMessageDeleteEvent((YmtMessage) objectArguments);
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }));
        instance = RxEvents.getInstance();
        tags = new String[]{"pay_succ_notify_weex"};
        // Payment results arrive as a Map on the main thread; onPaySuccResult acts only on one
        // specific notify string.
        unBinder.add(instance.asObservable(Map.class, tags).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1() {
            public void onPaySuccEvent(Map map) {
                NBSRunnableInstrumentation.preRunMethod(this);
                if (fragmentRef.get() != null) {
                    ((NativeChatNoReplyDetailFragment) fragmentRef.get()).onPaySuccResult(map);
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }

            @Override
            public void call(Object objectArguments) {
                NBSRunnableInstrumentation.preRunMethod(this);
                this.onPaySuccEvent((Map) objectArguments);
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }));
        // The caller owns this UnBinder; if it is dropped without calling unbind, all four
        // subscriptions stay active.
        return unBinder;
    }
}
