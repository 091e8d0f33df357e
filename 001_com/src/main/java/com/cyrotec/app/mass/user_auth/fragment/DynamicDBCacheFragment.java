/*
 * Shows one tab's feed by merging the newest page from the server with rows cached in a local
 * database. A first-page response, from fetchCachedPage or fetchPage, goes to handleListResponse.
 * That method lists the fresh items, then a "last seen here" marker row, then up to 20 cached
 * rows. It also stores the fresh items on a background thread and trims the table past 200 rows.
 * Reaching the end of the list pages further back through the cache with loadFromCache, keyed by
 * lastDbId. The loading flag makes a new load return early while one is in flight. Event-bus
 * handlers bound in onCreate drive refreshes, payment results and a recommended-follow panel.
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
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.manager.YMTExecutors;
import com.cyrotec.app.manager.YmtTask;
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
import com.cyrotec.app.mass.user_auth.database.DynamicCacheDB;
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

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 商圈列表
 */

@NBSInstrumented
@PageName("动态本地历史列表")
@PageID("sub_dynamic_local")
public class DynamicDBCacheFragment extends DynamicSuperFragmentV2 implements AutoLoadMoreListView.OnLoadMoreListener, SwipeRefreshLayoutWithHeaderView.OnRefreshListener, View.OnClickListener, BuyHotListener{
    /**
     * Bundle key under which getBundle stores the feed endpoint; initData reads it back into url.
     */
    private static String urlKey = "url";
    /**
     * Bundle key for the tab type. Event payloads are compared against the stored value so each
     * tab reacts only to its own events.
     */
    public static String fragmentType = "fragment_type";
    public static final String refreshRedAction = "com.cyrotec.app.mass.ymt_main_REFRESH_RED";
    /**
     * Posted with the tab type after every successful cached load, and after page 0 of a network
     * fetch.
     */
    public static final String refreshChannelRedAction = "com.cyrotec.app.mass.ymt_main_REFRESH_CHANNEL_RED";
    /**
     * Mutated in place with clear/add/addAll, each change followed by notifyDataSetChanged. Holds
     * feed rows plus, at times, the two marker entities.
     */
    private List<UserBusinessCircleEntity> entityList = new ArrayList<>();
    private UserBusinessCircleListAdapter adapter;
    /**
     * Created in onCreate and unbound in onDestroy before super runs.
     */
    private UnBinder eventBinder;
    private String url;
    /**
     * Set when a load starts and cleared by its completion or error path. While it is true, new
     * loads and scroll-state handling return early. For a non-empty first page it is cleared only
     * after the background database insert finishes.
     */
    boolean loading = false;
    /**
     * Exclusive upper bound of the visible range: first visible position plus visible count.
     */
    int lastVisibleIndex;
    /**
     * First visible position minus one; clamped to 0 before it is used as a loop start.
     */
    int firstVisibleIndex = 0;
    int previousFirstVisible = 0; //防止重复触发, 上一次的初始显示
    SwipeRefreshLayoutWithHeaderView swipeRefreshLayout;
    AutoLoadMoreListView listView;
    private String fragmentTypeValue;
    private TextView newDynamicHint;
    private View rootView;
    private long userId;
    /**
     * Counts handled responses. handleListResponse increments it after each one, so a value of 0
     * means the response being handled is a first page.
     */
    private int pageIndex = 0;
    /**
     * Used both as the network request page size and as the size of each cache page read by
     * loadFromCache.
     */
    int pageSize = 10;
    /**
     * Whether the cache may still hold older rows. It is set from whether the last cache read
     * returned anything, and mirrored into listView.setLoadMoreEnable.
     */
    boolean hasMore = true;
    /**
     * The three mode strings are only passed along as the function value of stats events.
     */
    private String loadMode = "load";
    private String refreshMode = "refresh";
    private String loadMoreMode = "load_more";
    @Nullable
    PublishActionEntity publishAction;
    /**
     * Set by onRefresh and setUserVisibleHint so the next page-0 network response shows the count
     * banner; fetchPage clears it after any response.
     */
    private boolean showRefreshCount = false;
    private Handler handler;
    private UserBusinessCircleEntity refreshHintEntity;
    private UserBusinessCircleEntity endHintEntity;
    /**
     * When the cached row count for this tab and user exceeds this limit, trimBatchSize rows are
     * deleted. For example, 215 cached rows drop to 195.
     */
    int maxCachedCount = 200;
    private int trimBatchSize = 20;
    private RelativeLayout recommendFollowLayout;
    private RelativeLayout recommendRefreshLayout;
    private TextView batchAddButton;
    private TextView recommendCountText;
    /**
     * Number of recommended users followed one by one through the add/remove events. It is
     * compared with recommendFollowList.size() to enable or disable the batch button.
     */
    private int recommendAddedCount;
    @Nullable
    private List<FollowCustomerInfoEntity> recommendFollowList;
    @Nullable
    private UserBusinessCircleEntity recommendEntity;
    @Nullable
    Subscription batchAddSubscription;
    @Nullable
    View topActionView = null;
    @Nullable
    private View followInfoView;
    /**
     * db_id of the last cached row shown; loadFromCache reads the rows that come before it.
     */
    int lastDbId;

    /**
     * Stores only the tab type, as an int; no endpoint is added.
     */
    public static Bundle createArguments(int type) {
        Bundle args = new Bundle();
        args.putInt(fragmentType, type);
        return args;
    }

