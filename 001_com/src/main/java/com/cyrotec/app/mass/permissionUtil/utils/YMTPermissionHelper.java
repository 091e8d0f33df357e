/*
 * Checks and requests Android runtime permissions through one shared helper instance. Requests go
 * to YMTPermissionActivity. Results reach the caller's IPermission, or, when no callback is given,
 * are posted as RxEvents events. hasPermissions skips permissions the running SDK does not have
 * yet, sends the overlay permission to a dedicated check, and checks every other permission with
 * PermissionChecker. The probe helpers, on ROMs that OSUtil reports as custom, first call the
 * guarded API and count a thrown exception as a denial. openSettings picks a manufacturer-specific
 * SettingImp from a static registry. Most methods first let PatchProxy supply a replacement
 * result.
 */
package com.cyrotec.app.mass.permissionUtil.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.Settings;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;
import androidx.collection.SimpleArrayMap;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.permission.activity.YMTPermissionActivity;
import com.cyrotec.app.permission.utils.MIUI;
import com.cyrotec.app.mass.permissionUtil.callback.IPermission;
import com.cyrotec.app.mass.permissionUtil.entry.CancelInfo;
import com.cyrotec.app.mass.permissionUtil.entry.DenyInfo;
import com.cyrotec.app.mass.permissionUtil.setting.DefaultSetting;
import com.cyrotec.app.mass.permissionUtil.setting.VIVOSetting;
import com.cyrotec.app.mass.permissionUtil.setting.base.SettingImp;
import com.cyrotec.app.util.OSUtil;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;

/**
 * 权限请求
 */
public class YMTPermissionHelper {
    /**
     * Redirect handle passed to every PatchProxy.proxy call below; when the proxy reports
     * isSupported, the method returns the proxied result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Default request code used whenever the caller does not supply one; it is the code handed to
     * YMTPermissionActivity and echoed back in onDenied and onCancelled.
     */
    public static final int REQUEST_CODE = 180099476;
    private static final String DEFAULT_MANUFACTURER = "Default";

    private static final String VIVO_MANUFACTURER = "vivo";

    /**
     * Static registry from manufacturer key to the SettingImp class that builds its settings
     * intent; it is shared by every instance, so registrations are process-wide.
     */
    private static HashMap<String, Class<? extends SettingImp>> settingClasses = new HashMap<>();

    static {
        // The default entry is stored under its mixed-case key and read back by that exact
        // constant, while vendor keys are kept lowercase so they match the lowercased
        // Build.MANUFACTURER.
        settingClasses.put(DEFAULT_MANUFACTURER, DefaultSetting.class);
        settingClasses.put(VIVO_MANUFACTURER, VIVOSetting.class);
    }

    //非运行时权限允许获取的最早的sdk版本
    private static SimpleArrayMap<String, Integer> permissionSdkVersions = new SimpleArrayMap<>(8);
    /**
     * Context used to launch the request activity and the settings screen; because callers
     * normally reach this object through getInstance, the last value set here is shared by all of
     * them.
     */
    private Context context = null;

    static {
        // Each value is the lowest SDK level on which the permission is checked; below it
        // isSdkSupported returns false and hasPermissions skips the permission. The initial
        // capacity of 8 matches these eight entries.
        permissionSdkVersions.put(Manifest.permission.ADD_VOICEMAIL, 14);
        permissionSdkVersions.put(Manifest.permission.BODY_SENSORS, 20);
        permissionSdkVersions.put(Manifest.permission.READ_CALL_LOG, 16);
        permissionSdkVersions.put(Manifest.permission.READ_EXTERNAL_STORAGE, 16);
        permissionSdkVersions.put(Manifest.permission.USE_SIP, 9);
        permissionSdkVersions.put(Manifest.permission.WRITE_CALL_LOG, 16);
        permissionSdkVersions.put(Manifest.permission.SYSTEM_ALERT_WINDOW, 23);
        permissionSdkVersions.put(Manifest.permission.WRITE_SETTINGS, 23);
    }

