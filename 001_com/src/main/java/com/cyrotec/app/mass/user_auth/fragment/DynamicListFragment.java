/*
 * Shows a paged feed of UserBusinessCircleEntity items for one fragment type, fetched from a URL
 * given in the fragment arguments. onCreate registers for bus events, onCreateView inflates the
 * view once and wires it in initView, and becoming visible loads page 0 through the cache-backed
 * path; refresh, load-more and follow actions use the network-only requestList. Both request paths
 * rebuild the follow and QA header views from the response and then hand off to
 * handleListResponse, which fills the shared entities list, advances pageIndex and shows or hides
 * the recommend-follow panel. The isLoading flag blocks overlapping requests, and scroll positions
 * tracked by the list listener decide when the next page is requested. Follow counts are kept in
 * step by add/remove bus events while the panel is up.
 */
package com.cyrotec.app.mass.user_auth.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.user_auth.R;
import com.cyrotec.app.mass.user_auth.UserAuthPrefrences;
import com.cyrotec.app.mass.user_auth.activity.UserDynamicChannelActivity;
import com.cyrotec.app.mass.user_auth.adapter.UserBusinessCircleListAdapter;
import com.cyrotec.app.mass.user_auth.api.UserInfoApi;
import com.cyrotec.app.mass.user_auth.apiEntity.FollowCustomerInfoEntity;
import com.cyrotec.app.mass.user_auth.apiEntity.FollowInfoEntity;
import com.cyrotec.app.mass.user_auth.apiEntity.QaInfoEntity;
import com.cyrotec.app.mass.user_auth.apiEntity.UserBusinessCircleEntity;
import com.cyrotec.app.mass.user_auth.linstener.BuyHotListener;
import com.cyrotec.app.mass.user_auth.view.BusinessCircleListDynamicView;
import com.cyrotec.app.mass.user_auth.view.BusinessCircleTopicView;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.entity.MerchantSku;
import com.cyrotec.app.plugin.common.entity.PublishActionEntity;
import com.cyrotec.app.plugin.common.entity.QuickBuyEntity;
import com.cyrotec.app.plugin.common.fragment.DynamicSuperFragmentV2;
import com.cyrotec.app.plugin.common.interfaces.SimpleEventCallback;
import com.cyrotec.app.plugin.common.manager.EventManagerHelper;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.AutoLoadMoreListView;
import com.cyrotec.app.plugin.common.view.FirstNameImageView;
import com.cyrotec.app.plugin.common.view.GifView;
import com.cyrotec.app.plugin.common.view.SwipeRefreshLayoutWithHeaderView;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.stat.annotation.PageName;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;
import com.cyrotec.app.util.NetUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.validation.constraints.NotNull;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 商圈动态列表
 *
 */

