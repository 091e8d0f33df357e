/*
 * Static helpers that return new player fragments and a TxVideoPlayer as the AbstractPlayer
 * implementation.
 */
package com.cyrotec.app.plugin.common.media.video.player;

import android.content.Context;

public class VideoPlayerFactory {
    public static AbsPlayerFragment createVideoFragment() {
        return new TxPlayerFragment();
    }

    public static VideoPlayerFragment createVideoFragmentV2() {
        return new VideoPlayerFragment();
    }


    public static AbstractPlayer createVideoPlayer(Context context) {

        return new TxVideoPlayer(context);

    }
}
