/*
 * Shows search results, either square posts or sellers, for a query taken from the launching
 * intent, in a list that loads more pages as it scrolls. initView reads the intent extras and
 * creates a presenter, then makeData asks it for the first page. The presenter answers through
 * onSquareSearchLoaded or onSquareSearchFailed, which update the shared followCards list and push
 * it to the adapter. A source extra equal to "seller" routes every presenter request to
 * searchSeller instead of searchSquare. onNewIntent repeats initView and makeData with the new
 * intent, and a "notify_moments_refresh" bus event scrolls to the top and reloads.
 */
package com.cyrotec.app.mass.ymt_main.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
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
import com.cyrotec.app.mass.ymt_main.listener.KeyboardChangeListener;
import com.cyrotec.app.mass.ymt_main.presenter.MainFollowListPresenter;
import com.cyrotec.app.mass.ymt_main.view.BusinessCircleTitleBar;
import com.cyrotec.app.mass.ymt_main.view.FollowCommentInputView;
import com.cyrotec.app.plugin.common.adapter.DividerItemDecoration;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.ui.button.BackToTopButton;
import com.cyrotec.app.plugin.common.util.PhoneUtil;
import com.cyrotec.app.plugin.common.util.StatusBarUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.CommonEmptyView;
import com.cyrotec.app.plugin.common.view.LoadMoreRecyclerView;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.ReflectUtil;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.Header;

/**
 * Implements the presenter's view callbacks, the list's load-more listener, and the card callbacks
 * for deleting a moment and showing praise, so the adapter and presenter both talk back to this
 * activity.
 */
