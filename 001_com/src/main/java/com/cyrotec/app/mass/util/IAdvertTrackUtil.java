package com.cyrotec.app.mass.util;

import com.cyrotec.app.mass.apiEntity.AdTrackData;

public interface IAdvertTrackUtil {
    /**
     * Track type codes. Methods below take type as a plain int, so the signatures do not restrict
     * it to these values.
     */
    int TRACK_TYPE_CLICK = 1;
    int TRACK_TYPE_SHOW = 2;
    AdTrackData fetchTrackData(int type, int pos, String ext);
    void recordEvent(int type, int pos, String ext);
    void submitTrackData(AdTrackData data);
    void flushTracks();
    void cacheTrackData(AdTrackData data);
    void reportEvent(int type, int pos, String ext);
    /**
     * Records an ad event (click or impression) for the next batch.
     */
    void addTrackData(int adId, int type, String attr);
}
