/*
 * Turns an exception into text: its toString, then one line per stack frame, each prefixed with
 * CRLF and a tab. getExceptionDetail returns the same.
 */
package com.cyrotec.app.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ExceptionUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 获取指定异常的堆栈跟踪信息
     */
    public static String getStackTraceText(Exception exception) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{exception}, null, changeQuickRedirect, true, 2761,
                new Class[]{Exception.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        StringBuilder builder = new StringBuilder();
        if (exception != null) {
            builder.append(exception.toString());
            for (StackTraceElement s : exception.getStackTrace()) {
                builder.append("\r\n\t").append(s);
            }
        }
        // toString never yields empty text, so the builder is empty only for a null exception,
        // which returns null. Causes are not walked.
        return builder.length() == 0 ? null : builder.toString();
    }

    public static String getExceptionDetail(Exception exception) {
        return getStackTraceText(exception);
    }
}
