/*
 * Click handler that follows a live-room customer: each click passes the customer id and the
 * card's display name to PluginWorkHelper.addInPhoneBook, along with a fresh
 * LiveConfigFollowCallback that toasts the Boolean result.
 */
package com.cyrotec.app.mass.live.manager;

import android.view.View;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.live.api.LiveApi;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;

/**
 * 加关注
 */
public final class LiveConfigFollowListener implements View.OnClickListener {
    final long customerId;
    final LiveApi.SimpleCardResponse cardResponse;

    LiveConfigFollowListener(long customerId, LiveApi.SimpleCardResponse simpleCardResponse) {
        this.customerId = customerId;
        this.cardResponse = simpleCardResponse;
    }

    @Override
    public void onClick(View v) {
        // cardResponse.data is only read when the click happens, so it must be set by then.
        PluginWorkHelper.addInPhoneBook(this.customerId, this.cardResponse.data.display_name, new LiveConfigFollowCallback(this), "", BaseYMTApp.getApp().getApiTagProvider().getApiTag());
    }
}
