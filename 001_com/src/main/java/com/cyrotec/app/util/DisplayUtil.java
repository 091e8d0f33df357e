/*
 * Converts between pixels, dp and sp using the application context's display metrics, reads screen
 * and view geometry, measures views and list content, draws a view into a bitmap, and hands out
 * view ids. Each method that opens with PatchProxy.proxy first offers its arguments to that proxy
 * and returns the proxied result when isSupported is set, running its own body only otherwise. The
 * methods after generateUniqueId mostly delegate to earlier ones, so changing an earlier method
 * changes its aliases too.
 */
package com.cyrotec.app.util;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.application.BaseYMTApp;

import java.util.concurrent.atomic.AtomicInteger;

public class DisplayUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static int getScreenWidth() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2743, new Class[0], int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // The value comes from the current display metrics, so it follows orientation: a 1080×2340
        // screen reads 1080 in portrait and 2340 in landscape.
        return BaseYMTApp.getContext().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 获得高度，除去状态栏
     */
    public static int getContentHeight(Activity activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 2744,
                new Class[]{Activity.class}, int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // rect.top is where the visible window frame starts, so the status bar is subtracted:
        // heightPixels 2340 with rect.top 80 gives 2260.
        return BaseYMTApp.getContext().getResources().getDisplayMetrics().heightPixels - rect.top;
    }

    /**
     * 获得屏幕完整高度
     */
    public static int getScreenHeight() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2745, new Class[0], int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return BaseYMTApp.getContext().getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 获得状态栏高度
     */
    public static int getStatusBarHeight(Activity activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 2746,
                new Class[]{Activity.class}, int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        View view = activity.getWindow().getDecorView();
        Rect rect = new Rect();
        view.getWindowVisibleDisplayFrame(rect);
        return rect.top;
    }

    public static int dpToPx(float dpValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Float(dpValue)}, null, changeQuickRedirect, true, 2747,
                new Class[]{float.class}, int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        final float scale = BaseYMTApp.getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel instead of
        // truncating: 10.3 dp at density 3 gives 30.9 + 0.5 = 31.4, cast to 31.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int pxToDp(float pxValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Float(pxValue)}, null, changeQuickRedirect, true, 2748,
                new Class[]{float.class}, int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        final float scale = BaseYMTApp.getContext().getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    public static int pxToSp(float pxValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Float(pxValue)}, null, changeQuickRedirect, true, 2749,
                new Class[]{float.class}, int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // scaledDensity is density times the user's font scale, so the result follows the system
        // text-size setting: 42 px at scaledDensity 3 gives 14.
        final float scale = BaseYMTApp.getContext().getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / scale + 0.5f);
    }

    public static int getDimenDp(int dimenId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(dimenId)}, null, changeQuickRedirect, true, 2750,
                new Class[]{int.class}, int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        try {
            int dimenSize = BaseYMTApp.getContext().getResources().getDimensionPixelSize(dimenId);
            // The pixel size goes through pxToSp, so the result is in sp: a 42 px dimension at
            // scaledDensity 3 yields 14.
            return pxToSp(dimenSize);
        } catch (Resources.NotFoundException e) {
            int dimenSize = BaseYMTApp.getApp().getCurrentContext().getResources().getDimensionPixelSize(dimenId);
            return pxToSp(dimenSize);
        }
    }

    public static int spToPx(float spValue) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Float(spValue)}, null, changeQuickRedirect, true, 2751,
                new Class[]{float.class}, int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        final float scale = BaseYMTApp.getContext().getResources().getDisplayMetrics().scaledDensity;
        // Inverse of pxToSp with the same rounding: 14 sp at scaledDensity 3.3 gives 46.2 + 0.5 =
        // 46.7, cast to 46.
        return (int) (spValue * scale + 0.5f);
    }

    /**
     * Measures a view outside a layout pass so that its measured size can be read;
     * getViewScreenBottom calls it when that height is still 0. Missing layout params are treated
     * as MATCH_PARENT by WRAP_CONTENT.
     */
    public static void measureView(View view) {
        if (PatchProxy.proxy(new Object[]{view}, null, changeQuickRedirect, true, 2752, new Class[]{View.class},
                void.class).isSupported) {
            return;
        }
        ViewGroup.LayoutParams p = view.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // A parent spec of 0 is UNSPECIFIED with size 0, so a fixed layout width becomes an
        // EXACTLY spec of that width, while MATCH_PARENT and WRAP_CONTENT leave the width
        // unconstrained.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        // Only a positive layout height is imposed; 0, MATCH_PARENT and WRAP_CONTENT all measure
        // the height unconstrained.
        if (lpHeight > 0) {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight, View.MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        view.measure(childWidthSpec, childHeightSpec);
    }

    public static Bitmap getViewBitmap(View v) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{v}, null, changeQuickRedirect, true, 2753, new Class[]{View.class},
                Bitmap.class);
        if (result.isSupported) {
            return (Bitmap) result.result;
        }
        v.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Laying out at the origin with the measured size replaces the view's current bounds,
        // which matters if the view is already on screen.
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        // Bitmap.createBitmap throws IllegalArgumentException when either measured dimension is 0,
        // so a view that measures empty cannot be captured.
        Bitmap bmp = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        v.draw(canvas);
        return bmp;
    }

    /**
     * 是否高像素密度的屏幕
     */
    public static boolean isHighDensityScreen() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2754, new Class[0], boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // The cutoff is inclusive: densities 2.0 and 3.0 give true, 1.5 gives false.
        return (BaseYMTApp.getContext().getResources().getDisplayMetrics().density >= 2f ? true : false);
    }

    public static void setListViewHeightToContent(ListView listView) {
        if (PatchProxy.proxy(new Object[]{listView}, null, changeQuickRedirect, true, 2755, new Class[]{ListView.class},
                void.class).isSupported) {
            return;
        }
        // The list view must already have layout params, for example from being added to a parent,
        // or the next line fails on null.
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = calcListViewHeight(listView);
        listView.setLayoutParams(params);
    }

    public static int calcListViewHeight(ListView listView) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{listView}, null, changeQuickRedirect, true, 2756,
                new Class[]{ListView.class}, int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return 0;
        }
        int totalHeight = 0;
        // Each row is created with a null convertView and measured with spec 0, which is
        // UNSPECIFIED in both directions, so rows take their unconstrained natural height.
        for (int i = 0; i < adapter.getCount(); i++) {
            View listItem = adapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        // Dividers sit only between rows: rows of 100, 120 and 100 with a 2 px divider give 320 +
        // 2 × 2 = 324, and an empty adapter gives 0 because Math.max clamps −1.
        return totalHeight + (listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1));
    }

    /**
     * 获得视图在屏幕中的Y坐标值
     */
    public static int getViewScreenY(View v) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{v}, null, changeQuickRedirect, true, 2757, new Class[]{View.class},
                int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        if (v == null) {
            return 0;
        }
        int[] position = new int[2];
        v.getLocationOnScreen(position);
        // getLocationOnScreen fills [x, y] relative to the whole screen, not to the window or
        // parent; index 1 is y.
        return position[1];
    }

    /**
     * 获得视图在屏幕中的X坐标值
     */
    public static int getViewScreenX(View v) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{v}, null, changeQuickRedirect, true, 2758, new Class[]{View.class},
                int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        if (v == null) {
            return 0;
        }
        int[] position = new int[2];
        v.getLocationOnScreen(position);
        return position[0];
    }

    /**
     * 获得视图在屏幕中的Bottom坐标值
     */
    public static int getViewScreenBottom(View v) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{v}, null, changeQuickRedirect, true, 2759, new Class[]{View.class},
                int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // v must be non-null here: getViewScreenY accepts null, but the height read below
        // dereferences v.
        int y = getViewScreenY(v);
        if (v.getMeasuredHeight() == 0) { //需要的高度未定
            measureView(v);
        }
        // A view at y 500 with measured height 120 has its bottom at 620.
        y += v.getMeasuredHeight();
        return y;
    }

    /**
     * 为View生成一个唯一的id
     */
    private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);
    /**
     * Returns the counter's current value and advances it atomically, so concurrent callers get
     * distinct ids within one cycle; the first id is 1.
     */
    public static int generateUniqueId() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2760, new Class[0], int.class);
        if (patchResult.isSupported) {
            return (Integer) patchResult.result;
        }
        // The loop retries when another thread changed the counter between get and compareAndSet;
        // only the thread whose swap succeeds returns that value.
        for (;;) {
            final int result = sNextGeneratedId.get();
            // aapt-generated IDs have the high byte nonzero; clamp to the range under that.
            int newValue = result + 1;
            if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
            // When the counter holds 0x00FFFFFF that value is returned and 1 is stored, so ids
            // repeat after 16,777,215 calls.
            if (sNextGeneratedId.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }

    // The same conversions under the names that callers in the parts use. A dimension resource
    // given as text size goes through getDimenDp.
    public static int resourceDimenToSp(int dimenId) {
        return getDimenDp(dimenId);
    }

    public static int getDimenTextSize(int dimenId) {
        return getDimenDp(dimenId);
    }

    public static int dimenToSp(int dimenId) {
        return getDimenDp(dimenId);
    }

    public static int getTextSize(int dimenId) {
        return getDimenDp(dimenId);
    }

    public static int toTextSize(int dimenId) {
        return getDimenDp(dimenId);
    }

    public static int getDimenSize(int dimenId) {
        return getDimenDp(dimenId);
    }

    public static int getDimension(int dimenId) {
        return getDimenDp(dimenId);
    }

    public static int getTextSizeFromDimen(int dimenId) {
        return getDimenDp(dimenId);
    }

    /**
     * Unlike the aliases above, this returns the raw pixel size from the application context, with
     * no sp conversion and no retry on the current context.
     */
    public static int getDimensionPx(int dimenId) {
        return BaseYMTApp.getContext().getResources().getDimensionPixelSize(dimenId);
    }

    public static int dimenToPx(int dimenId) {
        return BaseYMTApp.getContext().getResources().getDimensionPixelSize(dimenId);
    }

    public static int h() {
        return getScreenWidth();
    }

    public static int f() {
        return getScreenHeight();
    }

    public static int getVisibleContentHeight(Activity activity) {
        return getContentHeight(activity);
    }

    public static int dp2px(float dpValue) {
        return dpToPx(dpValue);
    }

    public static int px2sp(float pxValue) {
        return pxToSp(pxValue);
    }

    public static boolean isHighDensity() {
        return isHighDensityScreen();
    }

    /**
     * A screen taller than 16:9, e.g. 18:9 or 19.5:9.
     */
    public static boolean isLongScreen() {
        // Height over width is compared strictly with 16/9: 2340/1080 gives true, 1920/1080 equals
        // 16/9 and gives false, and a landscape reading gives false.
        return (float) getScreenHeight() / getScreenWidth() > 16f / 9f;
    }
}
