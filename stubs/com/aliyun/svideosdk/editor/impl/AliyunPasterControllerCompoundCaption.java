// Stand-in for the Aliyun short-video SDK (not served). A text caption; settings are kept, apply() reports success.
package com.aliyun.svideosdk.editor.impl;

import android.graphics.PointF;

import com.aliyun.svideosdk.common.AliyunColor;

public class AliyunPasterControllerCompoundCaption {
    private AliyunColor color;
    private PointF position;
    private float scale = 1f;
    private int textAlignment;

    public void setColor(AliyunColor color) {
        this.color = color;
    }

    public void setPosition(PointF position) {
        this.position = position;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setTextAlignment(int textAlignment) {
        this.textAlignment = textAlignment;
    }

    public int apply() {
        return 0;
    }
}