    /**
     * Must be called before requestPermissions* or openSettings, which read this field at call
     * time; openSettings does nothing while it is null.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * 发出权限请求
     */
    private void requestPermissionsWithCode(int code, String... permissions) {
        // If a patch handles this call, nothing is requested and no event is posted.
        if (PatchProxy.proxy(new Object[]{code, permissions}, this, changeQuickRedirect, false, 2291, new Class[]{int.class, String[].class}, Void.TYPE).isSupported) {
            return;
        }
        // Wraps the request in a callback that turns each outcome into a bus event, so any
        // subscriber can react without holding a callback.
        requestPermissionsWithCodeAndCallback(code, new IPermission() {
            @Override
            public void onGranted() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2317, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Subscribers must listen for this exact key, spelling included; the payload is an
                // empty marker object.
                RxEvents.getInstance().post("ymt_permission_ganted", new Object());
            }

            @Override
            public void onDenied(int i, List<String> grantResults) {
                if (PatchProxy.proxy(new Object[]{i, grantResults}, this, changeQuickRedirect, false, 2318, new Class[]{Integer.TYPE, List.class}, Void.TYPE).isSupported) {
                    return;
                }
                // DenyInfo carries the request code and the denied permissions as reported by the
                // activity.
                RxEvents.getInstance().post("ymt_permission_denied", new DenyInfo(i, grantResults));
            }

            @Override
            public void onCancelled(int i) {
                if (PatchProxy.proxy(new Object[]{i}, this, changeQuickRedirect, false, 2319, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Only the request code travels with a cancellation.
                RxEvents.getInstance().post("ymt_permission_canceled", new CancelInfo(i));
            }
        }, permissions);

    }

    /**
     * Fire-and-forget form: results arrive only as the RxEvents posts made in
     * requestPermissionsWithCode, all tagged with REQUEST_CODE.
     */
    public void requestPermissions(String... permissions) {
        if (PatchProxy.proxy(new Object[]{permissions}, this, changeQuickRedirect, false, 2292, new Class[]{String[].class}, Void.TYPE).isSupported) {
            return;
        }
        requestPermissionsWithCode(REQUEST_CODE, permissions);

    }

    /**
     * Delivers the outcome straight to callback and posts no bus event; the request code is always
     * REQUEST_CODE.
     */
    public void requestPermissionsWithCallback(IPermission callback, String... permissions) {
        if (PatchProxy.proxy(new Object[]{callback, permissions}, this, changeQuickRedirect, false, 2293, new Class[]{IPermission.class, String[].class}, Void.TYPE).isSupported) {
            return;
        }
        requestPermissionsWithCodeAndCallback(REQUEST_CODE, callback, permissions);
    }

    /**
     * Shared end point of both public request methods; callback is captured by the anonymous
     * adapter below, so it must be non-null by the time the activity reports back.
     */
    private void requestPermissionsWithCodeAndCallback(int code, IPermission callback, String... permissions) {
        if (PatchProxy.proxy(new Object[]{code, callback, permissions}, this, changeQuickRedirect, false, 2294, new Class[]{Integer.TYPE, IPermission.class, String[].class}, Void.TYPE).isSupported) {
            return;
        }
        // Every request goes through YMTPermissionActivity with this helper's current context.
        // The activity answers in the host's callback form; each answer is handed on to callback.
        YMTPermissionActivity.start(context, permissions, code, new com.cyrotec.app.permission.callback.IPermission() {
            @Override
            public void ymtGanted() {
                callback.onGranted();
            }

            @Override
            public void onDenied(int requestCode, List<String> deniedPermissions) {
                callback.onDenied(requestCode, deniedPermissions);
            }

            @Override
            public void onCancel(int requestCode) {
                callback.onCancelled(requestCode);
            }
        });
    }

    /**
     * 所有权限授权，返回true，否则返回false
     */
    public boolean isAllGranted(int... result) {
        // An empty result array counts as not granted, so a request that returned no results never
        // reads as success.
        if (result.length == 0) {
            return false;
        }

        // Stops at the first entry that differs from PERMISSION_GRANTED; for example {0, -1, 0}
        // returns false after the second value.
        for (int i : result) {
            if (i != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }

    /**
     * 判断是否有权限
     */
    public boolean hasPermissions(String... permissions) {
        // Returns true for an empty array, because no permission fails the loop.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{permissions}, this, changeQuickRedirect, false, 2295, new Class[]{String[].class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        // A permission newer than the running SDK is skipped and counts as granted; for example,
        // with READ_CALL_LOG mapped to 16, on SDK 15 it is ignored, and on SDK 16 or later it must
        // pass checkPermission.
        for (String permission : permissions) {
            if (isSdkSupported(permission)) {//sdk支持该权限
                if (!checkPermission(permission)) //权限未授权
                    return false;
            }
        }
        return true;
    }

    /**
     * sdk是否支持该权限
     */
    private boolean isSdkSupported(String permission) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{permission}, this, changeQuickRedirect, false, 2296, new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        // A permission with no entry in the table is always treated as supported and goes on to
        // the real check.
        Integer sdkVersion = permissionSdkVersions.get(permission);
        return (sdkVersion == null || Build.VERSION.SDK_INT >= sdkVersion.intValue());
    }


    /**
     * 是否已授权
     */
    private boolean hasSelfPermission(Context context, String permission) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, permission}, this, changeQuickRedirect, false, 2297, new Class[]{Context.class, String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        // Any runtime failure from the check is logged and reported as not granted rather than
        // thrown.
        try {
            return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        } catch (RuntimeException e) {
            LocalLog.log(e);
            return false;
        }
    }

    /**
     * 该系统权限是否需要说明用途
     */
    public boolean shouldShowRationale(final Activity target, String... permissions) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{target, permissions}, this, changeQuickRedirect, false, 2298, new Class[]{Activity.class, String[].class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        // Returns true as soon as any one permission should show a rationale; an empty array gives
        // false.
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(target, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 注册自定义厂商
     */
    public void registerSetting(String manufacturer, Class<? extends SettingImp> clazz) {
        if (PatchProxy.proxy(new Object[]{manufacturer, clazz}, this, changeQuickRedirect, false, 2299, new Class[]{String.class, Class.class}, Void.TYPE).isSupported) {
            return;
        }
        // The key is lowercased, matching the lowercased lookup in openSettings, so "VIVO" and
        // "vivo" land on the same entry; registering the same manufacturer again replaces the
        // earlier class.
        settingClasses.put(manufacturer.toLowerCase(), clazz);
    }

    /**
     * 跳转应用权限详情
     */
    public void openSettings() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2300, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Without a context there is nothing to start the settings activity from, so the call
        // silently does nothing.
        if (context == null) {
            return;
        }
        //按厂商选择设置页，未注册的厂商使用默认实现
        String manufacturer = Build.MANUFACTURER;
        // Lookup by lowercased manufacturer: a device reporting "vivo" gets VIVOSetting, while an
        // unregistered one such as "Xiaomi" becomes "xiaomi", misses, and falls back to
        // DefaultSetting.
        Class<? extends SettingImp> clazz = settingClasses.get(manufacturer.toLowerCase());
        if (clazz == null) {
            clazz = settingClasses.get(DEFAULT_MANUFACTURER);
        }
        try {
            // A new SettingImp is created reflectively on every call, so registered classes need
            // an accessible no-argument constructor; a failure there or in startActivity is logged
            // and swallowed, and a null intent starts nothing.
            Intent intent = clazz.newInstance().getSettingIntent(context);
            if (intent != null) {
                context.startActivity(intent);
            }
        } catch (Exception e) {
            LocalLog.log(e);
            e.printStackTrace();
        }
    }

    /**
     * 判断是否开启了权限，局限于4.4及以上
     */
    private static boolean checkAppOpsPermission(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2301, new Class[]{Context.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        // Stays false on any reflective or runtime failure, so an error reads as permission not
        // allowed.
        boolean result = false;
        try {

            Object object = context.getSystemService(Context.APP_OPS_SERVICE);
            Method method;

            // Reflection is used to reach checkOp on the app-ops service; if the service is null
            // the lookup is skipped and false is returned.
            if ((object != null) && ((method = object.getClass().getMethod("checkOp", int.class, int.class, String.class)) != null)) {
                // The op is checked for the current caller uid and this package; only a return
                // value of 0 counts as allowed.
                result = (Integer) method.invoke(object, 24, Binder.getCallingUid(), context.getPackageName()) == 0;
            }

        } catch (Exception e) {
            LocalLog.log(e);
            Log.e("YMTPermissionHelper", "permissions judge: -->" + e.toString());
        }
        return result;
    }

    /**
     * 验证权限有无
     */
    private boolean checkPermission(String permission) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{permission}, this, changeQuickRedirect, false, 2302, new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        boolean result;
        // Only the overlay permission gets special handling; every other name, including ones this
        // class has probe helpers for, is decided by isPermissionGranted.
        switch (permission) {
            case Manifest.permission.SYSTEM_ALERT_WINDOW:
                result = checkFloatPermission();
                break;
            default:
                result = isPermissionGranted(permission);//默认都是走这里判断
                break;
        }

        return result;
    }

    /**
     * 判断是否有悬浮窗权限
     */
    private boolean checkFloatPermission() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2303, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        // On SDK 23 and above the overlay state comes from Settings.canDrawOverlays, called
        // reflectively with the application context; any reflection failure leaves ret false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean ret = false;
            try {
                Class<?> clazz = Settings.class;
                Method canDrawOverlays = clazz.getDeclaredMethod("canDrawOverlays", Context.class);
                ret = (boolean) canDrawOverlays.invoke(null, YMTApp.getAppContext());
                Log.e("YMTPermissionHelper", "checkFloatPermission:-->" + ret);
            } catch (Exception e) {
                LocalLog.log(e);
                e.printStackTrace();
            }
            return ret;
        }

        // Between SDK 19 and 22 the answer comes from the app-ops check instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return checkAppOpsPermission(YMTApp.getAppContext());
        }
        // Below SDK 19 the overlay permission is treated as always granted.
        return true;
    }


    /**
     * 请求悬浮窗权限
     */
    public boolean requestFloatPermission(Activity activity, int requestCode) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{activity, requestCode}, this, changeQuickRedirect, false, 2304, new Class[]{Activity.class, Integer.TYPE}, Boolean.TYPE);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        boolean success = false;
        // The returned flag means a settings screen was launched, not that the user granted
        // anything; the caller has to check again afterwards.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                Class<?> clazz = Settings.class;
                Field field = clazz.getDeclaredField("ACTION_MANAGE_OVERLAY_PERMISSION");

                // The intent action is read reflectively from Settings, and the package URI opens
                // this app's own overlay page; NEW_TASK lets it start even if the activity is
                // finishing.
                Intent intent = new Intent(field.get(null).toString());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                activity.startActivity(intent);
                success = true;
            } catch (Exception e) {
                LocalLog.log(e);
                Toast.makeText(activity, "示例应用未获得悬浮窗权限，请前往系统设置允许该权限", Toast.LENGTH_LONG).show();
            }
        } else if (MIUI.isMiui()) {//miui
            MIUI.openPermissionSettings(activity);
            success = true;
        }
        return success;
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    private boolean checkPhonePermission(String permission) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{permission}, this, changeQuickRedirect, false, 2305, new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        boolean result;
        // On a stock ROM the platform result is trusted; on custom ROMs a real API call is made
        // first, since their permission state may not match what the platform check reports.
        if (isOsPermissionAllowed()) {
            result = isPermissionGranted(permission);
        } else {
            // Reading the device id throws if phone access is blocked, which becomes a denial; if
            // it succeeds, the permission must still pass isPermissionGranted.
            TelephonyManager m = (TelephonyManager) YMTApp.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
            try {
                m.getDeviceId();
                result = isPermissionGranted(permission);
            } catch (Exception e) {
                LocalLog.log(e);
                result = false;
            }
        }
        return result;
    }

    private boolean checkStoragePermission(String permission) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{permission}, this, changeQuickRedirect, false, 2306, new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        boolean result;
        if (isOsPermissionAllowed()) {
            result = isPermissionGranted(permission);
        } else {
            // Probe file at the external storage root; it is created, flushed, closed and deleted
            // to prove write access.
            File f = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "permission.ymt");
            try {
                FileOutputStream fos = new FileOutputStream(f);
                fos.flush();
                fos.close();
                f.delete();
            } catch (FileNotFoundException e) {
                LocalLog.log(e);
                return false;
            } catch (IOException e) {
                LocalLog.log(e);
                e.printStackTrace();
            }
            result = isPermissionGranted(permission);
        }
        return result;
    }

    private boolean checkCalendarPermission(String permission) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{permission}, this, changeQuickRedirect, false, 2307, new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        boolean result;
        if (isOsPermissionAllowed()) {
            result = isPermissionGranted(permission);
        } else {
            Cursor cursor = null;
            try {
                // Querying calendar events is the probe; only a thrown exception counts as denial,
                // and a null cursor still falls through to the platform check.
                Uri uri = Uri.parse("content://com.android.calendar/events");
                cursor = YMTApp.getAppContext().getContentResolver().query(uri, null, null, null, null);
            } catch (Exception e) {
                LocalLog.log(e);
                return false;
            } finally {
                // The cursor is closed in both paths, since its content is never read.
                if (cursor != null) cursor.close();
            }

            result = isPermissionGranted(permission);

        }
        return result;
    }

    private boolean checkCameraPermission() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2308, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        boolean result;
        if (isOsPermissionAllowed()) {
            result = isPermissionGranted(Manifest.permission.CAMERA);
        } else {
            Camera mCamera = null;
            try {
                // Opening the camera and writing its own parameters back makes the driver act on
                // the camera, so blocked access throws and lands in the catch as false.
                mCamera = Camera.open();
                if (mCamera != null) {
                    mCamera.setParameters(mCamera.getParameters());
                    if ((OSUtil.getInstance().isCustomRom() || OSUtil.getInstance().isOtherCustomRom()) && Build.VERSION.SDK_INT >= 23) {

                        if (mCamera == null) {
                            mCamera = Camera.open();
                        }

                        //这些系统上打开相机不会失败，需读取相机内部的授权标记
                        Field f_mHasPermission = mCamera.getClass().getDeclaredField("mHasPermission");
                        // The private field may be inaccessible; setAccessible is needed before
                        // reading it, and any reflection failure becomes false through the catch
                        // below.
                        f_mHasPermission.setAccessible(true);
                        result = (Boolean) f_mHasPermission.get(mCamera);
                        // Returning from inside the try still runs the finally block, so the
                        // camera is released on this path too.
                        return result;
                    }
                    result = isPermissionGranted(Manifest.permission.CAMERA);
                } else {
                    result = false;
                }
            } catch (Exception e) {
                LocalLog.log(e);
                result = false;
            } finally {
                // The camera is released on every path once opened, so other users of the camera
                // are not left locked out.
                if (mCamera != null) mCamera.release();
            }

        }
        return result;
    }

    private boolean checkContactsPermission(String permission) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{permission}, this, changeQuickRedirect, false, 2309, new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        boolean result;
        if (isOsPermissionAllowed()) {
            result = isPermissionGranted(permission);
        } else {
            Cursor cur = null;
            try {
                // Querying the phone-number table is the probe; an exception means denial, and the
                // cursor is closed before the platform check runs.
                cur = YMTApp.getAppContext().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
            } catch (Exception e) {
                LocalLog.log(e);
                e.printStackTrace();
                return false;
            } finally {
                if (cur != null) cur.close();
            }
            result = isPermissionGranted(permission);
        }
        return result;
    }

    private boolean checkLocationPermission(String permission) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{permission}, this, changeQuickRedirect, false, 2310, new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        boolean result;
        if (isOsPermissionAllowed()) {
            result = isPermissionGranted(permission);
        } else {
            // Listing location providers is the probe; if it throws, location is taken as denied
            // without consulting the platform check.
            try {
                ((LocationManager) YMTApp.getAppContext().getSystemService(Context.LOCATION_SERVICE))
                        .getAllProviders();
            } catch (Exception e) {
                LocalLog.log(e);
                return false;
            }
            result = isPermissionGranted(permission);
        }
        return result;
    }

    private boolean checkMicrophonePermission() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2311, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        boolean result;
        if (isOsPermissionAllowed()) {
            result = isPermissionGranted(Manifest.permission.RECORD_AUDIO);
        } else {
            // Reading the audio mode is the microphone probe; an exception gives false, otherwise
            // RECORD_AUDIO must still be granted.
            try {
                ((AudioManager) YMTApp.getAppContext().getSystemService(Context.AUDIO_SERVICE))
                        .getMode();
            } catch (Exception e) {
                LocalLog.log(e);
                return false;
            }
            result = isPermissionGranted(Manifest.permission.RECORD_AUDIO);
        }
        return result;
    }

    private boolean checkSensorPermission() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2312, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        boolean result;
        if (isOsPermissionAllowed()) {
            result = isPermissionGranted(Manifest.permission.BODY_SENSORS);
        } else {
            // Looking up the accelerometer is the sensor probe; an exception gives false,
            // otherwise BODY_SENSORS must still be granted.
            try {
                ((SensorManager) YMTApp.getAppContext().getSystemService(Context.SENSOR_SERVICE))
                        .getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            } catch (Exception e) {
                LocalLog.log(e);
                return false;
            }
            result = isPermissionGranted(Manifest.permission.BODY_SENSORS);
        }
        return result;
    }

    private boolean checkSmsPermission(String permission) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{permission}, this, changeQuickRedirect, false, 2313, new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        boolean result;
        if (isOsPermissionAllowed()) {
            result = isPermissionGranted(permission);
        } else {
            Cursor cursor = null;
            try {
                // The probe queries the failed-message SMS URI with a fixed projection, newest
                // first; the rows are never read, and only an exception decides denial.
                Uri uri = Uri.parse("content://sms/failed");
                String[] projection = new String[]{"_id", "address", "person", "body", "date", "type"};
                cursor = YMTApp.getAppContext().getContentResolver().query(uri, projection, null, null, "date desc");
            } catch (Exception e) {
                LocalLog.log(e);
                return false;
            } finally {
                if (cursor != null) cursor.close();
            }
            result = isPermissionGranted(permission);
        }
        return result;
    }

    private boolean isPermissionGranted(String permission) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{permission}, this, changeQuickRedirect, false, 2314, new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        // Always checks against the application context rather than the helper's context field;
        // PermissionChecker also reports an app-op denial as not granted, which a plain manifest
        // check would miss.
        if (PermissionChecker.checkSelfPermission(YMTApp.getAppContext(), permission) == PermissionChecker.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    /**
     * 非定制系统时直接使用系统的权限检查结果，否则需通过实际调用探测
     */
    private boolean isOsPermissionAllowed() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2315, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        boolean result = false;
        try {
            // True only when OSUtil reports neither kind of custom ROM; stock devices then use the
            // platform check directly.
            if (!OSUtil.getInstance().isCustomRom() && !OSUtil.getInstance().isOtherCustomRom()) {
                result = true;
            }
        } catch (Exception e) {
            LocalLog.log(e);
            e.printStackTrace();
        }
        return result;
    }

    public static YMTPermissionHelper getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2316, new Class[0], YMTPermissionHelper.class);
        if (proxy.isSupported) {
            return (YMTPermissionHelper) proxy.result;
        }
        // Holder idiom: the instance is created when the holder class is first touched, and JVM
        // class initialisation makes that creation happen once even with concurrent callers.
        return YMTPermissionInstance.INSTANCE;
    }

    /**
     * Holds the single instance; it is loaded only on the first call to getInstance.
     */
    private static class YMTPermissionInstance {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final YMTPermissionHelper INSTANCE = new YMTPermissionHelper();
    }


}
