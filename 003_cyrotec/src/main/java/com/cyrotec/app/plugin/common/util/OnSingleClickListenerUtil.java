package com.cyrotec.app.plugin.common.util;

/**
 * 单击事件处理监听器
 */
public class OnSingleClickListenerUtil {

	private static long lastClickTime= 0 ; //上次点击的时间
    private static long lastQuickClickTime = 0;
    private static long lastHandlerClickTime = 0;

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

    /** isQuickDoubleClick with the usual 500 ms. */
    public static boolean isQuickDoubleClick() {
        return isQuickDoubleClick(500);
    }

    /**
     * True when this click comes within intervalMillis of the last click that was let through;
     * only a click that is let through restarts the interval.
     */
    public static boolean isQuickDoubleClick(long intervalMillis) {
        long now = System.currentTimeMillis();
        if (now - lastQuickClickTime < intervalMillis) {
            return true;
        }
        lastQuickClickTime = now;
        return false;
    }

    /**
     * The same check as isQuickDoubleClick, timed apart from it, for actions started from
     * handlers rather than from a view's click.
     */
    public static boolean isQuickDoubleClickHandler(long intervalMillis) {
        long now = System.currentTimeMillis();
        if (now - lastHandlerClickTime < intervalMillis) {
            return true;
        }
        lastHandlerClickTime = now;
        return false;
    }
}
