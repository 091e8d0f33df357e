/*
 * Shows a paged, pull-to-refresh list of follow-feed cards, optionally headed by a single
 * "phonebook" card that is fetched separately. The view is inflated once and kept in rootView, and
 * each onCreateView asks for a refresh. The presenter loads pages and reports back through
 * onMainFollowLoaded or onMainFollowFailed, which rebuild or extend cardList and push it into the
 * adapter. fetchPhoneCard works on its own schedule and inserts, replaces or removes the card at
 * index 0. The loadingMore flag makes refreshFollowList drop a call while a request is in flight;
 * either presenter callback and onPause clear it.
 */
package com.cyrotec.app.mass.ymt_main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.internet.StagManager;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.adapter.MainFollowAdapter;
import com.cyrotec.app.mass.ymt_main.adapter.SpacesItemDecoration;
import com.cyrotec.app.mass.ymt_main.api.MainPageApi;
import com.cyrotec.app.mass.ymt_main.apiEntity.UserFollowCardEntity;
import com.cyrotec.app.mass.ymt_main.feedView.FollowCommentPraiseView;
import com.cyrotec.app.mass.ymt_main.presenter.MainFollowListPresenter;
import com.cyrotec.app.mass.ymt_main.view.MainPageDynamic;
import com.cyrotec.app.plugin.common.YmtPluginFragment;
import com.cyrotec.app.plugin.common.entity.UserBusinessCircleEntity;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.PhoneUtil;
import com.cyrotec.app.plugin.common.view.LoadMoreRecyclerView;
import com.cyrotec.app.plugin.common.view.PullToRefreshLayoutWithHeaderView;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.stat.annotation.PageName;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;

import org.apache.http.Header;

