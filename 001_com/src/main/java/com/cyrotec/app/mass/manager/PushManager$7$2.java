/*
 * Error step of the new-message chain in PushManager$7, called on the main thread when the chain
 * reports an error; it ends the in-flight request, replays a queued one, and traces the error with
 * the response's log id.
 */
package com.cyrotec.app.mass.manager;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.util.Trace;

import rx.functions.Action1;

public class PushManager$7$2 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    final PushManager$7 parent;
    final DataResponse response;

    PushManager$7$2(PushManager$7 callback, DataResponse response) {
        this.parent = callback;
        this.response = response;
    }

    @Override
    public void call(Object o) {
        this.onQueryError((Throwable) o);
    }

    public void onQueryError(Throwable throwable) {
        if (PatchProxy.proxy(new Object[]{throwable}, this, changeQuickRedirect, false, 2031, new Class[]{Throwable.class}, Void.TYPE).isSupported) return;
        // Without clearing the flag, every later requestNewMessages call would only be queued.
        this.parent.pushManager.isRequestingNewMessage = false;
        if (this.parent.pushManager.hasPendingNewMessage) {
            this.parent.pushManager.hasPendingNewMessage = false;
            this.parent.pushManager.requestNewMessages(this.parent.source, false);
        }

        // log_id comes from the DataResponse kept at construction.
        Trace.logWarningPair("chat_push_stop_reason", "msg_response_fail,err: " + Log.getStackTraceString(throwable) + ",log_id:" + this.response.getLogId());
    }
}
