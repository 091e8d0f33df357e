/*
 * Builds and shows custom toasts from two inflated layouts: an icon-and-text layout for short
 * typed messages, and a text-only layout for everything else. Every public overload funnels into
 * showToastOfType, showTextToastWithDuration or showTopToast. Each of these sets gravity,
 * background style and duration through the shared private helpers before showing. Before showing,
 * each asks isNotificationEnabled; when that returns false, showCompatToast on Android 9 and below
 * installs, once, a proxy over the toast service that enqueues toasts under the system package
 * name. cancelToast hides a platform Toast by reflecting into its internal handler, keeping what
 * it finds in static fields.
 */
package com.cyrotec.app.util;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;

import com.cyrotec.app.R;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.plugin.common.util.ToastCompat;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * All members are static, and the only state kept is the reflection results below.
 */
public class ToastUtil {
    public static final int STYLE_APP = 0;
    public static final int STYLE_SERVICE = 1;
    /**
     * Type codes chosen in showToastOfType's switch; any other value falls back to a text-only
     * toast.
     */
    public static final int TYPE_SUCCESS = 0;
    public static final int TYPE_ERROR = 1;
    public static final int TYPE_WARNING = 2;
    /**
     * Equal to the platform lengths so callers can pass either; setToastDuration maps any other
     * value to long.
     */
    public static final int DURATION_SHORT = Toast.LENGTH_SHORT;
    public static final int DURATION_LONG = Toast.LENGTH_LONG;

    /**
     * Written by reflectToastHandler on each cancelToast call and read right after it; being
     * static, they hold whatever the last examined toast yielded.
     */
    private static Field mTNField;
    private static Object mTN;
    private static Method hideMethod;

    public static void showToast(Context context, String msg) {
        showToastStyled(context, msg, true);
    }

    /**
     * 展示系统自定义的Toast,支持app和service style
     *
     * @param isAppStyle true 为app style,否则为service style
     */
    public static void showToastStyled(Context context, String msg, boolean isAppStyle) {
        showToastOfType(context, msg, TYPE_SUCCESS, isAppStyle);
    }

    public static void showErrorToast(Context context, String msg) {
        showErrorToastStyled(context, msg, true);
    }

    public static void showErrorToastStyled(Context context, String msg, boolean isAppStyle) {
        showToastOfType(context, msg, TYPE_ERROR, isAppStyle);
    }

    public static void showWarningToast(Context context, String msg) {
        showWarningToastStyled(context, msg, true);
    }

    public static void showWarningToastStyled(Context context, String msg, boolean isAppStyle) {
        showToastOfType(context, msg, TYPE_WARNING, isAppStyle);
    }

    /**
     * The three-argument form fixes gravity 1, which centres the toast, together with long
     * duration and app style.
     */
    public static void showToastOfType(Context context, String msg, int type) {
        showToastOfType(context, msg, type, 1, true);
    }

    public static void showToastOfType(Context context, String msg, int type, boolean isAppStyle) {
        showToastOfType(context, msg, type, 1, DURATION_LONG, isAppStyle);
    }

    public static void showToastOfType(Context context, String msg, int type, int gravity) {
        showToastOfType(context, msg, type, gravity, DURATION_LONG, true);
    }

    public static void showToastOfType(Context context, String msg, int type, int gravity, boolean isAppStyle) {
        showToastOfType(context, msg, type, gravity, DURATION_LONG, isAppStyle);
    }

