/*
 * Connects a NativeChatDetailActivity to named events on the shared RxEvents bus and hands each
 * event to a matching handler on that activity. binding casts the target and registers one
 * subscription per event name, each with a fixed payload class and delivery scheduler, and
 * collects every subscription in the UnBinder it returns. Handlers reach the activity only through
 * a WeakReference, so a subscription still live after the activity is collected drops its events
 * rather than keeping the activity in memory. Channels observed on AndroidSchedulers.mainThread()
 * run their handler on the UI thread; channels using Schedulers.immediate() run it on whatever
 * thread published the event.
 */
package com.cyrotec.app.sdk.chat.user.activity;

import android.content.Intent;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.plugin.common.entity.AssuredMsgMeta;
import com.cyrotec.app.plugin.common.entity.ChatEventAlias;
import com.cyrotec.app.plugin.common.entity.MessageBusinessEntity;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.AutoReplyCardMsgMeta;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.NewWechatMsgMeta;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.WeChatUserCardMeta;
import com.cyrotec.app.sdk.media.improve.uploader.entry.State;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Implements IEventBinder for one activity type. The only state is built inside binding, so each
 * call produces an independent set of subscriptions and its own UnBinder.
 */
public final class NativeChatDetailActivity$$EventBinder implements IEventBinder {