@NBSInstrumented
@Router(path = "square_search_list")
@PageInfo(business = "jishi", owner = "张三", pageName = "生意圈搜索列表", pageSubtitle = "")
public class SquareSearchListActivity
        extends YmtMainActivity
        implements LoadMoreRecyclerView.OnLoadMoreListener,
        MainFollowListPresenter.ISquareSearchView,
        PhoneUtil.JumpCallback,
        BusinessCircleTitleBar.OnPageTopCallBack,
        FollowCommentPraiseView.onClickDelMoment,
        KeyboardChangeListener.KeyBoardListener,
        FollowCommentPraiseView.IShowPraiseList {
    private ImageView backButton;
    private TextView searchTextView;
    LoadMoreRecyclerView recyclerView;
    private CommonEmptyView emptyView;
    @Nullable
    MainFollowAdapter adapter;
    @Nullable
    private LinearLayoutManager layoutManager;
    @Nullable
    private MainFollowListPresenter presenter;
    @Nullable
    private UnBinder rxUnBinder;
    private BackToTopButton backToTopButton;
    /**
     * The one list behind the adapter: refreshes replace its contents, load-more appends to it,
     * and delMoment removes from it.
     */
    ArrayList<UserFollowCardEntity> followCards = new ArrayList<>();
    @Nullable
    private boolean phoneBound = false;
    private FollowCommentInputView commentInputView;
    /**
     * Offset used to scroll the list when the keyboard opens. It stays -1 until setScrollOffset is
     * called.
     */
    private int scrollOffset = -1;
    String searchText;
    private String searchTextId;
    /**
     * When true, the back button reopens the search page before closing.
     */
    boolean directMoments;
    private PraiseListDialogFragment praiseListDialog;
    /**
     * The value "seller" switches all searches to searchSeller; null or any other value uses
     * searchSquare.
     */
    String source;

    // 根布局(本界面最外层的布局)
    // 用来获取activity最外层布局
    private View decorView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        overridePendingTransition(R.anim.bcx_slide_right_in, R.anim.stay);
        super.onCreate(savedInstanceState);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white_smoke), 0);
        StatusBarUtil.setAndroidNativeLightStatusBar(this, true);
        setContentView(R.layout.activity_square_search_list);
        // Binding must come before the first request so a "notify_moments_refresh" posted during
        // loading is not missed; the UnBinder is released in onDestroy.
        rxUnBinder = RxEvents.getInstance().binding(this);
        // initView must run before makeData because it creates the presenter and reads the query
        // that makeData uses.
        initView();
        makeData();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        overridePendingTransition(R.anim.stay, R.anim.bcx_slide_right_out);
        super.onNewIntent(intent);
        //再次修改跳转传递参数bundle
        setIntent(intent);
        initView();
        makeData();
    }

    /**
     * Can run more than once, since onNewIntent repeats initView. The adapter is created only the
     * first time and afterwards just gets the new layout manager. The divider is added only while
     * none exists, and the adapter and load-more listener are attached only if the list has no
     * adapter yet, so nothing is stacked twice.
     */
    private void setupRecyclerView() {
        recyclerView.setHasFixedSize(true);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        layoutManager = new LinearLayoutManager(this);
        if (adapter == null) {
            if (getActivity() != null && layoutManager != null) {
                adapter = new MainFollowAdapter(getActivity(), layoutManager, this, this, this);
            }
        } else {
            adapter.setLayoutManager(layoutManager);
        }
        recyclerView.setLayoutManager(layoutManager);
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        }
        recyclerView.setLoadMoreEnabled(true);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        if (recyclerView != null && recyclerView.getAdapter() == null && adapter != null) {
            recyclerView.setAdapter(adapter);
            recyclerView.initLoadMore(this);
        }

        new KeyboardChangeListener(this, commentInputView).setKeyboardListener(this);
    }

    /**
     * The flags (true, false) ask for a first-page refresh rather than a next page.
     */
    private void refreshData() {
        if (presenter != null) {
            if (source!= null && source.equals("seller")) {
                presenter.searchSeller(true, false, searchText);
            } else {
                presenter.searchSquare(true, false, searchText, searchTextId);
            }
        }
    }

    private void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
        if (backToTopButton != null) {
            backToTopButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Empties the shared list in place and pushes the empty list to the adapter.
     */
    public void clearData() {
        if (followCards != null && !followCards.isEmpty()) {
            followCards.clear();
        }
        if (adapter != null) {
            adapter.updateData(followCards);
        }
    }

    public FollowCommentInputView getCommentInputView() {
        return commentInputView;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Card ids are strings, so Long.parseLong can throw on a non-numeric id; the outer catch logs
     * that and no request is sent.
     */
    @Override
    public void delMoment(UserFollowCardEntity card) {
        try {
            api.fetch(new UserInfoApi.delMomentRequest(Long.parseLong(card.id), 0), new APICallback<UserInfoApi.delMomentResponse>() {
                @Override
                public void completedResponse(IAPIRequest request, UserInfoApi.delMomentResponse response) {
                    if (response.isStatusError()) {
                        return;
                    }
                    // On success, removes every card whose id matches. After a removal, i-- makes
                    // the loop test the element that moved into slot i. For example, with matches
                    // at positions 2 and 3, position 2 is removed, i returns to 2, and the former
                    // position 3 is removed next. A toast appears for each removal.
                    if (recyclerView != null && card.id != null && followCards != null) {
                        for (int i = 0; i < followCards.size(); i++) {
                            if (followCards.get(i) != null && followCards.get(i).id != null && card.id.equals(followCards.get(i).id)) {
                                followCards.remove(i);
                                if (adapter != null) {
                                    adapter.updateData(followCards);
                                    adapter.notifyItemRemoved(i);
                                    adapter.notifyDataSetChanged();
                                }
                                ToastUtil.showInCenter("删除成功");
                                i--;
                            }
                        }
                    }
                }

                @Override
                public void failedResponse(int statusCode, String msg, Header[] headers) {
                    super.failedResponse(statusCode, msg, headers);
                }
            });
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/activity/SquareSearchListActivity");
        }
    }

    public void scrollRecyclerBy(int scrollOffset) {
        if (recyclerView != null) {
            recyclerView.scrollBy(0, scrollOffset);
        }
    }

    @Override
    public void onSquareSearchLoaded(boolean isRefresh, boolean isLoadMore, MainPageApi.SquareSearchResponse response) {
        if (isRefresh) {
            if (followCards != null && !followCards.isEmpty()) {
                followCards.clear();
            }
            if (response.getResult() != null) {
                followCards.addAll(response.getResult());
            }
            if (adapter != null) {
                adapter.setIsRefresh(true);
                adapter.setEmptyView(new TextView(this));
                adapter.updateData(followCards);
            }
            RxEvents.getInstance().post("refreshMessage", "true");
        } else if (isLoadMore) {
            if (followCards == null) {
                followCards = new ArrayList<>();
            }
            if (response.getResult() != null) {
                followCards.addAll(response.getResult());
            }
            // An empty page with next == 1 means more pages exist. The offset is advanced by one
            // page size so the next load skips ahead, e.g. offset 0 with page size 20 becomes 20.
            // Otherwise load-more is marked as ended.
            if (response.getResult() == null || response.getResult().isEmpty()) {
                if (response.getNext() == 1) {
                    if (presenter != null) {
                        //判断数据是否为空，为空加载下一页
                        presenter.setPageOffset(presenter.getPageOffset() + presenter.getPageSize());
                    }
                    recyclerView.loadMoreComplete();
                } else {
                    recyclerView.loadMoreEnd();
                }
            } else {
                recyclerView.loadMoreComplete();
            }
            if (adapter != null) {
                adapter.setIsRefresh(false);
                adapter.updateData(followCards);
            }
        }

        recyclerView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        if (followCards == null || followCards.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setDesc("暂无内容");
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.stay, R.anim.bcx_slide_right_out);
    }

    /**
     * Stored for onKeyboardChange, which scrolls by it when the keyboard appears.
     */
    public void setScrollOffset(int commentScrollOffset) {
        this.scrollOffset = commentScrollOffset;
    }

    @Receive(tag = "notify_moments_refresh")
    public void onMomentsRefresh(String value) {
        try {
            if (recyclerView == null)
                return;
            recyclerView.smoothScrollBy(0, 0 - recyclerView.getTotalDy());
            recyclerView.setLoadMoreEnabled(true);
            recyclerView.postDelayed(() -> {
                refreshData();
            }, 500);
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/activity/SquareSearchListActivity");
        }
    }

    /**
     * Replaces the adapter item at position; nothing happens until the adapter exists.
     */
    public void updateCard(int position, UserFollowCardEntity card) {
        if (adapter == null)
            return;
        adapter.setItem(position, card);
    }

    @Override
    public void showPraiseList(UserFollowCardEntity card) {
        praiseListDialog = new PraiseListDialogFragment(card.praise_list);
        praiseListDialog.show(getSupportFragmentManager(), "dialog");
    }

    @Override
    public void onTopClick() {
        try {
            if (presenter != null) {
                if (source!= null && source.equals("seller")) {
                    presenter.searchSeller(true, false, searchText);
                } else {
                    presenter.searchSquare(true, false, searchText, searchTextId);
                }
            }
            if (backToTopButton != null) {
                backToTopButton.setVisibility(View.INVISIBLE);
            }
            if (recyclerView != null) {
                recyclerView.scrollToPosition(0);
                recyclerView.setLoadMoreEnabled(true);
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/activity/SquareSearchListActivity");
        }
    }

    @Override
    public void onSquareSearchFailed() {
        recyclerView.loadMoreFailed();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Runs from both onCreate and onNewIntent. Each run creates a new presenter and re-reads
     * search_text, search_text_id, source and direct_moments from the current intent. When there
     * is no intent, those fields keep their earlier values.
     */
    public void initView() {
        presenter = new MainFollowListPresenter(this);
        searchTextView = (TextView) findViewById(R.id.tv_search_key);
        backButton = (ImageView) findViewById(R.id.back_btn);
        recyclerView = (LoadMoreRecyclerView) findViewById(R.id.recycler_view);
        commentInputView = (FollowCommentInputView) findViewById(R.id.comment_input_view);
        commentInputView.setSource("square");
        backToTopButton = (BackToTopButton) findViewById(R.id.back_top_btn);
        emptyView = (CommonEmptyView) findViewById(R.id.empty_view);
        backToTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v);
                scrollToTop();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        if (getIntent() != null) {
            searchText = getIntent().getStringExtra("search_text");
            searchTextId = getIntent().getStringExtra("search_text_id");
            source = getIntent().getStringExtra("source");
            searchTextView.setText(searchText);
            directMoments = getIntent().getBooleanExtra("direct_moments", false);
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(XClickUtil.isFastDoubleClick(hashCode(),v)){
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/activity/SquareSearchListActivity$1");
                // With direct_moments set, the search page is reopened before this one closes.
                if (directMoments) {
                    PluginWorkHelper.jump("square_search?search_text=" + URLEncoder.encode(searchText) + "&direct_moments=" + directMoments);
                }
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        searchTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the query text reopens the search page with the current text, source and
                // direct_moments so it can be edited, then closes this page.
                if(XClickUtil.isFastDoubleClick(hashCode(),v)){
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/activity/SquareSearchListActivity$2");
                PluginWorkHelper.jump("square_search?search_text=" + URLEncoder.encode(searchText) + "&source=" + source + "&direct_moments=" + directMoments);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        emptyView.setImage(CommonEmptyView.EMPTY_IMAGE_DEFAULT);
        setupRecyclerView();

        try {
            // Writes 6000 into RecyclerView's private mMaxFlingVelocity field by reflection to cap
            // fling speed. If that fails, the error is logged and the list keeps its default.
            ReflectUtil.writeField(recyclerView, "mMaxFlingVelocity", Integer.valueOf(6000));
        } catch (Exception ex) {
            LocalLog.log(ex, "com/cyrotec/app/mass/ymt_main/activity/SquareSearchListActivity");
            ex.printStackTrace();
        }
    }

    // 逻辑中会有两个地方,调用,一个在onCreate中另一个在onNewIntent中
    @Override
    public void makeData() {
        // The flags (true, false) request a refresh. Scrolling to position 0 and re-enabling
        // load-more resets a list left from an earlier intent.
        if (presenter != null) {
            if (source != null && source.equals("seller")) {
                presenter.searchSeller(true, false, searchText);
            } else {
                presenter.searchSquare(true, false, searchText, searchTextId);
            }
        }
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
            recyclerView.setLoadMoreEnabled(true);
        }
    }

    @Override
    public void jump() {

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
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        //如果未绑定手机号
        if (!(phoneBound = PhoneNumberManager.getInstance().isPhoneNumberBound())) {
            PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", this.getActivity(), phoneBound);
        }
        // An open praise dialog is always closed when the page comes back to the foreground.
        if (null != praiseListDialog) {
            praiseListDialog.dismiss();
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the bus subscription made in onCreate; after this the binder no longer delivers
        // "notify_moments_refresh" here.
        if (rxUnBinder != null) {
            rxUnBinder.unbind();
        }
    }

    // handler 用于加载更多
    @Override
    public void onLoadMore() {
        // The flags (false, true) ask the presenter for the next page; results come back to
        // onSquareSearchLoaded's load-more branch.
        if (presenter != null) {
            if (source != null && source.equals("seller")) {
                presenter.searchSeller(false, true, searchText);
            } else {
                presenter.searchSquare(false, true, searchText, searchTextId);
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx) {

    }

    @Override
    public void onScroll(RecyclerView recyclerView, int dx, int dy) {
        // Posts "hide_pop_layout" on every scroll callback, before any check that could return
        // early.
        RxEvents.getInstance().post("hide_pop_layout", true);

        if (layoutManager == null) {
            return;
        }

        if (backToTopButton == null) {
            return;
        }

        // The button shows once the last visible position reaches 7, i.e. the eighth item, and
        // hides again above that.
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        if (lastVisibleItem >= 7) {
            if (backToTopButton.getVisibility() != View.VISIBLE) {
                backToTopButton.setVisibility(View.VISIBLE);
            }
        } else {
            if (backToTopButton.getVisibility() == View.VISIBLE) {
                backToTopButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 当键盘弹出和隐藏的时候调用
     *
     * @param isVisible            键盘是否可见
     */
    @Override
    public void onKeyboardChange(boolean isVisible, int keyboaryHeightOrBlow) {

        // 获取是activity最外层布局
        decorView = getWindow().getDecorView();

        // Only the keyboard opening scrolls the list. It scrolls by scrollOffset minus the visible
        // height plus 200. For example, offset 1500 and a visible height of 1200 scroll down 500
        // px. If the offset is still -1, the same height gives -1001, a scroll up.
        if (isVisible) {
            // 按可见区域高度滚动列表
            Rect rect = new Rect();
            decorView.getWindowVisibleDisplayFrame(rect);
            int screenHeight = rect.height();
            scrollRecyclerBy(scrollOffset - screenHeight + 200);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }
}
