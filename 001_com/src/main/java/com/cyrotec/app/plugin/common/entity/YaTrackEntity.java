/*
 * Holds tracking data for one item: an ad id, a track value, an attribute string, a nested entity
 * of the same type and a tracked flag.
 */
package com.cyrotec.app.plugin.common.entity;

import androidx.annotation.Nullable;

public class YaTrackEntity {
    protected long ad_id = 0;
    public int track;
    @Nullable
    public String attr;
    @Nullable
    public YaTrackEntity track_stat;

    public boolean isTracked = false;

    public long getAd_id() {
        return ad_id;
    }

    @Override
    public String toString() {
        // Joins the parts without separators. For example, ad_id 42 and attr "x" give "ad_id42x",
        // and a null attr appends "null".
        return "ad_id" + getAd_id() + attr;
    }

}
