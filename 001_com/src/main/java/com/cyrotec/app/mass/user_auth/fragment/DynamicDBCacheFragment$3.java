/*
 * Applies a business-circle list response delivered through an Rx Action1. An error releases
 * loading and the spinner. A success records the page and adjusts the top-action and follow-info
 * headers. It also publishes the floating-button config, passes the data to handleListResponse,
 * and stores the unread-comment count. Red-dot clear events are posted on every successful
 * response, unlike DynamicDBCacheFragment$9, which posts them only for page 0.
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

public class DynamicDBCacheFragment$3 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    final DynamicDBCacheFragment fragment;
    final int position;
    final boolean isRefresh;
    final boolean needCache;
    final String positionKey;

    DynamicDBCacheFragment$3(DynamicDBCacheFragment fragment, int position, boolean refresh, boolean cacheFlag, String positionKey) {
        this.fragment = fragment;
        this.position = position;
        this.isRefresh = refresh;
        this.needCache = cacheFlag;
        this.positionKey = positionKey;
    }

    @Override
    public void call(Object object) {
        onResponse((UserInfoApi.UserBusinessCircleListResponse) object);
    }

    public void onResponse(UserInfoApi.UserBusinessCircleListResponse response) {
        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 9804, new Class[]{UserInfoApi.UserBusinessCircleListResponse.class}, void.class).isSupported) {
            return;
        }
        // On failure, pageCount and all headers stay as they were.
        if (response == null || response.isStatusError()) {
            fragment.loading = false;
            fragment.swipeRefreshLayout.setRefreshing(false);
            return;
        }
        // pageCount is moved to this response's position only after the error check has passed.
        fragment.pageCount = position;
        // 处理顶部入口
        if (!ListUtil.isEmpty(response.top_action)) {
            // A top-action header is built once, while none exists and the fragment is attached;
            // later non-empty responses keep the existing header instead of rebuilding it.
            if (fragment.topActionView == null && fragment.getContext() != null) {
                if (response.top_action != null) {
                    View view = DynamicDBCacheFragment.buildTopActionViewFor(fragment, response.top_action);
                    fragment.topActionView = view;
                    fragment.listView.addHeaderView(fragment.topActionView);
                }
            }
        } else {
            // An empty top_action removes the header only for non-refresh responses; a refresh
            // keeps the current header.
            if (fragment.topActionView != null && !isRefresh) {
                fragment.listView.removeHeaderView(fragment.topActionView);
                fragment.topActionView = null;

            }
        }

        //发布动态按钮配置
        fragment.publishAction = response.publish_action;
        // publishAction is stored above whatever the host is, possibly null; only
        // UserDynamicChannelActivity is told about it.
        if (fragment.getAttachActivity() instanceof UserDynamicChannelActivity) {
            if (fragment.getAttachActivity() != null) {
                ((UserDynamicChannelActivity) fragment.getAttachActivity()).updateFloatingButton(fragment.publishAction);
            }
        }

        //增加推荐关注
        if (response.follow_info != null && fragment.getContext() != null) {
            // The old follow header is removed before the new one is added, so at most one copy
            // stays attached; the new one goes to the end of the header list.
            if (fragment.listView.getHeaderViewsCount() > 0 && fragment.followHeaderView != null) {
                fragment.listView.removeHeaderView(fragment.followHeaderView);
            }
            fragment.followHeaderView = fragment.buildFollowInfoView(response.follow_info);
            fragment.listView.addHeaderView(fragment.followHeaderView);
        }
        // Headers are settled before the list data is handled.
        fragment.handleListResponse(response, isRefresh, needCache);
        // The unread count is saved on every success; the message bar shows it only for
        // non-refresh responses.
        UserAuthPrefrences.getInstance().setUnreadCommentMsgNum(response.unread_comments_num);
        if (!isRefresh) {
            if (fragment.getAttachActivity() instanceof UserDynamicChannelActivity) {
                if (fragment.getAttachActivity() != null) {
                    ((UserDynamicChannelActivity) fragment.getAttachActivity()).updateNewMessageBar(true, response.unread_comments_num);
                }
            }
        }

        // 取消红点
        RxEvents.getInstance().post(DynamicDBCacheFragment.refreshChannelRedAction, positionKey);
        // Both red-dot events carry the same positionKey.
        RxEvents.getInstance().post("com.cyrotec.app.mass.ymt_main_CANCEL_RED", positionKey);
    }
}
