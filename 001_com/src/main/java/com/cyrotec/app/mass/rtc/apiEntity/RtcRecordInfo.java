/*
 * Data holder for a portrait and a display name; displayName starts empty rather than null.
 */
package com.cyrotec.app.mass.rtc.apiEntity;

public class RtcRecordInfo {
    public String portrait;
    public String displayName = "";
}
