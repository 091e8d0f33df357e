/*
 * Serializable holder for a show count and a day string, reached through getters and setters.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity;

import java.io.Serializable;

public class ChatAlbumEntity implements Serializable{
    int showNumber;
    String todayTime;

    public int getShowNumber() {
        return showNumber;
    }

    /**
     * Never returns null, because an unset todayTime reads as an empty string.
     */
    public String getTodayTime() {
        if (todayTime == null){
            return "";
        }
        return todayTime;
    }

    public void setShowNumber(int showNumber) {
        this.showNumber = showNumber;
    }

    public void setTodayTime(String todayTime) {
        this.todayTime = todayTime;
    }
}
