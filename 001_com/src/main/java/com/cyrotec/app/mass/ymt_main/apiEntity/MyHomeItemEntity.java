/*
 * Ties together the view, text and image resource ids of one "my page" row with a notification
 * flag.
 */
package com.cyrotec.app.mass.ymt_main.apiEntity;

import com.cyrotec.app.application.BaseYMTApp;

/**
 * 我的页面数据源信息
 */
public class MyHomeItemEntity {
    public boolean hasNotification;
    public int textViewId;
    public int imageViewId;
    public int viewId;

    /**
     * Arguments come in view, text, image order, which differs from the assignment order, so
     * callers must pass the ids in that positional order.
     */
    public MyHomeItemEntity(int viewId, int textViewId, int imageViewId) {
        this.viewId = viewId;
        this.imageViewId = imageViewId;
        this.textViewId = textViewId;
    }

    public boolean isHasNotification() {
        return hasNotification;
    }

    public void setHasNotification(boolean hasNotification) {
        this.hasNotification = hasNotification;
    }

    @Override
    public String toString() {
        // Resolves textViewId as a string resource through the app singleton, so textViewId must
        // be a valid string id and the app instance must already exist.
        return BaseYMTApp.getInstance().getString(textViewId);
    }
}
