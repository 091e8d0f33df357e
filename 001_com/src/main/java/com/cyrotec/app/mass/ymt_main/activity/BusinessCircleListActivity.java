/*
 * Shows a paged feed of follow cards in a pull-to-refresh list whose first row is a header image,
 * with an optional contact-book card after it. The presenter loads pages and reports back through
 * onMainFollowLoaded or onMainFollowFailed, which rebuild followList and push it to the adapter. A
 * separate request inserts, replaces or removes the contact card in that same list, so both paths
 * share followList and its index layout. isLoading stops refreshList from starting a second load.
 * Bus events, keyboard-driven layout changes and scrolling reposition the list, adjust the comment
 * input and fade the title bar.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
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
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.YmtMainActivity;
import com.cyrotec.app.mass.ymt_main.adapter.MainFollowAdapter;
import com.cyrotec.app.mass.ymt_main.api.MainPageApi;
import com.cyrotec.app.mass.ymt_main.api.UserInfoApi;
import com.cyrotec.app.mass.ymt_main.apiEntity.UserFollowCardEntity;
import com.cyrotec.app.mass.ymt_main.feedView.FollowCommentPraiseView;
import com.cyrotec.app.mass.ymt_main.fragment.PraiseListDialogFragment;
import com.cyrotec.app.mass.ymt_main.presenter.MainFollowListPresenter;
import com.cyrotec.app.mass.ymt_main.util.StatusBarUtil;
import com.cyrotec.app.mass.ymt_main.view.BusinessCircleTitleBar;
import com.cyrotec.app.mass.ymt_main.view.FollowCommentInputView;
import com.cyrotec.app.plugin.common.YmtPluginPrefrences;
import com.cyrotec.app.plugin.common.adapter.DividerItemDecoration;
import com.cyrotec.app.plugin.common.entity.UserBusinessCircleEntity;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.ui.button.BackToTopButton;
import com.cyrotec.app.plugin.common.ui.tips.CommonTips;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.PhoneUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.view.LoadMoreRecyclerView;
import com.cyrotec.app.plugin.common.view.PullToRefreshLayoutWithHeaderView;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;
import com.cyrotec.app.util.NetUtil;
import com.cyrotec.app.util.ReflectUtil;

import java.util.ArrayList;
import java.util.Map;

import org.apache.http.Header;

@NBSInstrumented
@PageInfo(pageName = "生意圈列表", business = "jishi", owner = "张三", pageSubtitle = "")
@Router(path = "business_circle_list")
public class BusinessCircleListActivity extends YmtMainActivity implements LoadMoreRecyclerView.OnLoadMoreListener, MainFollowListPresenter.IView, PhoneUtil.JumpCallback,BusinessCircleTitleBar.OnPageTopCallBack,FollowCommentPraiseView.onClickDelMoment,FollowCommentPraiseView.IShowPraiseList{

    /**
     * Prefixed to a remind id to form the preference key recording that a tip was already shown,
     * e.g. id 5 gives "publish_pop5".
     */
    public static final String PUBLISH_POP_PREFIX = "publish_pop";
    private PullToRefreshLayoutWithHeaderView refreshLayout;
    LoadMoreRecyclerView recyclerView;
    @Nullable
    private LinearLayoutManager layoutManager;
    /**
     * After a refresh, index 0 holds the header image entry and index 1 the contact card when one
     * exists; requestPhoneCard depends on that layout.
     */
    ArrayList<UserFollowCardEntity> followList = new ArrayList<>();
    @Nullable
    MainFollowAdapter adapter;
    @Nullable
    MainFollowListPresenter presenter;
    /**
     * Set by refreshList and onLoadMore, cleared on load success, failure and onPause; refreshList
     * does nothing while it is true.
     */
    private boolean isLoading = false;
    private boolean isPhoneBound = false;
    private @Nullable
    UserFollowCardEntity phoneCard;
    /**
     * Set by jump() before leaving for a permission screen, so onResume rechecks the permission on
     * return.
     */
    private boolean needsPermissionRecheck;

    View decorView; //activity最外层View
    /**
     * Despite the name, holds the last visible window height; 0 means none recorded yet.
     */
    int keyboardHeight; //上次记录的可见区域高度
    private BackToTopButton backToTopButton;
    FollowCommentInputView commentInputView;
    BusinessCircleTitleBar titleBar;
    private int titleBarHeight;
    @Nullable
    private UnBinder eventUnBinder;
    private CommonTips publishTips;
    private MainPageApi.RemindPopInfo remindPopInfo;
    private PraiseListDialogFragment praiseListDialog;
    /**
     * A non-negative value is consumed on the next keyboard opening to scroll the list; -1 means
     * no scroll is pending.
     */
    int pendingScrollOffset = -1;

    /**
     * A fresh LinearLayoutManager is made on every call, and an existing adapter is handed it so
     * both share the same manager.
     */
    private void initRecyclerView() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        layoutManager = new LinearLayoutManager(this);

        if (adapter == null) {
            if (getActivity() != null && layoutManager != null) {
                adapter = new MainFollowAdapter(getActivity(), layoutManager, this, this,this);
            }
        } else {
            adapter.setLayoutManager(layoutManager);
        }
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setLoadMoreEnabled(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The adapter and load-more listener are attached only when the list has no adapter, so
        // repeated calls do not re-register them.
        if (recyclerView != null && recyclerView.getAdapter() == null) {
            if (adapter != null) {
                recyclerView.setAdapter(adapter);
                recyclerView.initLoadMore(this);
            }
        }
    }

    /** 刷新关注列表数据（同时刷新动态头部信息） */
    private void refreshFollowData() {
        if (presenter != null) {
            presenter.loadMainFollow(true, false);
        }
    }

    /** 视频更新后刷新列表数据（同时刷新动态头部信息） */
    private void refreshAfterVideoUpdate() {
        if (presenter != null) {
            presenter.loadMainFollow(true, false);
        }
    }

    /** 滚动到列表顶部并隐藏回到顶部按钮 */
    private void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
        if (backToTopButton != null) {
            backToTopButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onMainFollowLoaded(boolean isRefresh, boolean isLoadMore, MainPageApi.MainFollowResponse followResponse) {
        isLoading = false;
        if (isRefresh) {
            if (followList != null && !followList.isEmpty())
                followList.clear();
            // The contact card goes in first; inserting the header at 0 below pushes it to index
            // 1.
            if (phoneCard != null) {
                followList.add(phoneCard);
            }
            if (followResponse.getResult() != null) {
                followList.addAll(followResponse.getResult());
            }
            titleBar.setImageResource(followResponse.getUser_avatar());
            titleBar.setTvTitle(followResponse.getTitle());
            titleBar.showAvatarShoot(followResponse.getShoot_icon());
            //新增图片
            UserFollowCardEntity imageEntity = new UserFollowCardEntity();
            imageEntity.style = "image";
            imageEntity.head_img = followResponse.getHead_img();
            imageEntity.unread_num = followResponse.getUnread_num();
            // With a contact card and 3 results, the list becomes [image, card, r1, r2, r3].
            followList.add(0, imageEntity);

            if (adapter != null) {
                adapter.setIsRefresh(true);
                adapter.setEmptyView(new TextView(this));
                adapter.updateData(followList);
            }
            // Tells other bus listeners the feed was refreshed.
            RxEvents.getInstance().post("refreshMessage", "true");
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);
            }
            showRemindPop(followResponse.remind_info);
        } else if (isLoadMore) {
            if (followList == null) {
                followList = new ArrayList<>();
            }
            if (followResponse.getResult() != null) {
                followList.addAll(followResponse.getResult());
            }

            // An empty page with next == 1 advances the presenter's offset by one page, e.g.
            // offset 20 and size 10 give 30, and leaves load-more enabled; an empty page otherwise
            // marks the end.
            if (followResponse.getResult() == null || followResponse.getResult().isEmpty()) {
                if (followResponse.getNext() == 1) {
                    if (presenter != null)
                        presenter.setPageOffset(presenter.getPageOffset() + presenter.getPageSize());
                    recyclerView.loadMoreComplete();
                } else {
                    recyclerView.loadMoreEnd();
                }
            } else {
                recyclerView.loadMoreComplete();
            }
            if (adapter != null) {
                adapter.setIsRefresh(false);
                adapter.updateData(followList);
            }
        }
    }

    @Override
    public void delMoment(final UserFollowCardEntity userFollowCardEntity) {
        try {
            // Long.parseLong throws on a null or non-numeric id; the catch below logs it and no
            // request is sent.
            api.fetch(new UserInfoApi.delMomentRequest(Long.parseLong(userFollowCardEntity.id), 0), new APICallback<UserInfoApi.delMomentResponse>() {
                @Override
                public void completedResponse(IAPIRequest apiRequest, UserInfoApi.delMomentResponse response) {
                    if (!response.isStatusError()) {
                        if (recyclerView == null || userFollowCardEntity.id == null || followList == null) return;
                        for (int i = 0; i < followList.size(); i++) {
                            if (followList.get(i) != null && followList.get(i).id != null && userFollowCardEntity.id.equals(followList.get(i).id)) {
                                followList.remove(i);
                                if (BusinessCircleListActivity.this.adapter != null) {
                                    BusinessCircleListActivity.this.adapter.updateData(followList);
                                    BusinessCircleListActivity.this.adapter.notifyItemRemoved(i);
                                    BusinessCircleListActivity.this.adapter.notifyDataSetChanged();
                                }
                                ToastUtil.show("删除成功");
                                // Stepping back after the removal keeps the loop from skipping the
                                // element that shifted into this index.
                                i--;
                            }
                        }
                    }
                }

                @Override
                public void failedResponse(int statusCode, String content, Header[] headers) {
                    super.failedResponse(statusCode, content, headers);
                }
            });
        } catch (Exception e) {
            LocalLog.log(e,"com/cyrotec/app/mass/ymt_main/activity/BusinessCircleListActivity");
        }
    }

    @Override
    public void jump() {//需要权限跳转，跳转过后需要判断权限做处理
        // Only sets the flag; the check happens in onResume.
        needsPermissionRecheck = true;
    }

    /**
     * Empties the list and pushes the empty list to the adapter even when it was already empty.
     */
    public void clearFollowList() {
        if (followList != null && !followList.isEmpty()) {
            followList.clear();
        }
        if (BusinessCircleListActivity.this.adapter != null) {
            BusinessCircleListActivity.this.adapter.updateData(followList);
        }
    }

    /**
     * Persisting the remind id makes showRemindPop skip the same tip later; nothing is saved
     * unless the tip is showing.
     */
    public void dismissPublishTips() {
        if (publishTips != null && publishTips.isDisplay()) {
            publishTips.dismiss();
            publishTips.removeAll();
            publishTips = null;
            if (remindPopInfo != null) {
                YmtPluginPrefrences.getInstance().save(PUBLISH_POP_PREFIX + remindPopInfo.remind_id, true);
            }
        }
    }

    public FollowCommentInputView getCommentInputView() {
        return commentInputView;
    }

    @Override
    public void showPraiseList(UserFollowCardEntity iFollowCardEntity) {
        // A new dialog replaces the reference on each call; onResume dismisses the latest one.
        praiseListDialog = new PraiseListDialogFragment(iFollowCardEntity.praise_list);
        praiseListDialog.show(getSupportFragmentManager(),"dialog");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.trans), 0);
        StatusBarUtil.setDarkStatusBarText(this, true);
        setContentView(R.layout.activity_business_cyrcle);
        // Registers the @Receive handlers through the event binder; the returned UnBinder is
        // released in onDestroy.
        eventUnBinder = RxEvents.getInstance().binding(this);
        initView();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Fetches the contact card and fits it into followList at index 1, or removes an existing one
     * when the card has no content.
     */
    public void requestPhoneCard() {
        phoneCard = null;//每次请求都默认清空之前的phoneCard.
        api.fetch(new MainPageApi.PhoneCardRequest(), new APICallback<MainPageApi.PhoneCardResponse>() {
            @Override
            public void completedResponse(IAPIRequest apiRequest, MainPageApi.PhoneCardResponse response) {
                if (response != null && !response.isStatusError()) {
                    phoneCard = response.result;
                    // A card counts as having content when any of title, button or more is
                    // non-null.
                    if (phoneCard != null
                            && (phoneCard.title != null || phoneCard.button != null || phoneCard.more != null)) {
                        if (followList != null) {
                            phoneCard.style = "phonebook";
                            // With no feed loaded yet the card becomes the only entry; a later
                            // refresh puts the header before it.
                            if (followList.isEmpty()) {
                                followList.add(phoneCard);
                                if (adapter != null)
                                    adapter.updateData(followList);//需要刷新
                            } else {
                                // A contact card already at index 1 is removed first, so repeated
                                // requests leave one card, not several.
                                if (followList.size() > 1) {//防止多次刷新添加多个phonecard
                                    UserBusinessCircleEntity phoneEntity = followList.get(1);
                                    if (phoneEntity != null) {
                                        String style = phoneEntity.style;
                                        if (style != null && style.equals("phonebook")) {
                                            followList.remove(1);
                                        }
                                    }
                                }
                                followList.add(1, phoneCard);
                                if (adapter != null) {
                                    adapter.setIsRefresh(false);
                                    adapter.updateData(followList);
                                }
                            }
                        }
                    } else {//卡片无内容时移除列表中已有的通讯录卡片
                        // Only index 1 is checked, matching where refreshes and this request place
                        // the card.
                        phoneCard = null;
                        if (followList.size() > 1) {
                            UserBusinessCircleEntity phoneEntity = followList.get(1);
                            if (phoneEntity != null) {
                                String style = phoneEntity.style;
                                if (style != null && style.equals("phonebook")) {
                                    followList.remove(1);
                                    if (adapter != null)
                                        adapter.updateData(followList);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void failedResponse(int statusCode, String content, Header[] headers) {
                super.failedResponse(statusCode, content, headers);
            }
        });
    }

    public RecyclerView getRecyclerView() {
        return this.recyclerView;
    }

    @Override
    public void onTopClick() {
        try {

            //刷新列表
            if (presenter != null) {
                presenter.loadMainFollow(true, false);
            }

            //隐藏回到顶部按钮
            if (backToTopButton != null) {
                backToTopButton.setVisibility(View.INVISIBLE);
            }

            //当前滑动到顶部
            if (recyclerView != null) {
                recyclerView.scrollToPosition(0);
                recyclerView.setLoadMoreEnabled(true);
            }
        } catch (Exception e) {
            LocalLog.log(e,"com/cyrotec/app/mass/ymt_main/activity/BusinessCircleListActivity");
        }
    }

    /**
     * Wires the keyboard listener, title bar, pull-to-refresh and list; called once from onCreate
     * after the layout is set.
     */
    public void initView() {
        decorView = getWindow().getDecorView(); //获取activity最外层View
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 获取当前窗口实际的可见区域
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                int currentHeight = rect.height();
                // First layout stores the height, e.g. 2000. Keyboard opens to 1200: 800 exceeds
                // 200, so the input gets 800 bottom padding and 1200 is stored. Back to 2000: a
                // rise of 800 clears the padding.
                if (keyboardHeight == 0) {
                    keyboardHeight = currentHeight;
                }else if (keyboardHeight == currentHeight){
                    return;
                }else{
                    //可见区域高度的减少量，即键盘高度
                    int result = keyboardHeight - currentHeight;
                    // Changes of 200 pixels or less are ignored and the stored height is left
                    // alone.
                    if (result > 200) {
                        if (pendingScrollOffset >= 0) {
                            // A pending offset of 1500 with visible height 1200 scrolls the list
                            // down by 500.
                            scrollListBy(pendingScrollOffset - currentHeight + 200);
                            pendingScrollOffset = -1;
                        }
                        commentInputView.setPaddingBottom(result);
                        keyboardHeight = currentHeight;
                    }else if((currentHeight - keyboardHeight) > 200){//软键盘由弹起到关闭
                        commentInputView.setPaddingBottom(0);
                        keyboardHeight = currentHeight;
                    }
                }
            }
        });
        presenter = new MainFollowListPresenter(this);
        titleBar = findViewById(R.id.title_bar);
        //设置一级标题栏高度=88px+status_bar_height
        int statusBarHeight = StatusBarUtil.getStatusBarHeight(this);
        // The bar spans the status bar plus the 88px dimension, since the status bar is
        // transparent and the bar sits under it.
        titleBarHeight = statusBarHeight + getResources().getDimensionPixelOffset(R.dimen.px_88);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, titleBarHeight);
        titleBar.setLayoutParams(layoutParams);
        titleBar.setOnPageTopCallBack(this);
        refreshLayout = (PullToRefreshLayoutWithHeaderView) findViewById(R.id.pr_main_layout);
        refreshLayout.setOnPullListener(new PullToRefreshLayoutWithHeaderView.OnPullListener() {
            @Override
            public void onCanRefreshing(View view) {

            }

            @Override
            public void onPulling(View view) {
                if (titleBar != null){
                    // Title bar and tip are hidden while pulling and shown again in onRefreshed.
                    titleBar.setAlpha(0);
                }
                if (publishTips != null && publishTips.isDisplay()){
                    publishTips.setAlpha(0);
                }
            }

            @Override
            public void onRefreshed(boolean isSuccess) {
                if (titleBar != null){
                    titleBar.setAlpha(1);
                }
                if (publishTips != null && publishTips.isDisplay()){
                    publishTips.setAlpha(1);
                }
                if (recyclerView != null) {
                    recyclerView.setLoadMoreEnabled(true);
                }
            }

            @Override
            public void onRefreshing(View view) {
                // Network type 0 is handled as offline: the spinner is stopped at once and again a
                // second later.
                if (NetUtil.getNetworkType(BaseYMTApp.getAppContext()) == 0) {
                    if (recyclerView != null) {
                        recyclerView.postDelayed(new Runnable() {
                            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                            @Override
                            public void run() {
                                NBSRunnableInstrumentation.preRunMethod(this);
                                onMainFollowFailed();
                                NBSRunnableInstrumentation.sufRunMethod(this);
                            }
                        }, 1000);
                    }
                    onMainFollowFailed();
                } else {
                    // Contact card and first page are requested together; whichever returns second
                    // decides the final card placement.
                    requestPhoneCard();
                    if (presenter != null) {
                        presenter.loadMainFollow(true, false);
                    }
                }
            }
        });
        refreshLayout.setEnabled(true);
        // Must be found before initRecyclerView, which configures it.
        recyclerView = (LoadMoreRecyclerView) findViewById(R.id.recycler_view);
        commentInputView = findViewById(R.id.follow_comment_input);
        commentInputView.setSource("moment");
        backToTopButton = findViewById(R.id.btn_back_to_top);
        backToTopButton.setOnClickListener(v -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            scrollToTop();
            NBSActionInstrumentation.onClickEventExit();
        });

        initRecyclerView();
        try {
            // Writes 6000 into RecyclerView's internal fling velocity field by reflection; if that
            // fails, the error is logged and setup continues.
            ReflectUtil.writeField(recyclerView, "mMaxFlingVelocity", 6000);
        } catch (Exception e) {
            LocalLog.log(e,"com/cyrotec/app/mass/ymt_main/activity/BusinessCircleListActivity");
            e.printStackTrace();
        }
    }

    @Override
    public void onMainFollowFailed() {
        isLoading = false;
        recyclerView.loadMoreFailed();
        refreshLayout.setRefreshing(false);
    }

    public void showRemindPop(final MainPageApi.RemindPopInfo remindInfo) {
        // The tip is shown only when remind text is present, it was not dismissed before, and no
        // tip is already displayed.
        if (remindInfo != null && !TextUtils.isEmpty(remindInfo.remind_text)) {
            boolean publishTipsShowed = YmtPluginPrefrences.getInstance().getBool(PUBLISH_POP_PREFIX + remindInfo.remind_id, false);
            if (!publishTipsShowed) {//提示没有展示过
                if (publishTips == null) {
                    publishTips = new CommonTips(this);
                }

                if (!publishTips.isDisplay()){
                    this.remindPopInfo = remindInfo;
                    final int anchorViewId = R.id.publish_tips_border;
                    // Width is the screen width less 60px; the top offset is the title bar height
                    // when it exceeds 88px, which holds whenever the status bar height is
                    // positive, otherwise 128px.
                    publishTips.displayTips((ViewGroup) findViewById(anchorViewId), DisplayUtil.getScreenWidth() - getResources().getDimensionPixelOffset(R.dimen.px_60), titleBarHeight > getResources().getDimensionPixelOffset(R.dimen.px_88) ? titleBarHeight : getResources().getDimensionPixelOffset(R.dimen.px_128) , remindInfo.remind_text, true);
                }
            }
        }
    }

    /**
     * Ignored while a load is running; otherwise it clears the contact card, optionally refetches
     * it, reloads page one and jumps to the top.
     */
    public void refreshList(boolean isFromPhoneNumber) {
        if (!isLoading) {
            isLoading = true;
            phoneCard = null;
            if (isFromPhoneNumber) {
                requestPhoneCard();
            }
            if (presenter != null) {
                presenter.loadMainFollow(true, false);
            }
            if (recyclerView != null) {
                recyclerView.scrollToPosition(0);
                recyclerView.setLoadMoreEnabled(true);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        boolean dispatch =super.dispatchTouchEvent(ev);
        return dispatch;
    }

    public void scrollListBy(int offset) {
        if (recyclerView != null) {
            recyclerView.scrollBy(0, offset);
        }
    }

    /**
     * Read by the keyboard listener in initView and reset to -1 once used.
     */
    public void setPendingScrollOffset(int offset) {
        this.pendingScrollOffset = offset;
    }

    @Receive(tag = "notify_moments_refresh")
    public void onMomentsRefresh(String type) {
        try {
            if (recyclerView != null) {
                int dY = 0 - recyclerView.getTotalDy();
                recyclerView.smoothScrollBy(0, dY);
                recyclerView.setLoadMoreEnabled(true);
                recyclerView.postDelayed(this::refreshFollowData,500);
            }
        } catch (Exception e) {
            LocalLog.log(e,"com/cyrotec/app/mass/ymt_main/activity/BusinessCircleListActivity");
        }
    }

    /** 视频更新后刷新列表数据（同时刷新动态头部信息） */
    @Receive(tag = "notify_weex_video_update")
    public void onWeexVideoUpdate(Map<String, Object> map) {
        try {
            if (recyclerView != null) {
                int dY = 0 - recyclerView.getTotalDy();
                recyclerView.smoothScrollBy(0, dY);
                recyclerView.setLoadMoreEnabled(true);
                recyclerView.postDelayed(this::refreshAfterVideoUpdate,500);
            }
        } catch (Exception e) {
            LocalLog.log(e,"com/cyrotec/app/mass/ymt_main/activity/BusinessCircleListActivity");
        }
    }

    public void updateFollowItem(int followedPos, UserFollowCardEntity data) {
        // Ignored until the adapter exists.
        if (adapter == null){
            return;
        }
        adapter.setItem(followedPos,data);
    }

    @Override
    public void onLoadMore() {
        isLoading = true;
        if (presenter != null) {
            presenter.loadMainFollow(false, true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared so a load still pending when the page left does not block refreshList on return.
        isLoading = false;
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        isPhoneBound = PhoneNumberManager.getInstance().isPhoneNumberBound();
        if (!isPhoneBound) {
            PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", getActivity(), isPhoneBound);
            NBSAppInstrumentation.activityResumeEndIns();
            return;
        }
        boolean freshList = true;
        //跳转相关权限
        if (needsPermissionRecheck) {
            // A result other than 0 after the permission jump clears the card and reloads; the
            // flag stays set when the result is 0.
            boolean getGranted = PhoneUtil.getInstance().getPermission() == 0;
            if (!getGranted) {
                phoneCard = null;
                freshList = false;
                refreshList(true);
                needsPermissionRecheck = false;
            }
        }
        PhoneUtil.getInstance().revertPermission();
        // Also reloads when the list holds only one entry while a contact card is held; isLoading
        // makes this a no-op if a reload has just started.
        if (followList == null || ListUtil.isEmpty(followList) || (followList.size() ==1 && phoneCard !=null && freshList)) {
            refreshList(freshList);
        }
        // Closes any praise list left open when the page was left.
        if (praiseListDialog != null){
            praiseListDialog.dismiss();
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(eventUnBinder != null){
            eventUnBinder.unbind();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onScroll(RecyclerView view, int dx, int dy) {
        RxEvents.getInstance().post("hide_pop_layout", Boolean.TRUE);
        double offset = view.computeVerticalScrollOffset();
        RecyclerView.LayoutManager layout = view.getLayoutManager();
        if (layout != null && layout instanceof LinearLayoutManager) {
            // Offsets up to 350 give 0; an offset of 400 gives 50 / 25 = 2.
            double d = Math.abs(offset) > 350 ? Math.abs(offset - 350) / 25 : 0;
            titleBar.setAlphaInner(d);
        }
        if (layoutManager != null) {
            int position = layoutManager.findLastVisibleItemPosition();
            if (backToTopButton != null) {
                // The button appears once the last visible position reaches 7 and hides below
                // that.
                if (position >= 7){
                    if (backToTopButton.getVisibility() != View.VISIBLE){
                        backToTopButton.setVisibility(View.VISIBLE);
                    }
                }else {
                    if (backToTopButton.getVisibility() == View.VISIBLE){
                        backToTopButton.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView view, int dx) {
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
