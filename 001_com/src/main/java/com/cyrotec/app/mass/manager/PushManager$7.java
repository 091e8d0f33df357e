/*
 * Callback for the new-message request sent by PushManager.requestNewMessages. A successful
 * response is written to the database on the io scheduler by PushManager$7$3, then handled on the
 * main thread by PushManager$7$1, or by PushManager$7$2 if the chain errors; a null or error
 * response just ends the request and traces why. isRequestingNewMessage is cleared on each of
 * these paths.
 */
package com.cyrotec.app.mass.manager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.mars.xlog.Log;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.api.NativeChatApi;
import com.cyrotec.app.util.Trace;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PushManager$7 implements IAPICallback<NativeChatApi.NewMessageAllResponse> {
    public static ChangeQuickRedirect changeQuickRedirect;
    final PushManager pushManager;
    final boolean shouldTrace;
    final String source;

    PushManager$7(PushManager pushManager, boolean shouldTrace, String source) {
        this.pushManager = pushManager;
        this.shouldTrace = shouldTrace;
        this.source = source;
    }

    @Override
    public void completedResponse(IAPIRequest request, DataResponse response) {
        if (PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 2029, new Class[]{IAPIRequest.class, DataResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        // Both a null response and a missing responseData take the failure branch below.
        if (response != null && response.responseData != null) {
            NativeChatApi.NewMessageAllResponse allResponse = (NativeChatApi.NewMessageAllResponse) response.responseData;
            if (!allResponse.isStatusError()) {
                Log.i("push_flow_6", "process_result_ok");

                // just(null) emits one dummy item to run PushManager$7$3 on the io scheduler; its
                // value is ignored.
                Observable.just(null).subscribeOn(Schedulers.io())
                        .map(new PushManager$7$3(this, allResponse))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new PushManager$7$1(this), new PushManager$7$2(this, response));

            } else {
                Trace.logWarningPair("chat_push_stop_reason", "msg_response_fail,log_id:" + response.getLogId());
                pushManager.isRequestingNewMessage = false;
            }
        } else {
            pushManager.isRequestingNewMessage = false;
            // The reason reads "null" when there is no response or no clientError, otherwise the
            // clientError's errorCode.
            Trace.logWarningPair("chat_push_stop_reason", "msg_response_fail," + "response err: " + (response == null ? "null" : response.clientError == null ? "null" : response.clientError.errorCode));
        }
    }

    /**
     * Results are handled only in completedResponse.
     */
    @Override
    public void receivedResponse(IAPIRequest request, DataResponse response) {
    }
}
