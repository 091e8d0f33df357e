/*
 * Network callback for a single contact add. A non-null response without a status error is cast to
 * UserCenterApi.AddContactsResponse, and the call counts as a success only if its result exists
 * and has a non-zero customer_id. On success, MyPhoneBookController$21$1 does the local work on
 * the background executor and reports true. A zero id, a missing result, an error status or a
 * transport failure reports false to the optional CallBack.
 */
package com.cyrotec.app.mass.user.controller;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.manager.YMTExecutors;
import com.cyrotec.app.mass.user.api.UserCenterApi;

import org.apache.http.Header;

public class MyPhoneBookController$21 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MyPhoneBookController controller;
    /**
     * Id given by the caller and read by the follow-up task; it is not taken from the response.
     */
    final long contactId;
    final MyPhoneBookController.CallBack callBack;

    MyPhoneBookController$21(MyPhoneBookController controller, long contactId, MyPhoneBookController.CallBack callBack) {
        this.controller = controller;
        this.contactId = contactId;
        this.callBack = callBack;
    }

    @Override
    public void completedResponse(IAPIRequest request, IAPIResponse response) {
        if (PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 7850, new Class[]{IAPIRequest.class, IAPIResponse.class}, Void.TYPE).isSupported)
            return;
        if ((response != null) && (!response.isStatusError())) {
            // The cast assumes an AddContactsResponse; any other response type throws
            // ClassCastException at this point.
            UserCenterApi.AddContactsResponse addContactsResponse = (UserCenterApi.AddContactsResponse) response;
            // A customer_id of 0 is handled like a missing result: false is reported and no task
            // is queued.
            if ((addContactsResponse != null) && (addContactsResponse.result != null) && (addContactsResponse.result.customer_id != 0L))
                YMTExecutors.getBackgroundExecutor().execute(new MyPhoneBookController$21$1(this, "MyPhoneBookController-addContact", addContactsResponse));
            else if (this.callBack != null)
                this.callBack.onResult(false);
        } else if (this.callBack != null) {
            this.callBack.onResult(false);
        }
    }

    @Override
    public void failedResponse(int statusCode, String content, Header[] headers) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(statusCode), content, headers}, this, changeQuickRedirect, false, 7851, new Class[]{Integer.TYPE, String.class, Header[].class}, Void.TYPE).isSupported)
            return;
        // The base class handling runs before the caller learns of the failure.
        super.failedResponse(statusCode, content, headers);
        if (this.callBack != null)
            this.callBack.onResult(false);
    }
}
