/*
 * Screen-size and unit-conversion helpers that read DisplayMetrics from the application instance.
 * Other helpers measure views off-screen, render a view to a bitmap and size a ListView to its
 * full content height. measureView, getListViewHeight and viewToBitmap measure with unbounded
 * specs so views report their natural size.
 */
package com.cyrotec.app.plugin.common.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.util.LogUtil;

public class DisplayUtil {
	public static int getScreenWidth() {
		return BaseYMTApp.getInstance().getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * 得到当前界面的内容高度，差值为状态栏的高度
	 */
	public static int getContentHeight(Activity activity) {
		Rect frame = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		// Subtracts the visible frame's top, the same value getStatusBarHeight returns, from the
		// full display height.
		return getScreenHeight() - frame.top;
	}

	/**
	 * 得到当前屏幕实际高度，包含状态栏
	 */
	public static int getScreenHeight() {
		return BaseYMTApp.getInstance().getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * 得到状态栏的高度
	 */
	public static int getStatusBarHeight(Activity activity) {
		View v = activity.getWindow().getDecorView();
		Rect frame = new Rect();
		v.getWindowVisibleDisplayFrame(frame);
		return frame.top;
	}

	/***
	 * 根据手机DPI 转换像素
	 *
	 */
	public static int dpToPx(float dp) {
		float density = BaseYMTApp.getInstance().getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to nearest: 10dp at density 2.75 gives 27.5 + 0.5
		// = 28px.
		return (int) (dp * density + 0.5f);
	}

	/***
	 * 根据手机DPI 将像素转换为dp
	 */
	public static int pxToDp(float dp) {
		float density = BaseYMTApp.getInstance().getResources().getDisplayMetrics().density;
		// Same rounding: 100 at density 3 gives 33.33 + 0.5, which truncates to 33.
		return (int) (dp / density + 0.5f);
	}

	public static int pxToSp(float px) {
		float fontScale = BaseYMTApp.getInstance().getResources().getDisplayMetrics().scaledDensity;
		// Uses scaledDensity, which includes the user's font scale, with the same round-to-nearest
		// step.
		return (int) (px / fontScale + 0.5f);
	}

	public static int spToPx(float sp) {
		float fontScale = BaseYMTApp.getInstance().getResources().getDisplayMetrics().scaledDensity;
		return (int) (sp * fontScale + 0.5f);
	}

	/**
	 * 根据指定的宽度及高度，对viewGroup进行测量
	 *
	 * @param child
	 *            需要动态测量的viewGroup
	 */
	public static void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		// A parent spec of 0 is UNSPECIFIED with size 0, so a fixed p.width becomes an EXACTLY
		// spec, while MATCH_PARENT or WRAP_CONTENT leave the width unbounded.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		// Only a positive fixed height is enforced. A height of 0, MATCH_PARENT or WRAP_CONTENT
		// falls to an unbounded spec, so the view reports its content height.
		if (lpHeight > 0) {
			childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight,
					View.MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	/***
	 * view 转位图.
	 */
	public static Bitmap viewToBitmap(View view) {
		view.measure(View.MeasureSpec.makeMeasureSpec(0,
						View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
				.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		// Layout at the origin with the measured size is required before draw; a view that
		// measures to zero width or height makes createBitmap throw.
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(),
				view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		view.draw(canvas);
		return bitmap;
	}

	public static boolean isHighDensity() {
		// True from density 2.0 (320 dpi) upwards.
		return BaseYMTApp.getInstance().getResources().getDisplayMetrics().density >= 2.0f;
	}

	/**
	 *
	 * <br/>方法说明：根据listview条目数量来设置高度
	 */
	public static void setListViewHeightToContent(ListView listView) {

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = getListViewHeight(listView);
		LogUtil.s("---height---" + params.height);
		listView.setLayoutParams(params);

	}
	public static int getListViewHeight(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter != null) {
			int totalHeight = 0;
			for (int i = 0, len = adapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
				View listItem = adapter.getView(i, null, listView);
				// measure(0, 0) passes UNSPECIFIED for both axes, giving each row its natural
				// height.
				listItem.measure(0, 0);  //计算子项View 的宽高
				totalHeight += listItem.getMeasuredHeight();  //统计所有子项的总高度
			}
			// Dividers sit only between rows: three 50px rows with a 2px divider give 150 + 2*2 =
			// 154. An empty adapter yields 0.
			return totalHeight + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
		} else {
			return 0;
		}
	}

	public static int getViewScreenY(View view) {
		int y = 0;
		if (view == null) {
			return y;
		}
		int location[] = new int[2];
		view.getLocationOnScreen(location);
		y = location[1];
		return y;
	}

	public static int getViewScreenBottom(View view) {
		int y = getViewScreenY(view);
		// An unmeasured view is measured here, so the result is more than just its top y.
		if (view.getMeasuredHeight() == 0) {
			DisplayUtil.measureView(view);
		}
		return y + view.getMeasuredHeight();
	}
}
