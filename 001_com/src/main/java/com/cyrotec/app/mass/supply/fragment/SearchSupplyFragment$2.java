/*
 * Handles the reply to a column supply word request. A successful reply with a result is inserted
 * into the fragment at supplyIndex, and a failure is ignored.
 */
package com.cyrotec.app.mass.supply.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.supply.api.SearchApi;

import org.apache.http.Header;

public class SearchSupplyFragment$2 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final SearchSupplyFragment fragment;

    SearchSupplyFragment$2(SearchSupplyFragment $outer) {
        this.fragment = $outer;
    }

    @Override
    public void completedResponse(IAPIRequest req, IAPIResponse resp) {
        // The unchecked cast expects a ColumnSupplyWordResponse and throws ClassCastException for
        // any other response type.
        handleColumnWordResponse(req, (SearchApi.ColumnSupplyWordResponse) resp);
    }

    public void handleColumnWordResponse(IAPIRequest request, SearchApi.ColumnSupplyWordResponse response) {
        if (PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 5640, new Class[]{IAPIRequest.class, SearchApi.ColumnSupplyWordResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        // Null responses, status errors and missing results are all skipped, so insertItem only
        // ever receives a non-null result.
        if (response != null && !response.isStatusError() && response.result != null) {
            // supplyIndex is read when the reply arrives, not when the request was sent, so a
            // change in between moves where the result is inserted.
            this.fragment.insertItem(response.result, this.fragment.supplyIndex);
        }
    }

    @Override
    public void failedResponse(int statusCode, String content, Header[] headers) {
    }
}
