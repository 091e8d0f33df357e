/*
 * Callback for the dynamic channel request; it is created with a refresh flag that is passed on to
 * red-dot updates. When a useful response arrives and no tabs exist yet, it stores live_channel as
 * channelList and builds the tabs and data. When tabs already exist, later responses only update
 * red dots. fetchingChannels is cleared on every return path of both methods, including errors and
 * empty results.
 */
package com.cyrotec.app.mass.user_auth.activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.user_auth.api.UserInfoApi;
import com.cyrotec.app.plugin.common.entity.FindItem;

import org.apache.http.Header;

public class LiveChannelActivity$9 extends APICallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    final LiveChannelActivity activity;
    final Boolean refresh;

    LiveChannelActivity$9(LiveChannelActivity liveChannelActivity, Boolean bool) {
        this.activity = liveChannelActivity;
        this.refresh = bool;
    }

    @Override
    public void completedResponse(IAPIRequest iAPIRequest, IAPIResponse iAPIResponse) {
        handleCompleted(iAPIRequest, (UserInfoApi.DynamicChannelResponse) iAPIResponse);
    }

    public void handleCompleted(IAPIRequest iAPIRequest, UserInfoApi.DynamicChannelResponse dynamicChannelResponse) {
        if (PatchProxy.proxy(new Object[]{iAPIRequest, dynamicChannelResponse}, this, changeQuickRedirect, false, 8807, new Class[]{IAPIRequest.class, UserInfoApi.DynamicChannelResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        // Errors and empty channel lists leave firstLoad untouched, so the next valid response is
        // still treated as the first.
        if (dynamicChannelResponse == null || dynamicChannelResponse.isStatusError()) {
            this.activity.fetchingChannels = false;
            return;
        }
        FindItem findItem = dynamicChannelResponse.result;
        if (findItem != null) {
            // An empty live_channel list is treated the same as a null one.
            if (findItem.live_channel == null || findItem.live_channel.size() == 0) {
                this.activity.fetchingChannels = false;
                return;
            }
            // Tabs are built only when channelList and tabViews are both null or empty. If either
            // has content, this response can only affect red dots.
            if ((this.activity.channelList != null && this.activity.channelList.size() != 0) || (this.activity.tabViews != null && this.activity.tabViews.size() != 0)) {
                // The first response that finds tabs already present skips red dots because
                // firstLoad is still true; firstLoad is cleared below.
                if (!this.activity.firstLoad) {
                    this.activity.updateChannelRedDots(findItem.live_channel, this.refresh);
                }
            } else {
                // channelList is assigned before initChannelTabs and initChannelData run, so both
                // see the new list.
                this.activity.channelList = findItem.live_channel;
                this.activity.initChannelTabs();
                this.activity.initChannelData();
            }
        }
        // A null result also reaches this line and clears firstLoad.
        this.activity.firstLoad = false;
        this.activity.fetchingChannels = false;
    }

    @Override
    public void failedResponse(int i, String str, Header[] headerArr) {
        if (PatchProxy.proxy(new Object[]{new Integer(i), str, headerArr}, this, changeQuickRedirect, false, 8808, new Class[]{Integer.TYPE, String.class, Header[].class}, Void.TYPE).isSupported) {
            return;
        }
        // The fetch flag is released only after the base failure handling returns.
        super.failedResponse(i, str, headerArr);
        this.activity.fetchingChannels = false;
    }
}
