/*
 * Builds and shows custom-layout toasts for plain text, icon-plus-text and title-plus-image
 * messages, each inflated from a resource layout into a ToastCompat. Every public show path ends
 * with isNotificationEnabled. When it returns true the toast goes straight to ShadowToast.show.
 * Otherwise showCompatToast, on API 28 and below, first swaps Toast's static notification service
 * for a forwarding proxy. Shared helpers normalise the position and duration ints, and plain text
 * toasts share the static lastToastContent and lastToastTime to drop repeats. It also offers
 * reflective early hiding of a toast and a notification-permission check.
 */
package com.cyrotec.app.plugin.common.util;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;

import com.didiglobal.booster.instrument.ShadowToast;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;
import com.cyrotec.app.util.OSUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * 弹出框
 * <p/>
 */
public class ToastUtil {
    /**
     * Icon kinds for the image toasts; any other value makes those methods fall back to a plain
     * text toast.
     */
    public static final int TYPE_SUCCESS = 0;
    public static final int TYPE_ERROR = 1;
    public static final int TYPE_WARNING = 2;
    /**
     * These mirror Toast's own constants, so a caller's duration passes unchanged through
     * setToastDuration; overloads that pass a literal 1 get LENGTH_LONG.
     */
    public static final int LENGTH_SHORT = Toast.LENGTH_SHORT;
    public static final int LENGTH_LONG = Toast.LENGTH_LONG;
    /**
     * Positions read by setToastGravity; overloads that pass a literal 1 as position mean
     * POSITION_CENTER.
     */
    public static final int POSITION_BOTTOM = 0;
    public static final int POSITION_CENTER = 1;

    /**
     * Filled by initHideMethod on each closeToastQuickly call and used right after it, so they
     * describe the last toast inspected.
     */
    private static Field mTNField;
    private static Object mTNObject;
    private static Method hideMethod;
    /**
     * The real notification service saved by showCompatToast; once it is non-null the proxy
     * install is not attempted again.
     */
    private static Object notificationService;

    /**
     * Shared by showToast to skip the same text shown again within 3000 ms; no other method reads
     * or writes them.
     */
    public static String lastToastContent;
    public static long lastToastTime;

