/*
 * Handles a successful business-circle list response for the fragment. It records the captured
 * position as fragmentType, adds or removes the top-action header and the follow header on the
 * adapter, and passes publish_action to a hosting UserDynamicChannelActivity. It then hands the
 * list to handleListResponse, stores the unread comment count and posts two channel events. A null
 * or error-status response only clears the loading flag and stops the refresh spinner.
 */
package com.cyrotec.app.mass.user_auth.fragment;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.mass.user_auth.UserAuthPrefrences;
import com.cyrotec.app.mass.user_auth.activity.UserDynamicChannelActivity;
import com.cyrotec.app.mass.user_auth.api.UserInfoApi;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.rxbus.RxEvents;

import rx.functions.Action1;

public class DynamicNewDBCacheFragment$3 implements Action1<UserInfoApi.UserBusinessCircleListResponse> {
    public static ChangeQuickRedirect changeQuickRedirect;
    final DynamicNewDBCacheFragment fragment;
    final int val$position;
    final boolean val$isLoadMore;
    final boolean val$isFirstPage;
    final String val$channelTag;

    DynamicNewDBCacheFragment$3(DynamicNewDBCacheFragment dynamicNewDBCacheFragment, int i, boolean z, boolean z2, String str) {
        this.fragment = dynamicNewDBCacheFragment;
        this.val$position = i;
        this.val$isLoadMore = z;
        this.val$isFirstPage = z2;
        this.val$channelTag = str;
    }

    @Override
    public void call(UserInfoApi.UserBusinessCircleListResponse response) {
        // If PatchProxy reports the call as supported, the patched code has handled it and this
        // body is skipped.
        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 9979, new Class[]{UserInfoApi.UserBusinessCircleListResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        if (response != null && !response.isStatusError()) {
            this.fragment.fragmentType = this.val$position;
            // An empty top_action list removes the existing header only on a non-load-more
            // response, so paging never drops the header a first page added.
            if (ListUtil.isEmpty(response.top_action)) {//头部活动
                if (this.fragment.pendingView != null && !this.val$isLoadMore && this.fragment.adapter != null) {
                    this.fragment.adapter.removeHeaderView(this.fragment.pendingView);
                    this.fragment.pendingView = null;
                }
            } else {
                // The header is built only while pendingView is null, so repeated responses with
                // top actions keep one header instead of stacking new ones.
                if (response.top_action != null && this.fragment.pendingView == null && this.fragment.adapter != null && this.fragment.getContext() != null) {
                    View pendingView = DynamicNewDBCacheFragment.buildTopActionView(this.fragment, response.top_action);
                    this.fragment.pendingView = pendingView;
                    this.fragment.adapter.addHeaderView(this.fragment.pendingView);
                }
            }
            this.fragment.publishAction = response.publish_action;
            if ((this.fragment.getAttachActivity() instanceof UserDynamicChannelActivity) && ((UserDynamicChannelActivity) this.fragment.getAttachActivity()) != null) {
                ((UserDynamicChannelActivity) this.fragment.getAttachActivity()).updateFloatingButton(this.fragment.publishAction);
            }
            // The previous follow header is removed before a new one is built, so the adapter
            // holds at most one of them.
            if (response.follow_info != null && this.fragment.adapter != null) {
                if (this.fragment.footerView != null) {
                    this.fragment.adapter.removeHeaderView(this.fragment.footerView);
                }
                this.fragment.footerView = this.fragment.buildFollowView(response.follow_info);
                this.fragment.adapter.addHeaderView(this.fragment.footerView);
            }
            // A successful response always hides the empty view and shows the list, even before
            // the items are applied.
            this.fragment.emptyView.setVisibility(View.GONE);
            this.fragment.recyclerView.setVisibility(View.VISIBLE);
            this.fragment.handleListResponse(response, this.val$isLoadMore, this.val$isFirstPage);
            UserAuthPrefrences.getInstance().setUnreadCommentMsgNum(response.unread_comments_num);
            // The message bar is refreshed only for a non-load-more response, so later pages leave
            // it as it is.
            if (!this.val$isLoadMore && (this.fragment.getAttachActivity() instanceof UserDynamicChannelActivity) && ((UserDynamicChannelActivity)this.fragment.getAttachActivity()) != null) {
                ((UserDynamicChannelActivity)this.fragment.getAttachActivity()).updateNewMessageBar(true, response.unread_comments_num);
            }
            // Both events are posted with the same channel tag on every successful response,
            // whatever the load mode.
            RxEvents.getInstance().post("com.cyrotec.app.mass.ymt_main_REFRESH_CHANNEL_RED", this.val$channelTag);
            RxEvents.getInstance().post("com.cyrotec.app.mass.ymt_main_CANCEL_RED", this.val$channelTag);
        } else {
            // The error path leaves all headers and the list untouched.
            this.fragment.loading = false;
            this.fragment.refreshLayout.setRefreshing(false);
        }
    }
}
