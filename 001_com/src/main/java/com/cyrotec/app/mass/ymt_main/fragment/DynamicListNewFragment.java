/*
 * Shows a paged feed of UserBusinessCircleEntity items in a RecyclerView, with pull-to-refresh,
 * load-more when scrolling stops at the last row, extra header views, and autoplay of fully
 * visible videos. Three request paths feed it: fetchListData through an observable, plus
 * requestListData and requestListDataWithNotice through callbacks. Each path is gated by isLoading
 * and ends in handleListResult, which rebuilds dataList, advances pageIndex and sets hasMore. The
 * visible-position fields written in onScrolled and after each load decide which rows
 * autoPlayVideo checks. Event-bus handlers are bound in onCreate and unbound in onDestroy, and
 * they keep a recommend-follow panel's follow count in step.
 */
package com.cyrotec.app.mass.ymt_main.fragment;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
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
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.UserCenterConstants;
import com.cyrotec.app.mass.ymt_main.adapter.BusinessCircleRecyclerViewAdapter;
import com.cyrotec.app.mass.ymt_main.api.UserInfoApi;
import com.cyrotec.app.mass.ymt_main.feedView.BCNormalView;
import com.cyrotec.app.mass.ymt_main.feedView.BCShieldFollowPopView;
import com.cyrotec.app.mass.ymt_main.feedView.BusinessCircleMiddlePicView;
import com.cyrotec.app.mass.ymt_main.feedView.BusinessCircleTopLineAdView;
import com.cyrotec.app.mass.ymt_main.listener.BuyHotListener;
import com.cyrotec.app.mass.ymt_main.listener.OnImageVideoClickListener;
import com.cyrotec.app.mass.ymt_main.listener.OnShieldFollowLinstener;
import com.cyrotec.app.mass.ymt_main.listener.OnShowShieldFollowPopLinstener;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.YmtPluginPrefrences;
import com.cyrotec.app.plugin.common.entity.FollowCustomerInfoEntity;
import com.cyrotec.app.plugin.common.entity.MerchantSku;
import com.cyrotec.app.plugin.common.entity.PublishActionEntity;
import com.cyrotec.app.plugin.common.entity.QaInfoEntity;
import com.cyrotec.app.plugin.common.entity.QuickBuyEntity;
import com.cyrotec.app.plugin.common.entity.UserBusinessCircleEntity;
import com.cyrotec.app.plugin.common.entity.VideoPicPreviewEntity;
import com.cyrotec.app.plugin.common.fragment.DynamicSuperFragmentV2;
import com.cyrotec.app.plugin.common.interfaces.SimpleEventCallback;
import com.cyrotec.app.plugin.common.manager.EventManagerHelper;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.media.video.player.AbstractPlayer;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.AdvertFrameLayout;
import com.cyrotec.app.plugin.common.view.BCommentInputView;
import com.cyrotec.app.plugin.common.view.GifView;
import com.cyrotec.app.plugin.common.view.SwipeRefreshLayoutWithHeaderView;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.stat.annotation.PageName;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.NetUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

@NBSInstrumented
@PageName("动态列表")
@PageID("sub_dynamic_list")
public class DynamicListNewFragment extends DynamicSuperFragmentV2 implements SwipeRefreshLayoutWithHeaderView.OnRefreshListener, View.OnClickListener, BuyHotListener, OnShowShieldFollowPopLinstener, OnShieldFollowLinstener, OnImageVideoClickListener {
    public static final String ACTION_REFRESH_RED = "com.cyrotec.app.mass.ymt_main_REFRESH_RED";//刷新红点
    public static final String ACTION_REFRESH_CHANNEL_RED = "com.cyrotec.app.mass.ymt_main_REFRESH_CHANNEL_RED";//刷新红点
    /**
     * Posted on the bus after a first-page load, carrying the request's function string. The
     * callback paths post it whenever index is 0, and handleListResponse posts it only when
     * function is non-empty.
     */
    public static final String ACTION_CANCEL_RED = "com.cyrotec.app.mass.ymt_main_CANCEL_RED";//取消红点
    /**
     * Key for the request URL. The URL may carry a query string, which stripQueryString and
     * extractQueryParam split at '?' before each request.
     */
    private static String URL_KEY = "url";
    public static String FRAGMENT_TYPE_KEY = "fragment_type";

    /**
     * Rows shown by the adapter. handleListResult and replaceListData clear and refill it in
     * place, and each refill is followed by notifyDataSetChanged.
     */
    List<UserBusinessCircleEntity> dataList = new ArrayList<>();
    public static final String EVENT_REFRESH = "event_refresh";
    BusinessCircleRecyclerViewAdapter adapter;

    /**
     * Next page to request. Pull refresh, hand refresh and the recommend refresh reset it to 0,
     * handleListResponse sets it to the requested index, and handleListResult adds one after each
     * successful result. Page 0 is when the notice, the empty view and the recommend-follow check
     * run.
     */
    int pageIndex = 0;
    int pageSize = 20;

    String fragmentType;

    private String requestUrl;

    private View rootView;
    LinearLayoutManager layoutManager;

    SwipeRefreshLayoutWithHeaderView refreshLayout;
    private GifView gifView;
    private LinearLayout emptyLayout;
    RecyclerView recyclerView;
    /**
     * Written in onScrolled and after each load. firstVisiblePosition is one less than the first
     * visible adapter position, so at the top of the list it is -1 until onScrollStateChanged
     * raises it to 0.
     */
    int lastVisiblePosition;
    private int firstVisiblePosition = 0;
    /**
     * Every request method returns at once while this is true. It is set just before a request
     * goes out and cleared by handleListResult, by the error paths, or when requestUrl is null.
     */
    boolean isLoading = false;
    boolean hasMore = true;//是否还有更多？true 用于上拉加载更多 false 则不加载更多

    /**
     * Notified at the end of every onCreateView, including when the cached rootView is reused.
     */
    private FragmentLifestyleListener lifestyleListener;

    private RelativeLayout followGuideLayout;
    private RelativeLayout followRecommendLayout;// 推荐关注列表
    BCShieldFollowPopView shieldFollowPop;// 屏蔽和取消关注pop

    /**
     * Recommended users taken from the first result item when page 0 is a single recommend_follow
     * item. Its size is the limit at which the add and remove handlers toggle followButton.
     */
    private List<FollowCustomerInfoEntity> recommendFollowList;
    private TextView followButton;
    private TextView followCountText;
    /**
     * Subscription of the batch follow started by batchAddRecommendFollow. It is unsubscribed and
     * cleared inside that call's own callback.
     */
    Subscription batchAddSubscription;
    private Handler handler;
    private int firstFullyVisiblePosition;
    /**
     * Number of layout-manager children that onScrolled and autoPlayVideo scan, counted from the
     * first visible row to the last one inclusive. When it is zero or negative, neither loop runs.
     */
    private int visibleVideoCount;
    /**
     * First row of the last recommend-follow page. Its stag, or "" if it has none, goes with the
     * batch follow request.
     */
    private UserBusinessCircleEntity recommendFollowEntity;
    private long lastRequestTime;
    private TextView listNoticeView;

    /**
     * Optional question header in the adapter. It is removed and rebuilt on responses and removed
     * when clicked.
     */
    public View qaInfoView;

    private PublishActionEntity publishAction;// 发布按钮
    private PublishActionEntity hotSpotEntity;//热点按钮


