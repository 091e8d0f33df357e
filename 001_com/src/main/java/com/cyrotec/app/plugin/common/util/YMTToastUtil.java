/*
 * Shows the app's styled toasts: a text toast built from view_toast_style, and an icon toast built
 * from view_toast_image_style with a success, error or warning icon. The short overloads fill in
 * defaults and funnel into the full showToast and showImageToast methods. These set gravity,
 * background and duration through the private helpers before showing the toast. Each show first
 * asks isNotificationEnabled; when that returns false, the toast goes through
 * bypassNotificationCheck, which on first use installs a proxy around the toast system service
 * kept in toastService.
 */
package com.cyrotec.app.plugin.common.util;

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

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;

import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * 自定义toast的样式
 */

public class YMTToastUtil {
    // 短时间显示Toast
    public static final int LENGTH_SHORT = 0;

    // 长时间显示Toast
    public static final int LENGTH_LONG = 1;

    /**
     * setToastGravity maps both positions to Gravity.CENTER; they differ only in vertical offset.
     */
    public static final int POSITION_BOTTOM = 0;

    public static final int POSITION_CENTER = 1;

    /**
     * Icon types for showImageToast; any other value falls back to a plain text toast.
     */
    public static final int TYPE_SUCCESS = 0;

    public static final int TYPE_ERROR = 1;

    public static final int TYPE_WARNING = 2;


    /**
     * The real notification service saved by bypassNotificationCheck; non-null means setup was
     * already attempted, so later calls skip it.
     */
    private static Object toastService;

    /**
     * This chain of overloads supplies the defaults: bottom position, transparent background and
     * LENGTH_LONG.
     */
    public static void showToast(Context context, String message) {
        showToast(context, message, POSITION_BOTTOM);
    }

    public static void showToast(Context context, String message, @ToastPosition int position) {
        showToast(context, message, position, true);
    }

    public static void showToast(Context context, String message, @ToastPosition int position, boolean enableTransparent) {
        showToast(context, message, position, LENGTH_LONG, enableTransparent);
    }

    /**
     * Each call inflates a fresh layout and a new Toast, so no view is shared between toasts; the
     * layout must contain text_content and ly_parent.
     */
    public static void showToast(Context context, String message, @ToastPosition int position, @ToastLength int duration, boolean enableTransparent) {
        View layout = LayoutInflater.from(context).inflate(R.layout.view_toast_style, null);
        Toast toast = new Toast(context);
        setToastGravity(toast, position);
        TextView text = layout.findViewById(R.id.text_content);
        text.setText(message);
        View lyParent = layout.findViewById(R.id.ly_parent);
        setToastBackground(lyParent, enableTransparent);
        setToastDuration(toast, duration);
        toast.setView(layout);
        // A false result routes the toast through bypassNotificationCheck instead of a direct
        // show. This includes the pre-N vendor cases that always report false.
        if (isNotificationEnabled(context)) {
            toast.show();
        } else {
            bypassNotificationCheck(toast);
        }
    }

    /**
     * The icon overloads default to center position, transparent background and LENGTH_LONG.
     */
    public static void showImageToast(Context context, String message, @ToastType int type) {
        showImageToast(context, message, type, POSITION_CENTER, true);
    }

    public static void showImageToast(Context context, String message, @ToastType int type, boolean enableTransparent) {
        showImageToast(context, message, type, POSITION_CENTER, LENGTH_LONG, enableTransparent);
    }

    public static void showImageToast(Context context, String message, @ToastType int type, @ToastPosition int position) {
        showImageToast(context, message, type, position, LENGTH_LONG, true);
    }

    public static void showImageToast(Context context, String message, @ToastType int type, @ToastPosition int position, boolean enableTransparent) {
        showImageToast(context, message, type, position, LENGTH_LONG, enableTransparent);
    }

