// Stand-in for DanmakuFlameMaster (master.flame.danmaku), which no registry serves: only the members
// the app calls, with the short names its callers use. It keeps the items it is given and their
// times; it draws nothing.
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;

/** Drives a danmaku view; its callback hears of the view's progress. */
public class DrawHandler {
    public interface Callback {
        void prepared();

        void updateTimer(DanmakuTimer timer);

        void danmakuShown(BaseDanmaku danmaku);

        void drawingFinished();
    }
}