    /**
     * These three labels only reach the tracking event as its plugin_entrance value; the request
     * itself does not use them.
     */
    private String loadType = "load";
    private String refreshType = "refresh";
    private String loadMoreType = "load_more";
    /**
     * Raised and lowered by the add and remove bus events, and set to 0 when the recommend panel
     * is shown. A value above 0 lets the recommend layout click trigger a refresh.
     */
    private int followedCount;//已关注的人数
    /**
     * Returned by the event-bus binding in onCreate and released in onDestroy unless it has
     * already been unbound.
     */
    private UnBinder unBinder;

    /**
     * Header built from top_action. Keeping it here stops a second copy from being added on later
     * responses. A non-append response without top_action removes it, and onDestroyView drops it.
     */
    @Nullable
    private View topActionView = null;//顶部的推广位

    /**
     * Builds fragment arguments that setArguments and initData read back. The url may include a
     * "?query" part, which is split off before each request.
     */
    public static Bundle getBundle(String type, String url) {

        Bundle bundle = new Bundle();
        bundle.putString(FRAGMENT_TYPE_KEY, type);
        bundle.putString(URL_KEY, url);

        return bundle;
    }

    /**
     * The type is stored as a string, as initData and setArguments read this key with getString.
     */
    public static Bundle getBundleByType(int type) {
        Bundle bundle = new Bundle();
        bundle.putString(FRAGMENT_TYPE_KEY, String.valueOf(type));
        return bundle;
    }

    /**
     * Builds one horizontal row of equal-width banner images, one per top_action entry. It returns
     * null when the fragment has no context, and an empty list gives an empty row. A click on
     * entry action_type 1 buys a hot slot, and only with a bound phone number; otherwise it asks
     * the user to log in. Any other action_type opens the mall detail for the entry's spu_id and
     * sku_id.
     */
    private View createTopActionView(List<QuickBuyEntity> data) {
        if (getContext() == null) {
            return null;
        }
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        // One params object with width 0 and weight 1 is shared by every image, so the row is
        // split equally. With three entries, each image gets a third of the width.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1;
        for (int i = 0; i < data.size(); i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setAdjustViewBounds(true);
            imageView.setLayoutParams(layoutParams);
            ImageLoadManager.loadImage(BaseYMTApp.getInstance(), data.get(i).bg_pic, imageView);
            // The loop index is copied into a final local so the anonymous listener can capture
            // it.
            int finalI = i;
            imageView.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    // The double-click check returns before the instrumentation enter call, so no
                    // matching exit call is needed on that path.
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/fragment/DynamicListNewFragment$8");
                    if (data.get(finalI).action_type == 1) {
                        // Without a bound phone number, a toast asks the user to log in and SMS
                        // verification opens instead of the purchase.
                        if (PhoneNumberManager.getInstance().isPhoneNumberBound()) {
                            StatServiceUtil.trackEvent("dynamic_frag", "select", "buy_hot");
                            StatServiceUtil.trackEventWithParams("spend_tcoin", "source", "top_banner", "function", "buy_hot_dynamic");
                            PluginWorkHelper.goBuyDynamicHot(data.get(finalI));
                        } else {
                            ToastUtil.show("请先登录");
                            PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", getAttachActivity());
                        }
                    } else {
                        StatServiceUtil.trackEvent("dynamic_frag", "select", "go_mall");
                        PluginWorkHelper.goMallDetail(data.get(finalI).spu_id, data.get(finalI).sku_id);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            linearLayout.addView(imageView);
        }
        return linearLayout;
    }

    @Override
    public void onStart() {
        // The instrumentation begin and end hooks wrap super.onStart; onResume and onCreateView
        // are wrapped the same way.
        NBSFragmentSession.fragmentStartBegin(this);
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this fragment's @Receive handlers on the event bus. The returned UnBinder must
        // outlive the view, so it is released in onDestroy rather than onDestroyView.
        unBinder = RxEvents.getInstance().binding(this);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container);

        // The inflated root is cached across view recreation. A reused root that is still attached
        // to an old parent is detached first, because Android does not let a view be added to a
        // second parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_dynamic_list_new, container, false);
            // initData runs before initView so fragmentType is set when the adapter is built, and
            // initView then calls initData again itself.
            initData();
            initView(rootView);
        } else {
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }

        if (lifestyleListener != null) {
            lifestyleListener.onFragmentViewCreated();
        }
        final View view = rootView;
        NBSFragmentSession.fragmentOnCreateViewEnd(this);

