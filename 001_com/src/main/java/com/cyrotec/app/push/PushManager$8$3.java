/*
 * Final main-thread step of the type-101 chain: after the id is stored and the embedded chat
 * messages are written, it posts a new-message event through PushEventManagerHelper. The item it
 * receives is ignored.
 */
package com.cyrotec.app.push;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public class PushManager$8$3 implements Action1<Object> {
    public static ChangeQuickRedirect changeQuickRedirect;
    final PushManager$8 callback;

    PushManager$8$3(PushManager$8 messageCallback) {
        callback = messageCallback;
    }

    @Override
    public void call(Object obj) {
        if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 23063, new Class[]{Object.class},
                void.class).isSupported) {
            return;
        }
        PushEventManagerHelper.notifyNewMessage();
    }
}
