/*
 * Shows one channel's feed of business-circle dynamics in a RecyclerView, built from the server's
 * first page plus older rows kept in a local DynamicCacheDB cache. A first-page load goes through
 * either fetchList (pull-refresh, follow bar, payment callback) or fetchListOverCache (tab shown
 * or view created). Both hand the response to handleListResponse, which replaces entityList with
 * the server rows, writes them to the cache on a background thread, and appends rows already
 * cached behind a "last seen" marker. When the list is scrolled to its end, loadCachedList pages
 * further back through the cache using lastDbId as the cursor. The shared loading flag makes
 * overlapping loads return at once. RxEvents tags, bound in onCreate, drive refreshes, payment
 * results and recommend-follow counts.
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
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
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
import com.cyrotec.app.mass.user_auth.adapter.BusinessCircleRecyclerViewAdapter;
import com.cyrotec.app.mass.user_auth.api.UserInfoApi;
import com.cyrotec.app.mass.user_auth.apiEntity.FollowCustomerInfoEntity;
import com.cyrotec.app.mass.user_auth.apiEntity.FollowInfoEntity;
import com.cyrotec.app.mass.user_auth.apiEntity.QaInfoEntity;
import com.cyrotec.app.mass.user_auth.apiEntity.UserBusinessCircleEntity;
import com.cyrotec.app.mass.user_auth.database.DynamicCacheDB;
import com.cyrotec.app.mass.user_auth.linstener.BuyHotListener;
import com.cyrotec.app.mass.user_auth.manager.FastScrollLinearLayoutManager;
import com.cyrotec.app.mass.user_auth.view.BusinessCircleListNewDynamicView;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.adapter.DividerItemDecoration;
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
import com.cyrotec.app.plugin.common.view.AdvertFrameLayout;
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

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

@NBSInstrumented
@PageName(value = "动态本地历史列表")
@PageID(value = "sub_dynamic_local")
public class DynamicNewDBCacheFragment extends DynamicSuperFragmentV2 implements AutoLoadMoreListView.OnLoadMoreListener, SwipeRefreshLayoutWithHeaderView.OnRefreshListener, View.OnClickListener, BuyHotListener {

    /**
     * Argument key for the channel type. The same value filters incoming RxEvents tags and
     * partitions the cache. Callers pass "" wherever it is null.
     */
    public static String FRAGMENT_TYPE_KEY = "fragment_type";
    /**
     * Argument key for the list endpoint, which may carry a query string. If it is absent, dataUrl
     * stays null and both fetch methods return before any request.
     */
    private static String URL_KEY = "url";
    SwipeRefreshLayoutWithHeaderView refreshLayout;
    private LinearLayout emptyLayout;
    private View rootView;
    private long currentUserId;
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    private GifView loadingGifView;
    BusinessCircleRecyclerViewAdapter adapter;
    TextView refreshTipView;
    /**
     * Handed to the adapter in initView. After that it is changed in place and followed by
     * notifyDataSetChanged, instead of being passed to the adapter again.
     */
    private List<UserBusinessCircleEntity> entityList = new ArrayList<>();
    /**
     * Set when a load starts. While it is set, fetchList, fetchListOverCache, loadCachedList and
     * the scroll listener return without doing anything. The response handlers clear it, and for a
     * non-empty first page it is cleared on the background thread after the cache write.
     */
    boolean loading = false;
    /**
     * fetchListOverCache sets this to the request's start value, and the callers of fetchList
     * reset it to 0. handleListResponse reads it for the recommend-follow check and then
     * increments it.
     */
    private int pageIndex = 0;
    int pageSize = 10;
    /**
     * Stored as the first visible adapter position minus one, so it can be -1. It is clamped to 0
     * before being used as a loop start.
     */
    int firstVisiblePosition = 0;
    private int placeholderCount = 0;
    /**
     * Last visible adapter position. The scroll listener compares it with getItemCount() to detect
     * the end of the list.
     */
    int lastVisiblePosition;
    /**
     * Sentinel row (dynamic_id "-1", style "refresh") built once in initView, so contains/remove
     * always look for the same instance.
     */
    private UserBusinessCircleEntity lastSeenEntity; // 点击刷新文字之后，置为刷新位置
    /**
     * Sentinel row (dynamic_id "-2"). It is appended at most once, because callers check contains
     * first.
     */
    private UserBusinessCircleEntity bottomEntity;//点击底部，加载最新一页
    /**
     * True after a cache read returned rows. It gates the footer view and the end-of-list cache
     * paging. It is reset to true before each first-page load.
     */
    boolean hasMore = true;
    String fragmentType;
    /**
     * The next three strings are passed to fetchList as the stats tag, and that tag is also the
     * payload of the red-dot events.
     */
    private String loadType = "load";
    private String refreshType = "refresh";
    private String loadMoreType = "load_more";
    /**
     * RxEvents tag posted, with the channel tag, after a first page loads.
     */
    public static final String REFRESH_RED_ACTION = "com.cyrotec.app.mass.ymt_main_REFRESH_RED";
    public static final String REFRESH_CHANNEL_RED_ACTION = "com.cyrotec.app.mass.ymt_main_REFRESH_CHANNEL_RED";
    private String dataUrl;
    /**
     * Set by onRefresh and setUserVisibleHint. A successful first-page fetchList shows the refresh
     * tip only while this is set, then clears it. fetchListOverCache never reads it.
     */
    private boolean pullRefresh = false;


    PublishActionEntity publishAction;

    //======================缓存超过200条时清理=====================================
    int lastDbId;            // 当前已加载到的最后一条 db_id
    /**
     * The check is strictly greater: a count of 201 after an insert triggers one deleteEntities
     * call with trimCount 20, while a count of exactly 200 does not.
     */
    private int maxCacheCount = 200; // 超过多少条触发清理
    private int trimCount = 20;      // 超过上限时删除的条数
    //==================================================================

    Handler handler;
    private RelativeLayout recommendFollowLayout;//推荐关注头部
    private RelativeLayout recommendFollowBar;//推荐关注头部
    TextView followButton;//关注按钮
    private TextView followHintText;//关注文本提示
    /**
     * Goes up on add_recommend_user and down, never below zero, on remove_recommend_user. The
     * recommend bar only triggers a refetch while it is positive.
     */
    private int followedCount;//已经关注的用户数目
    private List<FollowCustomerInfoEntity> recommendFollowList;//推荐关注列表
    /**
     * Held so the batch-add callback can unsubscribe once it fires.
     */
    private Subscription batchAddSubscription;
    @Nullable
    private UserBusinessCircleEntity recommendEntity;//推荐关注数据

    /**
     * Runs a two-step follow: first a batch phone-book add, and then, if that succeeds, an
     * insertNewCollect request for the same ids. Once that request succeeds, the first page is
     * reloaded.
     */
    private void batchAddRecommendFollow() {
        //添加推荐用户成联系人
        StatServiceUtil.trackEventWithValidation("recommend_follow_module", "function", "batch_add_recommend_follow");
        // Only entries with a non-zero id and relation == 1 are kept. For example, (5, relation
        // 1), (0, relation 1) and (7, relation 2) give [5]. A null or empty recommend list gives
        // an empty id list.
        final List<Long> customerIds = new ArrayList<>();
        if (recommendFollowList != null && recommendFollowList.size() > 0) {
            for (FollowCustomerInfoEntity info : recommendFollowList) {
                if (info.client_customer_id != 0 && info.relation == 1) {
                    customerIds.add(info.client_customer_id);
                }
            }
        }
        SimpleEventCallback addUserListener = new SimpleEventCallback<Boolean>() {
            @Override
            public void onCallback(final Boolean isSucceed) {
                // The callback is finished with the subscription, so it is released here. Any
                // failure while unsubscribing is only logged.
                if (batchAddSubscription != null && !batchAddSubscription.isUnsubscribed()) {
                    try {
                        batchAddSubscription.unsubscribe();
                        batchAddSubscription = null;
                    } catch (Throwable t) {
                        LocalLog.log(t, "com/cyrotec/app/mass/user_auth/fragment/DynamicNewDBCacheFragment$13");
                    }
                }

                // Assumes the fragment's context is an Activity; later casts also need it to be a
                // YmtPluginActivity.
                if (getContext() != null) {
                    ((Activity) getContext()).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (getContext() != null)
                                ((YmtPluginActivity) getContext()).dismissProgressDialog();
                            if (isSucceed) {
                                // Disabled while the collect request runs. It is re-enabled only
                                // when a response arrives carrying a status error.
                                followButton.setEnabled(false);
                                api.fetch(new UserInfoApi.insertNewCollectRequest(customerIds), new IAPICallback<UserInfoApi.insertNewCollectResponse>() {
                                    @Override
                                    public void completedResponse(IAPIRequest<UserInfoApi.insertNewCollectResponse> apiRequest, DataResponse<UserInfoApi.insertNewCollectResponse> response) {
                                        if (apiRequest instanceof UserInfoApi.insertNewCollectRequest && response != null) {
                                            if (response.responseData != null && !response.responseData.isStatusError()) {
                                                //成功
                                                pageIndex = 0;
                                                hasMore = true;
                                                fetchList(pageIndex, pageSize, false, refreshType, fragmentType==null?"":fragmentType, false);
                                            } else {
                                                followButton.setEnabled(true);
                                            }
                                        }
                                    }

                                    @Override
                                    public void receivedResponse(IAPIRequest<UserInfoApi.insertNewCollectResponse> apiRequest, DataResponse<UserInfoApi.insertNewCollectResponse> response) {

                                    }
                                });
                            }
                        }
                    });
                }
            }
        };
        // Falls back to "" when there is no recommend row or it has no stag.
        String stag = "";
        if (recommendEntity != null && recommendEntity.getStag() != null)
            stag = recommendEntity.getStag();
        // The dialog is shown after the batch call starts. The callback dismisses it on the UI
        // thread.
        batchAddSubscription = PluginWorkHelper.batchAddUsersInPhoneBook(customerIds, "", "", addUserListener, "business_circle", stag);
        if (getContext() != null)
            ((YmtPluginActivity) getContext()).showProgressDialog();
    }

    @Receive(tag = "add_recommend_user")
    public void onAddRecommendUser(String tag) {
        // Events for other channels, and empty tags, are ignored.
        if (TextUtils.isEmpty(tag) || !tag.equals(fragmentType)) {
            return;
        }

        //已关注用户+1
        if (recommendFollowList != null && recommendFollowList.size() > 0) {
            // Counts only while a recommend list is showing. Once the count reaches the list size
            // (for example 3 of 3), the follow button is disabled.
            ++followedCount;
            followHintText.setText(Html.fromHtml("以关注<font color='#ff7901'>" + followedCount + "</font>田友 现在就去看看 >"));
            if (recommendFollowBar.getVisibility() != View.VISIBLE) recommendFollowBar.setVisibility(View.VISIBLE);
            if (followedCount == recommendFollowList.size()) {
                followButton.setEnabled(false);
            }
        }
    }


    /**
     * 创建关注信息的头部View
     */
    public View createFollowInfoView(FollowInfoEntity info) {
        View view = LayoutInflater.from(getAttachActivity()).inflate(R.layout.sub_ymt_follow_info, null);
        RelativeLayout followAvatarRelativeLayout = (RelativeLayout) view.findViewById(R.id.rl_follow_avatar_layout);
        TextView desc = (TextView) view.findViewById(R.id.tv_follow_desc);
        if (!TextUtils.isEmpty(info.desc)) {
            desc.setText(Html.fromHtml(info.desc));
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The double-click guard returns before the instrumentation enter call, so enter
                // and exit stay paired.
                if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/user_auth/fragment/DynamicNewDBCacheFragment$6");
                StatServiceUtil.trackEventWithValidation("click_follow_info", "", "");
                PluginWorkHelper.goFollowMeList();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // A null list hides the avatar area. An empty list leaves it visible with no children.
        if (info.avatar_list == null) {
            followAvatarRelativeLayout.setVisibility(View.GONE);
            return view;
        }

        int size = getAttachActivity().getResources().getDimensionPixelOffset(R.dimen.px_56);
        int offset = getAttachActivity().getResources().getDimensionPixelOffset(R.dimen.px_40);
        int frameOffset = getAttachActivity().getResources().getDimensionPixelOffset(R.dimen.px_4);
        for (int i = 0; i < info.avatar_list.size(); i++) {
            FirstNameImageView imageView = new FirstNameImageView(getAttachActivity());
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(size, size);
            lp.setMargins(i * offset + frameOffset, frameOffset, 0, 0);
            imageView.setLayoutParams(lp);
            imageView.setImageResource(R.drawable.photo_avatar_default_sucai);
            imageView.setBackgroundResource(R.drawable.white_oval);
            if (getContext() != null)
                ImageLoadManager.loadAvatar(getContext(), info.avatar_list.get(i), imageView);

            View frame = new TextView(getAttachActivity());
            RelativeLayout.LayoutParams lpFrame = new RelativeLayout.LayoutParams(frameOffset * 2 + size, frameOffset * 2 + size);
            lpFrame.setMargins(i * offset, 0, 0, 0);
            frame.setLayoutParams(lpFrame);
            frame.setBackgroundResource(R.drawable.white_oval);
            // The frame is added before the avatar, so the avatar draws on top of its own frame.
            followAvatarRelativeLayout.addView(frame);
            followAvatarRelativeLayout.addView(imageView);
        }

        return view;
    }

    @Nullable
    public View qaHeaderView;

    /**
     * 创建问答头部View
     */
    public View createQaInfoView(final QaInfoEntity info) {
        View view = LayoutInflater.from(getAttachActivity()).inflate(R.layout.sub_ymt_qa_info, null);
        TextView qaTitle = (TextView) view.findViewById(R.id.tv_qa_title);
        if (info.desc != null)
            qaTitle.setText(Html.fromHtml(info.desc));

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/user_auth/fragment/DynamicNewDBCacheFragment$7");
                StatServiceUtil.trackEventWithValidation("business_circle_qa_info", "function", fragmentType == null ? "" : fragmentType);
                if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) {
                    PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", BaseYMTApp.getInstance(), false);
                    // The exit call comes before this early return so it stays paired with the
                    // enter call above.
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                if (!TextUtils.isEmpty(info.target_url)) {
                    PluginWorkHelper.jump(info.target_url);
                }
                if (qaHeaderView != null && adapter != null) {
                    adapter.removeHeaderView(qaHeaderView);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        return view;
    }

    /**
     * Stores only the type, as a string. Fragments built from this bundle get a null dataUrl, so
     * both fetch methods return before sending a request.
     */
    public static Bundle getBundle2(int type) {
        Bundle bundle = new Bundle();
        bundle.putString(FRAGMENT_TYPE_KEY, String.valueOf(type));
        return bundle;
    }

    /**
     * At most one banner header. It is created from the first response that has top_action and
     * removed by a non-load-more response without one.
     */
    private View topActionView = null;

    /**
     * Lays the quick-buy images side by side. All of them share one LayoutParams with width 0 and
     * weight 1, so N images split the row into equal parts, for example three images take a third
     * each. Returns null when detached.
     */
    private View createTopActionView(final List<QuickBuyEntity> entityList) {
        if (getContext() == null) {
            return null;
        }
        LinearLayout ll = new LinearLayout(getContext());
        ll.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ll.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);

        p.weight = 1;
        for (int i = 0; i < entityList.size(); i++) {
            if (getContext() == null) {
                continue;
            }
            final ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setAdjustViewBounds(true);
            imageView.setLayoutParams(p);

            if (getContext() != null) {
                ImageLoadManager.loadImage(getContext(), entityList.get(i).bg_pic, imageView);
            }
            final int index = i;
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/user_auth/fragment/DynamicNewDBCacheFragment$5");
                    // action_type 1 buys hot placement and needs a bound phone number. Any other
                    // value opens the mall detail for the item's spu and sku.
                    if (entityList.get(index).action_type == 1) {
                        // 需要先绑定手机号
                        if (PhoneNumberManager.getInstance().isPhoneNumberBound()) {
                            StatServiceUtil.trackEventWithValidation("dynamic_frag", "select", "buy_hot");
                            StatServiceUtil.trackEventWithParams("spend_tcoin", "source", "top_banner", "function", "buy_hot_dynamic");
                            PluginWorkHelper.goBuyDynamicHot(entityList.get(index));
                        } else {
                            ToastUtil.show("请先登录");
                            PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", getAttachActivity());
                        }
                    } else {
                        StatServiceUtil.trackEventWithValidation("dynamic_frag", "select", "go_mall");
                        PluginWorkHelper.goMallDetail(entityList.get(index).spu_id, entityList.get(index).sku_id);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            ll.addView(imageView);
        }
        return ll;
    }

    /**
     * @param type 上一页最后一条的 db_id
     */
    private void loadCachedList(final String type) {
        StatServiceUtil.trackEventWithParams("DynamicList", "select", "getListData_" + loadMoreType, "function", fragmentType, "position", fragmentType);
        if (entityList == null) {
            entityList = new ArrayList<>();
        }

        // Checked after the stats call, so a rejected call is still tracked.
        if (loading) {
            return;
        }

        loading = true;

        // just(null) only serves as a trigger, since the emitted value is ignored by
        // queryCachedEntities.
        Observable.just(null)
                .subscribeOn(Schedulers.io())
                .map(o -> queryCachedEntities(type, o))
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> applyCachedEntities(list));
    }

    /**
     * Returns the text between the first and second '?'. For example, "list?type=1" gives
     * "type=1". With no '?' it returns null. "list?" also returns null, because String.split drops
     * trailing empty strings.
     */
    @Nullable
    private String extractQuery(String url) {
        String[] splits = url.split("\\?");
        if (splits.length == 1) {
            return null;
        } else {
            return splits[1];
        }
    }

    /**
     * Returns the part before the first '?', or the whole url if there is none.
     */
    private String stripQuery(String url) {
        String[] splits = url.split("\\?");

        return splits[0];
    }

    /**
     * Loads a page through rxAPI.fetchOverCache, with results observed on the main thread. On
     * success it updates the banner, publish button and follow header, then merges via
     * handleListResponse with forceRefresh taken from needRemoveHeader. Unlike fetchList, it posts
     * the red-dot events for any start, and it does not touch the Q&A header or the refresh tip.
     */
    private void fetchListOverCache(final int start, final int size, final boolean loadMore, final String tag, final String position, boolean needRemoveHeader) {
        StatServiceUtil.trackEventWithParams("DynamicList", "select", "getListData_" + loadMore, "function", tag, "position", position);
        currentUserId = UserInfoManager.getInstance().getCustomerId();
        if (loading) {
            return;
        }

        // This branch shows a toast and schedules the spinner to stop after 500 ms, but it does
        // not return, so the request below still goes out.
        if (NetUtil.getNetworkType(BaseYMTApp.getInstance()) == 0 && refreshLayout != null) {
            ToastUtil.show("当前无网络链接请检查");
            loading = false;
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                }
            }, 500);
        }

        loading = true;
        // For the first page, the adapter's refreshing flag is cleared and the adapter is notified
        // before the request.
        if (start == 0) {
            setAdapterInit(false);
        }

        if (dataUrl == null) {
            loading = false;
            return;
        }

        // The query part of dataUrl goes into the request, and the path alone is given as the
        // endpoint. parameter is a field of the superclass.
        rxAPI.fetchOverCache(new UserInfoApi.UserBusinessCircleListRequest(currentUserId, start, size, parameter, extractQuery(dataUrl)), stripQuery(dataUrl)).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<UserInfoApi.UserBusinessCircleListResponse>() {
            @Override
            public void call(final UserInfoApi.UserBusinessCircleListResponse userBusinessCircleListResponse) {
                // A null or failed response only stops the spinner, and the list is left as it
                // was.
                if (userBusinessCircleListResponse == null || userBusinessCircleListResponse.isStatusError()) {
                    loading = false;
                    refreshLayout.setRefreshing(false);
                    return;
                } else {
                    // The merge then sees pageIndex equal to the requested start. A start of 0
                    // keeps the recommend-follow check live.
                    pageIndex = start;
                    if (!ListUtil.isEmpty(userBusinessCircleListResponse.top_action)) {
                        // The banner is added only while none exists, so later responses with
                        // top_action keep the first one.
                        if (userBusinessCircleListResponse.top_action != null && topActionView == null && adapter != null && getContext() != null) {
                            topActionView = createTopActionView(userBusinessCircleListResponse.top_action);
                            adapter.addHeaderView(topActionView);
                        }
                    } else {
                        if (topActionView != null && !loadMore && adapter != null) {
                            adapter.removeHeaderView(topActionView);
                            topActionView = null;
                        }
                    }

                    //发表按钮配置接口初始化
                    publishAction = userBusinessCircleListResponse.publish_action;
                    if (getAttachActivity() instanceof UserDynamicChannelActivity) {
                        if (getAttachActivity() instanceof UserDynamicChannelActivity) {
                            ((UserDynamicChannelActivity) getAttachActivity()).updateFloatingButton(publishAction);
                        }
                    }

                    // The follow header is rebuilt on each response that has follow_info. Without
                    // follow_info, any old one stays.
                    if (userBusinessCircleListResponse.follow_info != null && adapter != null) {
                        if (followInfoView != null) {
                            adapter.removeHeaderView(followInfoView);
                        }
                        followInfoView = createFollowInfoView(userBusinessCircleListResponse.follow_info);
                        adapter.addHeaderView(followInfoView);
                    }
                    emptyLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);


                    handleListResponse(userBusinessCircleListResponse, loadMore, needRemoveHeader);
                    //业务圈动态 -回复气泡用户：用户动态回复后，用户看动态tab时，气泡显示规则。
                    UserAuthPrefrences.getInstance().setUnreadCommentMsgNum(userBusinessCircleListResponse.unread_comments_num);
                    if (!loadMore && getAttachActivity() instanceof UserDynamicChannelActivity) {
                        if (getAttachActivity() instanceof UserDynamicChannelActivity) {
                            ((UserDynamicChannelActivity) getAttachActivity()).updateNewMessageBar(true, userBusinessCircleListResponse.unread_comments_num);
                        }
                    }
                    RxEvents.getInstance().post(REFRESH_CHANNEL_RED_ACTION, tag);
                    RxEvents.getInstance().post("com.cyrotec.app.mass.ymt_main_CANCEL_RED", tag);

                }
            }
        }, new Action1<Throwable>() {
            // Errors only stop the spinner and clear loading. The current list stays.
            @Override
            public void call(Throwable throwable) {
                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                loading = false;
            }
        });

    }

    /**
     * Callback-based first-page load used by pull-to-refresh, the recommend bar, follow success
     * and the payment callback. Every early return, and the completed response, dismisses the
     * progress dialog, so callers may show one before calling.
     */
    private void fetchList(final int start, final int size, final boolean loadMore, final String tag, final String position, boolean needRemoveHeader) {
        StatServiceUtil.trackEventWithParams("DynamicList", "select", "getListData_" + loadMore, "function", tag, "position", position);
        currentUserId = UserInfoManager.getInstance().getCustomerId();
        // A request made while another load runs is dropped, not queued.
        if (loading) {
            dismissProgress();
            return;
        }

        // With no network it returns, and the spinner is stopped 500 ms later.
        if (NetUtil.getNetworkType(getAttachActivity()) == 0 && refreshLayout != null) {
            ToastUtil.show("当前无网络链接请检查");
            loading = false;
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                }
            }, 500);
            dismissProgress();
            return;
        }

        loading = true;
        if (start == 0) {
            setAdapterInit(false);
        }

        if (dataUrl == null) {
            dismissProgress();
            return;
        }

        api.fetch(new UserInfoApi.UserBusinessCircleListRequest(currentUserId, start, size, parameter, extractQuery(dataUrl)), stripQuery(dataUrl), new IAPICallback<UserInfoApi.UserBusinessCircleListResponse>() {

            @Override
            public void completedResponse(IAPIRequest<UserInfoApi.UserBusinessCircleListResponse> apiRequest, DataResponse<UserInfoApi.UserBusinessCircleListResponse> response) {
                dismissProgress();

                if (apiRequest instanceof UserInfoApi.UserBusinessCircleListRequest) {
                    if (response != null) {
                        UserInfoApi.UserBusinessCircleListResponse userBusinessCircleListResponse = response.responseData;
                        // Failure also clears pullRefresh, so a later non-pull load will not show
                        // the tip.
                        if (userBusinessCircleListResponse == null || userBusinessCircleListResponse.isStatusError()) {
                            pullRefresh = false;
                            loading = false;
                            refreshLayout.setRefreshing(false);
                            return;
                        } else {

                            if (userBusinessCircleListResponse.follow_info != null && adapter != null) {
                                if (followInfoView != null) {
                                    adapter.removeHeaderView(followInfoView);
                                }
                                followInfoView = createFollowInfoView(userBusinessCircleListResponse.follow_info);

                                adapter.addHeaderView(followInfoView);
                            }
                            // The old Q&A header is always removed first, so at most one is
                            // attached.
                            if (qaHeaderView != null && adapter != null) {
                                adapter.removeHeaderView(qaHeaderView);
                            }
                            if (userBusinessCircleListResponse.qa_info != null && adapter != null) {
                                qaHeaderView = createQaInfoView(userBusinessCircleListResponse.qa_info);
                                adapter.addHeaderView(qaHeaderView);
                            } else {
                                qaHeaderView = null;
                            }

                            handleListResponse(userBusinessCircleListResponse, loadMore, needRemoveHeader);

                            //业务圈动态 -回复气泡用户：用户动态回复后，用户看动态tab时，气泡显示规则。
                            UserAuthPrefrences.getInstance().setUnreadCommentMsgNum(userBusinessCircleListResponse.unread_comments_num);
                            if (!loadMore && getAttachActivity() instanceof UserDynamicChannelActivity) {
                                if (getAttachActivity() instanceof UserDynamicChannelActivity) {
                                    ((UserDynamicChannelActivity) getAttachActivity()).updateNewMessageBar(true, userBusinessCircleListResponse.unread_comments_num);
                                }
                            }
                            // Red-dot events go out only for a first-page load.
                            if (start == 0) {
                                RxEvents.getInstance().post(REFRESH_CHANNEL_RED_ACTION, tag);
                                RxEvents.getInstance().post("com.cyrotec.app.mass.ymt_main_CANCEL_RED", tag);
                            }
                            // The tip appears only on a successful first-page pull. For example,
                            // refresh_count 7 gives "为您找到7条新动态". A count of 0 or less gives the
                            // "rest a while" message.
                            if (start == 0 && pullRefresh) {
                                if (userBusinessCircleListResponse.refresh_count > 0) {
                                    refreshTipView.setText("为您找到" + userBusinessCircleListResponse.refresh_count + "条新动态");
                                } else {
                                    refreshTipView.setText("休息一下，稍后再刷吧。");
                                }
                                showRefreshTip();
                            }
                            pullRefresh = false;
                        }
                    }
                }
            }

            @Override
            public void receivedResponse(IAPIRequest<UserInfoApi.UserBusinessCircleListResponse> apiRequest, DataResponse<UserInfoApi.UserBusinessCircleListResponse> response) {

            }
        });

    }

    /**
     * Replaced, not stacked, whenever a response carries follow_info.
     */
    private @Nullable View followInfoView;

    /**
     * Assumes the context is a YmtPluginActivity. It does nothing once the fragment is detached.
     */
    private void dismissProgress() {
        if (getContext() != null)
            ((YmtPluginActivity) getContext()).dismissProgressDialog();
    }

    /**
     * Merges a first-page response with the cache. The response must be a
     * UserBusinessCircleListResponse, because it is cast before its status is checked.
     * forceRefresh decides whether an empty result clears the list: reloadFirstPage passes true,
     * fetchList passes false.
     */
    void handleListResponse(IAPIResponse response, boolean loadMore, boolean forceRefresh) {
        List<UserBusinessCircleEntity> resultList = ((UserInfoApi.UserBusinessCircleListResponse) response).getResult();

        if (response.isStatusError()) {
            loading = false;
            return;
        }

        // Every shown caller passes loadMore false, so the merge below runs each time.
        if (loadMore && (pageIndex != 0)) {
            // 不做处理
            loading = false;
        } else {

            // The cache is read on this thread before the insert below is submitted. The appended
            // cached rows are therefore the ones stored before this response, not the page just
            // received.
            List<UserBusinessCircleEntity> list = DynamicCacheDB.getInstance(getAttachActivity()).loadPage(fragmentType == null ? "" : fragmentType, String.valueOf(UserInfoManager.getInstance().getCustomerId()), 0, 20);

            // A non-empty result replaces the list. The copy is written to the cache on a new
            // thread, with "left_pic" and the current customer id as further arguments.
            if (resultList != null && resultList.size() != 0) {
                entityList.clear();
                entityList.addAll(resultList);
                YMTExecutors.getNewThreadExecutor().execute(new YmtTask("DynamicNew-insert") {
                    @Override
                    public void execute() {
                        DynamicCacheDB.getInstance(getAttachActivity()).insertEntitiesFiltered(resultList, fragmentType == null ? "" : fragmentType, "left_pic", String.valueOf(UserInfoManager.getInstance().getCustomerId()));
                        // Cleared only after the insert, so the next load cannot start until the
                        // cache write is finished. This write happens off the main thread.
                        loading = false;

                        // Trimming runs right after each insert. See maxCacheCount for the
                        // threshold.
                        if (DynamicCacheDB.getInstance(getAttachActivity()).countEntities(fragmentType == null ? "" : fragmentType, String.valueOf(UserInfoManager.getInstance().getCustomerId())) > maxCacheCount) {
                            DynamicCacheDB.getInstance(getAttachActivity()).deleteEntities(trimCount, fragmentType == null ? "" : fragmentType, String.valueOf(UserInfoManager.getInstance().getCustomerId()));
                        }

                    }
                });

            } else {
                // With an empty result and no forceRefresh, the spinner stops and the current list
                // is kept. With forceRefresh, the list is cleared and filled from the cache alone.
                loading = false;
                if (!forceRefresh) {
                    refreshLayout.setRefreshing(false);
                    return;
                }
                entityList.clear();
            }

            hasMore = (list != null && list.size() > 0);

            // Example: 10 server rows plus 20 cached rows give 10 + the last-seen marker + 20 = 31
            // rows, and lastDbId is the 20th cached row's db_id. An empty result with forceRefresh
            // gives just the 20 cached rows, with no marker.
            if (list != null && list.size() > 0) {
                // 有缓存的，接在数据库前面
                lastDbId = list.get(list.size() - 1).db_id;
                if (resultList != null && resultList.size() > 0) {
                    entityList.add(lastSeenEntity);
                }
                entityList.addAll(list);
            } else {
                // 无缓存的话，若有数据，则显示点击刷新更多数据
                if (resultList != null && resultList.size() > 0) {
                    if (!entityList.contains(bottomEntity))
                        entityList.add(bottomEntity);
                }
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        //========================推荐关注===================================
        if (pageIndex == 0 && resultList != null && resultList.size() == 1 && "recommend_follow".equals(resultList.get(0).style)) {
            recommendFollowLayout.setVisibility(View.VISIBLE);
            recommendFollowBar.setVisibility(View.VISIBLE);
            if (recommendFollowList != null) {
                recommendFollowList.clear();
                recommendFollowList = null;
            }
            // The new list and its source row replace the old ones. The follow button is enabled
            // again with the "follow at least one" prompt.
            recommendFollowList = resultList.get(0).recommend_follow_list;
            recommendEntity = resultList.get(0);
            followButton.setEnabled(true);
            followHintText.setText(Html.fromHtml("至少要关注一位田友哦"));
        } else {
            if (recommendFollowList != null) {
                recommendFollowList.clear();
                recommendFollowList = null;
            }
            recommendFollowLayout.setVisibility(View.GONE);
            recommendFollowBar.setVisibility(View.GONE);
        }
        //============================推荐关注===============================
        pageIndex++;
        if (adapter != null) {
            adapter.setFooterViewEnabled(hasMore);
        }
        // refreshLayout is assigned in initView, so reaching this line needs a created view.
        refreshLayout.setRefreshing(false);

        if (loadMore && (pageIndex != 0)) {
        } else {
            // Visible positions are taken again after a first-page merge, with the same minus-one
            // offset as the scroll listener.
            firstVisiblePosition = layoutManager.findFirstVisibleItemPosition() - 1;
            lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
        }

    }

    /**
     * Replaces the whole list with the response rows and does no cache work. A null result leaves
     * the list empty.
     */
    private void replaceEntities(IAPIResponse response) {
        List<UserBusinessCircleEntity> list = ((UserInfoApi.UserBusinessCircleListResponse) response).getResult();
        entityList.clear();
        if (list != null) {
            entityList.addAll(list);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Created in onCreate and unbound in onDestroy.
     */
    private UnBinder unBinder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding happens in onCreate, before a view exists. The handlers that touch views check
        // fields such as recommendFollowList or recyclerView first.
        unBinder = RxEvents.getInstance().binding(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container);
        // The root view is built once and reused. On later calls it is only detached from its old
        // parent, since Android rejects adding a view that still has a parent.
        if (rootView == null) {
            int res = R.layout.sub_dynamic_new_dbcache;
            rootView = inflater.inflate(res, container, false);
            initData();
            initView(rootView);
            // A tab made visible before its view existed could not load then (dataUrl was null).
            if (getUserVisibleHint()) {
                reloadFirstPage();
            }
        } else {
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }
        View result = rootView;
        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return result;
    }

    /**
     * Both values are read back in initData. The URL may include a query string, which is split
     * off per request.
     */
    public static Bundle getBundle(String fragmentType, String dataUrl) {
        Bundle bundle = new Bundle();
        bundle.putString(FRAGMENT_TYPE_KEY, fragmentType);
        bundle.putString(URL_KEY, dataUrl);
        return bundle;
    }

    /**
     * Binds the views, the adapter and the scroll listener. It must run after initData, because
     * the adapter is built with fragmentType. The handler and the sentinel rows are also created
     * here.
     */
    private void initView(View rootView) {
        refreshLayout = (SwipeRefreshLayoutWithHeaderView) rootView.findViewById(R.id.lay_refresh);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.list_view);

        refreshLayout.setOnRefreshListener(this);

        TextView addButton = (TextView) rootView.findViewById(R.id.btn_me_add);
        addButton.setText(Html.fromHtml("暂无最新动态"));
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.failure_layout);
        loadingGifView = (GifView) rootView.findViewById(R.id.loading_gif);
        loadingGifView = (GifView) rootView.findViewById(R.id.loading_gif);
        loadingGifView.setGifResource(R.raw.common_loading);

        // The layout manager and the adapter take the app's current activity, not the fragment's
        // own context.
        layoutManager = new FastScrollLinearLayoutManager(BaseYMTApp.getInstance().getCurrentActivity());
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new BusinessCircleRecyclerViewAdapter(BaseYMTApp.getInstance().getCurrentActivity(), layoutManager, fragmentType == null ? "" : fragmentType);
        adapter.setBuyHotListener(this);
        recyclerView.setAdapter(adapter);
        adapter.updateData(entityList);
        recyclerView.addItemDecoration(new DividerItemDecoration(BaseYMTApp.getInstance().getCurrentActivity(), 1));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int ns) {
                super.onScrollStateChanged(rv, ns);
                if (loading) return;
                setAdapterInit(true);
                if (ns == 0) {
                    // The check needs more than one item, so a list holding only a header or
                    // footer does not page.
                    if (adapter != null && hasMore && adapter.getItemCount() > 1 && lastVisiblePosition + 1 == adapter.getItemCount()) {
                        adapter.setRefreshing(false);
                        loadCachedList(String.valueOf(lastDbId));
                    }
                    if (firstVisiblePosition < 0) {
                        firstVisiblePosition = 0;
                    }
                    for (int i = firstVisiblePosition; i < lastVisiblePosition; i++) {
                        AdvertFrameLayout afl = (AdvertFrameLayout) recyclerView.findViewWithTag("normal" + i);
                        if (afl != null && afl.getVisibility() == View.VISIBLE) {

                            BusinessCircleListNewDynamicView view = (BusinessCircleListNewDynamicView) afl.findViewWithTag("child");
                            if (view != null && view.getVisibility() == View.VISIBLE) {
                                // The view tag index i is used directly as an entityList index,
                                // and the size check skips rows past the end.
                                if (entityList.size() > i) {
                                    view.setUpView(entityList.get(i), true, true, entityList.get(i).getStag(), fragmentType == null ? "" : fragmentType);
                                }
                            }
                        }
                    }
                    if (getAttachActivity() instanceof UserDynamicChannelActivity) {
                        ((UserDynamicChannelActivity) getAttachActivity()).showFloatingButton();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView rv, final int dx, final int dy) {
                super.onScrolled(rv, dx, dy);
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                // Same minus-one offset as in handleListResponse.
                firstVisiblePosition = layoutManager.findFirstVisibleItemPosition() - 1;

                // 在之前已经有隐藏footView又有了新数据,则显示footView
                if (dy > 0 && hasMore) {
                    if (adapter != null) {
                        adapter.setFooterViewEnabled(true);
                    }

                }

                if (getAttachActivity() instanceof UserDynamicChannelActivity) {
                    if (dy < 0) {
                        ((UserDynamicChannelActivity) getAttachActivity()).showFloatingButton();
                    } else if (dy > 0) {
                        ((UserDynamicChannelActivity) getAttachActivity()).hideFloatingButton();
                        ((UserDynamicChannelActivity) getAttachActivity()).dismissChannelPopup();
                        ((UserDynamicChannelActivity) getAttachActivity()).updateNewMessageBar(true, -1);
                    }
                }

                // Set by onRefreshDynamicList. Once the top row is visible, a synthetic downward
                // drag is fed to the refresh layout: down at screen centre, moves 450, 600 and
                // 1000 px lower, then up. This is the same touch path a user's pull would take.
                if (layoutManager.findFirstVisibleItemPosition() == 0 && scrollToTopPending) {
                    scrollToTopPending = false;
                    // Posted to run after the current scroll callback returns. The flag is cleared
                    // first, so it fires once.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (refreshLayout != null) {
                                int width = DisplayUtil.getScreenWidth();
                                int height = DisplayUtil.getScreenHeight();
                                refreshLayout.onTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, width / 2, height / 2, 0));
                                refreshLayout.onTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, width / 2, height / 2 + 450, 0));
                                refreshLayout.onTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, width / 2, height / 2 + 600, 0));
                                refreshLayout.onTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, width / 2, height / 2 + 1000, 0));
                                refreshLayout.onTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, width / 2, height / 2 + 1000, 0));
                            }
                        }
                    });

                }
            }
        });

        refreshTipView = (TextView) rootView.findViewById(R.id.tv_pull_to_refresh);
        // Placeholder text. fetchList sets the real text before showing the tip.
        refreshTipView.setText("为您找到10条新动态");
        lastSeenEntity = new UserBusinessCircleEntity();
        lastSeenEntity.dynamic_id = "-1";
        lastSeenEntity.customer_id = "-1";
        lastSeenEntity.style = "refresh";
        lastSeenEntity.title = "上次看到这里，点击刷新";

        bottomEntity = new UserBusinessCircleEntity();
        bottomEntity.dynamic_id = "-2";
        bottomEntity.customer_id = "-2";
        bottomEntity.style = "refresh";
        bottomEntity.title = "点击刷新，已经到底了";
        // Created after the listeners are set. Nothing before this line posts to it.
        handler = new Handler();

        //获取推荐关注view
        recommendFollowLayout = (RelativeLayout) rootView.findViewById(R.id.rl_recommend_follow);
        recommendFollowBar = (RelativeLayout) rootView.findViewById(R.id.rl_recommend_bar);
        followButton = (TextView) rootView.findViewById(R.id.tv_follow_people);
        followHintText = (TextView) rootView.findViewById(R.id.tv_need_follow_hint);
        //绑定相应事件监听器
        recommendFollowBar.setOnClickListener(this);
        followButton.setOnClickListener(this);
    }

    @Override
    public void initPublishButton() {
        // Applies the publish configuration from the last successful fetchListOverCache. It is
        // null before any response arrives.
        if (getAttachActivity() instanceof UserDynamicChannelActivity) {
            ((UserDynamicChannelActivity) getAttachActivity()).updateFloatingButton(publishAction);
        }
    }

    @Override
    public void onActivityDestroy() {
        // Releases the adapter here as well as in onDestroy. The null check makes a second release
        // a no-op.
        if (adapter != null) {
            adapter.release();
            adapter = null;
        }
    }

    @Override
    public void initData() {
        super.initData();
        // Without arguments, fragmentType and dataUrl stay null. Callers use "" for the type, and
        // fetches return early.
        Bundle bundle = getArguments();
        if (bundle != null) {
            fragmentType = bundle.getString(FRAGMENT_TYPE_KEY);
            dataUrl = bundle.getString(URL_KEY);
        }
    }

    @Override
    public void onClick(View v) {
        if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/cyrotec/app/mass/user_auth/fragment/DynamicNewDBCacheFragment");
        switch (v.getId()) {
            case R.id.rl_recommend_bar:
                // Refetches only after at least one follow. The dialog shown here is dismissed by
                // fetchList on every path.
                if (followedCount > 0) {
                    if (getContext() != null)
                        ((YmtPluginActivity) getContext()).showProgressDialog();
                    pageIndex = 0;
                    hasMore = true;
                    fetchList(pageIndex, pageSize, false, refreshType, fragmentType==null?"":fragmentType, false);
                }
                break;
            case R.id.tv_follow_people:
                batchAddRecommendFollow();
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onRefresh() {
        // A pull reloads page 0 and marks it as a pull, so a successful response shows the refresh
        // tip.
        pageIndex = 0;
        hasMore = true;
        pullRefresh = true;
        fetchList(pageIndex, pageSize, false, refreshType, fragmentType==null?"":fragmentType, false);

    }

    @Override
    public void onLoadMore() {
    }


    @Receive(tag = "start_do_pay_with_tcoin_callback")
    public void onPayWithTcoinCallback(Boolean isSucceed) {
        // Reloads only after a successful payment, and only when the host activity's current
        // source matches this fragment's type, so other channel tabs ignore it.
        if (isSucceed && getAttachActivity() != null && getAttachActivity() instanceof UserDynamicChannelActivity
                && fragmentType != null && ((UserDynamicChannelActivity) getAttachActivity()).getCurrentSourceName() != null
                && ((UserDynamicChannelActivity) getAttachActivity()).getCurrentSourceName().equals(fragmentType)) {
            fetchList(0, pageSize, false, loadType, fragmentType==null?"":fragmentType, false);
        }
    }

    public void onSkuCallback(MerchantSku merchantSku) {

    }

    /**
     * Set by onRefreshDynamicList and consumed in onScrolled once the first row is visible.
     */
    private boolean scrollToTopPending = false;

    //显示下拉动画
    void showRefreshTip() {
        if (refreshTipView.getVisibility() == View.VISIBLE) {
            return;
        }
        refreshTipView.setVisibility(View.VISIBLE);
        Animation animation = new TranslateAnimation
                (Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f
                        , Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(500);//设置动画持续时间
        refreshTipView.setAnimation(animation);//设置动画

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Animation animationup = new TranslateAnimation
                        (Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f
                                , Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
                animationup.setDuration(500);//设置动画持续时间
                refreshTipView.setAnimation(animationup);//设置动画
                refreshTipView.setVisibility(View.GONE);
            }
        }, 2000);
    }

    /**
     * 遍历当前可见范围内的动态
     */
    private synchronized void refreshVisibleRange() {
        if (firstVisiblePosition < 0) {
            firstVisiblePosition = 0;
        }
        for (int i = firstVisiblePosition; i < lastVisiblePosition && i < entityList.size(); i++) {
            UserBusinessCircleEntity e = entityList.get(i);

        }
    }

    // 用来处理去重的问题
    private void addUniqueEntities(List<UserBusinessCircleEntity> entities) {
        if (entities == null) return;
        if (entityList == null) {
            entityList = new ArrayList<>();
        }
        for (UserBusinessCircleEntity entity : entities) {
            // 如果动态已经存在,则跳过
            if (Collections.frequency(entityList, entity) < 1) {
                entityList.add(entity);
            }
        }
    }

    /**
     * The emitted value is ignored. type is the db_id cursor string, and offset 0 with pageSize
     * rows is requested before it.
     */
    private List<UserBusinessCircleEntity> queryCachedEntities(String type, Object o) {
        return DynamicCacheDB.getInstance(getAttachActivity()).loadPageBefore(type, fragmentType == null ? "" : fragmentType, String.valueOf(UserInfoManager.getInstance().getCustomerId()), 0, pageSize);
    }

    /**
     * Runs on the UI thread. Rows are appended and lastDbId moves to the last of them. For
     * example, 10 rows are appended with lastDbId set to the 10th row's db_id. An empty or null
     * result sets hasMore false, adds the bottom marker once and hides the footer, so reaching the
     * end no longer pages.
     */
    private void applyCachedEntities(final List<UserBusinessCircleEntity> list) {
        final DynamicNewDBCacheFragment fragment = this;
        getAttachActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (list != null && list.size() > 0) {
                    entityList.addAll(list);
                    lastDbId = list.get(list.size() - 1).db_id;
                }
                hasMore = (list != null && list.size() > 0);
                if (!hasMore && !entityList.contains(bottomEntity)) {
                    entityList.add(bottomEntity);
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                if (fragment.adapter != null) {
                    fragment.adapter.setFooterViewEnabled(hasMore);
                }
                refreshLayout.setRefreshing(false);
                // Cleared last, after the list and footer are updated, so a scroll event cannot
                // start another page while this one is being applied.
                loading = false;
            }
        });
    }

    @Receive(tag = "refresh_dynamic_list")
    public void onRefreshDynamicList(String tag) {
        // Only the matching channel reacts.
        if (!tag.equals(fragmentType)) {
            return;
        }
        StatServiceUtil.trackEventWithValidation("click_refresh", "function", fragmentType == null ? "" : fragmentType);
        // The markers are removed only when rows are shown. The pending flag is set either way, so
        // the synthetic pull waits for a later scroll that reaches the top.
        if (recyclerView != null && recyclerView.getChildCount() > 0) {
            //回到顶部
            recyclerView.smoothScrollToPosition(0);
            // 移除刷新提示项
            if (entityList.contains(lastSeenEntity)) {
                entityList.remove(lastSeenEntity);
            }
            if (entityList.contains(bottomEntity)) {
                entityList.remove(bottomEntity);
            }
        }
        scrollToTopPending = true;
    }

    @Receive(tag = "remove_recommend_user")
    public void onRemoveRecommendUser(String tag) {
        // Events for other channels, and empty tags, are ignored.
        if (TextUtils.isEmpty(tag) || !tag.equals(fragmentType)) {
            return;
        }

        //已关注用户-1
        if (recommendFollowList != null && recommendFollowList.size() > 0) {
            // Floored at zero. At zero the prompt goes back to "follow at least one". Any count
            // below the list size, for example 2 of 3, enables the follow button again.
            if (followedCount > 0)
                --followedCount;
            if (followedCount > 0) {
                followHintText.setText(Html.fromHtml("以关注<font color='#ff7901'>" + followedCount + "</font>田友 现在就去看看 >"));
            } else {
                followHintText.setText(Html.fromHtml("至少要关注一位田友哦"));
            }

            if (followedCount < recommendFollowList.size()) {
                followButton.setEnabled(true);
            }
        }
    }

    @Override
    public void setAdapterInit(boolean isInit) {
        if (adapter != null) {
            adapter.setRefreshing(isInit);
            if (!isInit) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void addHeaderView(View view) {
        if (view != null && recyclerView != null && adapter != null) {
            adapter.addHeaderView(view);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void removeHeaderView(View view) {
        if (view != null && recyclerView != null && adapter != null) {
            adapter.removeHeaderView(view);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void scrollList(String type) {
        if (!type.equals(fragmentType)) {
            return;
        }
        if (recyclerView != null && recyclerView.getChildCount() > 0) {
            //回到顶部
            recyclerView.smoothScrollToPosition(0);
        }
    }

    /**
     * Loads page 0 through the cache-backed path with forceRefresh true. An empty server page
     * therefore clears the list down to the cached rows.
     */
    public void reloadFirstPage() {
        this.fetchListOverCache(0, pageSize, false, loadType, fragmentType == null ? "" : fragmentType, true);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.fragmentStartBegin(this);
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this);
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentResumeBegin(this);
        super.onResume();
        NBSFragmentSession.fragmentResumeEnd(this);
    }

    @Override
    public void onDestroy() {
        // Events are unbound before the fragment is destroyed, so no handler runs on a destroyed
        // instance. The adapter is then released.
        if (unBinder != null && !unBinder.isUnbind()) {
            unBinder.unbind();
        }
        super.onDestroy();
        if (adapter != null) {
            adapter.release();
            adapter = null;
        }
    }

    @Override
    public void onBuyHotSku(MerchantSku sku) {
        EventManagerHelper.doPayWithTcoin(sku);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (recyclerView != null && recyclerView.getChildCount() > 0) {
                //回到顶部
                recyclerView.smoothScrollToPosition(0);
            }
            // 移除刷新提示项
            if (entityList.contains(lastSeenEntity)) {
                entityList.remove(lastSeenEntity);
            }
            if (entityList.contains(bottomEntity)) {
                entityList.remove(bottomEntity);
            }
            hasMore = true;
            pullRefresh = true;
            // Before onCreateView, dataUrl is still null, so this returns without a request.
            // onCreateView loads again once the view exists.
            reloadFirstPage();
        }
    }
}
