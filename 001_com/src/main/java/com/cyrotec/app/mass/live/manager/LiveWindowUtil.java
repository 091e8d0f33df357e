/*
 * Process-wide holder for at most one floating live window: show first asks for overlay
 * permission, then tears down any current window and creates a fresh LiveUtils for the new stream.
 */
package com.cyrotec.app.mass.live.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import com.didiglobal.booster.instrument.ShadowToast;
import com.cyrotec.app.mass.live.TxVideoPreferences;
import com.cyrotec.app.permission.utils.MIUI;
import com.cyrotec.app.mass.live.utils.PermissionUtils;

public class LiveWindowUtil {

    private boolean permissionRequested = false;
    private LiveUtils liveUtils;

    public static LiveWindowUtil getInstance() {
        return Hold.INSTANCE;
    }

    /**
     * The nested holder class is initialized on the first getInstance call, which creates the
     * single instance lazily.
     */
    private static class Hold {
        public static LiveWindowUtil INSTANCE = new LiveWindowUtil();
    }

    //直播权限请求
    public void requestOverlayPermission(Activity activity) {
        // The stored flag is set before any check is made, so the permission prompt is attempted
        // only once, whether or not the user grants it.
        permissionRequested = TxVideoPreferences.getInstance().isOverlayPermissionGranted();
        if (permissionRequested) {
            return;
        }
        TxVideoPreferences.getInstance().setOverlayPermission(true);
        permissionRequested = true;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            if (!Settings.canDrawOverlays(activity)) {
                ShadowToast.a(Toast.makeText(activity, "请开启悬浮窗权限，可小窗继续观看直播", Toast.LENGTH_LONG));
                // Opens the system overlay settings screen with request code 8991; show does not
                // wait for the result and creates the window at once.
                activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION), 8991);
            }
        } else {
            if (MIUI.isMiui()) {
                boolean b = PermissionUtils.canDrawOverlays(activity);
                if (!b) {
                    MIUI.openPermissionSettings(activity);
                }
            }
        }
    }

    public void show(Activity activity, String playUrl, long id) {
        requestOverlayPermission(activity);
        hide();
        liveUtils = new LiveUtils();
        liveUtils.show(activity, playUrl, id);
    }

    public void hide() {
        if (liveUtils != null) {
            liveUtils.destroyPlayer();
            liveUtils.hide();
        }
        liveUtils = null;
    }
}
