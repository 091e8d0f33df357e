// Stand-in for DanmakuFlameMaster (master.flame.danmaku), which no registry serves: only the members
// the app calls, with the short names its callers use. It keeps the items it is given and their
// times; it draws nothing.
package master.flame.danmaku.danmaku.model.android;

import java.util.HashMap;
import java.util.Map;

/** Display settings of a danmaku view; each setter returns this for chaining. */
public class DanmakuContext {
    /** The factory that creates items for this context. */
    public final DanmakuFactory A = new DanmakuFactory();

    public int danmakuStyle;
    public float[] danmakuStyleValues;
    public boolean duplicateMergingEnabled;
    public float scrollSpeedFactor = 1.0f;
    public float scaleTextSize = 1.0f;
    public BaseCacheStuffer cacheStuffer;
    public final Map<Integer, Integer> maximumLines = new HashMap<>();
    public final Map<Integer, Boolean> overlapping = new HashMap<>();

    /** A new context. */
    public static DanmakuContext e() {
        return new DanmakuContext();
    }

    /** Text style (0 none, 1 shadow, 2 stroke, 3 projection) with its values. */
    public DanmakuContext G(int style, float... values) {
        danmakuStyle = style;
        danmakuStyleValues = values;
        return this;
    }

    /** Whether repeated items merge. */
    public DanmakuContext K(boolean enabled) {
        duplicateMergingEnabled = enabled;
        return this;
    }

    /** Scroll speed factor. */
    public DanmakuContext W(float factor) {
        scrollSpeedFactor = factor;
        return this;
    }

    /** Text size factor. */
    public DanmakuContext V(float factor) {
        scaleTextSize = factor;
        return this;
    }

    /** The cache stuffer and its proxy. */
    public DanmakuContext B(BaseCacheStuffer stuffer, BaseCacheStuffer.Proxy proxy) {
        cacheStuffer = stuffer;
        if (stuffer != null) {
            stuffer.setProxy(proxy);
        }
        return this;
    }

    /** Most lines per item type; null clears the limits. */
    public DanmakuContext R(Map<Integer, Integer> pairs) {
        maximumLines.clear();
        if (pairs != null) {
            maximumLines.putAll(pairs);
        }
        return this;
    }

    /** Whether overlapping is prevented per item type; null clears it. */
    public DanmakuContext u(Map<Integer, Boolean> pairs) {
        overlapping.clear();
        if (pairs != null) {
            overlapping.putAll(pairs);
        }
        return this;
    }
}
