/*
 * API callback for the dynamic channel list request. It holds the activity and a Boolean flag
 * fixed when the callback was created. On a usable response it either builds the channel popup and
 * tabs from scratch, when the activity has no tab items and no channel views yet, or updates the
 * existing tabs and the new-message bar. It then shows or hides the share button by the red-dot
 * count. initialLoad and isFetching are reset once a response with tabs has been handled.
 */
package com.cyrotec.app.mass.user_auth.activity;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.user_auth.api.UserInfoApi;
import com.cyrotec.app.plugin.common.entity.FindItem;

import org.apache.http.Header;

public class UserDynamicChannelActivity$10 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final UserDynamicChannelActivity activity;
    final Boolean flag;

    UserDynamicChannelActivity$10(UserDynamicChannelActivity userDynamicChannelActivity, Boolean bool) {
        this.activity = userDynamicChannelActivity;
        this.flag = bool;
    }

    @Override
    public void completedResponse(IAPIRequest iAPIRequest, IAPIResponse iAPIResponse) {
        handleChannelResponse(iAPIRequest, (UserInfoApi.DynamicChannelResponse) iAPIResponse);
    }

    public void handleChannelResponse(IAPIRequest iAPIRequest, UserInfoApi.DynamicChannelResponse dynamicChannelResponse) {
        if (PatchProxy.proxy(new Object[]{iAPIRequest, dynamicChannelResponse}, this, changeQuickRedirect, false, 9078, new Class[]{IAPIRequest.class, UserInfoApi.DynamicChannelResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null response, an error status or a missing result ends here: isFetching is cleared
        // and the tabs are not touched.
        if (dynamicChannelResponse == null || dynamicChannelResponse.isStatusError() || dynamicChannelResponse.result == null) {
            this.activity.isFetching = false;
            return;
        }
        FindItem findItem = dynamicChannelResponse.result;
        // A missing or empty tab_list leaves the current tabs, the share button and both flags as
        // they are.
        if (findItem.tab_list == null || findItem.tab_list.size() == 0) {
            return;
        }
        // First load builds the tabs; later loads only update them
        if ((this.activity.businessTadItems == null || this.activity.businessTadItems.size() == 0) && (this.activity.channelViews == null || this.activity.channelViews.size() == 0)) {
            UserDynamicChannelActivity userDynamicChannelActivity = this.activity;
            // The activity takes the response's own list object. The popup is then set up before
            // the tabs are created and refreshed.
            userDynamicChannelActivity.businessTadItems = findItem.tab_list;
            userDynamicChannelActivity.initChannelPopup();
            this.activity.initChannelTabs();
            this.activity.refreshChannelTabs();
        } else if (!this.activity.initialLoad) {
            this.activity.updateChannelTabs(findItem.tab_list, this.flag);
            if (findItem.news != null) {
                // The unread count from news is boxed and passed along with true. Without news,
                // the tabs still update but the bar is left alone.
                this.activity.updateNewMessageBar(true, Integer.valueOf(findItem.news.unread_num));
            }
        }
        if (findItem.news != null && this.activity.shareButton != null) {
            // Any positive red_dot makes the share button visible. Zero or a negative value sets
            // it to GONE, which also frees its layout space.
            if (findItem.news.red_dot > 0) {
                this.activity.shareButton.setVisibility(View.VISIBLE);
            } else {
                this.activity.shareButton.setVisibility(View.GONE);
            }
        }
        // Both flags are reset last, after all the UI changes above.
        this.activity.initialLoad = false;
        this.activity.isFetching = false;
    }

    @Override
    public void failedResponse(int i, String str, Header[] headerArr) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(i), str, headerArr}, this, changeQuickRedirect, false, 9079, new Class[]{Integer.TYPE, String.class, Header[].class}, Void.TYPE).isSupported) {
            return;
        }
        // The base class handles the failure first; isFetching is then cleared, just as on the
        // error path of a completed response.
        super.failedResponse(i, str, headerArr);
        this.activity.isFetching = false;
    }
}
