/*
 * Wraps a MainPageCustomScrollView in the pull-to-refresh base so the main page can be refreshed
 * by a vertical pull. createRefreshableView builds and keeps the inner view, which the two
 * readiness checks then query. A pull from the start is allowed when the inner view says it can
 * refresh, and a pull from the end is allowed when it is scrolled to its bottom.
 */
package com.cyrotec.app.mass.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.util.DisplayUtil;

/**
 * 封装下拉刷新scroovie
 * 
 * <br>
 * 支持顶部和底部都刷新
 */
public class MainPageRefreshableScrollView extends PullToRefreshBase<MainPageCustomScrollView> {

	private boolean intercept;
	private ViewGroup mTouchView;
	private float mLastMotionX;
	private float mLastMotionY;
	private OnRefreshListener<MainPageCustomScrollView> onRefenshListener;
	private MainPageCustomScrollView mRefreshableView;
	public MainPageRefreshableScrollView(Context context) {
		super(context);
	}

	public MainPageRefreshableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	int mCurrentY;
	@Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Latest vertical scroll offset of this wrapper, updated on each scroll change.
        mCurrentY = t;
    }
	
	@Override
	protected MainPageCustomScrollView createRefreshableView(Context context, AttributeSet attrs) {
		mRefreshableView = new MainPageCustomScrollView(context, attrs);
		mRefreshableView.setId(R.id.scrollview);
		return mRefreshableView;
	}
	
	@Override
	protected boolean isReadyForPullStart() {
	    return mRefreshableView.isCanRefrensh();
	}

	@Override
	protected boolean isReadyForPullEnd() {
		View scrollViewChild = mRefreshableView.getChildAt(0);
		if (null != scrollViewChild) {
			// Bottom check: a 3000 px child inside a 1000 px wrapper is ready once the inner
			// scrollY reaches 2000.
			return mRefreshableView.getScrollY() >= (scrollViewChild.getHeight() - getHeight());
		}
		return false;
	}

	@Override
	public final Orientation getPullToRefreshScrollDirection() {
		return Orientation.VERTICAL;
	}
	
    public void setOnRefreshingListener(OnRefreshListener<MainPageCustomScrollView> refenshListener) {
        // Registers the listener with the base class and also keeps a reference of its own.
        setOnRefreshListener(refenshListener);
        onRefenshListener = refenshListener;
    }
}
