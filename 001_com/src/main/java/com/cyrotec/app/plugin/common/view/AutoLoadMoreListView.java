/*
 * ListView that acts as its own scroll listener. It forwards each callback to an optional external
 * listener and calls onLoadMore when the visible rows reach the end of the data rows. A footer
 * view is present while load-more is enabled and removed when it is disabled.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.cyrotec.app.plugin.common.R;

public class AutoLoadMoreListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * 当列表滑动到底时触发LoadMoreListener，可以在该回调中请求数据
	 *
	 */
	public interface OnLoadMoreListener {
		/**
		 * 加载更多时回调该方法 you can do sth when reached bottom
		 */
		public void onLoadMore();
	}

	@Nullable
	private AbsListView.OnScrollListener defaultScrollListener;

	/**
	 * 用户使用{@link AutoLoadMoreListView#setOnScrollListener(OnScrollListener)}
	 * 设置的滑动监听器，会优先调用该监听器
	 */
	@Nullable
	private AbsListView.OnScrollListener externalScrollListener;

	/**
	 * 底部View显示时会调用其中的onLoadMore()
	 */
	@Nullable
	private OnLoadMoreListener loadMoreListener;

	/**
	 * 底部<code>View</code>和{@link #loadMoreViewAdded} 标识底部<code>View</code>是否显示
	 */
	@Nullable
	private View loadMoreView;
	private boolean loadMoreViewAdded = false;

	/**
	 * 开放是否启用加载更多功能，由用户自己设置，{@link #setLoadMoreEnable(boolean)}
	 */
	private boolean loadMoreEnabled = true;

	public AutoLoadMoreListView(Context context) {
		super(context);
		init();
	}

	private void init() {
		// Calls the superclass directly, because the overridden setOnScrollListener only stores an
		// external listener.
		super.setOnScrollListener(this);
		// Adds the footer during construction, so it is in place before any setAdapter call.
		setLoadMoreEnable(true); // 默认启用加载更多功能
	}

	int lastFirstVisibleItem = -1;
	int lastTotalItemCount = -1;
	/**
	 * Inflates the footer once and reuses it.
	 */
	public View getLoadMoreView() {
		if (loadMoreView == null) {
			loadMoreView = View.inflate(getContext(), R.layout.item_load_more_footer, null);
		}
		return loadMoreView;
	}

	/**
	 * 列表滑动到最后几行时，调用OnLoadMoreListener的回调方法onLoadMore()
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// 用户自己使用setOnScrollListener设置的回调
		if (externalScrollListener != null) {
			externalScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		if (getAdapter() == null) {
			return;
		}

		// Skips repeated callbacks with the same first row and item count, so onLoadMore fires
		// once per change of scroll position or list size.
		if(lastFirstVisibleItem == firstVisibleItem && totalItemCount == lastTotalItemCount){
			return;
		}
		lastFirstVisibleItem = firstVisibleItem;
		lastTotalItemCount = totalItemCount;
		// The adapter count includes header and footer rows, which the check subtracts, and one
		// more row of slack is allowed. Example: 20 data rows, no header, one footer give count 21
		// and threshold 21 - 1 - 0 - 1 = 19, so first row 12 with 8 visible (20) triggers it.
		if (loadMoreEnabled) {
			// 当底部LoadMoreView可见时，告诉外部使用者
			if (firstVisibleItem + visibleItemCount >= getAdapter().getCount() - getFooterViewsCount() - getHeaderViewsCount()-1) {
				if (loadMoreListener != null) {
					loadMoreListener.onLoadMore();
				}
				return;
			}

		}
	}

	// 实现该接口，是为了将listview使用了默认的onScrollListener的监听，实现本类中的onScroll方法

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (externalScrollListener != null) {
			externalScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	public void setLoadMoreEnable(boolean enable) {
		this.loadMoreEnabled = enable;
		// Acts only on a change of state, so enabling twice does not add a second footer.
		if (!loadMoreViewAdded && enable) {
			setLoadMoreView(getLoadMoreView());
		} else if (loadMoreViewAdded && !enable) {
			loadMoreViewAdded = false;
			removeFooterView(loadMoreView);
		}

	}

	/**
	 * 如果loadMoreView需要移除，调用removeFooterView(loadMoreView)
	 * 注意：该方法需要在调用{@link #setAdapter(android.widget.ListAdapter)}之前调用
	 * you need to setLoadMoreView before setAdapter
	 */
	public void setLoadMoreView(View loadMoreView) {
		// Replaces any earlier footer instead of stacking a second one.
		if (this.loadMoreView != null) {
			removeFooterView(this.loadMoreView);
		}
		loadMoreViewAdded = true;
		addFooterView(loadMoreView);
		this.loadMoreView = loadMoreView;
	}

	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		this.loadMoreListener = listener;
	}

	/**
	 * Ignoring this view itself keeps onScroll from forwarding to itself endlessly. Only one
	 * external listener is kept.
	 */
	@Override
	public void setOnScrollListener(OnScrollListener listener) {
		// 忽略自身和已设置的同一个监听器
		if (listener == this || listener == externalScrollListener) {
			return;
		}
		externalScrollListener = listener;
	}

	/**
	 * Inflation from XML also registers the scroll listener and footer through init.
	 */
	public AutoLoadMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

}
