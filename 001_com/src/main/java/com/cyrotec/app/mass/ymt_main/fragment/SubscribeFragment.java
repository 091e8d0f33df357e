/*
 * Shows one home-page tag's recommended supply list in a RecyclerView, with pull-to-refresh and
 * paging. Requests go through the SubscribeUtil singleton, which answers through supplyDataGeted
 * or requestFailed. A fresh result replaces dataList and the adapter's data, while a paged result
 * is appended to the same list. Scrolling feeds an accumulated scrollOffset to the parent
 * NewMainPageFragmentV3 and asks for the next page near the bottom. Bus subscriptions open in
 * onStart and are released in onStop, onDetach or onDestroy, and after a fresh load a short tip
 * text slides in and then out.
 */
package com.cyrotec.app.mass.ymt_main.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.mmkv.MMKV;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.adapter.SubscribeAdapter;
import com.cyrotec.app.mass.ymt_main.listener.DisplayAnimatorListenerAdapter;
import com.cyrotec.app.mass.ymt_main.presenter.MainPageStaticSingleton;
import com.cyrotec.app.plugin.common.adapter.rvLayoutManager.YMTLinearLayoutManager;
import com.cyrotec.app.plugin.common.api.MainPageApi;
import com.cyrotec.app.plugin.common.entity.MainPageTag;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.fragment.HeaderViewPagerFragment;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.SubscribeUtil;
import com.cyrotec.app.plugin.common.view.PullToRefreshLayoutWithHeaderView;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.NetUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SubscribeFragment extends HeaderViewPagerFragment implements SubscribeUtil.CallBack, PullToRefreshLayoutWithHeaderView.OnPullListener {
    private RecyclerView recyclerView;
    private PullToRefreshLayoutWithHeaderView refreshLayout;
    private SubscribeAdapter adapter;
    private MainPageTag mainPageTag;
    private TextView tipsView;
    private ImageView loadingImage;
    /**
     * Tip text from the last fresh response; displayTips shows it once and then clears it to null.
     */
    @Nullable
    private String refreshText;

    private MMKV mmkv;
    public static final String mainTabDotTimeKey = "main_tab_dot_time";
    /**
     * Running total of the vertical scroll deltas seen by the listener; scrollTop and updateStatic
     * reset it to 0 when they scroll the list back to position 0.
     */
    int scrollOffset = 0;
    /**
     * Set when a next-page request is sent and cleared by supplyDataGeted, requestFailed or
     * getDataError, so the listener keeps at most one page request in flight.
     */
    boolean loadingMore = false;
    /**
     * Set when a response comes back empty, which also appends the footer entry; each fresh load
     * clears it.
     */
    boolean noMoreData = false;
    /**
     * The list the adapter shows: fresh loads replace it with a new copy, and paged loads append
     * to it in place.
     */
    private List<SupplyItemInSupplyListEntity> dataList = new ArrayList<>();
    boolean isScrollingDown = false;
    public AnimatorSet showAnimator, hideAnimator;
    /**
     * Generation counter bumped by each displayTips call; delayed hide steps act only while it
     * still equals the value they were created with, so an older animation never hides a newer
     * tip.
     */
    public int refreshCount = 0;
    private View rootView;

    @Nullable
    private UnBinder rxBinder;

    /**
     * The tag is set through a field, not through arguments, so onSaveInstanceState stores it
     * under "tag" and onCreateView reads it back after recreation.
     */
    public static SubscribeFragment newInstance(MainPageTag mainPageTag) {
        SubscribeFragment subscribeFragment = new SubscribeFragment();
        subscribeFragment.setMainPageTag(mainPageTag);
        return subscribeFragment;
    }

    /**
     * Copies in the shared SubscribeUtil result only when the adapter is not empty and the shared
     * result holds more items. For example, with 20 items in the adapter and 40 in the shared
     * result, the list is replaced by a copy of all 40; an empty adapter is left to the normal
     * load path.
     */
    private void syncResultData() {
        if (adapter != null && SubscribeUtil.getInstance().getResult() != null && adapter.getDataSize() > 0 && adapter.getDataSize() < SubscribeUtil.getInstance().getResult().size()) {
            ArrayList<SupplyItemInSupplyListEntity> copyList = new ArrayList<>();
            List<SupplyItemInSupplyListEntity> newDataList = SubscribeUtil.getInstance().getResult();
            if (newDataList != null && dataList != null) {
                copyList.addAll(newDataList);
            }
            dataList = copyList;
            adapter.updateData(copyList);
        }
    }

    /**
     * Stops the pull-to-refresh spinner and clears loadingMore; onRefreshing uses it both when
     * there is no network and as a delayed timeout.
     */
    private void getDataError() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        loadingMore = false;
    }

    /**
     * True when no time is stored (the default -1) or more than tag_interval seconds have passed.
     * For example, a time stored 600 s ago with tag_interval 300 gives true; integer division
     * truncates, so 300.9 s counts as 300.
     */
    private boolean getMMKVTime(Long storeTime) {
        return storeTime == -1 || (System.currentTimeMillis() - storeTime) / 1000L > mainPageTag.tag_interval;
    }

    /**
     * Searches only the first page (up to getmPageSize entries) for the diamond placeholder entry
     * and returns its position, or -1 when it is absent.
     */
    private int getResultIndex() {
        for (int i = 0; i < Math.min(dataList.size(), SubscribeUtil.getInstance().getmPageSize()); i++) {
            if (dataList.get(i) != null && "diamond_area_view".equals(dataList.get(i).style)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Runs only on first inflation; the loading image stays visible until a response or a failure
     * hides it.
     */
    private void initView() {
        recyclerView = rootView.findViewById(R.id.rcv);
        refreshLayout = rootView.findViewById(R.id.layout_refresh);
        tipsView = rootView.findViewById(R.id.tv_tips);
        mmkv = MMKV.defaultMMKV();
        refreshLayout.setOnPullListener(this);
        refreshLayout.setEnabled(true);
        adapter = new SubscribeAdapter(getActivity(), new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new YMTLinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        adapter.setFooterViewEnabled(false);
//        扩大RecyclerView惯性滑动速度上限
        setMaxFlingVelocity();
        // Installs the scroll listener, so recyclerView and its layout manager must already be
        // set.
        loadMore();
        loadingImage = rootView.findViewById(R.id.iv_loading);
        if (loadingImage != null) {
            loadingImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 滑动到底部附近时加载更多
     **/
    private void loadMore() {
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // An onScrolled call with dy of 0 clears isScrollingDown, which blocks paging at
                // the next scroll-state change.
                scrollOffset += dy;
                if (dy > 0) {
                    isScrollingDown = true;
                } else {
                    isScrollingDown = false;
                }
                if (getParentFragment() instanceof NewMainPageFragmentV3) {
                    ((NewMainPageFragmentV3) getParentFragment()).onScrolled(scrollOffset);
                }
                SubscribeUtil.getInstance().dealUserScroll(scrollOffset, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                RecyclerView.Adapter adapter = recyclerView.getAdapter();
                if (adapter != null && adapter.getItemCount() > 0) {
                    if (SubscribeFragment.this.isScrollingDown) {
                        int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
                        // Preloads when the last fully visible row is within half a page of the
                        // end. With a page size of 20, 40 items and last visible row 30, 30 + 10
                        // >= 40, so the next page is requested; nothing is sent once noMoreData is
                        // set or while a request is in flight.
                        if (adapter.getItemCount() > 1 && lastVisibleItemPosition + SubscribeUtil.getInstance().getmPageSize() / 2 >= adapter.getItemCount() && !noMoreData && !loadingMore) {
                            loadingMore = true;
                            SubscribeUtil.getInstance().getMainSubscribeResult(false, 0, SubscribeFragment.this);
                        }
                    }
                }
//                通知父fragment滑动事件
                if (getFragmentManager() != null) {
                    // Tells the first NewMainPageFragmentV3 held by this fragment's own
                    // FragmentManager about the new scroll state.
                    List<Fragment> fragments = getFragmentManager().getFragments();
                    if (!ListUtil.isEmpty(fragments)) {
                        for (Fragment fragment : fragments) {
                            if (fragment instanceof NewMainPageFragmentV3) {
                                ((NewMainPageFragmentV3) fragment).onScrollStateChanged(newState);
                                break;
                            }
                        }
                    }
                }
            }
        });
    }

    private void resreshCountAdd() {
        // Counts up to 1024 and then wraps to 0; the counter is only ever compared for equality.
        if (refreshCount < 1024) {
            refreshCount++;
        } else {
            refreshCount = 0;
        }
    }

    private void setMainPageTag(MainPageTag mainPageTag) {
        this.mainPageTag = mainPageTag;
    }

    private void setMaxFlingVelocity() {
        try {
            // Uses reflection on RecyclerView's private mMaxFlingVelocity field to raise the fling
            // speed cap to 4000; if the field can't be found or set, the error is logged and the
            // default cap stays.
            Field field = recyclerView.getClass().getDeclaredField("mMaxFlingVelocity");
            field.setAccessible(true);
            field.set(recyclerView, 4000);
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/fragment/SubscribeFragment");
            e.printStackTrace();
        }
    }

    private void setUserHintInfo() {
        if (mmkv == null) {
            mmkv = MMKV.defaultMMKV();
        }
        // Observable.just reads the stored time right away on the calling thread; only the
        // interval check runs on the io scheduler, and the result is handled on the main thread.
        Observable.just(mmkv.getLong(mainTabDotTimeKey, -1L))
                .subscribeOn(Schedulers.io())
                .map(storeTime -> getMMKVTime(storeTime))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(needGetData -> {
                    // Reloads from the top when the fragment is visible and either has no data
                    // yet, or its tag carries an active red point whose interval has elapsed.
                    if (getUserVisibleHint() && ((dataList.isEmpty() || (mainPageTag.is_red_point > 0 && mainPageTag.exist_red_point > 0 && needGetData)))) {
                        if (recyclerView != null) {
                            recyclerView.scrollToPosition(0);
                        }
                        SubscribeUtil.getInstance().getMainSubscribeResult(true, 0, SubscribeFragment.this);
                    }
                    // The parent gets the current scrollOffset whenever this fragment is visible,
                    // whether or not a reload was started.
                    if (getUserVisibleHint() && getParentFragment() instanceof NewMainPageFragmentV3) {
                        ((NewMainPageFragmentV3) getParentFragment()).refreshTab(scrollOffset);
                    }
                });
    }

    public void onResultUpdated(Integer index) {
        syncResultData();
        // syncResultData runs first so that the index refers to the updated list; a negative index
        // means no scroll.
        if (index >= 0) {
            scrollToPosition(index);
        }
    }

    public void scrollToPosition(int index) {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(index);
        }
    }

    public void displayTips() {
        // A missing view, empty text or detached fragment ends the call before refreshCount is
        // bumped; clearing refreshText below means each tip shows at most once.
        if (tipsView == null || refreshText == null || TextUtils.isEmpty(refreshText) || !isAdded()) {
            return;
        }
        resreshCountAdd();
        // Cancelling running animations lets the new tip start again from its starting position.
        if (showAnimator != null && showAnimator.isRunning()) {
            showAnimator.cancel();
        }
        if (hideAnimator != null && hideAnimator.isRunning()) {
            hideAnimator.cancel();
        }

        tipsView.setVisibility(View.VISIBLE);
        tipsView.setText(refreshText);
        refreshText = null;

        // Show phase: slides down by px_18 and fades from 0.3 to 1 over 500 ms. After it ends, a
        // 500 ms timer starts the 300 ms hide phase, which reverses both.
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(tipsView, "translationY", 0f, getResources().getDimensionPixelSize(R.dimen.px_18));
        ObjectAnimator objectAnimatorA = ObjectAnimator.ofFloat(tipsView, "alpha", 0.3f, 1f);

        showAnimator = new AnimatorSet();
        showAnimator.setInterpolator(new DecelerateInterpolator());
        showAnimator.play(objectAnimatorY).with(objectAnimatorA);
        showAnimator.setDuration(500);
        // The listener is built with the refreshCount of this call, and the callback compares the
        // count it is handed with the current one.
        DisplayAnimatorListenerAdapter displayAnimatorListenerAdapter = new DisplayAnimatorListenerAdapter(refreshCount, (animation, lastRefreshCount) -> {
            Observable.timer(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> {
                        // A later displayTips call has changed refreshCount, so this stale hide is
                        // skipped; it is also skipped once the fragment is detached, because
                        // getResources below needs an attached fragment.
                        if (lastRefreshCount != refreshCount || !isAdded()) {
                            return;
                        }
                        ObjectAnimator objectAnimatorA1 = ObjectAnimator.ofFloat(tipsView, "alpha", 1f, 0f);
                        ObjectAnimator objectAnimatorY1 = ObjectAnimator.ofFloat(tipsView, "translationY", getResources().getDimensionPixelSize(R.dimen.px_18), 0f);
                        hideAnimator = new AnimatorSet();
                        hideAnimator.play(objectAnimatorA1).with(objectAnimatorY1);
                        hideAnimator.setDuration(300);
                        hideAnimator.setInterpolator(new AccelerateInterpolator());
                        DisplayAnimatorListenerAdapter displayAnimatorListenerAdapter1 = new DisplayAnimatorListenerAdapter(refreshCount, (animation1, lastRefreshCount1) -> {
                            // Only the latest tip generation may set the view to GONE.
                            if (lastRefreshCount1 == refreshCount) {
                                tipsView.setVisibility(View.GONE);
                            }
                        });
                        hideAnimator.addListener(displayAnimatorListenerAdapter1);
                        hideAnimator.start();
                    });
        });
        showAnimator.addListener(displayAnimatorListenerAdapter);
        showAnimator.start();
    }

    @Override
    public View getScrollableView() {
        return recyclerView;
    }

    @Override
    public void onCanRefreshing(View target) {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Restores the tag that onSaveInstanceState stored.
        if (savedInstanceState != null) {
            mainPageTag = (MainPageTag) savedInstanceState.getSerializable("tag");
        }
        // The root view is inflated once and reused when the view is created again. It is removed
        // from any earlier parent because Android rejects adding a view that already has one.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_subscribe, container, false);
            initView();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulling the field after unbinding makes the second of onDestroy and onDetach do nothing.
        if (rxBinder != null) {
            rxBinder.unbind();
            rxBinder = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (rxBinder != null) {
            rxBinder.unbind();
            rxBinder = null;
        }
    }

    @Override
    public void onPulling(View target) {
    }

    @Override
    public void onRefreshed(boolean success) {
        displayTips();
    }

    @Override
    public void onRefreshing(View target) {
        // With no network (type 0) the spinner stops at once; when a view exists, getDataError
        // also runs again after 1 s, so the spinner stops even if the response is slow. The
        // request is sent in both cases.
        if (NetUtil.getNetworkType(BaseYMTApp.getAppContext()) == 0) {
            getDataError();
        }
        if (getView() != null) {
            getView().postDelayed(this::getDataError, 1000);
        }
        SubscribeUtil.getInstance().getMainSubscribeResult(true, 1, this);
        // Lets subscribers of "update_dynamic_data" refresh together with this list.
        RxEvents.getInstance().post("update_dynamic_data", "");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Catches up with a larger shared result on each resume.
        syncResultData();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("tag", mainPageTag);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Subscriptions live from here until onStop unbinds them.
        rxBinder = RxEvents.getInstance().binding(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (rxBinder != null) {
            rxBinder.unbind();
        }
    }

    @Override
    public void requestFailed() {
        // Resets the same state as a success so that paging and pull-to-refresh can be tried
        // again.
        loadingMore = false;
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        if (loadingImage != null) {
            loadingImage.setVisibility(View.GONE);
        }
        Log.v("dev", "子页请求推荐数据错误");
    }

    /**
     * Receives Integer "settop_fragment" events, which the event binder delivers on the main
     * thread.
     */
    @Receive(tag = "settop_fragment", thread = 1)
    public void scrollToTopV2(Integer index) {
        scrollTop(index);
    }

    /**
     * Moves the list and scrollOffset back to the top; a fresh request carrying tabPosition is
     * sent only while the fragment is visible to the user.
     */
    public void scrollTop(Integer tabPosition) {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
            scrollOffset = 0;
            if (getUserVisibleHint()) {
                SubscribeUtil.getInstance().getMainSubscribeResult(true, tabPosition, this);
            }
        }
    }

    @Override
    public void setCurrentFragment() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs on every visibility change, so becoming visible can start a reload.
        setUserHintInfo();
    }

    @Override
    public void supplyDataGeted(final boolean isLoadData, final MainPageApi.MainSupplyRecommendResponse response) {
        // Any response ends the in-flight state and hides the refresh and loading indicators
        // before the data is used.
        loadingMore = false;
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        if (loadingImage != null) {
            loadingImage.setVisibility(View.GONE);
        }
        // True replaces the whole list; false appends a page.
        if (isLoadData) {
            noMoreData = false;
            boolean isExistNearby = false;
            // The diamond placeholder is put at the front of response.result itself, and only when
            // no RecyclerViewFragment shares this FragmentManager and icon data is present.
            List<Fragment> list = this.getFragmentManager().getFragments();
            for (Fragment f : list) {
                if (f instanceof RecyclerViewFragment) {
                    isExistNearby = true;
                    break;
                }
            }
            if (!isExistNearby && isLoadData && response.result != null && MainPageStaticSingleton.getInstance().getHomePageIconMerge() != null) {
                SupplyItemInSupplyListEntity itemInSupplyListEntity = new SupplyItemInSupplyListEntity();
                itemInSupplyListEntity.style = "diamond_area_view";
                response.result.add(0, itemInSupplyListEntity);
            }
            // The adapter gets a new copy, so later appends in place leave response.result
            // untouched.
            ArrayList<SupplyItemInSupplyListEntity> newDataList = new ArrayList<>();
            if (response.result != null) {
                newDataList.addAll(response.result);
            }
            if (adapter != null) {
                dataList = newDataList;
                adapter.updateData(newDataList);
            }
            refreshText = response.refresh_text;
            // Posts 0 on the main-tab event after each fresh load.
            RxEvents.getInstance().post("com.cyrotec.app.mass.ymt_main_tab", 0);
            if (refreshLayout != null && !refreshLayout.isOnRefreshing()) {
//                手动刷新由onRefreshed处理
                displayTips();
            }
            // Finds the first tag with both red-point flags set and stores its position; it is
            // posted on the top-tab event only when this fragment's own tag has no active red
            // point.
            if (response.tags != null && response.tags.size() > 0) {
                int index = -1;
                for (int i = 0; i < response.tags.size(); i++) {
                    if (response.tags.get(i).exist_red_point > 0 && response.tags.get(i).is_red_point > 0) {
                        index = i;
                        break;
                    }
                }
                if (index >= 0) {
                    response.tags.get(index).position = index;
                    if (mainPageTag != null && mainPageTag.name != null && (mainPageTag.exist_red_point <= 0 || mainPageTag.is_red_point <= 0)) {
                        MainPageTag unReadtag = response.tags.get(index);
                        RxEvents.getInstance().post("com.cyrotec.app.mass.ymt_main_top_tab", unReadtag);
                    }
                }
            }
        } else {
            // A null list is replaced with an empty one first so that the append has a target.
            if (dataList == null) {
                dataList = new ArrayList<>();
                adapter.updateData(dataList);
            }
            // lastSize and addSize go to the adapter's ranged update; on any exception it falls
            // back to a full update of the list.
            int lastSize = dataList == null ? 0 : dataList.size();
            int addSize = response.result == null ? 0 : response.result.size();
            if (dataList != null && response.result != null && !ListUtil.isEmpty(response.result)) {
                dataList.addAll(response.result);
                try {
                    adapter.updateData(dataList, lastSize, addSize);
                } catch (Exception e) {
                    LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/fragment/SubscribeFragment");
                    adapter.updateData(dataList);
                }
            }
            // A positive redpoint_num from a paged load is passed on to the main-tab event.
            if (response.redpoint_num > 0) {
                RxEvents.getInstance().post("com.cyrotec.app.mass.ymt_main_tab", response.redpoint_num);
            }
        }
        // An empty result, fresh or paged, stops further paging and adds a "footer" entry as the
        // last row.
        if (ListUtil.isEmpty(response.result)) {
            noMoreData = true;
            if (dataList == null) {
                dataList = new ArrayList<>();
                adapter.updateData(dataList);
            }
            SupplyItemInSupplyListEntity footer = new SupplyItemInSupplyListEntity();
            footer.style = "footer";
            dataList.add(footer);
            adapter.updateData(dataList);
        }

        Log.v("dev", "子页请求推荐数据正常");
    }

    @Receive(tag = "STATIC_UPDATE", thread = 1)
    public void updateStatic(String tag) {
        // Acts only for the "mainrec" tag. It removes the diamond entry when icon data is gone, or
        // inserts it at the top when icon data exists and the entry is missing, then resets the
        // scroll state and informs the parent.
        if (dataList != null && "mainrec".equals(mainPageTag.type)) {
            int diamondIndex = getResultIndex();
            if (MainPageStaticSingleton.getInstance().getHomePageIconMerge() == null) {
                if (diamondIndex > -1) {
                    dataList.remove(diamondIndex);
                    adapter.notifyItemRemoved(diamondIndex);
                }
            } else if (diamondIndex < 0) {
                SupplyItemInSupplyListEntity dataListEntity=new SupplyItemInSupplyListEntity();
                dataListEntity.style = "diamond_area_view";
                dataList.add(0,dataListEntity);
                adapter.notifyItemInserted(0);
                recyclerView.scrollToPosition(0);
                scrollOffset = 0;
                if (getParentFragment() instanceof NewMainPageFragmentV3) {
                    ((NewMainPageFragmentV3) getParentFragment()).onScrolled(scrollOffset);
                }
            }
        }
    }
}
