/*
 * Helpers for Android runtime permissions and app-op checks. requestPermission and
 * checkAndRequestPermissions ask the system only for permissions not yet granted; the user's
 * answer arrives later in the Activity's onRequestPermissionsResult under the given code or
 * CODE_SIXTEEN. checkAppOpsPermission and checkAppOp read an app-op mode by calling
 * AppOpsManager's checkOp through reflection, via invokeAppOpCheck and invokeDeclaredMethod, and
 * treat any failure as not allowed.
 */
package com.dorritro.android.app.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dorritro.android.app.log.DevLog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

  public static final int CODE_ONE = 1;
  public static final int CODE_TWO = 2;
  public static final int CODE_THREE = 3;
  public static final int CODE_SIXTEEN = 16;

  /**
   * 判断悬浮窗权限
   *
   * @param context 上下文
   * @return 是否有权限
   */
  public static boolean canDrawOverlays(Context context) {
    // Checks the permission for the hard-coded package name given here, not for the package of
    // context.
    return context.getPackageManager()
        .checkPermission(Manifest.permission.SYSTEM_ALERT_WINDOW,
            "com.coulds.babycould")
        == PackageManager.PERMISSION_GRANTED;
  }

  /**
   * 检查是否开启悬浮窗权限
   */
  public static boolean hasOverlayPermission(Context aContext) {
    int permission =
        aContext.checkCallingOrSelfPermission(Manifest.permission.SYSTEM_ALERT_WINDOW);
    return permission == PackageManager.PERMISSION_GRANTED;
  }

  /**
   * 请求权限
   */
  public static void requestPermission(Activity context, String permission, int code) {
    // Does nothing when the permission is already granted, so no result callback arrives in that
    // case.
    if (ContextCompat.checkSelfPermission(context, permission)
        != PackageManager.PERMISSION_GRANTED) {
      ActivityCompat.requestPermissions(context, new String[]{permission}, code);
    }
  }

  /**
   * 检查并请求权限
   */
  public static boolean checkAndRequestPermissions(Activity context, String[] permissions) {


    if (permissions == null) {
      throw new IllegalArgumentException("permission is null");
    }

    List<String> list = new ArrayList<>();

    boolean performance;

    for (String permission : permissions) {
      if (ContextCompat.checkSelfPermission(context, permission)
          != PackageManager.PERMISSION_GRANTED) {
        list.add(permission);
      }
    }

    String[] request = list.toArray(new String[list.size()]);

    // true only when every permission was already granted, including for an empty array; otherwise
    // only the missing ones are requested and false returns before the user has answered.
    if (list.size() != 0) {
      performance = false;

      ActivityCompat.requestPermissions(context, request, CODE_SIXTEEN);
    } else {
      performance = true;
    }

    return performance;
  }

  /**
   * 检查打开应用权限
   */
  public static boolean checkAppOpsPermission(Context aApplicationContext) {
    // On API 19 and later the op is read through AppOpsManager; below that, a bit of
    // ApplicationInfo.flags is tested instead.
    if (Build.VERSION.SDK_INT >= 19) {

      // op 24: system alert window
      return checkAppOp(aApplicationContext, 24);
    } else {
      final ApplicationInfo aApplicationInfo = aApplicationContext.getApplicationInfo();

      boolean isPermissionsOpen = ((aApplicationInfo.flags & 0x8000000) != 0);

      return isPermissionsOpen;
    }
  }

  /**
   * 检查指定应用权限是否开启
   */
  public static boolean checkAppOp(Context aContext, int appop) {
    if (Build.VERSION.SDK_INT >= 19) {
      AppOpsManager aAppOpsManager = (AppOpsManager) aContext.getSystemService(Context.APP_OPS_SERVICE);
      int modeResult;
      try {
        // Binder.getCallingUid() returns this process's own uid when not handling a binder call.
        modeResult = invokeAppOpCheck(aAppOpsManager, "checkOp", appop, Binder.getCallingUid(), aContext.getPackageName());
      } catch (Exception e) {
        DevLog.a(e.getMessage());
        // A -1 from invokeAppOpCheck, like any other non-zero mode, also yields false below.
        return false;
      }
      return modeResult == 0;// 0 == AppOpsManager.MODE_ALLOWED
    } else {
      DevLog.a("Below API 19 cannot invoke!");
    }
    return false;
  }

  /**
   * AppOpsManager的check方法
   */
  public static Integer invokeAppOpCheck(AppOpsManager mAppOpsManager, String checkOp, int appop, int callingUid, String packageName) {
    // -1 marks an empty package name or any reflection failure; checkAppOp turns it into false.
    if (TextUtils.isEmpty(packageName)) return -1;

    Object[] args = {appop, callingUid, packageName};

    Class[] argsClass = new Class[args.length];

    for (int i = 0, j = args.length; i < j; i++) {
      // the target method takes primitive int parameters
      argsClass[i] = args[i] instanceof Integer ? int.class : args[i].getClass();
    }

    try {
      return (Integer) invokeDeclaredMethod(mAppOpsManager, checkOp, argsClass, args);
    } catch (Exception e) {
      e.printStackTrace();
      return -1;
    }
  }

  /**
   * 通过反射方式调用对象的private/protected方法
   */
  public static Object invokeDeclaredMethod(Object object, String methodName, Class<?>[] pareTyples, Object[] pareVaules) throws Exception {
    Class c = object.getClass();
    // getDeclaredMethod looks only at methods declared on the exact runtime class, not inherited
    // ones, and throws NoSuchMethodException otherwise.
    Method method = c.getDeclaredMethod(methodName, pareTyples);
    method.setAccessible(true);
    return method.invoke(object, pareVaules);
  }

  /**
   * 调用对象的public方法
   */
  public static Object invokePublicMethod(Object object, String methodName, Class<?>[] pareTyples, Object[] pareVaules) throws Exception {
    Class c = object.getClass();
    // getMethod finds public methods, inherited ones included, unlike invokeDeclaredMethod.
    Method method = c.getMethod(methodName, pareTyples);
    method.setAccessible(true);
    return method.invoke(object, pareVaules);
  }
}
