/*
 * Shows a pull-to-refresh, load-more list of moments filtered by a selectable tab, plus a feedback
 * button whose tip is shown at most twice a day per customer. onCreate resets the tab filter. If a
 * phone number is bound, it builds the views through initView and requests the first page; if not,
 * it finishes and opens SMS verification. initView creates the presenter and then runs initData,
 * which runs setupRecyclerView. Every load goes through presenter.loadGossip with the current
 * tabEntity.product_id. Results return through onGossipLoaded or onLoadFailed, which update
 * momentList and the adapter. The tip count is kept in MMKV under a key built from the day and the
 * customer id.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.tencent.mmkv.MMKV;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.YmtMainActivity;
import com.cyrotec.app.mass.ymt_main.adapter.GossipMessageAdapter;
import com.cyrotec.app.mass.ymt_main.api.MainPageApi;
import com.cyrotec.app.mass.ymt_main.apiEntity.GossipCardEntity;
import com.cyrotec.app.mass.ymt_main.presenter.MainFollowListPresenter;
import com.cyrotec.app.mass.ymt_main.util.StatusBarUtil;
import com.cyrotec.app.mass.ymt_main.view.GossipAreaView;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.ui.bar.TitleBar;
import com.cyrotec.app.plugin.common.util.OnSingleClickListenerUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.LoadMoreRecyclerView;
import com.cyrotec.app.plugin.common.view.PullToRefreshLayoutWithHeaderView;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.NetUtil;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Acts as the presenter's view, the list's load-more listener and the tab area's check callback,
 * so one instance receives list data, end-of-list events and tab changes.
 */
@NBSInstrumented
@Router(path = "gossip_message")
@PageInfo(business = "jishi", owner = "张三", pageName = "小道消息", pageSubtitle = "")
public class GossipMessageActivity extends YmtMainActivity implements MainFollowListPresenter.IGossIpView, LoadMoreRecyclerView.OnLoadMoreListener, GossipAreaView.CheckCallBack {

    private PullToRefreshLayoutWithHeaderView pullToRefreshLayout;
    /**
     * Its loadMoreComplete, loadMoreEnd and loadMoreFailed calls set the footer state after each
     * page request.
     */
    LoadMoreRecyclerView loadMoreRecyclerView;
    private GossipMessageAdapter adapter;
    private LinearLayoutManager layoutManager;
    @Nullable
    MainFollowListPresenter presenter = null;
    @Nullable
    private ArrayList<GossipCardEntity.MomentEntity> momentList = new ArrayList<>();
    @Nullable
    private TitleBar titleBar;
    private ImageView buyView;
    private GossipAreaView gossipAreaView;
    @Nullable
    private GossipCardEntity.TabEntity tabEntity;
    private ImageView feedbackView;
    @Nullable
    public boolean canShowFeedback = true;
    TextView feedbackTipView;
    /**
     * Set to false by a buy-button click; onResume then reloads the list once and sets it back to
     * true.
     */
    boolean shouldRefreshOnResume = true;
    private MMKV kvStorage;
    /**
     * Today's tip count as last read from MMKV; it is re-read before each check, so the stored
     * value is what counts.
     */
    private int feedbackShownCount = 0;

