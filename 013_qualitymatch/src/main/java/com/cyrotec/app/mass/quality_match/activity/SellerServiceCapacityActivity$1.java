/*
 * Records an other_service statistic event when the free-text service field is clicked. onClick
 * builds an AspectJ join point and hands a closure to EventHandler's logClick. Proceeding that
 * closure calls dispatchClickEvent, which hands a second closure to onInteractionEvent. Proceeding
 * that second closure calls trackOtherServiceClick. The static join-point descriptor is built in
 * the static initializer, before any click can use it.
 */
package com.cyrotec.app.mass.quality_match.activity;

import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.util.StatServiceUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

class SellerServiceCapacityActivity$1 implements View.OnClickListener {
    final SellerServiceCapacityActivity activity;
    /**
     * This field is shared by all instances and stays null until initPointcuts runs from the
     * static initializer.
     */
    private static JoinPoint.StaticPart onClickPoint = null;

    static {
        initPointcuts();
    }

	private static void initPointcuts() {
		Factory factory = new Factory("SellerServiceCapacityActivity.java", SellerServiceCapacityActivity$1.class);
		
		onClickPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.quality_match.activity.SellerServiceCapacityActivity$1", "android.view.View", "v", "", "void"), 58);
	}

    SellerServiceCapacityActivity$1(SellerServiceCapacityActivity qualitymatchactivity) {
        super();
        this.activity = qualitymatchactivity;
    }

	/**
	 * The view and join point are ignored; only the fixed event name and key/value pair reach the
	 * statistics call.
	 */
	static final void trackOtherServiceClick(SellerServiceCapacityActivity$1 listerner, View view, JoinPoint joinPoint) {
		StatServiceUtil.trackEventSingleParam("quality_match_service_capacity", "function", "other_service");
	}

	static final void dispatchClickEvent(SellerServiceCapacityActivity$1 listerner, View view, JoinPoint joinPoint) {
		EventHandler.aspectOf().onInteractionEvent(new SellerServiceCapacityActivity$1$AjcClosure1(new Object[]{listerner, view, joinPoint}).linkClosureAndJoinPoint(69648));
	}

	@Override
	public void onClick(final View view) {
		try {
			JoinPoint joinPoint = Factory.makeJP(onClickPoint, this, this, view);

			EventHandler.aspectOf().logClick(new SellerServiceCapacityActivity$1$AjcClosure3(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
		} catch (Throwable thrown) {
			throw rethrow$(thrown);
		}
	}

	/**
	 * Rethrows any Throwable unchanged, checked ones included, because the cast targets the erased
	 * type T. The RuntimeException return type lets the caller write throw.
	 */
	private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
