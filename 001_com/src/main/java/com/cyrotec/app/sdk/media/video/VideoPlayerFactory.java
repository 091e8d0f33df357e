/*
 * Creates the IPlayer the app uses, and each call builds a new TxPlayer for the given context.
 */
package com.cyrotec.app.sdk.media.video;

import android.content.Context;

import com.cyrotec.app.sdk.media.video.ymtinternal.TxPlayer;

/**
 * Description: 得到不同的播放器<br>
 * PS: 现在只需要 TxPlayer<br>
 *
 */
public class VideoPlayerFactory {

    public static IPlayer createVideoPlayer(Context context) {
        return new TxPlayer(context);
    }

}
