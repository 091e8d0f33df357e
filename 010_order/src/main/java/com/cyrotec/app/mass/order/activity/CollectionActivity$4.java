/*
 * Click listener for the left "不实名" button of the real-name dialog. A click passes through two
 * EventHandler layers: onClick wraps the call in AjcClosure3 for logClick, whose run calls
 * cancelInteractionAdvice. That method wraps it again in AjcClosure1 for onInteractionEvent, whose
 * run finally calls cancelAdvice. cancelAdvice dismisses the dialog and records a
 * "to_real_auth_cancel" statistics event, so these effects happen only when both handlers run
 * their closures.
 */
package com.cyrotec.app.mass.order.activity;

import android.content.DialogInterface;

import com.cyrotec.app.fetchers.api.EventHandler;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class CollectionActivity$4 implements DialogInterface.OnClickListener {

	final CollectionActivity activity;
	/**
	 * Built once by the static initializer and shared by every instance; each click pairs it with
	 * fresh runtime values in Factory.makeJP.
	 */
	private static JoinPoint.StaticPart clickPoint;

	static {
		initJoinPoints();
	}

	CollectionActivity$4(CollectionActivity collectionactivity) {
		super();
		activity = collectionactivity;
	}

	private static void initJoinPoints() {
		Factory factory = new Factory("CollectionActivity.java", CollectionActivity$4.class);
		clickPoint = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.order.activity.CollectionActivity$4",
						"android.content.DialogInterface:int", "dialog:which", "", "void"), 384);
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		try {
			// The int button index is boxed with Conversions.intObject because the join point and
			// the state array hold only Objects; the closures unbox it with Conversions.intValue.
			JoinPoint joinPoint = Factory.makeJP(clickPoint, this, this, dialogInterface, Conversions.intObject(i));
			EventHandler eventhandler = EventHandler.aspectOf();
			Object[] os = {this, dialogInterface, Conversions.intObject(i), joinPoint};
			eventhandler.logClick(((AroundClosure) new CollectionActivity$4$AjcClosure3(os)).linkClosureAndJoinPoint(69648));
		} catch (Throwable undeclared$) {
			// Anything the handler chain throws, checked or not, leaves onClick unchanged through
			// rethrow$.
			throw rethrow$(undeclared$);
		}
	}

	static final void cancelInteractionAdvice(CollectionActivity$4 listener, DialogInterface dialogInterface, int i, JoinPoint joinPoint) {
		EventHandler eventhandler = EventHandler.aspectOf();
		Object[] os = {listener, dialogInterface, Conversions.intObject(i), joinPoint};
		eventhandler.onInteractionEvent(((AroundClosure) new CollectionActivity$4$AjcClosure1(os))
				.linkClosureAndJoinPoint(69648));
	}

	/**
	 * Static so the closure can call it without an instance; the listener argument is carried
	 * along but is not needed to dismiss the dialog.
	 */
	static final void cancelAdvice(CollectionActivity$4 collectionactivity$4, DialogInterface dialogInterface, int i, JoinPoint joinPoint) {
		dialogInterface.dismiss();
		com.cyrotec.app.util.StatServiceUtil.trackEventV5("collection", "action", "to_real_auth_cancel", "", "");

	}

	/**
	 * The cast to the type variable is erased, so any Throwable is thrown as is while nothing
	 * checked is declared; the RuntimeException return type only lets callers write throw
	 * rethrow$(...).
	 */
	private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
