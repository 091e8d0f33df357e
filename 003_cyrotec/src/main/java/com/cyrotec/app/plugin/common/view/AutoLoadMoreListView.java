/*
 * A list that adds a load-more footer and calls a load-more listener once scrolling brings the
 * last rows into view. It registers itself as its own scroll listener at construction. Any
 * listener a caller sets is kept aside and gets every scroll event first. The footer is added or
 * removed as load-more is switched on or off.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.cyrotec.basestyle.R;

public class AutoLoadMoreListView extends ListView implements
		AbsListView.OnScrollListener {
	private View mLoadMoreView;
	private AbsListView.OnScrollListener mOnScrollListener;
	/**
	 * The caller's scroll listener, reached only by forwarding, because the list's real scroll
	 * listener stays this object.
	 */
	private AbsListView.OnScrollListener mHoldListener;
	private OnLoadMoreListener mOnLoadMoreListener;
	private boolean hasLoadMoreFooter = false;
	private boolean mLoadMoreEnable = true;

	/**
	 * Last seen first visible position and total count. Starting at -1 makes the first callback
	 * with an adapter always pass the change check.
	 */
	int mFirstVisibleItem = -1;
	int mTotalItemCount = -1;

	public AutoLoadMoreListView(Context context) {
		super(context);
		init();
	}

	public AutoLoadMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Set the listener that will receive notifications every time the list
	 * scrolls.
	 * 
	 * @param l
	 *            The scroll listener.
	 */
	public void setOnScrollListener(AbsListView.OnScrollListener l) {
		// Storing this object here would make onScroll call itself without end.
		if(l != this && l != mHoldListener){
			mHoldListener = l;
		}
	}
	
	
	/**
	 * 设置Listview footerview的加载更多是否显示
	 * @param pLoadMoreEnable 
	 */
	public void setLoadMoreEnable(boolean pLoadMoreEnable){
		this.mLoadMoreEnable = pLoadMoreEnable;
		if(!this.hasLoadMoreFooter && this.mLoadMoreEnable){
			setLoadMoreView(getLoadMoreView());
		}else if(this.hasLoadMoreFooter && !this.mLoadMoreEnable){
			this.hasLoadMoreFooter = false;
			this.removeFooterView(mLoadMoreView);
		}
	}
	
	private void init() {
		// This has to go through super, since the override above only stores the listener.
		super.setOnScrollListener(this);
		// The default footer is added at once because hasLoadMoreFooter starts false.
		setLoadMoreEnable(true);
	}

	public View getLoadMoreView(){
		if(mLoadMoreView == null){
			mLoadMoreView = inflate(getContext(), R.layout.view_load_more, null);
		}
		return mLoadMoreView;
	}
	
	public void setOnLoadMoreListener(OnLoadMoreListener l) {
		mOnLoadMoreListener = l;
	}
	

	public void setLoadMoreView(View view) {
		if(mLoadMoreView != null){
			removeFooterView(mLoadMoreView);
		}
		hasLoadMoreFooter = true;
		addFooterView(view);
		mLoadMoreView = view;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if(mHoldListener != null){
			mHoldListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if(mHoldListener != null){
			mHoldListener.onScroll(view, firstVisibleItem,
					visibleItemCount, totalItemCount);
		}
		if(getAdapter() != null){
			// Repeated callbacks with the same first position and total are dropped, so onLoadMore
			// fires at most once until one of them changes.
			if(mFirstVisibleItem != firstVisibleItem || totalItemCount != mTotalItemCount){
				mFirstVisibleItem = firstVisibleItem;
				mTotalItemCount = totalItemCount;
			}else{
				return;
			}
		}else{
			return;
		}
		// The adapter count includes headers and footers. For example, 23 with 1 footer and no
		// headers gives 21, so first visible 15 plus 6 visible rows triggers.
		if (mLoadMoreEnable && firstVisibleItem + visibleItemCount >= getAdapter().getCount() - getFooterViewsCount() - getHeaderViewsCount() -1) {
			if(mOnLoadMoreListener != null){
				mOnLoadMoreListener.onLoadMore();
			}
		}
	}

	public interface OnLoadMoreListener {

		public void onLoadMore();
	}

}
