/*
 * Receives a WeChat SDK response from an Rx event stream and passes it to the dialog's
 * handleWechatResp, holding the dialog only through a weak reference so a live subscription does
 * not keep a closed dialog in memory.
 */
package com.cyrotec.app.mass.ymt_main.dialog;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

public class RedEnvelopesDialog$$EventBinder$1 implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    final RedEnvelopesDialog$$EventBinder binder;
    final WeakReference dialogRef;

    RedEnvelopesDialog$$EventBinder$1(RedEnvelopesDialog$$EventBinder binder, WeakReference weakReference) {
        this.binder = binder;
        this.dialogRef = weakReference;
    }

    @Override
    public void call(Object o) {
        deliverResp((BaseResp) o);
    }

    public void deliverResp(BaseResp resp) {
        if (PatchProxy.proxy(new Object[]{resp}, this, changeQuickRedirect, false, 13692, new Class[]{BaseResp.class}, Void.TYPE).isSupported) {
            return;
        }
        // The dialog may already have been collected; in that case the response is dropped
        // silently.
        if (this.dialogRef.get() != null) {
            ((RedEnvelopesDialog) this.dialogRef.get()).handleWechatResp(resp);
        }
    }
}
