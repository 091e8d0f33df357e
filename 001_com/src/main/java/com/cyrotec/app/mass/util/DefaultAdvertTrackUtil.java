/*
 * Provides an IAdvertTrackUtil that does no tracking: fetchTrackData yields null for any input,
 * and every other method returns without effect or kept state.
 */
package com.cyrotec.app.mass.util;

import com.cyrotec.app.hotfix.HotfixWapperApp;
import com.cyrotec.app.mass.AntilazyLoad;
import com.cyrotec.app.mass.apiEntity.AdTrackData;

public class DefaultAdvertTrackUtil implements IAdvertTrackUtil {
    public DefaultAdvertTrackUtil(){
        // The class literal is printed only when HotfixWapperApp.debugMode is set; otherwise
        // construction does nothing.
        if(HotfixWapperApp.debugMode) {
            System.out.println(AntilazyLoad.class);
        }
    }

    /**
     * Callers must handle null, since it is returned for every type, position and ext.
     */
    @Override
    public AdTrackData fetchTrackData(int type, int posType, String ext) {
        return null;
    }

    @Override
    public void recordEvent(int type, int pos, String ext) {

    }

    @Override
    public void submitTrackData(AdTrackData data) {

    }

    @Override
    public void flushTracks() {

    }

    @Override
    public void cacheTrackData(AdTrackData data) {

    }

    @Override
    public void reportEvent(int type, int posType, String ext) {

    }

    @Override
    public void addTrackData(int adId, int type, String attr) {

    }
}
