/*
 * Checks and requests Android runtime permissions for an Activity through static helpers.
 * hasPermission tests a single permission, while requestPermissions filters a list through
 * getUngrantedPermissions and asks the system only for those not yet granted. The user's answer
 * arrives at the Activity's permission-result callback under the given request code. Below API 23,
 * where permissions are granted at install, hasPermission reports granted and requestPermissions
 * does nothing.
 */
package com.dorritro.android.app.webChrome;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PermissionUtil {
  private static PermissionUtil instance;
  private static final String CAMERA_PERMISSION = "android.permission.CAMERA";
  private static final String WRITE_EXTERNAL_STORAGE_PERMISSION =
      "android.permission.WRITE_EXTERNAL_STORAGE";
  private static final String READ_EXTERNAL_STORAGE_PERMISSION =
      "android.permission.READ_EXTERNAL_STORAGE";
  private static final String READ_PHONE_STATE_PERMISSION =  "android.permission.READ_PHONE_STATE";
  private static final String GET_ACCOUNTS_PERMISSION = "android.permission.GET_ACCOUNTS";
  private static final String ACCESS_FINE_LOCATION_PERMISSION =
      "android.permission.ACCESS_FINE_LOCATION";
  private static final String RECORD_AUDIO_PERMISSION = "android.permission.RECORD_AUDIO";

  public static final boolean isMarshmallowOrLater(){
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;//判断系统的SDK是否大于等于23
  }

  /**
   * 判断是否授权
   */
  public static final boolean hasPermission(Activity activity,String permission){
    try {
      // Below API 23 permissions are granted at install time, so true is returned without any
      // check.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        return  ContextCompat.checkSelfPermission(activity, permission) ==
            PackageManager.PERMISSION_GRANTED;
      }
      return true;
    }catch (Exception e){
      e.printStackTrace();
      // A failing check counts as not granted.
      return false;
    }
  }

  /**
   * 获取未授权的权限
   */
  public static final List<String> getUngrantedPermissions(Activity activity,
      List<String> permissions) {
    // Null or empty input yields null rather than an empty list, so callers must handle null.
    if (permissions == null || permissions.size() == 0) {
      return null;
    }
    List<String> ungrantedPermissions = new ArrayList<>();
    Iterator<String> i = permissions.iterator();
    while (i.hasNext()) {
      String permission = i.next();
      try {
        if (activity.checkSelfPermission(permission) !=
            PackageManager.PERMISSION_GRANTED) {
          ungrantedPermissions.add(permission);
        }
      } catch (Exception e) {
        // A permission whose check throws is left out of the result, the same as if it were
        // granted.
        e.printStackTrace();
      }
    }
    return ungrantedPermissions;
  }

  /***
   * 申请权限
   * @param activity activity
   * @param requestCode 请求授权返回码
   * @param permissions 权限列表
   */
  public static final void requestPermissions(Activity activity,int requestCode,
      List<String> permissions) {
    if (permissions == null || permissions.size() == 0) {
      return;
    }
    // This check must come before getUngrantedPermissions, which calls
    // Activity.checkSelfPermission, a method that exists only from API 23.
    if(!isMarshmallowOrLater()){
      return;
    }
    List<String> ungrantedPermissions = getUngrantedPermissions(activity,permissions);
    // If every permission is already granted, no request is sent and no result callback follows.
    if(ungrantedPermissions!=null&&ungrantedPermissions.size()>0){
      String[] array = ungrantedPermissions.toArray(new String[ungrantedPermissions.size()]);
      activity.requestPermissions(array,requestCode);
    }
  }

}
