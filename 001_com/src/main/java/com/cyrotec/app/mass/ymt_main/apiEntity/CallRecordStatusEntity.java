/*
 * Plain data for a call record's enable flag, pin flag, name, avatar and summary.
 */
package com.cyrotec.app.mass.ymt_main.apiEntity;

public class CallRecordStatusEntity {

    public int call_enable;
    public int sticky_on_top;
    public String name;
    public String avatar;
    public String summary;
}
