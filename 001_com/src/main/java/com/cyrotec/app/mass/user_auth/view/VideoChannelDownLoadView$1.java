/*
 * Click listener that opens the user card for the customer behind a list entry, passing the
 * current app name and the entry's dynamic_id, and ignoring taps that come too soon after the last
 * one.
 */
package com.cyrotec.app.mass.user_auth.view;

import android.text.TextUtils;
import android.view.View;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.plugin.common.entity.TreasureListEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.OnSingleClickListenerUtil;

public class VideoChannelDownLoadView$1 implements View.OnClickListener {
    final  VideoChannelDownLoadView downLoadView;
    final  TreasureListEntity entity;

    VideoChannelDownLoadView$1(VideoChannelDownLoadView downLoadView,TreasureListEntity entity) {
        this.downLoadView=downLoadView;
        this.entity=entity;
    }

    @Override
    public void onClick(View v) {
        // A true result from isQuickDoubleClick(500) ends the click, so a repeated tap within that
        // window does not open the card twice.
        if (OnSingleClickListenerUtil.isQuickDoubleClick(500)) {
            return;
        }
        // A null entity or empty customer_id skips the card; the id must parse as a long, or
        // Long.parseLong throws NumberFormatException.
        if (entity != null && !TextUtils.isEmpty(entity.customer_id)) {
            PluginWorkHelper.showUserCard(Long.parseLong(entity.customer_id), BaseYMTApp.getApp().getCurrentAppName(), entity.dynamic_id, "");//显示用户详情
        }
    }
}
