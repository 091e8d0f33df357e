// Stand-in for DanmakuFlameMaster (master.flame.danmaku), which no registry serves: only the members
// the app calls, with the short names its callers use. It keeps the items it is given and their
// times; it draws nothing.
package master.flame.danmaku.danmaku.model;

/** One danmaku item. */
public class BaseDanmaku {
    /** Text (may be spanned). */
    public CharSequence c;
    /** Text colour. */
    public int g;
    /** Text size in px. */
    public float l;
    /** Padding in px. */
    public int n;
    /** Priority: 1 is shown even when the screen is full. */
    public int o;
    /** Type, e.g. 1 scrolling right to left. */
    public final int type;
    private long time;

    public BaseDanmaku(int type) {
        this.type = type;
    }

    /** Sets the time (ms on the view's clock) at which the item shows. */
    public void G(long time) {
        this.time = time;
    }

    /** The time at which the item shows. */
    public long r() {
        return time;
    }
}
