/*
 * Receives the playback milestones that SingleVideoPlayer derives from raw player events, with the
 * player that raised each one.
 */
package com.cyrotec.app.sdk.media.video.interfaces;

import com.cyrotec.app.sdk.media.video.IPlayer;

public interface IAdPlayerCallback {

    void onCompleted(IPlayer player);

    void onError(IPlayer player);

    void onIFrameShow(IPlayer player);

    void onPrepared(IPlayer player);

    void onStartPlayError(IPlayer player);

}
