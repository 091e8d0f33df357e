/*
 * Data holder with public fields only: a status code, a message and a channel id.
 */
package com.cyrotec.app.mass.rtc.apiEntity;

public class RtcLeaveInfo {
    public int code;
    public String msg;
    public String channel_id;
}
