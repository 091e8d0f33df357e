// Stand-in for DanmakuFlameMaster (master.flame.danmaku), which no registry serves: only the members
// the app calls, with the short names its callers use. It keeps the items it is given and their
// times; it draws nothing.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * A danmaku view that keeps its clock (running between start/resume and pause/stop) and the items
 * added to it, and tells its callback when it is prepared and when an item's time is reached while
 * it runs. It draws nothing.
 */
public class DanmakuView extends View {
    private DrawHandler.Callback callback;
    private DanmakuContext context;
    private boolean prepared;
    private boolean paused = true;
    private long baseTime;
    private long pausedAt;
    private final List<BaseDanmaku> pending = new ArrayList<>();
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            showDue();
            if (!paused && !pending.isEmpty()) {
                postDelayed(this, 100);
            }
        }
    };

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DanmakuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void enableDanmakuDrawingCache(boolean enable) {
    }

    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    public void prepare(BaseDanmakuParser parser, DanmakuContext config) {
        this.context = config;
        if (parser != null) {
            parser.getDanmakus();
        }
        prepared = true;
        if (callback != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.prepared();
                    }
                }
            });
        }
    }

    public boolean isPrepared() {
        return prepared;
    }

    public void start() {
        baseTime = SystemClock.uptimeMillis();
        pausedAt = 0;
        paused = false;
        schedule();
    }

    public void pause() {
        if (!paused) {
            pausedAt = getCurrentTime();
            paused = true;
            removeCallbacks(tick);
        }
    }

    public void resume() {
        if (paused) {
            baseTime = SystemClock.uptimeMillis() - pausedAt;
            paused = false;
            schedule();
        }
    }

    public boolean isPaused() {
        return paused;
    }

    public void stop() {
        paused = true;
        pausedAt = 0;
        removeCallbacks(tick);
    }

    public void release() {
        stop();
        prepared = false;
        pending.clear();
        callback = null;
    }

    public void clear() {
        pending.clear();
    }

    /** Milliseconds on the view's clock. */
    public long getCurrentTime() {
        return paused ? pausedAt : SystemClock.uptimeMillis() - baseTime;
    }

    public void addDanmaku(BaseDanmaku item) {
        if (item == null) {
            return;
        }
        pending.add(item);
        schedule();
    }

    private void schedule() {
        removeCallbacks(tick);
        if (!paused && !pending.isEmpty()) {
            post(tick);
        }
    }

    private void showDue() {
        long now = getCurrentTime();
        List<BaseDanmaku> due = new ArrayList<>();
        for (BaseDanmaku item : pending) {
            if (item.r() <= now) {
                due.add(item);
            }
        }
        pending.removeAll(due);
        if (callback != null) {
            for (BaseDanmaku item : due) {
                callback.danmakuShown(item);
            }
        }
    }
}
