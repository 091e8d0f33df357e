/*
 * Describes one button on a personal home screen: view ids for the clickable view, icon, label and
 * cover image, plus optional title, count text, remark and notification. Each of the four
 * constructors sets its own subset of fields. Fields a constructor leaves out keep Java defaults
 * (0, null, false), while notification starts as "". toString resolves the label through the app's
 * string lookup.
 */
package com.cyrotec.app.mass.apiEntity;

import android.text.Spanned;

import com.cyrotec.app.mass.YMTApp;

public class MyHomeItemEntity {
    public int viewId;// 功能按钮点击触发
    public int imageViewId;//	图标ID
    public int textViewId;// 按钮文字
    public int coverImageViewId;//	遮挡图片ID
    public String businessUserTitle;
    public Spanned businessUseNum;
    public boolean hasMargin4CoverImage;//	是否有margin
    private String notification = "";// 待办事项
    private String itemRemark;

    public MyHomeItemEntity(int viewId, int imageViewId, int textViewId) {
        this.viewId = viewId;
        this.imageViewId = imageViewId;
        this.textViewId = textViewId;
    }

    public MyHomeItemEntity(int viewId, int imageViewId, int textViewId, int coverImageViewId, boolean hasMargin4CoverImage) {
        this.viewId = viewId;
        this.imageViewId = imageViewId;
        this.textViewId = textViewId;
        this.coverImageViewId = coverImageViewId;
        this.hasMargin4CoverImage = hasMargin4CoverImage;
    }

	/**
	 * Sets no icon, so imageViewId stays 0.
	 */
	public MyHomeItemEntity(int viewId, int textViewId, String itemRemark) {
		this.viewId = viewId;
		this.textViewId = textViewId;
		this.itemRemark = itemRemark;
	}

    /**
     * Sets no textViewId, so it stays 0 and toString looks up id 0.
     */
    public MyHomeItemEntity(int viewId, int imageViewId, String businessUserTitle, Spanned businessUseNum) {
        this.viewId = viewId;
        this.imageViewId = imageViewId;
        this.businessUserTitle = businessUserTitle;
        this.businessUseNum = businessUseNum;
    }


	/**
	 * Returns whatever YMTApp.getApp().getMutableString gives for textViewId. List adapters that
	 * call toString show that text.
	 */
	@Override
	public String toString() {
		return YMTApp.getApp().getMutableString(textViewId);
	}

    public String getItemRemark() {
        return itemRemark;
    }

    public void setItemRemark(String itemRemark) {
        this.itemRemark = itemRemark;
    }

    public String getNotification() {
        return notification;
    }

    public void setNotification(String notification) {
        this.notification = notification;
    }

}
