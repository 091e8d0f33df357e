/*
 * Singleton that checks and requests runtime permissions and opens a settings screen.
 * hasAllPermissions skips a permission when overlaySdkLevels lists it above the device's SDK
 * level. It sends SYSTEM_ALERT_WINDOW to an overlay check and sends every other permission to
 * PermissionChecker. Requests go to YMTPermissionActivity through startPermissionActivity, and
 * their results reach either a caller's IPermission or RxEvents listeners. openSettings picks a
 * SettingImp class by lowercased manufacturer and falls back to the default. Both openSettings and
 * the requests use the context stored by setContext, so that call has to come first.
 */
package com.cyrotec.app.permission.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ContentResolver;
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
import android.provider.ContactsContract;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import androidx.collection.SimpleArrayMap;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;

import com.didiglobal.booster.instrument.ShadowToast;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.permission.activity.YMTPermissionActivity;
import com.cyrotec.app.permission.callback.IPermission;
import com.cyrotec.app.permission.entry.CancelInfo;
import com.cyrotec.app.permission.entry.DenyInfo;
import com.cyrotec.app.permission.setting.DefaultSetting;
import com.cyrotec.app.permission.setting.VIVOSetting;
import com.cyrotec.app.permission.setting.base.SettingImp;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.OSUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;

public class YMTPermissionHelper {
    /**
     * Every request started here uses this one code, whether it comes from requestPermissions or
     * from the single-argument requestPermissionsWithEvents.
     */
    public static final int REQUEST_CODE = 180099476;
    private static final String DEFAULT_KEY = "Default";
    /**
     * Maps lowercased manufacturer names, plus DEFAULT_KEY, to SettingImp classes. The map is
     * static, so a registerSettingClass call affects every caller.
     */
    private static HashMap<String, Class<? extends SettingImp>> settingClasses = new HashMap<>();
    private static final String VIVO_KEY = "vivo";
    /**
     * Holds the lowest SDK level per permission. A permission not in this map counts as supported
     * at every level.
     */
    private static SimpleArrayMap<String, Integer> overlaySdkLevels
            = new SimpleArrayMap<String, Integer>(8);
    /**
     * Stays null until setContext is called. openSettings does nothing while it is null, and
     * startPermissionActivity passes it unchanged to YMTPermissionActivity.start.
     */
    private Context context = null;

    // 单例实现
    private static class YMTPermissionInstance {
        private static final YMTPermissionHelper INSTANCE = new YMTPermissionHelper();
    }

    public static YMTPermissionHelper getInstance() {
        return YMTPermissionInstance.INSTANCE;
    }

    static {
        // Example: on an API 22 device, SYSTEM_ALERT_WINDOW maps to 23, and 22 >= 23 is false, so
        // hasAllPermissions ignores it.
        overlaySdkLevels.put("com.android.voicemail.permission.ADD_VOICEMAIL", 14);
        overlaySdkLevels.put("android.permission.BODY_SENSORS", 20);
        overlaySdkLevels.put("android.permission.READ_CALL_LOG", 16);
        overlaySdkLevels.put("android.permission.READ_EXTERNAL_STORAGE", 16);
        overlaySdkLevels.put("android.permission.USE_SIP", 9);
        overlaySdkLevels.put("android.permission.WRITE_CALL_LOG", 16);
        overlaySdkLevels.put(Manifest.permission.SYSTEM_ALERT_WINDOW, 23);
        overlaySdkLevels.put(Manifest.permission.WRITE_SETTINGS, 23);
    }

    static {
        // The keys are lowercase because openSettings lowercases Build.MANUFACTURER before looking
        // it up.
        settingClasses.put(DEFAULT_KEY, DefaultSetting.class);
        settingClasses.put(VIVO_KEY, VIVOSetting.class);
    }

    private boolean checkRecordAudioPermission() {
        if (!isStandardRom()) {
            try {
                AudioManager audioManager = (AudioManager) BaseYMTApp.getAppContext().getSystemService(Context.AUDIO_SERVICE);
                audioManager.getMode();
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/permission/utils/YMTPermissionHelper");
                return false;
            }
        }
        return checkSelfPermission(Manifest.permission.RECORD_AUDIO);
    }

