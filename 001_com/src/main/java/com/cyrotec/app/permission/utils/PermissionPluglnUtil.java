/*
 * Singleton front end that turns permission requests into one PermissionCallback with three
 * outcomes: ymtGanted, ymt2Menu and ymtCancel. Each request first checks the permissions through
 * YMTPermissionHelper and reports ymtGanted at once if all are held. Otherwise the helper's proxy
 * activity runs the request, and on denial or cancel a dialog on the current Activity may offer a
 * jump to the app's settings. Builder-style setters store the message and permission list on the
 * shared instance, and request reads them later. So the setters must run before request, and their
 * values stay for every later caller.
 */
package com.cyrotec.app.permission.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.permission.callback.IPermission;
import com.cyrotec.app.permission.popup.PermissionPopupViewV2;
import com.cyrotec.app.persistence.BaseAppPreferences;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.List;

@NBSInstrumented
public class PermissionPluglnUtil {
    private String title = "";
    private String message = "";
    private long lastLocationCheck = 0;
    /**
     * Empty by default. With an empty array, hasAllPermissions returns true, so request reports
     * ymtGanted at once.
     */
    private String[] permissions = {};
    /**
     * The permission set that hasRequiredPermissions checks and requestStorageAndPhone asks for.
     */
    public static String[] storagePhonePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    /**
     * Holder idiom: INSTANCE is created on first access to YMTPermissionInstance, and the JVM's
     * class initialization makes that creation thread-safe.
     */
    public static PermissionPluglnUtil getInstance() {
        return YMTPermissionInstance.INSTANCE;
    }

    // 单例实现
    private static class YMTPermissionInstance {
        private static final PermissionPluglnUtil INSTANCE = new PermissionPluglnUtil();
    }

    /**
     * Always allows the settings dialog after a denial; showTips only decides whether a cancel
     * shows it too.
     */
    private void requestWithCustomText(final boolean showTips, final String title, final String msg, final PermissionCallback callback, String... permissions) {
        requestWithRationale(showTips, true, title, msg, callback, permissions);
    }

    /**
     * autoShowSettingDialog controls what onDenied does, and showPreTips controls what onCancel
     * does. Both dialogs use msg as their body text.
     */
    private void requestWithRationale(final boolean showPreTips, final boolean autoShowSettingDialog, final String title, final String msg, final PermissionCallback callback, String... permissions) {

        // 如果已经有了权限，就直接回调成功
        if (YMTPermissionHelper.getInstance().hasAllPermissions(permissions)) {
            // The proxy activity is skipped here, so the callback runs on the caller's thread
            // before this method returns.
            callback.ymtGanted();
            return;
        }
        YMTPermissionHelper.getInstance().requestPermissions(new IPermission() {
            @Override
            public void ymtGanted() {
                callback.ymtGanted();
            }

            @Override
            public void onDenied(int requestCode, List<String> deniedPermissions) {
                // With the flag off, as in requestStorageAndPhone, a denial goes straight to
                // ymtCancel and no dialog is shown.
                if (autoShowSettingDialog) {
                    try {
                        Activity activity = BaseYMTApp.getInstance().getCurrentActivity();

                        // Without a live, focused Activity, the dialog is skipped and the callback
                        // gets ymtCancel.
                        if (activity == null || !activity.getWindow().isActive() || activity.isDestroyed()) {
                            callback.ymtCancel();
                            return;
                        }
                        // The positive button reports ymt2Menu before openSettings runs. The
                        // callback hears of the jump even if openSettings does nothing because the
                        // helper has no context.
                        PermissionPopupViewV2.createDialog(activity, "权限申请", msg, "去设置",
                                (view) -> {
                                    NBSActionInstrumentation.onClickEventEnter(view);
                                    callback.ymt2Menu();
                                    // 跳转到程序权限设置
                                    YMTPermissionHelper.getInstance().openSettings();
                                    NBSActionInstrumentation.onClickEventExit();
                                }, "取消", (view) -> {
                                    NBSActionInstrumentation.onClickEventEnter(view);
                                    // 取消
                                    callback.ymtCancel();
                                    NBSActionInstrumentation.onClickEventExit();
                                }, false).show();
                    } catch (Exception e) {
                        // An exception from fetching the activity or building the dialog is logged
                        // and swallowed here.
                        LocalLog.log(e, "com/cyrotec/app/permission/utils/PermissionPluglnUtil$2");
                    }
                } else {
                    callback.ymtCancel();
                }
            }

            @Override
            public void onCancel(int requestCode) {
                // This branch mirrors onDenied, but showPreTips decides whether the dialog
                // appears.
                if (!showPreTips) {
                    callback.ymtCancel();
                    return;
                }
                try {

                    Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
                    // Without a live, focused Activity, the dialog is skipped and the callback
                    // gets ymtCancel.
                    if (activity == null || !activity.getWindow().isActive() || activity.isDestroyed()) {
                        callback.ymtCancel();
                        return;
                    }
                    PermissionPopupViewV2.createDialog(activity, "权限申请", msg, "去设置",
                            (view) -> {
                                NBSActionInstrumentation.onClickEventEnter(view);
                                callback.ymt2Menu();
                                // 跳转到程序权限设置
                                YMTPermissionHelper.getInstance().openSettings();
                                NBSActionInstrumentation.onClickEventExit();
                            }, "取消", (view) -> {
                                NBSActionInstrumentation.onClickEventEnter(view);
                                // 取消
                                callback.ymtCancel();
                                NBSActionInstrumentation.onClickEventExit();
                            }, false).show();
                    return;
                } catch (Exception e) {
                    LocalLog.log(e, "com/cyrotec/app/permission/utils/PermissionPluglnUtil$2");
                }
                // This runs only when showing the dialog failed; otherwise the dialog's buttons
                // report the user's answer.
                callback.ymtCancel();
            }
        }, permissions);
    }