    /**
     * Messages of five or more characters skip the icon layout and go out as text-only toasts, so
     * "Saved" (5) shows text only while "Done" (4) gets an icon. msg must not be null, since its
     * length is read before anything else.
     */
    public static void showToastOfType(Context context, String msg, int type, int gravity, int duration, boolean isAppStyle) {
        if (msg.length() >= 5) {
            showTextToastWithDuration(context, msg, gravity, duration, isAppStyle);
            return;
        }

        // Inflated with no parent; the toast takes the view once setView runs below.
        View root = LayoutInflater.from(context).inflate(R.layout.toast_image, null);
        ToastCompat toast = new ToastCompat(context);

        setToastGravity(toast, gravity);

        TextView textView = root.findViewById(R.id.text_toast);
        textView.setText(msg);
        ImageView iconView = root.findViewById(R.id.icon_toast);
        // An unknown type abandons the inflated icon view and shows the same message through the
        // text-only path instead.
        switch (type) {
            case TYPE_SUCCESS:
                iconView.setImageResource(com.cyrotec.app.pay.R.drawable.icon_toast_success);
                break;
            case TYPE_ERROR:
                iconView.setImageResource(com.cyrotec.app.pay.R.drawable.icon_toast_error);
                break;
            case TYPE_WARNING:
                iconView.setImageResource(com.cyrotec.app.pay.R.drawable.icon_toast_warning);
                break;
            default:
                showTextToastWithDuration(context, msg, gravity, duration, isAppStyle);
                return;
        }

        setToastBackground(root.findViewById(R.id.ll_toast), isAppStyle);

        setToastDuration(toast, duration);

        toast.setView(root);
        // When notifications are off, the toast goes through showCompatToast, which shows nothing
        // on Android 10 and later or on MIUI.
        if (isNotificationEnabled(context)) {
            toast.show();
        } else {
            showCompatToast(toast);
        }
    }

    private static void setToastBackground(View view, boolean isAppStyle) {
        if (isAppStyle) {
            view.setBackgroundResource(com.cyrotec.app.pay.R.drawable.toast_app_bg);
        } else {
            view.setBackgroundResource(com.cyrotec.app.pay.R.drawable.toast_service_bg);
        }
    }

    // 0: 居中并向下偏移屏幕高度的三分之一；其余: 居中
    private static void setToastGravity(ToastCompat toast, int gravity) {
        switch (gravity) {
            case 0:
                // A positive y offset moves down from the centre, so with a screen height of 1920
                // pixels the toast sits 640 pixels below the middle.
                toast.setGravity(Gravity.CENTER, 0, DisplayUtil.getScreenHeight() / 3);
                break;
            case 1:
                toast.setGravity(Gravity.CENTER, 0, 0);
                break;
            default:
                toast.setGravity(Gravity.CENTER, 0, 0);
        }
    }

    private static void setToastDuration(ToastCompat toast, int duration) {
        switch (duration) {
            case DURATION_SHORT:
                toast.setDuration(Toast.LENGTH_SHORT);
                break;
            case DURATION_LONG:
                toast.setDuration(Toast.LENGTH_LONG);
                break;
            // Any unknown value, for example 5, becomes long.
            default:
                toast.setDuration(DURATION_LONG);
        }
    }

    /**
     * show system toast app style
     */
    public static void showAppToast(String msg) {
        // Uses the application context from BaseYMTApp, so callers need no context; gravity 0 and
        // long duration follow from showDefaultToast and showTextToast.
        showDefaultToast(BaseYMTApp.getContext(), msg);
    }

    public static void showDefaultToast(Context context, String msg) {
        showTextToast(context, msg, 0);
    }

    public static void showTextToast(Context context, String msg, int gravity) {
        showTextToast(context, msg, gravity, true);
    }

    public static void showTextToast(Context context, String msg, int gravity, boolean isAppStyle) {
        showTextToastWithDuration(context, msg, gravity, DURATION_LONG, isAppStyle);
    }

    /**
     * Text-only path used by most overloads and by both fallbacks in showToastOfType; it has no
     * length check and applies the same gravity, background and duration helpers as the icon path.
     */
    public static void showTextToastWithDuration(Context context, String msg, int gravity, int duration, boolean isAppStyle) {
        View root = LayoutInflater.from(context).inflate(R.layout.toast_text, null);
        ToastCompat toast = new ToastCompat(context);

        setToastGravity(toast, gravity);

        TextView textView = root.findViewById(R.id.text_toast);
        textView.setText(msg);

        setToastBackground(root.findViewById(R.id.ll_toast), isAppStyle);

        setToastDuration(toast, duration);

        toast.setView(root);
        if (isNotificationEnabled(context)) {
            toast.show();
        } else {
            showCompatToast(toast);
        }
    }

    public static void showToast(CharSequence msg) {
        showToast(msg, true);
    }

    /**
     * The CharSequence overloads return silently on null, unlike the Context ones, and always use
     * the application context.
     */
    public static void showToast(CharSequence msg, boolean isAppStyle) {
        if (msg == null) {
            return;
        }
        showTextToastWithDuration(BaseYMTApp.getContext(), msg.toString(), 0, DURATION_SHORT, isAppStyle);
    }

