package com.cyrotec.app.sdk.media.video.interfaces;

import android.os.Bundle;

import com.cyrotec.app.sdk.media.video.IPlayer;

/**
 * Raw SDK events. TxPlayer passes itself, not the TXVodPlayer, as the player argument.
 */
public interface IPlayerCallback {

    /**
     * Network status reports are optional to handle; implementers calling super get no action.
     */
    default void onNetStatus(IPlayer player, Bundle status) {
    }

    void onPlayEvent(IPlayer player, int event, Bundle param);
}
