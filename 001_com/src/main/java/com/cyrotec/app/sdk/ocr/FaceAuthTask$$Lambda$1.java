/*
 * Wraps a FaceAuthTask in a Runnable whose run calls getOcrAuthResult, so the request can be
 * posted or scheduled.
 */
package com.cyrotec.app.sdk.ocr;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class FaceAuthTask$$Lambda$1 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Strong reference, unlike the event binders, so a pending Runnable keeps the task alive.
     */
    private final FaceAuthTask task;

    private FaceAuthTask$$Lambda$1(FaceAuthTask task) {
        this .task = task;
    }

    /**
     * An installed patch may return its own Runnable in place of a new wrapper.
     */
    public static Runnable of(FaceAuthTask task) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{task}, null, changeQuickRedirect, true, 26293, new Class[]{FaceAuthTask.class}, Runnable.class);
        if (result.isSupported) {
            return (Runnable) result.result;
        }
        return new FaceAuthTask$$Lambda$1(task);
    }

    @Override // java.lang.Runnable
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26292, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this .task.getOcrAuthResult();
    }
}
