/*
 * Drops references that can keep a finished Activity alive, using ReflectUtil to read and write
 * framework fields by name. One method nulls the view fields of InputMethodManager that belong to
 * the given context. The other nulls a window's mCallback field.
 */
package com.cyrotec.app.mass.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Android长期保持着一些引用导致内存泄露
 */
public class LeakFixUtil {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * 让InputMethodManager释放持有的imm属性，改变属性的引用指向
     */
    public static void clearInputMethodLeak(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 2692, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null context, or one with no InputMethodManager, leaves everything untouched.
        if (context == null) {
            return;
        }
        final InputMethodManager imm = ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE));
        if (imm == null) {
            return;
        }
        final String[] fieldArr = {"mCurRootView", "mServedView", "mNextServedView", "mLastSrvView"};
        for (String field : fieldArr) {
            Object objField = ReflectUtil.getField(imm, field);
            // A field is cleared only when its view belongs to this exact context. Null or
            // non-View fields are skipped. The first View from another context ends the loop, so
            // the fields after it are not checked.
            if (objField != null && objField instanceof View) {
                Context objContext = ((View) objField).getContext();
                if (objContext == context) {
                    ReflectUtil.setField((Object) imm, field, (Object) null);
                } else {
                    break;
                }
            }
        }
    }

    /**
     * Nulls mCallback on the activity's window by reflection. activity must be non-null because
     * getWindow is called on it directly.
     */
    public static void clearWindowCallbackLeak(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, null, patchRedirect, true, 2693, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        } else {
            Window window = activity.getWindow();
            String field = "mCallback";
            ReflectUtil.setField((Object) window, field, (Object) null);
        }

    }
}
