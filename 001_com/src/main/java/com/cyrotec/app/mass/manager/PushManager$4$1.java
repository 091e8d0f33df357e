/*
 * Main-thread step that ends the type-100 chain in PushManager$4: once the message id is stored,
 * it turns the arriving channel into a source label and asks PushManager to fetch new messages
 * with tracing.
 */
package com.cyrotec.app.mass.manager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.mars.xlog.Log;

import rx.functions.Action1;

public class PushManager$4$1 implements Action1<Object> {
    public static ChangeQuickRedirect changeQuickRedirect;
    final PushManager$4 parent;

    PushManager$4$1(PushManager$4 dedupAction) {
        this.parent = dedupAction;
    }

    @Override
    public void call(Object o) {
        if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 2021, new Class[]{Object.class}, Void.TYPE).isSupported) return;
        String source = "";
        // JPush and Xiaomi map to "push", the YMT socket to "socket", and other channels keep the
        // empty string; PushManager$7$1 handles sound and notifications only for "socket".
        if (this.parent.channel == PushManager.TYPE_JPUSH || this.parent.channel == PushManager.TYPE_XIAOMI) {
            source = "push";
        } else if (this.parent.channel == PushManager.TYPE_YMT) {
            source = "socket";
        }


        Log.i("push_flow_5", "new_msg");

        this.parent.pushManager.notifyNewMessage(source);
    }
}
