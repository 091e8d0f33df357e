/*
 * Loads a page of chat history for Flutter. Six arguments are read from the call and checked for
 * presence one after another, so the first missing one ends the call with a null reply. The chat
 * core's message handle then loads the messages and answers through a callback that may run after
 * execute has returned: the list as JSON text, or null on failure.
 */
package com.cyrotec.app.mass.flutter.action;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.mars.xlog.Log;
import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.sdk.chat.core.YmtChatCoreManager;
import com.cyrotec.app.sdk.chat.core.listener.LoadHistoryMsgCallback;
import com.cyrotec.app.util.JsonHelper;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;

public class GetMessageAction implements IAction {

    private static final String TAG = "getMessage";

    @Override
    public void execute(@NonNull MethodCall call, @NonNull final MethodChannel.Result result) {
        String dialog_id = call.argument("dialog_id");
        // peer_uid may arrive as an Integer or a Long, so it is read as a Number.
        Number peer_uid = call.argument("peer_uid");
        // These four are read as Integer, so Dart must send them as values that fit in 32 bits.
        Integer peer_type = call.argument("peer_type");
        Integer last_msg_id = call.argument("last_msg_id");
        Integer size = call.argument("size");
        Integer offset = call.argument("offset");
        // When a required argument is missing, the problem is logged and result is answered
        // with null.
        if (TextUtils.isEmpty(dialog_id)) {
            Log.e(TAG, "flutter getMessage but dialog_id is null or empty");
            result.success(null);
            return;
        }
        if (peer_uid == null) {
            Log.e(TAG, "flutter getMessage but peer_uid is null");
            result.success(null);
            return;
        }
        if (peer_type == null) {
            Log.e(TAG, "flutter getMessage but peer_type is null");
            result.success(null);
            return;
        }
        if (last_msg_id == null) {
            Log.e(TAG, "flutter getMessage but last_msg_id is null");
            result.success(null);
            return;
        }
        if (size == null) {
            Log.e(TAG, "flutter getMessage but size is null");
            result.success(null);
            return;
        }
        if (offset == null) {
            Log.e(TAG, "flutter getMessage but offset is null");
            result.success(null);
            return;
        }
        // Only peer_uid is widened to long, and last_msg_id is unboxed with intValue; the other
        // Integers are passed as they are.
        YmtChatCoreManager.getInstance().getMessageHandle().loadMsgLimit(dialog_id, peer_uid.longValue(), peer_type, last_msg_id.intValue(), size, offset, new LoadHistoryMsgCallback() {
            @Override
            public void onLoaded(ArrayList<YmtMessage> result_, boolean hasMore) {
                // The loaded list is named result_ so it does not hide the channel's result; only
                // the list is sent back, and hasMore is not passed on.
                result.success(JsonHelper.toJson3(result_));
            }

            @Override
            public void onLoadFailure() {
                result.success(null);
            }
        });
    }
}
