/*
 * Subscribes an activity to five RxEvents tags and returns one UnBinder that holds all five
 * subscriptions, so a single unbind releases them together. Each subscriber reaches the activity
 * only through a weak reference. It drops the event once that reference has been cleared. Handlers
 * that the activity marks with thread = 1 are observed on the Android main thread. The logout and
 * update_chat_ui tags use Schedulers.immediate(), so their handlers run on whatever thread posts
 * the event.
 */
package com.cyrotec.app.sdk.chat.user.activity;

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

public final class NativeChatNoReplyDetailActivity$$EventBinder implements IEventBinder {
    @Override
    public UnBinder binding(Object boundTarget) {
        // The cast throws ClassCastException for any target that is not this activity type.
        final NativeChatNoReplyDetailActivity host = (NativeChatNoReplyDetailActivity) boundTarget;
        UnBinder unBinder = new UnBinder();

        // Held weakly so a subscription that is still registered does not keep the activity
        // reachable. Each delivery calls get() again and skips the handler when it returns null.
        final WeakReference<NativeChatNoReplyDetailActivity> activityRef = new WeakReference<>(host);



        // Pushed messages arrive as a raw ArrayList and are passed to onNewChatMessages on the
        // main thread, because that handler updates the adapter.
        unBinder.add(
                RxEvents.getInstance().asObservable(java.util.ArrayList.class, "push_new_chat_msgs")
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<ArrayList>() {
                            @Override
                            public void call(ArrayList arg) {
                                {
                                    if (activityRef.get() != null) {
                                        activityRef.get().onNewChatMessages(arg);
                                    }
                                }

                            }
                        })
        );



        // Logout is delivered on the posting thread. The handler only calls finish.
        unBinder.add(
                RxEvents.getInstance().asObservable(java.lang.Object.class, "logout")
                        .observeOn(Schedulers.immediate())
                        .subscribe(new Action1<Object>() {
                            @Override
                            public void call(Object arg) {
                                {
                                    if (activityRef.get() != null) {
                                        activityRef.get().onLogout(arg);
                                    }
                                }

                            }
                        })
        );



        // update_chat_ui also runs on the posting thread, so the adapter call inside
        // onChatUiUpdate happens on whatever thread posted the event.
        unBinder.add(
                RxEvents.getInstance().asObservable(java.lang.Object.class, "update_chat_ui")
                        .observeOn(Schedulers.immediate())
                        .subscribe(new Action1<Object>() {
                            @Override
                            public void call(Object arg) {
                                {
                                    if (activityRef.get() != null) {
                                        activityRef.get().onChatUiUpdate(arg);
                                    }
                                }

                            }
                        })
        );



        // Deleted-message events carry the YmtMessage itself. onMessageDeleted compares its dialog
        // id against the open dialog.
        unBinder.add(
                RxEvents.getInstance().asObservable(com.cyrotec.app.push.entity.YmtMessage.class, "message_delete")
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<YmtMessage>() {
                            @Override
                            public void call(YmtMessage arg) {
                                {
                                    if (activityRef.get() != null) {
                                        activityRef.get().onMessageDeleted(arg);
                                    }
                                }

                            }
                        })
        );



        unBinder.add(
                RxEvents.getInstance().asObservable(java.util.Map.class, "pay_succ_notify_weex")
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Map>() {
                            @Override
                            public void call(Map arg) {
                                {
                                    if (activityRef.get() != null) {
                                        activityRef.get().onPayNotify(arg);
                                    }
                                }

                            }
                        })
        );



        // Callers unbind this one object to cancel all five subscriptions together.
        return unBinder;
    }
}
