/*
 * Watches the main thread for blocking disk reads, disk writes and network access, and reports
 * those that keep it busy for more than one second. Each of the three policy callbacks funnels
 * into reportBlockedMainThread. That method captures the caller's stack in a fresh Throwable and
 * reduces it to an MD5 key, so each distinct stack is timed only once per listener instance. It
 * then queues a runnable at the front of the main looper and measures the time until that runnable
 * runs. If the gap exceeds 1000 ms, it posts the captured stack to CrashReport as a caught
 * exception.
 */
package com.cyrotec.app.mass.listener;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.bugly.crashreport.CrashReport;
import com.cyrotec.app.mass.util.ZpathMD5Util;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import dalvik.system.BlockGuard;

import java.util.ArrayList;

public class BlockGuardListener implements BlockGuard.Policy {
    /**
     * Robust hook. When a patch sets it, each PatchProxy.proxy guard can run patched code instead,
     * and a supported result makes the method return before its own body.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Keys of stacks already handled. The code here only adds to it, so a repeated stack is
     * skipped for the rest of this instance's life.
     */
    ArrayList<String> reportedHashes = new ArrayList<>();

    /**
     * 磁盘写的时候调用
     */
    @Override
    public void onWriteToDisk() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1830, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        reportBlockedMainThread();
    }

    /**
     * 主线程上发生阻塞调用时，每个调用栈只记录一次，耗时超过1秒则上报
     */
    private void reportBlockedMainThread() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1831, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            Looper currentThreadLooper = Looper.myLooper();
            // Calls on other threads return without recording a hash or timing anything.
            if (currentThreadLooper == Looper.getMainLooper()) {
                Handler threadHandler = new Handler(currentThreadLooper);
                // The Throwable constructor fills in the current stack, so this object holds the
                // stack of the blocking call that triggered the callback.
                BlockUIThreadExceptionV4 blockUIThreadException = new BlockUIThreadExceptionV4();
                String hashStr = ZpathMD5Util.getMD5(blockUIThreadException.formatToString().getBytes());
                if (reportedHashes.contains(hashStr)) {
                    return;
                }
                // The key is stored before timing starts, so a stack whose first occurrence stays
                // under one second is never measured again.
                reportedHashes.add(hashStr);

                final long startTime = SystemClock.uptimeMillis();
                // Front of queue makes this the next message the main looper handles after the
                // current one. The measured gap then covers the rest of the current message,
                // including the blocking access, rather than time spent on messages already
                // queued.
                threadHandler.postAtFrontOfQueue(new Runnable() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1834, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        try {
                            long consumeTime = SystemClock.uptimeMillis() - startTime;
                            // For example, a call captured at uptime 5000 and a runnable run at
                            // 6200 gives 1200, which is reported as "耗时时间：1200 ms". A gap of
                            // exactly 1000 is not reported.
                            if (consumeTime > 1000) {
                                BlockUIThreadExceptionV4 blockanotherException = new BlockUIThreadExceptionV4("耗时时间：" + consumeTime + " ms");
                                // Copying the captured stack makes the report point at the
                                // blocking call site instead of at this runnable.
                                blockanotherException.setStackTrace(blockUIThreadException.getStackTrace());

                                CrashReport.postCatchedException(blockanotherException);
                            }
                        } catch (Throwable e) {
                            LocalLog.log(e);
                        }
                    }
                });
            }
        } catch (Throwable e) {
            LocalLog.log(e);
        }

    }

    /**
     * 读磁盘的时候调用
     */
    @Override
    public void onReadFromDisk() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1832, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        reportBlockedMainThread();
    }

    /**
     * 网络访问的时候回调
     */
    @Override
    public void onNetwork() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1833, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        reportBlockedMainThread();
    }

    @Override
    public int getPolicyMask() {
        return 4;
    }

    /**
     * An explicit GC is no disk or network access on the main thread: nothing to report.
     */
    @Override
    public void onExplicitGc() {
    }

    /**
     * Unbuffered I/O is a hint about small writes, no blocking access of its own: nothing to report.
     */
    @Override
    public void onUnbufferedIO() {
    }

    /**
     * Serves only as a stack carrier. formatToString gives the deduplication key, and the message
     * carries the measured time.
     */
    static class BlockUIThreadExceptionV4 extends Throwable {
        public static ChangeQuickRedirect changeQuickRedirect;

        public BlockUIThreadExceptionV4() {
        }

        public BlockUIThreadExceptionV4(String str, Throwable th) {
            super(str, th);
        }

        public BlockUIThreadExceptionV4(Throwable th) {
            super(th);
        }

        public BlockUIThreadExceptionV4(String str) {
            super(str);
        }

        /**
         * Concatenates frame strings from the innermost frame outward, with no separator. It stops
         * after, and includes, the first frame containing com.cyrotec.app that is not in
         * com.cyrotec.app.mass.listener. If no frame matches, the whole trace is used.
         */
        public String formatToString() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1835, new Class[0], String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            } else if (getStackTrace() == null || getStackTrace().length == 0) {
                return "";
            } else {
                StringBuilder sb = new StringBuilder("");
                for (StackTraceElement stackTraceElement : getStackTrace()) {
                    sb.append(stackTraceElement.toString());
                    // For example, the frames reportBlockedMainThread, onWriteToDisk, framework
                    // I/O frames, then an app frame that saves a file. The listener frames fail
                    // the second test and the loop ends at the save frame, so other outer callers
                    // of that frame share one key.
                    if (stackTraceElement.toString().contains("com.cyrotec.app") && !stackTraceElement.toString().contains("com.cyrotec.app.mass.listener")) {
                        return sb.toString();
                    }
                }
                return sb.toString();
            }
        }
    }
}
