/*
 * Detects the soft keyboard on each window layout by comparing the visible display height with the
 * last height stored in activity.keyboardHeight. A drop of more than 200 pixels counts as the
 * keyboard opening and a rise of more than 200 as it closing, and the comment input's bottom
 * padding follows.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BusinessCircleListActivity$1 implements ViewTreeObserver.OnGlobalLayoutListener
{
	public static ChangeQuickRedirect changeQuickRedirect;
	final BusinessCircleListActivity activity;

	BusinessCircleListActivity$1(BusinessCircleListActivity obj){
		activity = obj;
	}

	@Override
	public void onGlobalLayout() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12559, new Class[0], Void.TYPE).isSupported) {
			return;
		}

		Rect r = new Rect();
		activity.decorView.getWindowVisibleDisplayFrame(r);
		int kpHeight = r.height();
		// The first layout only records a baseline height and changes no padding.
		if (activity.keyboardHeight == 0) {
			activity.keyboardHeight = kpHeight;
		} else {
			if (activity.keyboardHeight == kpHeight) return;
			int dHeight = activity.keyboardHeight - kpHeight;

			// Example: a baseline of 1800 and a new height of 1000 give dHeight 800, which is
			// above 200, so the input gets 800 of padding; a change of 200 or less leaves both the
			// padding and the baseline as they are.
			if (dHeight > 200) {
				// 键盘弹出，按待滚动偏移滚动列表
				if (activity.pendingScrollOffset >= 0) {
					// A pendingScrollOffset of -1 means no scroll is waiting, so resetting it
					// makes the list scroll at most once per keyboard opening.
					activity.scrollListBy(activity.pendingScrollOffset - kpHeight + 200);
					activity.pendingScrollOffset = -1;
				}
				activity.commentInputView.setPaddingBottom(dHeight);
				activity.keyboardHeight = kpHeight;
			} else if (kpHeight - activity.keyboardHeight > 200) {
				// 键盘收起
				activity.commentInputView.setPaddingBottom(0);
				activity.keyboardHeight = kpHeight;
			}
		}
	}
}
