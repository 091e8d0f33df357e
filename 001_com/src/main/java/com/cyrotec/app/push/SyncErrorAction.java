/*
 * Error path of ChatSyncCallback's Rx chain. When saving the reply throws, it ends the fetch,
 * replays any fetch queued meanwhile with tracing off, and traces the stack with the reply's log
 * id.
 */
package com.cyrotec.app.push;

import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.log.trace.Trace;

import rx.functions.Action1;

@NBSInstrumented
class SyncErrorAction implements Action1 {
        final ChatSyncCallback callback;

        final DataResponse dataResponse;

        SyncErrorAction(ChatSyncCallback callback, DataResponse dataResponse) {
            this.callback = callback;
            this.dataResponse = dataResponse;
        }

        @Override
        public void call(Object o) {
            // The raw Action1 receives the Throwable as an Object, hence the cast.
            onError((Throwable) o);
        }
        public void onError(Throwable throwable) {
            // isFetching is cleared first, so the replayed fetch is not itself queued.
            callback.manager.isFetching = false;
            if (callback.manager.hasPendingFetch) {
                callback.manager.hasPendingFetch = false;
                callback.manager.fetchNewMessagesInternal(callback.source, false);
            }
            Trace.warnTraceDetail("chat_push_stop_reason", "msg_response_fail,err: " + Log.getStackTraceString(throwable) + ",log_id:" + dataResponse.getLogID(), "com/cyrotec/app/push/PushManager$12$2");

        }
    }
