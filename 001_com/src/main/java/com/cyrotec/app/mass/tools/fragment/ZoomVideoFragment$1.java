/*
 * Reacts to playback of a ZoomVideoFragment's video: when playback starts it hides the fragment's
 * play button and cover image, and a pause leaves both as they are.
 */
package com.cyrotec.app.mass.tools.fragment;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.plugin.common.media.video.player.OnVideoPlayListener;

public class ZoomVideoFragment$1 implements OnVideoPlayListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ZoomVideoFragment fragment;

    ZoomVideoFragment$1(final ZoomVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        // When the patch proxy reports the call as supported, the body is skipped.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6846, new Class[0], Void.TYPE).isSupported)
            return;
        this.fragment.playButton.setVisibility(View.GONE);
        this.fragment.coverImage.setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
    }
}
