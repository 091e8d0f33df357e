// Stand-in for Booster's Timer rewrite: a plain java.util.Timer; the creator marker is ignored.
package com.didiglobal.booster.instrument;

import java.util.Timer;

public class ShadowTimer extends Timer {

    /** Same as new Timer(). */
    public ShadowTimer(String prefix) {
        super();
    }
}
