/*
 * Pull listener for the news list's swipe layout. Only the refreshing callback acts: it hands its
 * body to EventHandler's page-event aspect, which reaches onRefreshingBody through the closure,
 * and that body asks the fragment for a refresh.
 */
package com.cyrotec.app.mass.news.fragment;

import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.plugin.common.view.SwipeRefreshLayoutWithHeaderView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class NewsColumnListFragment$1 implements SwipeRefreshLayoutWithHeaderView.OnPullListener {

	final NewsColumnListFragment fragment;

	private static JoinPoint.StaticPart ajc$tjp_0 = null;

	static {
		NewsColumnListFragment$1.ajc$preClinit();
	}

	private static void ajc$preClinit() {
		Factory factory = new Factory("NewsColumnListFragment.java", NewsColumnListFragment$1.class);
		// Describes onRefreshing for the join point that every refresh builds.
		ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onRefreshing", "com.cyrotec.app.mass.news.fragment.NewsColumnListFragment$1", "android.view.View", "headView", "", "void"), 104);
	}

	NewsColumnListFragment$1(NewsColumnListFragment newsColumnListFragment) {
		this.fragment=newsColumnListFragment;
	}

	/**
	 * Pull progress and the ready-to-refresh state need no action here.
	 */
	public void onPulling(View headView) {
	}

	public void onCanRefreshing(View headView) {
	}

	// The body runs through the page-event aspect
	public void onRefreshing(View headView) {
		JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, headView);
		EventHandler aspectOf = EventHandler.aspectOf();
		// Order is listener, view, join point, matching the indices 0 to 2 that
		// NewsColumnListFragment$1$AjcClosure1 reads.
		Object[] state = new Object[] { this, headView, joinPoint };
		NewsColumnListFragment$1$AjcClosure1 linkClosureAndJoinPoint = new NewsColumnListFragment$1$AjcClosure1(state);
		aspectOf.onPageEvent(linkClosureAndJoinPoint.linkClosureAndJoinPoint(69648));
	}

	/**
	 * Runs only when the aspect proceeds. It ignores the view and the join point and reloads the
	 * list from offset 0.
	 */
	static final void onRefreshingBody(NewsColumnListFragment$1 listener, View headView, JoinPoint joinPoint) {
		listener.fragment.refreshData();
	}

}
