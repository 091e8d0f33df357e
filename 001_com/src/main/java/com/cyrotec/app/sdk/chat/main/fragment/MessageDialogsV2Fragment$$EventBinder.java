/*
 * Connects a MessageDialogsV2Fragment to twelve RxEvents tags, each with a fixed payload type, and
 * hands every event to one handler method of that fragment on the Android main thread. All twelve
 * subscriptions go into one UnBinder, which binding returns so the caller can cancel them
 * together; the fragment keeps it and unbinds it in onDestroy. The fragment is reached only
 * through a weak reference, so the subscriptions do not keep it in memory, and an event that
 * arrives after it has been collected is dropped. List payloads come through as raw ArrayList and
 * are cast to the element type the handler expects, without any check.
 */
package com.cyrotec.app.sdk.chat.main.fragment;

import com.cyrotec.app.plugin.common.entity.ChatEventAlias;
import com.cyrotec.app.plugin.common.entity.ChatMoreConfigEntity;
import com.cyrotec.app.push.entity.YmtConversation;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public final class MessageDialogsV2Fragment$$EventBinder implements IEventBinder {
    /**
     * boundTarget must be a MessageDialogsV2Fragment. Any other object makes the cast below throw
     * ClassCastException before a single subscription is made.
     */
    @Override
    public UnBinder binding(Object boundTarget) {
        final MessageDialogsV2Fragment target = (MessageDialogsV2Fragment) boundTarget;
        final UnBinder unBinder = new UnBinder();
        // Each listener reads the fragment through this reference and never holds a strong one, so
        // a fragment that is gone simply stops receiving events.
        final WeakReference<MessageDialogsV2Fragment> targetRef = new WeakReference<MessageDialogsV2Fragment>(target);
        // Every subscription follows the same shape: filter the bus by payload class and tag,
        // switch to the main thread so the handler can touch views, then forward to one fragment
        // method.
        unBinder.add(RxEvents.getInstance()
                .asObservable(String.class, new String[]{"updateUnread"})
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String o) {
                        // If the fragment has already been garbage-collected, the event is ignored
                        // here rather than failing.
                        if (targetRef.get() != null) {
                            targetRef.get().onUnreadUpdated(o);
                        }
                    }
                }));
        unBinder.add(RxEvents.getInstance()
                .asObservable(ChatEventAlias.class, new String[]{"edit_user_alias_change"})
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ChatEventAlias>() {
                    @Override
                    public void call(ChatEventAlias o) {
                        if (targetRef.get() != null) {
                            targetRef.get().onAliasChanged(o);
                        }
                    }
                }));
        unBinder.add(RxEvents.getInstance()
                .asObservable(YmtConversation.class, new String[]{"user_info_update"})
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<YmtConversation>() {
                    @Override
                    public void call(YmtConversation o) {
                        if (targetRef.get() != null) {
                            targetRef.get().onUserInfoUpdated(o);
                        }
                    }
                }));
        unBinder.add(RxEvents.getInstance()
                .asObservable(YmtConversation.class, new String[]{"sendMsgOnNetMessageList"})
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<YmtConversation>() {
                    @Override
                    public void call(YmtConversation o) {
                        if (targetRef.get() != null) {
                            targetRef.get().onSendMsgOnNetList(o);
                        }
                    }
                }));
        unBinder.add(RxEvents.getInstance()
                .asObservable(ChatMoreConfigEntity.class, new String[]{"more_chat_settings"})
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ChatMoreConfigEntity>() {
                    @Override
                    public void call(ChatMoreConfigEntity o) {
                        if (targetRef.get() != null) {
                            targetRef.get().onMoreChatSettings(o);
                        }
                    }
                }));
        // Raw ArrayList is the only class the bus filter can express. The cast to ArrayList of
        // YmtConversation is unchecked, so an element of the wrong type fails only when the
        // fragment reads it.
        unBinder.add(RxEvents.getInstance()
                .asObservable(ArrayList.class, new String[]{"push_new_chat_dialogs"})
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ArrayList>() {
                    @Override
                    public void call(ArrayList o) {
                        if (targetRef.get() != null) {
                            targetRef.get().onPushNewDialogs((ArrayList<YmtConversation>) o);
                        }
                    }
                }));
        unBinder.add(RxEvents.getInstance()
                .asObservable(ArrayList.class, new String[]{"chat_dialogs_update"})
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ArrayList>() {
                    @Override
                    public void call(ArrayList o) {
                        if (targetRef.get() != null) {
                            targetRef.get().onDialogsUpdated((ArrayList<YmtConversation>) o);
                        }
                    }
                }));
        unBinder.add(RxEvents.getInstance()
                .asObservable(ArrayList.class, new String[]{"conversion_init_0"})
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ArrayList>() {
                    @Override
                    public void call(ArrayList o) {
                        if (targetRef.get() != null) {
                            targetRef.get().onConversionInit((ArrayList<YmtConversation>) o);
                        }
                    }
                }));
        unBinder.add(RxEvents.getInstance()
                .asObservable(YmtMessage.class, new String[]{"update_message_delete"})
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<YmtMessage>() {
                    @Override
                    public void call(YmtMessage o) {
                        if (targetRef.get() != null) {
                            targetRef.get().onMessageDeleted(o);
                        }
                    }
                }));
        // This tag carries dialog id strings rather than conversations. The fragment uses them to
        // remove the matching rows from its list.
        unBinder.add(RxEvents.getInstance()
                .asObservable(ArrayList.class, new String[]{"delete_dialog_ids"})
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ArrayList>() {
                    @Override
                    public void call(ArrayList o) {
                        if (targetRef.get() != null) {
                            targetRef.get().handleDeletedDialogs((ArrayList<String>) o);
                        }
                    }
                }));
        unBinder.add(RxEvents.getInstance()
                .asObservable(YmtMessage.class, new String[]{"update_conversation_info"})
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<YmtMessage>() {
                    @Override
                    public void call(YmtMessage o) {
                        if (targetRef.get() != null) {
                            targetRef.get().onConversationInfoUpdated(o);
                        }
                    }
                }));
        // The logout payload is passed on unchanged. The fragment's handler ignores it and only
        // resets its own state.
        unBinder.add(RxEvents.getInstance()
                .asObservable(Object.class, new String[]{"logout"})
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        if (targetRef.get() != null) {
                            targetRef.get().onLogout(o);
                        }
                    }
                }));
        // This UnBinder is the only handle for cancelling the twelve subscriptions above. If it is
        // lost without unbind, they stay registered on the bus.
        return unBinder;
    }
}
