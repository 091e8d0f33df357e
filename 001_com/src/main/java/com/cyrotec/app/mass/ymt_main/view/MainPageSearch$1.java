/*
 * Handles the hot-search reply for the search bar. A successful, non-empty result is shuffled,
 * stored on the search view and fed to a text-switcher animation that cycles through the
 * suggestions. An error status, an empty result or a failed request shows a fixed placeholder hint
 * instead. The callback writes directly into the view's suggestList, currentSuggest, textSwitcher
 * and switcherAnimation fields, so both share that state. The animation is built once on the first
 * good reply; later replies only swap its texts and restart it.
 */
package com.cyrotec.app.mass.ymt_main.view;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.plugin.common.api.SearchApi;
import com.cyrotec.app.plugin.common.entity.SearchSuggestEntity;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.TextSwitcherAnimation;

import java.util.Collections;

import org.apache.http.Header;

public class MainPageSearch$1 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MainPageSearch searchView;

    MainPageSearch$1(MainPageSearch search) {
        this.searchView = search;
    }

    @Override
    public void completedResponse(IAPIRequest request, IAPIResponse response) {
        // The generic response is cast to the hot-search type, so any other response type would
        // throw ClassCastException here.
        this.handleHotSearchResponse(request, (SearchApi.HotSearchResponse) response);
    }

    public void handleHotSearchResponse(IAPIRequest request, SearchApi.HotSearchResponse response) {
        if (PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 16129, new Class[]{IAPIRequest.class, SearchApi.HotSearchResponse.class}, Void.TYPE).isSupported) {
            return;
        }

        if(!response.isStatusError() && !ListUtil.isEmpty(response.getResult())) {
            this.searchView.suggestList = response.getResult();
            if(this.searchView.suggestList != null && this.searchView.suggestList.size() > 0) {
                // Shuffling in place reorders the list the view keeps, so each load cycles the
                // suggestions in a new random order.
                Collections.shuffle(this.searchView.suggestList);
                SearchSuggestEntity suggestEntity = this.searchView.suggestList.get(0);
                if(suggestEntity != null) {
                    // Set only while empty, so a later reply does not replace a suggestion the
                    // view already holds.
                    if(this.searchView.currentSuggest == null) {
                        this.searchView.currentSuggest = suggestEntity;
                    }

                    if(this.searchView.textSwitcher != null) {
                        // Reusing an existing animation avoids running two animations on one
                        // switcher; the view is registered as the next-callback on either path.
                        if(this.searchView.switcherAnimation == null) {
                            this.searchView.switcherAnimation = new TextSwitcherAnimation(this.searchView.textSwitcher, this.searchView.suggestList);
                            this.searchView.switcherAnimation.setNextCallBack(this.searchView);
                            this.searchView.switcherAnimation.create();
                        } else {
                            this.searchView.switcherAnimation.setTexts(this.searchView.suggestList);
                            this.searchView.switcherAnimation.setNextCallBack(this.searchView);
                            this.searchView.switcherAnimation.start();
                        }
                    }
                }
            }
        } else if(this.searchView.textSwitcher != null) {
            // Reached on an error status or an empty result, so the bar shows the fixed hint
            // rather than stale or missing suggestions.
            this.searchView.textSwitcher.setText("搜索你想要的农产品");
        }
    }

    @Override
    public void failedResponse(int errno, String error, Header[] headers) {
        if (PatchProxy.proxy(new Object[]{new Integer(errno), error, headers}, this, changeQuickRedirect, false, 16130, new Class[]{Integer.TYPE, String.class, Header[].class}, Void.TYPE).isSupported) {
            return;
        }
        // The base failure handling runs first, then the same fixed hint used for empty results is
        // shown.
        super.failedResponse(errno, error, headers);
        if(this.searchView.textSwitcher != null) {
            this.searchView.textSwitcher.setText("搜索你想要的农产品");
        }
    }
}
