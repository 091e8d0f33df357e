/*
 * Handles the reply to a business-circle list request. On a good body, it shows the list notice
 * for page 0, replaces the QA header, passes the data to handleListData, stores the unread comment
 * count, and posts bus events. It then schedules DynamicListNewFragment$13$1 500 ms later to
 * recompute the visible range and start autoplay. On a null or error-status body, it clears
 * isLoading and stops the refresh spinner. A null response or a different request type changes
 * nothing.
 */
package com.cyrotec.app.mass.ymt_main.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.ymt_main.UserCenterConstants;
import com.cyrotec.app.mass.ymt_main.api.UserInfoApi;
import com.cyrotec.app.plugin.common.YmtPluginPrefrences;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class DynamicListNewFragment$13 implements IAPICallback<UserInfoApi.UserBusinessCircleListResponse> {
    public static ChangeQuickRedirect changeQuickRedirect;

    final DynamicListNewFragment fragment;
    /**
     * Passed through to showListNotice along with the list notice.
     */
    final String noticeSource;
    /**
     * Forwarded to handleListData; it also suppresses the unread-count event when true.
     */
    final boolean isFirstPage;
    /**
     * Only tab 0 posts the cancel-red event carrying redValue.
     */
    final int tabIndex;
    final String redValue;


    DynamicListNewFragment$13(DynamicListNewFragment fragment, String noticeSource, boolean isFirstPage, int tabIndex, String redValue) {
        this.fragment = fragment;
        this.noticeSource = noticeSource;
        this.isFirstPage = isFirstPage;
        this.tabIndex = tabIndex;
        this.redValue = redValue;
    }

    @Override
    public void completedResponse(IAPIRequest request, DataResponse response) {
        if (PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 14343, new Class[]{IAPIRequest.class, DataResponse.class}, Void.TYPE).isSupported) {
            return;
        }

        if (request instanceof UserInfoApi.UserBusinessCircleListRequest) {
            if (response != null) {
                UserInfoApi.UserBusinessCircleListResponse userBusinessCircleListResponse = ((UserInfoApi.UserBusinessCircleListResponse) response.responseData);
                if (userBusinessCircleListResponse != null && !userBusinessCircleListResponse.isStatusError()) {
                    try {
                        // This test uses the fragment's pageIndex, not isFirstPage, to decide
                        // whether to show the notice.
                        if (fragment.pageIndex == 0) {
                            fragment.showListNotice(userBusinessCircleListResponse.list_notice, noticeSource);
                        }
                        // The previous QA header is removed first, so a reload does not leave a
                        // duplicate header in the adapter.
                        if (fragment.headerQaView != null && fragment.adapter != null) {
                            fragment.adapter.removeHeader(fragment.headerQaView);
                        }
                        if (userBusinessCircleListResponse.qa_info != null) {
                            if (fragment.headerQaView != null) {
                                fragment.headerQaView = fragment.buildQaHeader(userBusinessCircleListResponse.qa_info);
                                if (fragment.adapter != null) {
                                    fragment.adapter.addHeaderView(fragment.headerQaView);
                                }
                            }
                        } else {
                            // Without qa_info the stored header reference is dropped, so the next
                            // response has nothing to remove.
                            fragment.headerQaView = null;
                        }
                    } catch (Exception e) {
                        // A failure in the notice or header steps is only logged; handleListData
                        // still runs.
                        LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/fragment/DynamicListNewFragment$13");
                    }
                    fragment.handleListData(userBusinessCircleListResponse, this.isFirstPage);

                    // The unread comment count is saved for every successful page.
                    YmtPluginPrefrences.getInstance().setUnreadCommentMsgNum(userBusinessCircleListResponse.unread_comments_num);

                    if(!isFirstPage){
                        RxEvents.getInstance().post(UserCenterConstants.actionSetUnreadNum, userBusinessCircleListResponse.unread_comments_num);
                    }

                    if (tabIndex == 0) {
                        RxEvents.getInstance().post("com.cyrotec.app.mass.ymt_main_CANCEL_RED", redValue);
                    }

                    if (fragment.recyclerView != null) {
                        // The delay gives the RecyclerView time to lay out the new items before
                        // the visible range is read.
                        fragment.recyclerView.postDelayed(new DynamicListNewFragment$13$1(this), 500);
                    }
                } else {
                    // Clearing isLoading lets the scroll listener request pages again after a
                    // failed load.
                    fragment.isLoading = false;
                    if (fragment.refreshLayout != null) {
                        fragment.refreshLayout.setRefreshing(false);
                    }
                }
            }
        }
    }

    /**
     * Intentionally empty; all handling happens in completedResponse.
     */
    @Override
    public void receivedResponse(IAPIRequest request, DataResponse response) {
    }
}
