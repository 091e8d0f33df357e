package com.cyrotec.app.plugin.common.util;

/**
 * 单击事件处理监听器
 */
public class OnSingleClickListenerUtil {

	private static long lastClickTime= 0 ; //上次点击的时间

	/**
	 * 过滤避免快速点击多次弹出Dialog，只拦截500ms内的快速点击，快速点击的间隔不够需要手动灵活调节阈值
	 */
	public static boolean isDoubleClick(){
		// True when this call comes within 500 ms of the previous one. The first call is false.
		// Every call resets the shared time.
		boolean isAllowClick = (System.currentTimeMillis()- lastClickTime) <= 500 ;
		lastClickTime = System.currentTimeMillis();
		return isAllowClick;
	}

}
