/*
 * Receives the network result of the discovery list request that loadItems starts. For a response
 * without a status error, it replaces the fragment's items, reports ad exposures and schedules the
 * refresh event. A response with a status error changes nothing.
 */
package com.cyrotec.app.mass.phone_book.fragment;

import android.content.Intent;

import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.phone_book.api.FindApi;
import com.cyrotec.app.internet.api.APICallback;

class FindFragment$4 extends APICallback<FindApi.FindItemListResponse> {
    final FindFragment owner;

    FindFragment$4(FindFragment owner) {
        this.owner = owner;
    }

    public void completedResponse(IAPIRequest request, FindApi.FindItemListResponse apiResponse) {
        handleFetchedResponse(request, apiResponse);
    }

    public void handleFetchedResponse(IAPIRequest request, FindApi.FindItemListResponse response) {
        if (!response.isStatusError()) {
            this.owner.handleResponse(response);
            FindFragment.accessTrackAdExposure(this.owner, response);
            Intent intent = new Intent(FindFragment.REFRESH_RED_ACTION);
            // The delayed post needs the list view set up in initView; without it no refresh event
            // is sent. With it, the event fires 500 ms later.
            if (this.owner.listView != null) {
                this.owner.listView.postDelayed(new FindFragment$4$1(this), 500);
            }
        }
    }
}
