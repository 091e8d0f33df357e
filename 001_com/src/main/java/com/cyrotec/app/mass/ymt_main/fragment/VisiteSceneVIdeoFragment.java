/*
 * Shows one tab's videos in a two-column staggered grid, fed by a presenter that calls back into
 * videoDataGeted or videoDataGetError. Requests come from the first resume, pull-to-refresh,
 * refreshPage and scrolling down near the end of the list. The isLoading flag keeps those sources
 * from overlapping. It is cleared by either result callback, or by run() 1250 ms after setLoading
 * posts it. After a refresh, the server's tip text drops in as an animated banner, and
 * resreshCount makes sure only the newest banner hides itself.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.adapter.VisiteSceneVideoAdapter;
import com.cyrotec.app.mass.ymt_main.api.MainPageApi;
import com.cyrotec.app.mass.ymt_main.listener.DisplayAnimatorListenerAdapter;
import com.cyrotec.app.mass.ymt_main.presenter.VisiteSceneVideoPresenter;
import com.cyrotec.app.mass.ymt_main.util.MainTypeUtil;
import com.cyrotec.app.plugin.common.YmtPluginApp;
import com.cyrotec.app.plugin.common.entity.MainPageTag;
import com.cyrotec.app.plugin.common.entity.TemplateVideoItemEntity;
import com.cyrotec.app.plugin.common.fragment.HeaderViewPagerFragment;
import com.cyrotec.app.plugin.common.manager.YMTStaggeredGridLayoutManager;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.view.PullToRefreshLayoutWithHeaderView;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.NetUtil;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 推荐
 */
@NBSInstrumented
public class VisiteSceneVIdeoFragment extends HeaderViewPagerFragment implements PullToRefreshLayoutWithHeaderView.OnPullListener, Runnable, VisiteSceneVideoPresenter.ISceneView {
    private View mainView;
    private RecyclerView mRecyclerView;
    private YMTStaggeredGridLayoutManager gridLayoutManager;
    private PullToRefreshLayoutWithHeaderView swipe_refresh_layout;
    private VisiteSceneVideoPresenter presenter;

    private VisiteSceneVideoAdapter videoAdapter;
    /**
     * List shared with the adapter: a refresh replaces it, and load-more appends to it in place.
     */
    private ArrayList<TemplateVideoItemEntity> result = new ArrayList<>();
    private TextView tv_recommend;
    /**
     * Id of the newest tip banner; the hide callbacks compare it with the id they captured.
     */
    public int resreshCount = 0;
    /**
     * Tip from the latest refresh response; displayTips shows it once and then clears it.
     */
    @Nullable
    private String refreshTips;

    /**
     * Set by setLoading; while true, new requests from initData, scrolling, pull or refreshPage
     * are skipped.
     */
    private boolean isLoading = false;
    /**
     * Set when a response has no items, which stops load-more until the next refresh resets it.
     */
    private boolean isLastRequest = false;

    /**
     * Updated by onScrolled, so load-more only starts while the user is moving toward the end.
     */
    private boolean isSlidingToLast = false;

    public AnimatorSet animatorSetStart;

    public AnimatorSet animatorSetEnd;

    @Nullable
    private UnBinder binding;

    /**
     * Supplies the tag for every request; the constructor or onCreateView must set it before any
     * load.
     */
    private MainPageTag mainPageTag;

    /**
     * For the framework, which recreates the page after a rotation or a process restore; the tag
     * then comes back from the arguments.
     */
    public VisiteSceneVIdeoFragment() {
    }

    /**
     * Private, so the app's instances come from newInstance; the tag is kept in this field and in the
     * arguments, and every request passes its tag.
     */
    private VisiteSceneVIdeoFragment(MainPageTag mainPageTag) {
        this.mainPageTag = mainPageTag;
        Bundle arguments = new Bundle();
        arguments.putSerializable("main_page_tag", mainPageTag);
        setArguments(arguments);
    }

    private void initData() {
        // Runs on every resume but loads only if nothing is loading and the list is still empty,
        // so returning to the page keeps the loaded items.
        if (isLoading || !result.isEmpty()) return;
        setLoading();
        if (presenter != null)
            presenter.loadVideos(true, false, mainPageTag.tag,false);
    }

