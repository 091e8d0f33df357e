/*
 * Shows the square's hot-moments feed as a pull-to-refresh list under a header area, loading pages
 * through MainFollowListPresenter and rendering them with MainFollowAdapter. onCreateView inflates
 * the layout once and calls initView, which wires the views and creates the presenter; makeData
 * then resets the hot-word filter and requests the first page. The presenter answers through
 * onSquareLoaded or onSquareFailed. dataList is the shared model: a refresh rebuilds it, load-more
 * appends to it and delMoment removes from it, and each change is pushed to the adapter with
 * updateData. hotWords holds the id and name filter that every load request reads.
 */
package com.cyrotec.app.mass.ymt_main.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.activity.SquareActivity;
import com.cyrotec.app.mass.ymt_main.adapter.BCDividerItemDecoration;
import com.cyrotec.app.mass.ymt_main.adapter.MainFollowAdapter;
import com.cyrotec.app.mass.ymt_main.api.MainPageApi;
import com.cyrotec.app.mass.ymt_main.api.UserInfoApi;
import com.cyrotec.app.mass.ymt_main.apiEntity.HotWordsEntity;
import com.cyrotec.app.mass.ymt_main.apiEntity.UserFollowCardEntity;
import com.cyrotec.app.mass.ymt_main.feedView.FollowCommentPraiseView;
import com.cyrotec.app.mass.ymt_main.listener.KeyboardChangeListener;
import com.cyrotec.app.mass.ymt_main.presenter.MainFollowListPresenter;
import com.cyrotec.app.mass.ymt_main.view.BusinessCircleTitleBar;
import com.cyrotec.app.mass.ymt_main.view.SquareAreaView;
import com.cyrotec.app.plugin.common.YmtPluginFragment;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.ui.button.BackToTopButton;
import com.cyrotec.app.plugin.common.util.PhoneUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.LoadMoreRecyclerView;
import com.cyrotec.app.plugin.common.view.PullToRefreshLayoutWithHeaderView;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.stat.annotation.PageName;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.NetUtil;
import com.cyrotec.app.util.ReflectUtil;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * 广场-热门动态
 */
