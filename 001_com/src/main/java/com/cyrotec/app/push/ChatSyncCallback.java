/*
 * Handles the reply to the NewMessageAll request sent by PushManager.fetchNewMessagesInternal, and
 * clears the manager's isFetching flag when the reply is unusable. A usable reply goes into an Rx
 * chain. NewMessageSaver writes it to the database on the io scheduler. Then
 * ConversationListAction or SyncErrorAction runs on the main thread, and each of those clears
 * isFetching and replays a pending fetch.
 */
package com.cyrotec.app.push;

import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.log.codelog.Log;
import com.cyrotec.app.log.trace.Trace;
import com.cyrotec.app.push.api.ChattingApi;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

class ChatSyncCallback implements IAPICallback<ChattingApi.NewMessageAllResponse> {
        final PushManager manager;

        final boolean tracing;
        final String source;

        ChatSyncCallback(PushManager manager, boolean tracing, String source) {
            this.manager = manager;
            this.tracing = tracing;
            this.source = source;
        }

        @Override
        public void completedResponse(IAPIRequest iapiRequest, final DataResponse dataResponse) {
            // A null reply or null body ends the fetch here. The logged error code is "null" when
            // either the reply or its clientError is missing.
            if (dataResponse == null || dataResponse.responseData == null) {
                manager.isFetching = false;
                Trace.warnTraceDetail("chat_push_stop_reason", "msg_response_fail,response err: " + (dataResponse == null ? "null" : dataResponse.clientError == null ? "null" : dataResponse.clientError.code), "com/cyrotec/app/push/PushManager$12");
                return;
            }


            final ChattingApi.NewMessageAllResponse response = (ChattingApi.NewMessageAllResponse) dataResponse.responseData;

            // A status error also ends the fetch; only the request's log id is traced.
            if (response.isStatusError()) {
                Trace.warnTraceDetail("chat_push_stop_reason", "msg_response_fail,log_id:" + dataResponse.getLogID(), "com/cyrotec/app/push/PushManager$12");
                manager.isFetching = false;
                return;
            } else {
                // The save step ignores its input, so just(null) only starts the chain. tracing
                // and source travel with this callback into both follow-up steps.
                Log.d("push_flow_6", "process_result_ok", "com/cyrotec/app/push/PushManager$12");


                //插一次库确保下，保证顺序
                Observable.just(null).subscribeOn(Schedulers.io()).map(new NewMessageSaver(this, response))
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new ConversationListAction(this),
                        new SyncErrorAction(this, dataResponse));
            }
        }

        @Override
        public void receivedResponse(IAPIRequest iapiRequest, DataResponse dataResponse) {

        }

    }
