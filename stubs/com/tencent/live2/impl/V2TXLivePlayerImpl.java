// Stand-in for Tencent's V2 live SDK (com.tencent.live2): the player. No media engine runs: it keeps its
// settings and play state; a play with no url fails (-1, reported to the observer as an error).
package com.tencent.live2.impl;

import android.content.Context;

import com.tencent.live2.V2TXLivePlayer;
import com.tencent.live2.V2TXLivePlayerObserver;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class V2TXLivePlayerImpl implements V2TXLivePlayer {
    private final Context context;
    private V2TXLivePlayerObserver observer;
    private TXCloudVideoView renderView;
    private float minCache = 1f;
    private float maxCache = 5f;
    private String url;
    private boolean playing;

    public V2TXLivePlayerImpl(Context context) {
        this.context = context;
    }

    @Override
    public void setObserver(V2TXLivePlayerObserver observer) {
        this.observer = observer;
    }

    @Override
    public int setRenderView(TXCloudVideoView view) {
        renderView = view;
        return 0;
    }

    @Override
    public int setCacheParams(float minTime, float maxTime) {
        if (minTime <= 0 || maxTime < minTime) {
            return -2;
        }
        minCache = minTime;
        maxCache = maxTime;
        return 0;
    }

    @Override
    public int startLivePlay(String url) {
        if (url == null || url.isEmpty()) {
            if (observer != null) {
                observer.onError(this, -2, "invalid url", null);
            }
            return -1;
        }
        this.url = url;
        playing = true;
        return 0;
    }

    @Override
    public int stopPlay() {
        playing = false;
        return 0;
    }

    @Override
    public int isPlaying() {
        return playing ? 1 : 0;
    }
}
