/*
 * Click listener whose only action is to call the quick-double-click check with a window of 500.
 */
package com.cyrotec.app.mass.user_auth.view;

import android.view.View;

import com.cyrotec.app.plugin.common.util.OnSingleClickListenerUtil;

public class VideoChannelTagBannerView$1 implements View.OnClickListener {
    final  VideoChannelTagBannerView bannerView;

    VideoChannelTagBannerView$1(VideoChannelTagBannerView bannerView) {
        this.bannerView=bannerView;

    }

    @Override
    public void onClick(View view) {
        // The returned flag is not used, so no other step follows this call.
        OnSingleClickListenerUtil.isQuickDoubleClick(500);
    }
}