    /**
     * @param context           上下文
     * @param message           显示内容
     * @param type              显示样式（0：成功，1：失败，2：warning）
     * @param position          显示位置
     * @param duration          显示间隔
     * @param enableTransparent 背景透明度
     */
    public static void showImageToast(
            Context context, String message, @ToastType int type, @ToastPosition int position, @ToastLength int duration,
            boolean enableTransparent
    ) {
        // Messages of five or more characters get the plain text toast with no icon: a
        // four-character message keeps the icon, an eight-character one does not. A null message
        // throws here.
        if (message.length() >= 5) {
            showToast(context, message, position, duration, enableTransparent);
            return;
        }
        View layout = LayoutInflater.from(context).inflate(R.layout.view_toast_image_style, null);
        Toast toast = new Toast(context);
        setToastGravity(toast, position);
        TextView text = layout.findViewById(R.id.text_content);
        text.setText(message);
        ImageView icon_image = layout.findViewById(R.id.icon_image);
        // An unknown type also falls back to the text toast, discarding the layout and Toast
        // already built above.
        switch (type) {
            case TYPE_SUCCESS:
                icon_image.setImageResource(R.drawable.icon_toast_success);
                break;
            case TYPE_ERROR:
                icon_image.setImageResource(R.drawable.icon_toast_error);
                break;
            case TYPE_WARNING:
                icon_image.setImageResource(R.drawable.icon_toast_warning);
                break;
            default:
                showToast(context, message, position, duration, enableTransparent);
                return;
        }
        View lyParent = layout.findViewById(R.id.ly_parent);
        setToastBackground(lyParent, enableTransparent);
        setToastDuration(toast, duration);
        toast.setView(layout);
        if (isNotificationEnabled(context)) {
            toast.show();
        } else {
            bypassNotificationCheck(toast);
        }
    }

    /**
     * The success, error and warning wrappers all go through showImageToast, so they inherit its
     * center default and its length rule.
     */
    public static void showSuccessToast(
            Context context, String message
    ) {
        showSuccessToast(context, message, true);
    }

    public static void showSuccessToast(
            Context context, String message, boolean enableTransparent
    ) {
        showImageToast(context, message, TYPE_SUCCESS, enableTransparent);
    }


    public static void showErrorToast(
            Context context, String message
    ) {
        showErrorToast(context, message, true);
    }

    public static void showErrorToast(
            Context context, String message, boolean enableTransparent
    ) {
        showImageToast(context, message, TYPE_ERROR, enableTransparent);
    }


    public static void showWarningToast(
            Context context, String message
    ) {
        showWarningToast(context, message, true);
    }

    public static void showWarningToast(
            Context context, String message, boolean enableTransparent
    ) {
        showImageToast(context, message, TYPE_WARNING, enableTransparent);
    }

    private static void setToastBackground(View lyParent, boolean enableTransparent) {
        // true selects shape_ff000000_bg and false selects shape_e6000000_bg; the caller must pass
        // the ly_parent view from the inflated layout.
        if (enableTransparent) {
            lyParent.setBackgroundResource(R.drawable.shape_ff000000_bg);
        } else {
            lyParent.setBackgroundResource(R.drawable.shape_e6000000_bg);
        }
    }

    /**
     * 设置Toast显示时间
     */
    private static void setToastDuration(Toast toast, @ToastLength int length) {
        // Any value other than the two constants is treated as LENGTH_LONG.
        switch (length) {
            case LENGTH_SHORT:
                toast.setDuration(Toast.LENGTH_SHORT);
                break;
            case LENGTH_LONG:
                toast.setDuration(Toast.LENGTH_LONG);
                break;
            default:
                toast.setDuration(Toast.LENGTH_LONG);
                break;
        }
    }

    /**
     * 设置Toast显示位置
     */
    private static void setToastGravity(Toast toast, @ToastPosition int position) {
        switch (position) {
            case POSITION_BOTTOM:
                // POSITION_BOTTOM centers the toast and offsets it vertically by a third of the
                // screen height; on a screen 1920 pixels tall that offset is 640.
                toast.setGravity(Gravity.CENTER, 0, DisplayUtil.getScreenHeight() / 3);
                break;
            case POSITION_CENTER:
                toast.setGravity(Gravity.CENTER, 0, 0);
                break;
            default:
                toast.setGravity(Gravity.CENTER, 0, 0);
                break;
        }
    }

