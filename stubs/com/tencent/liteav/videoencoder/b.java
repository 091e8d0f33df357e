// Stand-in for Tencent's LiteAV SDK (com.tencent.liteav): a video encoder (the SDK's short names: a() stops
// it, a(d) sets its listener). No encoder runs.
package com.tencent.liteav.videoencoder;

public class b {
    private d listener;
    private boolean stopped;

    public void a() {
        stopped = true;
    }

    public void a(d listener) {
        this.listener = listener;
    }
}