        return view;
    }

    /**
     * Copies type and URL from the arguments. Without arguments, the values already in the fields
     * are kept.
     */
    @Override
    public void initData() {
        super.initData();
        Bundle bundle = getArguments();
        if (bundle != null) {
            fragmentType = bundle.getString(FRAGMENT_TYPE_KEY);
            requestUrl = bundle.getString(URL_KEY);
        }

    }

    /**
     * Binds the child views, builds the adapter over dataList, and attaches the scroll and pull
     * listeners. Every list feature depends on it running once per inflated root.
     */
    public void initView(View view) {
        initData();

        refreshLayout = (SwipeRefreshLayoutWithHeaderView) view.findViewById(R.id.refresh_layout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        refreshLayout.setOnRefreshListener(this);
        TextView no_data_textview= (TextView) view.findViewById(R.id.no_data_textview);
        no_data_textview.setText(Html.fromHtml("正在加载最新动态"));
        emptyLayout = (LinearLayout) view.findViewById(R.id.ll_empty);
        gifView = (GifView) view.findViewById(R.id.gifView2);
        gifView.setGifResource(R.drawable.gif_loading_hp);
        layoutManager = new LinearLayoutManager(BaseYMTApp.getInstance().getCurrentActivity());

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        // If setBc_comment_input has already supplied an input view, the adapter is built with it;
        // a null fragmentType is passed as "".
        if (bc_comment_input == null) {
            adapter = new BusinessCircleRecyclerViewAdapter(BaseYMTApp.getInstance().getCurrentActivity(), layoutManager, fragmentType != null ? fragmentType : "", isShowOperateLabels());
        } else {
            adapter = new BusinessCircleRecyclerViewAdapter(BaseYMTApp.getInstance().getCurrentActivity(), layoutManager, fragmentType != null ? fragmentType : "", bc_comment_input, isShowOperateLabels());
        }

        adapter.setBuyHotListener(this);
        adapter.setShieldFollowPopListener(this);
        adapter.setImageVideoClickListener(this);
        recyclerView.setAdapter(adapter);
        adapter.updateData(dataList);
        // The footer stays off until the first downward scroll while hasMore is true.
        adapter.setFooterViewEnabled(false);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // All idle-time work, including load-more, row rebinding and autoplay, is skipped
                // while a request is running.
                if (isLoading) {
                    return;
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Load-more fires only when the last visible row is the last adapter item. For
                    // example, with 21 items and lastVisiblePosition 20, 20 + 1 equals 21, so the
                    // page in pageIndex is requested for appending.
                    if (hasMore && adapter != null && adapter.getItemCount() > 1 && (lastVisiblePosition + 1) == adapter.getItemCount()) {
                        adapter.setRefreshPending(false);
                        requestListData(pageIndex, pageSize, true, loadMoreType, fragmentType == null ? "" : fragmentType);
                    }
                    // A value of -1 from onScrolled is raised to 0 so the rebind loop starts at a
                    // valid index.
                    if (firstVisiblePosition < 0) {
                        firstVisiblePosition = 0;
                    }
                    // Rebinds each visible normal row, looked up by tag "normal" plus its
                    // position, from positions firstVisiblePosition to lastVisiblePosition - 1.
                    // The dataList size check keeps get(i) in range.
                    if (DynamicListNewFragment.this.recyclerView != null)
                        for (int i = firstVisiblePosition; i < lastVisiblePosition; i++) {
                            AdvertFrameLayout frameLayout = (AdvertFrameLayout) DynamicListNewFragment.this.recyclerView.findViewWithTag("normal" + i);
                            if (frameLayout != null && frameLayout.getVisibility() == View.VISIBLE) {
                                BCNormalView bcNormalView = (BCNormalView) frameLayout.findViewWithTag("child");
                                if (bcNormalView != null && bcNormalView.getVisibility() == View.VISIBLE && dataList.size() > i) {
                                    bcNormalView.setUpView(dataList.get(i), dataList.get(i).getStag(), fragmentType == null ? "" : fragmentType);
                                }

                            }
                        }
                    autoPlayVideo();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (layoutManager == null) {
                    return;
                }
                // Example: with adapter positions 0 to 4 on screen, lastVisiblePosition is 4,
                // firstVisiblePosition is -1, firstFullyVisiblePosition is 0 and visibleVideoCount
                // is 5.
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                firstVisiblePosition = layoutManager.findFirstVisibleItemPosition() - 1;
                firstFullyVisiblePosition = firstVisiblePosition + 1;
                visibleVideoCount = lastVisiblePosition - firstFullyVisiblePosition + 1;
                if (dy > 0 && hasMore && adapter != null) {
                    adapter.setFooterViewEnabled(true);
                }
                if (dy > 0) {
                    // On every downward scroll, a bus event asks the comment input view to hide.
                    RxEvents.getInstance().post(UserCenterConstants.HIDE_INPUT_VIEW, "");
                }
                if (DynamicListNewFragment.this.recyclerView != null) {
                    RecyclerView.LayoutManager manager = DynamicListNewFragment.this.recyclerView.getLayoutManager();
                    // Pauses the player in each of the first visibleVideoCount children that holds
                    // a top-line ad or middle-picture view. The indices are child indices, not
                    // adapter positions. Once scrolling stops, autoPlayVideo restarts the players
                    // that are fully visible.
                    for (int i = 0; i < visibleVideoCount; i++) {
                        if (manager != null && manager.getChildAt(i) != null
                                && (manager.getChildAt(i).findViewWithTag("child") instanceof BusinessCircleTopLineAdView
                                || manager.getChildAt(i).findViewWithTag("child") instanceof BusinessCircleMiddlePicView)) {

                            AbstractPlayer videoPlayer = null;
                            if (manager.getChildAt(i).findViewWithTag("child") instanceof BusinessCircleTopLineAdView) {

                                videoPlayer = ((BusinessCircleTopLineAdView) manager.getChildAt(i).findViewWithTag("child")).videoPlayer;
                            } else if (manager.getChildAt(i).findViewWithTag("child") instanceof BusinessCircleMiddlePicView) {
                                videoPlayer = ((BusinessCircleMiddlePicView) manager.getChildAt(i).findViewWithTag("child")).videoPlayer;
                            }
                            if (videoPlayer != null) {
                                videoPlayer.pause();
                            }
                        }
                    }
                }
                // Any open shield/follow pop closes as soon as the list moves; the pull listener
                // below does the same while pulling.
                if (shieldFollowPop != null && shieldFollowPop.getVisibility() == View.VISIBLE) {
                    shieldFollowPop.setVisibility(View.GONE);
                }

            }
        });

        // Created here, on the thread that runs initView. Until then handler is null, so the
        // no-network branches of the request methods return without scheduling anything.
        handler = new Handler();

        followGuideLayout = (RelativeLayout) view.findViewById(R.id.layout_follow);
        followRecommendLayout = (RelativeLayout) view.findViewById(R.id.layout_recommend);
        followButton = (TextView) view.findViewById(R.id.button_follow);
        followCountText = (TextView) view.findViewById(R.id.text_followed_count);

        followRecommendLayout.setOnClickListener(this);
        followButton.setOnClickListener(this);
        shieldFollowPop = (BCShieldFollowPopView) view.findViewById(R.id.bc_shield_follow_pop);
        shieldFollowPop.setOnShieldFollowLinstener(this);
        listNoticeView = (TextView) view.findViewById(R.id.text_list_notice);


        // Of the pull callbacks, only onPulling does anything: it hides the shield/follow pop.
        refreshLayout.setOnPullListener(new SwipeRefreshLayoutWithHeaderView.OnPullListener() {
            @Override
            public void onCanRefreshing(View v) {

            }

            @Override
            public void onRefreshing(View v) {

            }

            @Override
            public void onPulling(View v) {
                if (shieldFollowPop != null && shieldFollowPop.getVisibility() == View.VISIBLE) {
                    shieldFollowPop.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * With text, shows the notice by sliding it down from one own height above over 500 ms, then
     * slides it back up and hides it after 2000 ms. It does nothing if the notice is already
     * showing. Without text, it hides the notice, and shows an "updated" toast only for a "main_"
     * type on page 0 whose refresh came from the "hand" entrance.
     */
    void showListNotice(String s, String entrance) {
        if (!TextUtils.isEmpty(s)) {
            if (listNoticeView == null || listNoticeView.getVisibility() == View.VISIBLE) {
                return;
            }
            listNoticeView.setText(s);
            listNoticeView.setVisibility(View.VISIBLE);
            TranslateAnimation mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
            mHiddenAction.setDuration(500);
            if (listNoticeView != null) {
                listNoticeView.setAnimation(mHiddenAction);
            }
            if (handler != null) {
                // The delayed hide checks listNoticeView again, because onDestroyView may have
                // nulled it within the 2000 ms.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        TranslateAnimation mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
                        mHiddenAction.setDuration(500);
                        if (listNoticeView != null) {
                            listNoticeView.setAnimation(mHiddenAction);
                            listNoticeView.setVisibility(View.GONE);
                        }
                    }
                }, 2000);
            }
        } else {
            if (!TextUtils.isEmpty(fragmentType) && fragmentType.startsWith("main_") && pageIndex == 0 && "hand".equals(entrance)) {
                ToastUtil.show("已更新数据");
            }
            if (listNoticeView != null)
                listNoticeView.setVisibility(View.GONE);
        }
    }

    /**
     * 释放列表中的视频
     */
    private void releaseVideos() {
        // Calls releaseVideo on the top-line ad or middle-picture view in every child the layout
        // manager still holds. It needs recyclerView, so it returns at once once that has been
        // cleared.
        if (recyclerView == null) {
            return;
        }
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager != null) {
            for (int i = 0; i < manager.getChildCount(); i++) {
                if (manager.getChildAt(i) != null) {
                    if (manager.getChildAt(i).findViewWithTag("child") instanceof BusinessCircleTopLineAdView || manager.getChildAt(i).findViewWithTag("child") instanceof BusinessCircleMiddlePicView) {
                        if (manager.getChildAt(i).findViewWithTag("child") instanceof BusinessCircleTopLineAdView) {

                            ((BusinessCircleTopLineAdView) manager.getChildAt(i).findViewWithTag("child")).releaseVideo();
                        } else if (manager.getChildAt(i).findViewWithTag("child") instanceof BusinessCircleMiddlePicView) {
                            ((BusinessCircleMiddlePicView) manager.getChildAt(i).findViewWithTag("child")).releaseVideo();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onClick(View view) {
        if (XClickUtil.isFastDoubleClick(hashCode(), view)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(view);
        LocalLog.log(view, "com/cyrotec/app/mass/ymt_main/fragment/DynamicListNewFragment");
        switch (view.getId()) {
            // The recommend layout reloads page 0 only after at least one user has been followed.
            // The progress dialog shown here is dismissed in handleListResult.
            case R.id.layout_recommend:
                //刷新列表
                if (followedCount > 0) {// 已经关注过用户
                    if (getContext() != null) {
                        ((YmtPluginActivity) getContext()).showProgressDialog();
                    }
                    pageIndex = 0;
                    hasMore = true;
                    requestListData(0, pageSize, false, refreshType, fragmentType);
                }
                break;
            case R.id.layout_follow:
                break;
            // Last case, so reaching the end of the switch needs no break.
            case R.id.button_follow:
                //关注
                batchAddRecommendFollow();
        }

        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onDestroy() {
        // Bus handlers are unbound before the adapter is released. The adapter is then set to
        // null, and the methods that still run after this check adapter for null.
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
    public void onDestroyView() {
        // releaseVideos runs before recyclerView is nulled because it reaches the players through
        // the list. Clearing rootView makes the next onCreateView inflate a fresh layout.
        super.onDestroyView();

        shieldFollowPop = null;
        topActionView = null;
        gifView = null;
        emptyLayout = null;
        releaseVideos();
        recyclerView = null;
        rootView = null;
        qaInfoView = null;
        followGuideLayout = null;
        followRecommendLayout = null;
        refreshLayout = null;
        followButton = null;
        followCountText = null;
        listNoticeView = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        releaseVideos();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh hides the input view, resets paging and hasMore, and requests page 0
        // without appending. It has no effect while isLoading is true.
        RxEvents.getInstance().post(UserCenterConstants.HIDE_INPUT_VIEW, "");
        pageIndex = 0;
        hasMore = true;
        requestListData(0, pageSize, false, refreshType, fragmentType);
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentResumeBegin(this);
        super.onResume();
        NBSFragmentSession.fragmentResumeEnd(this);
    }

    @Override
    public void refreshListForRedDot() {
        StatServiceUtil.trackEvent("click_refresh", "function", fragmentType == null ? "" : fragmentType);
        //滚动至列表顶部，并刷新列表
        if (recyclerView != null) {
            if (dataList != null && dataList.size() > 0) {
                recyclerView.scrollToPosition(0);
            }
        }

        pageIndex = 0;
        refreshList("");
    }

    @Override
    public void removeHeaderView(View view) {
        // Removes the header only while the view hierarchy exists, then redraws the whole list.
        if (adapter != null && view != null && recyclerView != null) {
            adapter.removeHeader(view);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapterInit(boolean enabled) {
        // The pending flag is passed to the adapter, and the list is redrawn only when the flag is
        // cleared.
        if (adapter != null) {
            adapter.setRefreshPending(enabled);
            if (!enabled) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void setArguments(@Nullable Bundle args) {
        if (args != null) {
            fragmentType = args.getString(FRAGMENT_TYPE_KEY);
            requestUrl = args.getString(URL_KEY);
        }
        super.setArguments(args);
    }

    @Override
    public void setBc_comment_input(BCommentInputView bc_comment_input) {
        this.bc_comment_input = bc_comment_input;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the fragment becomes visible it asks for the first page; isLoading drops the
        // call if a request is already running.
        if (isVisibleToUser) {
            loadFirstPage();
        }
    }

    @Override
    public void showShieldFollowPop(int[] location, UserBusinessCircleEntity entity, String entrance) {
        if (shieldFollowPop == null) {
            return;
        }
        // A pop that is already showing is hidden first, so the one for the new row is set up
        // fresh.
        if (shieldFollowPop.getVisibility() == View.VISIBLE) {
            shieldFollowPop.setVisibility(View.GONE);
        }
        float y = PhoneNumberManager.getInstance().isPhoneNumberBound() ? location[1] - getResources().getDimensionPixelSize(R.dimen.px_300) : location[1] - getResources().getDimensionPixelSize(R.dimen.px_400);
        shieldFollowPop.setY(location[1] - getResources().getDimensionPixelSize(R.dimen.px_300));
        if (y < 0) {
            shieldFollowPop.setY(0);
        } else {
            shieldFollowPop.setY(y);
        }
        shieldFollowPop.setVisibility(View.VISIBLE);
        shieldFollowPop.setUpView(entity, entrance);
    }

    /**
     * 通过rx接口请求列表数据，无网络时仍继续请求
     */
    private void fetchListData(final int index, final int size, final boolean isAppend, String plugin_entrance, String function, String entrance) {
        StatServiceUtil.trackEventWithParams("DynamicList", "select", "getListData_" + isAppend, "function", plugin_entrance, "position", function);
        lastRequestTime = UserInfoManager.getInstance().getCustomerId();
        if (isLoading) {  // 如果在读取中 直接返回
            return;
        }

        //如果用户无网络，并且当前页面是下来刷新，则提示用户无网络
        if (NetUtil.getNetworkType(BaseYMTApp.getInstance()) == 0 && refreshLayout != null) {
            ToastUtil.show("当前无网络链接请检查");// 提示无网络
            isLoading = false;
            if (handler == null) {
                return;
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (refreshLayout != null && refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);// 关闭刷新状态
                    }
                }
            }, 500L);
        }

        // Set before the URL check, which clears it again. Callbacks clear it through
        // handleListResult or the error action.
        isLoading = true;
        // Without a URL no request can be built, so the flag raised just above is dropped again
        // and the refresh indicator is closed.
        if (requestUrl == null) {
            isLoading = false;
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);// 关闭刷新状态
            }
            return;
        }

        // The URL is split at '?': "path?x=1" is sent to the path "path" with "x=1" as its query.
        // A URL without '?' is sent unchanged, with a null query.
        rxAPI.fetchOverCache(new UserInfoApi.UserBusinessCircleListRequest(lastRequestTime, index, size, parameter, extractQueryParam(requestUrl)),stripQueryString(requestUrl))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<UserInfoApi.UserBusinessCircleListResponse>() {
            @Override
            public void call(UserInfoApi.UserBusinessCircleListResponse response) {
                handleListResponse(response, index, isAppend, function, entrance);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // 请求失败
                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);// 关闭刷新状态
                }
                isLoading = false;
            }
        });
    }

    /**
     * Appends only entities not already in dataList by equals; a null list is ignored. Adding [A,
     * B] to [B, C] gives [B, C, A]. Each entity is checked against the whole list, so the time
     * grows with both sizes.
     */
    private void appendDistinct(List<UserBusinessCircleEntity> list) {
        if (list == null) {
            return;
        }
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        for (UserBusinessCircleEntity entity : list) {
            if (Collections.frequency(dataList, entity) < 1) {
                dataList.add(entity);
            }
        }
    }

    /**
     * Shared end step of every request path. It dismisses any progress dialog, replaces or extends
     * dataList, updates the empty view and the recommend panel, then advances pageIndex, sets
     * hasMore and clears isLoading and the refresh indicator. Callers have already rejected null
     * or error responses.
     */
    private void handleListResult(IAPIResponse response, boolean isAppend) {
        final UserInfoApi.UserBusinessCircleListResponse responseData = (UserInfoApi.UserBusinessCircleListResponse) response;

        List<UserBusinessCircleEntity> tmpDataList = responseData.getResult();

        if (getAttachActivity() != null && getAttachActivity() instanceof YmtPluginActivity) {
            ((YmtPluginActivity) getAttachActivity()).dismissProgressDialog();
        }
        if (response.isStatusError()) {
            return;
        }

        // Rows are replaced unless this is an append to a page after the first. A pull refresh
        // (isAppend false) clears the list, while a load-more with pageIndex 2 keeps it.
        if (!isAppend || pageIndex == 0) {// 非直接追加模式
            dataList.clear();
        }

        // Pseudo-rows are put at the front: follow_info first, then live_list, also at index 0.
        // When both exist, live_list ends up first and follow_info second.
        if (tmpDataList != null && responseData.follow_info != null) {
            UserBusinessCircleEntity tmpEntity = new UserBusinessCircleEntity();
            tmpEntity.style = "follow_info";
            tmpEntity.extra = responseData.follow_info;
            tmpDataList.add(0, tmpEntity);
        }

        //插入直播间数据
        if (tmpDataList != null && !ListUtil.isEmpty(responseData.live_list)) {
            UserBusinessCircleEntity tmpEntity = new UserBusinessCircleEntity();
            tmpEntity.style = "live_list";
            tmpEntity.extra = responseData.live_list;
            tmpDataList.add(0, tmpEntity);
        }
        if (rootView != null) {// 显示空页面
            TextView no_data_textview = (TextView) rootView.findViewById(R.id.no_data_textview);
            // Only an empty first page shows the no-data text; an empty later page leaves the text
            // hidden.
            if (pageIndex == 0 && (tmpDataList == null || tmpDataList.size() == 0)) {
                if (emptyLayout != null) {
                    emptyLayout.setVisibility(View.GONE);
                }
                no_data_textview.setVisibility(View.VISIBLE);
                no_data_textview.setText(Html.fromHtml("暂无数据"));
            } else {
                no_data_textview.setVisibility(View.GONE);

            }
        }

        if (tmpDataList != null) {
            dataList.addAll(tmpDataList);
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        // The recommend panel appears when page 0 comes back with exactly one result row whose
        // style is "recommend_follow". Its list becomes recommendFollowList, the follow count
        // restarts at 0 and the follow button is enabled.
        if (pageIndex == 0 && tmpDataList != null && responseData.result != null && responseData.result.size() == 1 && "recommend_follow".equals(responseData.result.get(0).style)) {//推荐关注的时候
            if (followGuideLayout != null) {
                followGuideLayout.setVisibility(View.VISIBLE);
            }
            if (followRecommendLayout != null) {
                followRecommendLayout.setVisibility(View.VISIBLE);
            }
            if (recommendFollowList != null) {
                recommendFollowList.clear();
                recommendFollowList = null;
            }

            recommendFollowList = tmpDataList.get(0).recommend_follow_list;
            recommendFollowEntity = tmpDataList.get(0);
            if (followButton != null) {
                followButton.setEnabled(true);
            }
            if (followCountText != null) {
                followCountText.setText(Html.fromHtml("至少要关注一位田友哦"));
            }
            followedCount = 0;
        } else {
            // Any other response drops the old recommend list and hides both recommend layouts.
            if (recommendFollowList != null) {
                recommendFollowList.clear();
                recommendFollowList = null;
            }
            if (followGuideLayout != null) {
                followGuideLayout.setVisibility(View.GONE);
            }
            if (followRecommendLayout != null) {
                followRecommendLayout.setVisibility(View.GONE);
            }
        }


        // A "main_" type with no rows at all after page 0 gets a toast.
        if (fragmentType != null && fragmentType.startsWith("main_") && pageIndex == 0 && dataList.size() == 0) {
            ToastUtil.show("暂无更新，稍后再试");
        }

        // After page 0 is handled, pageIndex is 1, so the next load-more asks for page 1.
        pageIndex++;

        // Only a next value of 1 allows further load-more; any other value stops it until a
        // refresh resets hasMore.
        hasMore = responseData.getNext() == 1;

        isLoading = false;
        if (refreshLayout != null) {// 关闭刷新状态
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Replaces every row with the response result; it does not touch paging, headers or isLoading.
     */
    private void replaceListData(IAPIResponse response){
        List<UserBusinessCircleEntity> tmpDataList = ((UserInfoApi.UserBusinessCircleListResponse) response).getResult();

        dataList.clear();

        if (tmpDataList != null) {
            dataList.addAll(tmpDataList);
        }

        if (adapter != null) adapter.notifyDataSetChanged();

    }

    /**
     * 批量添加推荐关注
     */
    private void batchAddRecommendFollow() {
        StatServiceUtil.trackEvent("recommend_follow_module", "function", "batch_add_recommend_follow");
        final List<Long> ids = new ArrayList<>();
        if (recommendFollowList != null && recommendFollowList.size() > 0) {
            for (FollowCustomerInfoEntity tempEntity : recommendFollowList) {
                if (tempEntity.client_customer_id != 0 && tempEntity.relation == 1) {
                    ids.add(Long.valueOf(tempEntity.client_customer_id));
                }
            }
        }
        SimpleEventCallback callback = new SimpleEventCallback<Boolean>() {
            @Override
            public void onCallback(final Boolean isSucceed) {
                if (getContext() == null) {
                    return;
                }
                // The finished subscription is unsubscribed from inside its own callback, and any
                // error from that is logged rather than thrown.
                if (batchAddSubscription != null && !batchAddSubscription.isUnsubscribed()) {
                    try {
                        batchAddSubscription.unsubscribe();
                        batchAddSubscription = null;
                    } catch (Throwable e) {
                        LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/fragment/DynamicListNewFragment$14");
                    }
                }
                ((Activity) getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getContext() != null) {
                            ((YmtPluginActivity) getContext()).dismissProgressDialog();
                        }
                        if (isSucceed) {//如果修改成功
                            if (followButton != null) {
                                followButton.setEnabled(false);
                            }

                            api.fetch(new UserInfoApi.insertNewCollectRequest(ids),
                                    new IAPICallback<UserInfoApi.insertNewCollectResponse>() {
                                        @Override
                                        public void completedResponse(IAPIRequest request, final DataResponse response) {
                                            if (request instanceof UserInfoApi.insertNewCollectRequest && response != null) {
                                                if (response.responseData != null && !((UserInfoApi.insertNewCollectResponse) response.responseData).isStatusError()) {
                                                    pageIndex = 0;
                                                    hasMore = true;
                                                    requestListData(0, pageSize, false, refreshType, fragmentType);
                                                } else if (followButton != null) {
                                                    followButton.setEnabled(true);
                                                }
                                            }
                                        }

                                        @Override
                                        public void receivedResponse(IAPIRequest ymtAPIRequest, DataResponse dataResponse) {

                                        }
                                    });
                        }
                    }
                });
            }
        };
        // The subscription is stored before the dialog is shown, so the callback can find it and
        // unsubscribe it.
        batchAddSubscription = PluginWorkHelper.batchAddUsersInPhoneBook(ids, "", "", callback, "business_circle", recommendFollowEntity != null && !TextUtils.isEmpty(recommendFollowEntity.getStag()) ? recommendFollowEntity.getStag() : "");
        if (getContext() != null) {
            ((YmtPluginActivity) getContext()).showProgressDialog();
        }
    }

    @Receive(tag = "remove_recommend_user")
    public void onRemoveRecommendUser(String recommendUserId) {
        // Only the fragment whose fragmentType equals the event payload reacts, and only while a
        // recommend list exists. The count never goes below 0.
        if (!TextUtils.isEmpty(recommendUserId) && recommendUserId.equals(fragmentType)) {
            if (recommendFollowList != null && recommendFollowList.size() > 0) {
                if (followedCount > 0) {
                    followedCount--;
                }
                if (followCountText != null) {
                    if (followedCount > 0) {
                        followCountText.setText(Html.fromHtml("已关注<font color='#ff7901'>" + (followedCount) + "</font>田友 现在就去看看 >"));
                    } else {
                        followCountText.setText(Html.fromHtml("至少要关注一位田友哦"));
                    }
                }
                // Falling below the list size enables the button again. With 5 recommendations all
                // followed, one removal leaves 4, and 4 < 5 turns the button back on.
                if (followedCount < recommendFollowList.size() && followButton != null) {
                    followButton.setEnabled(true);
                }
            }
        }
    }

    @Receive(tag = "add_recommend_user")
    public void onAddRecommendUser(String recommendUserId) {
        // Same payload rule as the remove handler. Each add raises the count, updates the text and
        // makes sure the recommend layout is visible.
        if (!TextUtils.isEmpty(recommendUserId) && recommendUserId.equals(fragmentType)) {
            if (recommendFollowList != null && recommendFollowList.size() > 0) {
                followedCount++;
                if (followCountText != null) {
                    followCountText.setText(Html.fromHtml("已关注<font color='#ff7901'>" + (followedCount) + "</font>田友 现在就去看看 >"));
                }
                if (followRecommendLayout != null && followRecommendLayout.getVisibility() != View.VISIBLE) {
                    followRecommendLayout.setVisibility(View.VISIBLE);
                }
                // Reaching the list size disables the button. With 3 recommendations, the third
                // add gives 3 == 3.
                if (followedCount == recommendFollowList.size() && followButton != null) {
                    followButton.setEnabled(false);
                }
            }

        }
    }

    public void onSkuSelected(final MerchantSku merchantSku) {

    }

    @Override
    public void onBuyHotClick(MerchantSku merchantSku) {
        EventManagerHelper.doPayWithTcoin(merchantSku);
    }

    /**
     * Returns the part before the first '?', or the whole URL when it has none. Callers check
     * requestUrl for null first.
     */
    private String stripQueryString(String url) {
        return url.split("\\?")[0];
    }

    @Nullable
    private String extractQueryParam(String url) {
        String[] strs = url.split("\\?");
        if (strs.length == 1) {
            return null;
        }
        return strs[1];
    }

    public void loadFirstPage() {
        // Goes through fetchListData with an empty entrance and fragmentType, or "", as the
        // function.
        fetchListData(0, pageSize, false, loadType, fragmentType == null ? "" : fragmentType, "");
    }

    /**
     * Jumps without animation to position 0.
     */
    public void scrollToTop(int to) {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * The "hand" entrance is what lets showListNotice show the "updated" toast when no notice text
     * comes back.
     */
    public void onHandRefresh() {
        //主动刷新
        pageIndex = 0;
        hasMore = true;
        refreshList("hand");
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * 刷新列表数据
     */
    public void refreshList(String entrance) {

        // Always requests page 0 without appending. onHandRefresh and refreshListForRedDot reset
        // pageIndex themselves.
        requestListDataWithNotice(0, pageSize, false, loadType, fragmentType == null ? "" : fragmentType, entrance);
    }

    /**
     * Applies a response obtained elsewhere as a page 0 replacement. isLoading is raised here and
     * cleared again by handleListResponse on both its error and success paths, and the list then
     * jumps to the top.
     */
    public void applyListResponse(UserInfoApi.UserBusinessCircleListResponse response) {
        isLoading = true;
        handleListResponse(response, 0, false, fragmentType, "");
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * Callback variant used by refreshList. Unlike fetchListData it stops when there is no
     * network, and it passes entrance to showListNotice so a hand refresh can show its toast.
     */
    private void requestListDataWithNotice(final int index, final int size, final boolean isAppend, String plugin_entrance, String function, String entrance) {
        StatServiceUtil.trackEventWithParams("DynamicList", "select", "getListData_" + isAppend, "function", plugin_entrance, "position", function);
        lastRequestTime = UserInfoManager.getInstance().getCustomerId();
        if (isLoading) {  // 如果在读取中 直接返回
            return;
        }

        //如果用户无网络，并且当前页面是下来刷新，则提示用户无网络
        if (NetUtil.getNetworkType(getAttachActivity()) == 0 && refreshLayout != null) {
            ToastUtil.show("当前无网络链接请检查");// 提示无网络
            isLoading = false;
            if (handler == null) {
                return;
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (refreshLayout != null && refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);// 关闭刷新状态
                    }
                }
            }, 500L);
            // With no network, no request is sent; only the refresh indicator is closed after 500
            // ms.
            return;
        }

        isLoading = true;
        if (requestUrl == null) {
            isLoading = false;
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);// 关闭刷新状态
            }
            return;
        }
        api.fetch(new UserInfoApi.UserBusinessCircleListRequest(lastRequestTime, index, size, parameter, extractQueryParam(requestUrl)), stripQueryString(requestUrl), new IAPICallback<UserInfoApi.UserBusinessCircleListResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, DataResponse response) {
                if (request instanceof UserInfoApi.UserBusinessCircleListRequest && response != null) {
                    final UserInfoApi.UserBusinessCircleListResponse responseData = (UserInfoApi.UserBusinessCircleListResponse) response.responseData;


                    if (responseData == null || responseData.isStatusError()) {
                        isLoading = false;

                        if (refreshLayout != null) {
                            refreshLayout.setRefreshing(false);// 关闭刷新状态
                        }

                        return;
                    }
                    // Header updates run inside try so that an exception there is logged and
                    // handleListResult still runs.
                    try {
                        // pageIndex is read here before handleListResult increments it, so this
                        // means the request being answered was for page 0.
                        if (pageIndex == 0) {
                            showListNotice(responseData.list_notice, entrance);
                        }
                        if (qaInfoView != null && adapter != null) {
                            adapter.removeHeader(qaInfoView);
                        }
                        if (responseData.qa_info != null && qaInfoView != null) {
                            qaInfoView = createQaInfoView(responseData.qa_info);
                            if (adapter != null) adapter.addHeaderView(qaInfoView);
                        } else {
                            qaInfoView = null;
                        }
                    } catch (Exception e) {
                        LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/fragment/DynamicListNewFragment$13");
                    }
                    handleListResult(responseData, isAppend);
                    // The unread count is always stored, but it is posted on the bus only when the
                    // list was replaced rather than appended.
                    YmtPluginPrefrences.getInstance().setUnreadCommentMsgNum(responseData.unread_comments_num);

                    if (!isAppend) {
                        RxEvents.getInstance().post(UserCenterConstants.actionSetUnreadNum, responseData.unread_comments_num);
                    }

                    if (index == 0) {
                        RxEvents.getInstance().post(ACTION_CANCEL_RED, function);

                    }


                    if (DynamicListNewFragment.this.recyclerView != null) {
                        // After 500 ms, the visible range is recomputed from the layout manager
                        // and autoplay starts on the rows then on screen.
                        DynamicListNewFragment.this.recyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                if (layoutManager == null) {
                                    return;
                                }

                                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                                firstVisiblePosition = layoutManager.findFirstVisibleItemPosition() - 1;
                                firstFullyVisiblePosition = firstVisiblePosition + 1;
                                // Inclusive count, as in onScrolled. Positions 3 to 6 give 4.
                                visibleVideoCount = lastVisiblePosition - firstFullyVisiblePosition + 1;
                                autoPlayVideo();
                            }
                        }, 500L);
                    }
                }
            }

            @Override
            public void receivedResponse(IAPIRequest request, DataResponse response) {

            }
        });
    }

    /**
     * 处理请求数据
     */
    private void handleListResponse(final UserInfoApi.UserBusinessCircleListResponse responseData, final int pageIndex, final boolean isAppend, String function, String entrance) {
        if (responseData == null || responseData.isStatusError()) {
            isLoading = false;

            if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);// 关闭刷新状态
            }

            return;
        }

        // The field is set to the index that was requested. A page 0 response therefore makes
        // handleListResult clear the list and move pageIndex to 1.
        this.pageIndex = pageIndex;
        if (pageIndex == 0) {
            showListNotice(responseData.list_notice, entrance);
        }

        if (!ListUtil.isEmpty(responseData.top_action)) {
            //切记不要重复添加
            if (responseData.top_action != null && topActionView == null) {
                if (adapter != null && getContext() != null) {
                    View view = createTopActionView(responseData.top_action);
                    if (view != null) {
                        topActionView = view;
                        adapter.addHeaderView(view);
                    }
                }
            }
        } else {
            // A non-append response without top_action removes the banner, so it can be built
            // again when a later response brings one.
            if (topActionView != null && !isAppend) {
                if (adapter != null) {
                    adapter.removeHeader(topActionView);
                    topActionView = null;
                }
            }
        }


        // The assignment happens inside the condition, so publishAction becomes null when the
        // response has none, and then nothing is posted.
        if ((publishAction = responseData.publish_action) != null) {//这里可以将数据填充到发布按钮里
            RxEvents.getInstance().post(UserCenterConstants.actionInitPublishButton, publishAction);
        }
        // Stored even when null; initBuyHotButton then posts an empty entity in its place.
        hotSpotEntity = responseData.hot_spot;
        initBuyHotButton();
        if (qaInfoView != null) {
            if (adapter != null) {
                adapter.removeHeader(qaInfoView);
                if (responseData.qa_info != null) {
                    qaInfoView = createQaInfoView(responseData.qa_info);
                    adapter.addHeaderView(qaInfoView);
                } else {
                    qaInfoView = null;
                }
            }
        }

        if (emptyLayout != null) {
            emptyLayout.setVisibility(View.GONE);
        }
        if (recyclerView != null) {
            recyclerView.setVisibility(View.VISIBLE);
        }


        handleListResult(responseData, isAppend);
        YmtPluginPrefrences.getInstance().setUnreadCommentMsgNum(responseData.unread_comments_num);

        if (!isAppend) {
            RxEvents.getInstance().post(UserCenterConstants.actionSetUnreadNum, responseData.unread_comments_num);
        }

        // Unlike the callback paths, the red-dot cancel is posted only when function is non-empty,
        // whatever the page index.
        if (!TextUtils.isEmpty(function)) {
            RxEvents.getInstance().post(ACTION_CANCEL_RED, function);
        }


        if (recyclerView != null) {
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (layoutManager == null) {
                        return;
                    }

                    lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                    firstVisiblePosition = layoutManager.findFirstVisibleItemPosition() - 1;
                    firstFullyVisiblePosition = firstVisiblePosition + 1;
                    // Inclusive count, as in onScrolled. Positions 3 to 6 give 4.
                    visibleVideoCount = lastVisiblePosition - firstFullyVisiblePosition + 1;
                    autoPlayVideo();
                }
            }, 500L);
        }

    }

    /**
     * Reports true when there is no adapter, layout manager or item, when position 0 is completely
     * visible, or when the view at position 0 starts exactly at the top. A first row scrolled up
     * by 10 pixels has top -10 and gives false.
     */
    public boolean isListAtTop() {
        if (adapter == null || layoutManager == null) {
            return true;
        }

        if(adapter.getItemCount() <=0){
            return true;
        }

        if (layoutManager.findFirstCompletelyVisibleItemPosition()==0){
            return true;
        }

        return layoutManager.findViewByPosition(0) != null && layoutManager.findViewByPosition(0).getTop() == 0;
    }

    @Override
    public void onShieldFollow(UserBusinessCircleEntity userBusinessCircleEntity) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (shieldFollowPop != null) {
            shieldFollowPop.setVisibility(View.GONE);
        }
    }

    @Override
    public void addForwardCount(String dynamic_id) {
        if (!TextUtils.isEmpty(dynamic_id)) {
            for (UserBusinessCircleEntity entity : dataList) {
                if (dynamic_id.equals(entity.dynamic_id)) {
                    entity.forward_count++;
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override
    public void addHeaderView(View view) {
        // Adds a header only while the view hierarchy exists, then redraws the whole list.
        if (adapter != null && view != null && recyclerView != null) {
            adapter.addHeaderView(view);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void autoPlayVideo() {
        if (recyclerView == null) return;
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        for (int i = 0; i < visibleVideoCount; i++) {
            if (manager != null && manager.getChildAt(i) != null
                    && (manager.getChildAt(i).findViewWithTag("child") instanceof BusinessCircleTopLineAdView
                    || manager.getChildAt(i).findViewWithTag("child") instanceof BusinessCircleMiddlePicView)) {

                AbstractPlayer videoPlayer = null;
                if (manager.getChildAt(i).findViewWithTag("child") instanceof BusinessCircleTopLineAdView) {

                    videoPlayer = ((BusinessCircleTopLineAdView) manager.getChildAt(i).findViewWithTag("child")).videoPlayer;
                } else if (manager.getChildAt(i).findViewWithTag("child") instanceof BusinessCircleMiddlePicView) {
                    videoPlayer = ((BusinessCircleMiddlePicView) manager.getChildAt(i).findViewWithTag("child")).videoPlayer;
                }
                if (videoPlayer != null) {
                    Rect rect = new Rect();
                    videoPlayer.getLocalVisibleRect(rect);
                    int videoheight = videoPlayer.getHeight();

                    // Fully on screen means the local visible rect spans the whole height. A
                    // 400-pixel player with rect 0 to 400 plays, while one clipped to 120 to 400
                    // is paused.
                    if (rect.top == 0 && rect.bottom == videoheight) {// 视频处于全部显示状态
                        if (!TextUtils.isEmpty(videoPlayer.getVideoURI())) {
                            videoPlayer.start();
                            videoPlayer.setSilencePattern(true);
                        }
                    } else {// 视频不处于全部显示状态

                        videoPlayer.pause();
                    }
                }

            }
        }
    }

    @Override
    public void onImageVideoClick(List<VideoPicPreviewEntity> entities, UserBusinessCircleEntity userBusinessCircleEntity, int index) {
        if (cv_image_video != null) {
            List<VideoPicPreviewEntity> tmpEntities = new ArrayList<>();
            for (VideoPicPreviewEntity entity : entities) {
                if (!TextUtils.isEmpty(entity.getPre_url()) || !TextUtils.isEmpty(entity.getV_url())) {
                    tmpEntities.add(entity);
                }
            }
            cv_image_video.setUpView(tmpEntities, userBusinessCircleEntity.nick_name, userBusinessCircleEntity.customer_id, userBusinessCircleEntity.collect != 0, userBusinessCircleEntity.content, userBusinessCircleEntity.location, index, false);
            cv_image_video.setVisibility(View.VISIBLE);
            RxEvents.getInstance().post(UserCenterConstants.HIDE_INPUT_VIEW, "");
        }
    }

    @Override
    public void hideShieldFollowPop() {
        if (shieldFollowPop != null && shieldFollowPop.getVisibility() == View.VISIBLE) {
            shieldFollowPop.setVisibility(View.GONE);
        }
    }

    @Override
    public void initBuyHotButton() {
        if (hotSpotEntity == null) {
            RxEvents.getInstance().post(UserCenterConstants.actionInitHotSpot, new PublishActionEntity());
        } else {
            RxEvents.getInstance().post(UserCenterConstants.actionInitHotSpot, hotSpotEntity);
        }
    }

    @Override
    public void initPublishButton() {
        if (publishAction != null) {//这里可以将数据填充到发布按钮里
            RxEvents.getInstance().post(UserCenterConstants.actionInitPublishButton, publishAction);
        }
    }

    public void setLifestyleListener(FragmentLifestyleListener listener) {
        this.lifestyleListener = listener;
    }

    @Override
    public void onCancelShieldFollow(UserBusinessCircleEntity userBusinessCircleEntity) {
        if (userBusinessCircleEntity != null && !ListUtil.isEmpty(dataList) && adapter != null) {
            dataList.remove(userBusinessCircleEntity);
            adapter.notifyDataSetChanged();
        }
        if (shieldFollowPop != null) {
            shieldFollowPop.setVisibility(View.GONE);
        }
    }

    /**
     * Callback variant used by pull refresh, load-more and the recommend refreshes. It passes an
     * empty entrance to showListNotice, so these loads never show the "updated" toast.
     */
    private void requestListData(final int index, final int size, final boolean isApend, String plugin_entrance, @Nullable String function) {
        StatServiceUtil.trackEventWithParams("DynamicList", "select", "getListData_" + isApend, "function", plugin_entrance, "position", function);
        lastRequestTime = UserInfoManager.getInstance().getCustomerId();

        if (isLoading) {  // 如果在读取中 直接返回
            return;
        }

        //如果用户无网络，并且当前页面是下来刷新，则提示用户无网络
        if (NetUtil.getNetworkType(getAttachActivity()) == 0 && refreshLayout != null) {
            ToastUtil.show("当前无网络链接请检查");// 提示无网络
            isLoading = false;
            if (handler == null) {
                return;
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (refreshLayout != null && refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);// 关闭刷新状态
                    }
                }
            }, 500L);
            // With no network, no request is sent; only the refresh indicator is closed after 500
            // ms.
            return;
        }

        isLoading = true;

        if (requestUrl == null) {
            isLoading = false;
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);// 关闭刷新状态
            }
            return;
        }
        api.fetch(new UserInfoApi.UserBusinessCircleListRequest(lastRequestTime, index, size, parameter, extractQueryParam(requestUrl)), stripQueryString(requestUrl), new IAPICallback<UserInfoApi.UserBusinessCircleListResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, DataResponse response) {
                if (request instanceof UserInfoApi.UserBusinessCircleListRequest && response != null) {
                    final UserInfoApi.UserBusinessCircleListResponse responseData = (UserInfoApi.UserBusinessCircleListResponse) response.responseData;


                    if (responseData == null || responseData.isStatusError()) {
                        isLoading = false;

                        if (refreshLayout != null) {
                            refreshLayout.setRefreshing(false);// 关闭刷新状态
                        }

                        return;
                    }

                    try {
                        if (pageIndex == 0) {
                            showListNotice(responseData.list_notice,"");
                        }

                        if (qaInfoView != null && adapter != null) {
                            adapter.removeHeader(qaInfoView);

                        }
                        if (responseData.qa_info != null) {
                            if (qaInfoView != null && adapter != null) {
                                qaInfoView = createQaInfoView(responseData.qa_info);
                                adapter.addHeaderView(qaInfoView);
                            }
                        } else {
                            qaInfoView = null;
                        }


                    } catch (Exception e) {
                        LocalLog.log(e, "com/cyrotec/app/mass/ymt_main/fragment/DynamicListNewFragment$11");
                    }

                    // Runs even when the header updates above threw, since those are caught and
                    // logged.
                    handleListResult(responseData, isApend);
                    YmtPluginPrefrences.getInstance().setUnreadCommentMsgNum(responseData.unread_comments_num);


                    if (!isApend) {
                        RxEvents.getInstance().post(UserCenterConstants.actionSetUnreadNum, responseData.unread_comments_num);
                    }

                    // The red-dot cancel is posted for first-page requests only, whether they
                    // replace or append.
                    if (index == 0) {
                        RxEvents.getInstance().post(ACTION_CANCEL_RED, function);

                    }


                    // The delayed autoplay is scheduled only when the layout manager exists now,
                    // and is checked again when the task runs.
                    if (DynamicListNewFragment.this.recyclerView != null && layoutManager != null) {
                        DynamicListNewFragment.this.recyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                if (layoutManager == null) {
                                    return;
                                }

                                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                                firstVisiblePosition = layoutManager.findFirstVisibleItemPosition() - 1;
                                firstFullyVisiblePosition = firstVisiblePosition + 1;
                                // Inclusive count, as in onScrolled. Positions 3 to 6 give 4.
                                visibleVideoCount = lastVisiblePosition - firstFullyVisiblePosition + 1;
                                autoPlayVideo();
                            }
                        }, 500L);
                    }
                }
            }

            @Override
            public void receivedResponse(IAPIRequest request, DataResponse response) {

            }
        });

    }

    /**
     * Callback fired at the end of each onCreateView, set through setLifestyleListener.
     */
    public interface FragmentLifestyleListener {
        void onFragmentViewCreated();
    }

    /**
     * Inflates the question header without a parent and shows desc as HTML when present. A click
     * records the type, sends users without a bound phone number to SMS verification and returns,
     * and otherwise opens target_url when set and removes the current question header.
     */
    public View createQaInfoView(final QaInfoEntity qaInfo) {
        View view = LayoutInflater.from(getAttachActivity()).inflate(R.layout.view_business_circle_question, null);
        TextView questionTxt = (TextView) view.findViewById(R.id.question_txt);


        if (!TextUtils.isEmpty(qaInfo.desc)) {
            questionTxt.setText(Html.fromHtml(qaInfo.desc));
        }

        view.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/ymt_main/fragment/DynamicListNewFragment$9");
                if (fragmentType != null) {
                    StatServiceUtil.trackEvent("business_circle_qa_info", "function", fragmentType);
                }
                // The early return must call the instrumentation exit itself, because the exit at
                // the end of the method is skipped.
                if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) {
                    PhoneNumberManagerHelp.getInstance().goes2SmsVerification("",BaseYMTApp.getInstance(),false);
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }

                if (qaInfo != null && !TextUtils.isEmpty(qaInfo.target_url)) {
                    PluginWorkHelper.jump(qaInfo.target_url);
                }
                if (qaInfoView != null && adapter != null) {
                    adapter.removeHeader(qaInfoView);

                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        return view;
    }

}
