package com.cyrotec.app.plugin.common.util;

/**
 * 日志定位用：取调用 LogUtils 的代码所在的栈帧
 */
public class OtherUtils {

	private OtherUtils() {
	}

	/**
	 * 栈帧依次为 getStackTrace、本方法、LogUtils 的日志方法、其调用者；返回调用者
	 */
	public static StackTraceElement getCallerStackTraceElement() {
		return Thread.currentThread().getStackTrace()[3];
	}
}
