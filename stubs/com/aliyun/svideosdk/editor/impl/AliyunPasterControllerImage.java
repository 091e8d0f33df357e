// Stand-in for the Aliyun short-video SDK (not served). An image sticker; settings are kept, apply() reports success.
package com.aliyun.svideosdk.editor.impl;

import android.graphics.PointF;

import java.util.concurrent.TimeUnit;

public class AliyunPasterControllerImage {
    private PointF position;
    private float width;
    private float height;
    private double rotate;
    private long startTimeMs;
    private long durationMs;

    public void setPosition(PointF position) {
        this.position = position;
    }

    public void setSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public void setRotate(double rotate) {
        this.rotate = rotate;
    }

    public void setStartTime(long startTime, TimeUnit unit) {
        this.startTimeMs = unit.toMillis(startTime);
    }

    public void setDuration(long duration, TimeUnit unit) {
        this.durationMs = unit.toMillis(duration);
    }

    public int apply() {
        return 0;
    }
}
