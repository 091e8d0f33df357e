// Stand-in for DanmakuFlameMaster (master.flame.danmaku), which no registry serves: only the members
// the app calls, with the short names its callers use. It keeps the items it is given and their
// times; it draws nothing.
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

/** Creates danmaku items. */
public class DanmakuFactory {
    /** A new item of the given type (1: scrolling right to left). */
    public BaseDanmaku b(int type) {
        return new BaseDanmaku(type);
    }
}
