/*
 * Starts the add-contact screen when the title-bar more icon is tapped. onClick hands a closure to
 * EventHandler.logClick, and that closure leads to handleInteraction. handleInteraction hands a
 * second closure to onInteractionEvent. That inner closure finally calls openAddContact.
 */
package com.cyrotec.app.mass.phone_book.fragment;

import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.mass.phone_book.activity.AddContractsActivity;
import com.cyrotec.app.util.StatServiceUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class FindFragment$3 implements View.OnClickListener {
	private static JoinPoint.StaticPart ajc$tjp_0 = null;
	final FindFragment owner;

	static {
		ajc$preClinit();
	}

	FindFragment$3(FindFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		try {
			JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
			EventHandler handler = EventHandler.aspectOf();
			Object[] state = {this, view, joinPoint};
			handler.logClick(new FindFragment$3$AjcClosure3(state).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			// The caught Throwable is rethrown as the same object, so checked exceptions leave
			// onClick undeclared.
			throw sneakyThrow(throwable);
		}
	}

	private static void ajc$preClinit() {
		Factory factory = new Factory("FindFragment.java", FindFragment$3.class);
		ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.phone_book.fragment.FindFragment$3", "android.view.View", "v", "", "void"), 119);
	}

	/**
	 * Logs add_contact first, then starts the activity through the owning fragment with the intent
	 * from AddContractsActivity.
	 */
	static final void openAddContact(FindFragment$3 protectedAspectOf, View view, JoinPoint thisJoinPoint) {
		StatServiceUtil.trackEventV4("add_contact");
		protectedAspectOf.owner.startActivity(AddContractsActivity.getIntent2Me());
	}

	/**
	 * Passes on the join point built in onClick, so both handler layers observe one click.
	 */
	static final void handleInteraction(FindFragment$3 listener, View view, JoinPoint joinPoint) {
		EventHandler handler = EventHandler.aspectOf();
		Object[] state = {listener, view, joinPoint};
		handler.onInteractionEvent(new FindFragment$3$AjcClosure1(state).linkClosureAndJoinPoint(69648));
	}

	// Rethrows a checked throwable from the click advice without declaring it.
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
