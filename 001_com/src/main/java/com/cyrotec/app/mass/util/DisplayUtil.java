/*
 * Static helpers that read the app context's display metrics to give screen sizes and dp, sp and
 * px conversions, measure views and whole lists, draw a view into a bitmap and hand out view ids.
 * Each method except the short alias wrappers at the end first passes its arguments to
 * PatchProxy.proxy with changeQuickRedirect; when the returned result is supported, that value is
 * returned instead of running the body. Metrics come from YMTApp.getContext(), so the app context
 * must be available. The window-based methods also need an Activity with a decor view.
 */
package com.cyrotec.app.mass.util;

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
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.pluginConnector.PluginApp;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.LogUtil;

import java.util.concurrent.atomic.AtomicInteger;

public class DisplayUtil {
    /**
     * Patch hook shared by every PatchProxy.proxy call in this class; the method bodies run as
     * written unless the proxy reports a supported result.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Source of generateViewId results; it starts at 1 and is changed only by compare-and-set, so
     * concurrent callers get distinct values until it wraps.
     */
    private static final AtomicInteger viewIdCounter = new AtomicInteger(1);

    public static int getScreenWidth() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2646, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        return YMTApp.getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getContentHeight(Activity context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2647, new Class[]{Activity.class}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        Rect rect = new Rect();
        context.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // Full display height minus the top of the window's visible frame, so whatever lies above
        // the frame is excluded; for example, 2340 px with a frame top of 80 gives 2260.
        return YMTApp.getContext().getResources().getDisplayMetrics().heightPixels - rect.top;
    }

