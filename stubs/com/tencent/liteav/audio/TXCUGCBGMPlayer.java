// Stand-in for Tencent's LiteAV SDK (com.tencent.liteav): the recorder's background-music player. No audio
// plays: starting reports the start to the listener, stopping ends it.
package com.tencent.liteav.audio;

public class TXCUGCBGMPlayer {
    private static final TXCUGCBGMPlayer sInstance = new TXCUGCBGMPlayer();
    private f listener;
    private String path;
    private long startTime;
    private long endTime;
    private boolean playing;

    public static TXCUGCBGMPlayer getInstance() {
        return sInstance;
    }

    public synchronized void setOnPlayListener(f listener) {
        this.listener = listener;
    }

    public synchronized void playFromTime(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public boolean startPlay(String path) {
        f l;
        synchronized (this) {
            if (path == null || path.isEmpty()) {
                return false;
            }
            this.path = path;
            playing = true;
            l = listener;
        }
        if (l != null) {
            l.onPlayStart();
        }
        return true;
    }

    public synchronized void stopPlay() {
        playing = false;
    }

    public synchronized boolean isPlaying() {
        return playing;
    }
}
