/*
 * Connects two tagged bus events to an OneKeyLoginActivity on the main thread. The activity is
 * held weakly, so no event reaches it after it has been collected. The returned UnBinder holds
 * both subscriptions.
 */
package com.cyrotec.app.mass.user.activity;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public final  class OneKeyLoginActivity$$EventBinder implements IEventBinder<OneKeyLoginActivity> {

@Override
public UnBinder binding(final OneKeyLoginActivity ref) {
UnBinder binder = new UnBinder();
// Each callback re-reads this reference and skips the call when it has been cleared, so the
// subscriptions themselves do not keep the activity alive.
final WeakReference<OneKeyLoginActivity> activityRef = new WeakReference<OneKeyLoginActivity>(ref);
 // Events tagged "pop_up_close" of any type are delivered on the Android main thread and end in
 // onPopUpClose.
 binder.add(RxEvents.getInstance()
.asObservable(java.lang.Object.class , "pop_up_close")
.observeOn(AndroidSchedulers.mainThread())
.subscribe(new Action1<java.lang.Object>() {
public void call(java.lang.Object value) {
NBSRunnableInstrumentation.preRunMethod(this);
if (activityRef.get() != null) {
activityRef.get().onPopUpClose(value );
}
NBSRunnableInstrumentation.sufRunMethod(this);
}}));
 // Only BaseResp values tagged "onWechatResp" reach onWechatResp, also on the main thread.
 binder.add(RxEvents.getInstance()
.asObservable(BaseResp.class , "onWechatResp")
.observeOn(AndroidSchedulers.mainThread())
.subscribe(new Action1<BaseResp>() {
public void call(BaseResp value) {
NBSRunnableInstrumentation.preRunMethod(this);
if (activityRef.get() != null) {
activityRef.get().onWechatResp(value );
}
NBSRunnableInstrumentation.sufRunMethod(this);
}}));
return binder;}}
