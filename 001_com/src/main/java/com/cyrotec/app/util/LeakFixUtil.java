/*
 * Drops references that the input method service and an Activity's window hold, by writing null
 * into framework fields through ReflectUtil. A field name that does not exist on the running
 * platform leads to no write, because ReflectUtil finds no field and skips it.
 */
package com.cyrotec.app.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * android leak helper
 */
public class LeakFixUtil {

    /**
     * 清除 InputMethodManager 持有的 View 引用，避免输入法泄露
     *
     * @param destContext 要释放的 Context
     */
    public static void clearInputMethodLeak(final Context destContext) {

        if (destContext == null) {
            return;
        }

        InputMethodManager inputMethodManager = (InputMethodManager) destContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager == null) return;

        String[] viewStr = {"mCurRootView", "mServedView", "mNextServedView", "mLastSrvView"};
        for (String viewName : viewStr) {
            final Object obj = ReflectUtil.readField(inputMethodManager, viewName);
            if (obj != null && obj instanceof View) {
                View view = (View) obj;
                Context viewContext = view.getContext();
                // Identity comparison: only a view whose own Context is exactly destContext is
                // cleared.
                boolean isContextDestroyed = viewContext == destContext;
                if (isContextDestroyed) {
                    ReflectUtil.writeField(inputMethodManager, viewName, null);
                } else {
                    // The first field holding a view of some other Context ends the whole scan, so
                    // fields later in viewStr are not examined. Null or non-View values are simply
                    // skipped.
                    return;
                }
            }
        }
    }

    /**
     * 清除 Window 的 mCallback 引用，避免 Activity 泄露
     *
     * @param destActivity 要释放的 Activity
     */
    public static void clearWindowCallback(final Activity destActivity) {
        // A null destActivity throws NullPointerException here. The field is searched on the
        // window's runtime class and then its superclasses.
        ReflectUtil.writeField(destActivity.getWindow(), "mCallback", null);
    }

}
