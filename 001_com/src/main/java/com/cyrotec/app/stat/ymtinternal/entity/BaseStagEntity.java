package com.cyrotec.app.stat.ymtinternal.entity;

/**
 * A page's stag (the JSON that tells where a visit came from) as an object, so one field can be
 * changed and the stag written back. Holds the same st_ keys that EventInfo reports.
 */
public class BaseStagEntity {
    public String st_channel;
    public String st_channel_l2;
    public String st_channel_l3;
    public String st_type;
    public Number st_id;
    public Number st_pos;
    public Number st_related_id;
}
