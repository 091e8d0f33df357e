/*
 * Response callback for the new-messages request. completedResponse handles a null response or
 * body by clearing fetchingNewMsg and tracing the client error code. On a non-error status it runs
 * PushManager$11$3 on an IO thread, then delivers the result to PushManager$11$1 or a failure to
 * PushManager$11$2 on the main thread; each of those clears the flag itself. The manager, trace
 * flag and source fields exist for those helpers.
 */
package com.cyrotec.app.push;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.log.codelog.Log;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.push.api.ChattingApi;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PushManager$11 implements IAPICallback<ChattingApi.NewMessageAllResponse> {
    public static ChangeQuickRedirect changeQuickRedirect;
    final PushManager manager;
    /**
     * Whether ChatMsgTracer timing hooks run for this fetch.
     */
    final boolean traceEnabled;
    /**
     * Origin of the fetch, compared with "socket" for the ring sound and reused when a pending
     * fetch is replayed.
     */
    final String source;

    PushManager$11(PushManager pushManager, boolean flag, String s) {
        manager = pushManager;
        traceEnabled = flag;
        source = s;
    }

    @Override
    public void completedResponse(IAPIRequest iapirequest, DataResponse response) {
        if (PatchProxy.proxy(new Object[]{iapirequest, response}, this, changeQuickRedirect, false, 23044,
                new Class[]{IAPIRequest.class, DataResponse.class}, void.class).isSupported) {
            return;
        }
        if (response == null || response.responseData == null) {
            manager.fetchingNewMsg = false;
            // The code reads "null" when there is no response or the response has no clientError.
            Trace.w("chat_push_stop_reason", "msg_response_fail,response err: "
                            + (response == null || response.clientError == null ? "null" : response.clientError.code),
                    "com/cyrotec/app/push/PushManager$11");
            return;
        }
        final ChattingApi.NewMessageAllResponse responseData = (ChattingApi.NewMessageAllResponse) response.responseData;

        if (!responseData.isStatusError()) {
            Log.info("push_flow_6", "process_result_ok", "com/cyrotec/app/push/PushManager$11");
            // The null item only starts the chain; the mapper reads the captured responseData, and
            // the DataResponse is passed on so the error handler can log its id.
            Observable.just(null).subscribeOn(Schedulers.io()).map(new PushManager$11$3(this, responseData))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new PushManager$11$1(this), new PushManager$11$2(this, response));
        } else {
            Trace.w("chat_push_stop_reason", "msg_response_fail,log_id:" + response.getLogID(),
                    "com/cyrotec/app/push/PushManager$11");
            // On a status error only the flag is cleared; newMsgPending is left as it is.
            manager.fetchingNewMsg = false;
        }
    }

    @Override
    public void receivedResponse(IAPIRequest iapirequest, DataResponse dataresponse) {
    }
}
