/*
 * Click handler for news rows: it logs a tap event, then opens the detail screen for the tapped
 * entry's news id.
 */
package com.cyrotec.app.mass.news.fragment;

import android.content.Intent;
import android.view.View;

import com.cyrotec.app.mass.news.activity.NewsDetailActivity;
import com.cyrotec.app.mass.news.adapter.NewsColumnListAdapter;
import com.cyrotec.app.util.StatServiceUtil;

class NewsColumnListFragment$2 implements NewsColumnListAdapter.OnNewsItemClick {

	final NewsColumnListFragment fragment;

	NewsColumnListFragment$2(NewsColumnListFragment newsColumnListFragment) {
		this.fragment=newsColumnListFragment;
	}

	@Override
	public void onNewsItemClick(View view, int position) {
		StatServiceUtil.trackEventV5("ymt_news", "action", "list_item", "", "");
		// position indexes fragment.entities, the same list that handleResponse last passed to the
		// adapter.
		Intent intent = NewsDetailActivity.getIntent2Me(this.fragment.entities.get(position).getNews_id());
		this.fragment.startActivity(intent);
	}

}
