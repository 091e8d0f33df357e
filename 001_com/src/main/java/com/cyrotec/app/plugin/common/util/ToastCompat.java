/*
 * A Toast subclass that keeps failures during display from escaping. makeText builds the toast
 * from the platform's own transient_notification layout and message text view, so it looks like a
 * stock toast but is a ToastCompat and gets this class's show. On SDK 25, show first reaches into
 * the toast's internal mTN object by reflection and wraps its mShow runnable; if that cannot be
 * done it installs a callback on mTN's handler instead, and either wrapper logs anything thrown.
 * super.show() itself is wrapped as well.
 */
package com.cyrotec.app.plugin.common.util;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * 在 Android 7.1 (API 25) 上通过反射包装 Toast 内部的 mShow 或 handler，
 * 捕获显示过程中抛出的异常
 */
public class ToastCompat extends Toast {
    private static final String TAG = "ToastCompat";

    public ToastCompat(Context context) {
        super(context);
    }

    /**
     * getDeclaredField only sees fields declared on one class, so the search walks up the
     * superclasses and returns null once it reaches Object without a match; each miss is logged.
     */
    private static Field findDeclaredField(Object target, String fieldName) {
        Class<?> clazz = target.getClass();
        while (clazz != Object.class) {
            try {
                return clazz.getDeclaredField(fieldName);
            } catch (NoSuchFieldException e) {
                LocalLog.log(e, "com/ymt360/app/plugin/common/util/ToastCompat");
                clazz = clazz.getSuperclass();
            }
        }
        return null;
    }

    private static Object getFieldValueByName(Object target, String fieldName) {
        return getFieldValue(target, findDeclaredField(target, fieldName));
    }

    /**
     * Returns null both for a missing field and for any failure while reading it.
     */
    private static Object getFieldValue(Object target, Field field) {
        if (field != null) {
            try {
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }
                return field.get(target);
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/plugin/common/util/ToastCompat");
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Returns true only when the value was written; callers use this to decide whether to try a
     * fallback.
     */
    private static boolean setFieldValue(Object target, String fieldName, Object value) {
        Field field = findDeclaredField(target, fieldName);
        if (field != null) {
            try {
                if (Modifier.isFinal(field.getModifiers())) {
                    // 去掉 final 修饰以便写入
                    Field accessFlagsField = Field.class.getDeclaredField("accessFlags");
                    accessFlagsField.setAccessible(true);
                    accessFlagsField.setInt(field, field.getModifiers() & 0xFFFFFFEF);
                }
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }
                field.set(target, value);
                return true;
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/plugin/common/util/ToastCompat");
                e.printStackTrace();
            }
        }
        return false;
    }

    private void hackTransientNotification() {
        try {
            Object tn = getFieldValueByName(this, "mTN");
            if (tn != null) {
                // Set only by a successful write, it drives the fallback from the mShow wrapper to
                // the handler callback.
                boolean bok = false;
                Object mShow = getFieldValueByName(tn, "mShow");
                if ((mShow != null) && (mShow instanceof Runnable)) {
                    bok = setFieldValue(tn, "mShow", new ToastCompat.InternalRunnable((Runnable) mShow));
                }
                if (!bok) {
                    Object mHandler = getFieldValueByName(tn, "mHandler");
                    if ((mHandler != null) && ((mHandler instanceof Handler))) {
                        // Handler.dispatchMessage gives mCallback the first look at each message
                        // and skips its own handleMessage when the callback returns true;
                        // InternalHandlerCallback therefore calls handleMessage itself inside a
                        // try.
                        bok = setFieldValue(mHandler, "mCallback", new ToastCompat.InternalHandlerCallback((Handler) mHandler));
                    }
                }
                if (!bok) {
                    Log.e("ToastCompat", "tryToHack error.");
                }
            }
        } catch (Throwable t) {
            LocalLog.log(t, "com/ymt360/app/plugin/common/util/ToastCompat");
            t.printStackTrace();
        }
    }

    public static Toast makeText(Context context, CharSequence text, int duration) {
        Toast toast = new ToastCompat(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Resources resources = context.getResources();
        int layoutId = resources.getIdentifier("transient_notification", "layout", "android");
        // Inflated with no parent; the view is attached later when the toast is shown.
        View view = inflater.inflate(layoutId, null);

        TextView textView = (TextView) view.findViewById(resources.getIdentifier("message", "id", "android"));
        textView.setText(text);
        toast.setView(view);
        toast.setDuration(duration);
        return toast;
    }

    public static Toast makeText(Context context, int resId, int duration) throws Resources.NotFoundException {
        return makeText(context, context.getResources().getText(resId), duration);
    }

    /**
     * Protected so a subclass can change which platform levels get the reflective wrapping.
     */
    protected boolean checkIfNeedToHack() {
        return Build.VERSION.SDK_INT == 25;
    }

    public void show() {
        if (checkIfNeedToHack()) {
            hackTransientNotification();
        }
        try {
            super.show();
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/util/ToastCompat");
        }
    }

    private class InternalHandlerCallback
            implements Handler.Callback {
        private final Handler handler;

        public InternalHandlerCallback(Handler handler) {
            this.handler = handler;
        }

        public boolean handleMessage(Message message) {
            try {
                this.handler.handleMessage(message);
            } catch (Throwable t) {
                LocalLog.log(t, "com/cyrotec/app/plugin/common/util/ToastCompat$InternalHandlerCallback");
                t.printStackTrace();
            }
            // Returning true stops the Handler from calling handleMessage a second time after this
            // callback has already run it.
            return true;
        }
    }

    @NBSInstrumented
    private class InternalRunnable
            implements Runnable {
        private final Runnable mRunnable;
        public transient NBSRunnableInspect nbsHandler;

        public InternalRunnable(Runnable runnable) {
            this.nbsHandler = new NBSRunnableInspect();
            this.mRunnable = runnable;
        }

        /**
         * The instrumentation hooks bracket the wrapped run; because the exception is caught,
         * sufRunMethod still runs after a failure.
         */
        public void run() {
            NBSRunnableInstrumentation.preRunMethod(this);
            try {
                this.mRunnable.run();
            } catch (Throwable t) {
                LocalLog.log(t, "com/cyrotec/app/plugin/common/util/ToastCompat$InternalRunnable");
                t.printStackTrace();
            }
            NBSRunnableInstrumentation.sufRunMethod(this);
        }
    }
}