    public static int getScreenHeight() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2648, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        return YMTApp.getContext().getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Activity context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2649, new Class[]{Activity.class}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        View view = context.getWindow().getDecorView();
        Rect rect = new Rect();
        view.getWindowVisibleDisplayFrame(rect);
        // The top edge of the visible frame, in pixels, is returned as the status bar height, so
        // it follows the window's current layout.
        return rect.top;
    }

    public static int dpToPx(float dp) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Float(dp)}, null, changeQuickRedirect, true, 2650, new Class[]{Float.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // Adding 0.5f before the int cast rounds positive values to nearest: 10 dp at density 2.75
        // gives 27.5 + 0.5, which becomes 28. The cast truncates toward zero, so -1.5 dp at
        // density 2 gives -2.5 and becomes -2.
        return (int) ((YMTApp.getContext().getResources().getDisplayMetrics().density * dp) + 0.5f);
    }

    public static int pxToDp(float px) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Float(px)}, null, changeQuickRedirect, true, 2651, new Class[]{Float.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // Uses the same rounding as dpToPx: 45 px at density 3 gives 15 + 0.5, which is cast to
        // 15.
        return (int) ((px / YMTApp.getContext().getResources().getDisplayMetrics().density) + 0.5f);
    }

    public static int pxToSp(float px) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Float(px)}, null, changeQuickRedirect, true, 2652, new Class[]{Float.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // Divides by scaledDensity, which includes the user's font scale, so the result depends on
        // the font size setting as well as on screen density.
        return (int) ((px / YMTApp.getContext().getResources().getDisplayMetrics().scaledDensity) + 0.5f);
    }

    public static int getDimenPx(int dimenID) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(dimenID)}, null, changeQuickRedirect, true, 2653, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // The resource's pixel size is converted to sp before it is returned: a 42 px dimension at
        // scaledDensity 3 yields 14.
        try {
            return pxToSp(YMTApp.getContext().getResources().getDimensionPixelSize(dimenID));
        } catch (Resources.NotFoundException e) {
            // If the lookup in the plugin resources also fails, that second NotFoundException is
            // not caught and reaches the caller.
            LocalLog.log(e);
            // the dimension may belong to a plugin's resources
            return pxToSp(PluginApp.initAnalytics().getResources().getDimensionPixelSize(dimenID));
        }
    }

    public static int spToPx(float sp) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Float(sp)}, null, changeQuickRedirect, true, 2654, new Class[]{Float.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // Inverse of pxToSp with the same rounding: 14 sp at scaledDensity 3 gives 42 + 0.5, which
        // is cast to 42.
        return (int) ((YMTApp.getContext().getResources().getDisplayMetrics().scaledDensity * sp) + 0.5f);
    }

    public static void measureView(View view) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view}, null, changeQuickRedirect, true, 2655, new Class[]{View.class}, Void.TYPE);
        if (result.isSupported) {
            return;
        }
        ViewGroup.LayoutParams p = view.getLayoutParams();
        // A view without layout params is measured as match-width and wrap-height; these defaults
        // are used only here and are not set on the view.
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Parent spec 0 is an UNSPECIFIED spec of size 0, so a fixed width of 0 or more becomes an
        // EXACTLY spec of that width, while match and wrap widths stay unspecified.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int childHeight = p.height;
        // A positive fixed height is used exactly, while 0,
        // match and wrap heights are measured unconstrained.
        view.measure(childWidthSpec, childHeight > 0 ? View.MeasureSpec.makeMeasureSpec(childHeight, View.MeasureSpec.EXACTLY) : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    }

    public static Bitmap getViewBitmap(View view) {
        Bitmap bitmap;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view}, null, changeQuickRedirect, true, 2656, new Class[]{View.class}, Bitmap.class);
        if (result.isSupported) {
            return (Bitmap) result.result;
        }
        // Both specs are UNSPECIFIED, so the view takes its natural size; layout then places it at
        // the origin with that size, replacing its current bounds.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // ARGB_8888 takes 4 bytes per pixel, so a 300 x 200 view costs 240000 bytes; a view that
        // measures 0 wide or 0 high makes createBitmap throw IllegalArgumentException.
        bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static boolean isHighDensity() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2657, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Density 1.5 returns false; a density of 2.0 or more returns true.
        return YMTApp.getContext().getResources().getDisplayMetrics().density >= 2.0f;
    }

    public static void adjustListViewHeight(ListView lv) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{lv}, null, changeQuickRedirect, true, 2658, new Class[]{ListView.class}, Void.TYPE);
        if (result.isSupported) {
            return;
        }
        // The list must already have layout params; their height is replaced with the summed
        // height of every item and the dividers between them.
        ViewGroup.LayoutParams params = lv.getLayoutParams();
        params.height = getListViewHeight(lv);
        LogUtil.debug("---height---" + params.height);
        lv.setLayoutParams(params);
    }

    public static int getListViewHeight(ListView lv) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{lv}, null, changeQuickRedirect, true, 2659, new Class[]{ListView.class}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        ListAdapter listAdapter = lv.getAdapter();
        if (listAdapter == null) {
            return 0;
        }
        int totalHeight = 0;
        int size = listAdapter.getCount();
        for (int i = 0; i < size; i++) {
            // Each row is inflated afresh with no recycled view, so every row is built and the
            // cost grows with the adapter's count.
            View listItem = listAdapter.getView(i, null, lv);
            // measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height
            // whatever the list's width.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        // Dividers sit only between rows, hence count - 1: 3 rows of 40 px with 2 px dividers give
        // 120 + 4 = 124, and an empty adapter gives 0.
        return totalHeight + (lv.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
    }

    public static int getViewLocationY(View view) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{view}, null, changeQuickRedirect, true, 2660, new Class[]{View.class}, Integer.TYPE);
        if (patchResult.isSupported) {
            return ((Integer) patchResult.result).intValue();
        }
        if (view == null) {
            return 0;
        }
        // getLocationOnScreen fills index 0 with x and index 1 with y, both in absolute screen
        // pixels.
        int[] result = new int[2];
        view.getLocationOnScreen(result);
        return result[1];
    }

    public static int getViewLocationX(View view) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{view}, null, changeQuickRedirect, true, 2661, new Class[]{View.class}, Integer.TYPE);
        if (patchResult.isSupported) {
            return ((Integer) patchResult.result).intValue();
        }
        if (view == null) {
            return 0;
        }
        // Same screen-coordinate lookup as getViewLocationY, returning the x entry; a null view
        // gives 0.
        int[] result = new int[2];
        view.getLocationOnScreen(result);
        return result[0];
    }

    public static int getViewBottom(View view) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view}, null, changeQuickRedirect, true, 2662, new Class[]{View.class}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        int top = getViewLocationY(view);
        // A view whose measured height is 0 is measured through measureView first; for example, a
        // top of 200 and a height of 48 give 248.
        if (view.getMeasuredHeight() == 0) {
            measureView(view);
        }
        return top + view.getMeasuredHeight();
    }

    public static int generateViewId() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2663, new Class[0], Integer.TYPE);
        if (patchResult.isSupported) {
            return ((Integer) patchResult.result).intValue();
        }
        // Reads the counter, computes its successor and commits it with compareAndSet; if another
        // thread changed the counter in between, the loop retries with the fresh value.
        while (true) {
            int result = viewIdCounter.get();
            int newValue = result + 1;
            // Ids run from 1 to 16777215; once 16777215 is handed out the counter returns to 1, so
            // ids repeat after that many calls.
            if (newValue > 16777215) {
                newValue = 1;
            }
            if (viewIdCounter.compareAndSet(result, newValue)) {
                // The value before the increment is returned, so the first call yields 1.
                return result;
            }
        }
    }

    // The same conversions under the names the app's callers use.

    public static int dip2px(float dp) {
        return dpToPx(dp);
    }

    public static int dp2px(float dp) {
        return dpToPx(dp);
    }

    public static int px2dip(float px) {
        return pxToDp(px);
    }

    public static int px2sp(float px) {
        return pxToSp(px);
    }

    /**
     * A text size in sp from a dimension resource.
     */
    public static int getFontSize(int dimenID) {
        // Forwards to getDimenPx, which already converts the pixel size to sp.
        return getDimenPx(dimenID);
    }
}
