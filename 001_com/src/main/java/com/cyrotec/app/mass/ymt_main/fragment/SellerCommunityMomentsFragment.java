/*
 * Shows a community feed in a pull-to-refresh, load-more list, asking MainFollowListPresenter for
 * pages and getting them back through onSellerLoaded and onSellerFailed. A pull, a title-bar top
 * click, a topic pick or clear, a bus event and makeData all call loadSellerCommunity(true, false,
 * hotWords), while reaching the list end calls it with (false, true). hotWords is the topic filter
 * shared by every load. The root view is inflated once and reused across onCreateView calls, where
 * the bus subscription is also rebound; onDestroy releases it. feedList mirrors what the adapter
 * shows, with a "news_tips" entry at index 0 after each refresh.
 */
package com.cyrotec.app.mass.ymt_main.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.activity.SquareActivity;
import com.cyrotec.app.mass.ymt_main.adapter.BCDividerItemDecoration;
import com.cyrotec.app.mass.ymt_main.adapter.MainFollowAdapter;
import com.cyrotec.app.mass.ymt_main.api.MainPageApi;
import com.cyrotec.app.mass.ymt_main.api.UserInfoApi;
import com.cyrotec.app.mass.ymt_main.apiEntity.HotWordsV2Entity;
import com.cyrotec.app.mass.ymt_main.apiEntity.UserFollowCardEntity;
import com.cyrotec.app.mass.ymt_main.feedView.FollowCommentPraiseView;
import com.cyrotec.app.mass.ymt_main.presenter.MainFollowListPresenter;
import com.cyrotec.app.mass.ymt_main.view.BusinessCircleTitleBar;
import com.cyrotec.app.mass.ymt_main.view.CommunityAreaView;
import com.cyrotec.app.plugin.common.YmtPluginFragment;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.ui.bar.TitleBar;
import com.cyrotec.app.plugin.common.ui.button.BackToTopButton;
import com.cyrotec.app.plugin.common.ui.button.FloatButton;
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

@NBSInstrumented
@PageInfo(business = "jishi", owner = "dev", pageName = "卖家首页-子tab|商家成长", pageSubtitle = "")
@PageID("seller_community")
@PageName("卖家首页-子tab|商家成长")
public class SellerCommunityMomentsFragment extends YmtPluginFragment implements LoadMoreRecyclerView.OnLoadMoreListener, MainFollowListPresenter.ISellerView, PhoneUtil.JumpCallback, BusinessCircleTitleBar.OnPageTopCallBack, FollowCommentPraiseView.onClickDelMoment, CommunityAreaView.CheckCallBack , FollowCommentPraiseView.IShowPraiseList{
    private LinearLayoutManager layoutManager;
    private MainFollowListPresenter presenter;

    /**
     * Bus subscription from RxEvents.binding; replaced in each onCreateView and unbound in
     * onDestroy.
     */
    private UnBinder unBinder;
    private LoadMoreRecyclerView recyclerView;
    private MainFollowAdapter adapter;
    private TitleBar titleBar;
    private FloatButton publishButton;
    private View rootView;
    private ImageView hintImage;
    private PullToRefreshLayoutWithHeaderView refreshLayout;
    private BackToTopButton backToTopButton;
    private CommunityAreaView communityAreaView;
    /**
     * Last praise dialog shown; onResume dismisses it.
     */
    private PraiseListDialogFragment praiseDialog;
    /**
     * Backing list passed to the adapter on every update: cleared and refilled on refresh,
     * appended on load more, and trimmed by delMoment.
     */
    private ArrayList<UserFollowCardEntity> feedList = new ArrayList<>();


    /**
     * Topic filter sent with every load: makeData replaces it with a new entity whose key, value
     * and type are empty, onHotWordSelected swaps in the chosen one, and onHotWordCleared blanks
     * its fields in place.
     */
    private HotWordsV2Entity hotWords;


    /**
     * Built on first use so the same instance serves as the list header on every refresh.
     */
    private View getCommunityAreaView() {
        if (null == communityAreaView)
            communityAreaView = new CommunityAreaView(getContext(), this);
        return communityAreaView;
    }


