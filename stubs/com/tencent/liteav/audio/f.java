// Stand-in for Tencent's LiteAV SDK (com.tencent.liteav): the background-music player's listener, under the
// short name the SDK's recorder code uses.
package com.tencent.liteav.audio;

public interface f {
    void onPlayStart();

    void onPlayProgress(long progress, long duration);

    void onPlayEnd(int errCode);
}
