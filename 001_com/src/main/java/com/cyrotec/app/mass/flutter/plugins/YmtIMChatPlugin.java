/*
 * Serves the "ymt_app_chat" channel, so Dart code can mark conversations read, delete them, pin
 * them and page through them. The conversations come from the local chat database and the
 * market-account manager. Most requests decode a YmtConversation from JSON and do the database
 * work in an RxJava map step on the io scheduler. They then switch to the main thread and answer
 * through the Result. Each request has a pair of helpers: a background step that returns a string,
 * and a main-thread step that sends the reply. Whether a phone number is bound decides the
 * outcome. If none is bound, the handler answers true at once and skips the queued work, but
 * setDialogRead still updates read state.
 */
package com.cyrotec.app.mass.flutter.plugins;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyrotec.app.mass.flutter.entity.IMChatConversation;
import com.cyrotec.app.mass.flutter.utils.JsonHelper;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.plugin.common.manager.UnreadMessageManager;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.push.entity.YmtConversation;
import com.cyrotec.app.push.manager.MarketAccountMessageManager;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.sdk.chat.core.YmtChatCoreManager;
import com.cyrotec.app.sdk.chat.dao.YmtChatDbManager;
import com.cyrotec.app.tools.classmodifier.SuppressLocalLog;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class YmtIMChatPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
    private MethodChannel channel;

    public static void registerWith(@Nullable FlutterEngine engine) {
        if (engine == null)
            return;
        engine.getPlugins().add(new YmtIMChatPlugin());
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding binding) {
        channel = new MethodChannel(binding.getBinaryMessenger(), "ymt_app_chat");
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        channel.setMethodCallHandler(null);
        channel = null;
    }

    @Override
    @SuppressLocalLog
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        // With no bound phone number this is the only reply, because every later reply sits behind
        // the same check. Execution still falls through, so the branches below still decode their
        // arguments.
        if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) {
            result.success(true);
        }

        if ("readMarketing".equals(call.method)) {
            // The "dialog" argument must be a JSON string of a YmtConversation. Only its dialog id
            // is used by the database step.
            String dialogStr = (String) call.argument("dialog");
            final YmtConversation conversation = JsonHelper.fromJson(dialogStr, YmtConversation.class);
            if (PhoneNumberManager.getInstance().isPhoneNumberBound()) {
                // Observable.just emits the dialog id once. The map runs on an io thread so the
                // database write stays off the main thread, and observeOn brings the reply back to
                // the main thread, which Flutter's Result expects.
                Observable.just(conversation.getDialog_id()).subscribeOn(Schedulers.io()).map(s -> markConversationRead(conversation, s)).observeOn(AndroidSchedulers.mainThread()).subscribe(replyStr -> replyMarkedRead(result, replyStr));
            }
        } else if ("deleteMarketing".equals(call.method)) {
            String dialogStr = (String) call.argument("dialog");
            final YmtConversation conversation = JsonHelper.fromJson(dialogStr, YmtConversation.class);
            if (PhoneNumberManager.getInstance().isPhoneNumberBound()) {
                Observable.just(conversation.getDialog_id()).subscribeOn(Schedulers.io()).map(s -> deleteConversation(conversation, s)).observeOn(AndroidSchedulers.mainThread()).subscribe(replyStr -> replyDeleted(result, replyStr));
            }
        } else if ("setTop".equals(call.method)) {
            String dialogStr = (String) call.argument("dialog");
            final YmtConversation conversation = JsonHelper.fromJson(dialogStr, YmtConversation.class);
            // The cast unboxes an Integer, so a missing "setTop" argument throws
            // NullPointerException before any work is queued.
            int setTop = (int) call.argument("setTop");
            if (PhoneNumberManager.getInstance().isPhoneNumberBound()) {
                Observable.just(conversation.getDialog_id()).subscribeOn(Schedulers.io()).map(s -> setConversationTop(conversation, setTop, s)).observeOn(AndroidSchedulers.mainThread()).subscribe(replyStr -> replyTopSet(result, replyStr));
            }
        } else if ("selectMarketingList".equals(call.method)) {
            // Both paging values are unboxed the same way, so each must be present as an int.
            int start = (int) call.argument("start");
            int pageSize = (int) call.argument("pageSize");
            if (PhoneNumberManager.getInstance().isPhoneNumberBound()) {
                // The empty string is only a trigger. The map step ignores it and queries one page
                // of pageSize rows beginning at start.
                Observable.just("").subscribeOn(Schedulers.io()).map(s -> buildMarketingListJson(pageSize, start, s)).observeOn(AndroidSchedulers.mainThread()).subscribe(replyStr -> replyJson(result, replyStr));
            }
        } else if ("selectUnAnswerMessageList".equals(call.method)) {
            int start = (int) call.argument("start");
            int pageSize = (int) call.argument("pageSize");
            if (PhoneNumberManager.getInstance().isPhoneNumberBound()) {
                Observable.just("").subscribeOn(Schedulers.io()).map(s -> buildUnAnswerListJson(pageSize, start, s)).observeOn(AndroidSchedulers.mainThread()).subscribe(replyStr -> replyUnAnswerJson(result, replyStr));
            }
        } else if ("setDialogRead".equals(call.method)) {
            String dialogId = (String) call.argument("dialog_id");
            // peer_uid may reach Java as an Integer or a Long, so it is read as a Number.
            long peerUid = ((Number) call.argument("peer_uid")).longValue();
            // The read state is updated even when no phone number is bound. The "updateUnread"
            // event then carries the dialog id to the app's event bus.
            YmtChatCoreManager.getInstance().getMessageHandle().setDialogRead(dialogId, peerUid);
            RxEvents.getInstance().post("updateUnread", dialogId);
            if (PhoneNumberManager.getInstance().isPhoneNumberBound()) {
                result.success(true);
            }
        }
    }

    /**
     * Passes 0 and the dialog id to the conversation DAO. The incoming string is unused, and "" is
     * returned only so the map step has a value to pass on.
     */
    private static String markConversationRead(YmtConversation conversation, String s) {
        YmtChatDbManager.getInstance().getConversionDao().updateConversionReadByDialogId(0, conversation.getDialog_id());
        return "";
    }

    /**
     * Replies true first, then tells UnreadMessageManager with false that market-account data
     * changed.
     */
    private static void replyMarkedRead(MethodChannel.Result result, String s) {
        result.success(true);
        UnreadMessageManager.getInstance().notifyMarketAccountChanged(false);
    }

    private static String deleteConversation(YmtConversation conversation, String s) {
        // Deletes by the dialog id taken from the decoded conversation, not from the emitted
        // string.
        YmtChatDbManager.getInstance().getConversionDao().deleteConversion(conversation.getDialog_id());
        return "";
    }

    /**
     * This branch replies with the string "1", while the other branches reply with boolean true.
     * The Dart caller must expect a string here.
     */
    private static void replyDeleted(MethodChannel.Result result, String s) {
        result.success("1");
    }

    private static String setConversationTop(YmtConversation conversation, int setTop, String s) {
        // The setTop value from Dart is stored exactly as given, with no range check.
        YmtChatDbManager.getInstance().getConversionDao().updateConversionTop(conversation.getDialog_id(), setTop);
        return "";
    }

    private static void replyTopSet(MethodChannel.Result result, String s) {
        result.success(true);
    }

    /**
     * Copies each YmtConversation into an IMChatConversation and turns numeric fields into strings
     * with String.valueOf. For example, a peer uid of 42 becomes "42". It returns "" when the
     * manager returns no conversations, and a JSON array otherwise.
     */
    private static String buildMarketingListJson(int pageSize, int start, String s) {
        ArrayList<YmtConversation> list = MarketAccountMessageManager.getInstance().queryMarketAccountConversations(pageSize, start);
        ArrayList<IMChatConversation> answerList = new ArrayList();
        if (!ListUtil.isEmpty(list)) {
            for (YmtConversation conversation : list) {
                IMChatConversation item = new IMChatConversation();
                item.peer_uid = String.valueOf(conversation.getPeer_uid());
                item.peer_type = String.valueOf(conversation.getPeer_type());
                item.peer_name = conversation.getPeer_name();
                item.peer_icon_url = conversation.getPeer_icon_url();
                item.summary = conversation.getSummary();
                item.action_time = String.valueOf(conversation.getAction_time());
                item.not_read_cnt = String.valueOf(conversation.getNot_read_cnt());
                item.dialog_type = String.valueOf(conversation.getDialog_type());
                item.dialog_id = conversation.getDialog_id();
                item.set_top = String.valueOf(conversation.getSet_top());
                item.remark = conversation.getRemark();
                item.location = conversation.getLocation();
                item.mute = conversation.getIs_disturb();
                item.refuse = conversation.getRefuse();
                item.ring = conversation.getRing();
                item.unread_type = conversation.getUnread_type();
                item.msg_time_seq = conversation.getMsg_time_sequence();
                item.market_account = conversation.getMarket_account();
                item.display_style = conversation.getDisplay_style();
                // Only an online status of exactly 1 counts as online. A status of 0 or 2 both
                // give false.
                item.online = conversation.getOnline_status() == 1;
                answerList.add(item);
            }
            return JsonHelper.toJson(answerList);
        }
        return "";
    }

    private static void replyJson(MethodChannel.Result result, String replyStr) {
        // A non-empty reply is the list JSON passed through JsonHelper.toJson a second time. An
        // empty page is answered with "".
        result.success(TextUtils.isEmpty(replyStr) ? "" : JsonHelper.toJson(replyStr));
    }

    private static String buildUnAnswerListJson(int pageSize, int start, String s) {
        // Mirrors the marketing list, but takes its rows from the unanswered-conversation query,
        // which receives an extra argument of 1.
        ArrayList<YmtConversation> list = MarketAccountMessageManager.getInstance().queryUnAnsweredConversations(pageSize, start, 1);
        ArrayList<IMChatConversation> answerList = new ArrayList();
        if (!ListUtil.isEmpty(list)) {
            for (YmtConversation conversation : list) {
                IMChatConversation item = new IMChatConversation();
                item.peer_uid = String.valueOf(conversation.getPeer_uid());
                item.peer_type = String.valueOf(conversation.getPeer_type());
                item.peer_name = conversation.getPeer_name();
                item.peer_icon_url = conversation.getPeer_icon_url();
                item.summary = conversation.getSummary();
                item.action_time = String.valueOf(conversation.getAction_time());
                item.not_read_cnt = String.valueOf(conversation.getNot_read_cnt());
                item.dialog_type = String.valueOf(conversation.getDialog_type());
                item.dialog_id = conversation.getDialog_id();
                item.set_top = String.valueOf(conversation.getSet_top());
                item.remark = conversation.getRemark();
                item.location = conversation.getLocation();
                item.mute = conversation.getIs_disturb();
                item.refuse = conversation.getRefuse();
                item.ring = conversation.getRing();
                item.unread_type = conversation.getUnread_type();
                item.msg_time_seq = conversation.getMsg_time_sequence();
                item.market_account = conversation.getMarket_account();
                item.display_style = conversation.getDisplay_style();
                item.online = conversation.getOnline_status() == 1;
                answerList.add(item);
            }
            // The output has the same field mapping and JSON shape as the marketing list, so both
            // pages can be read by the same Dart model.
            return JsonHelper.toJson(answerList);
        }
        return "";
    }

    private static void replyUnAnswerJson(MethodChannel.Result result, String replyStr) {
        // Uses the same reply rule as replyJson: "" for an empty page, otherwise the list JSON
        // encoded again.
        result.success(TextUtils.isEmpty(replyStr) ? "" : JsonHelper.toJson(replyStr));
    }


}