    /**
     * The short forms callers in the parts use: show goes out below centre like showToast,
     * showInCenter in the centre of the screen.
     */
    public static void show(CharSequence msg) {
        showToast(msg);
    }

    public static void showInCenter(CharSequence msg) {
        if (msg == null) {
            return;
        }
        showTextToastWithDuration(BaseYMTApp.getContext(), msg.toString(), 1, DURATION_SHORT, true);
    }

    public static void showErrorToast(CharSequence msg) {
        showErrorToast(msg, true);
    }

    /**
     * Despite the name, this shows the plain text layout with no error icon, below centre, for the
     * long duration.
     */
    public static void showErrorToast(CharSequence msg, boolean isAppStyle) {
        if (msg == null) {
            return;
        }
        showTextToastWithDuration(BaseYMTApp.getContext(), msg.toString(), 0, DURATION_LONG, isAppStyle);
    }

    public static void showWarningToast(CharSequence msg) {
        showWarningToast(msg, true);
    }

    /**
     * The warning form likewise uses the text layout, centred and short.
     */
    public static void showWarningToast(CharSequence msg, boolean isAppStyle) {
        if (msg == null) {
            return;
        }
        showTextToastWithDuration(BaseYMTApp.getContext(), msg.toString(), 1, DURATION_SHORT, isAppStyle);
    }

    /**
     * Skips setToastGravity, so topOffset is measured in pixels down from the top edge; the style
     * is always app and the duration short.
     */
    public static void showTopToast(CharSequence msg, int topOffset) {
        if (msg == null) {
            return;
        }
        View root = LayoutInflater.from(BaseYMTApp.getContext()).inflate(R.layout.toast_text, null);
        ToastCompat toast = new ToastCompat(BaseYMTApp.getContext());

        toast.setGravity(Gravity.TOP, 0, topOffset);

        TextView textView = root.findViewById(R.id.text_toast);
        textView.setText(msg.toString());

        setToastBackground(root.findViewById(R.id.ll_toast), true);

        setToastDuration(toast, DURATION_SHORT);

        toast.setView(root);
        if (isNotificationEnabled(BaseYMTApp.getContext())) {
            toast.show();
        } else {
            showCompatToast(toast);
        }
    }

    /**
     * Centred and long; the one-argument form fixes app style.
     */
    public static void showLongErrorToast(CharSequence msg) {
        if (msg == null) {
            return;
        }
        showTextToastWithDuration(BaseYMTApp.getContext(), msg.toString(), 1, DURATION_LONG, true);
    }

    public static void showLongErrorToast(CharSequence msg, boolean isAppStyle) {
        if (msg == null) {
            return;
        }
        showTextToastWithDuration(BaseYMTApp.getContext(), msg.toString(), 1, DURATION_LONG, isAppStyle);
    }

    /**
     * Does nothing for a null toast. Each call re-reads the handler through reflectToastHandler
     * and then invokes hide on it; reflective failures are logged and swallowed.
     */
    public static void cancelToast(Toast toast) {
        if (toast == null) {
            return;
        }
        reflectToastHandler(toast);
        if (hideMethod != null) {
            try {
                hideMethod.invoke(mTN);
            } catch (IllegalAccessException e) {
                LocalLog.log(e, "com/ymt360/app/util/ToastUtil");
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                LocalLog.log(e, "com/ymt360/app/util/ToastUtil");
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                LocalLog.log(e, "com/ymt360/app/util/ToastUtil");
                e.printStackTrace();
            }
        }
    }

    /**
     * getDeclaredField searches only the toast's runtime class, so a subclass that does not itself
     * declare mTN makes the lookup throw, and that exception is logged.
     */
    private static void reflectToastHandler(Toast toast) {
        try {
            mTNField = toast.getClass().getDeclaredField("mTN");
            mTNField.setAccessible(true);
            mTN = mTNField.get(toast);
            hideMethod = mTN.getClass().getDeclaredMethod("hide");
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/util/ToastUtil");
            e.printStackTrace();
        }
    }

