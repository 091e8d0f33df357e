/*
 * Shows a ZoomVideoFragment's play button and cover image again when its MediaPlayer finishes,
 * undoing the hiding done when playback started.
 */
package com.cyrotec.app.mass.tools.fragment;

import android.media.MediaPlayer;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ZoomVideoFragment$2 implements MediaPlayer.OnCompletionListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ZoomVideoFragment fragment;

    ZoomVideoFragment$2(final ZoomVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompletion(final MediaPlayer mediaPlayer) {
        // A supported patch proxy result skips the body.
        if (PatchProxy.proxy(new Object[]{mediaPlayer}, this, changeQuickRedirect, false, 6847, new Class[]{MediaPlayer.class}, Void.TYPE).isSupported)
            return;
        // 0 is View.VISIBLE.
        this.fragment.playButton.setVisibility(0);
        this.fragment.coverImage.setVisibility(0);
    }
}
