/*
 * Shows one home-feed tab as a two-column staggered list with pull-to-refresh, paging on scroll,
 * and a background that fades as the list scrolls. MainSupplyRecommendPresenter fetches pages and
 * calls back supplyDataGeted or supplyDataGetError: a refresh (anyway) replaces result, load-more
 * appends to it, and both callbacks clear isLoading. Each fetch started here goes through
 * setLoading, which also posts this Runnable to clear isLoading after 1250 ms. Event handlers
 * bound in onStart edit the shared result list, adding or removing the upload card and the
 * diamond_area_view placeholder.
 */
package com.cyrotec.app.mass.ymt_main.fragment;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.tencent.mars.xlog.Log;
import com.tencent.mmkv.MMKV;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.YmtMainApp;
import com.cyrotec.app.mass.ymt_main.adapter.WaterFullAdapterV2;
import com.cyrotec.app.mass.ymt_main.api.MainPageApi;
import com.cyrotec.app.mass.ymt_main.apiEntity.LocalPublishEntity;
import com.cyrotec.app.mass.ymt_main.apiEntity.UploadDataEntity;
import com.cyrotec.app.plugin.common.apiEntity.FeedDataEntity;
import com.cyrotec.app.mass.ymt_main.listener.DisplayAnimatorListenerAdapter;
import com.cyrotec.app.mass.ymt_main.listener.HotSearchPaidGuideListener;
import com.cyrotec.app.mass.ymt_main.presenter.MainPageStaticSingleton;
import com.cyrotec.app.mass.ymt_main.presenter.MainSupplyRecommendPresenter;
import com.cyrotec.app.mass.ymt_main.util.MainTypeUtil;
import com.cyrotec.app.mass.ymt_main.view.NearByAttentionView;
import com.cyrotec.app.plugin.common.YmtPluginApp;
import com.cyrotec.app.plugin.common.entity.HotSearchGuideEntity;
import com.cyrotec.app.plugin.common.entity.ImageUrlEntity;
import com.cyrotec.app.plugin.common.entity.MainPageTag;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.fragment.HeaderViewPagerFragment;
import com.cyrotec.app.plugin.common.listener.ItemRemoveListener;
import com.cyrotec.app.plugin.common.manager.YMTStaggeredGridLayoutManager;
import com.cyrotec.app.plugin.common.util.ItemLongClickMaskHelper;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.PhoneUtil;
import com.cyrotec.app.plugin.common.util.SearchDataPush;
import com.cyrotec.app.plugin.common.util.SubscribeUtil;
import com.cyrotec.app.plugin.common.view.PullToRefreshLayoutWithHeaderView;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.sdk.media.improve.uploader.entry.State;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;
import com.cyrotec.app.util.NetUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 首页信息流列表，下拉刷新、加载更多以及滑动背景颜色渐变
 */
