/*
 * Click listener that records a download-card statistics event and then navigates to the entry's
 * target URL.
 */
package com.cyrotec.app.mass.user_auth.view;

import android.view.View;

import com.cyrotec.app.plugin.common.entity.TreasureListEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.stat.StatServiceUtil;

public class VideoChannelDownLoadView$2 implements View.OnClickListener {
    final VideoChannelDownLoadView downLoadView;
    final TreasureListEntity entity;

    VideoChannelDownLoadView$2(VideoChannelDownLoadView downLoadView, TreasureListEntity entity) {
        this.downLoadView=downLoadView;
        this.entity=entity;

    }

    @Override
    public void onClick(View v) {
        // The event is logged before the jump, with category "video_channel", action "function"
        // and label "download_card".
        StatServiceUtil.trackEvent("video_channel","function","download_card");
        // There is no quick-double-click guard here, so each tap logs and jumps again.
        PluginWorkHelper.jump(entity.target_url);
    }
}
