package com.cyrotec.app.mass.live.apiEntity;

/**
 * A screen-share room a viewer joins: the url to play it from.
 */
public class LiveScreenRoomInfo {
    private String playUrl;

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }
}
