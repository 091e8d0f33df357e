/*
 * Listener for the vivo bind-alias result; it only writes the state to the debug log, whatever
 * that state is.
 */
package com.cyrotec.app.push;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.vivo.push.IPushActionListener;
import com.cyrotec.app.log.util.LogUtil;

public class PushManager$6 implements IPushActionListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final PushManager manager;

    PushManager$6(PushManager pushManager) {
        manager = pushManager;
    }

    @Override
    public void onStateChanged(int state) {
        // Robust patch hook first; the body runs only when no patch handles the call.
        if (PatchProxy.proxy(new Object[]{new Integer(state)}, this, changeQuickRedirect, false, 23057,
                new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        LogUtil.d("vivo push bindAlias onStateChanged:" + state);
    }
}