    private void initView() {
        mRecyclerView = (RecyclerView) mainView.findViewById(R.id.recycleView);
        swipe_refresh_layout = (PullToRefreshLayoutWithHeaderView) mainView.findViewById(R.id.swipe_refresh_layout);
        tv_recommend = (TextView) mainView.findViewById(R.id.tv_recommend);
        swipe_refresh_layout.setOnPullListener(this);
        swipe_refresh_layout.setEnabled(true);
        // Two columns. GAP_HANDLING_NONE keeps items from being moved between columns to close
        // gaps.
        gridLayoutManager = new YMTStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        gridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        videoAdapter = new VisiteSceneVideoAdapter(getActivity(), new LinearLayoutManager(getActivity()));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setAdapter(videoAdapter);
        // Adds the spacing decoration only once, so the gaps don't grow if this setup runs on a
        // RecyclerView that already has one.
        if (mRecyclerView.getItemDecorationCount() == 0) {
            mRecyclerView.addItemDecoration(videoAdapter.getItemDecoration(getResources().getDimensionPixelSize(R.dimen.px_14)));
        }
        loadMore();
    }

    private void loadMore() {
        // setOnScrollListener replaces any earlier listener instead of adding another.
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                RecyclerView.Adapter adapter = recyclerView.getAdapter();
                // Only checks for more data when the scroll state changes after a downward move
                // and the list has items.
                if (adapter != null && adapter.getItemCount() > 0 && isSlidingToLast) {
                    StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView
                            .getLayoutManager();
                    if (layoutManager != null && layoutManager.getSpanCount() > 0) {
                        int positions[] = new int[layoutManager.getSpanCount()];
                        positions = layoutManager.findLastVisibleItemPositions(positions);
                        // Loads the next page once the value from maxOf over the per-column last
                        // visible positions passes itemCount - 5. For example, with 20 items it
                        // must exceed 15. Pages stop once isLastRequest is set.
                        if (positions != null && MainTypeUtil.maxOf(positions) > layoutManager.getItemCount() - 5 && !isLastRequest && !isLoading) {
                            if (videoAdapter != null)
                                videoAdapter.setFooterViewEnabled(true);
                            setLoading();
                            if (presenter != null)
                                presenter.loadVideos(false, true, mainPageTag.tag,false);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView mRecyclerView, int dx, int dy) {
                super.onScrolled(mRecyclerView, dx, dy);
                //当dy大于0时，为上滑，即手机屏幕面上的效果为下滑
                if (dy > 0) {
                    isSlidingToLast = true;
                    //当dy小于0时，为下滑， 即手机屏幕面上的效果为上滑
                } else {
                    isSlidingToLast = false;
                }
            }
        });
    }

    /**
     * 创建Fragment实例，传递参数
     *
     */
    public static VisiteSceneVIdeoFragment newInstance(MainPageTag mainPageTag) {
        return new VisiteSceneVIdeoFragment(mainPageTag);
    }

    @Override
    public View getScrollableView() {
        return mRecyclerView;
    }

