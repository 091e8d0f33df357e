/*
 * Receives the supply-search suggestion response for one keyword and decides what the activity
 * shows. An error, an empty result or an empty current query makes it fall back to the default
 * panel. Otherwise it hides the hot-word panel, the history panel and the history header, shows
 * the suggestion list, and stores the keyword as lastFetchedQuery. The adapter is created and
 * wired to the click handler on first use, then only refreshed. A network failure also falls back
 * to the default panel.
 */
package com.cyrotec.app.mass.search.activity;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.search.adapter.SearchSuggestAdapterV2;
import com.cyrotec.app.mass.search.api.SearchApi;
import com.cyrotec.app.plugin.common.util.ListUtil;

import org.apache.http.Header;

public class CommonSearchActivity$4 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final CommonSearchActivity activity;
    final String keyword;

    CommonSearchActivity$4(CommonSearchActivity commonSearchActivity, String str) {
        this.activity = commonSearchActivity;
        this.keyword = str;
    }

    @Override
    public void completedResponse(IAPIRequest request, IAPIResponse response) {
        // The cast expects the request to produce a SearchSupplyWihtStrResponse. Any other
        // response type throws ClassCastException here.
        handleSearchSupplyResponse(request, (SearchApi.SearchSupplyWihtStrResponse) response);
    }

    public void handleSearchSupplyResponse(IAPIRequest request, SearchApi.SearchSupplyWihtStrResponse response) {
        if (PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 4977, new Class[]{IAPIRequest.class, SearchApi.SearchSupplyWihtStrResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        if (response.isStatusError()) {
            this.activity.showDefaultPanel();
        } else if (ListUtil.isEmpty(response.getResult()) || TextUtils.isEmpty(this.activity.query)) {
            this.activity.showDefaultPanel();
        } else {
            // 8 is View.GONE and 0 is View.VISIBLE.
            this.activity.hotWordsPanel.setVisibility(8);
            this.activity.historyPanel.setVisibility(8);
            this.activity.historyHeader.setVisibility(8);
            this.activity.suggestListView.setVisibility(0);
            if (response.getResult() != null) {
                this.activity.lastFetchedQuery = this.keyword;
                // The first successful response creates the adapter and attaches the click
                // listener once. The early return skips the setList and notify step, which a fresh
                // adapter does not need.
                if (this.activity.suggestAdapter == null) {
                    this.activity.suggestAdapter = new SearchSuggestAdapterV2(response.getResult(), this.activity);
                    this.activity.suggestAdapter.setOnItemClickListener(new CommonSearchActivity$4$1(this));
                    this.activity.suggestListView.setAdapter(this.activity.suggestAdapter);
                    return;
                }
                // Later responses reuse the same adapter, swap its list and notify the ListView to
                // redraw.
                this.activity.suggestAdapter.setList(response.getResult());
                this.activity.suggestAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void failedResponse(int statusCode, String msg, Header[] headers) {
        if (PatchProxy.proxy(new Object[]{new Integer(statusCode), msg, headers}, this, changeQuickRedirect, false, 4978, new Class[]{Integer.TYPE, String.class, Header[].class}, Void.TYPE).isSupported) {
            return;
        }
        super.failedResponse(statusCode, msg, headers);
        this.activity.showDefaultPanel();
    }
}
