/*
 * Sets the column spans for the auth center tag grid: each of the two divider rows takes two spans
 * and each tag takes one.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import androidx.recyclerview.widget.GridLayoutManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class AuthCenterActivity$1 extends GridLayoutManager.SpanSizeLookup {
	public static ChangeQuickRedirect changeQuickRedirect;

	AuthCenterActivity$1(AuthCenterActivity activity) {
		this.activity = activity;
	}

	final AuthCenterActivity activity;

	@Override
	public int getSpanSize(int i) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 12451, new Class[]{Integer.TYPE}, Integer.TYPE);
		if (result.isSupported) {
			return (Integer) result.result;
		}
		// Position 0 is the leading divider and centerTagCount + 1 is the trailing one. For
		// example, with 3 tags, positions 0 and 4 are dividers and positions 1 to 3 are tags.
		if (i == 0 || i == activity.centerTagCount + 1) { // 分割线占满一行
			return 2;
		} else {
			return 1;
		}
	}
}