    @Override
    public void onCanRefreshing(View scrollableView) {
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container);
        // The inflated view is cached and reused, so the tag is read back and the presenter and
        // views are set up only on the first call.
        if (mainView == null) {
            // Reads the tag back from the arguments, which holds when the framework recreated the
            // page through the empty constructor.
            mainPageTag = (MainPageTag) getArguments().getSerializable("main_page_tag");
            mainView = inflater.inflate(R.layout.fragment_video_template, container, false);
            if (presenter == null) {
                presenter = new VisiteSceneVideoPresenter(this);
            }
            initView();
        }
        // The cached view may still belong to the previous container, and a view with a parent
        // cannot be added to another one, so it is detached first.
        ViewGroup parent = (ViewGroup) mainView.getParent();
        if (parent != null) {
            parent.removeView(mainView);
        }
        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return mainView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (binding != null) {
            binding.unbind();
            binding = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the pending isLoading reset that setLoading posted to the shared handler.
        YmtPluginApp.getHanler().removeCallbacks(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (binding != null) {
            binding.unbind();
            binding = null;
        }
    }

    @Override
    public void onPulling(View scrollableView) {

    }

    /**
     * Only stops the refresh spinner; the list and the flags stay as they are.
     */
    private void getDataError() {
        if (swipe_refresh_layout != null) {
            swipe_refresh_layout.setRefreshing(false);
        }
    }

    @Override
    public void onRefreshed(boolean isSuccess) {
        // Shows a tip that arrived while the pull layout was still refreshing; displayTips returns
        // at once if there is none.
        displayTips();
    }

    private void resreshCountAdd() {
        // The counter runs 0..1024 and wraps, so 1024 becomes 0 on the next call. Only equality
        // with a captured id matters.
        if (resreshCount >= 1024) {
            resreshCount = 0;
        } else {
            resreshCount++;
        }
    }

    public void displayTips() {
        // Returns without effect when there is no tip or the fragment is not added. Because
        // refreshTips is nulled below, each response's tip appears at most once.
        if (tv_recommend == null || refreshTips == null || TextUtils.isEmpty(refreshTips) || !isAdded()) {
            return;
        }

        resreshCountAdd();

        // Cancels any running show or hide animation, so a new tip restarts from the top.
        if (animatorSetStart != null && animatorSetStart.isRunning()) {
            animatorSetStart.cancel();
        }
        if (animatorSetEnd != null && animatorSetEnd.isRunning()) {
            animatorSetEnd.cancel();
        }

        tv_recommend.setVisibility(View.VISIBLE);
        tv_recommend.setText(refreshTips);
        refreshTips = null;
        // The banner slides down by px_18 while fading from 0.3 to 1 over 500 ms.
        ObjectAnimator translationyAnim = ObjectAnimator.ofFloat(tv_recommend, "translationY", 0, getResources().getDimensionPixelSize(R.dimen.px_18));
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(tv_recommend, "alpha", 0.3f, 1f);
        animatorSetStart = new AnimatorSet();
        animatorSetStart.setInterpolator(new DecelerateInterpolator());
        animatorSetStart.play(translationyAnim).with(alphaAnim);
        animatorSetStart.setDuration(500);
        // Only the latest tip (matching the current resreshCount) hides the view
        DisplayAnimatorListenerAdapter displayAnimatorListenerAdapterStart = new DisplayAnimatorListenerAdapter(resreshCount, (animator1, curID) ->
                Observable.timer(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> {
                    // The hide animation starts 500 ms after the show listener fires, and only if
                    // no newer tip has raised resreshCount. For example, if tip 5 is still waiting
                    // when tip 6 begins, tip 5's timer sees 5 ≠ 6 and does nothing.
                    if (curID == resreshCount && isAdded()) {
                        // Reverse motion: fades from 1 to 0 and slides back to 0 over 300 ms,
                        // accelerating.
                        ObjectAnimator alphaAnim1 = ObjectAnimator.ofFloat(tv_recommend, "alpha", 1f, 0f);
                        ObjectAnimator translationyAnim1 = ObjectAnimator.ofFloat(tv_recommend, "translationY", getResources().getDimensionPixelSize(R.dimen.px_18), 0);
                        animatorSetEnd = new AnimatorSet();
                        animatorSetEnd.play(alphaAnim1).with(translationyAnim1);
                        animatorSetEnd.setDuration(300);
                        animatorSetEnd.setInterpolator(new AccelerateInterpolator());
                        DisplayAnimatorListenerAdapter displayAnimatorListenerAdapterEnd = new DisplayAnimatorListenerAdapter(resreshCount, (animator, curID1) -> {
                            // Hides the view only if no newer tip started during the 300 ms
                            // fade-out.
                            if (curID1 == resreshCount) {
                                tv_recommend.setVisibility(View.GONE);
                            }
                        });
                        animatorSetEnd.addListener(displayAnimatorListenerAdapterEnd);
                        animatorSetEnd.start();
                    }
                }));

        animatorSetStart.addListener(displayAnimatorListenerAdapterStart);
        animatorSetStart.start();
    }

    @Override
    public void videoDataGetError(boolean isRefresh) {
        // Clears the loading guard, spinner and footer but leaves isLastRequest alone, so
        // scrolling can try the same page again.
        isLoading = false;
        if (swipe_refresh_layout != null) {
            swipe_refresh_layout.setRefreshing(false);
        }
        if (videoAdapter != null) {
            videoAdapter.setFooterViewEnabled(false);
        }
        Log.v("zhangsan", "子页请求推荐数据错误");
    }

    @Override
    public void videoDataGeted(boolean isRefresh, boolean isAppend, MainPageApi.CategoryVideoSearchResponse response) {
        isLoading = false;
        if (swipe_refresh_layout != null) {
            swipe_refresh_layout.setRefreshing(false);
        }
        // A refresh resets paging and replaces the whole list; a missing response.result falls
        // back to an empty list.
        if (isRefresh) {
            isLastRequest = false;
            ArrayList<TemplateVideoItemEntity> result = new ArrayList<>();
            if (response.result != null && this.result != null) {
                result = response.result;
            }
            if (videoAdapter != null) {
                this.result = result;
                // A non-empty list updates the range 0..size; an empty one uses the full
                // updateData.
                if (result != null && !result.isEmpty()) {
                    videoAdapter.updateData(this.result, 0, this.result.size());
                } else {
                    videoAdapter.updateData(this.result);
                }
            }
            refreshTips = response.refreshText;
            // Shows the tip now if the pull layout is not refreshing; otherwise onRefreshed shows
            // it when the pull finishes.
            if (swipe_refresh_layout != null && !swipe_refresh_layout.isOnRefreshing()) {
                displayTips();
            }
        } else if (isAppend) {
            if (this.result == null) {
                this.result = new ArrayList<>();
                videoAdapter.updateData(this.result);
            }
            // Start offset and count for the ranged update. For example, 20 items plus 10 new ones
            // gives updateData(result, 20, 10).
            final int curItemCounts = this.result.size();
            final int itemCounts = response.result != null ? response.result.size() : 0;
            if (this.result != null && response.result != null && videoAdapter != null) {
                this.result.addAll(response.result);
                // If the ranged update throws, the error is logged and the full updateData is used
                // instead.
                try {
                    videoAdapter.updateData(this.result, curItemCounts, itemCounts);
                } catch (Exception e) {
                    LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/fragment/VisiteSceneVIdeoFragment");
                    videoAdapter.updateData(this.result);
                }
            }
        }
        // An empty or missing page, from either refresh or append, marks the end of the data and
        // shows a toast.
        if (response.result == null || response.result.isEmpty()) {
            isLastRequest = true;
            ToastUtil.showToast(mActivity, "没有更多了", 0);
        }
        if (videoAdapter != null) {
            videoAdapter.setFooterViewEnabled(false);
        }
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentResumeBegin(this);
        super.onResume();
        // Dereferences mainPageTag, so onCreateView must already have set it.
        LogUtil.logDevOnly("onResume==" + mainPageTag.name + "--");
        initData();
        NBSFragmentSession.fragmentResumeEnd(this);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.fragmentStartBegin(this);
        super.onStart();
        // Binds to the event bus on each start; onStop unbinds, and onDestroy and onDetach also
        // release it.
        binding = RxEvents.getInstance().binding(this);
        NBSFragmentSession.fragmentStartEnd(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (binding != null) {
            binding.unbind();
        }
    }

    public void refreshPage() {
        if (mRecyclerView != null) {
            // Scrolls to the top before the guard check, so the list jumps up even when no reload
            // starts.
            mRecyclerView.scrollToPosition(0);
            if (presenter == null || isLoading) return;
            setLoading();
            presenter.loadVideos(true, false, mainPageTag.tag,true);
        }

    }

    @Override
    public void onRefreshing(View scrollableView) {
        // When getNetworkType returns 0, the spinner is stopped at once and again after 1 s. The
        // request below still goes out if the guard allows it.
        if (NetUtil.getNetworkType(BaseYMTApp.getAppContext()) == 0) {
            if (getView() != null) {
                getView().postDelayed(() -> getDataError(), 1000);
            }
            getDataError();
        }
        if (presenter == null || isLoading) return;
        setLoading();
        presenter.loadVideos(true, false, mainPageTag.tag,true);
    }

    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

    @Override
    public void run() {
        NBSRunnableInstrumentation.preRunMethod(this);
        isLoading = false;
        NBSRunnableInstrumentation.sufRunMethod(this);
    }

    public void setLoading() {
        isLoading = true;
        // Each call posts one more delayed reset to the shared handler.
        YmtPluginApp.getHanler().postDelayed(this, 1250);
    }
}