@PageName("首页-子tab|关注流")
@PageID("sub_main_follow")
@NBSInstrumented
public class MainPageFollowFragment extends YmtPluginFragment implements LoadMoreRecyclerView.OnLoadMoreListener,
        MainFollowListPresenter.IView, PhoneUtil.JumpCallback, FollowCommentPraiseView.onClickDelMoment {

    /**
     * Bundle key under which newInstance stores the tab height that onCreate reads back.
     */
    private static final String tabHeightKey = "tab_height";
    public static final String eventTopSlide = "event_top_slide";
    private PullToRefreshLayoutWithHeaderView refreshLayout;
    private LoadMoreRecyclerView recyclerView;
    @Nullable
    private LinearLayoutManager layoutManager;
    @Nullable
    private MainFollowAdapter adapter;
    @Nullable
    private MainFollowListPresenter presenter;
    /**
     * Backing list handed to the adapter on each update; when a phonebook card is present it sits
     * at index 0, ahead of the feed cards.
     */
    private ArrayList<UserFollowCardEntity> cardList = new ArrayList<>();
    @Nullable
    private MainPageDynamic.DisPlayVisibleChange displayVisibleChange;
    /**
     * Latest usable phonebook card, or null when none came back or a new fetch is pending;
     * onMainFollowLoaded re-adds it at the head after a refresh.
     */
    @Nullable
    private UserFollowCardEntity phonebookCard;
    /**
     * Pixel offset for the refresh layout; 0 means no offset is applied.
     */
    private int tabHeight = 0;
    /**
     * Guard set when a refresh or page load starts and cleared by either presenter callback and by
     * onPause, so a pending request cannot keep later refreshes blocked.
     */
    private boolean loadingMore = false;
    /**
     * Set by jump(); the next onResume then refetches the card and the list if PhoneUtil reports a
     * nonzero permission value.
     */
    private boolean refreshOnResume;
    /**
     * Inflated once and reused across onCreateView calls.
     */
    private View rootView;

    /**
     * Builds a new layout manager on each call and either creates the adapter or points the
     * existing one at that manager. The adapter and load-more listener are attached only while the
     * recycler has no adapter yet, so a repeated call does not register them twice.
     */
    private void setUpRecyclerView() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        if (getContext() != null) {
            layoutManager = new LinearLayoutManager(getContext());
        }
        if (layoutManager != null) {
            if (adapter == null) {
                if (getActivity() != null && layoutManager != null) {
                    adapter = new MainFollowAdapter(getActivity(), layoutManager, this, this);
                }
            } else {
                adapter.setLayoutManager(layoutManager);
            }
            recyclerView.setLayoutManager(layoutManager);
            if (getContext() != null) {
                SpacesItemDecoration itemDecoration = new SpacesItemDecoration(getContext().getResources().getDimensionPixelSize(R.dimen.px_20));
                recyclerView.addItemDecoration(itemDecoration);
            }
            recyclerView.setLoadMoreEnabled(true);
        }
        if (recyclerView != null && recyclerView.getAdapter() == null && adapter != null) {
            recyclerView.setAdapter(adapter);
            recyclerView.initLoadMore(this);
        }
    }

    /**
     * Skipped while tabHeight is 0, for example when no arguments were passed.
     */
    private void applyOffset() {
        if (refreshLayout != null && tabHeight != 0) {
            refreshLayout.setOffset(tabHeight);
        }
    }


    /**
     * Stores tabHeight in the arguments bundle rather than a field, so it is available again in
     * onCreate when the fragment is recreated.
     */
    public static MainPageFollowFragment newInstance(int tabHeight) {
        MainPageFollowFragment mainPageFollowFragment = new MainPageFollowFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(tabHeightKey, tabHeight);
        mainPageFollowFragment.setArguments(bundle);
        return mainPageFollowFragment;
    }

    /**
     * Stat channel JSON merged into merge_stag in onCreate.
     */
    private static final String statChannelParams = "{\"st_channel\":\"首页关注流\"}";

    /**
     * Clears phonebookCard, then fetches it asynchronously. A card counts as usable when any of
     * title, button or more is non-null; it is tagged "phonebook" and placed at index 0, replacing
     * a phonebook card already there. With no usable card, a leading phonebook card is removed
     * instead. A failed request leaves the list as it is.
     */
    public void fetchPhoneCard() {
        phonebookCard = null;
        api.fetch(new MainPageApi.PhoneCardRequest(), new APICallback<MainPageApi.PhoneCardResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, MainPageApi.PhoneCardResponse response) {
                if (response != null && !response.isStatusError()) {
                    MainPageFollowFragment.this.phonebookCard = response.result;
                    if (phonebookCard != null && (phonebookCard.title != null || phonebookCard.button != null || phonebookCard.more != null)) {
                        if (cardList != null) {
                            // This style tag is how later calls recognize the card at index 0 and
                            // replace or remove it.
                            phonebookCard.style = "phonebook";
                            // In an empty list the card becomes the only item, so only position 0
                            // is notified rather than the whole list being updated.
                            if (cardList.isEmpty()) {
                                cardList.add(0, phonebookCard);
                                if (getContext() != null && adapter != null) {
                                    adapter.notifyItemChanged(0);
                                }
                            } else {
                                // An old phonebook card at index 0 is removed before the new one
                                // is inserted.
                                if (cardList.size() > 0) {
                                    UserBusinessCircleEntity userCardEntity0 = cardList.get(0);
                                    if (userCardEntity0 != null && userCardEntity0.style != null && userCardEntity0.style.equals("phonebook")) {
                                        cardList.remove(0);
                                    }
                                }
                                cardList.add(0, phonebookCard);
                                if (getContext() != null && adapter != null) {
                                    adapter.setIsRefresh(false);
                                    adapter.updateData(cardList);
                                }
                            }
                        }
                    } else {
                        MainPageFollowFragment.this.phonebookCard = null;
                        // Same rule as above: a leading phonebook card is removed whenever the
                        // list is not empty.
                        if (cardList.size() > 0) {
                            UserBusinessCircleEntity userCardEntity0 = cardList.get(0);
                            if (userCardEntity0 != null && userCardEntity0.style != null && userCardEntity0.style.equals("phonebook")) {
                                cardList.remove(0);
                                if (getContext() != null && adapter != null) {
                                    adapter.updateData(cardList);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void failedResponse(int error, String msg, Header[] headers) {
                super.failedResponse(error, msg, headers);
            }
        });
    }

    @Override
    public void jump() {
        refreshOnResume = true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both the argument read and the stat merge sit in the try block, so a failure is logged
        // and creation continues.
        try {
            if (getArguments() != null) {
                tabHeight = getArguments().getInt(tabHeightKey, 0);
            }
            // Adds the stat channel parameters to the inherited merge_stag value.
            merge_stag = StagManager.mergeStag(statChannelParams, merge_stag);
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/fragment/MainPageFollowFragment");
            e.printStackTrace();
        }

    }


    @Override
    public void onMainFollowFailed() {
        loadingMore = false;
        recyclerView.loadMoreFailed();
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onMainFollowLoaded(boolean isRefresh, boolean isLoadMore, MainPageApi.MainFollowResponse response) {
        loadingMore = false;
        if (isRefresh) {
            if (cardList != null && !cardList.isEmpty()) {
                cardList.clear();
            }
            // Re-added first so the card stays at index 0 after the list was cleared.
            if (phonebookCard != null) {
                cardList.add(phonebookCard);
            }
            if (response.getResult() != null) {
                cardList.addAll(response.getResult());
            }
            if (getContext() != null && adapter != null) {
                adapter.setIsRefresh(true);
                adapter.setEmptyView(new TextView(getContext()));
                adapter.updateData(cardList);
            }
        } else if (isLoadMore) {
            if (cardList == null) {
                cardList = new ArrayList<>();
            }
            if (response.getResult() != null) {
                cardList.addAll(response.getResult());
            }
            // An empty page ends load-more only when getNext() is not 1. Example: offset 40 and
            // page size 20 with an empty page and next == 1 sets the offset to 60 before the next
            // load-more.
            if (response.getResult() == null || response.getResult().isEmpty()) {
                if (response.getNext() == 1) {
                    // Empty page but more data available: skip ahead to the next page
                    if (presenter != null) {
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
                adapter.updateData(cardList);
            }
        }
        refreshLayout.setRefreshing(false);
    }


    /**
     * Does nothing while loadingMore is true. phonebookCard is cleared first, so a refresh result
     * includes a card only if the new fetch has already returned; a fetch that returns later
     * inserts the card at index 0 on its own. With isRefreshCard false no card is fetched, so the
     * refreshed list has none.
     */
    public void refreshFollowList(boolean isRefreshCard) {
        if (!loadingMore) {
            loadingMore = true;
        } else {
            return;
        }
        phonebookCard = null;
        if (isRefreshCard) {
            fetchPhoneCard();
        }
        if (presenter != null) {
            presenter.loadMainFollow(true, false);
        }
        if (recyclerView != null) {
            // Returns to the top and turns load-more back on for the new list.
            recyclerView.scrollToPosition(0);
            recyclerView.setLoadMoreEnabled(true);
        }

    }

    @Override
    public void delMoment(UserFollowCardEntity userBusinessCircleEntity) {

    }

    @Override
    public void onLoadMore() {
        loadingMore = true;
        if (presenter != null) {
            presenter.loadMainFollow(false, true);
        }
    }

    public void setDisplayVisibleChange(@Nullable MainPageDynamic.DisPlayVisibleChange displayVisibleChange) {
        this.displayVisibleChange = displayVisibleChange;
    }


    @Override
    public void onScrolled(RecyclerView recyclerView, int i) {
    }

    @Override
    public void onScroll(RecyclerView recyclerView, int dx, int dy) {
    }

    /**
     * Scrolls by the negative of the recycler's accumulated vertical offset; for example, a total
     * of 1200 px scrolls up by 1200 px. Exceptions are logged and ignored.
     */
    public void scrollBackToTop() {
        try {
            if (recyclerView != null) {
                recyclerView.smoothScrollBy(0, 0 - recyclerView.getTotalDy());
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/fragment/MainPageFollowFragment");
        }
    }

    /**
     * phonebookCard is kept, so the next refresh puts it back at the head.
     */
    public void clear() {
        if (cardList != null && !cardList.isEmpty()) {
            cardList.clear();
        }
        if (adapter != null) {
            adapter.updateData(cardList);
        }
    }

    /**
     * Creates the presenter with this fragment as its view and looks up recyclerView before
     * setUpRecyclerView, which needs it. A pull refresh fetches the card and reloads the list
     * directly, without going through the loadingMore guard.
     */
    public void initView(View rootView) {
        presenter = new MainFollowListPresenter(this);
        refreshLayout = (PullToRefreshLayoutWithHeaderView) rootView.findViewById(R.id.refreshLayout);
        refreshLayout.setOnPullListener(new PullToRefreshLayoutWithHeaderView.OnPullListener() {
            @Override
            public void onRefreshing(View view) {
                fetchPhoneCard();
                if (presenter != null) {
                    presenter.loadMainFollow(true, false);
                }
            }

            @Override
            public void onRefreshed(boolean refreshSucceed) {
                // Shows the display-visibility target again after a refresh, which onPulling hid.
                if (displayVisibleChange != null) {
                    displayVisibleChange.onVisibilityChanged(View.VISIBLE);
                }
                if (recyclerView != null) {
                    recyclerView.setLoadMoreEnabled(true);
                }
            }

            @Override
            public void onCanRefreshing(View header) {
            }

            @Override
            public void onPulling(View header) {
                if (displayVisibleChange != null) {
                    displayVisibleChange.onVisibilityChanged(View.INVISIBLE);
                }
            }
        });
        // Deferred with post so the offset is applied after the current setup has finished.
        refreshLayout.post(() -> applyOffset());
        refreshLayout.setEnabled(true);
        recyclerView = (LoadMoreRecyclerView) rootView.findViewById(R.id.fragment_main_page_recycler_layout);
        setUpRecyclerView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears the guard so a request still pending when the page is left does not block the
        // next refresh.
        loadingMore = false;
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentResumeBegin(this);
        super.onResume();
        boolean refreshCard = true;
        if (refreshOnResume && PhoneUtil.getInstance().getPermission() != 0) {
            refreshOnResume = false;
            refreshCard = false;
            phonebookCard = null;
            fetchPhoneCard();
            refreshFollowList(true);
        }
        PhoneUtil.getInstance().revertPermission();
        if (cardList == null || ListUtil.isEmpty(cardList) || (cardList.size() == 1 && phonebookCard != null && refreshCard)) {
            refreshFollowList(refreshCard);
        }
        NBSFragmentSession.fragmentResumeEnd(this);

    }

    @Override
    public void onStart() {
        NBSFragmentSession.fragmentStartBegin(this);
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container);
        // The cached view is reused; it is first removed from its previous parent because a view
        // can have only one parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.ymt_main_fragment_page_follow, container, false);
            initView(rootView);
        } else {
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }
        // Runs on every view creation, subject to the loadingMore guard.
        refreshFollowList(true);
        View view = rootView;
        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return view;
    }

}
