/*
 * Routes the Xiaomi push SDK's log output into the app's "push" debug log. Both log overloads
 * forward the text, and setTag ignores the tag.
 */
package com.cyrotec.app.push;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.cyrotec.app.log.codelog.Log;

public class PushManager$7 implements LoggerInterface {
    public static ChangeQuickRedirect changeQuickRedirect;
    final PushManager manager;

    PushManager$7(PushManager pushManager) {
        manager = pushManager;
    }

    @Override
    public void log(String content, Throwable t) {
        if (PatchProxy.proxy(new Object[]{content, t}, this, changeQuickRedirect, false, 23058,
                new Class[]{String.class, Throwable.class}, void.class).isSupported) {
            return;
        }
        // The Throwable is joined by string concatenation, so its toString is logged rather than a
        // stack trace; e.g. content "x" with a null Throwable logs "xnull".
        Log.debugDetailed("push", content + t, "com/cyrotec/app/push/PushManager$7");
    }

    @Override
    public void log(String content) {
        if (PatchProxy.proxy(new Object[]{content}, this, changeQuickRedirect, false, 23059, new Class[]{String.class},
                void.class).isSupported) {
            return;
        }
        Log.debugDetailed("push", content, "com/cyrotec/app/push/PushManager$7");
    }

    @Override
    public void setTag(String tag) {
    }
}
