// Stand-in for DanmakuFlameMaster (master.flame.danmaku), which no registry serves: only the members
// the app calls, with the short names its callers use. It keeps the items it is given and their
// times; it draws nothing.
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

/** Measures and draws items into the drawing cache. */
public abstract class BaseCacheStuffer {

    /** Told before an item is measured (a) and after its cache is released (b). */
    public static abstract class Proxy {
        public abstract void a(BaseDanmaku danmaku, boolean fromWorkerThread);

        public abstract void b(BaseDanmaku danmaku);
    }

    protected Proxy proxy;

    public void setProxy(Proxy proxy) {
        this.proxy = proxy;
    }
}
