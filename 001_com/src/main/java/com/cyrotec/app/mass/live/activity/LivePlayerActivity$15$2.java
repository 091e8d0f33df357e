/*
 * Accept button of the invite dialog that $15 opens. It requests camera and audio recording
 * permission before anything is sent, and the nested callback makes the actual acceptance.
 */
package com.cyrotec.app.mass.live.activity;

import android.Manifest;
import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.permission.utils.PermissionPluglnUtil;

public class LivePlayerActivity$15$2 implements DialogInterface.OnClickListener {
       public static ChangeQuickRedirect changeQuickRedirect;
       final LivePlayerActivity$15 parent; 

       LivePlayerActivity$15$2(LivePlayerActivity$15 activity) {
              this.parent = activity;
       }

       public void onClick(DialogInterface dialog, int which) {
           // The click is tracked before the patch check, so it is recorded even when a patch
           // handles the method.
           SensorsDataAutoTrackHelper.trackDialog(dialog, which);
              if(PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 1730, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported)
                     return;

              // Same prompt texts and permissions as the $14 accept path, so both invite flows ask
              // the user in the same way.
              PermissionPluglnUtil.getInstance().setRationale("没有相机和语音权限可没法申请连麦哟，请您一定不要拒绝哦～").setSettingTip("请在“权限”设置中开启相机和语音权限，您才可以开连麦。").setPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO).request(new LivePlayerActivity$15$2$1(this));
       }
}
