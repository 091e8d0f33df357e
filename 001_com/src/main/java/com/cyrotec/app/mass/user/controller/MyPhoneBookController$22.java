/*
 * Network callback for editing a contact. A non-null response without a status error is cast to
 * UserCenterApi.EditContactResponse. When it carries a non-null result, MyPhoneBookController$22$1
 * applies that result on the background executor and later reports true. A null result, an error
 * status or a transport failure reports false to the optional CallBack.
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

public class MyPhoneBookController$22 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MyPhoneBookController controller;
    /**
     * Optional; every path checks it for null before calling it.
     */
    final MyPhoneBookController.CallBack callBack;

    MyPhoneBookController$22(MyPhoneBookController controller, MyPhoneBookController.CallBack callBack) {
        this.controller = controller;
        this.callBack = callBack;
    }

    @Override
    public void completedResponse(IAPIRequest request, IAPIResponse response) {
        if (PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 7853, new Class[]{IAPIRequest.class, IAPIResponse.class}, Void.TYPE).isSupported)
            return;
        if ((response != null) && (!response.isStatusError())) {
            // The cast relies on the request producing an EditContactResponse; another type would
            // throw ClassCastException.
            UserCenterApi.EditContactResponse editContactResponse = (UserCenterApi.EditContactResponse) response;
            // Only a null result is rejected; unlike the add callbacks, no customer_id check is
            // made on it.
            if ((editContactResponse != null) && (editContactResponse.result != null))
                YMTExecutors.getBackgroundExecutor().execute(new MyPhoneBookController$22$1(this, "MyPhoneBookController-EditContactName", editContactResponse));
            else if (this.callBack != null)
                this.callBack.onResult(false);
        } else if (this.callBack != null) {
            this.callBack.onResult(false);
        }
    }

    @Override
    public void failedResponse(int statusCode, String content, Header[] headers) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(statusCode), content, headers}, this, changeQuickRedirect, false, 7854, new Class[]{Integer.TYPE, String.class, Header[].class}, Void.TYPE).isSupported)
            return;
        // The base class handles the failure first, then the caller is told false.
        super.failedResponse(statusCode, content, headers);
        if (this.callBack != null)
            this.callBack.onResult(false);
    }
}
