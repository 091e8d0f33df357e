/*
 * Applies a business-circle list response from the API callback. An error status clears
 * pendingRefreshTip, loading and the spinner. A success first rebuilds the follow-info and QA
 * headers, then passes the data to handleListResponse and stores the unread-comment count. For
 * page 0 it also clears the red dots and shows the refresh tip if one was requested. The
 * fragment's header fields, loading and pendingRefreshTip are shared with
 * DynamicDBCacheFragment$3, which does similar work for the Rx path.
 */
package com.cyrotec.app.mass.user_auth.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.user_auth.UserAuthPrefrences;
import com.cyrotec.app.mass.user_auth.activity.UserDynamicChannelActivity;
import com.cyrotec.app.mass.user_auth.api.UserInfoApi;
import com.cyrotec.app.rxbus.RxEvents;

public class DynamicDBCacheFragment$9 implements IAPICallback<UserInfoApi.UserBusinessCircleListResponse> {
    public static ChangeQuickRedirect changeQuickRedirect;
    final DynamicDBCacheFragment fragment;
    final boolean refresh;
    final boolean cacheFlag;
    final int page;
    final String positionKey;

    /**
     * start is kept as page; the only test made on it is page == 0.
     */
    DynamicDBCacheFragment$9(DynamicDBCacheFragment fragment, boolean isRefresh, boolean memoryCacheFlag, int start, String position) {
        this.fragment = fragment;
        this.refresh = isRefresh;
        this.cacheFlag = memoryCacheFlag;
        this.page = start;
        this.positionKey = position;
    }

    @Override
    public void completedResponse(IAPIRequest request, DataResponse<UserInfoApi.UserBusinessCircleListResponse> response) {
        if (PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 9810, new Class[]{IAPIRequest.class, DataResponse.class}, void.class).isSupported) {
            return;
        }
        // A null DataResponse skips every branch, leaving loading, pendingRefreshTip and the
        // spinner as they were.
        if (request instanceof UserInfoApi.UserBusinessCircleListRequest) {
            if (response != null) {
                UserInfoApi.UserBusinessCircleListResponse userBusinessCircleListResponseDataResponse = response.responseData;
                // On error, no header or list data is changed.
                if (userBusinessCircleListResponseDataResponse == null || userBusinessCircleListResponseDataResponse.isStatusError()) {
                    fragment.pendingRefreshTip = false;
                    fragment.loading = false;
                    fragment.swipeRefreshLayout.setRefreshing(false);
                    return;
                }
                if (userBusinessCircleListResponseDataResponse.follow_info != null && fragment.getContext() != null) {
                    // The old follow header is removed before the new one is added, so only one
                    // copy stays attached.
                    if (fragment.listView.getHeaderViewsCount() > 0 && fragment.followHeaderView != null) {
                        fragment.listView.removeHeaderView(fragment.followHeaderView);
                    }
                    fragment.followHeaderView = fragment.buildFollowInfoView(userBusinessCircleListResponseDataResponse.follow_info);
                    fragment.listView.addHeaderView(fragment.followHeaderView);
                }
                // The QA header is always detached first, then rebuilt only when qa_info is
                // present; otherwise the field is nulled so later removals skip it.
                if (fragment.listView.getHeaderViewsCount() > 0 && fragment.qaHeaderView != null) {
                    fragment.listView.removeHeaderView(fragment.qaHeaderView);
                }
                if (userBusinessCircleListResponseDataResponse.qa_info != null) {
                    fragment.qaHeaderView = (fragment.buildQaInfoView(userBusinessCircleListResponseDataResponse.qa_info));
                    fragment.listView.addHeaderView(fragment.qaHeaderView);
                } else {
                    fragment.qaHeaderView = null;
                }
                // Headers are settled before the data is handled, with the refresh and cache flags
                // captured when the request was made.
                fragment.handleListResponse(response.responseData, refresh, cacheFlag);
                UserAuthPrefrences.getInstance().setUnreadCommentMsgNum(userBusinessCircleListResponseDataResponse.unread_comments_num);
                // The unread count above is saved for every success; the message bar shows it only
                // for non-refresh responses.
                if (!refresh) {
                    if (fragment.getAttachActivity() instanceof UserDynamicChannelActivity) {
                        if (fragment.getAttachActivity() != null) {
                            ((UserDynamicChannelActivity) fragment.getAttachActivity()).updateNewMessageBar(true, userBusinessCircleListResponseDataResponse.unread_comments_num);
                        }
                    }
                }

                /*如果是第一页，需要去掉红点*/
                if (page == 0) {
                    RxEvents.getInstance().post(DynamicDBCacheFragment.refreshChannelRedAction, positionKey);
                    RxEvents.getInstance().post("com.cyrotec.app.mass.ymt_main_CANCEL_RED", positionKey);
                }

                // The tip needs both the first page and a pending request. A refresh_count of 3
                // puts the count 3 into the found-items text; 0 or less uses the fixed rest
                // message.
                if (page == 0 && fragment.pendingRefreshTip) {
                    if (userBusinessCircleListResponseDataResponse.refresh_count > 0) {
                        fragment.refreshTipView.setText("为您找到" + userBusinessCircleListResponseDataResponse.refresh_count + "条新动态");
                    } else {
                        fragment.refreshTipView.setText("休息一下，稍后再刷吧。");
                    }
                    fragment.showRefreshTip();
                }
                // Cleared after every successful response for any page, so a tip requested for one
                // fetch cannot appear on a later one.
                fragment.pendingRefreshTip = false;
            }
        }

    }

    /**
     * Left empty: all handling happens in completedResponse.
     */
    @Override
    public void receivedResponse(IAPIRequest request, DataResponse<UserInfoApi.UserBusinessCircleListResponse> response) {

    }
}