    /**
     * The real toast service, fetched once; a non-null value means the proxy is already installed,
     * so later calls skip setup.
     */
    static Object toastService;

    /**
     * 通知权限关闭时，通过代理 INotificationManager 以系统包名发送 Toast
     */
    private static void showCompatToast(ToastCompat toast) {
        // Android 9.0 及以前
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            // On MIUI the toast is dropped without being shown.
            if (OSUtil.getInstance().isMiui()) {
                return;
            }
            try {
                if (toastService == null) {
                    // getService and sService are static on Toast, so the receiver passed to
                    // invoke and set is ignored and a plain Object serves.
                    Method getServiceMethod = Toast.class.getDeclaredMethod("getService");
                    getServiceMethod.setAccessible(true);
                    Object toast1 = new Object();
                    toastService = getServiceMethod.invoke(toast1);
                    Class<?> iNotificationManagerCls = Class.forName("android.app.INotificationManager");

                    // 创建代理类
                    Object proxy = Proxy.newProxyInstance(toast.getClass().getClassLoader(),
                            new Class[]{iNotificationManagerCls}, new InvocationHandler() {
                                @Override
                                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                                    // Only the two enqueue calls have their first argument
                                    // replaced; cancel and all other calls keep the caller's
                                    // arguments.
                                    if ("enqueueToast".equals(method.getName()) || "enqueueToastEx".equals(method.getName())) {
                                        // 以系统包名 "android" 入队 Toast
                                        args[0] = "android";
                                    }
                                    //noinspection ConstantConditions
                                    return method.invoke(toastService, args);
                                }
                            });
                    // Replacing the static service makes every later Toast in the process go
                    // through the proxy, not just this one.
                    Field sNField = Toast.class.getDeclaredField("sService");
                    sNField.setAccessible(true);
                    sNField.set(toast1, proxy);
                }
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/util/ToastUtil");
                e.printStackTrace();
            }
            // Runs even if setup threw, so the toast is still attempted with whatever service is
            // in place.
            toast.show();

        }
    }

    /**
     * Android 7.0 and later ask the support library; 4.4 to 6.0 use a reflective app-ops check;
     * older versions always report enabled.
     */
    public static boolean isNotificationEnabled(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return NotificationManagerCompat.from(context).areNotificationsEnabled();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            // getSystemProperty returns null on failure, which TextUtils.isEmpty treats as empty,
            // so the check falls through. A non-empty EMUI version, or a display string containing
            // FLYME, reports disabled without consulting app-ops.
            if (!TextUtils.isEmpty(getSystemProperty("ro.build.version.emui"))) {
                return false;
            }

            if (Build.DISPLAY.toUpperCase().contains("FLYME")) {
                return false;
            }

            AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo appInfo = context.getApplicationInfo();
            String pkg = context.getApplicationContext().getPackageName();
            int uid = appInfo.uid;
            try {
                // checkOpNoThrow and OP_POST_NOTIFICATION are looked up by reflection; the field
                // is static, so the argument passed to get is ignored. Any failure reports
                // disabled.
                Class<?> appOpsClass = Class.forName(AppOpsManager.class.getName());
                Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
                Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");
                int value = (Integer) opPostNotificationValue.get(Integer.class);
                return ((Integer) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/util/ToastUtil");
                e.printStackTrace();
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Runs the getprop shell command and returns the first line of its output. It returns null if
     * the command printed nothing or an IOException occurred, and an empty string only if exec
     * returned null.
     */
    private static String getSystemProperty(String propName) {
        String line;
        BufferedReader input = null;
        Process p = null;
        try {
            p = Runtime.getRuntime().exec("getprop " + propName);
            if (p == null) {
                return "";
            }
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            // Closed and destroyed here and again in finally; the finally block is what covers the
            // exception path.
            p.destroy();
            input.close();
            return line;
        } catch (IOException ex) {
            LocalLog.log(ex, "com/ymt360/app/util/ToastUtil");
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    LocalLog.log(e, "com/ymt360/app/util/ToastUtil");
                    e.printStackTrace();
                }
            }
            if (p != null) {
                try {
                    p.destroy();
                } catch (Exception e) {
                    LocalLog.log(e, "com/ymt360/app/util/ToastUtil");
                    e.printStackTrace();
                }
            }
        }
    }

}
