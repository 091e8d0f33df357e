/*
 * Receives a JSON string as an RxJava event and passes it to postUdAuthInfo on the FaceAuthTask
 * held by a weak reference, while that task is still reachable.
 */
package com.cyrotec.app.sdk.ocr;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

import rx.functions.Action1;

// binder of postUdAuthInfo
public class FaceAuthTask$$EventBinder$2 implements Action1{
    public static ChangeQuickRedirect changeQuickRedirect;
    final FaceAuthTask$$EventBinder binder;
    /**
     * Weak, so a registered subscriber does not keep the task alive.
     */
    final WeakReference taskRef;

    FaceAuthTask$$EventBinder$2(FaceAuthTask$$EventBinder binder, WeakReference taskRef){
        this.binder = binder;
        this.taskRef = taskRef;
    }

    @Override
    public void call(Object object){
        // Any event that is not a String or null throws ClassCastException here.
        dispatchPostUdAuthInfo((String)object);
    }

    public void dispatchPostUdAuthInfo(String json){
        if (PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, 26291, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Once the task is collected, the JSON is dropped.
        if (taskRef.get() == null) {
			return;
		}
        ((FaceAuthTask)taskRef.get()).postUdAuthInfo(json);
    }
}
