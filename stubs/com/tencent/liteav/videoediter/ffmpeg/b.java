// Stand-in for Tencent's LiteAV SDK (com.tencent.liteav): the quick joiner of recorded parts (the SDK's short
// names: a(a_2) sets the listener, c() stops, d() releases). No joining runs.
package com.tencent.liteav.videoediter.ffmpeg;

public class b {
    private a_2 listener;
    private boolean released;

    public interface a_2 {
        void a(b joiner, float progress);

        void a(b joiner, int result, String message);
    }

    public void a(a_2 listener) {
        this.listener = listener;
    }

    public void c() {
    }

    public void d() {
        released = true;
    }
}