    /**
     * Shows a confirm dialog through the app's common UI provider on the current activity. Its 去开启
     * button requests SYSTEM_ALERT_WINDOW, and its 取消 button reports ymtCancel.
     */
    public void showEnableDialog(String msg, PermissionCallback callback) {
        BaseYMTApp.getInstance().getCommonUIProvider().showConfirmDialog(BaseYMTApp.getInstance().getCurrentActivity()
                , "", msg, "去开启",
                (view) -> {
                    // 申请悬浮窗权限
                    requestOverlayPermission(callback, view);
                }, "取消",
                (view) -> {
                    // 取消
                    onCancelClick(callback, view);
                }, true);
    }

    /**
     * ymt2Menu means the user chose to go to settings, and ymtGanted means every requested
     * permission is held. ymtCancel covers denial, cancel, or no usable activity for the dialog.
     */
    public interface PermissionCallback {
        void ymt2Menu();

        void ymtGanted();

        void ymtCancel();
    }

    /**
     * Reads the message and permissions fields from the shared instance. With showTips true, a
     * cancel also shows the settings dialog.
     */
    public void requestStoragePhone(PermissionCallback callback) {
        requestWithCustomText(true, title, message, callback, permissions);
    }

    /**
     * Builds both texts from the app name. Because autoShowSettingDialog is false, a denial ends
     * in ymtCancel without a dialog, while a cancel can still show one.
     */
    public void requestStorageAndPhone(PermissionCallback callback) {
        requestWithRationale(true, false, "打开存储权限和手机状态权限，开启" + BaseYMTApp.getInstance().getAppInfoProvider().getAppName() + "新生意。", "请在“权限”设置中开启存储权限和获取手机信息权限，开启" + BaseYMTApp.getInstance().getAppInfoProvider().getAppName() + "新生意。", callback, storagePhonePermissions);
    }


    /**
     * Each setter writes to the singleton and returns it for chaining. The value stays until it is
     * replaced and is seen by every caller.
     */
    public PermissionPluglnUtil setTitle(String title) {
        this.title = title;
        return this;
    }

    public PermissionPluglnUtil setMessage(String message) {
        this.message = message;
        return this;
    }

    /**
     * Keeps the varargs array itself; calling it with no arguments stores an empty array.
     */
    public PermissionPluglnUtil setPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    /**
     * Runs from the confirm button. A denial and a cancel both map to ymtCancel, and a grant maps
     * to ymtGanted.
     */
    private void requestOverlayPermission(PermissionCallback callback, View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        YMTPermissionHelper.getInstance().requestPermissions(new IPermission() {
            @Override
            public void ymtGanted() {
                callback.ymtGanted();
            }

            @Override
            public void onDenied(int requestCode, List<String> deniedPermissions) {
                callback.ymtCancel();
            }

            @Override
            public void onCancel(int requestCode) {
                callback.ymtCancel();
            }
        }, Manifest.permission.SYSTEM_ALERT_WINDOW);
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Static because it uses no instance state. The enter and exit calls bracket the click for
     * instrumentation.
     */
    private static void onCancelClick(PermissionCallback callback, View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        // 取消
        callback.ymtCancel();
        NBSActionInstrumentation.onClickEventExit();
    }

    @SuppressLint("ApplySharedPref")
    private boolean shouldShowLocationRationale(List<String> deniedPermissions) {
        if (deniedPermissions.contains(Manifest.permission.ACCESS_FINE_LOCATION) || deniedPermissions.contains(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            lastLocationCheck = BaseAppPreferences.getInstance().getLongWithDefault(Manifest.permission.ACCESS_FINE_LOCATION, 0);
            if (System.currentTimeMillis() - lastLocationCheck > 86400L) {
                BaseAppPreferences.getInstance().putLong2(Manifest.permission.ACCESS_FINE_LOCATION, System.currentTimeMillis());
                return true;
            }
        } else {
            return true;
        }
        return false;
    }

    /**
     * @return true 有存储和手机状态权限
     * false 还需要申请存储和手机状态权限
     */
    public boolean hasRequiredPermissions() {
        // The helper skips entries that are unsupported at this SDK level. For example,
        // READ_EXTERNAL_STORAGE is listed at 16, so on API 15 only the other two permissions
        // decide the result.
        return YMTPermissionHelper.getInstance().hasAllPermissions(storagePhonePermissions);
    }

    /**
     * The text shown when the permission is denied: the request's message.
     */
    public PermissionPluglnUtil setDeniedTips(String tips) {
        // Writes the same field as setMessage, so whichever of the two is called last wins.
        return setMessage(tips);
    }

    public boolean hasLocationPermission() {
        // Checks only the fine location permission, so holding coarse location alone returns
        // false.
        return YMTPermissionHelper.getInstance().hasAllPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Requests the permissions set on this builder, with its title and message.
     */
    public void request(PermissionCallback callback) {
        // Uses requestStoragePhone, so the pre-tips dialog and the settings dialog after denial
        // are both enabled.
        requestStoragePhone(callback);
    }
}
