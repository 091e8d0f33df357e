/*
 * Scroll listener that drives paging. It records the last visible row while scrolling and requests
 * the next page once scrolling stops on the final adapter item.
 */
package com.cyrotec.app.mass.news.fragment;

import androidx.recyclerview.widget.RecyclerView;

class NewsColumnListFragment$3 extends RecyclerView.OnScrollListener {

	final NewsColumnListFragment fragment;

	NewsColumnListFragment$3(NewsColumnListFragment newsColumnListFragment) {
		this.fragment=newsColumnListFragment;
	}

	@Override
	public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		super.onScrollStateChanged(recyclerView, newState);
		// Example: with 11 items, stopping with lastVisiblePosition 10 gives 10+1 == 11, so more
		// is loaded. With one item or none, nothing is loaded.
		if (newState == RecyclerView.SCROLL_STATE_IDLE && this.fragment.adapter.getItemCount() > 1 
				&& this.fragment.lastVisiblePosition+1 == this.fragment.adapter.getItemCount()) {
			this.fragment.loadMore();
		}
	}


	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		super.onScrolled(recyclerView, dx, dy);
		this.fragment.lastVisiblePosition = this.fragment.layoutManager.findLastVisibleItemPosition();
		//控制footview显示
		this.fragment.adapter.setFooterViewEnabled(true);
	}

}
