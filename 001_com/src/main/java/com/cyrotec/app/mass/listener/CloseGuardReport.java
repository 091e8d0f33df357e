/*
 * Receives CloseGuard reports about resources that were not closed, and forwards each distinct one
 * to CrashReport. report logs the message, then builds a CloseGuardException and derives an MD5
 * key from formatToString. It returns early for keys already seen by this instance. Otherwise it
 * posts the exception carrying the stack from the Throwable the runtime passed in. Any failure is
 * caught and written to LocalLog.
 */
package com.cyrotec.app.mass.listener;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.bugly.crashreport.CrashReport;
import com.cyrotec.app.mass.util.ZpathMD5Util;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.LogUtil;

import dalvik.system.CloseGuard;

import java.util.ArrayList;

public class CloseGuardReport implements CloseGuard.Reporter {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Keys already reported. The code here only adds to it, so each key is posted at most once per
     * instance.
     */
    ArrayList<String> reportedHashes = new ArrayList<>();

    @Override
    public void report(String str, Throwable th) {
        if (PatchProxy.proxy(new Object[]{str, th}, this, patchRedirect, false, 1836, new Class[]{String.class, Throwable.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            LogUtil.logDevTagE(str);
            CloseGuardException closeGuardException = new CloseGuardException(str);
            // The key comes from the trimmed stack text, not from the message, so reports
            // differing only in the message still share a key.
            String hashStr = ZpathMD5Util.getMD5(closeGuardException.formatToString().getBytes());
            if (reportedHashes.contains(hashStr)) {
                return;
            }
            reportedHashes.add(hashStr);
            // A null th throws here and the catch logs it. The key was already added, so that key
            // is not tried again.
            closeGuardException.setStackTrace(th.getStackTrace());
            CrashReport.postCatchedException(closeGuardException);
        } catch (Throwable e) {
            LocalLog.log(e);
        }
    }

    static class CloseGuardException extends Throwable {
        public static ChangeQuickRedirect changeQuickRedirect;

        public CloseGuardException() {
        }

        public CloseGuardException(String str) {
            super(str);
        }

        public CloseGuardException(String str, Throwable th) {
            super(str, th);
        }

        public CloseGuardException(Throwable th) {
            super(th);
        }

        public CloseGuardException(String str, Throwable th, boolean enableSuppression, boolean writableStackTrace) {
            super(str, th, enableSuppression, writableStackTrace);
        }

        /**
         * Same trimming as in BlockGuardListener. Frames are concatenated until the first
         * com.cyrotec.app frame outside the listener package, and an empty stack yields "".
         */
        public String formatToString() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1837, new Class[0], String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            } else if (getStackTrace() == null || getStackTrace().length == 0) {
                return "";
            } else {
                StringBuilder sb = new StringBuilder("");
                for (StackTraceElement stackTraceElement : getStackTrace()) {
                    sb.append(stackTraceElement.toString());
                    if (stackTraceElement.toString().contains("com.cyrotec.app") && !stackTraceElement.toString().contains("com.cyrotec.app.mass.listener")) {
                        return sb.toString();
                    }
                }
                return sb.toString();
            }
        }
    }
}
