/*
 * Hosts a header and a sticky tab strip above a ViewPager of fragment pages, and moves the header
 * up as the current page's list scrolls. Each page reports list scrolling through onScroll and
 * onScrollStop, and the header's translationY follows the list's scroll distance, clamped at
 * translationLimit so the tab strip stops at the top edge. When a page is selected,
 * syncScrollToPage passes the header's visible height to that page's ScrollTabHolder so its list
 * can line up with the header. onLayout reads pagerAdapter, so setParallaxHeaderPagerAdapter has
 * to be called before the first layout. Page events reach this view first and are then forwarded
 * to an optional outside listener.
 */
package com.cyrotec.app.plugin.common.view.ParallaxedView;

import com.cyrotec.app.mass.interfaces.ScrollTabHolder;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.collection.SparseArrayCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.cyrotec.app.mass.AppPreferences;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.view.PagerSlidingTabStrip;
import com.cyrotec.app.plugin.common.view.SwipeRefreshLayoutWithHeaderView;
import com.cyrotec.app.stat.pageevent.YmtFragmentStatePagerAdapter;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class ParallaxHeaderView extends FrameLayout implements ScrollTabHolder,
        ViewPager.OnPageChangeListener {
    /**
     * Key under which getItem stores each fragment's page index in its arguments Bundle.
     */
    public static final String ARG_POSITION = "ARG_POSITION";
    private View headerView;
    private View headerContainer;
    private PagerSlidingTabStrip tabStrip;
    private FrameLayout extendsTabContainer;
    private ViewPager viewPager;

    /**
     * Height of the header image, refreshed on each layout; getScrollY adds it once the first list
     * row has scrolled out.
     */
    private int headerViewHeight;
    /**
     * Negative of the sticky tab container's top, so a top of 300 px gives -300; the header's
     * translationY is never set below this, which stops the tabs at the view's top edge.
     */
    private int translationLimit;
    /**
     * True while the pager is dragging or settling; it blocks pull-to-refresh in isCanRefrensh.
     */
    private boolean isPageScrolling;
    private View stickyTabView;

    @Nullable
    private ParallaxHeaderPagerAdapter pagerAdapter;
    /**
     * The list last reported through onScroll; it stays null until the first callback.
     */
    @Nullable
    private AbsListView listView;
    @Nullable
    private SwipeRefreshLayoutWithHeaderView refreshLayout;
    @Nullable
    private ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * Set by onPageSelected and cleared at the end of onLayout; while it is set, a scroll callback
     * at offset 0 resyncs the page instead of moving the header.
     */
    private boolean isPageJustSelected;

    public ParallaxHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        onCreate();
    }

    public ParallaxHeaderView(Context context) {
        super(context);
        onCreate();
    }

    /**
     * Adds extra content to the container inflated beside the tab strip; both constructors run
     * onCreate first, so the container exists.
     */
    public void addExtendsTab(View view) {
        extendsTabContainer.addView(view);
    }

    /**
     * Does nothing here; the pages are the ones that respond to adjustScroll, which
     * syncScrollToPage calls on them.
     */
    @Override
    public void adjustScroll(int scrollHeight) {

    }

    public PagerSlidingTabStrip getPagerSlidingTabStrip() {
        return tabStrip;
    }

    /**
     * 计算列表的滚动距离，首项滚出后加上头部高度
     */
    public int getScrollY(AbsListView listView) {
        View c = listView.getChildAt(0);
        // An empty list counts as scrolled to the top.
        if (c == null) {
            return 0;
        } else {
            int firstVisiblePosition = listView.getFirstVisiblePosition();
            int top = c.getTop();
            // Assumes rows of equal height: first visible position 2, row height 100 and top -30
            // give 30 + 200, plus headerViewHeight because the position is at least 1.
            return -top + firstVisiblePosition * c.getHeight()
                    + (firstVisiblePosition >= 1?headerViewHeight:0) ;
        }
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public boolean isCanRefrensh(){
        // Refresh is allowed only when the pager is idle, the header is not pinned at
        // translationLimit, and the list sits at its very top; listView must already have been set
        // by onScroll.
        return !isPageScrolling && headerView.getTranslationY() != translationLimit && getScrollY(listView) == 0
                && listView.getFirstVisiblePosition() == 0;
    }

    protected void onCreate() {
        // Inflates the layout into this FrameLayout and caches its children; every other method
        // relies on these fields.
        inflate(getContext(), R.layout.view_control_parallax_header, this);
        headerView = findViewById(R.id.moments_headerBackgroundImage);
        headerContainer = findViewById(R.id.parallax_header_container);
        stickyTabView = findViewById(R.id.pager_header_container);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        extendsTabContainer = (FrameLayout) findViewById(R.id.container_extends_tab);
        viewPager = (ViewPager) findViewById(R.id.pager);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Sizes are read here because they are only known after layout, and rereading them on each
        // pass keeps the pin point current if the header changes size.
        headerViewHeight = headerView.getHeight();
        translationLimit = -stickyTabView.getTop();

        ViewParent parent = getParent();
        if (parent instanceof SwipeRefreshLayoutWithHeaderView){
            refreshLayout = (SwipeRefreshLayoutWithHeaderView) parent;
        }

        // Looks up the current page's holder registered by getItem and falls back to asking the
        // adapter for the fragment when none is found.
        SparseArrayCompat<ScrollTabHolder> tabHolders = pagerAdapter.getScrollTabHolders();
        ScrollTabHolder tabHolder = null;
        if (tabHolders.size() > viewPager.getCurrentItem()) {
            tabHolder = tabHolders.get(viewPager.getCurrentItem());
        }
        if (tabHolder == null && pagerAdapter.getCount() > 0) {
            tabHolder = (ScrollTabHolder) pagerAdapter.getFragment(viewPager.getCurrentItem());
        }
        int prallaxHeaderHeight = headerContainer.getHeight();
        if (tabHolder != null) {
            tabHolder.setParallaxHeaderHeight(prallaxHeaderHeight);
        }
        AppPreferences.getInstance().setPrallaxHeaderHeight(prallaxHeaderHeight);
        isPageJustSelected = false;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Any state other than idle, whether dragging or settling, counts as scrolling.
        isPageScrolling = !(state == ViewPager.SCROLL_STATE_IDLE);
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

    }

    @Override
    public void onPageSelected(int position) {
        // Marks the page change so the next zero-offset scroll on the new page resyncs it rather
        // than moving the header.
        isPageJustSelected = true;
        // Passes the header's current visible height to the newly selected page so that page's
        // list can be aligned to it.
        syncScrollToPage(position);
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
    }

    @Override
    public void onScroll(AbsListView view, int position) {
        // Remembers the reporting list for isCanRefrensh, even when it belongs to a page that is
        // not current.
        listView = view;
        // Only the current page drives the header; scrolls from other pages are ignored here.
        if (position == viewPager.getCurrentItem()) {
            int scrollY = getScrollY(view);
            if (scrollY == 0) {
                if (isPageJustSelected) {
                    syncScrollToPage(position);
                    return;
                }
            }
            // With a limit of -300, scrollY 120 gives -120 and scrollY 500 gives -300, pinning the
            // tabs.
            int newTranslationY = Math.max(-scrollY, translationLimit);
            headerView.setTranslationY(newTranslationY);
            // After the first scroll the same clamped value is applied, so the header keeps
            // following the list up to the limit.
            if (!firstScroll) {
                headerView.setTranslationY(newTranslationY);
            }
            firstScroll = false;
        }
        if (refreshLayout != null){
            // Refresh eligibility is recomputed after every scroll callback, whichever page sent
            // it.
            refreshLayout.setIsCanRefensh(isCanRefrensh());
        }
    }

    @Override
    public void onScrollStop(AbsListView view, int position) {
        // Once the list stops, a partly scrolled header is snapped fully open or fully collapsed;
        // the casts below require pages to use ListView.
        if (position == viewPager.getCurrentItem()) {
            int scrollY = getScrollY(view);
            // Past the collapse point the header is already pinned, so nothing is snapped.
            if (Math.abs(scrollY) > Math.abs(translationLimit)) {
                return;
            }
            // With a limit of -300, scrollY 100 is under 150 and snaps open, while scrollY 200
            // snaps collapsed.
            int scrollDes = scrollY < Math.abs(translationLimit) / 2 ? 0: translationLimit;
            // When collapsed, row 1 is placed just below the sticky tab height; when open, row 0
            // is placed at the header's visible height.
            if (scrollDes != 0) {
                ((ListView) view).setSelectionFromTop(1, stickyTabView.getHeight());
            } else {
                ((ListView) view).setSelectionFromTop(0, (int) (headerView.getHeight() + headerView.getTranslationY()));
            }
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }

    @Override
    public void setParallaxHeaderHeight(int height) {

    }

    /**
     * Binds the adapter to the pager, keeps every other page alive so each list keeps its scroll
     * position, attaches the tab strip, registers this view for page changes, and styles the tabs.
     */
    public void setParallaxHeaderPagerAdapter(ParallaxHeaderPagerAdapter adapter) {
        pagerAdapter = adapter;
        // Set before setAdapter so fragments created in getItem receive this view as their
        // ScrollTabHolder.
        pagerAdapter.setTabHolderScrollingContent(this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(adapter.getCount() - 1);
        tabStrip.setViewPager(viewPager);
        tabStrip.setOnPageChangeListener(this);
        tabStrip.setTextColor(getResources().getColor(R.color.color577));
        tabStrip.setTabSelectTextColor(getResources().getColor(R.color.color324));
        tabStrip.setTextSize(getResources().getDimensionPixelSize(R.dimen.px_36));
        tabStrip.setTabPaddingLeftRight(getResources().getDimensionPixelOffset(R.dimen.px_20));
        tabStrip.setTypeface(null, Typeface.NORMAL);
        tabStrip.setDividerColor(getResources().getColor(R.color.color999));
        tabStrip.setDividerStyle(-11);
        tabStrip.setIndicatorHeight(getResources().getDimensionPixelSize(R.dimen.px_3));
    }

    /**
     * The content goes into the container whose height is passed to pages as the parallax header
     * height.
     */
    public void setParallaxHeaderView(View header) {
        ((ViewGroup) headerContainer).addView(header);
    }

    @Override
    public void setScrollTabHolder(ScrollTabHolder scrollTabHolder) {
    }

    private void syncScrollToPage(int position) {
        ScrollTabHolder holder = null;
        try {
            // Any exception from the lookup is logged and treated as no holder.
            holder = pagerAdapter.getScrollTabHolders().get(position);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/plugin/common/view/ParallaxedView/ParallaxHeaderView");
            e.printStackTrace();
        }
        // Visible header height: a height of 400 translated by -150 gives 250, which the page uses
        // to position its list.
        int scrollY = (int) (headerView.getHeight() + headerView.getTranslationY());
        if(holder == null && pagerAdapter.getCount() > 0){
            // The fallback asks for the pager's current item, not the position argument.
            holder = (ScrollTabHolder)pagerAdapter.getFragment(viewPager.getCurrentItem());
        }
        if(holder != null) {
            holder.setParallaxHeaderHeight(headerContainer.getHeight());
            holder.adjustScroll(scrollY);
        }
    }
    /**
     * Cleared after the first onScroll from the current page.
     */
    boolean firstScroll = true;

    /**
     * Base adapter for pages: subclasses supply fragments through getFragment, and getItem tags
     * each one with its position and registers it as a ScrollTabHolder, so every fragment must
     * implement ScrollTabHolder or the cast fails.
     */
    public abstract static class ParallaxHeaderPagerAdapter extends YmtFragmentStatePagerAdapter {
        private SparseArrayCompat<ScrollTabHolder> scrollTabHolders;
        @Nullable
        private ScrollTabHolder scrollingContent;

        public ParallaxHeaderPagerAdapter(FragmentManager fm) {
            super(fm);
            scrollTabHolders = new SparseArrayCompat<ScrollTabHolder>();
        }

        @Override
        public final Fragment getItem(int position) {
            Fragment fragment = getFragment(position);
            ScrollTabHolder scrollTabHolder = (ScrollTabHolder) fragment;
            // Reuses any existing arguments so values the subclass set survive alongside
            // ARG_POSITION.
            Bundle args = fragment.getArguments();
            if (args == null) {
                args = new Bundle();
            }
            args.putInt(ARG_POSITION, position);
            fragment.setArguments(args);
            // Registering here lets onLayout and syncScrollToPage find the page; a page created
            // again replaces the earlier entry at its index.
            scrollTabHolders.put(position, scrollTabHolder);
            // scrollingContent is null if setTabHolderScrollingContent has not been called yet.
            scrollTabHolder.setScrollTabHolder(scrollingContent);
            return fragment;
        }

        public SparseArrayCompat<ScrollTabHolder> getScrollTabHolders() {
            return scrollTabHolders;
        }

        protected abstract Fragment getFragment(int position);

        public void setTabHolderScrollingContent(ScrollTabHolder listener) {
            scrollingContent = listener;
        }
    }

}
