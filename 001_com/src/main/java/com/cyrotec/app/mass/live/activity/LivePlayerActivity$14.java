/*
 * Click listener for the accept choice of a co-streaming invite dialog. It does not accept at
 * once; it first asks for camera and audio recording permission, and the nested callback sends the
 * acceptance only after both are granted.
 */
package com.cyrotec.app.mass.live.activity;

import android.Manifest;
import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.mass.live.apiEntity.LiveLinkInfo;
import com.cyrotec.app.permission.utils.PermissionPluglnUtil;

public class LivePlayerActivity$14 implements DialogInterface.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final LivePlayerActivity activity; 

    final LiveLinkInfo info;

    LivePlayerActivity$14(LivePlayerActivity activity, LiveLinkInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
        if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 1726, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The rationale and settings tip tell the user that both permissions are needed to join
        // co-streaming. They are set on the shared instance before request starts the prompt, and
        // the nested callback receives the result.
        PermissionPluglnUtil.getInstance().setRationale("没有相机和语音权限可没法申请连麦哟，请您一定不要拒绝哦～").setSettingTip("请在“权限”设置中开启相机和语音权限，您才可以开连麦。").setPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO).request(new LivePlayerActivity$14$1(this));
    }
}
