/*
 * One statistic record pairing a stat id and key with a long value, plus fcode parsed from the
 * app's device token.
 */
package com.cyrotec.app.entity;

import com.cyrotec.app.applicaiton.BaseYMTApp;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class AppStatEntity {
    public long fcode;
    public String stat_id;
    public String key;
    public long value;

    public AppStatEntity() {
    }

    public AppStatEntity(String stat_id, String key, long value) {
        this.stat_id = stat_id;
        this.key = key;
        this.value = value;

        try {
            // The token must be decimal text within int range: "42" gives fcode 42, while a
            // non-numeric token throws, is logged, and leaves fcode at 0.
            fcode = Integer.valueOf(BaseYMTApp.getInstance().getDeviceToken()).intValue();
        } catch (Exception e) {
            LocalLog.log(e);
            e.printStackTrace();
        }
    }
}
