// Stand-in for the Weex SDK (com.taobao.weex): wraps a task so an exception in it is logged, not thrown.
package com.taobao.weex.common;

import com.taobao.weex.utils.WXLogUtils;

public class WXThread {
    public static Runnable secure(final Runnable runnable) {
        if (runnable == null) {
            return null;
        }
        return () -> {
            try {
                runnable.run();
            } catch (Throwable e) {
                WXLogUtils.e("WXThread", e);
            }
        };
    }
}
