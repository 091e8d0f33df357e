/*
 * Handles the reply to a contact update request and routes it either to saving or to a failure
 * report. When the reply has no error status and a non-empty result, a background task calls
 * saveChangeStatus with this object's contacts and callback. In every other case the callback, if
 * present, receives onResult(false). These cases are a null reply, an error status, a null or
 * zero-size result, and a failed request.
 */
package com.cyrotec.app.mass.user.controller;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.manager.YMTExecutors;
import com.cyrotec.app.mass.user.api.UserCenterApi;

import java.util.List;

import org.apache.http.Header;

public class MyPhoneBookController$28 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MyPhoneBookController controller;
    MyPhoneBookController$28(MyPhoneBookController localPhoneBookController, List contacts, MyPhoneBookController.CallBack callBack) {
        this.controller = localPhoneBookController;
        this.contacts = contacts;
        this.callback = callBack;
    }

    final List contacts;
    final MyPhoneBookController.CallBack callback;

    @Override
    public void completedResponse(IAPIRequest request, IAPIResponse response) {
        if (PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 7863, new Class[]{IAPIRequest.class, IAPIResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        if (response != null && !response.isStatusError()) {
            // Any successful reply to this request is expected to be an UpdateYmtContactResponse,
            // because the cast is not checked.
            UserCenterApi.UpdateYmtContactResponse updateYmtContactResponse = ((UserCenterApi.UpdateYmtContactResponse)response);
            if (updateYmtContactResponse != null && updateYmtContactResponse.result != null && updateYmtContactResponse.result.size() > 0) {
            YMTExecutors.getTaskExecutor().execute(new com.cyrotec.app.mass.user.controller.MyPhoneBookController$28$1(
                        this, "MyPhoneBookController-saveChangeStatus", updateYmtContactResponse
                    ));
                // The early return keeps the failure result below from firing, and the callback is
                // left to saveChangeStatus.
                return;
            }
        }

        if (this.callback != null) {
            this.callback.onResult(false);
        }
    }

    @Override
    public void failedResponse(int statusCode, String content, Header[] headers) {
        if (PatchProxy.proxy(new Object[]{new Integer(statusCode), content, headers}, this, changeQuickRedirect, false, 7864, new Class[]{Integer.TYPE, String.class, Header[].class}, Void.TYPE).isSupported) {
            return;
        }
        // A request that fails outright has nothing to save, so it gets the same false result as
        // an empty reply.
        if (this.callback != null) {
            this.callback.onResult(false);
        }
    }
}
