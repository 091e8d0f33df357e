/*
 * Reacts to broadcasts it is registered for. Every non-null intent triggers a keep-alive call on
 * the push client manager. When legacy push is not disabled and the action is ACTION_SCREEN_OFF,
 * it checks PowerManager and, if the screen really is off, launches KeepAliveActivity in a new
 * task.
 */
package com.cyrotec.app.mass.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.push.activity.KeepAliveActivity;
import com.cyrotec.app.mass.manager.PushManager;
import com.cyrotec.app.mass.push.YmtPushClientManger;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.LogUtil;

public class ScreenReceiver extends BroadcastReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 2474, new Class[]{Context.class, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        Log.e("zkh", "---ScreenReceiver---");
        if (null != intent) {
            LogUtil.logDevTagA(intent.getAction());
            // keepAlive runs for any non-null intent, whatever its action, before the screen
            // check.
            YmtPushClientManger.getInstance().keepAlive();

            if (!PushManager.getInstance().isLegacyPushDisabled() && Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                // A missing PowerManager is treated as screen on, so in that case no activity is
                // launched.
                boolean isScreenOn = pm == null || pm.isScreenOn();
                if (!isScreenOn) {
                    com.tencent.mars.xlog.Log.e("屏幕状态", "开启");
                    //直接启动activity
                    Intent argsIntent = new Intent(context, KeepAliveActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is not an
                    // Activity, and startActivity from such a context without it throws.
                    argsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    // Any exception from the launch is logged through LocalLog and swallowed, so
                    // onReceive always returns normally.
                    try {
                        context.startActivity(argsIntent);
                    } catch (Exception e) {
                        LocalLog.log(e);
                    }
                } else {
                    com.tencent.mars.xlog.Log.e("屏幕状态", "关闭");
                }
            }

        }
    }
}