@NBSInstrumented
@PageID("square_hot_moments")
@PageInfo(business = "jishi", owner = "\u5f20\u4e09", pageName = "\u5e7f\u573a-\u70ed\u95e8\u52a8\u6001", pageSubtitle = "")
@PageName("\u5e7f\u573a-\u70ed\u95e8\u52a8\u6001")
public class SquareHotMomentsFragment extends YmtPluginFragment implements LoadMoreRecyclerView.OnLoadMoreListener,
        MainFollowListPresenter.ISquareView, PhoneUtil.JumpCallback, BusinessCircleTitleBar.OnPageTopCallBack, FollowCommentPraiseView.onClickDelMoment,KeyboardChangeListener.KeyBoardListener, SquareAreaView.CheckCallBack , FollowCommentPraiseView.IShowPraiseList{
    private PullToRefreshLayoutWithHeaderView refreshLayout;
    private LoadMoreRecyclerView recyclerView;
    /**
     * Created once, and only if an activity is attached when initRecyclerView runs.
     */
    private @Nullable MainFollowAdapter followAdapter;
    private @Nullable LinearLayoutManager layoutManager;
    private @Nullable MainFollowListPresenter presenter;
    private @Nullable UnBinder rxBinder;
    private BackToTopButton backToTopButton;//返回顶部按钮
    private @Nullable SquareAreaView areaView;//广场头部视图
    /**
     * After a refresh, index 0 always holds the synthetic news_tips card built in onSquareLoaded.
     */
    private ArrayList<UserFollowCardEntity> dataList = new ArrayList<>();//保存请求到的数据
    private String publishUrl;//图片的跳转链接
    private String publishImgUrl;//图片的url
    private ImageView publishImageView;
    private RelativeLayout contentLayout;//内容区域

    private PraiseListDialogFragment praiseDialog;//点赞人列表
    /**
     * 获取头部视图，不存在时创建
     */
    private View getAreaView() {
        // Created lazily, and the same instance is handed to the adapter as the header on every
        // refresh.
        if (areaView == null) {
            areaView = new SquareAreaView(getContext(),this);
        }
        return areaView;
    }
    /**
     * Snapshot of the phone-binding state taken in onCreateView; onResume compares it against the
     * current state to decide whether to reload.
     */
    private boolean hasPhoneNumber;

    /**
     * 设置recyclerView
     */
    private void initRecyclerView() {
        recyclerView.setHasFixedSize(true);
        // A new layout manager is built on each call, and an existing adapter is re-pointed to it
        // so that adapter and list share one manager.
        layoutManager = new LinearLayoutManager(getContext());
        if (followAdapter == null) {
            if (getActivity() != null && layoutManager != null) {
                followAdapter = new MainFollowAdapter(getActivity(), layoutManager, this,this,this);
            }
        } else {
            followAdapter.setLayoutManager(layoutManager);
        }
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new BCDividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
        recyclerView.setLoadMoreEnabled(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter and this load-more listener are attached only when the list has no adapter
        // yet and an adapter exists.
        if (recyclerView != null && recyclerView.getAdapter() == null && followAdapter != null) {
            recyclerView.setAdapter(followAdapter);
            recyclerView.initLoadMore(this);

        }
    }


    private void scrollToTop(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        scrollToTopAndHideButton();
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Reloads the first page (isRefresh true) with the current filter, so hotWords must already be
     * set by makeData.
     */
    private void loadHotWordMoments() {
        if (presenter != null)
            presenter.loadSquareHot(true, false,hotWords.id,hotWords.name);
    }

    public static SquareHotMomentsFragment newInstance() {
            return new SquareHotMomentsFragment();
        }

    private void scrollToTopAndHideButton() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
        if (backToTopButton != null) {
            backToTopButton.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Only the adapter's item at pos is replaced; dataList is not changed.
     */
    public void updateItem(int pos, UserFollowCardEntity item) {
        if (followAdapter == null)
            return;
        followAdapter.setItem(pos, item);
    }
    private HotWordsEntity hotWords;

    @Override
    public void onHotWordSelected(HotWordsEntity item) {
        hotWords = item;
        if(presenter!=null)
            onTopClick();
    }
    public LoadMoreRecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public void delMoment(UserFollowCardEntity entity) {
        try {
            // A non-numeric id makes Long.parseLong throw, which the outer catch logs instead of
            // sending a request.
            api.fetch(new UserInfoApi.delMomentRequest(Long.parseLong(entity.id),0), new APICallback<UserInfoApi.delMomentResponse>() {
                @Override
                public void completedResponse(IAPIRequest request, UserInfoApi.delMomentResponse response) {
                    // On a status error the list is left as it was.
                    if (response.isStatusError()) {
                        return;
                    }
                    if (recyclerView != null && entity.id != null && dataList != null) {
                        // Every entry matching the id is removed, and i-- re-checks the slot that
                        // shifted down; e.g. with [A,B,B] and B, removing at 1 gives [A,B], i
                        // returns to 0, and the next pass removes the B now at 1.
                        for (int i = 0;i<dataList.size();i++) {
                            if (dataList.get(i) != null
                                    &&dataList.get(i).id != null && entity.id.equals(dataList.get(i).id)) {
                                dataList.remove(i);
                                if (followAdapter !=null) {
                                    // The adapter receives the whole shortened list, then a
                                    // removal notice at i, then a full-change notice.
                                    followAdapter.updateData(dataList);
                                    followAdapter.notifyItemRemoved(i);
                                    followAdapter.notifyDataSetChanged();
                                }

                                // The toast is shown once per removed match.
                                ToastUtil.showInCenter("删除成功");
                                i--;
                            }
                        }
                    }
                }

                @Override
                public void failedResponse(int statusCode, String content, Header[] header) {
                    super.failedResponse(statusCode, content, header);
                }
            });
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/fragment/SquareHotMomentsFragment");
        }
    }
    public void refreshHotWord() {
        if (areaView != null) {
            areaView.initHotWord();
        }
    }

    @Override
    public void showPraiseList(UserFollowCardEntity followCardEntity) {
        //点赞列表dialogFragment
        praiseDialog = new PraiseListDialogFragment(followCardEntity.praise_list);
        praiseDialog.show(getFragmentManager(), "PraiseListDialog");
    }
    @Override
    public void onTopClick() {
        // Any exception while reloading is logged rather than thrown.
        try {
            if (presenter != null)
                presenter.loadSquareHot(true, false,hotWords.id,hotWords.name);
            if (recyclerView != null) {
                recyclerView.scrollToPosition(0);
                // Load-more is re-enabled because a fresh first page is being requested.
                recyclerView.setLoadMoreEnabled(true);
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/fragment/SquareHotMomentsFragment");
        }
    }

    public void scrollByDy(int dy) {
        if (recyclerView != null) {
            recyclerView.scrollBy(0, dy);
        }
    }
    @Override
    public void onSquareFailed() {
        recyclerView.loadMoreFailed();
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onHotWordCleared() {
        // The filter is emptied in place rather than set to null, so later loads send empty
        // strings and onSquareLoaded treats the filter as unset.
        if(hotWords!=null){
            hotWords.name = "";
            hotWords.id = "";
        }
        if(presenter!=null)
            onTopClick();
    }

    @Override
    public void onSquareLoaded(boolean isRefresh, boolean isLoadMore, MainPageApi.SquareHotResponse response) {
        // Refresh path: the list is rebuilt from scratch rather than appended to.
        if (isRefresh) {//第一次进广场，和刷新用的这一个
            if(dataList!=null&&!dataList.isEmpty()) {
                dataList.clear();
            }
            if (followAdapter != null) {
                //添加view
                followAdapter.addHeaderView(getAreaView());
                if (areaView != null) {
                    if (!TextUtils.isEmpty(response.getSub_title())) {
                        if (areaView != null) {
                            areaView.initSubTitle(response.getSub_title());
                        }
                    }
                    if(response.getScrolls()!=null&&!response.getScrolls().isEmpty()){

                    }

                }
            }
            // With no word chosen (both fields empty), the header's hot-word area is reset to its
            // default.
            if (TextUtils.isEmpty(hotWords.id) && TextUtils.isEmpty(hotWords.name)) {
                if (areaView != null) {
                    areaView.initHotWord();
                }
            }
            if (response.getResult() != null) {
                dataList.addAll(response.getResult());
            }
            // Synthetic card carrying the unread count; it is inserted at index 0 after the
            // results, so 10 results give 11 entries with the card first.
            UserFollowCardEntity userFollowCardEntity = new UserFollowCardEntity();
            userFollowCardEntity.style = "news_tips";
            userFollowCardEntity.unread_num = response.getUnread_num();
            dataList.add(0,userFollowCardEntity);
            // The response's stag is copied to every entry, including the synthetic card.
            for (UserFollowCardEntity item:dataList) {
                item.stag = response.getStag();
            }
            if (followAdapter != null) {
                followAdapter.setIsRefresh(true);
                followAdapter.updateData(dataList);
            }
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);
            }
            // Hot words from the response replace whatever initHotWord set just above.
            if (response.getHot_words() != null) {
                if (areaView != null) {
                    areaView.initHotWord(response.getHot_words());
                }
            }
            if (getActivity() instanceof SquareActivity) {
            }
        }else if (isLoadMore) { //====加载====
            // Load-more path: new results are appended to the existing pages.
            if(dataList == null){
                dataList = new ArrayList<>();
            }
            if(response.getResult() != null ){
                dataList.addAll(response.getResult());
            }
            // There are three outcomes: a non-empty page completes the load; an empty page with
            // next == 1 advances the presenter's offset by one page size (offset 20, size 10
            // becomes 30) and completes, so the next scroll asks for the following page; anything
            // else ends load-more.
            if(response.getResult() != null && !response.getResult().isEmpty()){
                recyclerView.loadMoreComplete();
            }else if(response.getNext() == 1 ){
                //强制加载
                if(presenter!=null)
                    presenter.setPageOffset(presenter.getPageOffset() + presenter.getPageSize());
                recyclerView.loadMoreComplete();
            }else{
                recyclerView.loadMoreEnd();
            }
            // Every entry, including those from earlier pages, takes this response's stag.
            for (UserFollowCardEntity item:dataList) {
                item.stag = response.getStag();
            }

            if (followAdapter != null) {
                followAdapter.setIsRefresh(false);
                followAdapter.updateData(dataList);
            }
        }

        // Runs on both paths; the publish image is only ever shown here, never hidden.
        if(response.getPublish_img() != null && !TextUtils.isEmpty(response.getPublish_img())){
            publishImgUrl = response.getPublish_img();
            ImageLoadManager.loadImage(getContext(), publishImgUrl, publishImageView);
            publishImageView.setVisibility(View.VISIBLE);
        }
        if(response.getPublish_url() != null && !TextUtils.isEmpty(response.getPublish_url())){
            // publishUrl keeps its previous value when the response has none.
            publishUrl = response.getPublish_url();
        }

        // Avatar and banner go to the host only when it is a SquareActivity.
        if (getActivity() instanceof SquareActivity) {
            ((SquareActivity) getActivity()).refreshAvatar(response.getAvatar_url());
            ((SquareActivity) getActivity()).showBanner(response.getShoot_icon());
        }
    }


    /**
     * Wires all views and creates the presenter; onCreateView calls it once, when rootView is
     * first inflated.
     */
    public void initView(View view) {
        refreshLayout = (PullToRefreshLayoutWithHeaderView) view.findViewById(R.id.pull_to_refresh_layout);
        recyclerView = (LoadMoreRecyclerView) view.findViewById(R.id.recyclerview);
        publishImageView = (ImageView) view.findViewById(R.id.ymtiv_find_jiagou);

        backToTopButton = (BackToTopButton) view.findViewById(R.id.ymt_btn_back_to_top);
        backToTopButton.setOnClickListener(v -> scrollToTop(v));
        publishImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 防止快速重复点击
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/fragment/SquareHotMomentsFragment$1");
                StatServiceUtil.trackEventWithValidation("square_2.0", "function", "热门动态-发动态");
                // publishUrl stays null until a response supplies one.
                PluginWorkHelper.jump(publishUrl);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        presenter = new MainFollowListPresenter(this);
        refreshLayout.setOnPullListener(new PullToRefreshLayoutWithHeaderView.OnPullListener() {
            // Set only when a refresh actually starts, so onRefreshed shows the subtitle after a
            // real refresh and not after a pull that was released early.
            private boolean shouldShowSubTitle = false;

            @Override
            public void onPulling(View headerView) {
                if(getActivity() instanceof SquareActivity){
                    ((SquareActivity)getActivity()).setTipsAlpha(0);
                }
            }

            @Override
            public void onCanRefreshing(View mRefreshHeadView) {

            }

            @Override
            public void onRefreshing(View headerView) {
                shouldShowSubTitle = true;
                // When NetUtil reports network type 0, no request is sent; onSquareFailed runs at
                // once and again 1000 ms later.
                if (NetUtil.getNetworkType(BaseYMTApp.getAppContext()) == 0) {
                    if (getView() != null) {
                        getView().postDelayed(new Runnable() {
                            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                            @Override
                            public void run() {
                                NBSRunnableInstrumentation.preRunMethod(this);
                                onSquareFailed();
                                NBSRunnableInstrumentation.sufRunMethod(this);
                            }
                        }, 1000);
                    }
                    onSquareFailed();
                    return;
                }
                if (presenter != null) {
                    presenter.loadSquareHot(true, false, hotWords.id, hotWords.name);
                }
                if (recyclerView != null) {
                    recyclerView.setLoadMoreEnabled(true);
                }
            }

            @Override
            public void onRefreshed(boolean refreshSuccess) {
                if (getActivity() instanceof SquareActivity) {
                    ((SquareActivity) getActivity()).setTipsAlpha(1);
                }
                // The flag is cleared after the subtitle is shown, so each refresh shows it at
                // most once.
                if (areaView != null && shouldShowSubTitle) {
                    areaView.showSubTitle(1500);
                    shouldShowSubTitle = false;
                }
            }
        });
        refreshLayout.setEnabled(true);
        initRecyclerView();
        KeyboardChangeListener keyboard = new KeyboardChangeListener(getActivity());
        keyboard.setKeyboardListener(this);

        try {
            // Writes RecyclerView's private mMaxFlingVelocity field by reflection, which caps
            // fling speed at 6000; a failure is logged and ignored.
            ReflectUtil.writeField(recyclerView, "mMaxFlingVelocity", 6000);
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/fragment/SquareHotMomentsFragment");
            e.printStackTrace();
        }

    }

    @Override
    public void jump() {

    }

    /**
     * Resets the filter to empty strings, clears the adapter, requests the first page, and scrolls
     * to the top; this runs on each onCreateView and whenever the phone-binding state changes.
     */
    public void makeData() {
        hotWords = new HotWordsEntity();
        hotWords.name = "";
        hotWords.id = "";
        if (followAdapter != null) {//先清空已有数据
            followAdapter.clearData();
        }
        if (presenter != null)
            presenter.loadSquareHot(true, false,hotWords.id,hotWords.name);
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
            recyclerView.setLoadMoreEnabled(true);
        }
    }

    @Nullable
    private View rootView;
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container);
        // The root view outlives view recreation; when it is reused, it is detached from its old
        // parent so it can be returned again without being re-initialised.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.ymt_fragment_square_hot_moments, container, false);
            initView(rootView);
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        // Runs every time the view is created, so returning to the fragment always reloads from
        // page one with no filter.
        makeData();
        // The bus binding is made once and released only in onDestroy, so events can arrive while
        // the view is detached.
        if (rxBinder == null) {
            rxBinder = RxEvents.getInstance().binding(this);
        }
        hasPhoneNumber = PhoneNumberManager.getInstance().isPhoneNumberBound();
        View view = rootView;
        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (rxBinder != null) {
            rxBinder.unbind();
        }
    }

    @Override
    public void onKeyboardChange(boolean isShow, int keyboardHeight) {
        // The publish button hides while the keyboard shows, and fades back in over 200 ms
        // afterwards only if an image URL was received.
        if (isShow) {
            publishImageView.setVisibility(View.GONE);
        }else if (!TextUtils.isEmpty(publishImgUrl)) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            alphaAnimation.setDuration(200);
            publishImageView.setAnimation(alphaAnimation);
            publishImageView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadMore() {
        // Requests the next page (isRefresh false, isLoadMore true) with the current filter.
        if (presenter != null)
            presenter.loadSquareHot(false, true, hotWords.id, hotWords.name);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentResumeBegin(this);
        super.onResume();
        //关闭点赞列表弹窗
        if(praiseDialog != null){
            praiseDialog.dismiss();
        }
        boolean newHasPhoneNumber = PhoneNumberManager.getInstance().isPhoneNumberBound();
        // Binding or unbinding a phone number while away triggers a full reload.
        if (hasPhoneNumber != newHasPhoneNumber) {//绑定或解绑手机号前后，刷新页面
            makeData();
            hasPhoneNumber = newHasPhoneNumber;
        }
        NBSFragmentSession.fragmentResumeEnd(this);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dy) {
    }

    @Override
    public void onScroll(RecyclerView recyclerView, int dx, int dy) {
        // Every scroll step posts "hide_pop_layout" on the bus.
        RxEvents.getInstance().post("hide_pop_layout", true);
        if (layoutManager != null) {
            int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
            if (backToTopButton != null) {
                // The back-to-top button appears once the last visible adapter position reaches 7
                // (the eighth row, counting the header) and hides below that.
                if (lastVisibleItemPosition >= 7) {
                    if (backToTopButton.getVisibility() != View.VISIBLE) {
                        backToTopButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (backToTopButton.getVisibility() == View.VISIBLE) {
                        backToTopButton.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    }


    @Override
    public void onStart() {
        NBSFragmentSession.fragmentStartBegin(this);
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this);
    }

    @Receive(tag = "notify_moments_refresh")
    public void onNotifyMomentsRefresh(String tag) {
        try {
            if (recyclerView != null) {
                int totalDy = recyclerView.getTotalDy();
                recyclerView.smoothScrollBy(0, -totalDy);
                recyclerView.setLoadMoreEnabled(true);
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadHotWordMoments();
                    }
                }, 500);
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/fragment/SquareHotMomentsFragment");
        }
    }


}
