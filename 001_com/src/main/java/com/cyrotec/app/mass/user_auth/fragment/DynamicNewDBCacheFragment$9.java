/*
 * API callback for the business-circle list request. completedResponse checks the request type and
 * unwraps responseData. It rebuilds the follow and QA headers, passes the list to
 * handleListResponse and stores the unread count. For loadType 0 it posts channel events and, when
 * the fragment set fromRefresh, shows the refresh tip. fromRefresh is cleared on both success and
 * error-status responses.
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

public class DynamicNewDBCacheFragment$9 implements IAPICallback<UserInfoApi.UserBusinessCircleListResponse> {
    public static ChangeQuickRedirect changeQuickRedirect;
    final DynamicNewDBCacheFragment fragment;
    final boolean val$isRefresh;
    final boolean val$isFirstLoad;
    final int val$loadType;
    final String val$channelTag;

    DynamicNewDBCacheFragment$9(DynamicNewDBCacheFragment dynamicNewDBCacheFragment, boolean z, boolean z2, int i, String str) {
        this.fragment = dynamicNewDBCacheFragment;
        this.val$isRefresh = z;
        this.val$isFirstLoad = z2;
        this.val$loadType = i;
        this.val$channelTag = str;
    }

    /**
     * Nothing is done here; all handling happens in completedResponse.
     */
    @Override
    public void receivedResponse(IAPIRequest iAPIRequest, DataResponse dataResponse) {
    }

    @Override
    public void completedResponse(IAPIRequest iAPIRequest, DataResponse dataResponse) {
        // A supported PatchProxy call means the patched code ran instead of this body.
        if (PatchProxy.proxy(new Object[]{iAPIRequest, dataResponse}, this, changeQuickRedirect, false, 9985, new Class[]{IAPIRequest.class, DataResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        // Any other request type or a null DataResponse returns without touching the fragment's
        // state.
        if (iAPIRequest instanceof UserInfoApi.UserBusinessCircleListRequest && dataResponse != null) {
            // responseData is cast without a check, so a matching request must carry this response
            // type.
            UserInfoApi.UserBusinessCircleListResponse userBusinessCircleListResponse = (UserInfoApi.UserBusinessCircleListResponse) dataResponse.responseData;
            if (userBusinessCircleListResponse != null && !userBusinessCircleListResponse.isStatusError()) {
                // The old follow header is removed before the new one is added, so only one follow
                // header remains.
                if (userBusinessCircleListResponse.follow_info != null && this.fragment.adapter != null) {
                    if (this.fragment.footerView != null) {
                        this.fragment.adapter.removeHeaderView(this.fragment.footerView);
                    }
                    this.fragment.footerView = this.fragment.buildFollowView(userBusinessCircleListResponse.follow_info);
                    this.fragment.adapter.addHeaderView(this.fragment.footerView);
                }
                // The QA header is always removed first and then rebuilt from qa_info. A response
                // without qa_info leaves placeholderView null and shows no QA header.
                if (this.fragment.placeholderView != null && this.fragment.adapter != null) {
                    this.fragment.adapter.removeHeaderView(this.fragment.placeholderView);
                }
                if (userBusinessCircleListResponse.qa_info == null || this.fragment.adapter == null) {
                    this.fragment.placeholderView = null;
                } else {
                    this.fragment.placeholderView = this.fragment.buildQaView(userBusinessCircleListResponse.qa_info);
                    this.fragment.adapter.addHeaderView(this.fragment.placeholderView);
                }
                // isRefresh fills handleListResponse's second argument, the same slot the Rx path
                // fills with its load-more flag.
                this.fragment.handleListResponse(userBusinessCircleListResponse, this.val$isRefresh, this.val$isFirstLoad);
                UserAuthPrefrences.getInstance().setUnreadCommentMsgNum(userBusinessCircleListResponse.unread_comments_num);
                //更新动态房间消息信息
                if (!this.val$isRefresh && (this.fragment.getAttachActivity() instanceof UserDynamicChannelActivity) && this.fragment.getAttachActivity() != null) {
                    ((UserDynamicChannelActivity)this.fragment.getAttachActivity()).updateNewMessageBar(true, userBusinessCircleListResponse.unread_comments_num);
                }
                // Channel events are posted only for loadType 0; other load types skip them.
                if (this.val$loadType == 0) {
                    RxEvents.getInstance().post("com.cyrotec.app.mass.ymt_main_REFRESH_CHANNEL_RED", this.val$channelTag);
                    RxEvents.getInstance().post("com.cyrotec.app.mass.ymt_main_CANCEL_RED", this.val$channelTag);
                }

                // 更新刷新提示
                if (this.val$loadType == 0 && this.fragment.fromRefresh) {
                    // The count is placed into the tip text, so refresh_count 3 reports 3 new
                    // items. Zero or a negative count sets the other message.
                    if (userBusinessCircleListResponse.refresh_count > 0) {
                        this.fragment.refreshTipView.setText("为您找到" + userBusinessCircleListResponse.refresh_count + "条新动态");
                    } else {
                        this.fragment.refreshTipView.setText("休息一下，稍后再刷吧。");
                    }
                    this.fragment.showRefreshTip();
                }
                // Clearing the flag here keeps a later response from showing the tip unless
                // fromRefresh is set again.
                this.fragment.fromRefresh = false;
            } else {
                // An error-status response also clears fromRefresh and loading and stops the
                // spinner, without changing the headers or the list.
                this.fragment.fromRefresh = false;
                this.fragment.loading = false;
                this.fragment.refreshLayout.setRefreshing(false);
            }
        }
    }


}
