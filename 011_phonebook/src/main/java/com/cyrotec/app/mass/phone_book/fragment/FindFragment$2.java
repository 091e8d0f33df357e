/*
 * Opens the search page when the title-bar search icon is tapped. onClick hands a closure to
 * EventHandler.logClick, and that closure calls handleInteraction. handleInteraction hands a
 * second closure to onInteractionEvent. Only this inner closure reaches openSearch, so the click
 * passes through two handler layers in that order.
 */
package com.cyrotec.app.mass.phone_book.fragment;

import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.mass.manager.NativePageJumpManager;
import com.cyrotec.app.util.StatServiceUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class FindFragment$2 implements View.OnClickListener {
	private static JoinPoint.StaticPart ajc$tjp_0 = null;
	final FindFragment owner;

	static {
		ajc$preClinit();
	}

	FindFragment$2(FindFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		try {
			JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
			EventHandler handler = EventHandler.aspectOf();
			Object[] state = {this, view, joinPoint};
			// Any Throwable from this handler chain, checked or not, leaves onClick as the same
			// object through sneakyThrow.
			handler.logClick(new FindFragment$2$AjcClosure3(state).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			throw sneakyThrow(throwable);
		}
	}

	private static void ajc$preClinit() {
		Factory factory = new Factory("FindFragment.java", FindFragment$2.class);
		ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.phone_book.fragment.FindFragment$2", "android.view.View", "v", "", "void"), 111);
	}

	/**
	 * Logs discover_go_search before opening the customer search page, and passes null as the
	 * title argument.
	 */
	static final void openSearch(FindFragment$2 protectedAspectOf, View view, JoinPoint thisJoinPoint) {
		StatServiceUtil.trackEventV4("discover_go_search");
		NativePageJumpManager.jumpNativePageOrWebview(protectedAspectOf.owner.getAttachActivity(), "ymtpage://com.cyrotec.app.mass/common_search?search_type=search_type_go_customer", null);
	}

	/**
	 * Reuses the join point built in onClick instead of making a new one, so both handler layers
	 * see the same click.
	 */
	static final void handleInteraction(FindFragment$2 listener, View view, JoinPoint joinPoint) {
		EventHandler handler = EventHandler.aspectOf();
		Object[] state = {listener, view, joinPoint};
		handler.onInteractionEvent(new FindFragment$2$AjcClosure1(state).linkClosureAndJoinPoint(69648));
	}

	// Rethrows a checked throwable from the click advice without declaring it.
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
