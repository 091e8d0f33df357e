/*
 * Marks a dialog as read for Flutter. On an io thread it collects the dialog's unread message ids,
 * updates the conversation by dialog id, and sets those messages to status 101. Then, on the main
 * thread, it passes the ids to ackMessageStatus with status 3, refreshes the unread count and
 * replies true. An empty dialog_id or a zero peer_uid replies false without touching the database,
 * and any error in the chain also replies false.
 */
package com.cyrotec.app.mass.flutter.action;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.cyrotec.app.log.codelog.Log;
import com.cyrotec.app.plugin.common.manager.UnreadMessageManager;
import com.cyrotec.app.sdk.chat.core.ymtinternal.impl.YmtMessageHandle;
import com.cyrotec.app.sdk.chat.dao.YmtChatDbManager;
import com.cyrotec.app.util.JsonHelper;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Describe: 对话设置为已读
 */
public class MsgReadAction implements IAction {
    @Override
    public void execute(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        final String dialog_id = call.argument("dialog_id");
        // Read as a Number, so peer_uid may arrive as an Integer or a Long; it must be present.
        final long peer_uid = ((Number) call.argument("peer_uid")).longValue();
        // Both checks happen before any database work, so a false reply here means nothing was
        // changed.
        if (TextUtils.isEmpty(dialog_id) || peer_uid == 0) {
            result.success(false);
        } else {
            Observable.create(new Observable.OnSubscribe<ArrayList<Long>>() {
                @Override
                public void call(Subscriber<? super ArrayList<Long>> subscriber) {
                    // The unread ids are read before any update, so they are exactly the messages
                    // this call turns to status 101.
                    ArrayList<Long> ids = YmtChatDbManager.getInstance().getMessageDao().queryUnreadMsgByDialogId(dialog_id);
                    subscriber.onNext(ids);
                }
            })
                    .map(new Func1<ArrayList<Long>, long[]>() {
                        @Override
                        public long[] call(ArrayList<Long> ids) {

                            // This runs before the empty check, so the conversation is updated
                            // even when the id list is null or empty.
                            YmtChatDbManager.getInstance().getConversionDao()
                                    .updateConversionReadByDialogId(0, dialog_id);
                            if (ids == null || ids.size() == 0) {
                                return new long[0];
                            }

                            // The boxed list is copied into a primitive array because updateStatus
                            // and ackMessageStatus take long[]; for example, ids [7, 9] become {7,
                            // 9}.
                            long[] ids_ = new long[ids.size()];

                            for (int i = 0; i < ids.size(); i++) {
                                ids_[i] = ids.get(i);
                            }

                            YmtChatDbManager.getInstance().getMessageDao().updateStatus(ids_, 101);//遍历未读更新成已读

                            return ids_;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<long[]>() {
                        @Override
                        public void call(long[] ids) {
                            Log.d("MsgReadAction", "setDialogRead.queryUnreadMsgByDialogId ,ids = " + JsonHelper.toJson3(ids),
                                    "com/cyrotec/app/mass/flutter/action/MsgReadAction$1");
                            // An empty array, which comes from a null or empty id list, skips
                            // ackMessageStatus, but the unread count is still refreshed and true
                            // is returned.
                            if (ids.length != 0) {
                                YmtMessageHandle.getInstance().ackMessageStatus(dialog_id, peer_uid, 3, ids);
                            }
                            UnreadMessageManager.getInstance().updateUnread();
                            result.success(true);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // An exception from any query or update arrives here and replies
                            // false; nothing in this chain reverts the updates already made.
                            result.success(false);
                        }
                    });
        }
    }
}
