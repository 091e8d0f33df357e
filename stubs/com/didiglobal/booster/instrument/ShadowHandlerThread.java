// Stand-in for Booster's HandlerThread rewrite: a plain android.os.HandlerThread; the creator marker is ignored.
package com.didiglobal.booster.instrument;

import android.os.HandlerThread;

public class ShadowHandlerThread extends HandlerThread {

    /** Same as new HandlerThread(name, priority). */
    public ShadowHandlerThread(String name, int priority, String prefix) {
        super(name, priority);
    }

    /** Same as new HandlerThread(name). */
    public static HandlerThread newHandlerThread(String name, String prefix) {
        return new HandlerThread(name);
    }

    /** Short name of newHandlerThread used by some rewritten call sites. */
    public static HandlerThread a(String name, String prefix) {
        return newHandlerThread(name, prefix);
    }
}
