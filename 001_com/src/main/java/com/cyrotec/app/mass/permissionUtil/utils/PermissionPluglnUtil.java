/*
 * Runs runtime permission requests through YMTPermissionHelper and reports the outcome to a
 * PermissionCallback. Along the way it shows popups that explain a cancel or offer the settings
 * screen after a denial. One shared instance comes from getInstance. The chained setters store
 * title, message and permissions on that instance, and requestPermissions reads them, so they must
 * be set first and are shared by every caller. requestWithRationale holds the flow. Apart from the
 * setters, methods and listeners let the patch proxy supply a result before running their own
 * body.
 */
package com.cyrotec.app.mass.permissionUtil.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.permissionUtil.callback.IPermission;
import com.cyrotec.app.mass.permissionUtil.popup.PermissionPopupView;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.List;

public class PermissionPluglnUtil {

    public static ChangeQuickRedirect patchRedirect;
    /**
     * Shared by requestStoragePermissions and hasStoragePermissions, so editing this array changes
     * both the request and the check.
     */
    public static String[] storagePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE};
    /**
     * These three defaults are read only by requestPermissions. Until setPermissions runs, it
     * requests an empty array.
     */
    private String rationaleTitle = "";
    private String rationaleMessage = "";
    private String[] requestedPermissions = new String[]{};
    // 最后一次弹窗提示的时间
    private long lastLocationPromptTime = 0;

    /**
     * Setters return this so calls chain, e.g.
     * getInstance().setRationaleTitle(t).setRationaleMessage(m).setPermissions(p).requestPermissions(cb).
     */
    public PermissionPluglnUtil setRationaleTitle(String rationaleTitle) {
        this.rationaleTitle = rationaleTitle;
        return this;
    }

    public PermissionPluglnUtil setRationaleMessage(String rationaleMessage) {
        this.rationaleMessage = rationaleMessage;
        return this;
    }

    public PermissionPluglnUtil setPermissions(String... permissions) {
        requestedPermissions = permissions;
        return this;
    }

    /**
     * 请求存储权限
     */
    public void requestStoragePermissions(final PermissionCallback callback) {
        // When the patch proxy reports the call as supported, the method returns without
        // requesting anything.
        if (PatchProxy.proxy(new Object[]{callback}, this, patchRedirect, false, 2265, new Class[]{PermissionCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Passes fixed texts that embed the app name from the config provider, so the title and
        // message from the setters are not used here.
        requestWithRationale(true, "打开存储权限和手机状态权限，开启" + YMTApp.getApp().getConfigProvider().getAppName() + "新生意。",
                "请在“权限”设置中开启存储权限和获取手机信息权限，开启" + YMTApp.getApp().getConfigProvider().getAppName() + "新生意。",
                callback, storagePermissions);
    }

    /**
     * 判断当前是否应该弹窗提示权限请求
     *
     * @param permissions 被禁止的权限列表
     */
    @SuppressLint("ApplySharedPref")
    private boolean shouldShowLocationRationale(List<String> permissions) {


        // Decides whether the denial popup may show. If no location permission is among the denied
        // ones, it returns true at once. Otherwise it returns true at most once per 24 hours,
        // keeping the timestamp in shared preferences under the fine-location permission name. The
        // list must not be null, since contains is called on it.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{permissions}, this, patchRedirect, false, 2266, new Class[]{List.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        // 被拒绝的权限含定位权限时，距上次提示超过一天才再次提示
        if (!permissions.contains(Manifest.permission.ACCESS_FINE_LOCATION) && !permissions.contains(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            return true;
        }
        // The stored value defaults to 0 when absent, so the first location denial always passes
        // the 24-hour check.
        lastLocationPromptTime = YMTApp.getApp().getAppPrefs().getSharedPreferences().getLong(Manifest.permission.ACCESS_FINE_LOCATION, 0);
        // The limit is 86,400,000 ms, computed as long. Example: a stored time 23 hours old gives
        // a difference of 82,800,000, which is not above the limit, so false is returned.
        if (System.currentTimeMillis() - lastLocationPromptTime > 24 * 3600 * 1000L) {
            // commit writes synchronously, which is why the ApplySharedPref lint is suppressed.
            // The time is stored before the popup appears, so the next 24-hour window starts even
            // if the user then cancels.
            YMTApp.getApp().getAppPrefs().getSharedPreferences().edit().putLong(Manifest.permission.ACCESS_FINE_LOCATION, System.currentTimeMillis()).commit();
            return true;
        }

        return false;
    }

    /**
     * 请求其他权限
     */
    public void requestPermissions(final PermissionCallback callback) {

        if (PatchProxy.proxy(new Object[]{callback}, this, patchRedirect, false, 2267, new Class[]{PermissionCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Uses whatever title, message and permissions the setters last stored on the shared
        // instance.
        requestWithRationale(true, rationaleTitle, rationaleMessage, callback, requestedPermissions);

    }

    public void showPermissionDialog(String title, final PermissionCallback callback) {
        if (PatchProxy.proxy(new Object[]{title, callback}, this, patchRedirect, false, 2268, new Class[]{String.class, PermissionCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Nothing is requested until the user presses the confirm button, which asks for
        // SYSTEM_ALERT_WINDOW alone. The cancel button reports onDenied.
        PermissionPopupView.PopupPermission.create(YMTApp.getApp().getCurrentActivity(), "", title, "去开启", new View.OnClickListener() {

            public void onClick(View v) {
                if (!PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 2272, new Class[]{View.class}, Void.TYPE).isSupported) {
                    // Enter and exit trace calls wrap each click handler's work, and LocalLog
                    // records the clicked view. The same pattern repeats in every button listener
                    // below.
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    LocalLog.log(v);
                    // The helper's outcome is forwarded to the caller's callback.
                    // onSettingsRequested is never called on this path.
                    YMTPermissionHelper.getInstance().requestPermissionsWithCallback(new IPermission() {

                        public void onGranted() {
                            if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2276, new Class[0], Void.TYPE).isSupported) {
                                callback.onGranted();
                            }
                        }

                        // Denial and cancellation both end in callback.onDenied, so the caller
                        // cannot tell them apart.
                        public void onDenied(int requestCode, final List<String> deniedPermissions) {
                            callback.onDenied();
                        }

                        public void onCancelled(int requestCode) {
                            if (!PatchProxy.proxy(new Object[]{new Integer(requestCode)}, this, patchRedirect, false, 2277, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                                callback.onDenied();
                            }
                        }
                    }, new String[]{Manifest.permission.SYSTEM_ALERT_WINDOW});
                    NBSEventTraceEngine.onClickEventExit();
                }
            }
        }, "取消", new View.OnClickListener() {


            public void onClick(View v) {
                if (!PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 2274, new Class[]{View.class}, Void.TYPE).isSupported) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    LocalLog.log(v);
                    callback.onDenied();
                    NBSEventTraceEngine.onClickEventExit();
                }
            }
        }, true);
    }

    /**
     * showRationale is true on the first pass and false on the retry. This caps the
     * cancel-and-retry loop at one extra request.
     */
    private void requestWithRationale(final boolean showRationale, final String rationaleTitle, final String rationaleMessage, final PermissionCallback callback, final String... permissions) {
        if (PatchProxy.proxy(new Object[]{new Byte(showRationale ? (byte) 1 : 0), rationaleTitle, rationaleMessage, callback, permissions}, this, patchRedirect, false, 2269, new Class[]{Boolean.TYPE, String.class, String.class, PermissionCallback.class, String[].class}, Void.TYPE).isSupported) {
            return;
        }
        // If the helper already reports the permissions as held, onGranted fires at once with no
        // request. Otherwise the request's result arrives in one of the three callbacks below.
        if (!YMTPermissionHelper.getInstance().hasPermissions(permissions)) {
            // 申请权限
            YMTPermissionHelper.getInstance().requestPermissionsWithCallback(new IPermission() {

                public void onGranted() {
                    if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2278, new Class[0], Void.TYPE).isSupported) {
                        callback.onGranted();
                    }
                }

                public void onCancelled(int requestCode) {
                    if (!PatchProxy.proxy(new Object[]{new Integer(requestCode)}, this, patchRedirect, false, 2280, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                        // A cancel on the first pass shows a popup with the rationale title. Its
                        // confirm button repeats the whole request with showRationale false, so a
                        // second cancel goes straight to onDenied.
                        if (showRationale) {
                            PermissionPopupView.PopupPermission.create(YMTApp.getApp().getCurrentActivity(), "", rationaleTitle, "去开启", new View.OnClickListener() {

                                public void onClick(View v) {
                                    if (!PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 2285, new Class[]{View.class}, Void.TYPE).isSupported) {
                                        NBSEventTraceEngine.onClickEventEnter(v, this);
                                        LocalLog.log(v);
                                        requestWithRationale(false, rationaleTitle, rationaleMessage, callback, permissions);
                                        NBSEventTraceEngine.onClickEventExit();
                                    }
                                }
                            }, "取消", new View.OnClickListener() {

                                public void onClick(View v) {
                                    if (!PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 2287, new Class[]{View.class}, Void.TYPE).isSupported) {
                                        NBSEventTraceEngine.onClickEventEnter(v, this);
                                        LocalLog.log(v);
                                        callback.onDenied();
                                        NBSEventTraceEngine.onClickEventExit();
                                    }
                                }
                            }, false);
                        } else {
                            callback.onDenied();
                        }
                    }
                }

                // After a denial, the popup shows the rationale message, not the title, under a
                // fixed heading. Its confirm button calls onSettingsRequested and then opens
                // settings, and this class reports nothing further for that request.
                public void onDenied(int requestCode, List<String> deniedPermissions) {
                    if (!PatchProxy.proxy(new Object[]{new Integer(requestCode), deniedPermissions}, this, patchRedirect, false, 2279, new Class[]{Integer.TYPE, List.class}, Void.TYPE).isSupported) {
                        // Example: a denied list of [CAMERA] always shows the popup.
                        // [ACCESS_FINE_LOCATION] shows it only if more than a day has passed since
                        // the last location prompt.
                        if (shouldShowLocationRationale(deniedPermissions)) {
                            PermissionPopupView.PopupPermission.create(YMTApp.getApp().getCurrentActivity(), "权限申请", rationaleMessage, "去设置", new View.OnClickListener() {

                                public void onClick(View v) {
                                    if (!PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 2281, new Class[]{View.class}, Void.TYPE).isSupported) {
                                        NBSEventTraceEngine.onClickEventEnter(v, this);
                                        LocalLog.log(v);
                                        callback.onSettingsRequested();
                                        YMTPermissionHelper.getInstance().openSettings();
                                        NBSEventTraceEngine.onClickEventExit();
                                    }
                                }
                            }, "取消", new View.OnClickListener() {

                                public void onClick(View v) {
                                    if (!PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 2283, new Class[]{View.class}, Void.TYPE).isSupported) {
                                        NBSEventTraceEngine.onClickEventEnter(v, this);
                                        LocalLog.log(v);
                                        callback.onDenied();
                                        NBSEventTraceEngine.onClickEventExit();
                                    }
                                }
                            }, false);
                        } else {
                            // While the location prompt is throttled, the caller receives
                            // onDenied without a popup.
                            callback.onDenied();
                        }
                    }
                }
            }, permissions);
        } else {
            // 已有权限
            callback.onGranted();
        }
    }


    /**
     * 判断是否具有了的权限
     */

    public boolean hasStoragePermissions() {
        // Only checks and never requests. The answer reflects the storagePermissions array as it
        // is at call time.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 2270, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return YMTPermissionHelper.getInstance().hasPermissions(storagePermissions);
    }

    /**
     * 获取单例
     */

    public static PermissionPluglnUtil getInstance() {
        // The proxy gets a null target and true here, because this method is static.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 2271, new Class[0], PermissionPluglnUtil.class);
        if (result.isSupported) {
            return (PermissionPluglnUtil) result.result;
        }
        // The instance is created when the holder class is first initialized, on the first
        // getInstance call. Class initialization runs once even across threads, so every caller
        // shares this object.
        return YMTPermissionInstance.INSTANCE;
    }

    private static class YMTPermissionInstance {
        public static ChangeQuickRedirect patchRedirect;

        private static final PermissionPluglnUtil INSTANCE = new PermissionPluglnUtil();
    }

    /**
     * onGranted comes when the helper reports the permissions held or granted, and onDenied on
     * refusal, cancellation or a cancel button. onSettingsRequested comes just before the settings
     * screen opens and ends reporting for that request.
     */
    public interface PermissionCallback {
        void onGranted();

        void onDenied();

        void onSettingsRequested();
    }
}
