/*
 * Connects one MessageDialogsFragment to the shared event bus. For each event name, it asks the
 * bus for a stream of the matching payload type and moves delivery to the Android main thread. It
 * then forwards each event to one fragment handler, but only while the fragment is still
 * reachable. All thirteen subscriptions go into one UnBinder, which is returned to the caller. The
 * caller owns it and must release it to stop delivery. Every handler sits inside instrumentation
 * pre/suf calls. The event name, not the payload type, decides which fragment method runs.
 */
package com.cyrotec.app.sdk.chat.main.fragment;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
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

/**
 * 自动生成的订阅者索引类
 */
public final class MessageDialogsFragment$$EventBinder implements IEventBinder {
    /**
     * The bound target must be a MessageDialogsFragment. Any other object fails with
     * ClassCastException at the cast below, before any subscription is made.
     */
    @Override
    public UnBinder binding(Object boundTarget) {
        final MessageDialogsFragment o = (MessageDialogsFragment) boundTarget;
        UnBinder subscriber = new UnBinder();
        // Only a weak reference is shared by all handlers, so the subscriptions do not keep the
        // fragment alive. Once it is collected, each handler drops its events without error. The
        // reference is a raw type, so every handler casts the value back.
        WeakReference weakReference = new WeakReference(o);
        // With observeOn on the main thread, every handler below runs on the UI thread, whichever
        // thread posted the event. That lets the fragment touch its views directly.
        subscriber.add(RxEvents.getInstance().asObservable(String.class, new String[]{"updateUnread"})
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    // The null check skips delivery once the fragment has been collected; the
                    // event is lost, not queued.
                    public void onEvent(String evName) {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        if (null != weakReference.get())
                            ((MessageDialogsFragment)weakReference.get()).clearUnreadFlag(evName);
                        NBSRunnableInstrumentation.sufRunMethod(this);
                            }

                    // call is the entry point that Action1 defines, so the bus invokes this
                    // method. It delegates to onEvent, which means the instrumentation brackets
                    // nest one inside the other.
                    @Override
                    public void call(String o) {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        this.onEvent(o);
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                }));
        // A YmtMessage posted under this name refreshes a conversation's summary in the fragment.
        subscriber.add(RxEvents.getInstance().asObservable(YmtMessage.class, new String[]{"update_conversation_info"})
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<YmtMessage>() {
                    public void onEvent(YmtMessage ev) {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        if (null != weakReference.get())
                            ((MessageDialogsFragment)weakReference.get()).onConversationInfoUpdate(ev);
                        NBSRunnableInstrumentation.sufRunMethod(this);
                            }

                    @Override
                    public void call(YmtMessage o) {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        this.onEvent(o);
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                }));
        // Alias edits arrive as a ChatEventAlias and are handed to onAliasChanged without change.
        subscriber.add(RxEvents.getInstance().asObservable(ChatEventAlias.class, new String[]{"edit_user_alias_change"})
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ChatEventAlias>() {
                    public void onEvent(ChatEventAlias ev) {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        if (null != weakReference.get())
                            ((MessageDialogsFragment)weakReference.get()).onAliasChanged(ev);
                        NBSRunnableInstrumentation.sufRunMethod(this);
                            }

                    @Override
                    public void call(ChatEventAlias o) {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        this.onEvent(o);
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                }));
        // This stream and the next both carry YmtConversation. Only the name separates user-info
        // updates from sent-message updates, so posting under the wrong name calls the wrong
        // handler.
        subscriber.add(RxEvents.getInstance().asObservable(YmtConversation.class, new String[]{"user_info_update"})
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<YmtConversation>() {
                    public void onEvent(YmtConversation ev) {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        if (null != weakReference.get())
                            ((MessageDialogsFragment)weakReference.get()).onUserInfoUpdate(ev);
                        NBSRunnableInstrumentation.sufRunMethod(this);
                            }

                    @Override
                    public void call(YmtConversation o) {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        this.onEvent(o);
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                }));
        // A YmtConversation posted under this name goes to onSendMsgConversation.
        subscriber.add(RxEvents.getInstance().asObservable(YmtConversation.class, new String[]{"sendMsgOnNetMessageList"})
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<YmtConversation>() {
                    public void onEvent(YmtConversation ev) {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        if (null != weakReference.get())
                            ((MessageDialogsFragment)weakReference.get()).onSendMsgConversation(ev);
                        NBSRunnableInstrumentation.sufRunMethod(this);
                            }

                    @Override
                    public void call(YmtConversation o) {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        this.onEvent(o);
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                }));
        // Chat-settings changes come as a ChatMoreConfigEntity and are passed to
        // onChatSettingChanged.
        subscriber.add(RxEvents.getInstance().asObservable(ChatMoreConfigEntity.class, new String[]{"more_chat_settings"})
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ChatMoreConfigEntity>() {
                    public void onEvent(ChatMoreConfigEntity ev) {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        if (null != weakReference.get())
                            ((MessageDialogsFragment)weakReference.get()).onChatSettingChanged(ev);
                        NBSRunnableInstrumentation.sufRunMethod(this);
                            }

                    @Override
                    public void call(ChatMoreConfigEntity o) {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        this.onEvent(o);
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                }));
        // The bus is asked for the raw ArrayList class, so it cannot check element types. The list
        // reaches onEvent as ArrayList<YmtConversation> through an unchecked conversion. A list
        // holding other elements fails only when the fragment casts an element it reads, with
        // ClassCastException.
        subscriber.add(RxEvents.getInstance().asObservable(ArrayList.class, new String[]{"push_new_chat_dialogs"})
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ArrayList>() {
                    // The generic element type here is a promise to the fragment handler, not
                    // something checked at delivery.
                    public void onEvent(ArrayList<YmtConversation> ev) {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        if (null != weakReference.get())
                            ((MessageDialogsFragment)weakReference.get()).onPushNewDialogs(ev);
                        NBSRunnableInstrumentation.sufRunMethod(this);
                            }

                    @Override
                    public void call(ArrayList o) {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        this.onEvent(o);
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                }));
        // This is the same raw ArrayList type as the push stream above. The event name chooses
        // between onPushNewDialogs and onChatDialogsUpdate.
        subscriber.add(RxEvents.getInstance().asObservable(ArrayList.class, new String[]{"chat_dialogs_update"})
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ArrayList>() {
                    public void onEvent(ArrayList<YmtConversation> ev) {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        if (null != weakReference.get())
                            ((MessageDialogsFragment)weakReference.get()).onChatDialogsUpdate(ev);
                        NBSRunnableInstrumentation.sufRunMethod(this);
                            }

                    @Override
                    public void call(ArrayList o) {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        this.onEvent(o);
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                }));
        // The two initialisation events, suffix 0 here and suffix 1 further down, are separate
        // subscriptions with separate fragment methods. Whatever order they arrive in is kept,
        // because both are observed on the single main thread.
        subscriber.add(RxEvents.getInstance().asObservable(ArrayList.class, new String[]{"conversion_init_0"})
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ArrayList>() {
                    public void onEvent(ArrayList<YmtConversation> ev) {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        if (null != weakReference.get())
                            ((MessageDialogsFragment)weakReference.get()).onConversionInit0(ev);
                        NBSRunnableInstrumentation.sufRunMethod(this);
                            }

                    @Override
                    public void call(ArrayList o) {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        this.onEvent(o);
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                }));
        // Message deletion comes as a YmtMessage, the same type as the conversation-info stream.
        // Again, only the name separates them.
        subscriber.add(RxEvents.getInstance().asObservable(YmtMessage.class, new String[]{"update_message_delete"})
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<YmtMessage>() {
                    public void onEvent(YmtMessage ev) {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        if (null != weakReference.get())
                            ((MessageDialogsFragment)weakReference.get()).onMessageDeleted(ev);
                        NBSRunnableInstrumentation.sufRunMethod(this);
                            }

                    @Override
                    public void call(YmtMessage o) {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        this.onEvent(o);
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                }));
        // This list is treated as ArrayList<String>, while the other ArrayList streams use
        // conversations. Posting a conversation list under this name compiles and is delivered,
        // then fails when the fragment reads an element as a String.
        subscriber.add(RxEvents.getInstance().asObservable(ArrayList.class, new String[]{"delete_dialog_ids"})
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ArrayList>() {
                    // Each element is taken as a dialog id to remove.
                    public void onEvent(ArrayList<String> ev) {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        if (null != weakReference.get())
                            ((MessageDialogsFragment)weakReference.get()).onDeleteDialogs(ev);
                        NBSRunnableInstrumentation.sufRunMethod(this);
                            }

                    @Override
                    public void call(ArrayList o) {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        this.onEvent(o);
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                }));
        // The second initialisation stream, routed to onConversionInit1.
        subscriber.add(RxEvents.getInstance().asObservable(ArrayList.class, new String[]{"conversion_init_1"})
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ArrayList>() {
                    public void onEvent(ArrayList<YmtConversation> ev) {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        if (null != weakReference.get())
                            ((MessageDialogsFragment)weakReference.get()).onConversionInit1(ev);
                        NBSRunnableInstrumentation.sufRunMethod(this);
                            }

                    @Override
                    public void call(ArrayList o) {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        this.onEvent(o);
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                }));
        // Object.class accepts any payload. The fragment's onLogout receives it untyped and
        // decides what, if anything, to read from it.
        subscriber.add(RxEvents.getInstance().asObservable(Object.class, new String[]{"logout"})
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    // Unlike the other handlers, this onEvent has no pre/suf pair of its own; it
                    // is bracketed only by call below.
                    public void onEvent(Object ev) {
                        if (null != weakReference.get())
                            ((MessageDialogsFragment)weakReference.get()).onLogout(ev);
                            }

                    @Override
                    public void call(Object o) {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        this.onEvent(o);
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                }));
        // The caller must keep this UnBinder and release it when the fragment goes away. Otherwise
        // the subscriptions stay on the bus, even though they do nothing once the weak reference
        // is cleared.
        return subscriber;
        }
    }
