/*
 * Handles the hot-search response for a MainVerticalSearch view and fills its rotating search
 * hint. On success with a non-empty result list, the list is shuffled and stored in the view's
 * suggestions field. The first entry becomes currentSuggest if none is set yet, and the view's
 * TextSwitcherAnimation is created or given the new list. On an error status, an empty list or a
 * failed request, the switcher shows a fixed prompt instead. Everything written here lives on the
 * view, so it is shared with any other code that reads suggestions or currentSuggest.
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

public class MainVerticalSearch$1 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MainVerticalSearch searchView;

    MainVerticalSearch$1(MainVerticalSearch searchView) {
        this.searchView = searchView;
    }

    @Override
    public void completedResponse(IAPIRequest request, IAPIResponse response) {
        // The cast assumes the request was built for the hot-search API. Any other response type
        // would throw ClassCastException here.
        handleResponse(request, (SearchApi.HotSearchResponse) response);
    }

    public void handleResponse(IAPIRequest request, SearchApi.HotSearchResponse response) {
        // When a Robust patch is installed for this method, the proxy reports isSupported and the
        // original body below is skipped.
        if (!PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 16384, new Class[]{IAPIRequest.class, SearchApi.HotSearchResponse.class}, Void.TYPE).isSupported) {
            if (response.isStatusError() || ListUtil.isEmpty(response.getResult())) {
                if (null != this.searchView.textSwitcher) {
                    this.searchView.textSwitcher.setText("搜索你想要的农产品");
                }
            } else {
                this.searchView.suggestions = response.getResult();
                if (null != this.searchView.suggestions && this.searchView.suggestions.size() > 0) {
                    // The shuffle reorders the same list the view keeps, so each successful
                    // response starts the rotation at a random suggestion, and get(0) picks that
                    // one.
                    Collections.shuffle(this.searchView.suggestions);
                    SearchSuggestEntity entity = (SearchSuggestEntity) this.searchView.suggestions.get(0);
                    if (null != entity) {
                        // An existing currentSuggest is kept, so a later refresh does not replace
                        // the suggestion already chosen.
                        if (this.searchView.currentSuggest == null) {
                            this.searchView.currentSuggest = entity;
                        }
                        if (null != this.searchView.textSwitcher) {
                            // The animation is built only once. Later responses only swap its
                            // texts and restart it, so a second animation never drives the same
                            // switcher.
                            if (null == this.searchView.switcherAnimation) {
                                this.searchView.switcherAnimation = new TextSwitcherAnimation(this.searchView.textSwitcher, this.searchView.suggestions);
                                this.searchView.switcherAnimation.create();
                            } else {
                                this.searchView.switcherAnimation.setTexts(this.searchView.suggestions);
                                this.searchView.switcherAnimation.start();
                            }
                            // This runs on both branches and registers the view as the animation's
                            // next callback.
                            this.searchView.switcherAnimation.setNextCallBack(this.searchView);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void failedResponse(int statusCode, String msg, Header[] headers) {
        if (!PatchProxy.proxy(new Object[]{new Integer(statusCode), msg, headers}, this, changeQuickRedirect, false, 16385, new Class[]{Integer.TYPE, String.class, Header[].class}, Void.TYPE).isSupported) {
            // The base class's failure handling runs first, then the fixed prompt replaces the
            // hint.
            super.failedResponse(statusCode, msg, headers);
            if (null != this.searchView.textSwitcher) {
                this.searchView.textSwitcher.setText("搜索你想要的农产品");
            }
        }
    }
}
