/*
 * Loads a topic's paged content through a callback-based API and pushes the accumulated items to
 * the view. A refresh resets offset and rebuilds the list from pinned entries, an experts block
 * and the first page. A load-more appends the next page and is skipped once hasMore is false.
 * offset counts the list entries received so far and is sent as the next request's start. A
 * progress dialog opens before each request and is dismissed on success or failure when a view is
 * attached.
 */
package com.cyrotec.app.mass.farming.presenter;

import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.farming.FarmingApp;
import com.cyrotec.app.mass.farming.api.FarmingApi;
import com.cyrotec.app.mass.farming.viewItem.FarmTopicExpersViewItem;
import com.cyrotec.app.mass.farming.viewItem.FarmingListViewItem;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.mass.pluginConnector.APICallback;
import com.cyrotec.app.plugin.common.interfaces.IYmtBaseView;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.viewItem.SpaceItem;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class FarmingTopicPresenter {
    /**
     * Page length for topic requests; a load-more page shorter than this ends paging.
     */
    private static final int PAGE_SIZE = 20;
    IView view;
    private long topicId;
    ArrayList items = new ArrayList();
    int offset = 0;
    /**
     * Starts false, so a load-more before any refresh does nothing.
     */
    boolean hasMore;

    public interface IView extends IYmtBaseView {
        void onRefresh(List items);
    }

    public FarmingTopicPresenter(IView v, long id) {
        view = v;
        topicId = id;
    }

    public void loadTopics(final boolean refresh) {
        if (!refresh && !hasMore) {//上啦加载更多
            return;
        }
        if (refresh) {//下拉刷新
            // A refresh restarts from the first entry and re-enables load-more.
            offset = 0;
            hasMore = true;
        }
        DialogHelper.showProgressDialog(FarmingApp.getApp().getCurrentActivity());
        API.fetch(new FarmingApi.FarmingTopicRequest(topicId, PAGE_SIZE, offset), new APICallback<FarmingApi.FarmingTopicResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, FarmingApi.FarmingTopicResponse response) {
                handleTopicResponse(request, response);
            }

            public void handleTopicResponse(IAPIRequest request, FarmingApi.FarmingTopicResponse response) {
                if (view != null) {
                    view.dismissProgressDialog();
                }
                // Error responses stop here after the dialog is dismissed, leaving items, offset
                // and hasMore unchanged.
                if (response.isStatusError()) {
                    return;
                }
                if (refresh) {//下拉刷新
                    items.clear();
                    if (response.top != null) {
                        for (FarmingListViewItem top : response.top) {
                            // Pinned entries are flagged before insertion; each present group
                            // (pinned, experts) is followed by a SpaceItem.
                            top.isTop = true;
                        }
                        items.addAll(response.top);
                        items.add(new SpaceItem());
                    }
                    if (response.farming_expert != null) {
                        FarmTopicExpersViewItem expersViewItem = new FarmTopicExpersViewItem();
                        expersViewItem.experts = response.farming_expert;
                        items.add(expersViewItem);
                        items.add(new SpaceItem());
                    }
                    // Only regular list entries count toward offset, not pinned or expert items;
                    // e.g. 20 entries make the next request start at 20.
                    offset += (response.list == null ? 0 : response.list.size());
                    if (response.list != null) {
                        items.addAll(response.list);
                    }
                    if (view != null) {
                        view.onRefresh(items);
                    }
                } else {//上啦加载更多
                    // A null or short page, e.g. 12 of 20, clears hasMore so later load-more calls
                    // return early.
                    if (response.list == null || response.list.size() < PAGE_SIZE) {
                        hasMore = false;
                    }
                    offset += (response.list == null ? 0 : response.list.size());
                    if (response.list != null) {
                        items.addAll(response.list);
                    }
                    if (view != null) {
                        view.onRefresh(items);
                    }
                }
            }

            @Override
            public void failedResponse(int statusCode, String content, Header[] headers) {
                // Runs the base failure handling first, then reports the failure; items and offset
                // stay as they were.
                super.failedResponse(statusCode, content, headers);
                if (view != null) {
                    view.showUserMsg("服务暂不可用");
                    view.dismissProgressDialog();
                }
            }
        });
    }

    public void detachView() {
        view = null;
    }
}
