package com.cyrotec.app.mass.user_auth.fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.user_auth.api.UserInfoApi;
import com.cyrotec.app.mass.user_auth.apiEntity.BusinessCircleCommentEntity;
import com.cyrotec.app.plugin.common.entity.ScrollViewEntity;

import java.util.ArrayList;

/**
 * Callback for the comment-list request that turns each returned comment into a colored,
 * length-limited HTML tip line for the fragment's scrolling comment view. The captured append flag
 * decides whether the tips replace the current list or extend it. Each handled response advances
 * the fragment's load offset by one page size for the next request.
 */
public class MVPVideoFragment$5 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MVPVideoFragment fragment;
    final boolean append;

    MVPVideoFragment$5(MVPVideoFragment fragment, boolean append) {
        this.fragment=fragment;
        this.append=append;
    }

    @Override
    public void completedResponse(com.cyrotec.app.internet.api.IAPIRequest iAPIRequest, com.cyrotec.app.internet.api.IAPIResponse iAPIResponse) {
        onDynamicListResponse(iAPIRequest, (UserInfoApi.BusinessCircleDynamicListResponse) iAPIResponse);
    }

    public void onDynamicListResponse(IAPIRequest request, UserInfoApi.BusinessCircleDynamicListResponse response) {
        if (PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 10240, new Class[]{IAPIRequest.class, UserInfoApi.BusinessCircleDynamicListResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        if ((request instanceof UserInfoApi.BusinessCirlceDynamicListRequest) && response != null) {
            ArrayList<ScrollViewEntity> tips = new ArrayList<>();
            // A non-null but empty result means no more comments, so load-more is cancelled; a
            // null result does not cancel it.
            if (!(response.getResult() == null || response.getResult().size() > 0)) {
                this.fragment.commentScroll.canncelLoadReadMore();
            }
            if (response.getResult() != null) {
                for (BusinessCircleCommentEntity item : response.getResult()) {
                    ScrollViewEntity scrollViewEntity = new ScrollViewEntity();
                    String name = item.from_customer_name != null ? item.from_customer_name : "";
                    String content = item.content != null ? item.content : "";
                    // Names over 6 characters become their first 6 plus "...", so a shown name is
                    // at most 9 characters long.
                    if (item.from_customer_name != null && item.from_customer_name.length() > 6) {
                        name = item.from_customer_name.substring(0, 6) + "...";
                    }
                    // Content gets what is left of a 15-character budget: a 10-character name
                    // shown as "ABCDEF..." (9) leaves 6 characters of content; since names are at
                    // most 9, the budget never goes negative.
                    if (item.content != null && item.content.length() > 15 - name.length()) {
                        content = item.content.substring(0, 15 - name.length()) + "...";
                    }
                    scrollViewEntity.tip = "<font color='" + item.color + "'>" + name + "</font> " + content;
                    tips.add(scrollViewEntity);
                }
            }
            if (!this.append) {
                this.fragment.commentScroll.setTipList(tips);
            } else {
                this.fragment.commentScroll.updateList(tips);
            }
            // The offset grows by pageSize even when fewer items came back.
            this.fragment.loadOffset += this.fragment.pageSize;
        }
    }
}
