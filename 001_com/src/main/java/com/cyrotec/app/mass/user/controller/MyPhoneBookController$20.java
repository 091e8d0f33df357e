/*
 * Network callback for adding contacts in one batch. A non-null response without a status error is
 * cast to UserCenterApi.AddBatchContactsResponse and accepted only when its result list is
 * non-empty. MyPhoneBookController$20$1 then applies it on the background executor and reports
 * true. A missing or empty list, an error status or a transport failure reports false to the
 * CallBack when one is set. No contact id is held here, because the ids come back in the response.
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

public class MyPhoneBookController$20 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MyPhoneBookController controller;
    /**
     * Optional; each path checks it for null before calling it.
     */
    final MyPhoneBookController.CallBack callBack;

    MyPhoneBookController$20(MyPhoneBookController controller, MyPhoneBookController.CallBack callBack) {
        this.controller = controller;
        this.callBack = callBack;
    }

    @Override
    public void completedResponse(IAPIRequest request, IAPIResponse response) {
        if (PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 7847, new Class[]{IAPIRequest.class, IAPIResponse.class}, Void.TYPE).isSupported)
            return;
        if ((response != null) && (!response.isStatusError())) {
            // The cast relies on the request producing this response type; any other type throws
            // ClassCastException.
            UserCenterApi.AddBatchContactsResponse addBatchContactsResponse = (UserCenterApi.AddBatchContactsResponse) response;
            // An empty list counts as failure, so a reply with zero contacts reports false even
            // though it carried no error status.
            if ((addBatchContactsResponse != null) && (addBatchContactsResponse.result != null) && (addBatchContactsResponse.result.size() > 0))
                YMTExecutors.getBackgroundExecutor().execute(new MyPhoneBookController$20$1(this, "MyPhoneBookController-batchAddContact", addBatchContactsResponse));
            else if (this.callBack != null)
                this.callBack.onResult(false);
        } else if (this.callBack != null) {
            this.callBack.onResult(false);
        }
    }

    @Override
    public void failedResponse(int statusCode, String content, Header[] headers) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(statusCode), content, headers}, this, changeQuickRedirect, false, 7848, new Class[]{Integer.TYPE, String.class, Header[].class}, Void.TYPE).isSupported)
            return;
        // The base class handles the failure first, then the caller receives false.
        super.failedResponse(statusCode, content, headers);
        if (this.callBack != null)
            this.callBack.onResult(false);
    }
}
