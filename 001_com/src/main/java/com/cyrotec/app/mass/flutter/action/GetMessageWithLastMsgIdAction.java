/*
 * Fetches a dialog's messages relative to a given message id for Flutter. The DAO query and the
 * JSON conversion run on an RxJava io thread, and the reply is delivered on the Android main
 * thread. An empty dialog_id is answered with null at once, and an exception in the query or the
 * mapping reaches the error handler, which also replies null.
 */
package com.cyrotec.app.mass.flutter.action;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.mars.xlog.Log;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.sdk.chat.dao.ymtinternal.YmtChatDbHolder;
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

public class GetMessageWithLastMsgIdAction implements IAction {

    private static final String TAG = "getMessage";

    @Override
    public void execute(@NonNull MethodCall call, @NonNull final MethodChannel.Result result) {
        String dialog_id = call.argument("dialog_id");
        // last_msg_id is unboxed to int as it is read, so it has to be present in the call; it is
        // final so that the anonymous subscriber can capture it.
        final int last_msg_id = call.argument("last_msg_id");
        // For an empty dialog_id, the problem is logged and the call is answered with null.
        if (TextUtils.isEmpty(dialog_id)) {
            Log.e(TAG, "flutter getMessageByLastMsgId but dialog_id is null or empty");
            result.success(null);
            return;
        }
        // subscribeOn moves the query and the mapping off the calling thread, and observeOn brings
        // the JSON back to the main thread, where result is answered.
        Observable
                .create(new Observable.OnSubscribe<ArrayList<YmtMessage>>() {
                    @Override
                    public void call(Subscriber<? super ArrayList<YmtMessage>> subscriber) {
                        // The query runs only when subscribe is called below, and the whole list
                        // is emitted as a single item.
                        ArrayList<YmtMessage> ymtMessages = YmtChatDbHolder.getInstance().getMessageDao().queryMessagesByTargetMsgId2(last_msg_id, dialog_id);
                        subscriber.onNext(ymtMessages);
                    }
                })
                .map(new Func1<ArrayList<YmtMessage>, String>() {
                    @Override
                    public String call(ArrayList<YmtMessage> messages) {
                        return JsonHelper.toJson3(messages);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String json) {
                        result.success(json);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors are answered with null rather than with a channel error, the same
                        // reply as an empty dialog_id.
                        result.success(null);
                    }
                });
    }
}
