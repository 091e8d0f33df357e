/*
 * Hosts a pinned-tab pager below a collapsible header. List scrolls move the header up and a
 * parallax layer at half speed. The ViewPager, its tab strip and the header views are inflated
 * together. Pages come from a ParallaxHeaderPagerAdapter, whose getItem registers each page
 * fragment as a ScrollTabHolder and hands it this view. Each page's list reports scrolls back
 * through onScroll and onScrollStop, which translate and snap the header. On a page change,
 * adJustScroll tells the new page how far to scroll its list so it lines up with the current
 * header offset. onLayout reads sizes and the adapter, so setParallaxHeaderPagerAdapter must be
 * called before the first layout.
 */
package com.cyrotec.app.mass.view;

import com.cyrotec.app.plugin.common.view.PagerSlidingTabStrip;
import com.cyrotec.app.plugin.common.view.SwipeRefreshLayoutWithHeaderView;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.collection.SparseArrayCompat;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.nineoldandroids.view.ViewHelper;
import com.cyrotec.app.dynamicload.utils.LOG;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.interfaces.ScrollTabHolder;

public class ParallaxHeaderView extends FrameLayout implements ViewPager.OnPageChangeListener, ScrollTabHolder {

    public static final String ARG_POSITION = "ARG_POSITION";
    private View mHeader;
    private AbsListView mListView;
    private int mHeaderHeight;
    /**
     * Negative of the tab row's top inside this view, so the header can slide up until the tabs
     * touch the top edge; a tab row at top 200 gives -200.
     */
    private int mMinHeaderTranslation;
    private ViewPager mViewPager;
    private PagerSlidingTabStrip mPagerSlidingTabStrip;
    private ParallaxHeaderPagerAdapter mParallaxHeaderPagerAdapter;
    private ViewPager.OnPageChangeListener mOnPageChangeListener;
    private View ll_parallax_header;
    private FrameLayout fl_parallax_header_view_extensble_tab;
    /**
     * Set by onPageSelected and cleared on the next layout, so onScroll can tell a freshly shown
     * page from a real scroll back to the top.
     */
    private boolean isPageChangedJust;//是否是由于ViewPager的翻页
    private boolean isViewPagerScrolled;//ViewPager是否在滚动中
    private SwipeRefreshLayoutWithHeaderView mRefrenshView;
    private View ll_parallax_header_view_tab_root;

    public ParallaxHeaderView(Context context) {
        super(context);
        onCreate();
    }

