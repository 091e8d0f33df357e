package com.cyrotec.app.mass.ymt_main.apiEntity;

import androidx.annotation.Nullable;

/**
 * The banner above the recent call list (chat-business/chat/banner/callRecordBanner).
 */
public class RecentCallBannerEntity {
    @Nullable
    private String title;
    @Nullable
    private String button;
    @Nullable
    private String targetUrl;
    private int redDot;

    @Nullable
    public String getTitle() {
        return title;
    }

    @Nullable
    public String getButton() {
        return button;
    }

    @Nullable
    public String getTargetUrl() {
        return targetUrl;
    }

    public int getRedDot() {
        return redDot;
    }

    public void setRedDot(int redDot) {
        this.redDot = redDot;
    }
}
