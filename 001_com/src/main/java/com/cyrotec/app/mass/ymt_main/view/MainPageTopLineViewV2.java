/*
 * Hosts MainRecommendFragment instances inside the container RelativeLayout and switches between
 * them with the FragmentManager given to setupView. On the first attach, while parentHeight is 0,
 * it shows fragment 0, creating and adding it if needed. A new fragment enters fragmentMap only
 * when its view is created, while fragmentList records every fragment as soon as it is created. A
 * bus subscription for topline refresh events is kept while the view is attached and visible. On
 * detach, reflection strips at most one fragment whose state is below 2 from the manager. The
 * view's height is always forced to the parent's height.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.fragment.MainRecommendFragment;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.ReflectUtil;
import com.torbedor.we.x2c.X2C;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 首页头条
 */

public class MainPageTopLineViewV2 extends LinearLayout {
    //刷新头条模块的数据
    public static final String EVENT_TOPLINE_REFRESH = "event_topline_refresh";
    public static final String RECOMMEND_SECTION_TAG = "main_page_recommend_section";
    public static final String EVENT_SHOW_TOP = "event_show_top";
    /**
     * Fragments keyed by index. An entry is added only from onFragmentCreateView, so a fragment
     * that was added but never built its view is in fragmentList but not here.
     */
    private Map<Integer, MainRecommendFragment> fragmentMap = new HashMap<>();
    /**
     * Every fragment built by showFragment, in creation order; detachFragment walks and prunes
     * this list.
     */
    private List<MainRecommendFragment> fragmentList = new ArrayList<>();

    private Context context;
    RelativeLayout container;

    int px24Offset = 0;

    /**
     * Customer id recorded by the last refresh. It is written only inside refresh's loop, so it
     * stays unchanged while fragmentMap is empty.
     */
    private long lastUserId = 0;


    /**
     * Gate for showing the first fragment: 0 lets onAttachedToWindow read the parent height and
     * show fragment 0. onFragmentCreateView sets it to 100, and showFragment resets it to 0 while
     * fragmentMap is still empty.
     */
    int parentHeight = 0;

    public MainPageTopLineViewV2(Context context) {
        super(context);
        initView(context);
    }

    public MainPageTopLineViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    @Nullable
    private MainRecommendFragment currentFragment;
    @Nullable
    private FragmentManager fragmentManager;

    /**
     * Hides the current fragment through a transaction when a manager is set, and clears its
     * visible hint even without one. currentFragment itself is left for the caller to replace.
     */
    private void hideCurrentFragment() {

        if (currentFragment != null) {
            if (fragmentManager != null) {
                fragmentManager.beginTransaction().hide(currentFragment).commitAllowingStateLoss();
            }
            currentFragment.setUserVisibleHint(false);
        }
    }

    private void initView(Context context) {
        // Binds at construction; the attach and visibility callbacks rebind only after binder was
        // released and nulled.
        binder = RxEvents.getInstance().binding(this);
        px24Offset = getResources().getDimensionPixelSize(R.dimen.px_24);
        this.context = context;
        X2C.e(LayoutInflater.from(context), R.layout.layout_main_page_topline_v2, this);
        container = (RelativeLayout) findViewById(R.id.container);

    }

    /**
     * Reuses the registered fragment for index when there is no manager or the manager still finds
     * its tag. Otherwise it creates a new fragment and adds it under tag "main_" + index. Example:
     * showFragment(0) with fragment 0 found by tag "main_0" shows it, sets its hint unless
     * suppressVisibleHint, runs a pending refresh, and returns.
     */
    private void showFragment(int index) {

        hideCurrentFragment();
        MainRecommendFragment fragment = fragmentMap.get(index);
        if (fragment != null) {
            // A registered fragment that the manager no longer knows falls through and is replaced
            // by a new one.
            if (fragmentManager == null || fragmentManager.findFragmentByTag(fragment.getTag()) != null) {
                if (fragmentManager != null)
                    fragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss();
                if (!suppressVisibleHint)
                    fragment.setUserVisibleHint(true);

                if (fragment.isPendingRefresh()) {
                    fragment.refreshData();
                }

                currentFragment = fragment;
                return;
            }
        }
        try {
            if (fragment != null) {
                // Drops the stale entry; the replacement is stored under the same index only once
                // its view is created.
                fragmentMap.remove(index);
            }

            // Every index gets newInstance(0); the index only affects the map key and the tag.
            fragment = MainRecommendFragment.newInstance(0);

            final MainRecommendFragment createdFragment = fragment;
            // Registration is deferred to view creation, and setting parentHeight to 100 stops
            // later attaches from re-running the first-show block.
            fragment.setLifestyleListener(new MainRecommendFragment.FragmentLifestyleListener() {

                @Override
                public void onFragmentCreateView() {
                    createdFragment.setUserVisibleHint(true);
                    parentHeight = 100;
                    fragmentMap.put(index, createdFragment);

                }

                @Override
                public void onFragmentViewReady(View view) {
                    Log.v("FragmentManager", "onAttachedToWindow onCreateView view" + container);
                    Log.v("FragmentManager", "onCreateView view" + container.getChildAt(0) + "visible" + view.getVisibility());
                }
            });
            // If no fragment has registered yet, this returns parentHeight to 0, so the next
            // attach tries fragment 0 again.
            if (fragmentMap.isEmpty()) {
                parentHeight = 0;
            }
            fragmentList.add(fragment);
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/MainPageTopLineViewV2");
            e.printStackTrace();
        }

        // Without a manager the fragment is only remembered as current and is never placed in the
        // container.
        if (fragmentManager != null) {
            fragmentManager.beginTransaction().add(R.id.container, fragment, "main_" + index).commitAllowingStateLoss();
        }
        currentFragment = fragment;
    }