  @Override
  public UnBinder binding(Object boundTarget) {
    // The cast throws ClassCastException if anything other than a NativeChatDetailActivity is
    // passed. After this line target is used only to seed the weak reference, so no listener below
    // holds a strong reference to the activity.
    final NativeChatDetailActivity target = (NativeChatDetailActivity) boundTarget;
    // Every subscription created below is added here, and this object is returned at the end, so
    // the caller holds the only handle to all of them together.
    UnBinder unBinder = new UnBinder();
    // The anonymous Action1 listeners capture this reference instead of target. If they captured
    // target, the bus would keep the activity reachable for as long as the subscriptions lived.
    final WeakReference<NativeChatDetailActivity> activityRef = new WeakReference<>(target);
    // Object.class as the payload type lets any value posted under this name through.
    // Schedulers.immediate() runs the handler synchronously on the posting thread, which may not
    // be the main thread, so onOrderListRefresh must not assume UI-thread access.
    unBinder.add(RxEvents.getInstance().asObservable(Object.class, "chat_refresh_order_list").observeOn(Schedulers.immediate()).subscribe(new Action1<Object>() {
      @Override
      public void call(Object event) {
        // Each handler body is wrapped in a preRunMethod and sufRunMethod pair on the same
        // listener. There is no finally block, so if the activity handler throws, sufRunMethod is
        // not reached for that call.
        NBSRunnableInstrumentation.preRunMethod(this);
        // The reference is read once into a local, so the null check and the call below use the
        // same value.
        NativeChatDetailActivity activity = activityRef.get();
        // A null result means the activity has already been garbage-collected, and the event is
        // then dropped without any other effect.
        if (activity != null) {
          activity.onOrderListRefresh(event);
        }
        NBSRunnableInstrumentation.sufRunMethod(this);
      }
    }));
    // Observed on the Android main thread, so onPushNewChatMsgs runs on the UI thread even when
    // the push arrives on a background thread. The payload is a raw ArrayList, so element types
    // are not checked at this point.
    unBinder.add(RxEvents.getInstance().asObservable(ArrayList.class, "push_new_chat_msgs").observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<ArrayList>() {
      @Override
      public void call(ArrayList event) {
        NBSRunnableInstrumentation.preRunMethod(this);
        // This handler and the ones after it call get() once for the check and again for the call,
        // instead of keeping a local copy.
        if (activityRef.get() != null) {
          activityRef.get().onPushNewChatMsgs(event);
        }
        NBSRunnableInstrumentation.sufRunMethod(this);
      }
    }));
    // The payload is a String delivered on the main thread. The action string itself is passed to
    // onChatAction unchanged.
    unBinder.add(RxEvents.getInstance().asObservable(String.class, "chat_action").observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
      @Override
      public void call(String event) {
        NBSRunnableInstrumentation.preRunMethod(this);
        if (activityRef.get() != null) {
          activityRef.get().onChatAction(event);
        }
        NBSRunnableInstrumentation.sufRunMethod(this);
      }
    }));
    // A ChatEventAlias payload goes to onUserAliasChanged on the UI thread.
    unBinder.add(RxEvents.getInstance().asObservable(ChatEventAlias.class, "edit_user_alias_change").observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<ChatEventAlias>() {
      @Override
      public void call(ChatEventAlias event) {
        NBSRunnableInstrumentation.preRunMethod(this);
        if (activityRef.get() != null) {
          activityRef.get().onUserAliasChanged(event);
        }
        NBSRunnableInstrumentation.sufRunMethod(this);
      }
    }));
    // Like the order-list refresh, this one uses Schedulers.immediate(), so onAdviceYmtCall runs
    // on the publisher's thread.
    unBinder.add(RxEvents.getInstance().asObservable(Object.class, "advice_ymt_call").observeOn(Schedulers.immediate()).subscribe(new Action1<Object>() {
      @Override
      public void call(Object event) {
        NBSRunnableInstrumentation.preRunMethod(this);
        if (activityRef.get() != null) {
          activityRef.get().onAdviceYmtCall(event);
        }
        NBSRunnableInstrumentation.sufRunMethod(this);
      }
    }));
    // This YmtMessage channel runs synchronously on the posting thread, while chat_notify_data
    // further down delivers the same payload class on the main thread. A handler moved between the
    // two would change which thread it runs on.
    unBinder.add(RxEvents.getInstance().asObservable(YmtMessage.class, "notify_ui_data").observeOn(Schedulers.immediate()).subscribe(new Action1<YmtMessage>() {
      @Override
      public void call(YmtMessage event) {
        NBSRunnableInstrumentation.preRunMethod(this);
        if (activityRef.get() != null) {
          activityRef.get().onNotifyUiData(event);
        }
        NBSRunnableInstrumentation.sufRunMethod(this);
      }
    }));
    // Main-thread delivery for a data-set-changed signal whose Object payload is forwarded as is.
    unBinder.add(RxEvents.getInstance().asObservable(Object.class, "notify_chat_data_set_changed").observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
      @Override
      public void call(Object event) {
        NBSRunnableInstrumentation.preRunMethod(this);
        if (activityRef.get() != null) {
          activityRef.get().onChatDataSetChanged(event);
        }
        NBSRunnableInstrumentation.sufRunMethod(this);
      }
    }));
    // Another immediate-scheduler YmtMessage channel. onNotifyDataUpdate runs inside the
    // publisher's call stack before the publish call returns.
    unBinder.add(RxEvents.getInstance().asObservable(YmtMessage.class, "notify_data_update").observeOn(Schedulers.immediate()).subscribe(new Action1<YmtMessage>() {
      @Override
      public void call(YmtMessage event) {
        NBSRunnableInstrumentation.preRunMethod(this);
        if (activityRef.get() != null) {
          activityRef.get().onNotifyDataUpdate(event);
        }
        NBSRunnableInstrumentation.sufRunMethod(this);
      }
    }));
    // The logout handler runs on the publishing thread with the raw Object payload.
    unBinder.add(RxEvents.getInstance().asObservable(Object.class, "logout").observeOn(Schedulers.immediate()).subscribe(new Action1<Object>() {
      @Override
      public void call(Object event) {
        NBSRunnableInstrumentation.preRunMethod(this);
        if (activityRef.get() != null) {
          activityRef.get().onLogout(event);
        }
        NBSRunnableInstrumentation.sufRunMethod(this);
      }
    }));
    // onChatUiUpdate is delivered with Schedulers.immediate(), not mainThread(), so any view work
    // it does depends on the thread that posts update_chat_ui.
    unBinder.add(RxEvents.getInstance().asObservable(Object.class, "update_chat_ui").observeOn(Schedulers.immediate()).subscribe(new Action1<Object>() {
      @Override
      public void call(Object event) {
        NBSRunnableInstrumentation.preRunMethod(this);
        if (activityRef.get() != null) {
          activityRef.get().onChatUiUpdate(event);
        }
        NBSRunnableInstrumentation.sufRunMethod(this);
      }
    }));
    // This is the last of the immediate-scheduler channels. Every subscription from here on
    // observes on the Android main thread.
    unBinder.add(RxEvents.getInstance().asObservable(Object.class, "no_new_chat_tips").observeOn(Schedulers.immediate()).subscribe(new Action1<Object>() {
      @Override
      public void call(Object event) {
        NBSRunnableInstrumentation.preRunMethod(this);
        if (activityRef.get() != null) {
          activityRef.get().onNoNewChatTips(event);
        }
        NBSRunnableInstrumentation.sufRunMethod(this);
      }
    }));
    // The payload is a boxed Long passed directly to showKaiDanBaoPopup. A null Long posted under
    // this name reaches the handler as null.
    unBinder.add(RxEvents.getInstance().asObservable(Long.class, "show_kaidanbao_pop").observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
      @Override
      public void call(Long event) {
        NBSRunnableInstrumentation.preRunMethod(this);
        if (activityRef.get() != null) {
          activityRef.get().showKaiDanBaoPopup(event);
        }
        NBSRunnableInstrumentation.sufRunMethod(this);
      }
    }));
    // A MessageBusinessEntity posted under sendMsgOnNetBusiness is forwarded to
    // onSendMsgOnNetBusiness on the UI thread.
    unBinder.add(RxEvents.getInstance().asObservable(MessageBusinessEntity.class, "sendMsgOnNetBusiness").observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<MessageBusinessEntity>() {
      @Override
      public void call(MessageBusinessEntity event) {
        NBSRunnableInstrumentation.preRunMethod(this);
        if (activityRef.get() != null) {
          activityRef.get().onSendMsgOnNetBusiness(event);
        }
        NBSRunnableInstrumentation.sufRunMethod(this);
      }
    }));
    // The payload is an android.content.Intent used as a data carrier. Only the event name routes
    // it here, not any Intent action.
    unBinder.add(RxEvents.getInstance().asObservable(Intent.class, "update_message_status_ui").observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Intent>() {
      @Override
      public void call(Intent event) {
        NBSRunnableInstrumentation.preRunMethod(this);
        if (activityRef.get() != null) {
          activityRef.get().onUpdateMessageStatusUi(event);
        }
        NBSRunnableInstrumentation.sufRunMethod(this);
      }
    }));
    // update_message_delete and message_delete below are separate names with the same YmtMessage
    // payload and separate handlers. A publisher must choose the matching name to reach the
    // intended one.
    unBinder.add(RxEvents.getInstance().asObservable(YmtMessage.class, "update_message_delete").observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<YmtMessage>() {
      @Override
      public void call(YmtMessage event) {
        NBSRunnableInstrumentation.preRunMethod(this);
        if (activityRef.get() != null) {
          activityRef.get().onUpdateMessageDelete(event);
        }
        NBSRunnableInstrumentation.sufRunMethod(this);
      }
    }));
    unBinder.add(RxEvents.getInstance().asObservable(YmtMessage.class, "message_delete").observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<YmtMessage>() {
      @Override
      public void call(YmtMessage event) {
        NBSRunnableInstrumentation.preRunMethod(this);
        if (activityRef.get() != null) {
          activityRef.get().onMessageDelete(event);
        }
        NBSRunnableInstrumentation.sufRunMethod(this);
      }
    }));
    // The ids arrive as an untyped Object. Whatever type the publisher posts is cast or inspected
    // only inside onUpdateStatusWithMessageIds.
    unBinder.add(RxEvents.getInstance().asObservable(Object.class, "update_status_with_message_ids").observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
      @Override
      public void call(Object event) {
        NBSRunnableInstrumentation.preRunMethod(this);
        if (activityRef.get() != null) {
          activityRef.get().onUpdateStatusWithMessageIds(event);
        }
        NBSRunnableInstrumentation.sufRunMethod(this);
      }
    }));
    // This is the deletion counterpart of the status channel above, and it also carries an untyped
    // Object payload.
    unBinder.add(RxEvents.getInstance().asObservable(Object.class, "update_delete_with_message_ids").observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
      @Override
      public void call(Object event) {
        NBSRunnableInstrumentation.preRunMethod(this);
        if (activityRef.get() != null) {
          activityRef.get().onUpdateDeleteWithMessageIds(event);
        }
        NBSRunnableInstrumentation.sufRunMethod(this);
      }
    }));
    // The String payload goes to applyEditedMessage on the UI thread.
    unBinder.add(RxEvents.getInstance().asObservable(String.class, "edit_message").observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
      @Override
      public void call(String event) {
        NBSRunnableInstrumentation.preRunMethod(this);
        if (activityRef.get() != null) {
          activityRef.get().applyEditedMessage(event);
        }
        NBSRunnableInstrumentation.sufRunMethod(this);
      }
    }));
    // Unlike the other keys, this event name is a dotted string. It must match the publisher's
    // string exactly, because the bus routes by name together with the AssuredMsgMeta payload
    // class.
    unBinder.add(RxEvents.getInstance().asObservable(AssuredMsgMeta.class, "com.cyrotec.app.sendmessage.contractid").observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<AssuredMsgMeta>() {
      @Override
      public void call(AssuredMsgMeta event) {
        NBSRunnableInstrumentation.preRunMethod(this);
        if (activityRef.get() != null) {
          activityRef.get().onAssuredContractReceived(event);
        }
        NBSRunnableInstrumentation.sufRunMethod(this);
      }
    }));
    // The payload class is the nested type AutoReplyCardMsgMeta.Question, not the outer meta
    // class. An outer AutoReplyCardMsgMeta posted under this name would not match this
    // subscription.
    unBinder.add(RxEvents.getInstance().asObservable(AutoReplyCardMsgMeta.Question.class, "auto_reply_send_question").observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<AutoReplyCardMsgMeta.Question>() {
      @Override
      public void call(AutoReplyCardMsgMeta.Question event) {
        NBSRunnableInstrumentation.preRunMethod(this);
        if (activityRef.get() != null) {
          activityRef.get().onAutoReplyQuestion(event);
        }
        NBSRunnableInstrumentation.sufRunMethod(this);
      }
    }));
    // WeChatUserCardMeta events go to sendWechatUserCard. The send_wechat_user_card_new channel
    // below uses a different payload class and handler.
    unBinder.add(RxEvents.getInstance().asObservable(WeChatUserCardMeta.class, "send_wechat_user_card").observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<WeChatUserCardMeta>() {
      @Override
      public void call(WeChatUserCardMeta event) {
        NBSRunnableInstrumentation.preRunMethod(this);
        if (activityRef.get() != null) {
          activityRef.get().sendWechatUserCard(event);
        }
        NBSRunnableInstrumentation.sufRunMethod(this);
      }
    }));
    // NewWechatMsgMeta payloads under the _new name reach sendWechatUserCardNew on the main
    // thread.
    unBinder.add(RxEvents.getInstance().asObservable(NewWechatMsgMeta.class, "send_wechat_user_card_new").observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<NewWechatMsgMeta>() {
      @Override
      public void call(NewWechatMsgMeta event) {
        NBSRunnableInstrumentation.preRunMethod(this);
        if (activityRef.get() != null) {
          activityRef.get().sendWechatUserCardNew(event);
        }
        NBSRunnableInstrumentation.sufRunMethod(this);
      }
    }));
    // Delivering on the main thread lets onHideSoftInput work with the input method and views. The
    // String payload is passed through unchanged.
    unBinder.add(RxEvents.getInstance().asObservable(String.class, "hideNativeSoftInput").observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
      @Override
      public void call(String event) {
        NBSRunnableInstrumentation.preRunMethod(this);
        if (activityRef.get() != null) {
          activityRef.get().onHideSoftInput(event);
        }
        NBSRunnableInstrumentation.sufRunMethod(this);
      }
    }));
    // The String posted under auto_send_message is handed to onAutoSendMessage.
    unBinder.add(RxEvents.getInstance().asObservable(String.class, "auto_send_message").observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
      @Override
      public void call(String event) {
        NBSRunnableInstrumentation.preRunMethod(this);
        if (activityRef.get() != null) {
          activityRef.get().onAutoSendMessage(event);
        }
        NBSRunnableInstrumentation.sufRunMethod(this);
      }
    }));
    // Same YmtMessage payload class as notify_ui_data and notify_data_update, but observed on the
    // main thread.
    unBinder.add(RxEvents.getInstance().asObservable(YmtMessage.class, "chat_notify_data").observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<YmtMessage>() {
      @Override
      public void call(YmtMessage event) {
        NBSRunnableInstrumentation.preRunMethod(this);
        if (activityRef.get() != null) {
          activityRef.get().onChatNotifyData(event);
        }
        NBSRunnableInstrumentation.sufRunMethod(this);
      }
    }));
    // The upload State is delivered on the UI thread, so onNotifyUploadState can update progress
    // views directly.
    unBinder.add(RxEvents.getInstance().asObservable(State.class, "notify_upload_state").observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<State>() {
      @Override
      public void call(State event) {
        NBSRunnableInstrumentation.preRunMethod(this);
        if (activityRef.get() != null) {
          activityRef.get().onNotifyUploadState(event);
        }
        NBSRunnableInstrumentation.sufRunMethod(this);
      }
    }));
    // The payload is a raw Map with unchecked key and value types, forwarded to
    // onPaySuccNotifyWeex on the main thread.
    unBinder.add(RxEvents.getInstance().asObservable(Map.class, "pay_succ_notify_weex").observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Map>() {
      @Override
      public void call(Map event) {
        NBSRunnableInstrumentation.preRunMethod(this);
        if (activityRef.get() != null) {
          activityRef.get().onPaySuccNotifyWeex(event);
        }
        NBSRunnableInstrumentation.sufRunMethod(this);
      }
    }));
    // The returned UnBinder holds every subscription added above. Dropping it without using it
    // leaves the listeners attached to the bus, although they keep only the weak reference to the
    // activity.
    return unBinder;
  }
}