    /**
     * Runs the getprop shell command and returns the first line of its output, or null on
     * IOException; isNotificationEnabled treats any non-empty result as a sign of EMUI.
     */
    @Nullable
    private static String getSystemProperty(String propName) {
        String line;
        BufferedReader input = null;
        Process p = null;
        try {
            p = Runtime.getRuntime().exec("getprop " + propName);
            // An empty string here and null on IOException both count as unset for the
            // TextUtils.isEmpty check in isNotificationEnabled.
            if (p == null)
                return "";
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            p.destroy();
            input.close();
            return line;
        } catch (IOException ex) {
            LocalLog.log(ex, "com/ymt360/app/plugin/common/util/ToastUtil");
            return null;
        } finally {
            if (null != input) {
                try {
                    input.close();
                } catch (IOException e) {
                    LocalLog.log(e, "com/ymt360/app/plugin/common/util/ToastUtil");
                    e.printStackTrace();
                }
            }
            if (p != null) {
                try {
                    p.destroy();
                } catch (Exception e) {
                    LocalLog.log(e, "com/ymt360/app/plugin/common/util/ToastUtil");
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reads the toast's mTN field and looks up that object's hide method through reflection; any
     * failure is logged and stops the lookup at that step.
     */
    private static void initHideMethod(Toast toast) {
        try {
            mTNField = toast.getClass().getDeclaredField("mTN");
            mTNField.setAccessible(true);
            mTNObject = mTNField.get(toast);
            hideMethod = mTNObject.getClass().getDeclaredMethod("hide");
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/util/ToastUtil");
            e.printStackTrace();
        }
    }

    /**
     * Hides a toast at once by calling its inner hide method through reflection instead of waiting
     * out its duration; null is ignored and a failed call is only logged.
     */
    public static void closeToastQuickly(Toast toast) {
        if (toast == null) {
            return;
        }
        initHideMethod(toast);
        // hideMethod is null when no lookup has succeeded yet, and then nothing happens.
        if (hideMethod != null) {
            try {
                hideMethod.invoke(mTNObject);
            } catch (IllegalAccessException e) {
                LocalLog.log(e, "com/ymt360/app/plugin/common/util/ToastUtil");
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                LocalLog.log(e, "com/ymt360/app/plugin/common/util/ToastUtil");
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                LocalLog.log(e, "com/ymt360/app/plugin/common/util/ToastUtil");
                e.printStackTrace();
            }
        }
    }

    /**
     * true picks the yanzhengma_bg drawable and false the bg_toast drawable; the view passed in is
     * the layout's toast_bg child.
     */
    private static void setToastBackground(View view, boolean isNewBackgrounds) {
        if (isNewBackgrounds) {
            view.setBackgroundResource(R.drawable.yanzhengma_bg);
        } else {
            view.setBackgroundResource(R.drawable.bg_toast);
        }
    }

    /**
     * Any value other than LENGTH_SHORT (0) or LENGTH_LONG (1) becomes LENGTH_LONG; for example 5
     * gives a long toast.
     */
    private static void setToastDuration(ToastCompat toastCompat, int duration) {
        switch (duration) {
            case LENGTH_SHORT:
                toastCompat.setDuration(LENGTH_SHORT);
                break;
            case LENGTH_LONG:
                toastCompat.setDuration(LENGTH_LONG);
                break;
            default:
                toastCompat.setDuration(LENGTH_LONG);
                break;
        }
    }

    /**
     * Both cases keep the toast centred; POSITION_BOTTOM only shifts it down by a third of the
     * screen height, so a 2400 px screen gives a y offset of 800. Unknown values behave like
     * POSITION_CENTER.
     */
    private static void setToastGravity(ToastCompat toastCompat, int Position) {
        switch (Position) {
            case POSITION_BOTTOM:
                toastCompat.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, DisplayUtil.getScreenHeight() / 3);
                break;
            case POSITION_CENTER:
                toastCompat.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                break;
            default:
                toastCompat.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
        }
    }

    /**
     * Reached when notifications are reported disabled. On API 28 and below, and not on MIUI, it
     * installs a proxy in place of Toast's static sService once before showing; on other systems
     * it shows the toast unchanged.
     */
    private static void showCompatToast(ToastCompat toastCompat) {
        if (Build.VERSION.SDK_INT <= 28 && !OSUtil.getInstance().isMiui()) {
            if (notificationService == null) {
                Class<?> iNotificationManagerCls;
                try {
                    // getService is static, so the object passed to invoke is ignored; the
                    // returned service is kept so the proxy can forward to it.
                    Method getServiceMethod = Toast.class.getDeclaredMethod("getService");
                    getServiceMethod.setAccessible(true);
                    Object iNotificationManagerObj = new Object();
                    notificationService = getServiceMethod.invoke(iNotificationManagerObj);
                    iNotificationManagerCls = Class.forName("android.app.INotificationManager");

                    // The proxy forwards every INotificationManager call to the saved service; for
                    // enqueueToast and enqueueToastEx it first replaces the first argument with
                    // "android".
                    Object iNotificationManagerProxy = Proxy.newProxyInstance(
                            toastCompat.getClass().getClassLoader(),
                            new Class[]{iNotificationManagerCls},
                            new InvocationHandler() {
                                @Override
                                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                                    if ("enqueueToast".equals(method.getName()) ||
                                            "enqueueToastEx".equals(method.getName())) {
                                        args[0] = "android";
                                    }
                                    return method.invoke(notificationService, args);
                                }
                            });
                    // The field is static, so the receiver is again ignored; from here on Toast
                    // uses the proxy as its service.
                    Field sServiceFiled = Toast.class.getDeclaredField("sService");
                    sServiceFiled.setAccessible(true);
                    sServiceFiled.set(iNotificationManagerObj, iNotificationManagerProxy);
                } catch (Exception e) {
                    LocalLog.log(e, "com/ymt360/app/plugin/common/util/ToastUtil");
                    e.printStackTrace();
                }

            }
            ShadowToast.show(toastCompat);
        } else {
            ShadowToast.show(toastCompat);
        }
    }

    /**
     * 通知权限问题
     */
    public static boolean isNotificationEnabled(Context context) {
        // API 24 and up asks NotificationManagerCompat directly; earlier versions need the checks
        // below.
        if (Build.VERSION.SDK_INT >= 24) {
            NotificationManagerCompat manager = NotificationManagerCompat.from(context);
            return manager.areNotificationsEnabled();
        } else {
            // EMUI builds (a non-empty ro.build.version.emui) and Flyme builds are reported as
            // disabled without further checks, which sends their toasts through showCompatToast.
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

            Class appOpsClass;
            try {
                // Calls checkOpNoThrow reflectively with the OP_POST_NOTIFICATION value for this
                // app's uid and package; only MODE_ALLOWED counts as enabled, and any reflection
                // failure returns false.
                appOpsClass = Class.forName(AppOpsManager.class.getName());
                Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
                Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");
                // OP_POST_NOTIFICATION is static, so the object passed to get is ignored.
                int value = (int) opPostNotificationValue.get(Integer.class);
                return ((int) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/plugin/common/util/ToastUtil");
                e.printStackTrace();
                return false;
            }
        }
    }

    /**
     * 新的样式
     */
    public static ToastCompat makeText(Context context, String msg) {
        // Builds the toast without showing it, at the bottom position, with long duration and the
        // new background; the caller must show it, and no repeat check applies.
        View toastLayout = LayoutInflater.from(context).inflate(R.layout.yzm_toast, null);
        ToastCompat toastCompat = new ToastCompat(context);
        setToastGravity(toastCompat, POSITION_BOTTOM);
        setToastDuration(toastCompat, LENGTH_LONG);
        TextView textView = toastLayout.findViewById(R.id.msg);
        textView.setText(msg);
        setToastBackground(toastLayout.findViewById(R.id.toast_bg), true);
        toastCompat.setView(toastLayout);
        return toastCompat;
    }

    /**
     * Short bottom toast with the new background; null text is ignored.
     */
    public static void show(CharSequence text) {
        show(text, true);
    }

    public static void showErrorToast(Context ctx, String msg) {
        showErrorToast(ctx, msg, true);
    }

    /**
     * Gives a centred (position 1), long (duration 1) image toast with the new background, through
     * the five- and six-argument overloads.
     */
    public static void showImageToast(Context ctx, String msg, int type) {
        showImageToast(ctx, msg, type, 1, true);
    }

    /**
     * Unlike showImageToast, this has no length limit on msg; an unknown type still falls back to
     * showToast, which then applies the repeat check.
     */
    public static void showImageToastV2(Context ctx, String msg, int type, int position, int duration, boolean isNewBackgrounds) {
        View toastLayout = LayoutInflater.from(ctx).inflate(R.layout.toast_img_v2, null);
        ToastCompat toastCompat = new ToastCompat(ctx);
        setToastGravity(toastCompat, position);

        TextView msgTextView = toastLayout.findViewById(R.id.msg);
        msgTextView.setText(msg);
        ImageView imageView = toastLayout.findViewById(R.id.img);
        switch (type) {
            case TYPE_SUCCESS:
                imageView.setImageResource(R.mipmap.ic_success_toast);
                break;
            case TYPE_WARNING:
                imageView.setImageResource(R.mipmap.ic_warning_toast_v2);
                break;
            case TYPE_ERROR:
                imageView.setImageResource(R.mipmap.ic_warning_toast);
                break;
            default:
                showToast(ctx, msg, position, duration, isNewBackgrounds);
                return;
        }
        setToastBackground(toastLayout.findViewById(R.id.toast_bg), isNewBackgrounds);

        setToastDuration(toastCompat, duration);

        toastCompat.setView(toastLayout);

        if (isNotificationEnabled(ctx)) {
            ShadowToast.show(toastCompat);
        } else {
            showCompatToast(toastCompat);
        }
    }

    /**
     * Fills the toast_img_v3 layout with a title, a message and an image resource id used as
     * given, with no type mapping and no repeat check.
     */
    public static void showImageToastV3(Context ctx, String title, String msg, int img, int position, int duration, boolean isNewBackgrounds) {
        View toastLayout = LayoutInflater.from(ctx).inflate(R.layout.toast_img_v3, null);
        ToastCompat toastCompat = new ToastCompat(ctx);
        setToastGravity(toastCompat, position);

        TextView msgTextView = toastLayout.findViewById(R.id.msg);
        msgTextView.setText(msg);

        TextView titleTextView = toastLayout.findViewById(R.id.title);
        titleTextView.setText(title);

        ImageView imageView = toastLayout.findViewById(R.id.img);


        imageView.setImageResource(img);

        setToastBackground(toastLayout.findViewById(R.id.toast_bg), isNewBackgrounds);

        setToastDuration(toastCompat, duration);

        toastCompat.setView(toastLayout);

        if (isNotificationEnabled(ctx)) {
            ShadowToast.show(toastCompat);
        } else {
            showCompatToast(toastCompat);
        }
    }

    public static void showInCenter(CharSequence text) {
        showInCenter(text, true);
    }

    /**
     * Shows a short text toast pinned to the top at the given y offset, using the app context; it
     * does not take part in the repeat check and does not catch exceptions.
     */
    public static void showInTopYOffset(final CharSequence text, final int offset) {
        if (text == null) {
            return;
        }

        View toastLayout = LayoutInflater.from(BaseYMTApp.getAppContext()).inflate(R.layout.yzm_toast, null);
        ToastCompat toastCompat = new ToastCompat(BaseYMTApp.getAppContext());
        toastCompat.setGravity(Gravity.TOP, 0, offset);
        TextView tv = toastLayout.findViewById(R.id.msg);
        tv.setText(text.toString());

        setToastBackground(toastLayout.findViewById(R.id.toast_bg), true);
        setToastDuration(toastCompat, Toast.LENGTH_SHORT);
        toastCompat.setView(toastLayout);

        if (isNotificationEnabled(BaseYMTApp.getAppContext())) {
            ShadowToast.show(toastCompat);
        } else {
            showCompatToast(toastCompat);
        }
    }

    public static void showLongTime(CharSequence text) {
        showLongTime(text, true);
    }

    /**
     * Unlike showLongTimeInCenter(text, boolean), this always uses the new background.
     */
    public static void showLongTimeInCenter(CharSequence text) {
        if (text == null) {
            return;
        }
        showToast(BaseYMTApp.getAppContext(), text.toString(), POSITION_CENTER, LENGTH_LONG, true);
    }

    public static void showSuccessToast(Context ctx, String msg) {
        showSuccessToast(ctx, msg, true);
    }

    /**
     * Uses the application context from BaseYMTApp and ends in a short bottom toast with the new
     * background.
     */
    public static void showToast(String msg) {
        showToast(BaseYMTApp.getAppContext(), msg);
    }

    public static void showWarningToast(Context ctx, String msg) {
        showWarningToast(ctx, msg, true);
    }

    public static void show(CharSequence text, boolean isNewBackgrounds) {
        if (text == null) {
            return;
        }
        showToast(BaseYMTApp.getAppContext(), text.toString(), POSITION_BOTTOM, Toast.LENGTH_SHORT, isNewBackgrounds);
    }

    public static void showErrorToast(Context ctx, String msg, boolean isNewBackgrounds) {
        showImageToast(ctx, msg, TYPE_ERROR, isNewBackgrounds);
    }

    /**
     * Defaults to the centre position (1) and long duration (1).
     */
    public static void showImageToast(Context ctx, String msg, int type, boolean isNewBackgrounds) {
        showImageToast(ctx, msg, type, 1, 1, isNewBackgrounds);
    }

    public static void showInCenter(CharSequence text, boolean isNewBackgrounds) {
        if (text == null) {
            return;
        }
        showToast(BaseYMTApp.getAppContext(), text.toString(), POSITION_CENTER, Toast.LENGTH_SHORT, isNewBackgrounds);
    }

    public static void showLongTime(CharSequence text, boolean isNewBackgrounds) {
        if (text == null) {
            return;
        }
        showToast(BaseYMTApp.getAppContext(), text.toString(), POSITION_BOTTOM, Toast.LENGTH_LONG, isNewBackgrounds);
    }

    public static void showLongTimeInCenter(CharSequence text, boolean isNewBackgrounds) {
        if (text == null) {
            return;
        }
        showToast(BaseYMTApp.getAppContext(), text.toString(), POSITION_CENTER, Toast.LENGTH_LONG, isNewBackgrounds);
    }

    public static void showSuccessToast(Context ctx, String msg, boolean isNewBackgrounds) {
        showImageToast(ctx, msg, TYPE_SUCCESS, isNewBackgrounds);
    }

    public static void showToast(Context ctx, String msg) {
        showToast(ctx, msg, POSITION_BOTTOM);
    }

    public static void showWarningToast(Context ctx, String msg, boolean isNewBackgrounds) {
        showImageToast(ctx, msg, TYPE_WARNING, isNewBackgrounds);
    }

    /**
     * Uses long duration (1) and the new background.
     */
    public static void showImageToast(Context ctx, String msg, int type, int position) {
        showImageToast(ctx, msg, type, position, 1, true);
    }

    public static void showToast(Context ctx, String msg, int position) {
        showToast(ctx, msg, position, true);
    }

    public static void showImageToast(Context ctx, String msg, int type, int position, boolean isNewBackgrounds) {
        showImageToast(ctx, msg, type, position, 1, isNewBackgrounds);
    }

    public static void showToast(Context ctx, String msg, int position, boolean isNewBackgrounds) {
        showToast(ctx, msg, position, Toast.LENGTH_SHORT, isNewBackgrounds);
    }

    /**
     * Messages of five or more characters skip the icon layout and go to showToast, so a
     * 4-character msg gets an icon and a 5-character one does not. msg must be non-null here. Icon
     * toasts neither check nor update lastToastContent.
     */
    public static void showImageToast(Context ctx, String msg, int type, int position, int duration, boolean isNewBackgrounds) {
        if (msg.length() >= 5) {
            showToast(ctx, msg, position, duration, isNewBackgrounds);
            return;
        }

        View toastLayout = LayoutInflater.from(ctx).inflate(R.layout.toast_img, null);
        ToastCompat toastCompat = new ToastCompat(ctx);
        setToastGravity(toastCompat, position);

        TextView msgTextView = toastLayout.findViewById(R.id.msg);
        msgTextView.setText(msg);
        ImageView imageView = toastLayout.findViewById(R.id.img);
        // TYPE_WARNING and TYPE_ERROR use different warning icons; any other type falls back to a
        // plain text toast.
        switch (type) {
            case TYPE_SUCCESS:
                imageView.setImageResource(R.mipmap.ic_success_toast);
                break;
            case TYPE_WARNING:
                imageView.setImageResource(R.mipmap.ic_warning_toast_v2);
                break;
            case TYPE_ERROR:
                imageView.setImageResource(R.mipmap.ic_warning_toast);
                break;
            default:
                showToast(ctx, msg, position, duration, isNewBackgrounds);
                return;
        }
        setToastBackground(toastLayout.findViewById(R.id.toast_bg), isNewBackgrounds);

        setToastDuration(toastCompat, duration);

        toastCompat.setView(toastLayout);

        // Shown directly when notifications are enabled; otherwise showCompatToast can route it
        // through the proxied service on older systems.
        if (isNotificationEnabled(ctx)) {
            ShadowToast.show(toastCompat);
        } else {
            showCompatToast(toastCompat);
        }
    }

    /**
     * The plain text toast behind most overloads. Null text is ignored, and the same text within
     * 3000 ms of the last plain toast is dropped: a repeat after 2999 ms is dropped, while one
     * after 3000 ms shows.
     */
    public static void showToast(Context ctx, String text, int position, int duration, boolean isNewBackgrounds) {
        if (text == null) {
            return;
        }

        if (text.equals(lastToastContent) && System.currentTimeMillis() - lastToastTime < 3000) {
            //toast内容相同，3秒内连续调用不显示
            return;
        }
        try {
            View toastLayout = LayoutInflater.from(ctx).inflate(R.layout.yzm_toast, null);
            ToastCompat toastCompat = new ToastCompat(ctx);
            setToastGravity(toastCompat, position);
            TextView tv = toastLayout.findViewById(R.id.msg);
            tv.setText(text);
            setToastBackground(toastLayout.findViewById(R.id.toast_bg), isNewBackgrounds);
            setToastDuration(toastCompat, duration);
            toastCompat.setView(toastLayout);

            // Recorded before showing, so a failure from here on still blocks the same text for 3
            // seconds.
            lastToastContent = text;
            lastToastTime = System.currentTimeMillis();

            if (isNotificationEnabled(ctx)) {
                ShadowToast.show(toastCompat);
            } else {
                showCompatToast(toastCompat);
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/util/ToastUtil");
            e.printStackTrace();
            StatServiceUtil.trackEventWithValidation("toast_error", "function", e.getMessage() + "");
        }
    }

    /**
     * 显示图片
     */
    public static void showImageToastV3(Context ctx, String title, String msg, Drawable img, int position, int duration, boolean isNewBackgrounds) {
        // Same as the resource-id variant but takes a Drawable; no repeat check.
        View toastLayout = LayoutInflater.from(ctx).inflate(R.layout.toast_img_v3, null);
        ToastCompat toastCompat = new ToastCompat(ctx);
        setToastGravity(toastCompat, position);

        TextView msgTextView = toastLayout.findViewById(R.id.msg);
        msgTextView.setText(msg);

        TextView titleTextView = toastLayout.findViewById(R.id.title);
        titleTextView.setText(title);

        ImageView imageView = toastLayout.findViewById(R.id.img);
        imageView.setImageDrawable(img);

        setToastBackground(toastLayout.findViewById(R.id.toast_bg), isNewBackgrounds);

        setToastDuration(toastCompat, duration);

        toastCompat.setView(toastLayout);

        if (isNotificationEnabled(ctx)) {
            ShadowToast.show(toastCompat);
        } else {
            showCompatToast(toastCompat);
        }
    }
}
