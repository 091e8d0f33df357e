/*
 * Holds the latest chat entry: peer icon and name, summary, target URL, time and red-dot flag.
 * Fields are package-private, so code in this package can bypass the accessors.
 */
package com.cyrotec.app.plugin.common.apiEntity;

import androidx.annotation.Nullable;

public class ImEntrance {
    /**
     * Starts at 0, meaning no red dot, until set.
     */
    int redPoint = 0;//是否有未读消息红点，1-有红点，0-无红点
    @Nullable String peerIcon;//聊天用户头像
    @Nullable String peerName;//聊天用户名
    @Nullable String summary;//聊天内容摘要
    @Nullable String targetUrl;//目标地址
    /**
     * Reads 0 when never set; setTime stores any long without checking it.
     */
    long time;//最近聊天时间戳

    public @Nullable
    String getPeerIcon() {
        return peerIcon;
    }

    public @Nullable String getPeerName() {
        return peerName;
    }

    public int getRedPoint() {
        return redPoint;
    }

    public @Nullable String getSummary() {
        return summary;
    }

    public @Nullable String getTargetUrl() {
        return targetUrl;
    }

    public long getTime() {
        return time;
    }

    public void setPeerIcon(@Nullable String peerIcon) {
        this.peerIcon = peerIcon;
    }

    public void setPeerName(@Nullable String peerName) {
        this.peerName = peerName;
    }

    /**
     * Any int is stored; only 0 and 1 are described.
     */
    public void setRedPoint(int redPoint) {
        this.redPoint = redPoint;
    }

    public void setSummary(@Nullable String summary) {
        this.summary = summary;
    }

    public void setTargetUrl(@Nullable String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