    public ParallaxHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        onCreate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Sizes are read here on every layout, because they are only known after measuring and
        // feed getScrollY and the clamp in onScroll.
        mHeaderHeight = mHeader.getHeight();
        mMinHeaderTranslation = -ll_parallax_header_view_tab_root.getTop();
        ViewParent viewParent = this.getParent();
        // Pull-to-refresh is only toggled when the direct parent is the refresh layout; otherwise
        // mRefrenshView stays null and onScroll skips it.
        if (viewParent instanceof SwipeRefreshLayoutWithHeaderView) {
            mRefrenshView = (SwipeRefreshLayoutWithHeaderView) viewParent;
        }
        ScrollTabHolder scrollTabHolder = null;
        SparseArrayCompat<ScrollTabHolder> scrollTabHolders = mParallaxHeaderPagerAdapter.getScrollTabHolders();
        // The size check keeps valueAt inside the array when the current page has not yet gone
        // through getItem.
        if (scrollTabHolders.size() > mViewPager.getCurrentItem()) {
            scrollTabHolder = scrollTabHolders.valueAt(mViewPager.getCurrentItem());
        }
        // Fallback when no holder is registered: asks the subclass for the current page's
        // fragment, which must implement ScrollTabHolder or the cast throws.
        if (scrollTabHolder == null && mParallaxHeaderPagerAdapter.getCount() > 0) {
            scrollTabHolder = (ScrollTabHolder) mParallaxHeaderPagerAdapter.getFragment(mViewPager.getCurrentItem());
        }
        int parallaxHeight = ll_parallax_header.getHeight();
        if (scrollTabHolder != null) {
            scrollTabHolder.setParallaxHeaderHeight(parallaxHeight);
        }
        // The measured parallax height is also persisted in the app preferences.
        YMTApp.getApp().getAppPrefs().setPrallaxHeaderHeight(parallaxHeight);
        isPageChangedJust = false;
    }

    protected void onCreate() {
        View.inflate(getContext(), R.layout.view_parallax_header_view, this);
        mHeader = findViewById(R.id.fl_parallax_header_view_header);
        ll_parallax_header = findViewById(R.id.ll_parallax_header);
        ll_parallax_header_view_tab_root = findViewById(R.id.ll_parallax_header_view_tab_root);
        mPagerSlidingTabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        fl_parallax_header_view_extensble_tab = (FrameLayout) findViewById(R.id.fl_parallax_header_view_extensble_tab);
        mViewPager = (ViewPager) findViewById(R.id.vp_parallax_header_view_pager);
    }

    @Override
    public void setParallaxHeaderHeight(int parallaxHeaderHeight) {

    }

    public void setParallaxHeaderPagerAdapter(ParallaxHeaderPagerAdapter parallaxHeaderPagerAdapter) {
        LOG.d("mViewPager: " + mViewPager.getScrollY() + " " + ViewHelper.getTranslationY(mHeader));
        this.mParallaxHeaderPagerAdapter = parallaxHeaderPagerAdapter;
        this.mParallaxHeaderPagerAdapter.setTabHolderScrollingContent(this);
        mViewPager.setAdapter(mParallaxHeaderPagerAdapter);
        // A limit of count-1 keeps every page alive, so each page's list and registered holder
        // survive while the user swipes between tabs.
        mViewPager.setOffscreenPageLimit(parallaxHeaderPagerAdapter.getCount() - 1);
        mPagerSlidingTabStrip.setViewPager(mViewPager);
        // The tab strip forwards page events to this view, which updates its own flags and then
        // passes them to any listener set through setOnPageChangeListener.
        mPagerSlidingTabStrip.setOnPageChangeListener(this);
        mPagerSlidingTabStrip.setTextColor(getResources().getColor(R.color.color_999999));
        mPagerSlidingTabStrip.setTabSelectTextColor(getResources().getColor(R.color.color_00ac8b));
        mPagerSlidingTabStrip.setTextSize(getResources().getDimensionPixelSize(R.dimen.px_36));
        mPagerSlidingTabStrip.setTabPaddingLeftRight(getResources().getDimensionPixelOffset(R.dimen.px_20));
        mPagerSlidingTabStrip.setTypeface(null, Typeface.NORMAL);
        mPagerSlidingTabStrip.setDividerColor(getResources().getColor(R.color.color_e2e2e2));
        mPagerSlidingTabStrip.setDividerStyle(-11);
        mPagerSlidingTabStrip.setIndicatorHeight(getResources().getDimensionPixelSize(R.dimen.px_3));
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        this.mOnPageChangeListener = onPageChangeListener;
    }

    public PagerSlidingTabStrip getPagerSlidingTabStrip() {
        return mPagerSlidingTabStrip;
    }

    /**
     * Views added here go into the layer that onScroll shifts at half the header's speed.
     */
    public void setParallaxHeaderView(View parallaxHeaderView) {
        ((ViewGroup) ll_parallax_header).addView(parallaxHeaderView);
    }

    public void addExtendsTab(View view) {
        fl_parallax_header_view_extensble_tab.addView(view);
    }

    @Override
    public void setScrollTabHolder(ScrollTabHolder scrollTabHolder) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Any state other than idle (dragging or settling) counts as scrolling and blocks
        // pull-to-refresh in isCanRefrensh.
        isViewPagerScrolled = !(state == ViewPager.SCROLL_STATE_IDLE);
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        isPageChangedJust = true;
        // The new page is synced to the header's current offset before the outside listener hears
        // about the change.
        adJustScroll(position);
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageSelected(position);
        }
    }

    @Override
    public void onScroll(AbsListView view, int pagePosition) {
        mListView = view;
        // Only the visible page drives the header; offscreen pages still update mListView and the
        // refresh flag below.
        if (pagePosition == mViewPager.getCurrentItem()) {
            int scrollY = getScrollY(view);
            if (scrollY == 0) {//防止出现页面上移后马上出现跳回初始位置的情况
                LOG.d("scrollY == 0");
                // A scrollY of 0 just after a page change means the new list has not been
                // positioned yet, so it is re-synced to the header instead of pulling the header
                // back down.
                if (isPageChangedJust) {
                    adJustScroll(pagePosition);
                    return;
                }
            }
            // Clamps the header move at the pinned-tab limit: with scrollY 300 and a limit of -200
            // the header moves -200, not -300.
            int translation = Math.max(-scrollY, mMinHeaderTranslation);
            ViewHelper.setTranslationY(mHeader, translation);
            if(!isFirst){
                // The parallax layer moves back down by half, so it drifts up at half speed. A
                // translation of -150 gives +75 (integer division). The first call skips this
                // step.
                ViewHelper.setTranslationY(ll_parallax_header, -translation / 2);
            }
            isFirst = false;
        }
        if (mRefrenshView != null) {
            mRefrenshView.setIsCanRefensh(isCanRefrensh());
        }
    }

    /**
     * True until the first onScroll on the current page, which is the only call that leaves the
     * parallax layer unshifted.
     */
    boolean isFirst = true;

    @Override
    public void adjustScroll(int scrollHeight) {

    }

    @Override
    public void onScrollStop(AbsListView view, int pagePosition) {
        if (pagePosition == mViewPager.getCurrentItem()) {
            int scrollY = getScrollY(view);
            LOG.d("SCROOLLy: " + scrollY + "mMinHeaderTranslation: " + mMinHeaderTranslation);
            int top = 0;
            // Snapping only happens while the list is stopped inside the header's collapse range;
            // beyond it the tabs are already pinned.
            if (Math.abs(scrollY) <= Math.abs(mMinHeaderTranslation)) {
                // Rounds to the nearer end: with a limit of -200, a stop at 80 re-expands the
                // header and a stop at 150 collapses it.
                if (scrollY < Math.abs(mMinHeaderTranslation) / 2) {
                    top = 0;
                } else {
                    top = mMinHeaderTranslation;
                }
                // When collapsing, list row 1 is placed just below the tab row. When expanding,
                // row 0 is placed at the header's current visible height.
                if (top != 0) {
                    ((ListView) view).setSelectionFromTop(1, ll_parallax_header_view_tab_root.getHeight());
                } else {
                    ((ListView) view).setSelectionFromTop(0, (int) (mHeader.getHeight() + ViewHelper.getTranslationY(mHeader)));
                }
            }
        }
    }

    public boolean isCanRefrensh() {
        // Refresh is allowed only when the pager is idle, the header is not fully collapsed and
        // the list is at its very top. mListView is set by onScroll, so this expects at least one
        // scroll callback first.
        return !isViewPagerScrolled && ViewHelper.getTranslationY(mHeader) != mMinHeaderTranslation && getScrollY(mListView) == 0 && mListView.getFirstVisiblePosition() == 0;
    }

    private void adJustScroll(int pagePosition) {
        ScrollTabHolder scrollTabHolder = null;
        try {
            // Any failure looking up the registered holder is caught, leaving it null so the
            // fallback below is used.
            scrollTabHolder = mParallaxHeaderPagerAdapter.getScrollTabHolders().valueAt(pagePosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Visible header height, header height plus its negative translation: a 500 px header
        // moved -200 gives 300, which the page uses to position its list.
        int scrollHeight = (int) (mHeader.getHeight() + ViewHelper.getTranslationY(mHeader));
        if (scrollTabHolder == null && mParallaxHeaderPagerAdapter.getCount() > 0) {
            scrollTabHolder = (ScrollTabHolder) mParallaxHeaderPagerAdapter.getFragment(mViewPager.getCurrentItem());
        }
        if (scrollTabHolder != null) {
            scrollTabHolder.setParallaxHeaderHeight(ll_parallax_header.getHeight());
            scrollTabHolder.adjustScroll(scrollHeight);
        }
    }

    public int getScrollY(AbsListView view) {
        View c = view.getChildAt(0);
        if (c == null) {
            return 0;
        }
        int firstVisiblePosition = view.getFirstVisiblePosition();
        int top = c.getTop();
        // Estimates the list's scroll distance as the offset inside the first child, plus the
        // header height once past row 0, plus the first child's height times its position.
        // Position 2, top -30, row height 100 and header 400 give 630. It is exact only when rows
        // share that height.
        return -top + (firstVisiblePosition >= 1 ? mHeaderHeight : 0) + (c.getHeight() * firstVisiblePosition);
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    abstract public static class ParallaxHeaderPagerAdapter extends FragmentStatePagerAdapter {

        private ScrollTabHolder mListener;
        private SparseArrayCompat<ScrollTabHolder> mScrollTabHolders;

        public ParallaxHeaderPagerAdapter(FragmentManager fm) {
            super(fm);
            mScrollTabHolders = new SparseArrayCompat<ScrollTabHolder>();
        }

        public void setTabHolderScrollingContent(ScrollTabHolder listener) {
            mListener = listener;
        }

        @Override
        public final Fragment getItem(int position) {
            // Final so every page is tagged with its ARG_POSITION and registered as a holder.
            // Existing arguments are kept and extended rather than replaced.
            Fragment fragment = getFragment(position);
            Bundle args = fragment.getArguments();
            /*update bundle*/args = args == null ? new Bundle() : args;
            args.putInt(ARG_POSITION, position);
            fragment.setArguments(args);

            // The holder is stored under its page position and given the scroll listener set via
            // setTabHolderScrollingContent, which must happen before the pager asks for items.
            mScrollTabHolders.put(position, ((ScrollTabHolder) fragment));
            ((ScrollTabHolder) fragment).setScrollTabHolder(mListener);

            return fragment;
        }

        public SparseArrayCompat<ScrollTabHolder> getScrollTabHolders() {
            return mScrollTabHolders;
        }

        /**
         * Subclasses return the page fragment, which must implement ScrollTabHolder for getItem's
         * casts to succeed.
         */
        protected abstract Fragment getFragment(int position);
    }
}