    /**
     * Runs once per inflated rootView; it also creates the presenter, so every load call made
     * before it is skipped by the null checks.
     */
    public void initView(View parent) {
        refreshLayout = parent.findViewById(R.id.refresh_layout);
        recyclerView = (LoadMoreRecyclerView) parent.findViewById(R.id.recyclerview);
        publishButton = (FloatButton) parent.findViewById(R.id.publish_btn);
        hintImage = parent.findViewById(R.id.iv_text_hint_bg);
        backToTopButton = parent.findViewById(R.id.btn_back_to_top);
        backToTopButton.setOnClickListener(this::onBackToTopClick);
        hintImage.setVisibility(View.GONE);
        titleBar = (TitleBar) parent.findViewById(R.id.title_bar);
        titleBar.setVisibility(View.VISIBLE);
        titleBar.setTitleText("社区");
        titleBar.getBackView().setVisibility(View.GONE);
        presenter = new MainFollowListPresenter(this);

        publishButton.setIconNew(R.drawable.icon_float_publish);
        publishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Repeated taps within the fast-click window are ignored, so one tap records one
                // event and opens one page.
                if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
                    return;
                }
                StatServiceUtil.trackEventWithValidation("community", "function", "发帖");   //发帖
                PluginWorkHelper.jump("ymtpage://com.cyrotec.app.mass/weex?page_name=square_publish&source=business");
            }
        });

        refreshLayout.setOnPullListener(new PullToRefreshLayoutWithHeaderView.OnPullListener() {
            @Override
            public void onPulling(View view) {
                if (getActivity() instanceof SquareActivity) {
                    ((SquareActivity) getActivity()).setTipsAlpha(0);
                }
            }

            @Override
            public void onRefreshing(View view) {
                // When NetUtil reports type 0 no request is sent; onSellerFailed runs now and
                // again after 1000 ms if the view still exists, stopping the spinner and marking
                // load more as failed.
                if (NetUtil.getNetworkType(BaseYMTApp.getAppContext()) == 0) {
                    if (getView() != null)
                        getView().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                onSellerFailed();
                            }
                        }, 1000);
                    onSellerFailed();
                    return;
                }
                if (presenter != null)
                    presenter.loadSellerCommunity(true, false, hotWords);

                if (recyclerView != null)
                    recyclerView.setLoadMoreEnabled(true);
            }

            @Override
            public void onRefreshed(boolean isSuccess) {
                if (getActivity() instanceof SquareActivity) {
                    ((SquareActivity) getActivity()).setTipsAlpha(1);
                }
            }

            @Override
            public void onCanRefreshing(View view) {
            }
        });
        refreshLayout.setEnabled(true);
        initRecyclerView();
        try {
            // Sets the private RecyclerView field mMaxFlingVelocity to 6000 pixels per second; if
            // reflection fails, the error is logged and the default stays.
            ReflectUtil.writeField(recyclerView, "mMaxFlingVelocity", 6000);
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/fragment/SellerCommunityMomentsFragment");
            e.printStackTrace();
        }
    }
    /**
     * Each call makes a new LinearLayoutManager; an existing adapter is pointed at it, otherwise
     * an adapter is built only while an activity is attached. The adapter and the load-more
     * listener are attached only when the list has no adapter yet.
     */
    private void initRecyclerView() {
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getContext());
        if (adapter == null)
            adapter = (getActivity() != null && layoutManager != null) ? new MainFollowAdapter(getActivity(), layoutManager, this, this, this) : null;
        else
            adapter.setLayoutManager(layoutManager);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new BCDividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        recyclerView.setLoadMoreEnabled(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        if (recyclerView != null) {
            if (recyclerView.getAdapter() == null) {
                if (adapter != null) {
                    recyclerView.setAdapter(adapter);
                    recyclerView.initLoadMore(this);
                }
            }
        }
    }

    @Override
    public void jump() {
        // do nothing.
    }

    /**
     * Starts over with no topic: clears the adapter, loads the first page and jumps to the top.
     * Called from every onCreateView and whenever the page becomes visible while resumed.
     */
    public void makeData() {
        hotWords = new HotWordsV2Entity();
        hotWords.key = "";
        hotWords.value = "";
        hotWords.type = "";
        if (adapter != null) adapter.reset();
        if (presenter != null) presenter.loadSellerCommunity(true, false, hotWords);
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
            recyclerView.setLoadMoreEnabled(true);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reusing rootView keeps the list across view recreation, but it must first leave its old
        // parent, because Android lets a view have only one parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_main_follow, container, false);
            initView(rootView);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (null != parent) {
                parent.removeView(rootView);
            }
        }
        makeData();
        // The earlier subscription is dropped before binding again so that one bus event cannot
        // call onMomentsRefresh twice.
        if (unBinder != null) unBinder.unbind();
        unBinder = RxEvents.getInstance().binding(this);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unBinder != null) unBinder.unbind();
    }

    @Override
    public void onLoadMore() {
        // Requests the next page with the current topic; onSellerLoaded appends it.
        if (presenter != null)
            presenter.loadSellerCommunity(false, true, hotWords);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (praiseDialog != null) praiseDialog.dismiss();
    }

    @Override
    public void onScroll(RecyclerView recyclerView, int dx, int dy) {
        // Every scroll posts "hide_pop_layout" on the bus.
        RxEvents.getInstance().post("hide_pop_layout", true);
        if (layoutManager != null) {
            // The last visible position counts the header and tip rows. At 7 or more, such as 7,
            // the button is shown; at 6 or less it is hidden. Visibility is only set when it
            // differs.
            int mLength = layoutManager.findLastVisibleItemPosition();
            if (backToTopButton != null) {
                if (mLength >= 7) {
                    if (backToTopButton.getVisibility() != View.VISIBLE) backToTopButton.setVisibility(View.VISIBLE);
                } else {
                    if (backToTopButton.getVisibility() == View.VISIBLE)
                        backToTopButton.setVisibility(View.INVISIBLE);
                }
            }
        }
    }
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx) {
    }
    private void onBackToTopClick(View view) {
        scrollToTop();
    }

    /**
     * Jumps to the top without animation and hides the button at once, without waiting for the
     * next scroll callback.
     */
    private void scrollToTop() {
        if (recyclerView != null)
            recyclerView.scrollToPosition(0);
        if (backToTopButton != null)
            backToTopButton.setVisibility(View.INVISIBLE);
    }


    public LoadMoreRecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * 重置话题选中状态
     */
    public void refreshHotWords() {
        if (communityAreaView != null)
            communityAreaView.initHotWord();
    }

    /**
     * 删除动态
     */
    @Override
    public void delMoment(final UserFollowCardEntity feedNewsListEntity) {
        // A null or non-numeric id makes parseLong throw before any request is sent, and the
        // exception is only logged.
        try {
            api.fetch(new UserInfoApi.delMomentRequest(Long.parseLong(feedNewsListEntity.id), 0), new APICallback<UserInfoApi.delMomentResponse>() {
                @Override
                public void completedResponse(IAPIRequest request, UserInfoApi.delMomentResponse response) {
                    // A status error, or a list view that was never created, leaves feedList
                    // unchanged.
                    if (response.isStatusError() || recyclerView == null) {
                        return;
                    }
                    if (feedNewsListEntity.id != null && feedList != null) {
                        // Every entry with a matching id is removed. After each removal, i--
                        // re-checks the entry that moved into slot i, so adjacent duplicates are
                        // all caught: with ids [a, b, b, c], deleting b checks slot 1 twice and
                        // leaves [a, c]. Each removal shows a toast.
                        for (int i = 0; i < feedList.size(); i++) {
                            if (feedList.get(i) != null && feedList.get(i).id != null && feedNewsListEntity.id.equals(feedList.get(i).id)) {
                                feedList.remove(i);
                                if (null != adapter) {
                                    adapter.updateData(feedList);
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
                public void failedResponse(int statusCode, String message, Header[] headers) {
                    // Failures get only the default APICallback handling, and the item stays in
                    // the list.
                    super.failedResponse(statusCode, message, headers);
                }
            });

        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/fragment/SellerCommunityMomentsFragment");
        }
    }

    /**
     * 处理热词选中事件
     */
    @Override
    public void onHotWordSelected(HotWordsV2Entity mHotWordsValue) {
        // Stores the chosen topic and, once the presenter exists, reloads from the first page
        // through onTopClick.
        hotWords = mHotWordsValue;
        if (presenter != null) {
            onTopClick();
        }

    }

    @Override
    public void showPraiseList(UserFollowCardEntity mUserFollowCardEntity) {
        // Kept in praiseDialog so that onResume can dismiss it.
        praiseDialog = new PraiseListDialogFragment(mUserFollowCardEntity.praise_list);
        praiseDialog.show(getFragmentManager(), "dialog");

    }

    /**
     * 按给定的Y位移量滚动列表
     */
    public void scrollListBy(int dataY) {
        // Scrolls by a relative pixel offset; a negative dataY scrolls up.
        if (recyclerView != null) recyclerView.scrollBy(0, dataY);

    }



    @Override
    public void onTopClick() {
        // Reloads the first page with the current topic, jumps to the top and re-enables load
        // more; exceptions are only logged.
        try {
            if (presenter != null) {
                presenter.loadSellerCommunity(true, false, hotWords);
            }
            if (recyclerView != null) {
                recyclerView.scrollToPosition(0);
                recyclerView.setLoadMoreEnabled(true);
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/fragment/SellerCommunityMomentsFragment");
        }
    }

    @Receive(tag = "notify_moments_refresh")
    public void onMomentsRefresh(String text) {
        try {
            // getTotalDy is taken as the distance already scrolled, so scrolling by its negative
            // animates back to the top, e.g. 1200 becomes smoothScrollBy(0, -1200). The reload
            // starts 500 ms after the scroll begins.
            if (null != recyclerView) {
                recyclerView.smoothScrollBy(0, 0 - recyclerView.getTotalDy());
                recyclerView.setLoadMoreEnabled(true);
                recyclerView.postDelayed(() -> refreshMoments(), 500);
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/fragment/SellerCommunityMomentsFragment");
        }
    }



    private void refreshMoments() {
        if (presenter != null)
            presenter.loadSellerCommunity(true, false, hotWords);
    }




    /**
     * isRefresh takes priority: a call with both flags set is handled as a refresh.
     */
    @Override
    public void onSellerLoaded(boolean isRefresh, boolean isLoadmore, MainPageApi.SellerCommunityResponse response) {
        if (isRefresh) {
            if (feedList != null && !feedList.isEmpty())
                feedList.clear();
            // The same header instance is passed to the adapter on every refresh.
            if (adapter != null) adapter.addHeaderView(getCommunityAreaView());
            // With no topic key set, the header's topic selection is reset; a filter list returned
            // by the server is applied to the header further down.
            if (TextUtils.isEmpty(hotWords.key) && communityAreaView != null) communityAreaView.initHotWord();
            if (response.getResult() != null) feedList.addAll(response.getResult());
            // The tip entry goes to index 0 after the results, so 10 results give 11 entries and
            // the real items start at index 1.
            final UserFollowCardEntity msgTipsEntity = new UserFollowCardEntity();
            msgTipsEntity.style = "news_tips";
            msgTipsEntity.unread_num = 0;
            feedList.add(0, msgTipsEntity);   //列表顶部插入消息提示条目
            if (null != adapter) {
                adapter.setIsRefresh(true);
                adapter.updateData(feedList);
            }
            if (refreshLayout != null) refreshLayout.setRefreshing(false);
            if (response.getFilter_list() != null && communityAreaView != null) {
                communityAreaView.initHotWord(response.getFilter_list());
            }
        } else if (isLoadmore) {
            // A result list that is null or empty adds nothing.
            if (feedList == null) feedList = new ArrayList<>();
            if (response.getResult() != null) feedList.addAll(response.getResult());
            // An empty page with next equal to 1 moves the offset on by one page, e.g. offset 20
            // with page size 10 becomes 30, and completes load more so that the next scroll asks
            // for the following page. Any other next value ends paging.
            if (response.getResult() == null || response.getResult().isEmpty()) {
                if (response.getNext() == 1) {
                    if (presenter != null)
                        presenter.setPageOffset(presenter.getPageOffset() + presenter.getPageSize());
                    recyclerView.loadMoreComplete();
                } else {
                    recyclerView.loadMoreEnd();
                }
            } else {
                recyclerView.loadMoreComplete();
            }
            if (null != adapter) {
                adapter.setIsRefresh(false);
                adapter.updateData(feedList);
            }
        }
    }

    @Override
    public void onSellerFailed() {
        // Uses recyclerView and refreshLayout without null checks, so it relies on initView having
        // already run.
        recyclerView.loadMoreFailed();
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onHotWordCleared() {
        // Blanks the shared entity in place instead of replacing it, so the next load sends no
        // topic.
        if (hotWords != null) {
            hotWords.key = "";
            hotWords.value = "";
            hotWords.type = "";
        }
        if (presenter != null) {
            onTopClick();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Replaces one adapter item; does nothing until the adapter exists.
     */
    public void updateItem(int position, UserFollowCardEntity entity) {
        if (adapter == null)
            return;
        adapter.setItem(position, entity);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads from scratch each time the page is shown; calls made before the fragment is
        // resumed are skipped, as onCreateView already loads.
        if (isVisibleToUser && isResumed()) {
            makeData();
        }
    }

    public static SellerCommunityMomentsFragment newInstance() {
        return new SellerCommunityMomentsFragment();
    }
}
