/*
 * Network callback for deleting one contact on the server. A non-null response without a status
 * error hands the local clean-up to MyPhoneBookController$18$1 on the background executor, and
 * that task reports true later. A null response, an error status or a transport failure reports
 * false right away. The CallBack is optional and is skipped when null.
 */
package com.cyrotec.app.mass.user.controller;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.manager.YMTExecutors;

import org.apache.http.Header;

public class MyPhoneBookController$18 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MyPhoneBookController controller;
    final MyPhoneBookController.CallBack callBack;
    /**
     * Id of the contact being deleted; the follow-up task reads it from this field.
     */
    final long contactId;

    MyPhoneBookController$18(MyPhoneBookController controller, MyPhoneBookController.CallBack callBack, long contactId) {
        this.controller = controller;
        this.callBack = callBack;
        this.contactId = contactId;
    }

    @Override
    public void completedResponse(IAPIRequest request, IAPIResponse response) {
        if (PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 7840, new Class[]{IAPIRequest.class, IAPIResponse.class}, Void.TYPE).isSupported)
            return;
        if ((response != null) && (!response.isStatusError())) {
            // The CallBack is not called here; the scheduled task calls it when the local clean-up
            // is done.
            YMTExecutors.getBackgroundExecutor().execute(new MyPhoneBookController$18$1(this, "MyPhoneBookController-delContact"));
        } else if (this.callBack != null) {
            this.callBack.onResult(false);
        }
    }

    @Override
    public void failedResponse(int statusCode, String content, Header[] headers) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(statusCode), content, headers}, this, changeQuickRedirect, false, 7841, new Class[]{int.class, String.class, Header[].class}, Void.TYPE).isSupported)
            return;
        // The base class handles the failure first, then the caller is told false.
        super.failedResponse(statusCode, content, headers);
        if (this.callBack != null)
            this.callBack.onResult(false);
    }
}
