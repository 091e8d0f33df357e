package com.cyrotec.app.plugin.common.listener;

/**
 *
 * 拍照片，从相册中选择图片触发器
 */

public interface PhotoSelectListener {
	/**
	 * 拍照
	 */
	void takePhoto();

	/**
	 * 从相册中选照片
	 */
	void onAlumb();

	/**
	 * 消失事件
	 */
	void dismiss(boolean type);

}
