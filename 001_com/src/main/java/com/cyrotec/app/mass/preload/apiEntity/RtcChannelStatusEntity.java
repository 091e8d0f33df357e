package com.cyrotec.app.mass.preload.apiEntity;

/**
 * The state of one RTC channel (RtcApi.GetChannelStatusResponse): a channel can be joined while
 * its status is 1.
 */
public class RtcChannelStatusEntity {
    public String channelid;
    public int status;

    public boolean isAvailable() {
        return status == 1;
    }
}