    private void showFirstFragment() {
        showFragment(0);
    }

    /**
     * Detaches through reflection instead of a transaction. It reads the fragment's mState and the
     * manager's mPendingActions, then removes the fragment from getFragments(), fragmentList and
     * fragmentMap. Without a manager every fragment is skipped and nothing is removed.
     */
    public void detachFragment() {

        // 只移除第一个尚未创建完成的 fragment，读取失败时继续下一个
        for (Iterator<MainRecommendFragment> iteratorfragment = fragmentList.iterator();
             iteratorfragment.hasNext(); ) {
            MainRecommendFragment fragment;
            try {
                fragment = iteratorfragment.next();
                int mState = (int) ReflectUtil.readField(fragment, "mState");
                if (mState >= 2) {
                    continue;
                }


                if (fragmentManager == null) continue;
                ArrayList mPendingActions = (ArrayList) ReflectUtil.readField(fragmentManager, "mPendingActions");
                // This empties every queued action of the manager, not only those for this
                // fragment.
                if (mPendingActions != null) mPendingActions.clear();
                if (fragmentManager.getFragments() != null) fragmentManager.getFragments().remove(fragment);
                iteratorfragment.remove();
                // Removing from values() drops the first map entry that holds this fragment.
                fragmentMap.values().remove(fragment);
            } catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/view/MainPageTopLineViewV2");

                e.printStackTrace();
                continue;
            }
            // Reached only after a removal, so one call detaches at most one fragment.
            break;
        }


    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    /**
     * Asks whether the current fragment can still pull down; with no fragment shown it returns
     * true.
     */
    public boolean isScrollFirst() {
        if (currentFragment != null) {
            return currentFragment.canPullDown();
        }
        return true;
    }

    @Nullable
    UnBinder binder;

    /**
     * Rebinds the bus if a detach or a visibility change unbound it. The first-fragment block runs
     * only while parentHeight is 0, and shows fragment 0 once there.
     */
    @Override
    protected void onAttachedToWindow() {
        if (binder == null) {
            binder = RxEvents.getInstance().binding(this);
        }
        super.onAttachedToWindow();
        // If the parent's height is still 0 here, parentHeight stays 0, so the next attach shows
        // fragment 0 again unless a fragment's view creation has set it to 100.
        if (parentHeight == 0 && getParent() != null) {
            parentHeight = ((ViewGroup) getParent()).getHeight();
            showFirstFragment();
        }
        // Each attach resets the layout manager of every registered fragment.
        for (MainRecommendFragment fragment : fragmentMap.values()) {
            fragment.resetLayoutManager();
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        LogUtil.logArrow("newmaincrash", "controiner onDetachedFromWindow");
        // Prunes at most one uncreated fragment. It then releases the subscription and nulls
        // binder, so the next attach or VISIBLE change binds afresh.
        detachFragment();
        if (binder != null && !binder.isUnbind()) {
            binder.unbind();
            binder = null;
        }
        super.onDetachedFromWindow();
    }

    // 为 true 时切回已有 fragment 不再设置可见
    boolean suppressVisibleHint;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the incoming height spec and measures at exactly the parent's current height; a
        // parent with height 0 gives this view height 0.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(((View) getParent()).getHeight(), MeasureSpec.EXACTLY));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Bus events are received only while visible: hiding unbinds, and showing again rebinds.
        if (visibility == VISIBLE) {
            if (binder == null) {
                binder = RxEvents.getInstance().binding(this);
            }
        } else {
            if (binder != null && !binder.isUnbind()) {
                binder.unbind();
                binder = null;
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    /**
     * Handler for EVENT_TOPLINE_REFRESH, which the generated binder delivers on the main thread.
     * It ignores the payload, refreshes every registered fragment and records the current customer
     * id.
     */
    @Receive(tag = {EVENT_TOPLINE_REFRESH}, thread = 1)
    public void refresh(String envent) {

        for (MainRecommendFragment fragment : fragmentMap.values()) {
            lastUserId = UserInfoManager.getInstance().getCustomerId();
            fragment.refreshData();
        }

    }

    /**
     * Marks every registered fragment as pending so showFragment refreshes it when it is next
     * reused. Only the current fragment is refreshed right away.
     */
    public void refreshCurrent() {

        for (MainRecommendFragment fragment : fragmentMap.values()) {
            fragment.setPendingRefresh(true);
        }
        if (currentFragment != null) {
            currentFragment.refreshData();
        }


    }

    /**
     * Refreshes only when the customer changed. Example: with lastUserId 0 and a logged-in id of
     * 42, refresh("") runs and stores 42, provided a fragment is registered.
     */
    public void refreshForLogin() {
        if (lastUserId != UserInfoManager.getInstance().getCustomerId()) {

            refresh("");
        }
    }

    public void scrollToPosition(int position) {
        if (currentFragment != null) {
            currentFragment.scrollToTop(position);
        }
    }

    /**
     * Without this manager, showFragment creates fragments but commits no transactions, so nothing
     * appears in the container.
     */
    public void setupView(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }
}