    public static boolean isNotificationEnabled(Context context) {
        // From API 24 the support library's answer is used directly. Below that, two vendor checks
        // report false outright, and all other devices query AppOpsManager by reflection.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return NotificationManagerCompat.from(context).areNotificationsEnabled();
        }
        // A non-empty vendor build property is treated as notifications off, with no AppOps query.
        if (!TextUtils.isEmpty(getSystemProperty("ro.build.version.emui"))) {
            return false;
        }
        //魅族Flyme系统走这里
        if (Build.DISPLAY.toUpperCase().contains("FLYME")) {
            return false;
        }

        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;
        try {
            // checkOpNoThrow and OP_POST_NOTIFICATION are looked up reflectively;
            // OP_POST_NOTIFICATION is static, so the argument passed to get is ignored. Only
            // MODE_ALLOWED for this uid and package counts as enabled, and any reflection failure
            // yields false.
            Class<?> appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");
            int value = (int) opPostNotificationValue.get(Integer.class);
            return ((int) checkOpNoThrowMethod.invoke(appOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/util/YMTToastUtil");
            e.printStackTrace();
        }
        return false;
    }

    @Nullable
    private static String getSystemProperty(String key) {
        String systemProperty = "";
        Process process = null;
        BufferedReader reader = null;
        try {
            process = Runtime.getRuntime().exec("getprop " + key);
            if (process != null) {
                reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
                systemProperty = reader.readLine();
                process.destroy();
                reader.close();
            }
        } catch (IOException e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/util/YMTToastUtil");
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    LocalLog.log(e, "com/ymt360/app/plugin/common/util/YMTToastUtil");
                    e.printStackTrace();
                }
            }
            if (process != null) {
                try {
                    process.destroy();
                } catch (Exception e) {
                    LocalLog.log(e, "com/ymt360/app/plugin/common/util/YMTToastUtil");
                    e.printStackTrace();
                }
            }
        }
        return systemProperty;
    }

    // 通知权限关闭时，代理系统通知服务，以系统包名入队Toast
    private static void bypassNotificationCheck(Toast toast) {
        // Setup runs once per process, because later toasts reach the proxy through Toast's static
        // sService field and only need show. toastService is assigned before the proxy is built,
        // so a failure after that point is not retried.
        if (toastService == null) {
            try {
                // getService is static, so the object passed to invoke is ignored; it returns the
                // real service that the proxy forwards to.
                Method getServiceMethod = Toast.class.getDeclaredMethod("getService");
                getServiceMethod.setAccessible(true);
                Object result = new Object();
                toastService = getServiceMethod.invoke(result);
                Class iNotificationManagerCls = Class.forName("android.app.INotificationManager");
                Object iNotificationManagerProxy = Proxy.newProxyInstance(
                        toast.getClass().getClassLoader(),
                        new Class[]{iNotificationManagerCls},
                        new InvocationHandler() {
                            @Override
                            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                                // Only enqueueToast and enqueueToastEx have their first argument,
                                // the package name, replaced with "android". All other calls pass
                                // unchanged to the saved service.
                                if ("enqueueToast".equals(method.getName()) || "enqueueToastEx".equals(method.getName())) {
                                    args[0] = "android";
                                }
                                return method.invoke(toastService, args);
                            }
                        }
                );
                Field fieldSService = Toast.class.getDeclaredField("sService");
                fieldSService.setAccessible(true);
                // Replacing the static sService makes every later Toast in this process use the
                // proxy, not just this one.
                fieldSService.set(result, iNotificationManagerProxy);
            } catch (Exception ex) {
                LocalLog.log(ex, "com/ymt360/app/plugin/common/util/YMTToastUtil");
                ex.printStackTrace();
            }
        }
        // show runs even when setup failed, so the toast is still attempted through whatever
        // service Toast holds.
        toast.show();
    }

    /**
     * Toast提示的时间长度
     * LENGTH_SHORT 或 LENGTH_LONG
     */
    @IntDef({LENGTH_SHORT, LENGTH_LONG})
    @Retention(RetentionPolicy.SOURCE)
    private @interface ToastLength {
    }

    /**
     * Toast提示的位置
     * POSITION_BOTTOM 或 POSITION_CENTER
     */
    @IntDef({POSITION_BOTTOM, POSITION_CENTER})
    @Retention(RetentionPolicy.SOURCE)
    private @interface ToastPosition {
    }

    /**
     * Toast显示的类型
     * TYPE_SUCCESS , TYPE_WARNING , TYPE_ERROR
     */
    @IntDef({TYPE_SUCCESS, TYPE_WARNING, TYPE_ERROR})
    @Retention(RetentionPolicy.SOURCE)
    private @interface ToastType {
    }

}