    private boolean checkSensorPermission() {
        if (!isStandardRom()) {
            try {
                SensorManager sensorManager = (SensorManager) BaseYMTApp.getAppContext().getSystemService(Context.SENSOR_SERVICE);
                sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/permission/utils/YMTPermissionHelper");
                return false;
            }
        }
        return checkSelfPermission(Manifest.permission.BODY_SENSORS);
    }


    private boolean checkCalendarPermission(String permission) {
        if (!isStandardRom()) {
            Cursor cursor = null;
            try {
                final Uri EVENTS_URI = Uri.parse("content://com.android.calendar/events");
                ContentResolver resolver = BaseYMTApp.getAppContext().getContentResolver();
                cursor = resolver.query(EVENTS_URI, null, null, null, null);
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/permission/utils/YMTPermissionHelper");
                return false;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }

            }
        }
        return checkSelfPermission(permission);
    }

    private boolean checkLocationPermission(String permission) {
        if (!isStandardRom()) {
            try {
                LocationManager lm = (LocationManager) (BaseYMTApp.getAppContext().getSystemService(Context.LOCATION_SERVICE));
                lm.getAllProviders();
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/permission/utils/YMTPermissionHelper");
                //已经确定拒绝了
                return false;
            }
        }
        return checkSelfPermission(permission);
    }

    private boolean checkContactsPermission(String permission) {
        if (!isStandardRom()) {
            Cursor cursor = null;
            try {
                ContentResolver resolver = BaseYMTApp.getAppContext().getContentResolver();
                cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);

            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/permission/utils/YMTPermissionHelper");
                e.printStackTrace();
                return false;
            } finally {
                if (cursor != null)
                    cursor.close();
            }

        }
        return checkSelfPermission(permission);
    }

    private boolean checkCameraPermission() {

        if (!isStandardRom()) {
            Camera camera = null;
            try {
                camera = Camera.open();
                camera.setParameters(camera.getParameters());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (OSUtil.getInstance().isColorOs() || OSUtil.getInstance().isFuntouchOs())) {
                    Field mHasPermissionField = camera.getClass().getDeclaredField("mHasPermission");
                    mHasPermissionField.setAccessible(true);
                    boolean hasPermission = (boolean) mHasPermissionField.get(camera);
                    camera.release();
                    return hasPermission;
                }
                camera.release();
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/permission/utils/YMTPermissionHelper");
                if (camera != null) {
                    camera.release();
                }
                return false;
            }
        }
        return checkSelfPermission(Manifest.permission.CAMERA);
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    private boolean checkPhonePermission(String permission) {
        if (!isStandardRom()) {
            TelephonyManager tm = (TelephonyManager) BaseYMTApp.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
            try {
                tm.getDeviceId();
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/permission/utils/YMTPermissionHelper");
                //已经确定拒绝了
                return false;
            }
        }
        return checkSelfPermission(permission);
    }

    private boolean checkSmsPermission(String permission) {
        if (!isStandardRom()) {
            Cursor cursor = null;
            try {
                Uri uri = Uri.parse("content://sms/failed");
                String[] projection = new String[]{"_id", "address", "person", "body", "date", "type"};
                cursor = BaseYMTApp.getAppContext().getContentResolver().query(uri, projection, null, null, "date desc");
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/permission/utils/YMTPermissionHelper");
                //已经确定没有权限了
                return false;
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        }
        return checkSelfPermission(permission);
    }

    /**
     * 判断当前权限是否已经授权
     *
     * @param permission 权限
     * @return true 已授权
     * false 未授权
     */
    private boolean checkPermissionGranted(String permission) {
        // SYSTEM_ALERT_WINDOW is granted from a settings screen rather than at runtime, so it gets
        // its own check; every other string goes to PermissionChecker.
        boolean granted;
        switch (permission) {
            //悬浮窗权限
            case Manifest.permission.SYSTEM_ALERT_WINDOW:
                granted = checkOverlayPermission();
                break;
            default:
                granted = this.checkSelfPermission(permission);
        }
        return granted;
    }

    /**
     * 校验悬浮窗权限
     *
     * @return true 已授权
     */
    private boolean checkOverlayPermission() {

        // From API 23, Settings.canDrawOverlays is called by reflection, and any failure leaves
        // result false. Below 23, the check falls back to app ops.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean result = false;
            try {
                Class clazz = Settings.class;
                Method canDrawOverlays = clazz.getDeclaredMethod("canDrawOverlays", Context.class);
                result = (boolean) canDrawOverlays.invoke(null, BaseYMTApp.getAppContext());
                Log.e("YMTPermissionHelper", "checkFloatPermission:-->" + result);
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/permission/utils/YMTPermissionHelper");
                e.printStackTrace();
            }
            return result;
        } else {
            return checkAppOpsOverlay(BaseYMTApp.getAppContext());
        }
    }

    /**
     * 校验AppOpsManager信息
     *
     * @param context
     * @return true 已授权
     */
    private static boolean checkAppOpsOverlay(Context context) {
        // Reflectively calls AppOpsManager.checkOp(int, int, String) with op code 24 and compares
        // the result with MODE_ALLOWED. A missing service, a missing method or any exception
        // leaves result false.
        boolean result = false;
        try {
            Object object = context.getSystemService(Context.APP_OPS_SERVICE);
            if (object == null) return false;
            Class localClass = object.getClass();
            Class[] arrayOfClass = new Class[3];
            arrayOfClass[0] = Integer.TYPE;
            arrayOfClass[1] = Integer.TYPE;
            arrayOfClass[2] = String.class;
            Method method = localClass.getMethod("checkOp", arrayOfClass);
            if (method == null) {
                return false;
            }
            Object[] arrayOfObject1 = new Object[3];
            arrayOfObject1[0] = 24;
            // Outside a binder transaction, getCallingUid returns this process's own uid.
            arrayOfObject1[1] = Binder.getCallingUid();
            arrayOfObject1[2] = context.getPackageName();
            int m = (Integer) method.invoke(object, arrayOfObject1);
            result = m == AppOpsManager.MODE_ALLOWED;
        } catch (Exception ex) {
            LocalLog.log(ex, "com/ymt360/app/permission/utils/YMTPermissionHelper");
            Log.e("YMTPermissionHelper", "permissions judge: -->" + ex.toString());
        }
        return result;
    }

    private boolean hasPermission(Context context, String permission) {
        try {
            return ContextCompat.checkSelfPermission(context, permission)
                    == PackageManager.PERMISSION_GRANTED;
        } catch (RuntimeException e) {
            LocalLog.log(e, "com/ymt360/app/permission/utils/YMTPermissionHelper");
            return false;
        }
    }

    private boolean isPermissionSupported(String permission) {
        // Example: READ_EXTERNAL_STORAGE maps to 16, so it is unsupported on API 15. CAMERA has no
        // entry, so it is supported on any API level.
        Integer sdk = overlaySdkLevels.get(permission);
        return (sdk == null) || Build.VERSION.SDK_INT >= sdk.intValue();
    }

    /**
     * 判断当前手机系统是否是标准Android系统（oppo,vivo等属于非标准系统，对权限有自己的扩展，需要单独处理）
     *
     * @return true - 是标准系统
     * false - 非标准系统
     */
    private boolean isStandardRom() {
        // If OSUtil throws, result stays false, so the ROM counts as non-standard.
        boolean result = false;
        try {
            result = !OSUtil.getInstance().isColorOs() && !OSUtil.getInstance().isFuntouchOs();
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/permission/utils/YMTPermissionHelper");
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Callers of this overload get results only through RxEvents, not through a callback.
     */
    public void requestPermissionsWithEvents(String... permissions) {
        requestPermissionsWithEvents(REQUEST_CODE, permissions);
    }

    public void registerSettingClass(String manufacturer, Class<? extends SettingImp> setting) {
        // Lowercasing makes the key match the lookup in openSettings. Registering the same
        // manufacturer again replaces the earlier class.
        settingClasses.put(manufacturer.toLowerCase(), setting);
    }

    /**
     * 通过 RxEvents 事件通知授权结果
     *
     * @param requestCode 请求码
     * @param permissions 权限组
     */
    private void requestPermissionsWithEvents(int requestCode, final String... permissions) {
        // Results are posted under three event names, so listeners subscribe by name. A grant
        // posts a bare Object, and denial and cancel carry the request code.
        startPermissionActivity(requestCode, new IPermission() {
            @Override
            public void ymtGanted() {
                RxEvents.getInstance().post("ymt_permission_ganted",new Object());
            }

            @Override
            public void onDenied(int requestCode, List<String> deniedPermissions) {
                RxEvents.getInstance().post("ymt_permission_denied",new DenyInfo(requestCode, deniedPermissions));
            }

            @Override
            public void onCancel(int requestCode) {
                RxEvents.getInstance().post("ymt_permission_canceled",new CancelInfo(requestCode));
            }
        }, permissions);
    }


    /**
     * 跳转到相应的代理Activity
     *
     * @param requestCode
     * @param permission
     * @param permissions
     */
    private void startPermissionActivity(int requestCode, IPermission permission, String... permissions) {
        YMTPermissionActivity.start(context, permissions, requestCode, permission);
    }

    /**
     * 检查单个权限是否已授权
     *
     * @param permission 指定的申请的权限
     * @return true - 允许授权
     */
    private boolean checkSelfPermission(String permission) {
        // PermissionChecker also looks at app ops, so a permission whose op is denied counts as
        // not granted.
        return PermissionChecker.checkSelfPermission(BaseYMTApp.getAppContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean shouldShowRationale(Activity activity, String... permissions) {
        // Returns true as soon as any one permission needs a rationale; an empty list returns
        // false.
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                    permission)) {
                return true;
            }
        }
        return false;
    }

    public boolean allGranted(int... grantResults) {
        // Android delivers an empty array when a request is interrupted, and here that counts as
        // not granted.
        if (grantResults.length == 0) return false;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true only when a settings screen was started. From API 23, it reads
     * ACTION_MANAGE_OVERLAY_PERMISSION by reflection and opens it for this package, or shows a
     * toast and returns false if that fails. Below 23, only MIUI devices get a screen.
     */
    public boolean requestOverlayPermission(Activity activity, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                Field field = Settings.class.getDeclaredField("ACTION_MANAGE_OVERLAY_PERMISSION");
                Intent intent = new Intent(field.get(null).toString());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                activity.startActivity(intent);
                return true;
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/permission/utils/YMTPermissionHelper");
                ShadowToast.show(Toast.makeText(activity, "示例应用未获得悬浮窗权限，请前往系统设置允许该权限", Toast.LENGTH_LONG));
            }
            return false;
        } else if (MIUI.isMiui()) {
            MIUI.openPermissionSettings(activity);
            return true;
        }
        return false;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void openSettings(){
        if(context!=null){
            // Example: a MANUFACTURER of "VIVO" lowercases to "vivo" and selects VIVOSetting,
            // while an unregistered maker uses DefaultSetting. newInstance needs an accessible
            // no-argument constructor in that class.
            Class<? extends SettingImp> c=settingClasses.get(android.os.Build.MANUFACTURER.toLowerCase());
            if(c==null){
                c=settingClasses.get(DEFAULT_KEY);
            }
            try {
                Intent i=c.newInstance().getSettingIntent(context);
                // A null intent means the SettingImp already started its own screen.
                if(i==null)return;
                context.startActivity(i);
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/permission/utils/YMTPermissionHelper");
                e.printStackTrace();
            }

        }
    }

    public void requestPermissions(IPermission iPermission, String... permissions) {
        // Unlike hasAllPermissions, this does not filter by overlaySdkLevels; the whole list goes
        // to the proxy activity.
        startPermissionActivity(REQUEST_CODE, iPermission, permissions);
    }

    /**
     * 参数说明:
     * 1. @param permissions 请求的权限列表,此权限列表会经过适配判断是否供当前系统授权的
     */
    public boolean hasAllPermissions(String... permissions) {
        // Example: on API 22 with {SYSTEM_ALERT_WINDOW, CAMERA}, the overlay entry is skipped and
        // only CAMERA decides. Empty input returns true.
        for (String permission : permissions) {
            // 首先判断是否支持当前权限申请
            if (!this.isPermissionSupported(permission)) {
                continue;
            }

            //针对单个权限判断是否已经被允许
            if (!this.checkPermissionGranted(permission)) {
                return false;
            }
        }

        return true;
    }
}
