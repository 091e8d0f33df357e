package com.cyrotec.app.plugin.common.media.video.player;

import android.os.Bundle;

import com.cyrotec.app.sdk.media.video.IPlayer;
import com.cyrotec.app.sdk.media.video.interfaces.IPlayerCallback;

/**
 * Forwards play events to the fragment through its static dispatch and leaves network status to
 * IPlayerCallback's default. Holds a strong reference to the fragment.
 */
public final class FragmentPlayerCallback implements IPlayerCallback {
    public final VideoPlayerFragment fragment;

    public FragmentPlayerCallback(VideoPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPlayEvent(IPlayer player, int event, Bundle bundle) {
        VideoPlayerFragment.dispatchPlayEvent(fragment, player, event, bundle);
    }

    @Override
    public void onNetStatus(IPlayer player, Bundle bundle) {
        IPlayerCallback.super.onNetStatus(player, bundle);
    }
}
