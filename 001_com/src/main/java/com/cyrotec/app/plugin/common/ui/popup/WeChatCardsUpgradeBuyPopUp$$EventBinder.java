/*
 * Forwards each Map posted on the event bus under "pay_succ_notify_weex" to the popup's
 * onPaySuccResult, on the Android main thread. The returned UnBinder owns the single subscription
 * and must be unbound to stop delivery.
 */
package com.cyrotec.app.plugin.common.ui.popup;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public final class WeChatCardsUpgradeBuyPopUp$$EventBinder implements
		IEventBinder<WeChatCardsUpgradeBuyPopUp> {

	public UnBinder binding(final WeChatCardsUpgradeBuyPopUp obj) {

		final UnBinder unBinder = new UnBinder();

		// The popup is held weakly so this subscription does not keep it alive; once it is
		// collected, events are dropped.
		final WeakReference weakReference = new WeakReference(obj);

		unBinder.add(RxEvents.getInstance().asObservable(Map.class, "pay_succ_notify_weex").observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Map>() {
	@Override
	public void call(Map map) {
		NBSRunnableInstrumentation.preRunMethod(this);
		onPaySuccMessage(map);
		NBSRunnableInstrumentation.sufRunMethod(this);}

	public void onPaySuccMessage(Map map) {
				NBSRunnableInstrumentation.preRunMethod(this);
				// Each event runs the instrumentation enter/exit pair twice, once in call and once
				// here.
				if (weakReference.get() != null)
					((WeChatCardsUpgradeBuyPopUp) weakReference.get())
							.onPaySuccResult(
									map);
				NBSRunnableInstrumentation.sufRunMethod(this);
			}}));

		return unBinder;
	}
}
