/*
 * Base for list fragments under a shared parallax header in a scrolling-tab layout. Each list gets
 * a placeholder header whose top padding equals the header height, so rows start below the header.
 * Scroll and scroll-stop events go to a ScrollTabHolder with the fragment's ARG_POSITION, and that
 * holder calls adjustScroll to align this list with the header's offset. Subclasses supply the
 * ListView, retried later when it is not yet built.
 */
package com.cyrotec.app.mass.fragment;

import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cyrotec.app.activityBase.BaseFragment;
import com.cyrotec.app.dynamicload.utils.LOG;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.interfaces.ScrollTabHolder;

import java.lang.reflect.Field;

/**
 * 顶部滚动viewpager
 */
public abstract class ScrollTabHolderFragment extends BaseFragment implements AbsListView.OnScrollListener, ScrollTabHolder {

    protected ScrollTabHolder mScrollTabHolder;

    private View mPlaceHolderView;

    private int mPlaceHolderViewPaddingTop;
    private int mPosition;

    protected abstract ListView getListView();

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume; the header count check in addHeader stops a second placeholder
        // from being added.
        addHeader();
    }

    public void addHeader() {
        ListView listView = getListView();
        /**
         * if has PullToRefreshListView, get 1
         */
        int pulltoRefresListView=listView.getParent().getParent() instanceof PullToRefreshListView?1:0;
        if (listView.getHeaderViewsCount() == pulltoRefresListView) {
            mPosition = getArguments().getInt("ARG_POSITION");

            mPlaceHolderView = LayoutInflater.from(getActivity()).inflate(R.layout.view_header_placeholder, listView, false);
            // A height stored through setParallaxHeaderHeight wins over the value saved in app
            // prefs.
            mPlaceHolderViewPaddingTop = mPlaceHolderViewPaddingTop == 0 ? YMTApp.getApp().getAppPrefs().getPrallaxHeaderHeight() : mPlaceHolderViewPaddingTop;
            listView.addHeaderView(mPlaceHolderView);
        }


        // The padding is only raised here, never lowered.
        if (mPlaceHolderViewPaddingTop != 0 && mPlaceHolderView != null && mPlaceHolderView.getPaddingTop() < mPlaceHolderViewPaddingTop) {
            mPlaceHolderView.setPadding(0, mPlaceHolderViewPaddingTop, 0, 0);
        }
    }

    protected int getListViewPaddingTop() {
        return mPlaceHolderViewPaddingTop;
    }

    @Override
    public void setScrollTabHolder(ScrollTabHolder scrollTabHolder) {
        mScrollTabHolder = scrollTabHolder;
    }

    @Override
    public void adjustScroll(int scrollHeight ) {
        // An offset of 0 needs no work when the list is scrolled past its first row, or when there
        // is no list yet.
        if (scrollHeight == 0 && (getListView() == null || getListView().getFirstVisiblePosition() >= 1)) {
            return;
        }
        // With no list, the fragment's view is built directly on the current activity through
        // reflection and lifecycle calls; if the list is still missing, or that fails while
        // attached, delaySet retries.
        if (getListView() == null) {//如果无法获取到,会跳离顶部位置
            try {
                Field f = Fragment.class.getDeclaredField("mActivity");
                f.setAccessible(true);
                f.set(this, YMTApp.getApp().getCurrentActivity());

                onAttach(YMTApp.getApp().getCurrentActivity());
                onCreate(null);
                onCreateView(LayoutInflater.from(getActivity()),null,null);
                if(getListView()==null){
                    delaySet(scrollHeight);
                    return;
                }else
                    addHeader();
            } catch (Exception e) {
                e.printStackTrace();
                if (getActivity() != null) {
                    delaySet(scrollHeight);
                    return;
                }
            }
        }
        if (getListView() != null) {
            // Position 1 is the first row after the placeholder, placed scrollHeight pixels from
            // the top.
            getListView().setSelectionFromTop(1, scrollHeight);
        }
    }

    private Runnable action;

    /**
     * Cancels any pending retry, then checks every 10 ms until the list exists, adds the header
     * and applies the offset; getActivity must stay non-null on each tick.
     */
    public void delaySet(final int scrollHeight) {
        if(action!=null){
            getActivity().getWindow().getDecorView().removeCallbacks(action);
        }
        action = new Runnable() {
            @Override
            public void run() {
                if (getListView() == null) {
                    LOG.d("postDelayed "+getArguments().getInt("ARG_POSITION"));
                    getActivity().getWindow().getDecorView().postDelayed(this, 10);
                } else {
                    LOG.d("setSelectionFromTop "+getArguments().getInt("ARG_POSITION"));
                    addHeader();
                    getListView().setSelectionFromTop(1, scrollHeight);
                }
            }
        };
        getActivity().getWindow().getDecorView().postDelayed(action, 10);
    }

    @Override
    public void setParallaxHeaderHeight(int parallaxHeaderHeight) {
        // Stored so that a later addHeader uses this height.
        mPlaceHolderViewPaddingTop = parallaxHeaderHeight;
        if (mPlaceHolderView != null) {
            mPlaceHolderView.setPadding(0, parallaxHeaderHeight, 0, 0);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mScrollTabHolder != null) {
            mScrollTabHolder.onScroll(view, mPosition);
        }
    }

    @Override
    public void onScrollStop(AbsListView view, int position) {
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Scroll-stop is reported only when the list becomes idle.
        if (scrollState == SCROLL_STATE_IDLE && mScrollTabHolder != null) {
            mScrollTabHolder.onScrollStop(view, mPosition);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Clears Fragment's private child manager by reflection; any lookup or access failure
            // is rethrown unchecked.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

}
