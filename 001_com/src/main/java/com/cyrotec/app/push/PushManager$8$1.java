/*
 * Main-thread subscriber for the type-100 chain in PushManager$8: once the message id is stored,
 * it maps pushType to a source name and asks the manager to notify of new messages.
 */
package com.cyrotec.app.push;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.log.codelog.Log;

import rx.functions.Action1;

public class PushManager$8$1 implements Action1<Object> {
    public static ChangeQuickRedirect changeQuickRedirect;
    final PushManager$8 callback;

    PushManager$8$1(PushManager$8 messageCallback) {
        callback = messageCallback;
    }

    @Override
    public void call(Object obj) {
        if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 23061, new Class[]{Object.class},
                void.class).isSupported) {
            return;
        }
        // pushType 1 or 4 gives "push", 3 gives "socket", and any other value an empty string;
        // e.g. pushType 2 gives "".
        String source = callback.pushType == 1 || callback.pushType == 4 ? "push" : (callback.pushType == 3 ? "socket" : "");
        Log.info("push_flow_5", "new_msg", "com/cyrotec/app/push/PushManager$8$1");
        callback.manager.notifyNewMessage(source);
    }
}
