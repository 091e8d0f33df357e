/*
 * Fills the activity's hotSearchBlock from a hot-search response. The data is applied only when no
 * patch handled the call, the status is not an error and the result is non-null; otherwise nothing
 * changes. Failures go only to the base callback, with no view update.
 */
package com.cyrotec.app.mass.search.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.search.api.SearchApi;

import org.apache.http.Header;

public class CommonSearchActivity$8 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final CommonSearchActivity activity;

    CommonSearchActivity$8(CommonSearchActivity commonSearchActivity) {
        this.activity = commonSearchActivity;
    }

    @Override
    public void completedResponse(IAPIRequest request, IAPIResponse response) {
        handleHotSearchResponse(request, (SearchApi.HotSearchResponse) response);
    }

    public void handleHotSearchResponse(IAPIRequest request, SearchApi.HotSearchResponse response) {
        // The patch check is folded into one condition that short-circuits left to right. The
        // status and result are read only when no patch took the call, which has the same effect
        // as the early return used in the other handlers.
        if (!PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 4987, new Class[]{IAPIRequest.class, SearchApi.HotSearchResponse.class}, Void.TYPE).isSupported && !response.isStatusError() && response.result != null) {
            this.activity.hotSearchBlock.initViewByData(response.result);
        }
    }

    @Override
    public void failedResponse(int statusCode, String msg, Header[] headers) {
        if (PatchProxy.proxy(new Object[]{new Integer(statusCode), msg, headers}, this, changeQuickRedirect, false, 4988, new Class[]{Integer.TYPE, String.class, Header[].class}, Void.TYPE).isSupported) {
            return;
        }
        super.failedResponse(statusCode, msg, headers);
    }
}