@NBSInstrumented
public class RecyclerViewFragment extends HeaderViewPagerFragment implements
        MainSupplyRecommendPresenter.IView, PullToRefreshLayoutWithHeaderView.OnPullListener, Runnable, ItemRemoveListener {

    /**
     * Its type selects tab-specific branches ("mainrec", "hotSearch", "nearlyNews"); it is the
     * only factory-set field saved to and restored from the instance state, under the "tag" key.
     */
    private MainPageTag mainPageTag;//主页的tab
    private WaterFullAdapterV2 mMainSupplyAdapter;
    private View mainView;//加载的主页总布局
    private TextView tv_recommend;
    @Nullable
    private String refreshTips;
    private PullToRefreshLayoutWithHeaderView swipe_refresh_layout;
    private RecyclerView mRecyclerView;
    /**
     * Running sum of onScrolled dy values passed to the parent fragment; scrollTop and
     * updateStatic reset it to 0 after jumping to the top.
     */
    private int totalDy = 0;
    public static final String GIFBROADCAST = "gif_home_feed_broadcast";
    /**
     * A static final field, so it is built once when the class loads, from the customer id at that
     * moment.
     */
    public static final String ACTION_REFRESH_TOP_TAB_RED = UserInfoManager.getInstance().getCustomerId() + "com.cyrotec.app.mass.ymt_main_top_tab";
    /**
     * Set when a response brings no items; it blocks load-more until the next refresh response
     * resets it.
     */
    private boolean isLastRequest = false;
    private YMTStaggeredGridLayoutManager gridLayoutManager;
    /**
     * List shown by the adapter. A refresh replaces it, load-more appends to it, and itemRemove
     * and updateStatic change it in place and then only send notify calls.
     */
    private ArrayList<SupplyItemInSupplyListEntity> result = new ArrayList<>();
    private ImageView iv_feed_bone;
    private ViewStub location_attention_layout;
    private NearByAttentionView attentionView;
    /**
     * One reusable card object: addUploadCard removes it and then inserts it at index 0, so
     * repeated calls do not stack copies.
     */
    private SupplyItemInSupplyListEntity uploadEntity;
    /**
     * True when the latest onScrolled delta was positive (toward the end of the list); it gates
     * load-more and picks which visible edge setFirstEvent inspects.
     */
    private boolean isSlidingToLast = false;
    //列表中是否已添加上传卡片
    private boolean isUploadCardStatus;
    /**
     * Filled by uploadCardStyle from the upload tags JSON; addUploadCard copies its product and
     * template names onto the card.
     */
    private LocalPublishEntity videoLocalInfo;
    private HotSearchPaidGuideListener hotSearchPaidGuideListener;
    private HotSearchGuideEntity searchGuide;
    private MainSupplyRecommendPresenter presenter;
    /**
     * Replaced only by a non-null argument; its page_size becomes the presenter's page offset when
     * preloaded items are shown.
     */
    private FeedDataEntity data = new FeedDataEntity();
    private String coverImageCache;
    private String userRole = "seller";
    private String publishDes;
    private Receiver receiver;
    /**
     * Set in every onPause; only a nearlyNews tab reads it, in onResume, to retry one fetch for an
     * empty list.
     */
    private boolean nearlyNewsJump = false;

    /**
     * The factories assign fields directly rather than using arguments, so after the system
     * recreates the fragment only mainPageTag comes back; result, data and the listener keep their
     * defaults.
     */
    public static RecyclerViewFragment newInstance(MainPageTag mainPageTag, @Nullable ArrayList<SupplyItemInSupplyListEntity> result) {
        RecyclerViewFragment fragment = new RecyclerViewFragment();
        fragment.setMainPageTag(mainPageTag);
        fragment.setResults(result);
        return fragment;
    }

    public static RecyclerViewFragment newInstance(MainPageTag mainPageTag, @Nullable ArrayList<SupplyItemInSupplyListEntity> result, FeedDataEntity data) {
        RecyclerViewFragment fragment = new RecyclerViewFragment();
        fragment.setMainPageTag(mainPageTag);
        fragment.setResults(result);
        fragment.setData(data);
        return fragment;
    }

    public static RecyclerViewFragment newInstance(MainPageTag mainPageTag, @Nullable ArrayList<SupplyItemInSupplyListEntity> result, HotSearchPaidGuideListener hotSearchPaidGuideListener) {
        RecyclerViewFragment fragment = new RecyclerViewFragment();
        fragment.setMainPageTag(mainPageTag);
        fragment.setResults(result);
        fragment.setHotSearchPaidGuideListener(hotSearchPaidGuideListener);
        return fragment;
    }

    private void setMainPageTag(MainPageTag mainPageTag) {
        this.mainPageTag = mainPageTag;
    }

    /**
     * A null argument keeps the empty default list.
     */
    private void setResults(ArrayList<SupplyItemInSupplyListEntity> results) {
        if (results != null) {
            this.result = results;
        }
    }

    public void setHotSearchPaidGuideListener(HotSearchPaidGuideListener hotSearchPaidGuideListener) {
        this.hotSearchPaidGuideListener = hotSearchPaidGuideListener;
    }

    private void setData(FeedDataEntity feedEntity) {
        if (feedEntity != null) {
            this.data = feedEntity;
        }
    }

    @Override
    public void setCurrentFragment() {

    }

    /**
     * Null until onCreateView has run initView.
     */
    @Override
    public View getScrollableView() {
        return mRecyclerView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(RecyclerViewFragment.this,container);
        // On recreation the tag comes from the Bundle, because the factory-set field is gone.
        if (savedInstanceState != null) {
            mainPageTag = (MainPageTag) savedInstanceState.getSerializable("tag");
        }
        // The view is inflated once and cached in mainView; initView, and with it the adapter,
        // scroll listener and receiver, runs only on this first inflation.
        if (null == mainView) {
            mainView = inflater.inflate(R.layout.fragment_feed_main, container, false);
            if (presenter == null) {
                presenter = new MainSupplyRecommendPresenter(this);
            }
            initView();
        }
        // A reused mainView may still be attached to a previous container, and a view can have
        // only one parent, so it is detached before being returned.
        if (null != mainView) {
            ViewGroup parent = (ViewGroup) mainView.getParent();
            if (parent != null) {
                parent.removeView(mainView);
            }
        }
        NBSFragmentSession.fragmentOnCreateViewEnd(RecyclerViewFragment.this);
        return mainView;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("tag", mainPageTag);
    }

    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
    @Nullable
    private UnBinder binding;

    @Override
    public void onStart() {
        NBSFragmentSession.fragmentStartBegin(RecyclerViewFragment.this);
        super.onStart();
        // A fresh UnBinder is taken on every start, because onStop unbinds the previous one.
        binding = RxEvents.getInstance().binding(this);
        if (mMainSupplyAdapter != null) {
            mMainSupplyAdapter.refreshData();
        }
        NBSFragmentSession.fragmentStartEnd(RecyclerViewFragment.this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The reference is kept here, so onDestroy, which runs before onDetach, still finds it
        // non-null and clears the two sticky events.
        if (null != binding) {
            binding.unbind();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (null != binding) {
            binding.unbind();
            binding = null;
        }
    }

    /**
     * 广播刷新热搜列表
     */
    private class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // This receiver is registered only for hotSearch tabs (see initView);
            // onRefreshing(null) reuses the pull-to-refresh path, including its isLoading guard.
            if (intent != null && "refresh_feed_hot_search".equals(intent.getAction())) {
                if (mainPageTag != null && mRecyclerView != null &&
                        "hotSearch".equals(mainPageTag.type)) {
                    onRefreshing(null);
                }
            }
        }
    }

    /**
     * Only stops the refresh spinner; onRefreshing calls it when there is no network.
     */
    private void getDataError() {
        //如果刷新动画存在，取消
        if (swipe_refresh_layout != null) {
            swipe_refresh_layout.setRefreshing(false);
        }
    }

    private void initView() {
        location_attention_layout = (ViewStub) mainView.findViewById(R.id.location_attention_layout);
        mRecyclerView = (RecyclerView) mainView.findViewById(R.id.rv_feed);
        swipe_refresh_layout = (PullToRefreshLayoutWithHeaderView) mainView.findViewById(R.id.swipe_refresh_layout);
        tv_recommend = (TextView) mainView.findViewById(R.id.tv_recommend);
        defaultMMKV = MMKV.defaultMMKV();
        swipe_refresh_layout.setOnPullListener(this);

        swipe_refresh_layout.setEnabled(true);
        // GAP_HANDLING_NONE keeps the staggered manager from moving items between spans to close
        // gaps.
        gridLayoutManager = new YMTStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);//2:表示两列，且为纵向布局
        gridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);

        mMainSupplyAdapter = new WaterFullAdapterV2(getActivity(), new LinearLayoutManager(getActivity()));

        mMainSupplyAdapter.setItemRemoveListener(this);
        uploadEntity = new SupplyItemInSupplyListEntity();
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());//设置列表动画效果
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setAdapter(mMainSupplyAdapter);
        mRecyclerView.addItemDecoration(mMainSupplyAdapter.getItemDecoration(getResources().getDimensionPixelSize(R.dimen.px_20)));
        // Runs before any data is set, so the fling cap is already in place for the first page.
        setMaxFlingVelocity();
        loadMore();
        // Preloaded items are shown as if a refresh had returned them: a response is built from
        // the tag and data and sent to supplyDataGeted with anyway = true.
        if (result != null && !ListUtil.isEmpty(result)) {//有传入的数据时直接展示
            MainPageApi.MainSupplyRecommendResponse mainSupplyRecommendResponse = new MainPageApi.MainSupplyRecommendResponse();
            mainSupplyRecommendResponse.currentType = mainPageTag.type;
            mainSupplyRecommendResponse.result = result;
            mainSupplyRecommendResponse.refresh_text = mainPageTag.refresh_text;
            mainSupplyRecommendResponse.data = data;
            mainPageTag.refresh_text = null;//使用后置为null，避免再次展示提示语
            // The preloaded page's size goes to the presenter as the page offset before
            // supplyDataGeted runs.
            presenter.setPageOffset(data.page_size);
            supplyDataGeted(true, false, mainSupplyRecommendResponse, 0);
        }
        // This view is looked up only after the preloaded items were applied, so supplyDataGeted
        // could not hide it; its visibility is set here instead. It is hidden for a nearlyNews tab
        // without fine-location permission, shown while result is empty, and hidden otherwise.
        iv_feed_bone = (ImageView) mainView.findViewById(R.id.iv_feed_bone);
        if(iv_feed_bone != null){
            if("nearlyNews".equals(mainPageTag.type) && !PhoneUtil.getInstance().hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)){
                //同城且没有定位权限
                iv_feed_bone.setVisibility(View.GONE);
            }else if(result.isEmpty()){
                //无数据
                iv_feed_bone.setVisibility(View.VISIBLE);
            }else{
                //非空
                iv_feed_bone.setVisibility(View.GONE);
            }
        }
        // Registered on the attached activity's LocalBroadcastManager and unregistered in
        // onDestroy.
        if (mainPageTag != null && "hotSearch".equals(mainPageTag.type)) {
            receiver = new Receiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("refresh_feed_hot_search");
            LocalBroadcastManager.getInstance(getAttachActivity()).registerReceiver(receiver, intentFilter);
        }
    }

    /**
     * 获取diamond_area_view所在的位置，没有时返回-1
     *
     * @return 位置
     */
    private int getResultIndex() {
        // Only the first min(size, page size) items are searched; for example, with 3 items and a
        // page size of 20, only indexes 0 to 2 are checked. A placeholder further down returns -1.
        for (int i = 0; i < Math.min(result.size(), SubscribeUtil.getInstance().getmPageSize()); i++) {
            if (result.get(i) != null && "diamond_area_view".equals(result.get(i).style)) {
                return i;
            }
        }
        return -1;
    }


    private void initLocation() {
        // The attention view is shown only for a nearlyNews tab that has no items; in every other
        // case an existing attention view is hidden.
        if ("nearlyNews".equals(mainPageTag.type) && (result == null || result.size() == 0)) {//当标签为本市的时候才进行选择地址页面的初始化
            if (location_attention_layout != null && null == attentionView) {
                // A ViewStub can be inflated only once, so the attentionView null check limits
                // inflation; if inflate still throws, the exception is logged and the lookup below
                // runs anyway.
                try {
                    location_attention_layout.inflate();
                } catch (Exception e) {
                    LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/fragment/RecyclerViewFragment");
                }
            }
            attentionView = (NearByAttentionView) mainView.findViewById(R.id.near_by_attention_view);
            attentionView.setVisibility(View.VISIBLE);
        } else {
            if (attentionView != null) {
                attentionView.setVisibility(View.GONE);
            }
        }
    }

    private void setMaxFlingVelocity() {
        try {
            // getDeclaredField searches only the exact runtime class of mRecyclerView; the value
            // 4000 is a RecyclerView fling velocity in pixels per second.
            Field field = mRecyclerView.getClass().getDeclaredField("mMaxFlingVelocity");
            field.setAccessible(true);
            // 设置最大的fling速度
            field.set(mRecyclerView, 4000);
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/fragment/RecyclerViewFragment");
            e.printStackTrace();
        }
    }

    /**
     * Returns true when no time is stored (-1) or when more whole seconds than tag_interval have
     * passed. The division truncates: with an interval of 60, 90 000 ms gives 90 > 60, which is
     * true, while 60 999 ms gives 60 > 60, which is false.
     */
    private boolean getMMKVTime(Long time) {
        if (time == -1
                || (System.currentTimeMillis() - time) / 1000 > mainPageTag.tag_interval) {//没有记录或者距上次记录已超过tag的时间间隔
            return true;
        }
        return false;
    }

    private MMKV defaultMMKV;
    public static final String TAB_DOT_TIME = "main_tab_dot_time";

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentResumeBegin(RecyclerViewFragment.this);
        super.onResume();
        // nearlyNewsJump is false until the first onPause, so this retry never runs on the first
        // resume; each retry resets the flag, so it runs once per return.
        if ("nearlyNews".equals(mainPageTag.type)) {
            if (getUserVisibleHint() && result.isEmpty() && !isLoading) {
                if (nearlyNewsJump) {
                    nearlyNewsJump = false;
                    setLoading();
                    presenter.fetchRecommend(true, false, false, mainPageTag.name, mainPageTag.type, mainPageTag.tag, 0);
                }
            }
        }
        NBSFragmentSession.fragmentResumeEnd(RecyclerViewFragment.this);
    }

    /**
     * Installs the single scroll listener that drives paging, GIF position events, syncing with
     * the parent header, the login check on scroll, and the background fade.
     */
    private void loadMore() {
        //加载更多
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Load-more runs only on a downward scroll with a non-empty adapter.
                if (recyclerView.getAdapter() != null && recyclerView.getAdapter().getItemCount() > 0 && isSlidingToLast) {
                    StaggeredGridLayoutManager layoutManager = ((StaggeredGridLayoutManager) recyclerView.getLayoutManager());
                    if (layoutManager != null && layoutManager.getSpanCount() > 0) {
                        int[] ints = layoutManager.findLastVisibleItemPositions(new int[layoutManager.getSpanCount()]);
                        // Triggers when the furthest visible position across both spans is within
                        // half a page of the end: with refreshPageSize 20 and 40 items, a maximum
                        // above 30 triggers, provided this is not the last page and nothing is
                        // loading.
                        if (ints != null && MainTypeUtil.maxOf(ints) > layoutManager.getItemCount() - (presenter.refreshPageSize() / 2) && !isLastRequest && !isLoading) {
                            if (mMainSupplyAdapter != null) {
                                mMainSupplyAdapter.setFooterViewEnabled(true);
                            }
                            setLoading();
                            if (presenter != null) {
                                presenter.fetchRecommend(false, true, false, mainPageTag.name, mainPageTag.type, mainPageTag.tag, 0);
                            }
                        }
                    }
                }
                setFirstEvent(recyclerView, newState);
                if (getParentFragment() instanceof NewMainPageFragmentV3) {
                    ((NewMainPageFragmentV3) getParentFragment()).onScrollStateChanged(newState);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // totalDy is the sum of reported deltas, while handBackground uses
                // computeVerticalScrollOffset, so the two values are tracked separately.
                totalDy += dy;
                // A zero delta also counts as not sliding toward the end.
                if (dy > 0) {
                    isSlidingToLast = true;
                } else {
                    isSlidingToLast = false;
                }
                if (getParentFragment() instanceof NewMainPageFragmentV3) {
                    ((NewMainPageFragmentV3) getParentFragment()).onScrolled(totalDy);
                }
                if (presenter != null) {
                    presenter.checkLoginOnScroll(totalDy, dy);
                }

                ItemLongClickMaskHelper.getInstance().dismissMaskLayout();

                // Runs on every scroll event; handBackground returns early once the final color is
                // already set.
                handBackground(recyclerView.computeVerticalScrollOffset());
            }
        });
    }

    @Override
    public void onRefreshing(View view) {
        // Network type 0 stops the spinner now and again 1000 ms later, but the fetch below is
        // still attempted.
        if (NetUtil.getNetworkType(BaseYMTApp.getAppContext()) == 0) {
            if (getView() != null) {
                getView().postDelayed(() -> getDataError(), 1000);
            }
            getDataError();
        }
        // "update_dynamic_data" is posted on every call, even when isLoading skips the fetch.
        if (presenter != null && !isLoading) {
            setLoading();
            presenter.fetchRecommend(true, false, false, mainPageTag.name, mainPageTag.type, mainPageTag.tag, 1);
        }
        //通知刷新动态数据
        RxEvents.getInstance().post("update_dynamic_data", "");
    }

    @Override
    public void onCanRefreshing(View view) {

    }

    @Override
    public void onPulling(View view) {

    }

    /**
     * Shows any tip saved by supplyDataGeted during the pull; "feed_to_top" is posted only on
     * success.
     */
    @Override
    public void onRefreshed(boolean result) {
        displayTips();
        if (result) {
            RxEvents.getInstance().post("feed_to_top", new Object());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Set for every tab type, but only onResume of a nearlyNews tab reads it.
        nearlyNewsJump = true;
    }

    public AnimatorSet animatorSetStart;
    public AnimatorSet animatorSetEnd;


    /**
     * Cleared by a response, by an error, or by the delayed run(), whichever comes first; every
     * fetch trigger in this class checks it first, except the hot-search receiver, which goes
     * through onRefreshing.
     */
    private boolean isLoading = false;

    /**
     * Posted by setLoading, so isLoading drops back to false after 1250 ms even if no callback has
     * arrived.
     */
    @Override
    public void run() {
        NBSRunnableInstrumentation.preRunMethod(this);
        isLoading = false;
        NBSRunnableInstrumentation.sufRunMethod(this);
    }

    /**
     * Resets the spinner, the footer and the skeleton image; result and isLastRequest stay as they
     * were.
     */
    @Override
    public void supplyDataGetError(boolean canLoadMore) {
        isLoading = false;
        if (null != swipe_refresh_layout) {
            swipe_refresh_layout.setRefreshing(false);
        }
        if (mMainSupplyAdapter != null) {
            mMainSupplyAdapter.setFooterViewEnabled(false);
        }
        if (iv_feed_bone != null) {
            iv_feed_bone.setVisibility(View.GONE);
        }
    }


    /**
     * run() goes to the shared plugin handler; pending posts of this Runnable are removed only in
     * onDestroyView.
     */
    public void setLoading() {
        isLoading = true;
        //1.25秒后，可以继续刷新
        YmtPluginApp.getHanler().postDelayed(this, 1250L);
    }

    /**
     * Every visibility change, to visible or hidden, runs setUserHintInfo, which may start a
     * refresh.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        setUserHintInfo();
    }

    /**
     * anyway marks a refresh that replaces the list and canLoadMore an append. When both are
     * false, only the shared tail runs: the empty-result check, initLocation, the footer and
     * searchGuide.
     */
    @Override
    public void supplyDataGeted(boolean anyway, boolean canLoadMore, MainPageApi.MainSupplyRecommendResponse response, int isInitiative) {
        isLoading = false;
        if (null != swipe_refresh_layout) {
            swipe_refresh_layout.setRefreshing(false);
        }
        if (iv_feed_bone != null) {
            iv_feed_bone.setVisibility(View.GONE);
        }
        if (anyway) {
            if (mMainSupplyAdapter != null) {
                mMainSupplyAdapter.setNoMoreData(false);
            }
            isLastRequest = false;
            // If response.result or this.result is null, result_back stays empty and the refresh
            // clears the list.
            ArrayList<SupplyItemInSupplyListEntity> result_back = new ArrayList<>();
            if (null != response.result && this.result != null) {
                // For mainrec, a diamond_area_view placeholder is inserted at index 0 of the
                // response list when the merged icon data exists and the first item is not already
                // one; with null icon data the list is used unchanged.
                if ("mainrec".equals(mainPageTag.type) && !ListUtil.isEmpty(response.result)) {
                    if (MainPageStaticSingleton.getInstance().getHomePageIconMerge() == null) {
                        Log.e("feed_static", "命中补量但补量元素为空");
                    } else {
                        if (!"diamond_area_view".equals(response.result.get(0).style)) {
                            SupplyItemInSupplyListEntity supplyItemInSupplyListEntity = new SupplyItemInSupplyListEntity();
                            supplyItemInSupplyListEntity.style = "diamond_area_view";
                            response.result.add(0, supplyItemInSupplyListEntity);
                            Log.e("feed_static", "命中补量正常补量");
                            SearchDataPush.uploadMainStyleData("DIAMOND_AREA_VIEW");
                        } else {
                            Log.e("feed_static", "DIAMOND_AREA_VIEW 数据正常");
                        }
                    }
                }
                result_back = response.result;
            }

            // result is replaced only when the adapter exists. An empty list also clears the
            // adapter's items.
            if (null != mMainSupplyAdapter) {
                this.result = result_back;
                if (result_back != null && !result_back.isEmpty()) {
                    // The fresh list no longer holds the upload card, so while an upload is in
                    // progress the card is inserted again at the top before the adapter sees the
                    // list.
                    if (isUploadCardStatus) {
                        addUploadCardInSupply();
                    }
                    // Non-empty lists are passed with the range 0 to size, plus a layout
                    // notification; an empty list uses the one-argument form.
                    mMainSupplyAdapter.updateData(result, 0, result.size());
                    mMainSupplyAdapter.notifyLayoutChanged();
                } else {
                    mMainSupplyAdapter.updateData(result);
                }
            }
            // The tip is shown now unless a pull is in progress; in that case onRefreshed shows it
            // when the pull ends.
            refreshTips = response.refresh_text;//保存刷新数据，后续使用

            //通知首页tab红点数量
            RxEvents.getInstance().post("com.cyrotec.app.mass.ymt_main_tab", 0);

            if (swipe_refresh_layout != null && !swipe_refresh_layout.isOnRefreshing()) {
                displayTips();
            }
            //找出第一个有红点的tag并记录位置
            if (response.tags != null && response.tags.size() > 0) {
                // Picks the first tag whose exist_red_point and is_red_point are both positive;
                // for tags A(1,0) and B(1,1) the index is 1. That index is stored in position, and
                // the tag is posted only when this tab's own flags are not both set.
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
                        RxEvents.getInstance().post("com.cyrotec.app.mass.ymt_main_top_tab", response.tags.get(index));
                    }
                }
            }

            if (response.is_channel == 1) {
                RxEvents.getInstance().post("com.cyrotec.app.mass.channel", response.channel_redpoint);
            }

        } else if (canLoadMore) {
            //上拉加载更多
            if (this.result == null) {
                this.result = new ArrayList<>();
                mMainSupplyAdapter.updateData(result);
            }

            // Only the appended range is reported: with 20 items and 10 new ones,
            // updateData(result, 20, 10) runs; if it throws, a full updateData follows.
            int count = result.size();
            int newCount = response.result != null ? response.result.size() : 0;
            if (null != result && null != response.result && mMainSupplyAdapter != null) {
                result.addAll(response.result);
                try {
                    mMainSupplyAdapter.updateData(result, count, newCount);
                } catch (Exception e) {
                    LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/fragment/RecyclerViewFragment");
                    mMainSupplyAdapter.updateData(result);
                }
            }
            if (response.redpoint_num > 0) {
                RxEvents.getInstance().post("com.cyrotec.app.mass.ymt_main_tab", response.redpoint_num);
            }
        }


        // An empty response, on refresh or on load-more, marks the last page and shows the no-more
        // footer; the next refresh clears both at the start of the anyway branch.
        if (response.result == null || response.result.isEmpty()) {
            isLastRequest = true;
            //没有新数据时显示没有更多
            if (mMainSupplyAdapter != null) {
                mMainSupplyAdapter.setNoMoreData(true);
                mMainSupplyAdapter.notifyDataSetChanged();
            }
        }

        // Runs after result is updated, so the attention view matches the new item count.
        initLocation();
        if (mMainSupplyAdapter != null) {
            mMainSupplyAdapter.setFooterViewEnabled(false);
        }
        // Overwritten on every response, including load-more and empty responses; getSearchGuide
        // reads it.
        searchGuide = response.paid_guide;
        if (anyway) {
            // The paid guide is shown only for a hotSearch tab whose response carries non-empty
            // guide text; on any other refresh the listener is told to hide it.
            if (response.paid_guide != null && !TextUtils.isEmpty(response.paid_guide.paid_guide_text)
                    && hotSearchPaidGuideListener != null && "hotSearch".equals(mainPageTag.type)) {
                hotSearchPaidGuideListener.initPaidGuide(response.paid_guide);
                hotSearchPaidGuideListener.isShowPaidGuid(true);
            } else {
                if (hotSearchPaidGuideListener != null) {
                    hotSearchPaidGuideListener.isShowPaidGuid(false);
                }
            }
        }
    }

    /**
     * 页面可见性变化时检查是否需要刷新
     */
    private void setUserHintInfo() {
        if (defaultMMKV == null) {
            defaultMMKV = MMKV.defaultMMKV();
        }
        // Reads the stored time on the io scheduler, turns it into a due flag with getMMKVTime,
        // then on the main thread refreshes only if the tab is visible and idle and either has no
        // items or has both red-point flags set and is due. It then scrolls to the top first.
        // Whenever the tab is visible, the parent also receives totalDy, whether or not a refresh
        // started.
        Observable.just(defaultMMKV.getLong(TAB_DOT_TIME, -1))
                .subscribeOn(Schedulers.io())
                .map(time -> getMMKVTime(time))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(isShowDot -> {
                    //当页面不可见 || 页面正在刷新时候 不执行此操作
                    if (getUserVisibleHint() && !isLoading) {
                        //当前页面无数据，或者有红点并且超过时间间隔时刷新
                        if (result.isEmpty() || (mainPageTag.is_red_point > 0 && mainPageTag.exist_red_point > 0 && isShowDot)) {
                            setLoading();
                            if (mRecyclerView != null) {
                                mRecyclerView.scrollToPosition(0);//切换到顶部
                            }
                            presenter.fetchRecommend(true, false, false, mainPageTag.name, mainPageTag.type, mainPageTag.tag, 0);
                        }
                    }
                    //仅当自己可见时
                    if (getUserVisibleHint() && getParentFragment() instanceof NewMainPageFragmentV3) {
                        ((NewMainPageFragmentV3) getParentFragment()).refreshTab(totalDy);
                    }
                });
    }

    /**
     * Counts displayTips calls so the pending steps of an earlier tip's animation can tell that a
     * newer tip has started; the hide steps run only when the value handed back to them equals the
     * current count.
     */
    public int resreshCount = 0;


    @Override
    public void onDestroy() {
        super.onDestroy();
        // binding is non-null only between onStart and onDetach; the two sticky upload events are
        // removed before unbinding.
        if (binding != null) {
            RxEvents.getInstance().removeStickyEvent("upload_main_card_style");
            RxEvents.getInstance().removeStickyEvent("notify_publish_success");
            binding.unbind();
            binding = null;
        }

        // The receiver exists only for hotSearch tabs; the field is nulled so the unregister
        // happens once.
        if (receiver != null) {
            LocalBroadcastManager.getInstance(getAttachActivity()).unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes pending isLoading resets; the cached mainView and adapter are kept for the next
        // onCreateView.
        YmtPluginApp.getHanler().removeCallbacks(this);
    }

    /**
     * 动态显示刷新提示语
     */
    public void displayTips() {
        // Returns early when the fragment is not added, so a tip saved while it is detached waits
        // for a later call.
        if (null == tv_recommend || null == refreshTips || TextUtils.isEmpty(refreshTips) || !isAdded()) {//处于其他页面的时候不做显示操作
            return;
        }
        resreshCountAdd();
        // Running animations are cancelled before tv_recommend is animated again.
        if (animatorSetStart != null && animatorSetStart.isRunning()) {
            animatorSetStart.cancel();
        }
        if (animatorSetEnd != null && animatorSetEnd.isRunning()) {
            animatorSetEnd.cancel();
        }

        tv_recommend.setVisibility(View.VISIBLE);
        tv_recommend.setText(refreshTips);
        RxEvents.getInstance().post("hide_guide_tips", true);
        // The tip is cleared once shown, so the same text is never shown twice.
        refreshTips = null;//展示后清除提示语 不再弹窗展示
        // The tip slides down by px_18 while fading from 0.3 to 1 over 500 ms. A 500 ms timer
        // follows, then a 300 ms slide back and fade out, and finally the view is hidden.
        ObjectAnimator yAnimator = ObjectAnimator.ofFloat(tv_recommend, "translationY", 0, getResources().getDimensionPixelSize(R.dimen.px_18));
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(tv_recommend, "alpha", 0.3f, 1);
        animatorSetStart = new AnimatorSet();
        animatorSetStart.setInterpolator(new DecelerateInterpolator());
        animatorSetStart.play(yAnimator).with(alphaAnimator);
        //展示动画结束0.5秒后执行隐藏动画
        animatorSetStart.setDuration(500);
        // The timer subscription is not kept, so the hide step relies on the count check and
        // isAdded rather than on cancellation.
        DisplayAnimatorListenerAdapter adapter = new DisplayAnimatorListenerAdapter(resreshCount, (animator, cancel) -> {
            Observable.timer(500, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> {
                        // Skipped when a newer tip has started, which changes resreshCount, or
                        // when the fragment is no longer added.
                        if (cancel == resreshCount && isAdded()) {
                            // yAnimatorEnd animates alpha and alphaAnimatorEnd animates
                            // translationY; both play together, so the pairing does not depend on
                            // the names.
                            ObjectAnimator yAnimatorEnd = ObjectAnimator.ofFloat(tv_recommend, "alpha", 1, 0);
                            ObjectAnimator alphaAnimatorEnd = ObjectAnimator.ofFloat(tv_recommend, "translationY", getResources().getDimensionPixelSize(R.dimen.px_18), 0);
                            animatorSetEnd = new AnimatorSet();
                            animatorSetEnd.play(yAnimatorEnd).with(alphaAnimatorEnd);
                            animatorSetEnd.setDuration(300);
                            animatorSetEnd.setInterpolator(new AccelerateInterpolator());
                            DisplayAnimatorListenerAdapter endAdapter = new DisplayAnimatorListenerAdapter(resreshCount, (animatorend, cancel1) -> {
                                if (cancel1 == resreshCount) {
                                    //提示语显示后隐藏
                                    if (tv_recommend.getVisibility() == View.VISIBLE && tv_recommend.getText().length() > 0) {
                                        // "hide_guide_tips" false pairs with the true posted when
                                        // the tip appeared, and is sent only if the view still
                                        // shows text.
                                        RxEvents.getInstance().post("hide_guide_tips", false);
                                    }
                                    tv_recommend.setVisibility(View.GONE);
                                }
                            });
                            animatorSetEnd.addListener(endAdapter);
                            animatorSetEnd.start();
                        }
                    });
        });
        animatorSetStart.addListener(adapter);
        animatorSetStart.start();
    }

    private void resreshCountAdd() {
        // The count wraps after 1024: 1023 becomes 1024, and 1024 becomes 0.
        if (resreshCount < 1024) {
            resreshCount++;
        } else {
            resreshCount = 0;
        }
    }


    public HotSearchGuideEntity getSearchGuide() {
        // Returns null unless the last response's guide has non-empty text.
        return searchGuide != null && !TextUtils.isEmpty(searchGuide.paid_guide_text) ? searchGuide : null;
    }


    @Override
    public void itemRemove(SupplyItemInSupplyListEntity entity) {
        // The entity is located with indexOf, so the first equal element is removed.
        int index = result.indexOf(entity);
        if (index >= 0 && mMainSupplyAdapter != null) {
            result.remove(entity);
            mMainSupplyAdapter.notifyItemRemoved(index);
            // Items after the removed one are rebound: with 10 items and removal at index 3, the
            // range is (3, 6) on the remaining 9.
            mMainSupplyAdapter.notifyItemRangeChanged(index, result.size() - index);
        }
    }

    private void setFirstEvent(@NonNull RecyclerView recyclerView, int newState) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        StaggeredGridLayoutManager staggeredGridLayoutManager;
        // Only YMTStaggeredGridLayoutManager is handled; the two-element array matches the two
        // spans set in initView.
        if (layoutManager instanceof YMTStaggeredGridLayoutManager) {
            staggeredGridLayoutManager = (YMTStaggeredGridLayoutManager) layoutManager;
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                //获取第一个可见的item
                int[] startPositions = new int[2];
                int firstPoisition;
                int endPosition;
                // Each span's position is lowered by one before it is used as a result index. When
                // a span has no completely visible item (-1), the value becomes -2 and the >= 0
                // check below drops it.
                if (!isSlidingToLast) {//我们是往上滑动的，所以这个position应该是当前屏幕第一个可见元素的位置
                    firstPoisition = staggeredGridLayoutManager.findFirstCompletelyVisibleItemPositions(startPositions)[0] - 1;
                    endPosition = staggeredGridLayoutManager.findFirstCompletelyVisibleItemPositions(startPositions)[1] - 1;
                } else {//往下滑动，所以应该是当前屏幕最后可见元素的位置
                    firstPoisition = staggeredGridLayoutManager.findLastCompletelyVisibleItemPositions(startPositions)[0] - 1;
                    endPosition = staggeredGridLayoutManager.findLastCompletelyVisibleItemPositions(startPositions)[1] - 1;
                }

                if (firstPoisition >= 0 && endPosition >= 0) {//第一个可见的item position>=0才说明跟首页有关联
                    if (null == result || result.size() <= 0) {//关联的列表不为空
                        return;
                    }
                    boolean hasFirst = false;
                    boolean hasLast = false;
                    //取出当前item
                    if (firstPoisition < result.size()) {
                        SupplyItemInSupplyListEntity firstSupply = result.get(firstPoisition);
                        if (firstSupply != null) {
                            String style = result.get(firstPoisition).style;
                            if (style != null && style.equals("video") && firstSupply.play_gif == 1) {
                                hasFirst = true;
                            }
                        }
                    }

                    if (endPosition < result.size()) {
                        SupplyItemInSupplyListEntity endSupply = result.get(endPosition);
                        if (endSupply != null) {
                            String style = result.get(endPosition).style;
                            if (style != null && style.equals("video") && endSupply.play_gif == 1) {
                                hasLast = true;
                            }
                        }
                    }

                    // A span qualifies only if it holds a video item with play_gif 1; when both
                    // spans qualify, the smaller index wins. For indexes 4 and 5 both qualifying,
                    // 4 is posted.
                    if (hasFirst || hasLast) {
                        int position = endPosition;
                        if (hasFirst && hasLast) {
                            position = Math.min(endPosition, firstPoisition);
                        } else {
                            if (hasFirst) {
                                position = firstPoisition;
                            }
                        }
                        // The posted number is a result index, not an adapter position.
                        RxEvents.getInstance().post(GIFBROADCAST, position);
                    }
                }
            }
        }
    }

    @Receive(tag = "settop_fragment", thread = 1)
    public void scrollToTopV2(Integer broadcast) {
        scrollTop(broadcast);
    }

    /**
     * The list is scrolled and totalDy reset even when the refresh is skipped; broadcast is passed
     * as the last fetchRecommend argument, where other callers pass 0, or 1 for a pull.
     */
    public void scrollTop(Integer broadcast) {
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);//切换到顶部
            totalDy = 0;
            if (getUserVisibleHint() && !isLoading) {
                setLoading();
                presenter.fetchRecommend(true, false, false, mainPageTag.name, mainPageTag.type, mainPageTag.tag, broadcast);
            }
        }
    }

    public MainPageTag getMainPageTag() {
        return mainPageTag;
    }

    /**
     * Applies only to mainrec; it stores cover, description, role and local info for a later
     * upload card and does not touch the list.
     */
    @Receive(isSticky = true, tag = "upload_main_card_style")
    public void uploadCardStyle(HashMap<String, String> parms) {
        if (!"mainrec".equals(mainPageTag.type)) {//非首页直接return不处理
            return;
        }
        YmtMainApp.getInstance().setEnabled(false);
        String text = parms.get("data");
        String userRole = parms.get("role");
        UploadDataEntity uploadData = JsonHelper.fromJson2(text, UploadDataEntity.class);
        //封面图
        if (uploadData.getCoverImagePath() != null && !TextUtils.isEmpty(uploadData.getCoverImagePath())) {
            // The cover falls back to the video path with its last three characters replaced by
            // "jpg" ("/a/b.mp4" becomes "/a/b.jpg"); with neither path, the previous cover stays.
            coverImageCache = uploadData.getCoverImagePath();
        } else {
            if (uploadData.getVideoPath() != null && !TextUtils.isEmpty(uploadData.getVideoPath())) {
                coverImageCache = uploadData.getVideoPath().substring(0, uploadData.getVideoPath().length() - 3) + "jpg";
            }
        }
        //描述
        publishDes = uploadData.getDesc();
        //角色
        this.userRole = userRole;
        // template_content is dropped from the tags JSON before parsing; if the string is not
        // valid JSON, the raw string is parsed instead.
        String localInfo = uploadData.getTags();
        try {
            JSONObject jsonObject = new JSONObject(localInfo);
            jsonObject.remove("template_content");
            localInfo = jsonObject.toString();
            // The regex matches runs of two or more backslashes and deletes them, so a\\\\b
            // becomes ab; a single backslash is kept.
            localInfo = localInfo.replaceAll("\\\\{2,}", "");
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/fragment/RecyclerViewFragment");
        }

        //其它信息
        LocalPublishEntity entity = JsonHelper.fromJson2(localInfo, LocalPublishEntity.class);
        // Replaced on every call, even with a null parse result; addUploadCard skips its fields
        // when it is null.
        videoLocalInfo = entity;
    }

    @Receive(isSticky = true, tag = "notify_publish_success")
    public void updatePublishData(String imageId) {
        // Any positive id ends the upload state, so the next refresh does not add the card again;
        // zero or a negative id leaves it as it is.
        if (Long.parseLong(imageId) > 0) {
            isUploadCardStatus = false;
        }
    }

    @Receive(tag = "notify_upload_state", thread = 1)
    public void notifyState(State state) {
        // Status 2 adds the card unless it is already flagged as added; other unlisted statuses
        // are ignored.
        switch (state.getStatus()) {
            case 2://检测列表中是否含有此次上传card
                if (!isUploadCardStatus) {
                    addUploadCardInSupply();
                }
                break;
            // Statuses 3 and 4 only reset the flag; a card already in result stays until the next
            // refresh replaces the list.
            case 3:
            case 4:
                //重置上传状态
                isUploadCardStatus = false;
                break;
        }
    }

    /**
     * Called both from notifyState and from supplyDataGeted after a refresh.
     */
    public void addUploadCardInSupply() {
        addUploadCard();
    }

    //添加卡片操作
    private void addUploadCard() {
        // Nothing happens for non-mainrec tabs or an empty list, and then isUploadCardStatus stays
        // false.
        if ("mainrec".equals(mainPageTag.type)) {
            if (result.size() > 0) {
                uploadEntity.style = "upload_card";
                List<ImageUrlEntity> list = new ArrayList<>();
                ImageUrlEntity urlEntity = new ImageUrlEntity();
                urlEntity.pre_url = coverImageCache;
                urlEntity.role = userRole;
                list.add(urlEntity);
                if (videoLocalInfo != null) {
                    uploadEntity.video_introduction = publishDes;
                    if (!TextUtils.isEmpty(videoLocalInfo.product_name))
                        uploadEntity.place_product_name = videoLocalInfo.product_name;
                    if (!TextUtils.isEmpty(videoLocalInfo.template_name)) {
                        uploadEntity.video_template_name = videoLocalInfo.template_name;
                    }
                }
                uploadEntity.video = list;
                // Removing before inserting keeps a single copy of the card, always at index 0;
                // the whole list is then passed to updateData again.
                result.remove(uploadEntity);
                result.add(0, uploadEntity);
                if (null != this.mMainSupplyAdapter) {
                    this.mMainSupplyAdapter.updateData(result);
                }
                isUploadCardStatus = true;
            }
        }
    }

    @Receive(tag = "location_attention_tag", thread = 1)
    public void getLocationRefresh(String refresh) {
        // Only "refresh" on an empty nearlyNews tab that is not loading starts a fetch.
        if ("refresh".equals(refresh)) {
            if ("nearlyNews".equals(mainPageTag.type)) {
                if (result.isEmpty() && !isLoading) {
                    setLoading();
                    presenter.fetchRecommend(true, false, false, mainPageTag.name, mainPageTag.type, mainPageTag.tag, 0);
                }
            }
        }
    }


    /**
     * 处理列表滑动时的背景渐变
     *
     * @param y 列表纵向滚动偏移量，最顶部为0
     */
    private void handBackground(int y) {
        // Below px_880 the background is blended from #FFFFFF toward 0xFFF2F2F2 by the scroll
        // ratio; beyond it, the final color is held.
        try {
            if (y > getResources().getDimensionPixelSize(R.dimen.px_880)) {
                // Once the final color is already set, the early return avoids setting it again on
                // each scroll event.
                if (mRecyclerView.getBackground() instanceof ColorDrawable && ((ColorDrawable) mRecyclerView.getBackground()).getColor() == 0xFFF2F2F2) {
                    return;
                }
                mRecyclerView.setBackgroundColor(0xFFF2F2F2);
            } else {
                float ratio = calculateRatio(y, 0, getResources().getDimensionPixelSize(R.dimen.px_880));
                int color = blendColors(Color.parseColor("#FFFFFF"), 0xFFF2F2F2, ratio);
                mRecyclerView.setBackgroundColor(color);
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/fragment/RecyclerViewFragment");
            e.printStackTrace();
        }
    }

    /**
     * Mixes each ARGB channel linearly and truncates the result: at ratio 0.5, red is 255 × 0.5 +
     * 242 × 0.5 = 248.5, which becomes 248.
     */
    private int blendColors(int color1, int color2, float ratio) {
        final float inverseRatio = 1f - ratio;
        float a = Color.alpha(color1) * inverseRatio + Color.alpha(color2) * ratio;
        float r = Color.red(color1) * inverseRatio + Color.red(color2) * ratio;
        float g = Color.green(color1) * inverseRatio + Color.green(color2) * ratio;
        float b = Color.blue(color1) * inverseRatio + Color.blue(color2) * ratio;
        return Color.argb((int) a, (int) r, (int) g, (int) b);
    }

    private float calculateRatio(int y, int minY, int maxY) {
        // Clamps to [0, 1]: y = 440 with the range 0 to 880 gives 0.5, and any y above maxY gives
        // 1.
        if (y < minY) {
            return 0f;
        } else if (y > maxY) {
            return 1f;
        } else {
            return (float) (y - minY) / (maxY - minY);
        }
    }

    @Receive(tag = "STATIC_UPDATE", thread = 1)
    public void updateStatic(String position) {
        if(result == null){
            return;
        }
        // Keeps the placeholder in line with the icon data held by MainPageStaticSingleton; only
        // mainrec tabs hold it.
        if ("mainrec".equals(mainPageTag.type)) {
            int index = getResultIndex();
            if (MainPageStaticSingleton.getInstance().getHomePageIconMerge() == null) {
                // With no icon data, the placeholder is removed only if getResultIndex finds it
                // within the first page.
                if (index > -1) {
                    result.remove(index);
                    mMainSupplyAdapter.notifyItemRemoved(index);
                }
                Log.e("feed_static", "广播补量数据为空：" + index);
            } else {
                // With icon data and no placeholder, one is inserted at 0 and the list jumps to
                // the top.
                if (index < 0) {
                    SupplyItemInSupplyListEntity entity = new SupplyItemInSupplyListEntity();
                    entity.style = "diamond_area_view";
                    result.add(0, entity);
                    mMainSupplyAdapter.notifyItemInserted(0);
                    //回到顶部并通知父页面滑动位置
                    mRecyclerView.scrollToPosition(0);//切换到顶部
                    // Resetting totalDy and passing 0 to the parent keeps the header state in step
                    // with the jump.
                    totalDy = 0;
                    if (getParentFragment() instanceof NewMainPageFragmentV3) {
                        ((NewMainPageFragmentV3) getParentFragment()).onScrolled(totalDy);
                    }
                    Log.e("feed_static", "广播补量成功");
                }
            }
        }
    }


}
