package com.cyrotec.app.plugin.common.util;

/**
 * 日志定位用：取调用 LogUtils 的代码所在的栈帧
 */
public class OtherUtils {

	private OtherUtils() {
	}

	/**
	 * 本方法的栈帧之后依次为 LogUtils 的日志方法、其调用者；返回调用者
	 */
	public static StackTraceElement getCallerStackTraceElement() {
		StackTraceElement[] stack = Thread.currentThread().getStackTrace();
		int i = 0;
		while (!OtherUtils.class.getName().equals(stack[i].getClassName())) {
			i++;
		}
		return stack[i + 2];
	}
}
