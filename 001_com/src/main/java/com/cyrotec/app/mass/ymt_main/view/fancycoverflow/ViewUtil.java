/*
 * Converts between dip and pixel values using the Context's display density, rounding to the
 * nearest int unless PatchProxy supplies a supported result.
 */
package com.cyrotec.app.mass.ymt_main.view.fancycoverflow;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ViewUtil {
	/**
	 * Shared by both methods as the redirect passed to PatchProxy.proxy.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	public static int dipToPx(Context context, float dipValue) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, new Float(dipValue)}, null, changeQuickRedirect, true, 16827, new Class[]{Context.class, Float.TYPE}, Integer.TYPE);
		// Adding 0.5 before the int cast rounds the value, e.g. 10 dip at density 2.75 gives 27.5
		// + 0.5, so 28 px.
		return proxyResult.isSupported ? ((Integer) proxyResult.result).intValue() : (int) ((dipValue * context.getResources().getDisplayMetrics().density) + 0.5f);
	}

	public static int pxToDip(Context context, float pxValue) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, new Float(pxValue)}, null, changeQuickRedirect, true, 16828, new Class[]{Context.class, Float.TYPE}, Integer.TYPE);
		// 30 px at density 2 gives 15 + 0.5, truncated to 15.
		return proxyResult.isSupported ? ((Integer) proxyResult.result).intValue() : (int) ((pxValue / context.getResources().getDisplayMetrics().density) + 0.5f);
	}
}
