/*
 * Callback that hands over the pull-to-refresh layout when the main page refreshes.
 */
package com.cyrotec.app.mass.listener;

import com.cyrotec.app.plugin.common.view.SwipeRefreshLayoutWithHeaderView;

public interface IMainPageOnRefrenshListener {
	void onRefrensh(SwipeRefreshLayoutWithHeaderView swipeRefreshLayoutWithHeaderView);
}
