/*
 * Click listener that opens the user card for a video entry's customer, passing the current app
 * name and the entry's dynamic_id, after filtering out quick repeated taps.
 */
package com.cyrotec.app.mass.user_auth.view;

import android.text.TextUtils;
import android.view.View;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.plugin.common.entity.TreasureListEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.OnSingleClickListenerUtil;

public class VideoChannelVideoView$1 implements View.OnClickListener {
    final  VideoChannelVideoView videoView;
    final  TreasureListEntity entity;

    VideoChannelVideoView$1(VideoChannelVideoView videoView,TreasureListEntity entity) {
        this.videoView=videoView;
        this.entity=entity;


    }

    @Override
    public void onClick(View v) {
        // A true result from isQuickDoubleClick(500) stops the click, so rapid repeated taps open
        // at most one card.
        if (OnSingleClickListenerUtil.isQuickDoubleClick(500)) {
            return;
        }
        // customer_id is read straight from entity; an empty id skips the card, and a non-numeric
        // one makes Long.parseLong throw.
        if (!TextUtils.isEmpty(entity.customer_id)) {
            PluginWorkHelper.showUserCard(Long.parseLong(entity.customer_id), BaseYMTApp.getApp().getCurrentAppName(), entity.dynamic_id, "");//显示用户详情
        }
    }
}
