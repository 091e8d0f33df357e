/*
 * Error handler for the new-message fetch pipeline in PushManager$11. When the IO-thread mapping
 * or the chain fails, it clears fetchingNewMsg and replays a queued fetch if there is one. It then
 * records a warning trace with the stack trace and the response log id.
 */
package com.cyrotec.app.push;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.log.trace.Trace;

import rx.functions.Action1;

public class PushManager$11$2 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    final PushManager$11 callback;
    final DataResponse response;

    PushManager$11$2(PushManager$11 newMessageCallback, DataResponse dataResponse) {
        callback = newMessageCallback;
        response = dataResponse;
    }

    @Override
    public void call(Object obj) {
        // RxJava delivers the error as a plain object; the cast lets the typed handler run.
        onFailure((Throwable) obj);
    }

    public void onFailure(Throwable throwable) {
        if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 23046, new Class[]{Throwable.class},
                void.class).isSupported) {
            return;
        }
        // This mirrors the success path in PushManager$11$1, so a failed fetch does not leave the
        // flag set.
        callback.manager.fetchingNewMsg = false;
        if (callback.manager.newMsgPending) {
            callback.manager.newMsgPending = false;
            callback.manager.fetchNewMessages(callback.source, false);
        }

        // The log id comes from the DataResponse captured when the chain was built, not from the
        // throwable.
        Trace.w("chat_push_stop_reason",
                "msg_response_fail,err: " + Log.getStackTraceString(throwable) + ",log_id:" + response.getLogID(),
                "com/cyrotec/app/push/PushManager$11$2");
    }
}