@NBSInstrumented
@PageID("sub_dynamic")
@PageName("动态列表|动态列表")
public class DynamicListFragment extends DynamicSuperFragmentV2 implements AutoLoadMoreListView.OnLoadMoreListener,
        SwipeRefreshLayoutWithHeaderView.OnRefreshListener, View.OnClickListener, BuyHotListener {

    /**
     * fragment类型
     */
    @Nullable
    private String fragmentType;

    /**
     * 类目
     */
    public static String FRAGMENT_TYPE_KEY = "fragment_type";
    /**
     * Only getBundle writes this key and initData reads it back into url.
     */
    private static String URL_KEY = "url";

    /**
     * Handle for the bus subscriptions made in onCreate; onDestroy unbinds it before the rest of
     * teardown.
     */
    private UnBinder eventUnBinder;

    /**
     * 发布动态
     */
    @Nullable
    private PublishActionEntity publishAction;

    /**
     * 悬浮按钮
     */
    @Nullable
    private PublishActionEntity hotSpot;
    /**
     * Replaced on every list response and removed from the list when the header itself is tapped.
     */
    @Nullable
    public View qaHeaderView;

    @Nullable
    private View followHeaderView;

    /**
     * The url may carry a query string; getQueryValue and stripQuery later split it into the
     * request's query and path.
     */
    public static Bundle getBundle(String fragmentType, String url) {
        Bundle bundle = new Bundle();
        bundle.putString(FRAGMENT_TYPE_KEY, fragmentType);
        bundle.putString(URL_KEY, url);
        return bundle;
    }

    /**
     * Appends only items not already present by equals; Collections.frequency scans the whole list
     * for each candidate, so the cost grows with the square of the list size. A null argument is a
     * no-op, and the target list is created if missing.
     */
    private void addUniqueEntities(List<UserBusinessCircleEntity> entities1) {
        if (entities1 == null) return;
        if (entities == null) {
            entities = new ArrayList<>();
        }
        for (UserBusinessCircleEntity entity : entities1) {
            if (Collections.frequency(entities, entity) < 1)
                entities.add(entity);
        }
    }

    private synchronized void scanVisibleRange() {
        // firstVisiblePosition can be -1 because onScroll subtracts one row for the header, so it
        // is clamped before indexing.
        if (firstVisiblePosition < 0) firstVisiblePosition = 0;
        for (int i = firstVisiblePosition; i < lastVisiblePosition && i < entities.size(); i++) {
            UserBusinessCircleEntity entity = entities.get(i);
        }

    }

    /**
     * Shared completion step for both request paths. It clears isLoading and dismisses the
     * progress dialog before checking status, so a failed response still lets the next request
     * start.
     */
    private void handleListResponse(IAPIResponse iapiResponse, boolean isLoadMoreRequest) {
        UserInfoApi.UserBusinessCircleListResponse response = (UserInfoApi.UserBusinessCircleListResponse) iapiResponse;
        List<UserBusinessCircleEntity> list = response.getResult();
        isLoading = false;
        if (getAttachActivity() != null)
            ((YmtPluginActivity) getAttachActivity()).dismissProgressDialog();
        if (iapiResponse.isStatusError()) {
            return;
        }
        // A refresh or first load replaces the list; a load-more response appends. For example,
        // onRefresh clears here, while onLoadMore with pageIndex 2 appends.
        if (!isLoadMoreRequest || pageIndex == 0) {
            entities.clear();
        }
        // An empty first page swaps the loading layout used as the empty view for the plain text
        // view showing the no-content message.
        if (pageIndex == 0 && (list == null || list.size() == 0)) {
            TextView emptyView = (TextView) rootView.findViewById(R.id.product_list_empty);
            emptyLayout.setVisibility(View.GONE);
            listView.setEmptyView(emptyView);
            emptyView.setText(Html.fromHtml("暂无最新动态"));
        }

        if (list != null)
            entities.addAll(list);

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        // The recommend-follow panel appears only when the first page holds exactly one item whose
        // style is recommend_follow. That item supplies the candidate list and the stag used for
        // batch follow, and the follow count restarts at 0.
        if (pageIndex == 0 && list != null && list.size() == 1 && "recommend_follow".equals(list.get(0).style)) {
            recommendFollowLayout.setVisibility(View.VISIBLE);
            recommendFollowBar.setVisibility(View.VISIBLE);

            if (recommendFollowList != null) {
                recommendFollowList.clear();
                recommendFollowList = null;
            }
            recommendFollowList = list.get(0).recommend_follow_list;
            recommendEntity = list.get(0);
            followButton.setEnabled(true);
            followCountText.setText(Html.fromHtml("至少要关注一位田友哦"));
            followedCount = 0;
        } else {
            if (recommendFollowList != null) {
                recommendFollowList.clear();
                recommendFollowList = null;
            }

            recommendFollowLayout.setVisibility(View.GONE);
            recommendFollowBar.setVisibility(View.GONE);
        }

        // After each accepted response pageIndex names the next page to fetch. For example, a
        // refresh asks for page 0 and leaves pageIndex at 1, so onLoadMore then asks for page 1.
        pageIndex++;
        // Only a next value of 1 keeps paging on; any other value stops both the idle-scroll
        // trigger and the list's own load-more.
        hasMore = response.getNext() == 1;
        listView.setLoadMoreEnable(response.getNext() == 1);
        swipeRefreshLayout.setRefreshing(false);

        // pageIndex has just been incremented and cannot be 0 here, so the visible range is reset
        // only for non-load-more responses.
        if (!isLoadMoreRequest || pageIndex == 0) {
            firstVisiblePosition = listView.getFirstVisiblePosition() - 1;  //需要减去1个header
            lastVisiblePosition = listView.getLastVisiblePosition();
        }

    }

    /**
     * Swaps the list contents without touching pageIndex, hasMore, isLoading or the response
     * status.
     */
    private void replaceEntities(IAPIResponse iapiResponse) {
        UserInfoApi.UserBusinessCircleListResponse response = (UserInfoApi.UserBusinessCircleListResponse) iapiResponse;
        List<UserBusinessCircleEntity> list = response.getResult();
        entities.clear();
        if (list != null) {
            entities.addAll(list);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Passed to the adapter in initView; every change made here is followed by
     * notifyDataSetChanged so the list redraws.
     */
    private List<UserBusinessCircleEntity> entities = new ArrayList<>();
    private View rootView;
    private SwipeRefreshLayoutWithHeaderView swipeRefreshLayout;
    private AutoLoadMoreListView listView;
    private GifView loadingGif;
    private LinearLayout emptyLayout;

    @Nullable
    private UserBusinessCircleListAdapter adapter;
    /**
     * Set true when a request starts and cleared in handleListResponse or the failure paths. While
     * true, new requests return early and idle-scroll handling is skipped.
     */
    private boolean isLoading = false;

    private long userId;
    /**
     * Index of the next page to request.
     */
    private int pageIndex = 0;
    private int pageSize = 20;

    /**
     * Exclusive end of the visible rows from onScroll; it counts header rows too.
     */
    private int lastVisiblePosition;
    /**
     * Start of the visible rows shifted down by one for the header, so it can be -1.
     */
    private int firstVisiblePosition = 0;

    /**
     * Last seen first visible row, used to tell whether the list moved and whether it moved down.
     */
    private int previousFirstVisiblePosition = 0;
    private boolean hasMore = true;

    /**
     * These action names only label the tracking events sent by the request methods.
     */
    private String loadAction = "load";
    private String refreshAction = "refresh";
    private String loadMoreAction = "load_more";
    public static final String REFRESH_RED_ACTION = "com.cyrotec.app.mass.ymt_main_REFRESH_RED";
    /**
     * Posted on the bus with the fragment type after a list loads.
     */
    public static final String REFRESH_CHANNEL_RED_ACTION = "com.cyrotec.app.mass.ymt_main_REFRESH_CHANNEL_RED";
    public static final String CANCEL_RED_ACTION = "com.cyrotec.app.mass.ymt_main_CANCEL_RED";
    private Handler handler;
    private RelativeLayout recommendFollowLayout;
    private RelativeLayout recommendFollowBar;
    private TextView followButton;
    private TextView followCountText;
    /**
     * Number of recommended users followed so far, updated by the add/remove bus events and reset
     * to 0 when the panel appears.
     */
    private int followedCount;

    @Nullable
    private List<FollowCustomerInfoEntity> recommendFollowList;
    @Nullable
    private UserBusinessCircleEntity recommendEntity;
    /**
     * Kept so the batch callback can unsubscribe once the batch finishes.
     */
    @Nullable
    private Subscription batchFollowSubscription;
    private String url;

    @Nullable
    private View topActionView = null;

    /**
     * Collects the candidate ids, starts a batch add through PluginWorkHelper and shows a progress
     * dialog. The callback hops to the UI thread, dismisses the dialog and, on success, disables
     * the button and records the follows through insertNewCollectRequest; when that succeeds the
     * feed restarts from page 0, and on failure the button is enabled again.
     */
    private void batchFollowRecommended() {
        StatServiceUtil.trackEventWithValidation("recommend_follow_module", "function", "batch_add_recommend_follow");

        List<Long> userIds = new ArrayList<>();
        if (recommendFollowList != null && recommendFollowList.size() > 0) {
            for (FollowCustomerInfoEntity entity : recommendFollowList) {
                long userId = entity.client_customer_id;
                // Only entries with relation 1 and a nonzero id are sent; an empty list is still
                // passed on.
                if (userId != 0 && entity.relation == 1) {
                    userIds.add(userId);
                }
            }
        }

        SimpleEventCallback<Boolean> callback = new SimpleEventCallback<Boolean>() {
            @Override
            public void onCallback(Boolean isSucceed) {
                // The batch is finished when this callback runs, so its subscription is released
                // first.
                if (batchFollowSubscription != null && !batchFollowSubscription.isUnsubscribed()) {
                    try {
                        batchFollowSubscription.unsubscribe();
                        batchFollowSubscription = null;
                    } catch (Throwable e) {
                        LocalLog.log(e, "com/cyrotec/app/mass/user_auth/fragment/DynamicListFragment$11");
                    }
                }
                // The fragment may have been detached by the time the result arrives; the cast
                // assumes its context is an Activity.
                if (getContext() == null) {
                    return;
                }
                ((Activity) getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getContext() != null && getContext() instanceof YmtPluginActivity) {
                            ((YmtPluginActivity) getContext()).dismissProgressDialog();
                        }
                        // A false result leaves the button enabled and sends nothing.
                        if (isSucceed) {
                            followButton.setEnabled(false);

                            api.fetch(new UserInfoApi.insertNewCollectRequest(userIds), new IAPICallback<UserInfoApi.insertNewCollectResponse>() {
                                @Override
                                public void receivedResponse(IAPIRequest<UserInfoApi.insertNewCollectResponse> iapiRequest, DataResponse<UserInfoApi.insertNewCollectResponse> dataResponse) {
                                }
                                @Override
                                public void completedResponse(IAPIRequest<UserInfoApi.insertNewCollectResponse> iapiRequest, DataResponse<UserInfoApi.insertNewCollectResponse> dataResponse) {
                                    if (iapiRequest instanceof UserInfoApi.insertNewCollectRequest) {
                                        if (dataResponse != null && dataResponse.responseData != null && !dataResponse.responseData.isStatusError()) {
                                            pageIndex = 0;
                                            hasMore = true;
                                            //刷新
                                            if (fragmentType != null) {
                                                requestList(0, pageSize, false, refreshAction, fragmentType);
                                            }
                                        } else {
                                            followButton.setEnabled(true);
                                        }
                                    }
                                }
                            });

                        }
                    }
                });
            }
        };

        // The recommend entity's stag is passed along; without that entity no batch is started.
        if (recommendEntity != null) {
            batchFollowSubscription = PluginWorkHelper.batchAddUsersInPhoneBook(userIds, "", "", callback,
                    "business_circle", recommendEntity.getStag());
        }

        if (getContext() != null && getContext() instanceof YmtPluginActivity) {
            ((YmtPluginActivity) getContext()).showProgressDialog();
        }
    }

    /**
     * initData runs again here so fragmentType and url are set before the adapter is built.
     * Without a fragmentType the list gets no adapter and every load method skips its request.
     */
    public void initView(View rootView) {
        initData();

        swipeRefreshLayout = (SwipeRefreshLayoutWithHeaderView) rootView.findViewById(R.id.business_circle_list_fragment_swipe_refresh_swipeRefreshLayout);
        listView = (AutoLoadMoreListView) rootView.findViewById(R.id.business_circle_list_fragment_swipe_refresh_listView);
        // Load-more stays off until a response reports another page.
        listView.setLoadMoreEnable(false);
        swipeRefreshLayout.setOnRefreshListener(this);
        if (fragmentType != null) {
            adapter = new UserBusinessCircleListAdapter(entities, BaseYMTApp.getInstance().getCurrentActivity(), fragmentType);
            adapter.setBuyHotListener(this);
        }

        // Until the first empty response, the loading layout with its animation serves as the
        // empty view.
        TextView emptyView = (TextView) rootView.findViewById(R.id.product_list_empty);
        emptyView.setText(Html.fromHtml("正在加载最新动态"));
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.product_list_empty_layout);
        loadingGif = (GifView) rootView.findViewById(R.id.empty_product_list_loading_gif);
        loadingGif.setGifResource(R.drawable.loading_black);
        listView.setEmptyView(emptyLayout);

        listView.setFastScrollEnabled(false);
        listView.setVerticalScrollBarEnabled(false);
        if (adapter != null) {
            listView.setAdapter(adapter);
        }
        // On idle the listener requests the next page when the last visible row passes the data
        // rows. For example, with 20 items and one header there are 21 rows; once
        // lastVisiblePosition reaches 21 and hasMore holds, pageIndex is fetched.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (isLoading) {
                    return;
                }
                // The adapter is marked dirty for any scroll state change; loading the next page
                // clears the mark and notifies the adapter.
                setAdapterInit(true);
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (adapter != null && adapter.getCount() > 0 && lastVisiblePosition >= adapter.getCount() + 1 && hasMore) {//因为有一个headerview
                        setAdapterInit(false);
                        if (fragmentType != null) {
                            requestList(pageIndex, pageSize, true, loadMoreAction, fragmentType);
                        }
                    }
                    if (firstVisiblePosition < 0) {
                        firstVisiblePosition = 0;
                    }
                    // Views are found by the tags dynamic_view and topic_view plus the item index,
                    // then bound again with full data once scrolling stops.
                    for (int i = firstVisiblePosition; i < lastVisiblePosition; i++) {
                        BusinessCircleListDynamicView dynamicView = (BusinessCircleListDynamicView) listView.findViewWithTag("dynamic_view" + i);
                        if (dynamicView != null && dynamicView.getVisibility() == View.VISIBLE && entities.size() > i)
                            dynamicView.setUpView(entities.get(i), true, true, entities.get(i).getStag());

                        BusinessCircleTopicView topicView = (BusinessCircleTopicView) listView.findViewWithTag("topic_view" + i);
                        if (topicView != null && topicView.getVisibility() == View.VISIBLE && entities.size() > i)
                            topicView.setUpView(entities.get(i), true);
                    }
                    if (getAttachActivity() instanceof UserDynamicChannelActivity) {

                    }

                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // These use list rows, which include the header, while entities indexes exclude
                // it.
                lastVisiblePosition = (firstVisibleItem + visibleItemCount);
                firstVisiblePosition = firstVisibleItem - 1; //需要去掉headerview
                // Runs only when the first visible row changes. Moving down in a channel activity
                // closes its popup and updates its message bar, and any move hides the soft
                // keyboard.
                if (firstVisibleItem != previousFirstVisiblePosition) {
                    if (getAttachActivity() != null && getAttachActivity() instanceof UserDynamicChannelActivity
                            && firstVisibleItem >= previousFirstVisiblePosition) {
                        ((UserDynamicChannelActivity) getAttachActivity()).dismissChannelPopup();
                        ((UserDynamicChannelActivity) getAttachActivity()).updateNewMessageBar(true, -5);
                    }
                    if (getAttachActivity() != null) {
                        ((YmtPluginActivity) getAttachActivity()).hideImm();
                    }
                }
                previousFirstVisiblePosition = firstVisibleItem;

            }
        });

        // Created with the looper of the thread running initView, which is reached from
        // onCreateView. It delays the refresh-indicator stop and the synthetic swipe.
        handler = new Handler();

        recommendFollowLayout = (RelativeLayout) rootView.findViewById(R.id.business_circle_list_recommend_follow_layout);
        recommendFollowBar = (RelativeLayout) rootView.findViewById(R.id.business_circle_list_recommend_follow_bar);
        followButton = (TextView) rootView.findViewById(R.id.tv_recommend_follow_button);
        followCountText = (TextView) rootView.findViewById(R.id.tv_recommend_follow_count);

        // Both views route to onClick, which tells them apart by id.
        recommendFollowBar.setOnClickListener(this);
        followButton.setOnClickListener(this);

    }

    /**
     * Cache-backed version of requestList, used for the initial load. It goes through
     * rxAPI.fetchOverCache, observes on the main thread and, unlike requestList, also updates the
     * top action header and the publish button.
     */
    private void requestListWithCache(final int pageIndex, int pageSize, final boolean isLoadMoreRequest, String action, String position) {
        StatServiceUtil.trackEventWithParams("DynamicList", "select", "getListData_" + isLoadMoreRequest,
                "function", action,
                "position", position);
        userId = UserInfoManager.getInstance().getCustomerId();
        // The tracking event and userId update happen even when a request is already running.
        if (isLoading) {
            return;
        }

        // without network the cached list is still requested below
        if (NetUtil.getNetworkType(BaseYMTApp.getInstance()) == 0
                && swipeRefreshLayout != null) {
            ToastUtil.show("当前无网络链接请检查");
            isLoading = false;
            if (handler != null) {
                // Stops the refresh indicator 500 ms later.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                }, 500);

            }
        }
        isLoading = true;

        // Loading the first page clears the adapter's dirty mark and notifies it.
        if (pageIndex == 0) {
            setAdapterInit(false);
        }

        if (url != null) {
            // The query part of url becomes the request's query value and the path part is passed
            // separately.
            rxAPI.fetchOverCache(new UserInfoApi.UserBusinessCircleListRequest(userId, pageIndex, pageSize,
                    getQueryValue(url)), stripQuery(url))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            new Action1<UserInfoApi.UserBusinessCircleListResponse>() {

                                @Override
                                public void call(UserInfoApi.UserBusinessCircleListResponse response) {
                                    if (response == null || response.isStatusError()) {
                                        isLoading = false;
                                        swipeRefreshLayout.setRefreshing(false);
                                        return;
                                    }
                                    // Aligns the field with the requested page so
                                    // handleListResponse advances from it.
                                    DynamicListFragment.this.pageIndex = pageIndex;

                                    // The top action header is built only once and kept while
                                    // later responses still carry actions; an empty action list
                                    // removes it unless this is a load-more response.
                                    if (!ListUtil.isEmpty(response.top_action)) {
                                        if (topActionView == null) {
                                            List<QuickBuyEntity> top_action = response.top_action;
                                            if (top_action != null) {
                                                topActionView = buildTopActionView(top_action);
                                                listView.addHeaderView(topActionView);
                                            }
                                        }
                                    } else {
                                        if (topActionView != null && !isLoadMoreRequest) {
                                            listView.removeHeaderView(topActionView);
                                            topActionView = null;
                                        }
                                    }


                                    publishAction = response.publish_action;
                                    if (getAttachActivity() != null && getAttachActivity() instanceof UserDynamicChannelActivity
                                            && publishAction != null) {
                                        ((UserDynamicChannelActivity) getAttachActivity()).updateFloatingButton(publishAction);
                                    }

                                    hotSpot = response.hot_spot;
                                    if (getAttachActivity() != null && getAttachActivity() instanceof UserDynamicChannelActivity
                                            && hotSpot != null) {
                                        ((UserDynamicChannelActivity) getAttachActivity()).updateFloatingButton(hotSpot);
                                    }

                                    // The follow and QA headers are removed and rebuilt from each
                                    // response, or left null when the response has none.
                                    if (listView.getHeaderViewsCount() > 0 && followHeaderView != null) {
                                        listView.removeHeaderView(followHeaderView);
                                    }

                                    FollowInfoEntity followInfo = response.follow_info;
                                    if (followInfo != null) {
                                        followHeaderView = buildFollowHeaderView(followInfo);
                                        listView.addHeaderView(followHeaderView);
                                    } else {
                                        followHeaderView = null;
                                    }

                                    if (listView.getHeaderViewsCount() > 0 && qaHeaderView != null) {
                                        listView.removeHeaderView(qaHeaderView);
                                    }
                                    QaInfoEntity qaInfo = response.qa_info;
                                    if (qaInfo != null) {
                                        qaHeaderView = buildQaHeaderView(qaInfo);
                                        listView.addHeaderView(qaHeaderView);
                                    } else {
                                        qaHeaderView = null;
                                    }


                                    // The unread comment count is stored, and for non-load-more
                                    // responses it is also shown on the channel activity's message
                                    // bar.
                                    handleListResponse(response, isLoadMoreRequest);
                                    UserAuthPrefrences.getInstance().setUnreadCommentMsgNum(response.unread_comments_num);
                                    if (!isLoadMoreRequest && getAttachActivity() instanceof UserDynamicChannelActivity) {
                                        UserDynamicChannelActivity userDynamicChannelActivity = (UserDynamicChannelActivity) getAttachActivity();
                                        if (userDynamicChannelActivity != null){
                                            userDynamicChannelActivity.updateNewMessageBar(true, response.unread_comments_num);
                                        }
                                    }

                                    // This path posts both red-dot events for every accepted
                                    // response, while requestList posts them only for page 0.
                                    RxEvents.getInstance().post(REFRESH_CHANNEL_RED_ACTION, position);
                                    RxEvents.getInstance().post(CANCEL_RED_ACTION, position);
                                }
                            },
                            new Action1<Throwable>() {

                                // A failed fetch stops the refresh indicator and lets the next
                                // request run.
                                @Override
                                public void call(Throwable throwable) {
                                    if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                                        swipeRefreshLayout.setRefreshing(false);
                                    }
                                    isLoading = false;
                                }
                            });
        }
    }

    @Nullable
    private String getQueryValue(String url) {
        String[] vales = url.split("\\?");
        String queryValue = null;
        if (vales.length == 1)
            queryValue = null;
        else
            queryValue = vales[1];
        return queryValue;
    }

    /**
     * Returns the text before the first '?'; for example "a/b?x=1" gives "a/b".
     */
    private String stripQuery(String url) {
        String[] vales = url.split("\\?");
        return vales[0];
    }

    /**
     * Always loads page 0 through the cache-backed path; nothing happens without a fragment type.
     */
    public void loadCachedData() {
        if (fragmentType != null) {
            requestListWithCache(0, pageSize, false, loadAction, fragmentType);
        }
    }

    /**
     * Network-only list load used by refresh, load-more, the follow flows and the pay callback.
     * With no network it shows a toast, stops the refresh indicator 500 ms later and returns,
     * leaving isLoading false so a later attempt can start.
     */
    private void requestList(final int pageIndex, int pageSize, final boolean isLoadMoreRequest, String action, String position) {
        StatServiceUtil.trackEventWithParams("DynamicList", "select", "getListData_" + isLoadMoreRequest,
                "function", action, "position", position);
        userId = UserInfoManager.getInstance().getCustomerId();
        if (isLoading) {
            return;
        }

        if (NetUtil.getNetworkType(getAttachActivity()) == 0
                && swipeRefreshLayout != null) {
            ToastUtil.show("当前无网络链接请检查");
            isLoading = false;
            if (handler != null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                }, 500);
            }

            return;
        }
        isLoading = true;

        if (pageIndex == 0) {
            setAdapterInit(false);
        }
        if (url != null) {
            api.fetch(new UserInfoApi.UserBusinessCircleListRequest(userId, pageIndex, pageSize, getQueryValue(url)), stripQuery(url),
                    new IAPICallback<UserInfoApi.UserBusinessCircleListResponse>() {
                        @Override
                        public void receivedResponse(IAPIRequest<UserInfoApi.UserBusinessCircleListResponse> iapiRequest, DataResponse<UserInfoApi.UserBusinessCircleListResponse> dataResponse) {

                        }

                        @Override
                        public void completedResponse(IAPIRequest<UserInfoApi.UserBusinessCircleListResponse> iapiRequest, DataResponse<UserInfoApi.UserBusinessCircleListResponse> dataResponse) {
                            // Only list responses are handled here; a missing or failed response
                            // stops the refresh indicator and clears isLoading.
                            if (iapiRequest instanceof UserInfoApi.UserBusinessCircleListRequest && dataResponse != null) {
                                UserInfoApi.UserBusinessCircleListResponse response = dataResponse.responseData;
                                if (response == null || response.isStatusError()) {
                                    isLoading = false;
                                    swipeRefreshLayout.setRefreshing(false);
                                    return;
                                }

                                // Header rebuilding is guarded so that a failure there is logged
                                // and the list still gets processed.
                                try {

                                    if (listView.getHeaderViewsCount() > 0 && followHeaderView != null) {
                                        listView.removeHeaderView(followHeaderView);
                                    }

                                    FollowInfoEntity followInfo = response.follow_info;
                                    if (followInfo != null) {
                                        followHeaderView = buildFollowHeaderView(followInfo);
                                        listView.addHeaderView(followHeaderView);
                                    } else {
                                        followHeaderView = null;
                                    }

                                    if (listView.getHeaderViewsCount() > 0 && qaHeaderView != null) {
                                        listView.removeHeaderView(qaHeaderView);
                                    }
                                    QaInfoEntity qaInfo = response.qa_info;
                                    if (qaInfo != null) {
                                        qaHeaderView = buildQaHeaderView(qaInfo);
                                        listView.addHeaderView(qaHeaderView);
                                    } else {
                                        qaHeaderView = null;
                                    }


                                } catch (Exception e) {
                                    LocalLog.log(e, "com/cyrotec/app/mass/user_auth/fragment/DynamicListFragment$9");
                                }


                                // Only the hot spot button is updated on this path; the publish
                                // action and top header are left as they were.
                                hotSpot = response.hot_spot;
                                if (getAttachActivity() != null && getAttachActivity() instanceof UserDynamicChannelActivity
                                        && hotSpot != null) {
                                    ((UserDynamicChannelActivity) getAttachActivity()).updateFloatingButton(hotSpot);
                                }


                                handleListResponse(response, isLoadMoreRequest);
                                UserAuthPrefrences.getInstance().setUnreadCommentMsgNum(response.unread_comments_num);
                                if (!isLoadMoreRequest && getAttachActivity() instanceof UserDynamicChannelActivity) {
                                    UserDynamicChannelActivity dynamicChannelActivity = (UserDynamicChannelActivity) getAttachActivity();
                                    if (dynamicChannelActivity != null){
                                        dynamicChannelActivity.updateNewMessageBar(true, response.unread_comments_num);
                                    }
                                }

                                // The red-dot events are posted only for the first page.
                                if (pageIndex==0){
                                    RxEvents.getInstance().post(REFRESH_CHANNEL_RED_ACTION, position);
                                    RxEvents.getInstance().post(CANCEL_RED_ACTION, position);
                                }

                            }
                        }
                    });
        }
    }

    /**
     * Restarts paging before requesting page 0, so the response replaces the list.
     */
    @Override
    public void onRefresh() {
        pageIndex = 0;
        hasMore = true;
        if (fragmentType != null) {
            requestList(0, pageSize, false, refreshAction, fragmentType);
        }

    }


    /**
     * pageIndex already names the next page because handleListResponse advanced it.
     */
    @Override
    public void onLoadMore() {
        if (fragmentType != null) {
            requestList(pageIndex, pageSize, true, loadMoreAction, fragmentType);
        }
    }

    /**
     * Acts only when type equals this fragment's type, and type must not be null. After scrolling
     * to the top it waits 300 ms and then feeds the swipe layout a synthetic drag: down at screen
     * center, moves 600, 900 and 1200 px lower, then up, so the layout starts its own refresh as
     * if pulled.
     */
    public void swipeToRefreshTop(String type) {
        if (!type.equals(fragmentType))
            return;
        if (listView != null && listView.getCount() > 0) {
            listView.setSelection(0);
        }

        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.onTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                                SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN,
                                DisplayUtil.getScreenWidth() / 2, DisplayUtil.getScreenHeight() / 2, 0));

                        swipeRefreshLayout.onTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                                SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                                DisplayUtil.getScreenWidth() / 2, DisplayUtil.getScreenHeight() / 2 + 600, 0));

                        swipeRefreshLayout.onTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                                SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                                DisplayUtil.getScreenWidth() / 2, DisplayUtil.getScreenHeight() / 2 + 900, 0));

                        swipeRefreshLayout.onTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                                SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                                DisplayUtil.getScreenWidth() / 2, DisplayUtil.getScreenHeight() / 2 + 1200, 0));

                        swipeRefreshLayout.onTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                                SystemClock.uptimeMillis(), MotionEvent.ACTION_UP,
                                DisplayUtil.getScreenWidth() / 2, DisplayUtil.getScreenHeight() / 2 + 1200, 0));
                    }
                }
            }, 300);
        }
    }

    @Override
    public void onDestroy() {
        // Unbinding first keeps bus events from reaching the fragment while it is torn down.
        if (eventUnBinder != null && !eventUnBinder.isUnbind()) {
            eventUnBinder.unbind();
        }
        super.onDestroy();
        // The adapter is released after super.onDestroy and dropped so it is not used again.
        if (adapter != null) {
            adapter.release();
            adapter = null;
        }
    }

    @Override
    public View onCreateView(@NotNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The root view is inflated once and kept; later calls reuse it so the list state
        // survives.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_business_circle_list_fragment, container, false);
            initData();
            initView(rootView);
        } else {
            // A reused view must be detached from its old parent first, because Android refuses to
            // add a view that already has a parent.
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }

        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the page becomes visible it jumps to the top and reloads page 0 through the
        // cache path. If the arguments have not been read yet, no request is made.
        if (isVisibleToUser) {
            if (listView != null && listView.getCount() > 0) {
                listView.setSelection(0); //切换的时候每次都滚到前面

            }
            loadCachedData();
        }


    }

    @Override
    public void scrollList(String type) {
        if (!type.equals(fragmentType))
            return;
        if (listView != null && listView.getCount() > 0) {
            listView.setSelection(0); //双击的时候滚动

        }
    }

    @Override
    public void setAdapterInit(boolean isInit) {
        // Passing true only marks the adapter dirty; passing false clears the mark and redraws.
        if (adapter != null) {
            adapter.setDirty(isInit);
            if (!isInit) {
                adapter.notifyDataSetChanged();//加载完成，通知图片显示出来
            }
        }
    }

    @Override
    public void onStart() {
        // Instrumentation session calls bracket super.onStart so the timing covers it.
        NBSFragmentSession.fragmentStartBegin(this);
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this);
    }

    @Override
    public void onResume() {
        // Same bracketing around super.onResume.
        NBSFragmentSession.fragmentResumeBegin(this);
        super.onResume();
        NBSFragmentSession.fragmentResumeEnd(this);
    }

    public static Bundle getTypeBundle(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt(DynamicListFragment.FRAGMENT_TYPE_KEY, type);
        return bundle;
    }

    public void onSkuSelected(MerchantSku sku) {
    }


    /**
     * Builds a horizontal row with one image per action, each of zero width and weight 1, so they
     * share the width equally. It returns null when the fragment has no context.
     */
    private View buildTopActionView(List<QuickBuyEntity> top_action) {
        if (getContext() == null) return null;
        LinearLayout mainLayout = new LinearLayout(getContext());
        AbsListView.LayoutParams mainlayoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mainLayout.setLayoutParams(mainlayoutParams);
        mainLayout.setOrientation(LinearLayout.HORIZONTAL);


        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.weight = 1;

        for (int i = 0; i < top_action.size(); i++) {
            if (getContext() == null) continue;
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setAdjustViewBounds(true);
            imageView.setLayoutParams(params);
            // The loop index is copied into an effectively final local so the click listener can
            // read it.
            int finalI = i;
            ImageLoadManager.loadImage(this, top_action.get(i).bg_pic, imageView);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The throttle key is this listener's own hashCode, so each image is throttled
                    // separately.
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }
                    // Action type 1 needs a bound phone number and otherwise sends the user to SMS
                    // verification; any other type opens the mall detail for the action's spu and
                    // sku.
                    if (top_action.get(finalI).action_type == 1) {//热度
                        if (PhoneNumberManager.getInstance().isPhoneNumberBound()) {
                            StatServiceUtil.trackEventWithValidation("dynamic_frag", "select", "buy_hot");
                            StatServiceUtil.trackEventWithParams("spend_tcoin", "source", "top_banner", "source", "buy_hot_dynamic");
                            PluginWorkHelper.goBuyDynamicHot(top_action.get(finalI));
                        } else {
                            ToastUtil.show("请先登录");
                            PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", getAttachActivity());
                        }

                    } else { //跳转到商城
                        StatServiceUtil.trackEventWithValidation("dynamic_frag", "select", "go_mall");
                        PluginWorkHelper.goMallDetail(top_action.get(finalI).spu_id, top_action.get(finalI).sku_id);
                    }
                }
            });
            mainLayout.addView(imageView);
        }

        return mainLayout;
    }

    @Override
    public void initData() {
        super.initData();
        // With no arguments, fragmentType and url stay null, and every load path then skips its
        // request.
        if (getArguments() != null) {
            fragmentType = getArguments().getString(FRAGMENT_TYPE_KEY);
            url = getArguments().getString(URL_KEY);
        }
    }

    /**
     * Inflates the follow header, sets its description and opens the follow list on tap. When
     * avatar_list is present, each avatar is added inside a bordered frame, and the frames overlap
     * along one row.
     */
    public View buildFollowHeaderView(FollowInfoEntity followInfoEntity) {

        View followView = LayoutInflater.from(getAttachActivity()).inflate(R.layout.ymt_user_business_recommend_foot_layout, null);
        RelativeLayout avatarLayout = (RelativeLayout) followView.findViewById(R.id.business_circle_list_recommend_layout);
        TextView title = (TextView) followView.findViewById(R.id.recommend_title);
        if (!TextUtils.isEmpty(followInfoEntity.desc)) {
            title.setText(Html.fromHtml(followInfoEntity.desc));
        }

        followView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                StatServiceUtil.trackEventWithValidation("click_follow_info", "", "");
                PluginWorkHelper.goFollowMeList();
            }
        });

        if (followInfoEntity.avatar_list == null) {
            avatarLayout.setVisibility(View.GONE);

        } else {

            int imageViewSize = getAttachActivity().getResources().getDimensionPixelOffset(R.dimen.px_56);
            int imageViewMargin = getAttachActivity().getResources().getDimensionPixelOffset(R.dimen.px_40);
            int temp = getAttachActivity().getResources().getDimensionPixelOffset(R.dimen.px_4);

            // With size s, step m and inset t from the three dimensions, avatar i gets a frame of
            // side s + 2t at left m·i and an image at left m·i + t, top t. For example, i = 2 puts
            // the frame at 2m and the image inset by t inside it.
            for (int i = 0; i < followInfoEntity.avatar_list.size(); i++) {
                //动态增加控件，
                FirstNameImageView imageView = new FirstNameImageView(getAttachActivity());

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imageViewSize, imageViewSize);
                params.setMargins(imageViewMargin * i + temp, temp, 0, 0);
                imageView.setLayoutParams(params);

                imageView.setImageResource(R.drawable.avatar);
                imageView.setBackgroundResource(R.drawable.yellow_border);

                ImageLoadManager.loadAvatar(getAttachActivity(), followInfoEntity.avatar_list.get(i), imageView);

                //增加外边框
                TextView container = new TextView(getAttachActivity());

                RelativeLayout.LayoutParams lparams = new RelativeLayout.LayoutParams(imageViewSize + temp * 2, imageViewSize + temp * 2);
                lparams.setMargins(imageViewMargin * i, 0, 0, 0);
                container.setLayoutParams(lparams);
                container.setBackgroundResource(R.drawable.yellow_border);
                // The frame is added before the image, so the image draws on top of it.
                avatarLayout.addView(container);
                avatarLayout.addView(imageView);
            }
        }

        return followView;
    }

    /**
     * Inflates the QA header and sets its description. A tap needs a bound phone number, opens
     * target_url when it is set, and then removes this header from the list.
     */
    public View buildQaHeaderView(QaInfoEntity qaInfo) {

        View qaView = LayoutInflater.from(getAttachActivity()).inflate(R.layout.ymt_user_business_qa_header_layout, null);
        TextView qaInfoTitle = (TextView) qaView.findViewById(R.id.user_business_qa_info_title);
        if (qaInfo != null && qaInfo.desc != null) {
            qaInfoTitle.setText(Html.fromHtml(qaInfo.desc));
        }
        qaView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                if (fragmentType != null) {
                    StatServiceUtil.trackEventWithValidation("business_circle_qa_info", "function", fragmentType);
                }
                if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) {
                    // Without a bound phone number the user is sent to SMS verification and the
                    // header stays.
                    PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", BaseYMTApp.getInstance(), false);
                    return;
                }
                if (qaInfo != null && !TextUtils.isEmpty(qaInfo.target_url)) {
                    PluginWorkHelper.jump(qaInfo.target_url);
                }
                if (listView.getHeaderViewsCount() > 0 && qaHeaderView != null) {
                    listView.removeHeaderView(qaHeaderView);
                }
            }
        });
        return qaView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Receive(tag = "start_do_pay_with_tcoin_callback")
    public void onPayWithTcoinCallback(Boolean succeed) {
        // A successful payment reloads page 0, but only in a channel activity whose current source
        // is this fragment's type; a false result does nothing.
        if (succeed) {
            if (getAttachActivity() == null)
                return;
            if (getAttachActivity() instanceof UserDynamicChannelActivity && fragmentType != null &&
                    ((UserDynamicChannelActivity) getAttachActivity()).getCurrentSourceName() != null
                    && ((UserDynamicChannelActivity) getAttachActivity()).getCurrentSourceName().equals(fragmentType)) {
                pageIndex = 0;
                hasMore = true;
                requestList(0, pageSize, false, loadAction, fragmentType);
            }
        }

    }

    @Override
    public void onBuyHotSku(MerchantSku sku) {
        // The payment result comes back later through the start_do_pay_with_tcoin_callback bus
        // event handled above.
        EventManagerHelper.doPayWithTcoin(sku);
    }

    @Override
    public void initPublishButton() {
        // Restores the publish button from the last cache-path response when the host is a channel
        // activity.
        if (publishAction != null && getAttachActivity() != null && getAttachActivity() instanceof UserDynamicChannelActivity) {
            ((UserDynamicChannelActivity) getAttachActivity()).updateFloatingButton(publishAction);
        }
    }

    @Override
    public void onClick(View v) {
        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.business_circle_list_recommend_follow_layout:
                break;
            // Tapping the bar refreshes the feed only once at least one recommended user has been
            // followed.
            case R.id.business_circle_list_recommend_follow_bar:
                if (followedCount > 0) {
                    if (getContext() != null && getContext() instanceof YmtPluginActivity) {
                        ((YmtPluginActivity) getContext()).showProgressDialog();
                    }
                    pageIndex = 0;
                    hasMore = true;
                    //刷新
                    if (fragmentType != null) {
                        requestList(0, pageSize, false, refreshAction, fragmentType);
                    }

                }
                break;
            case R.id.tv_recommend_follow_button:
                batchFollowRecommended();
                break;
            default:
                break;
        }

    }

    @Receive(tag = "add_recommend_user")
    public void onRecommendUserAdded(String type) {
        if (TextUtils.isEmpty(type) || !type.equals(fragmentType)) {
            return;
        }

        if (recommendFollowList != null && recommendFollowList.size() > 0) {
            followedCount++;
            followCountText.setText(Html.fromHtml("已关注<font color='#ff7901'>" + followedCount + "</font>田友 现在就去看看 >"));

            if (recommendFollowBar.getVisibility() != View.VISIBLE) {
                recommendFollowBar.setVisibility(View.VISIBLE);
            }

            if (followedCount == recommendFollowList.size()) {
                followButton.setEnabled(false);
            }
        }
    }

    @Receive(tag = "remove_recommend_user")
    public void onRecommendUserRemoved(String type) {
        if (TextUtils.isEmpty(type) || !type.equals(fragmentType)) {
            return;
        }

        if (recommendFollowList != null && recommendFollowList.size() > 0) {
            if (followedCount > 0) {
                followedCount--;
            }


            if (followedCount > 0) {
                followCountText.setText(Html.fromHtml("已关注<font color='#ff7901'>" + followedCount + "</font>田友 现在就去看看 >"));
            } else {
                followCountText.setText(Html.fromHtml("至少要关注一位田友哦"));
            }

            if (followedCount < recommendFollowList.size()) {
                followButton.setEnabled(true);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this fragment with the event bus; the returned handle is released in
        // onDestroy.
        eventUnBinder = RxEvents.getInstance().binding(this);
    }

    @Override
    public void addHeaderView(View view) {
        // Adds the view only while the list has no header at all, then redraws.
        if (view != null && listView != null && listView.getHeaderViewsCount() == 0 && adapter != null) {
            listView.addHeaderView(view);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void removeHeaderView(View view) {
        // Removes the view only when a header exists and an adapter is set, then redraws.
        if (view != null && listView != null && listView.getHeaderViewsCount() > 0 && adapter != null) {
            listView.removeHeaderView(view);
            adapter.notifyDataSetChanged();
        }
    }

}
