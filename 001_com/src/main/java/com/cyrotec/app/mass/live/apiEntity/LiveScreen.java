package com.cyrotec.app.mass.live.apiEntity;

/**
 * A screen-share room the server created: the url to push the screen to.
 */
public class LiveScreen {
    private String pushUrl;

    public String getPushUrl() {
        return pushUrl;
    }

    public void setPushUrl(String pushUrl) {
        this.pushUrl = pushUrl;
    }
}
