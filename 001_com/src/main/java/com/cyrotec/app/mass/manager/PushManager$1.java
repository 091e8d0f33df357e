/*
 * Listener handed to the vivo PushClient.bindAlias call in PushManager.bindVivoAlias; it only
 * writes the state code the SDK passes back to the debug log, keeping the owning manager in
 * pushManager.
 */
package com.cyrotec.app.mass.manager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.vivo.push.IPushActionListener;
import com.cyrotec.app.util.LogUtil;

public class PushManager$1 implements IPushActionListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final PushManager pushManager;

    PushManager$1(PushManager pushManager) {
        this.pushManager = pushManager;
    }

    @Override
    public void onStateChanged(int i) {
        if (PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 2016, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) return;
        LogUtil.d("vivo push bindAlias onStateChanged:" + i);
    }
}
