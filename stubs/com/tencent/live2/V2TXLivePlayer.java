// Stand-in for Tencent's V2 live SDK (com.tencent.live2): a live stream player.
package com.tencent.live2;

import com.tencent.rtmp.ui.TXCloudVideoView;

public interface V2TXLivePlayer {
    void setObserver(V2TXLivePlayerObserver observer);

    int setRenderView(TXCloudVideoView view);

    int setCacheParams(float minTime, float maxTime);

    int startLivePlay(String url);

    int stopPlay();

    /** 1 while playing, else 0. */
    int isPlaying();
}
