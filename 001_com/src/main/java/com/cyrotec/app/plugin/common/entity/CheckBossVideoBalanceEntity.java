/*
 * Serializable holder for a popup prompt (title, text, two button labels, target URL and a popup
 * flag), mapped to JSON keys through Gson's SerializedName and read or changed only through plain
 * getters and setters.
 */
package com.cyrotec.app.plugin.common.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CheckBossVideoBalanceEntity implements Serializable {
    @SerializedName("title")
    private String title;

    @SerializedName("text")
    private String text;

    @SerializedName("buyButtonName")
    private String buyButtonName;

    @SerializedName("closeButtonName")
    private String closeButtonName;

    /**
     * Gson matches keys case-sensitively, so only a key spelled exactly targetURl fills this
     * field; targetUrl or targetURL would leave it null.
     */
    @SerializedName("targetURl")
    private String targetURl;

    /**
     * Stays false when the object is built without a value for this key.
     */
    @SerializedName("popup")
    private boolean popup;

    public String getBuyButtonName() {
        return buyButtonName;
    }

    public String getCloseButtonName() {
        return closeButtonName;
    }

    public String getTargetURl() {
        return targetURl;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public boolean isPopup() {
        return popup;
    }

    public void setBuyButtonName(String buyButtonName) {
        this.buyButtonName = buyButtonName;
    }

    public void setCloseButtonName(String closeButtonName) {
        this.closeButtonName = closeButtonName;
    }

    public void setPopup(boolean popup) {
        this.popup = popup;
    }

    public void setTargetURl(String targetURl) {
        this.targetURl = targetURl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
