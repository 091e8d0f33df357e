/*
 * Subscribes a BuyerSetUserInfoPopup to Boolean events on the shared RxEvents bus under the tag
 * "notify_set_uesr_inof_popup_visible_changed". Each value is delivered on the Android main thread
 * to the popup's onVisibleChanged, and the returned UnBinder holds the subscription so the caller
 * can end it.
 */
package com.cyrotec.app.mass.ymt_main.mainpopup;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.rxbus.IEventBinder;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;

import java.lang.ref.WeakReference;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public final class BuyerSetUserInfoPopup$$EventBinder implements IEventBinder<BuyerSetUserInfoPopup> {

	@Override
	public UnBinder binding(final BuyerSetUserInfoPopup target)
	{
		UnBinder unBinder = new UnBinder();


		/* default */
		{
			// Only a weak reference is captured, so the subscription does not keep the popup
			// alive; once the popup is collected, events are dropped.
			final WeakReference<BuyerSetUserInfoPopup> weakReference = new WeakReference<>(target);


			unBinder.add(RxEvents.getInstance().asObservable(Boolean.class, new String[]{"notify_set_uesr_inof_popup_visible_changed"}).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
				public void onEvent(Boolean visible)
				{
					NBSRunnableInstrumentation.preRunMethod(this);
					// get() is read twice, so the popup could in principle be collected between
					// the check and the call.
					if(weakReference.get() != null) {
						weakReference.get().onVisibleChanged(visible);
					}
					NBSRunnableInstrumentation.sufRunMethod(this);
				}
				// call is the Action1 entry point the bus invokes; it forwards each value to
				// onEvent.
				public void call(Boolean object)
				{
					NBSRunnableInstrumentation.preRunMethod(this);
					onEvent(object);
					NBSRunnableInstrumentation.sufRunMethod(this);
				}
			}));
		}

		return unBinder;
	}
}
