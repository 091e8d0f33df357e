// Stand-in for DanmakuFlameMaster (master.flame.danmaku), which no registry serves: only the members
// the app calls, with the short names its callers use. It keeps the items it is given and their
// times; it draws nothing.
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.IDanmakus;

/** Supplies the items a view starts with. */
public abstract class BaseDanmakuParser {
    private IDanmakus danmakus;

    /** Builds the initial items. */
    protected abstract IDanmakus f();

    public IDanmakus getDanmakus() {
        if (danmakus == null) {
            danmakus = f();
        }
        return danmakus;
    }
}
