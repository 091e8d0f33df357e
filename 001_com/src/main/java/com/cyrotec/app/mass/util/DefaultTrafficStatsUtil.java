/*
 * Supplies an ITrafficStatsUtil that discards every traffic record and keeps no state.
 */
package com.cyrotec.app.mass.util;

import com.cyrotec.app.hotfix.HotfixWapperApp;
import com.cyrotec.app.mass.AntilazyLoad;
import com.cyrotec.app.util.ITrafficStatsUtil;

public class DefaultTrafficStatsUtil implements ITrafficStatsUtil{
    public DefaultTrafficStatsUtil(){
        // Prints AntilazyLoad.class only in HotfixWapperApp.debugMode.
        if(HotfixWapperApp.debugMode) {
            System.out.println(AntilazyLoad.class);
        }
    }
    /**
     * Ignores all arguments.
     */
    @Override
    public void recordTraffic(boolean isInout, int trafficType, int value) {

    }
}