    @Override
    public void onGossipLoaded(boolean isRefresh, boolean isLoadMore, MainPageApi.GossipMessageResponse response) {

        if (isRefresh) {
            if (momentList != null && !momentList.isEmpty()) {
                momentList.clear();
            }
            // A missing or empty moment_list on refresh leaves the list empty, so the adapter
            // shows no items rather than the old ones.
            if (response.data != null && response.data.moment_list != null && response.data.moment_list.size() > 0) {
                momentList.addAll(response.data.moment_list);
            }
            if (adapter != null) {
                adapter.updateData(momentList);
            }
            if (pullToRefreshLayout != null) {
                pullToRefreshLayout.setRefreshing(false);
            }

            if (response.data != null) {
                if (response.data.tab_list != null && response.data.tab_list.size() > 0) {
                    if (gossipAreaView != null) {
                        gossipAreaView.initHotWord(response.data.tab_list);
                    }
                }

                // The listener is bound again on each refresh whose buy_url is non-empty; with an
                // empty url any earlier listener stays in place.
                if (buyView != null && !TextUtils.isEmpty(response.data.buy_url)) {
                    buyView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The double-click check runs before the instrumentation enter call,
                            // so a rejected click records nothing.
                            if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                                return;
                            }
                            NBSActionInstrumentation.onClickEventEnter(v);
                            LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/activity/GossipMessageActivity$4");
                            // Makes onResume reload the list when the user returns from the page
                            // opened by jump.
                            shouldRefreshOnResume = false;
                            StatServiceUtil.trackEventWithValidation("gossip_list", "function", "发布按钮点击");
                            PluginWorkHelper.jump(response.data.buy_url);
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                }
            }

        } else if (isLoadMore) {
            if (momentList == null) {
                momentList = new ArrayList<>();
            }
            // Example: if the presenter reports offset 2 after this load, the feedback button
            // fades in unless it is already visible or canShowFeedback is false.
            if (presenter.getPageOffset() == 2) {
                if (feedbackView.getVisibility() != View.VISIBLE && canShowFeedback) {
                    showFeedbackTip();
                }
            }
            // With null data the footer state is left as it was, and the adapter is still
            // refreshed with the current list.
            if (response.data != null) {
                if (response.data.moment_list != null && response.data.moment_list.size() > 0) {
                    momentList.addAll(response.data.moment_list);
                    loadMoreRecyclerView.loadMoreComplete();
                } else {
                    // An empty page marks the end of the list, and the feedback button is shown
                    // here whatever canShowFeedback holds.
                    loadMoreRecyclerView.loadMoreEnd();
                    if (feedbackView.getVisibility() != View.VISIBLE) {
                        showFeedbackTip();
                    }
                }
            }
            if (adapter != null) {
                adapter.updateData(momentList);
            }
        }
    }


    @Override
    public void onLoadFailed() {
        loadMoreRecyclerView.loadMoreFailed();
        pullToRefreshLayout.setRefreshing(false);

    }

    @Override
    public void onTabSelected(GossipCardEntity.TabEntity tabEntity) {
        this.tabEntity = tabEntity;
        if (presenter != null) {
            scrollToTopAndRefresh();
        }
    }

    @Override
    public void onTabDeselected() {
        // Clears the shared tab object in place instead of nulling it, because the load calls read
        // tabEntity.product_id directly.
        if (tabEntity != null) {
            tabEntity.name = "";
            tabEntity.product_id = 0;
        }
        if (presenter != null) {
            scrollToTopAndRefresh();
        }
    }

    @Override
    public void onLoadMore() {
        if (presenter != null) {
            presenter.loadGossip(false, true, tabEntity.product_id);

        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dy) {

    }

    @Override
    public void onScroll(RecyclerView recyclerView, int dx, int dy) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.colorBackgroundLighter), 0);
        StatusBarUtil.setStatusBarLightMode(this, true);
        setContentView(R.layout.activity_gossip_message);
        if (tabEntity != null) {
            tabEntity.name = "";
            tabEntity.product_id = 0;
        } else {
            tabEntity = new GossipCardEntity.TabEntity();
            tabEntity.name = "";
            tabEntity.product_id = 0;
        }
        // Without a bound phone number no views are bound and no data is loaded; "gossip_message"
        // is passed as the target for after verification.
        if (PhoneNumberManager.getInstance().isPhoneNumberBound()) {
            initView();
            makeData();
        } else {
            finish();
            PhoneNumberManagerHelp.getInstance().setLoginWay("小道消息");
            PhoneNumberManagerHelp.getInstance().goes2SmsVerification("gossip_message");
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * 本地需要存储今天提示次数，
     */
    private String todayKey() {
        Calendar instance = Calendar.getInstance();
        return instance.get(Calendar.YEAR) + "_" + (instance.get(Calendar.MONTH) + 1) + "_" + instance.get(Calendar.DAY_OF_MONTH);
    }

    @Override
    public void makeData() {
        if (adapter != null) {
            adapter.reset();
        }
        if (presenter != null) {
            presenter.loadGossip(true, false, tabEntity.product_id);
        }
        if (loadMoreRecyclerView != null) {
            loadMoreRecyclerView.scrollToPosition(0);
            loadMoreRecyclerView.setLoadMoreEnabled(true);
        }

    }


    public void initData() {

        // Only onRefreshing does work; the other pull callbacks are left empty.
        pullToRefreshLayout.setOnPullListener(new PullToRefreshLayoutWithHeaderView.OnPullListener() {
            @Override
            public void onPulling(View header) {

            }

            @Override
            public void onCanRefreshing(View header) {

            }

            @Override
            public void onRefreshing(View header) {
                // 无网络时直接结束刷新
                if (NetUtil.getNetworkType(BaseYMTApp.getAppContext()) == 0) {
                    // Failure is reported at once and again after 1000 ms, and the load request is
                    // skipped.
                    if (loadMoreRecyclerView != null) {
                        loadMoreRecyclerView.postDelayed(new Runnable() {
                            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                            @Override
                            public void run() {
                                NBSRunnableInstrumentation.preRunMethod(this);
                                onLoadFailed();
                                NBSRunnableInstrumentation.sufRunMethod(this);
                            }
                        }, 1000);
                    }
                    onLoadFailed();
                    return;
                }

                if (presenter != null) {
                    presenter.loadGossip(true, false, tabEntity.product_id);
                }
                if (loadMoreRecyclerView != null) {
                    loadMoreRecyclerView.setLoadMoreEnabled(true);
                }

            }

            @Override
            public void onRefreshed(boolean success) {

            }
        });
        pullToRefreshLayout.setEnabled(true);
        setupRecyclerView();
        // Only the background is set here; the click listener is bound later by a refresh response
        // that carries buy_url.
        buyView.setBackgroundResource(R.drawable.shape_e94249_gradient_2dp);

    }


    /**
     * 初始化recyclerview
     */
    public void setupRecyclerView() {
        layoutManager = new LinearLayoutManager(this);
        adapter = new GossipMessageAdapter(getActivity(), layoutManager);
        loadMoreRecyclerView.setLayoutManager(layoutManager);
        loadMoreRecyclerView.setLoadMoreEnabled(true);
        loadMoreRecyclerView.setItemAnimator(new DefaultItemAnimator());
        loadMoreRecyclerView.setAdapter(adapter);
        loadMoreRecyclerView.initLoadMore(this);
    }

    /**
     * Views are found first, then the presenter and kvStorage are created before initData, because
     * the listeners and tip methods use them.
     */
    public void initView() {
        pullToRefreshLayout = (PullToRefreshLayoutWithHeaderView) findViewById(R.id.pullToRefreshLayout);
        loadMoreRecyclerView = (LoadMoreRecyclerView) findViewById(R.id.rv);
        buyView = findViewById(R.id.iv_center);
        gossipAreaView = findViewById(R.id.gossipArea);
        gossipAreaView.setCheckCallBack(this);
        feedbackView = findViewById(R.id.iv_feedback);
        feedbackTipView = findViewById(R.id.tv_feedback_tip);

        titleBar = findViewById(R.id.titlebar);
        titleBar.setVisibility(View.VISIBLE);
        titleBar.setTitleText("市场消息");
        titleBar.getBackView().setVisibility(View.VISIBLE);
        titleBar.getFl_total().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/activity/GossipMessageActivity$1");

                // Only a second tap within 500 ms counts, so a single tap on the title area
                // scrolls nothing.
                if (OnSingleClickListenerUtil.isQuickDoubleClick(500)) {
                    StatServiceUtil.trackEventWithValidation("gossip_list", "function", "双击置顶");
                    scrollToTopAndRefresh();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        //反馈按钮点击
        feedbackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/activity/GossipMessageActivity$2");

                StatServiceUtil.trackEventWithValidation("gossip_list", "function", "反馈按钮点击");
                PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/capacitor?url=https://cms.example?code=Piw9BuTe");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // The presenter gets this activity as its view, so its results come back through
        // onGossipLoaded and onLoadFailed.
        presenter = new MainFollowListPresenter(this);
        kvStorage = MMKV.defaultMMKV();
        initData();
    }

    /**
     * 滚动到顶部，并刷新
     */
    public void scrollToTopAndRefresh() {

        try {
            if (presenter != null) {
                presenter.loadGossip(true, false, tabEntity.product_id);
            }
            if (loadMoreRecyclerView != null) {
                loadMoreRecyclerView.scrollToPosition(0);
                loadMoreRecyclerView.setLoadMoreEnabled(true);
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/activity/GossipMessageActivity");
        }
    }

    /**
     * 隐藏反馈提示，并记录今天的提示次数
     */
    public void checkFeedbackTip() {
        // Hides a visible tip and adds one to today's count when it is below 2; for example, a
        // stored count of 1 becomes 2.
        feedbackShownCount = kvStorage.getInt("gossip_feedback_" + todayKey() + "_" + UserInfoManager.getInstance().getCustomerId(), 0);
        if (feedbackTipView != null && feedbackTipView.getVisibility() == View.VISIBLE && feedbackShownCount < 2) {
            feedbackTipView.setVisibility(View.GONE);
            kvStorage.putInt("gossip_feedback_" + todayKey() + "_" + UserInfoManager.getInstance().getCustomerId(), feedbackShownCount + 1);
        }
    }

    /**
     * 显示反馈提示
     */
    public void showFeedbackTip() {
        // Example: the first call of the day reads 0, shows the tip and stores 1; once the count
        // reaches 2, only the button fades in.
        if (feedbackView != null) {
            // One fade-in animation is shared by the button and the tip.
            Animation animation = new AlphaAnimation(0.0f, 1.0f);
            animation.setDuration(300);
            feedbackView.startAnimation(animation);
            feedbackView.setVisibility(View.VISIBLE);
            feedbackShownCount = kvStorage.getInt("gossip_feedback_" + todayKey() + "_" + UserInfoManager.getInstance().getCustomerId(), 0);
            if (feedbackTipView != null && feedbackTipView.getVisibility() != View.VISIBLE && feedbackShownCount < 2) {
                feedbackTipView.startAnimation(animation);
                feedbackTipView.setVisibility(View.VISIBLE);
                kvStorage.putInt("gossip_feedback_" + todayKey() + "_" + UserInfoManager.getInstance().getCustomerId(), feedbackShownCount + 1);
                // The tip hides itself after 5000 ms without changing the stored count.
                feedbackTipView.postDelayed(new Runnable() {
                    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                    @Override
                    public void run() {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        feedbackTipView.setVisibility(View.GONE);
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                }, 5000L);
            }
        }
    }

    /**
     * 控制是否可以显示反馈提示
     */
    public void setCanShowFeedback(boolean canShowFeedback) {
        this.canShowFeedback = canShowFeedback;
    }

    /**
     * onResume的时候，判断是否需要刷新集市消息列表
     */
    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        if (!shouldRefreshOnResume) {
            makeData();
            shouldRefreshOnResume = true;
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }

}