    /**
     * 创建顶部快捷购买横幅.
     */
    private View createTopActionView(List<QuickBuyEntity> quickBuyList) {
        // Returns null when detached; the only caller checks getContext before calling.
        if (getContext() == null) {
            return null;
        }

        LinearLayout container = new LinearLayout(getContext());
        container.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        container.setOrientation(LinearLayout.HORIZONTAL);
        // Each image gets width 0 and weight 1, so the entries split the row equally; three
        // banners take a third each.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.weight = 1f;
        for (int i=0; i<quickBuyList.size(); i++){
            ImageView quickBuyImageView = new ImageView(getContext());
            quickBuyImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            quickBuyImageView.setAdjustViewBounds(true);
            quickBuyImageView.setLayoutParams(params);
            ImageLoadManager.loadImage(getContext(), quickBuyList.get(i).bg_pic, quickBuyImageView);
            // The loop index is copied into a final for the listener, which looks the entry up
            // again at click time.
            final int index=i;
            quickBuyImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Debounces rapid repeat clicks; hashCode() here is the anonymous listener's
                    // own hash, not the fragment's.
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/user_auth/fragment/DynamicDBCacheFragment$5");
                    // action_type 1 buys hot placement and needs a bound phone number. Any other
                    // type opens the mall detail for the entry's spu and sku.
                    if (quickBuyList.get(index).action_type == 1) {
                        if (PhoneNumberManager.getInstance().isPhoneNumberBound()) {
                            StatServiceUtil.trackEventWithValidation("dynamic_frag", "select", "buy_hot");
                            StatServiceUtil.trackEventWithParams("spend_tcoin", "source", "top_banner", "function", "buy_hot_dynamic");
                            PluginWorkHelper.goBuyDynamicHot(quickBuyList.get(index));
                        } else {
                            // Without a bound phone number the user is shown a prompt and sent to
                            // SMS verification instead of buying.
                            ToastUtil.show("请先登录");
                            PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", getAttachActivity());
                        }

                    } else {
                        StatServiceUtil.trackEventWithValidation("dynamic_frag", "select", "go_mall");
                        PluginWorkHelper.goMallDetail(quickBuyList.get(index).spu_id, quickBuyList.get(index).sku_id);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            container.addView(quickBuyImageView);
        }

        return container;
    }

    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container);
        // The inflated view is kept in rootView and reused when the view is recreated, so the
        // list, adapter and headers survive a view rebuild.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.business_circle_fragment_layout_with_list, container, false);
            initData();
            initView(rootView);
            // A tab made visible before its view existed could not load then (url was null).
            if (getUserVisibleHint()) {
                reloadFirstPage();
            }
        } else {
            // A View can have only one parent, so the kept view is detached from its old container
            // before it is returned again.
            if(rootView.getParent() != null)
                ((ViewGroup)rootView.getParent()).removeView(rootView);
        }
        View view = rootView;
        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return view;
    }

    /**
     * Builds arguments with both tab type and endpoint. The endpoint may carry a query string,
     * which fetches split with extractQuery and stripQuery.
     */
    public static Bundle getBundle(String type, String url) {
        Bundle bundle = new Bundle();
        bundle.putString(fragmentType, type);
        bundle.putString(urlKey, url);
        return bundle;
    }

    /**
     * Besides wiring views, this creates the two marker rows and the handler. Loads use both, so
     * it must run before reloadFirstPage, as onCreateView does.
     */
    private void initView(View rootView) {
        swipeRefreshLayout = (SwipeRefreshLayoutWithHeaderView) rootView.findViewById(R.id.refresh_list_view);
        listView = (AutoLoadMoreListView) rootView.findViewById(R.id.listview);
        swipeRefreshLayout.setOnRefreshListener(this);
        // The adapter gets the same entityList object this fragment mutates; a null tab type
        // becomes an empty string.
        adapter = new UserBusinessCircleListAdapter(entityList, BaseYMTApp.getInstance().getCurrentActivity(), fragmentTypeValue == null ? "" : fragmentTypeValue);
        adapter.setBuyHotListener(this);
        TextView emptyView = (TextView) rootView.findViewById(R.id.emptyView);
        emptyView.setText(Html.fromHtml("暂无最新动态"));
        listView.setEmptyView(emptyView);
        listView.setFastScrollEnabled(false);
        listView.setVerticalScrollBarEnabled(false);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // For example, with first 4 and 6 visible, lastVisibleIndex is 10 and
                // firstVisibleIndex is 3.
                lastVisibleIndex = firstVisibleItem + visibleItemCount;
                firstVisibleIndex = firstVisibleItem - 1;

                // Acts only when the top row changed, so repeated callbacks for the same position
                // do nothing.
                if (previousFirstVisible != firstVisibleItem) {
                    if (getAttachActivity() instanceof UserDynamicChannelActivity && getAttachActivity() != null) {
                        // Moving down or staying put (first at least previous) refreshes the
                        // new-message bar with -1; the soft keyboard is hidden on any change.
                        if (firstVisibleItem >= previousFirstVisible) {
                            ((UserDynamicChannelActivity) getAttachActivity()).updateNewMessageBar(true, -1);
                        }
                        ((YmtPluginActivity) getAttachActivity()).hideImm();
                    }
                }
                previousFirstVisible = firstVisibleItem;
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Scroll states are ignored during a load, which also keeps a second cache read
                // from starting.
                if (loading) {
                    return;
                }
                // Marks the adapter dirty on every scroll-state change; the idle branch clears the
                // flag again when it requests a cache page.
                setAdapterInit(true);
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // Requests the next cache page once the visible range reaches one past the
                        // adapter's count. With 10 rows, first 5 and 6 visible, 11 is at least 11,
                        // so it loads. hasMore false after an empty read stops this.
                        if (adapter != null && adapter.getCount() > 0 && lastVisibleIndex >= (adapter.getCount() + 1) && hasMore) {
                            setAdapterInit(false);
                            loadFromCache(String.valueOf(lastDbId));
                        }
                        if (firstVisibleIndex < 0) {
                            firstVisibleIndex = 0;
                        }
                        // When scrolling stops, each visible dynamic or topic row is found by its
                        // position tag and rebound with its entity, the dynamic rows also with
                        // their stag.
                        for (int i = firstVisibleIndex; i < lastVisibleIndex; i++) {
                            BusinessCircleListDynamicView dynamicView = (BusinessCircleListDynamicView) listView.findViewWithTag("dynamic_view" + i);
                            if (dynamicView != null && dynamicView.getVisibility() == View.VISIBLE) {
                                dynamicView.setUpView(entityList.get(i), true, true, entityList.get(i).getStag());
                            }
                            BusinessCircleTopicView topicView = (BusinessCircleTopicView) listView.findViewWithTag("topic_view" + i);
                            if (topicView != null && topicView.getVisibility() == View.VISIBLE) {
                                topicView.setUpView(entityList.get(i), true);
                            }
                        }
                        break;
                }
            }
        });

        newDynamicHint = (TextView) rootView.findViewById(R.id.tv_new_dynamic_hint);
        newDynamicHint.setText("为您找到10条新动态");

        // The two marker rows are kept for reuse. The -1 row separates fresh network items from
        // cached ones, and the -2 row marks the end of the cache. onRefreshDynamicList and
        // setUserVisibleHint remove both before reloading.
        refreshHintEntity = new UserBusinessCircleEntity();//上次看到这里
        refreshHintEntity.dynamic_id = "-1";
        refreshHintEntity.customer_id = "-1";
        refreshHintEntity.style = "refresh";
        refreshHintEntity.title = "上次看到这里，点击刷新";
        endHintEntity = new UserBusinessCircleEntity();
        endHintEntity.dynamic_id = "-2";
        endHintEntity.customer_id = "-2";
        endHintEntity.style = "refresh";
        endHintEntity.title = "点击刷新，已经到底了";

        // Created on the thread running onCreateView. It serves the delayed spinner stops, banner
        // hiding and simulated pull.
        handler = new Handler();

        recommendFollowLayout = (RelativeLayout) rootView.findViewById(R.id.rl_recommend_follow_layout);
        recommendRefreshLayout = (RelativeLayout) rootView.findViewById(R.id.rl_recommend_refresh);
        batchAddButton = (TextView) rootView.findViewById(R.id.tv_batch_add_btn);
        recommendCountText = (TextView) rootView.findViewById(R.id.tv_recommend_count);
        // Both views route to onClick. The recommend follow layout itself gets no listener, so its
        // case there is never reached from this setup.
        recommendRefreshLayout.setOnClickListener(this);
        batchAddButton.setOnClickListener(this);
    }


    /**
     * 批量添加到 新伙伴
     */
    private void batchAddRecommendUsers() {
        StatServiceUtil.trackEventWithValidation("recommend_follow_module", "function", "batch_add_recommend_follow");
        // Only entries with a non-zero client_customer_id and relation 1 are collected. A null or
        // empty recommend list yields an empty id list, which is still passed on.
        final List<Long> ids = new ArrayList<>();
        if (recommendFollowList != null && recommendFollowList.size() > 0) {
            for (FollowCustomerInfoEntity entity:recommendFollowList) {
                final long client_customer_id = entity.client_customer_id;
                if (client_customer_id !=0 && entity.relation == 1) {
                    ids.add(client_customer_id);
                }
            }
        }

         // Runs when the phone-book batch add reports back. On success, the same ids are submitted
         // with insertNewCollectRequest and page 0 is fetched again.
         SimpleEventCallback<Boolean> callback = new SimpleEventCallback<Boolean>() {
             @Override
             public void onCallback(final Boolean isSucceed) {
                 // The fragment may be detached by the time the callback arrives; in that case
                 // nothing is touched.
                 if (getContext() == null) {
                     return;
                 }
                 // The subscription has delivered its result and is released here; an unsubscribe
                 // failure is only logged.
                 if (batchAddSubscription != null
                         && !batchAddSubscription.isUnsubscribed()) {
                     try {
                         batchAddSubscription.unsubscribe();
                         batchAddSubscription = null;
                     } catch (Throwable e) {
                         LocalLog.log(e, "com/cyrotec/app/mass/user_auth/fragment/DynamicDBCacheFragment$14");
                     }
                 }

                 ((Activity)getContext()).runOnUiThread(new Runnable() {
                     public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                     @Override
                     public void run() {
                         NBSRunnableInstrumentation.preRunMethod(this);
                         if (getContext() != null) {
                             ((YmtPluginActivity)getContext()).dismissProgressDialog();
                         }

                         // The button stays disabled while the second request runs and is
                         // re-enabled only if that request fails.
                         if (isSucceed) {
                             batchAddButton.setEnabled(false);
                             api.fetch(new UserInfoApi.insertNewCollectRequest(ids), new IAPICallback<UserInfoApi.insertNewCollectResponse>() {
                                 @Override
                                 public void receivedResponse(IAPIRequest request, DataResponse response) {

                                 }

                                 @Override
                                 public void completedResponse(IAPIRequest request, DataResponse response) {
                                     // Success means a typed response without a status error.
                                     // Paging then resets and page 0 is fetched from the network
                                     // with cache false, which also rebuilds the recommend panel.
                                     if (request instanceof UserInfoApi.insertNewCollectRequest && response != null && response.responseData != null && !((UserInfoApi.insertNewCollectResponse) response.responseData).isStatusError()) {
                                         pageIndex = 0;
                                         hasMore = true;
                                         fetchPage(pageIndex, pageSize, false, refreshMode, fragmentTypeValue == null ? "" : fragmentTypeValue, false);
                                     } else {
                                         batchAddButton.setEnabled(true);
                                     }
                                 }
                             });
                         }
                         NBSRunnableInstrumentation.sufRunMethod(this);
                     }
                 });
             }
         };

        // The recommend entity's stag travels with the batch request; it is empty when there is no
        // entity or no stag.
        String stag = "";
        if (recommendEntity != null && recommendEntity.getStag() != null) {
            stag = recommendEntity.getStag();
        }
        // The dialog is shown after the request starts; the callback and fetchPage dismiss it.
        batchAddSubscription = PluginWorkHelper.batchAddUsersInPhoneBook(ids, "", "", callback, "business_circle", stag);
        if (getContext() != null) {
            ((YmtPluginActivity) getContext()).showProgressDialog();
        }

    }

    /**
     * 创建被关注的通知view.
     */
    @Nullable
    public View createFollowInfoView(FollowInfoEntity followInfo) {
        // Returns null when detached; both callers check getContext before adding the result.
        if (getContext() == null) {
            return null;
        }
        // Inflated without a parent because the result becomes a list header.
        View layout = LayoutInflater.from(getAttachActivity()).inflate(R.layout.business_circle_follow_info_layout, null);
        RelativeLayout glanceLayout = (RelativeLayout) layout.findViewById(R.id.rl_glance_layout);
        TextView desc = (TextView) layout.findViewById(R.id.tv_follow_info_desc);

        if (!TextUtils.isEmpty(followInfo.desc)) {
            desc.setText(Html.fromHtml(followInfo.desc));
        }

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/user_auth/fragment/DynamicDBCacheFragment$6");
                StatServiceUtil.trackEventWithValidation("click_follow_info", "", "");
                PluginWorkHelper.goFollowMeList();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Without an avatar list the glance strip is hidden and only the text row remains.
        if (followInfo.avatar_list == null) {
            glanceLayout.setVisibility(View.GONE);
            return layout;
        }

        int avatarLength = getAttachActivity().getResources().getDimensionPixelOffset(R.dimen.px_56);
        int avatarPadding = getAttachActivity().getResources().getDimensionPixelOffset(R.dimen.px_40);
        int globalPadding = getAttachActivity().getResources().getDimensionPixelOffset(R.dimen.px_4);
        // For avatar i, a backing view sits at left i times px_40 and is 2 times px_4 larger than
        // the avatar, which sits px_4 further in, so the backing frames it. The backing is added
        // first so the image draws above it.
        for (int i = 0; i < followInfo.avatar_list.size(); i++) {
            final FirstNameImageView imageView = new FirstNameImageView(getAttachActivity());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(avatarLength, avatarLength);
            params.setMargins(i * avatarPadding + globalPadding, globalPadding, 0, 0);
            imageView.setLayoutParams(params);
            imageView.setImageResource(R.drawable.corner_user_header);
            imageView.setBackgroundResource(R.drawable.corners_image_log_bg);
            ImageLoadManager.loadAvatar(getContext(), followInfo.avatar_list.get(i), imageView);

            TextView overlapTextView = new TextView(getAttachActivity());
            RelativeLayout.LayoutParams overlapParams = new RelativeLayout.LayoutParams(avatarLength + (globalPadding * 2), avatarLength + (globalPadding * 2));
            overlapParams.setMargins(i * avatarPadding, 0, 0, 0);
            overlapTextView.setLayoutParams(overlapParams);
            overlapTextView.setBackgroundResource(R.drawable.corners_image_log_bg);

            glanceLayout.addView(overlapTextView);
            glanceLayout.addView(imageView);

        }
        return layout;
    }

    @Nullable
    public View qaInfoView;

    /**
     * Builds the Q&A notice header. A click needs a bound phone number; it then opens target_url
     * and removes this header, so the notice stays only until used.
     */
    public View createQaInfoView(final QaInfoEntity qaInfo) {
        View layout = LayoutInflater.from(getAttachActivity()).inflate(R.layout.business_circle_qa_info_layout, null);
        TextView desc = (TextView) layout.findViewById(R.id.tv_qa_info_desc);

        if (qaInfo.desc != null) {
            desc.setText(Html.fromHtml(qaInfo.desc));
        }

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/user_auth/fragment/DynamicDBCacheFragment$7");
                StatServiceUtil.trackEventWithValidation("business_circle_qa_info", "function", fragmentTypeValue == null ? "" : fragmentTypeValue);

                boolean isPhoneBinded = PhoneNumberManager.getInstance().isPhoneNumberBound();
                if (!isPhoneBinded) {
                    PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", BaseYMTApp.getInstance(), false);
                } else {
                    if (qaInfo != null && !TextUtils.isEmpty(qaInfo.target_url)) {
                        PluginWorkHelper.jump(qaInfo.target_url);
                    }
                    // Removes the current Q&A header after use; the next fetchPage response may
                    // add a new one.
                    if (listView.getHeaderViewsCount() > 0 && qaInfoView != null) {
                        listView.removeHeaderView(qaInfoView);
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        return layout;
    }

    private synchronized void prefetchVisibleEntities() {
        if (firstVisibleIndex < 0) {
            firstVisibleIndex = 0;
        }
        for (int i = firstVisibleIndex; i < lastVisibleIndex && i < entityList.size(); i++) {
            UserBusinessCircleEntity entity = entityList.get(i);
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts from the network at page 0 with cache false, so an empty
        // response leaves the current list in place. showRefreshCount makes the response show the
        // count banner.
        pageIndex = 0;
        hasMore = true;
        showRefreshCount = true;
        fetchPage(pageIndex, pageSize, false, refreshMode,fragmentTypeValue == null?"":fragmentTypeValue, false);
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Merges a list response into entityList and updates paging, the recommend panel and the
     * visible range. Only first pages rebuild the list; other load-more responses leave it
     * unchanged.
     */
    void handleListResponse(IAPIResponse response, boolean isLoadMore, boolean cache) {
        // Both callers pass a UserBusinessCircleListResponse, so this cast holds for them.
        List<UserBusinessCircleEntity> tempArray = ((UserInfoApi.UserBusinessCircleListResponse) response).getResult();

        // On a status error only loading is released; the list, spinner and pageIndex stay
        // untouched.
        if(response.isStatusError()){
            loading = false;
            return;
        }else {
            if (isLoadMore && pageIndex != 0) {
            } else {
                //data from cache
                List<UserBusinessCircleEntity> dbList = DynamicCacheDB.getInstance(getAttachActivity()).loadPage(fragmentTypeValue == null?"":fragmentTypeValue,
                        String.valueOf(UserInfoManager.getInstance().getCustomerId()),0, 20);
                // dbList was read just before any insert is queued, so it holds up to 20
                // previously cached rows. On an empty network page with cache false, the spinner
                // stops and the list stays unchanged. With cache true, the list is rebuilt from
                // cached rows only, without a marker.
                if (tempArray == null || tempArray.size() == 0) {
                    loading = false;
                    if(!cache){ //不读缓存了
                        swipeRefreshLayout.setRefreshing(false);
                        return;
                    }
                    entityList.clear();
                } else {
                    entityList.clear();
                    entityList.addAll(tempArray);
                    // Insert, count and trim run on a new thread. loading is released there right
                    // after the insert, so a scroll-triggered cache read cannot start before the
                    // fresh rows are stored.
                    YMTExecutors.getNewThreadExecutor().execute(new YmtTask("dynamicDBFrag-insert") {
                        @Override
                        public void execute() {
                            DynamicCacheDB.getInstance(getAttachActivity()).insertEntitiesFiltered(tempArray,
                                    fragmentTypeValue == null?"":fragmentTypeValue, "left_pic",String.valueOf(UserInfoManager.getInstance().getCustomerId()));
                            //query cnt and execute delete
                            loading = false;
                            int cnt = DynamicCacheDB.getInstance(getAttachActivity()).countEntities(fragmentTypeValue == null?"":fragmentTypeValue,
                                    String.valueOf(UserInfoManager.getInstance().getCustomerId()));
                            // For example, 215 > 200 leads to deleteEntities(20); which rows go is
                            // decided by DynamicCacheDB.
                            if(cnt > maxCachedCount){
                                DynamicCacheDB.getInstance(getAttachActivity()).deleteEntities(trimBatchSize,
                                        fragmentTypeValue == null?"":fragmentTypeValue,
                                        String.valueOf(UserInfoManager.getInstance().getCustomerId()));
                            }
                        }
                    });

                }

                // hasMore follows whether the cache had rows. lastDbId becomes the last cached
                // row's db_id so loadFromCache continues before it.
                hasMore = dbList != null && dbList.size() > 0;
                if(dbList != null && dbList.size() > 0){
                    lastDbId = dbList.get(dbList.size()-1).db_id;
                    // The "last seen here" marker goes between fresh and cached rows only when
                    // fresh rows exist.
                    if(tempArray!=null && tempArray.size() > 0) {
                        entityList.add(refreshHintEntity);
                    }
                    entityList.addAll(dbList);
                }else{
                    // With no cached rows, the end marker is appended once, and only after fresh
                    // items.
                    if(tempArray!=null && tempArray.size() > 0) {
                        if (!entityList.contains(endHintEntity)) {
                            entityList.add(endHintEntity);
                        }
                    }
                }
            }
        }
        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }
        // The recommend panel shows only for a first page (pageIndex not yet incremented) whose
        // result is exactly one entity of style "recommend_follow". That entity's list becomes
        // recommendFollowList and the count text returns to its prompt.
        if (pageIndex == 0 && tempArray!=null && tempArray.size() == 1) {
            if ("recommend_follow".equals(tempArray.get(0).style)) {
                recommendFollowLayout.setVisibility(View.VISIBLE);
                recommendRefreshLayout.setVisibility(View.VISIBLE);
                // clear() empties the list object taken from the earlier response before the field
                // is replaced.
                if (recommendFollowList != null) {
                    recommendFollowList.clear();
                    recommendFollowList = null;
                }

                recommendFollowList = tempArray.get(0).recommend_follow_list;
                recommendEntity = tempArray.get(0);
                batchAddButton.setEnabled(true);
                recommendCountText.setText(Html.fromHtml("至少要关注一位田友哦"));
            } else {
                if (recommendFollowList != null) {
                    recommendFollowList.clear();
                    recommendFollowList = null;
                }
                recommendFollowLayout.setVisibility(View.GONE);
                recommendRefreshLayout.setVisibility(View.GONE);
            }
        } else {
            if (recommendFollowList != null) {
                recommendFollowList.clear();
                recommendFollowList = null;
            }
            recommendFollowLayout.setVisibility(View.GONE);
            recommendRefreshLayout.setVisibility(View.GONE);
        }
        // After the first page this becomes 1, so later responses are no longer treated as first
        // pages by the recommend check.
        pageIndex += 1;
        listView.setLoadMoreEnable(hasMore);
        swipeRefreshLayout.setRefreshing(false);
        // After a first page, the visible range is re-read from the list so the scroll listener's
        // loop bounds match the new content; minus one as in onScroll.
        if (isLoadMore && pageIndex != 0) {
            //do nothing;
        } else {
            firstVisibleIndex = listView.getFirstVisiblePosition() - 1;
            lastVisibleIndex = listView.getLastVisiblePosition();
        }
    }

    private void replaceWithResponse(IAPIResponse response) {
        List<UserBusinessCircleEntity> result = ((UserInfoApi.UserBusinessCircleListResponse) response).getResult();
        if (result == null) {
            return;
        }
        entityList.clear();
        entityList.addAll(result);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Loads page 0 through the cached path with cache true, so an empty server page still shows
     * cached rows.
     */
    public void reloadFirstPage() {
        fetchCachedPage(0, pageSize, false, loadMode, fragmentTypeValue == null ? "" : fragmentTypeValue, true);
    }

    /**
     * Variant of fetchPage that goes through rxAPI.fetchOverCache and delivers on the main thread.
     * It always posts the red-dot events and manages the quick-buy banner, which fetchPage does
     * not.
     */
    private void fetchCachedPage(final int pageIndex, int pageSize, final boolean isLoadMore, final String function, final String position, boolean cache) {
        StatServiceUtil.trackEventWithParams("DynamicList", "select", "getListData_" + isLoadMore, "function", function, "position", position);
        // Re-read on every call so a change of customer applies to the next request.
        userId = UserInfoManager.getInstance().getCustomerId();

        if (loading) {
            return;
        }
        // A network type of 0 is treated as offline.
        boolean networkConnected = NetUtil.getNetworkType(BaseYMTApp.getInstance()) == 0 ? false : true;
        if (networkConnected == false &&swipeRefreshLayout != null) {
            ToastUtil.show("当前无网络链接请检查");

            loading = false;
            // The spinner is stopped 500 ms later; this method does not return here, so the
            // request below is still made.
            handler.postDelayed(new Runnable() {
                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                @Override
                public void run() {
                    NBSRunnableInstrumentation.preRunMethod(this);
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            }, 500);
        }

        loading = true;
        if (pageIndex == 0) {
            setAdapterInit(false);
        }

        // url comes from the arguments and is null when none were supplied; loading is released
        // and nothing is requested.
        if(url == null) {
            loading = false;
            return;
        }

        // The endpoint is split: the query goes into the request and the path is passed
        // separately, so "list?x=1" gives path "list" and query "x=1".
        rxAPI.fetchOverCache(new UserInfoApi.UserBusinessCircleListRequest(userId, pageIndex, pageSize, extractQuery(url)),
                stripQuery(url))
                .observeOn(AndroidSchedulers.mainThread())
       .subscribe(new Action1<UserInfoApi.UserBusinessCircleListResponse>() {
                    @Override
                    public void call(UserInfoApi.UserBusinessCircleListResponse response) {
                        NBSRunnableInstrumentation.preRunMethod(this);
                        if (response == null || response.isStatusError()==true) {
                            loading = false;
                            swipeRefreshLayout.setRefreshing(false);
                        } else {
                            // Stores the requested index into the field before handleListResponse,
                            // which reads it and then increments it.
                            DynamicDBCacheFragment.this.pageIndex = pageIndex;
                            // The banner header is added once when the response has quick-buy
                            // entries. A non-load-more response without them removes it.
                            if(! (ListUtil.isEmpty(response.top_action))){
                                if(topActionView == null && getContext() != null){
                                    List<QuickBuyEntity> quickBuyEntities = response.top_action;
                                    if(quickBuyEntities != null) {
                                        topActionView = createTopActionView(quickBuyEntities);
                                        listView.addHeaderView(topActionView);
                                    }
                                }
                            } else {
                                if (topActionView != null) {
                                    if (!isLoadMore) {
                                        listView.removeHeaderView(topActionView);
                                        topActionView = null;
                                    }
                                }
                            }
                            // The publish action is kept for initPublishButton and forwarded to
                            // the host activity right away.
                            publishAction = response.publish_action;
                            if (getAttachActivity() instanceof UserDynamicChannelActivity && getAttachActivity() != null) {
                                ((UserDynamicChannelActivity) getAttachActivity()).updateFloatingButton(publishAction);
                            }
                            // The follow header is replaced instead of stacked when a new
                            // follow_info arrives.
                            if (response.follow_info != null && getContext() != null) {
                                if (listView.getHeaderViewsCount() > 0 && followInfoView != null) {
                                    listView.removeHeaderView(followInfoView);
                                }
                                followInfoView = createFollowInfoView(response.follow_info);
                                listView.addHeaderView(followInfoView);
                            }
                            handleListResponse(response, isLoadMore, cache);
                            UserAuthPrefrences.getInstance().setUnreadCommentMsgNum(response.unread_comments_num);
                            if (!isLoadMore && getAttachActivity() instanceof UserDynamicChannelActivity && getAttachActivity() != null) {
                                ((UserDynamicChannelActivity) getAttachActivity()).updateNewMessageBar(true, response.unread_comments_num);
                            }
                            // Both red-dot events carry the tab type and are posted on every
                            // successful cached load.
                            RxEvents.getInstance().post(refreshChannelRedAction, position);
                            RxEvents.getInstance().post("com.cyrotec.app.mass.ymt_main_CANCEL_RED", position);
                        }
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure only the spinner and loading flag are reset; the list is
                        // unchanged.
                        NBSRunnableInstrumentation.preRunMethod(this);
                        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        loading = false;
                        NBSRunnableInstrumentation.sufRunMethod(this);
                    }
                });
    }
    /**
     * 从网络加载一页数据
     */
    private void fetchPage(final int pageIndex, int pageSize, final boolean isLoadMore, final String function, final String position, boolean cache) {
        // Network path used by refresh, batch add, the recommend refresh button and payment
        // results. Every exit dismisses the progress dialog because some callers show one first.
        StatServiceUtil.trackEventWithParams("DynamicList", "function", "getListData_" + isLoadMore, "function", function, "position", position);
        userId = UserInfoManager.getInstance().getCustomerId();

        // Skipped while another load runs; the dialog is still dismissed.
        if (loading) {
            if (getContext() != null) {
                ((YmtPluginActivity) getContext()).dismissProgressDialog();
            }
            return;
        }
        // Uses the same 0-means-offline rule, but unlike fetchCachedPage it returns after
        // scheduling the spinner stop.
        boolean networkConnected = NetUtil.getNetworkType(getAttachActivity()) == 0 ? false : true;
        if (networkConnected == false &&swipeRefreshLayout != null) {
            ToastUtil.show("当前无网络链接请检查");

            loading = false;
            handler.postDelayed(new Runnable() {
                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                @Override
                public void run() {
                    NBSRunnableInstrumentation.preRunMethod(this);
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            }, 500);
            if (getContext() != null) {
                ((YmtPluginActivity) getContext()).dismissProgressDialog();
            }
            return;
        }

        loading = true;
        // A first page clears the adapter's dirty flag and redraws before the request.
        if (pageIndex == 0) {
            setAdapterInit(false);
        }

        if(url == null)
            return;

        // Same path and query split as fetchCachedPage; the result comes back through
        // completedResponse.
        api.fetch(new UserInfoApi.UserBusinessCircleListRequest(userId, pageIndex, pageSize, extractQuery(url)),
                stripQuery(url), new IAPICallback<UserInfoApi.UserBusinessCircleListResponse>() {

                    @Override
                    public void completedResponse(IAPIRequest request, DataResponse response) {
                        if (getContext() != null) {
                            ((YmtPluginActivity) getContext()).dismissProgressDialog();
                        }
                        if (request instanceof UserInfoApi.UserBusinessCircleListRequest && response != null) {
                            UserInfoApi.UserBusinessCircleListResponse responsed = (UserInfoApi.UserBusinessCircleListResponse) response.responseData;
                            // An error drops the pending count banner and releases loading; the
                            // list is unchanged.
                            if (responsed == null || responsed.isStatusError()==true) {
                                showRefreshCount = false;
                                loading = false;
                                swipeRefreshLayout.setRefreshing(false);
                            } else {
                                if (responsed.follow_info != null && getContext() != null) {
                                    if (listView.getHeaderViewsCount() > 0 && followInfoView != null) {
                                        listView.removeHeaderView(followInfoView);
                                    }
                                    followInfoView = createFollowInfoView(responsed.follow_info);
                                    listView.addHeaderView(followInfoView);
                                }
                                // The Q&A header is removed on each success and recreated only
                                // when qa_info is present, so it always reflects the latest
                                // response.
                                if (listView.getHeaderViewsCount() > 0 && qaInfoView != null) {
                                    listView.removeHeaderView(qaInfoView);
                                }
                                if (responsed.qa_info != null) {
                                    qaInfoView = createQaInfoView(responsed.qa_info);
                                    listView.addHeaderView(qaInfoView);
                                } else {
                                    qaInfoView = null;
                                }
                                handleListResponse(responsed, isLoadMore, cache);
                                UserAuthPrefrences.getInstance().setUnreadCommentMsgNum(responsed.unread_comments_num);
                                if (!isLoadMore && getAttachActivity() instanceof UserDynamicChannelActivity && getAttachActivity() != null) {
                                    ((UserDynamicChannelActivity) getAttachActivity()).updateNewMessageBar(true, responsed.unread_comments_num);
                                }
                                // pageIndex here is the parameter, not the field, so the red-dot
                                // events follow the requested page.
                                if (pageIndex == 0) {
                                    RxEvents.getInstance().post(refreshChannelRedAction, position);

                                    RxEvents.getInstance().post("com.cyrotec.app.mass.ymt_main_CANCEL_RED", position);
                                }
                                // The banner appears only for page 0 after a refresh or becoming
                                // visible. A positive refresh_count shows the found count; zero or
                                // less shows the rest message.
                                if (pageIndex == 0 && showRefreshCount) {
                                    if (responsed.refresh_count > 0) {
                                        newDynamicHint.setText("为您找到" + responsed.refresh_count + "条新动态");
                                    } else {
                                        newDynamicHint.setText("休息一下，稍后再刷吧。");
                                    }
                                    animateNewDynamicHint();
                                }
                                showRefreshCount = false;

                            }
                        }
                    }

                    @Override
                    public void receivedResponse(IAPIRequest request, DataResponse response) {
                    }
                });
    }

    @Nullable
    private String extractQuery(String key) {
        String[] path = key.split("\\?");
        if (path.length == 1) {
            return null;
        }
        return path[1];
    }

    /**
     * Returns the part before the first '?', or the whole string when there is none; "list?x=1"
     * gives "list".
     */
    private String stripQuery(String key) {
        String[] path = key.split("\\?");
        return path[0];
    }

    /**
     * Reads up to pageSize cached rows before the given db id for this tab and the current
     * customer; runs on loadFromCache's io thread.
     */
    private List<UserBusinessCircleEntity> queryCachedEntities(final String currentDbId, final Object model){
        List<UserBusinessCircleEntity> list = DynamicCacheDB.getInstance(getAttachActivity()).loadPageBefore(currentDbId,
                 fragmentTypeValue == null?"":fragmentTypeValue, String.valueOf(UserInfoManager.getInstance().getCustomerId()),0, pageSize);

        return list;
    }

    /**
     * Called from an io thread, so the list update is posted to the UI thread.
     */
    private void applyCachedEntities(final List<UserBusinessCircleEntity> list) {
        getAttachActivity().runOnUiThread(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                if (list != null && list.size() > 0) {
                    entityList.addAll(list);
                    lastDbId = list.get(list.size() - 1).db_id;
                }
                // An empty or null read ends paging: the end marker is added once and load-more is
                // disabled.
                hasMore = (list!=null && list.size() > 0);

                if (!hasMore) {//没有更多了
                    if (!entityList.contains(endHintEntity)) {
                        entityList.add(endHintEntity);
                    }
                }

                if(adapter != null){
                    adapter.notifyDataSetChanged();
                }
                listView.setLoadMoreEnable(hasMore);
                swipeRefreshLayout.setRefreshing(false);
                // loading is released last, after the list and adapter are updated, so the next
                // scroll can request another page.
                loading = false;
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        });
    }

    private void appendUniqueEntities(List<UserBusinessCircleEntity> list){
        if(list == null){
            return;
        }
        if(entityList == null){
            entityList = new ArrayList<UserBusinessCircleEntity>();
        }
        for (UserBusinessCircleEntity entity: list){
            if(Collections.frequency(entityList, entity) < 1){
                entityList.add(entity);
            }
        }
    }

    /**
     * 从本地缓存中读取
     */
    private void loadFromCache(final String currentDbId) {
        // Pages older rows out of the database, starting before currentDbId; the scroll listener
        // calls it with lastDbId.
        StatServiceUtil.trackEventWithParams("DynamicList", "select", "getListData_" + loadMoreMode, "function", fragmentTypeValue, "position", fragmentTypeValue);
        if (entityList == null) {
            entityList = new ArrayList<>();
        }

        if (loading) {
            return;
        }

        // Claimed here on the UI thread and released in applyCachedEntities.
        loading = true;

        final DynamicDBCacheFragment myFragment = this;
        // just(null) emits one item. The subscribeOn nearest the source (io) decides the thread,
        // so both the query and the subscriber run off the UI thread.
        Observable.just(null)
                .subscribeOn(Schedulers.io())
                .map(new Func1<Object, List<UserBusinessCircleEntity>>() {
                    @Override
                    public List<UserBusinessCircleEntity> call(Object o) {
                        return myFragment.queryCachedEntities(currentDbId, o);
                    }
                }).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<UserBusinessCircleEntity>>() {
                    @Override
                    public void call(final List<UserBusinessCircleEntity> list) {
                        myFragment.applyCachedEntities(list);
                    }
                });
    }

    private void animateNewDynamicHint() {
        // Only starts when the banner is hidden, so calls while it shows are ignored. It slides in
        // from -100% of its own height over 500 ms, then 2000 ms later slides back up and is set
        // GONE.
        if (newDynamicHint.getVisibility() != View.VISIBLE) {
            newDynamicHint.setVisibility(View.VISIBLE);
            Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
            animation.setDuration(500);
            newDynamicHint.setAnimation(animation);
            handler.postDelayed(new Runnable() {
                public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

                @Override
                public void run() {
                    NBSRunnableInstrumentation.preRunMethod(this);
                    Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1.0f);
                    animation.setDuration(500);
                    newDynamicHint.setAnimation(animation);
                    newDynamicHint.setVisibility(View.GONE);
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            }, 2000);
        }
    }

    @Override
    public void setAdapterInit(boolean b) {
        if (null != adapter) {
            adapter.setDirty(b);
            if (!b) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            fragmentTypeValue = bundle.getString(fragmentType);
            url = bundle.getString(urlKey);
        }
    }

    @Override
    public void scrollList(String fragType) {
        if (fragType.equals(fragmentTypeValue)) {
            if (listView != null) {
                if (listView.getCount() > 0) {
                    listView.setSelection(0);
                }
            }
        }
    }


    @Override
    public void onActivityDestroy() {
        if (adapter != null) {
            adapter.release();
            adapter = null;
        }
    }

    @Override
    public void initPublishButton() {
        if (getAttachActivity() instanceof UserDynamicChannelActivity) {
            ((UserDynamicChannelActivity) getAttachActivity()).updateFloatingButton(publishAction);
        }
    }

    @Override
    public void removeHeaderView(View view) {
        if (view != null && listView != null && listView.getHeaderViewsCount() > 0 && adapter != null) {
            listView.removeHeaderView(view);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void addHeaderView(View view) {
        if (view != null && listView != null && listView.getHeaderViewsCount() == 0 && adapter != null) {
            listView.addHeaderView(view);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        if (eventBinder != null && !eventBinder.isUnbind()) {
            eventBinder.unbind();
        }
        super.onDestroy();

        if (adapter != null) {
            adapter.release();
            adapter = null;
        }
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentResumeBegin(this);
        super.onResume();
        NBSFragmentSession.fragmentResumeEnd(this);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.fragmentStartBegin(this);
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this);
    }

    @Receive(tag = "start_do_pay_with_tcoin_callback")
    public void onPayWithTcoinCallback(Boolean isSucceed) {
        if (isSucceed) {
            fetchPage(0, pageSize, false, loadMode, fragmentTypeValue == null?"":fragmentTypeValue, false);
        }
    }

    public void onBuyHotSelected(MerchantSku selectedSku) {
    }

    @Override
    public void onBuyHotSku(MerchantSku selectedSku) {
        EventManagerHelper.doPayWithTcoin(selectedSku);
    }

    @Receive(tag = "refresh_dynamic_list")
    public void onRefreshDynamicList(String fragType) {
        if (!fragType.equals(fragmentTypeValue)) {
            return;
        }
        StatServiceUtil.trackEventWithValidation("click_refresh", "function", fragmentTypeValue == null ? "" : fragmentTypeValue);
        if (listView != null && listView.getCount() > 0) {
            listView.setSelection(0);
            if (entityList.contains(refreshHintEntity)) {
                entityList.remove(refreshHintEntity);
            }
            if (entityList.contains(endHintEntity)) {
                entityList.remove(endHintEntity);
            }
        }
        // 模拟下拉手势以触发刷新
        handler.postDelayed(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                if (swipeRefreshLayout != null) {
                    int screenWidth = DisplayUtil.getScreenWidth();
                    int screenHeight = DisplayUtil.getScreenHeight();
                    float x = screenWidth / 2;
                    int y = screenHeight / 2;
                    // The synthesized gesture goes down at screen centre, moves 450, 600 and 1000
                    // px lower, and ends with up at the last point.
                    swipeRefreshLayout.onTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                            SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, x, y, 0));
                    swipeRefreshLayout.onTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                            SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y + 450, 0));
                    swipeRefreshLayout.onTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                            SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y + 600, 0));
                    float endY = y + 1000;
                    swipeRefreshLayout.onTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                            SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, endY, 0));
                    swipeRefreshLayout.onTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                            SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, endY, 0));
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }, 300);
    }

    @Override
    public void onClick(View v) {
        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/cyrotec/app/mass/user_auth/fragment/DynamicDBCacheFragment");
        switch (v.getId()) {
            case R.id.tv_batch_add_btn:
                batchAddRecommendUsers();
                break;
            case R.id.rl_recommend_follow_layout:
                break;
            case R.id.rl_recommend_refresh:
                // The refresh row refetches only after at least one recommended user was followed;
                // fetchPage dismisses the dialog shown here.
                if (recommendAddedCount > 0) {
                    if (getContext() != null) {
                        ((YmtPluginActivity) getContext()).showProgressDialog();
                    }
                    pageIndex = 0;
                    hasMore = true;
                    fetchPage(pageIndex, pageSize, false, refreshMode,fragmentTypeValue == null?"":fragmentTypeValue, false);
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Receive(tag = "remove_recommend_user")
    public void onRecommendUserRemoved(String fragmentTabType) {
        if (TextUtils.isEmpty(fragmentTabType) || !fragmentTabType.equals(fragmentTypeValue)) {
            return;
        }
        if (recommendFollowList != null && recommendFollowList.size() > 0) {

            // The counter never drops below zero.
            if (recommendAddedCount > 0) {
                recommendAddedCount--;
            }
            if (recommendAddedCount > 0) {
                recommendCountText.setText(Html.fromHtml("以关注<font color='#ff7901'>" + recommendAddedCount + "</font>田友 现在就去看看 >"));
            } else {
                recommendCountText.setText(Html.fromHtml("至少要关注一位田友哦"));
            }

            // With a list of 3, three adds disable the button; one removal brings the count to 2,
            // below 3, and enables it again.
            if (recommendAddedCount < recommendFollowList.size()) {
                batchAddButton.setEnabled(true);
            }
        }
    }

    /**
     * 添加新伙伴
     */
    @Receive(tag = "add_recommend_user")
    public void onRecommendUserAdded(String fragmentTabType){
        // Counts follows for this tab only while a recommend list exists. The refresh row is made
        // visible, and the batch button is disabled when the count reaches the list size.
        if (TextUtils.isEmpty(fragmentTabType) || !fragmentTabType.equals(fragmentTypeValue)) {
            return;
        }
        if (recommendFollowList!= null && recommendFollowList.size() > 0) {

            recommendAddedCount++;
            recommendCountText.setText(Html.fromHtml("以关注<font color='#ff7901'>"+recommendAddedCount+"</font>田友 现在就去看看 >"));

            if (recommendRefreshLayout.getVisibility() != View.VISIBLE) {
                recommendRefreshLayout.setVisibility(View.VISIBLE);
            }

            if (recommendAddedCount == recommendFollowList.size()) {
                batchAddButton.setEnabled(false);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding goes through the event binder for this class; the returned UnBinder is kept so
        // onDestroy can cut all subscriptions.
        eventBinder = RxEvents.getInstance().binding(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the tab becomes visible it scrolls to the top, drops both markers, re-enables
        // paging and reloads the cached first page with the count banner pending.
        if (isVisibleToUser) {
            if (listView != null) {
                if (listView.getCount() > 0) {
                    listView.setSelection(0);
                }
            }
            if (entityList.contains(refreshHintEntity)) {
                entityList.remove(refreshHintEntity);
            }
            if (entityList.contains(endHintEntity)) {
                entityList.remove(endHintEntity);
            }
            hasMore = true;
            showRefreshCount = true;
            reloadFirstPage();
        }
    }
}
