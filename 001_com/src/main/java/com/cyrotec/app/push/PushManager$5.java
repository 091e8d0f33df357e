/*
 * Listener for the vivo turn-on-push result. It writes the state to both logs, and for state 0 or
 * 1 goes on to bind the alias through the manager. Any other state is recorded as a tagged
 * registration error.
 */
package com.cyrotec.app.push;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.vivo.push.IPushActionListener;
import com.cyrotec.app.log.codelog.CodeLog;
import com.cyrotec.app.log.codelog.Log;
import com.cyrotec.app.log.util.LogUtil;

public class PushManager$5 implements IPushActionListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final PushManager manager;

    PushManager$5(PushManager pushManager) {
        manager = pushManager;
    }

    @Override
    public void onStateChanged(int state) {
        if (PatchProxy.proxy(new Object[]{new Integer(state)}, this, changeQuickRedirect, false, 23056,
                new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        LogUtil.d("vivo push turnOnPush onStateChanged:" + state);
        Log.info("push", "vivo push turnOnPush onStateChanged:" + state, "com/cyrotec/app/push/PushManager$5");

        // States 0 and 1 both lead to bindVivoAlias; e.g. state 101 goes to the error branch
        // instead.
        if (state == 0 || state == 1) {
            manager.bindVivoAlias();
        } else {
            CodeLog.errorTagged("push register fail", "vivo push 注册失败，state:" + state,
                    "com/cyrotec/app/push/PushManager$5");
        }
    }
}
