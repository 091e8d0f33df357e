/*
 * Holds a count with a timestamp, a list-visibility flag and an optional ad ball.
 */
package com.cyrotec.app.plugin.common.apiEntity;

public class CustomerCountEntity {
    public boolean showList = false;

    public int count;

    public long time;

    public AdBall adBall;

    public class AdBall {
        public String icon;
        public String targetUrl;
    }

}
