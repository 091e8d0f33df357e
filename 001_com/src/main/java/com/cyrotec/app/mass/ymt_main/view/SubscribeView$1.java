/*
 * Receives the live-status API reply for a SubscribeView and pushes the returned status into that
 * view's picture adapter. completedResponse casts the generic response to the live-watch type and
 * hands it to onLiveStatusResponse, while failedResponse does nothing, so a failed request leaves
 * the current status unchanged.
 */
package com.cyrotec.app.mass.ymt_main.view;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.ymt_main.api.MainPageApi;

import org.apache.http.Header;

public class SubscribeView$1 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final SubscribeView view;

    SubscribeView$1(SubscribeView subscribeView) {
        view = subscribeView;
    }

    @Override
    public void failedResponse(int responseCode, String msg, Header[] headers) {
    }

    @Override
    public void completedResponse(IAPIRequest iapiRequest, IAPIResponse liveStartWatchResponse) {
        onLiveStatusResponse(iapiRequest, (MainPageApi.LiveStartWatchResponse) liveStartWatchResponse);
    }

    public void onLiveStatusResponse(IAPIRequest iAPIRequest, MainPageApi.LiveStartWatchResponse response) {
        // When the patch proxy reports the call as supported, the rest of the body is skipped.
        if (PatchProxy.proxy(new Object[]{iAPIRequest, response}, this, changeQuickRedirect, false, 16658, new Class[]{IAPIRequest.class, MainPageApi.LiveStartWatchResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        // The status is applied only when the entity's title_type is 1 and the adapter, entity,
        // response and response data are all non-null; otherwise the reply is dropped.
        if (view.pictureAdapter == null || view.entity == null || view.entity.title_type != 1 || response == null || response.data == null) {
            return;
        }
        view.pictureAdapter.updateLiveStatus(response.data.status);
    }
}
