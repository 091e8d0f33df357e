/*
 * Handles a tap on a row of the discovery list. onItemClick packs the listener, the click
 * arguments and a join point into a closure and passes it to the shared EventHandler.
 * adviceOnItemClick, reached through that closure, opens the row's action URL and records click
 * statistics. The static join point part is built once when the class loads and is reused for
 * every click.
 */
package com.cyrotec.app.mass.phone_book.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.mass.manager.NativePageJumpManager;
import com.cyrotec.app.mass.phone_book.apiEntity.FindItem;
import com.cyrotec.app.mass.pluginConnector.ImplFactory;
import com.cyrotec.app.mass.util.IAdvertTrackUtil;
import com.cyrotec.app.util.StatServiceUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

class FindFragment$1 implements AdapterView.OnItemClickListener {
	/**
	 * Static description of the onItemClick execution. ajc$preClinit sets it from the static
	 * initializer, so it is set before any click.
	 */
	private static JoinPoint.StaticPart ajc$tjp_0 = null;
	final FindFragment owner;

	static {
		ajc$preClinit();
	}

	FindFragment$1(FindFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The join point carries the four click arguments, with position and id boxed. The same
		// values go into the state array that the closure unpacks.
		JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, new Object[]{parent, view, Conversions.intObject(position), Conversions.longObject(id)});
		EventHandler handler = EventHandler.aspectOf();
		Object[] state = {this, parent, view, Conversions.intObject(position), Conversions.longObject(id), joinPoint};
		handler.onInteractionEvent(new FindFragment$1$AjcClosure1(state).linkClosureAndJoinPoint(69648));
	}

	private static void ajc$preClinit() {
		Factory factory = new Factory("FindFragment.java", FindFragment$1.class);
		ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClick", "com.cyrotec.app.mass.phone_book.fragment.FindFragment$1", "android.widget.AdapterView:android.view.View:int:long", "parent:view:position:id", "", "void"), 87);
	}

	/**
	 * Does nothing when the row at position is null or has an empty action URL. Otherwise it opens
	 * the URL and reports a click with action code 2 for a type 1 row whose track is above 0. It
	 * then logs at most one event, and the URL checks come first: a row whose URL holds
	 * business_circle logs circle_click even if its title also matches.
	 */
	static final void adviceOnItemClick(FindFragment$1 listener, AdapterView parent, View view, int position, long id, JoinPoint thisJoinPoint) {
		if (listener.owner.items.get(position) != null && !TextUtils.isEmpty(listener.owner.items.get(position).action_url)) {
			FindItem findItem = listener.owner.items.get(position);
			NativePageJumpManager.jumpNativePageOrWebview(listener.owner.getAttachActivity(), findItem.action_url, findItem.title);
			if (findItem.type == 1 && findItem.track > 0) {
				ImplFactory.getImpl(IAdvertTrackUtil.class).addTrackData(findItem.ad_id, 2, findItem.attr);
			}
			if (findItem.action_url.contains("business_circle")) {
				StatServiceUtil.trackEventV4("circle_click");
			} else if (findItem.action_url.contains("national_phone_book_users")) {
				StatServiceUtil.trackEventV4("discover_go_national_kehu");
			} else if (findItem.title.contains("报名处")) {
				StatServiceUtil.trackEventV4("discover_go_apply");
			}
		}
	}
}
