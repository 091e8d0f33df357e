// Stand-in for Booster's ScheduledThreadPoolExecutor rewrite: a plain ScheduledThreadPoolExecutor; the creator
// marker and the optimise flag are ignored.
package com.didiglobal.booster.instrument;

import java.util.concurrent.ScheduledThreadPoolExecutor;

public class ShadowScheduledThreadPoolExecutor extends ScheduledThreadPoolExecutor {

    /** Same as new ScheduledThreadPoolExecutor(corePoolSize). */
    public ShadowScheduledThreadPoolExecutor(int corePoolSize, String prefix, boolean optimize) {
        super(corePoolSize);
    }
}
