/*
 * Resets the video page once playback ends by showing the play button and the preview image again,
 * which undoes the GONE that ZoomVideoFragment$2 set when play was tapped.
 */
package com.cyrotec.app.mass.fragment;

import android.media.MediaPlayer;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ZoomVideoFragment$1 implements MediaPlayer.OnCompletionListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ZoomVideoFragment fragment;

    ZoomVideoFragment$1(ZoomVideoFragment fragment) {
        this.fragment = fragment;
    }

    public void onCompletion(MediaPlayer mediaplayer) {
        if (PatchProxy.proxy(new Object[]{mediaplayer}, this, changeQuickRedirect, false, 1804, new Class[]{MediaPlayer.class}, Void.TYPE).isSupported) return;
        // Once they are visible again, another tap on playButton starts the video over.
        this.fragment.playButton.setVisibility(View.VISIBLE);
        this.fragment.previewImage.setVisibility(View.VISIBLE);
    }
}
