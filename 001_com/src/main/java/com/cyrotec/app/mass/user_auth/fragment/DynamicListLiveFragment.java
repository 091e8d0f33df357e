/*
 * Shows a two-column grid of live or video entries and loads it page by page from a list endpoint
 * whose path and query come from the fragment arguments. The first page is fetched through a
 * cached call when the fragment becomes visible. Pull-to-refresh, scroll-to-end and the follow
 * actions go through a plain network call instead. Both loaders share the loading, offset and
 * hasMore fields, rebuild the follow and QA header views from each response, and hand the item
 * list to handleListResponse. Bus events for adding or removing recommended users adjust a follow
 * counter that drives the guide text and the add-all button.
 */
package com.cyrotec.app.mass.user_auth.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.user_auth.R;
import com.cyrotec.app.mass.user_auth.UserCenterConstants;
import com.cyrotec.app.mass.user_auth.activity.HeadLineActivity;
import com.cyrotec.app.mass.user_auth.adapter.LiveGridAdapter;
import com.cyrotec.app.mass.user_auth.api.UserInfoApi;
import com.cyrotec.app.mass.user_auth.apiEntity.FollowCustomerInfoEntity;
import com.cyrotec.app.mass.user_auth.apiEntity.FollowInfoEntity;
import com.cyrotec.app.mass.user_auth.apiEntity.QaInfoEntity;
import com.cyrotec.app.mass.user_auth.apiEntity.UserBusinessCircleEntity;
import com.cyrotec.app.mass.user_auth.linstener.BuyHotListener;
import com.cyrotec.app.mass.user_auth.view.TreasureBroadcastView;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.entity.MerchantSku;
import com.cyrotec.app.plugin.common.entity.PublishActionEntity;
import com.cyrotec.app.plugin.common.entity.QuickBuyEntity;
import com.cyrotec.app.plugin.common.entity.TreasureCommentEntity;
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
import com.cyrotec.app.plugin.common.view.LoadPluginView;
import com.cyrotec.app.plugin.common.view.SwipeRefreshLayoutWithHeaderView;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.rxbus.UnBinder;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.NetUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.validation.constraints.NotNull;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

@PageInfo(business = "jishi", owner = "李明", pageName = "内容-直播列表子页面V2", pageSubtitle = "")
public class DynamicListLiveFragment extends DynamicSuperFragmentV2 implements AutoLoadMoreListView.OnLoadMoreListener, SwipeRefreshLayoutWithHeaderView.OnRefreshListener, View.OnClickListener, BuyHotListener {
    /**
     * The same list instance is handed to the adapter in initView and is afterwards only cleared
     * and refilled, never reassigned.
     */
    private List<UserBusinessCircleEntity> dataList = new ArrayList<>();
    public static String KEY_FRAGMENT_TYPE = "fragment_type";
    private static String KEY_URL = "url";
    public static String KEY_PARAMETER = "parameter";
    /**
     * This field is static, so every instance shares it. Each initData call overwrites it from
     * that fragment's arguments, and it is sent with every list request.
     */
    public static String parameter;

    /**
     * Keeps the first occurrence of each element in its original order, judged by the elements'
     * equals and hashCode. For example, [A, B, A, C] becomes [A, B, C]. A null list throws when
     * the loop starts.
     */
    public static void removeDuplicates(List list) {
        Set set = new HashSet();
        List newList = new ArrayList();
        for (Object cd : list) {
            if (set.add(cd)) {
                newList.add(cd);
            }
        }
        // The caller's list is cleared and refilled rather than replaced, so any holder of that
        // same list object sees the result.
        list.clear();
        list.addAll(newList);
    }

    /**
     * Guards against overlapping requests. It is set when a load starts and cleared in
     * handleListResponse or on a failed response. The scroll listener and the refresh tip also
     * check it.
     */
    private boolean loading = false;
    /**
     * Holds a running item count for the channel_live type and a page counter for every other
     * type; handleListResponse advances it after each successful page.
     */
    private int offset = 0;
    private int pageSize = 20;
    private boolean hasMore = true;

    /**
     * These three strings are passed to the loaders only as tracking labels and do not change how
     * a load behaves.
     */
    private String loadType = "load";
    private String refreshType = "refresh";
    private String loadMoreType = "load_more";

    private LinearLayout placeholderLayout;
    private GifView loadingGif;
    private RecyclerView recyclerView;
    private SwipeRefreshLayoutWithHeaderView refreshLayout;

    private LoadPluginView loadPluginView;
    private LiveGridAdapter adapter;
    private GridLayoutManager gridLayoutManager;
    private TreasureBroadcastView broadcastView;
    private View rootView;
    /**
     * Set in onScrolled and compared with the adapter item count when scrolling stops, to detect
     * that the end of the list was reached.
     */
    private int lastVisiblePosition;

    @Nullable
    private String fragmentType;
    @Nullable
    private String url;

    @Nullable
    private View topActionHeaderView = null;
    private RelativeLayout guideLayout, refreshTipLayout;
    @Nullable
    private PublishActionEntity publishAction;
    private TextView addAllButton, followCountText;
    @Nullable
    private View followHeaderView;
    @Nullable
    public View qaHeaderView;
    @Nullable
    private PublishActionEntity hotSpot;
    /**
     * Created in initView. Until then the no-network branches skip their delayed spinner reset.
     */
    @Nullable
    private Handler handler;
    @Nullable
    private List<FollowCustomerInfoEntity> followCustomers;
    /**
     * Raised and lowered by the add and remove bus events. It is compared with the size of
     * followCustomers to enable or disable the add-all button, and must be above zero for the
     * refresh tip to reload.
     */
    private int followedCount;
    @Nullable
    private UserBusinessCircleEntity businessCircle;
    /**
     * Held so that the batch callback can unsubscribe from the batch-add call once it reports
     * back.
     */
    @Nullable
    private Subscription batchSubscription;

    private UnBinder unBinder;

    public static final int LIVE_REQUEST_CODE = 1998;
    public static final String ACTION_REFRESH_RED = "com.cyrotec.app.mass.ymt_main_REFRESH_RED";
    public static final String ACTION_REFRESH_CHANNEL_RED = "com.cyrotec.app.mass.ymt_main_REFRESH_CHANNEL_RED";
    public static final String ACTION_CANCEL_RED = "com.cyrotec.app.mass.ymt_main_CANCEL_RED";


    @Override
    public boolean showPublish() {
        if (publishAction != null && publishAction.is_show) {
            return true;
        }
        return false;
    }

    @Receive(tag = "start_do_pay_with_tcoin_callback")
    public void onPayCallback(Boolean exObjectPair) {

    }

    public void onMerchantSkuSelected(MerchantSku merchantSku) {

    }

    public void notifyAdapterChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Acts only when the event tag equals this fragment's type and followCustomers is non-empty.
     * The counter stops at zero: a count of 1 drops to 0 and switches to the prompt text, while a
     * further event leaves it at 0.
     */
    @Receive(tag = "remove_recommend_user")
    public void onRemoveRecommendUser(String tag) {
        if (!TextUtils.isEmpty(tag) && tag.equals(fragmentType)) {
            if (followCustomers != null && followCustomers.size() > 0) {
                if (followedCount > 0) {
                    followedCount--;
                }
                if (followedCount > 0) {
                    followCountText.setText(Html.fromHtml("已关注<font color='#ff7901'>" + followedCount + "</font>田友 现在就去看看 >"));
                } else {
                    followCountText.setText(Html.fromHtml("至少要关注一位田友哦"));
                }
                // Once the count falls below the number of follow candidates, the add-all button
                // is usable again.
                if (followedCount < followCustomers.size()) {
                    addAllButton.setEnabled(true);
                }
            }
        }
    }

    /**
     * Does nothing before initView has run, because recyclerView is still null, or after
     * onDestroy, because adapter has been set to null.
     */
    @Override
    public void addHeaderView(View headerView) {
        if (headerView == null || recyclerView == null) {
            return;
        }
        if (adapter != null) {
            adapter.addHeaderView(headerView);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBuyHotSku(MerchantSku sku) {
        EventManagerHelper.doPayWithTcoin(sku);
    }

    /**
     * Acts only when the event tag equals this fragment's type and followCustomers is non-empty.
     * With 3 candidates, a count moving from 2 to 3 disables the add-all button. The refresh tip
     * is shown so the user can reload with the new follows.
     */
    @Receive(tag = "add_recommend_user")
    public void onAddRecommendUser(String tag) {
        if (!TextUtils.isEmpty(tag) && tag.equals(fragmentType)) {
            if (followCustomers != null && followCustomers.size() > 0) {
                followedCount++;
                followCountText.setText(Html.fromHtml("已关注<font color='#ff7901'>" + followedCount + "</font>田友 现在就去看看 >"));
                if (refreshTipLayout.getVisibility() != View.VISIBLE) {
                    refreshTipLayout.setVisibility(View.VISIBLE);
                }
                if (followedCount == followCustomers.size()) {
                    addAllButton.setEnabled(false);
                }
            }
        }
    }

    @Override
    public void removeHeaderView(View headerView) {
        if (headerView == null || recyclerView == null) {
            return;
        }
        if (adapter != null) {
            adapter.removeHeaderView(headerView);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * When no hot-spot data has arrived, an empty entity is posted instead, so listeners on this
     * tag still receive an update.
     */
    @Override
    public void initBuyHotButton() {
        if (hotSpot == null) {
            RxEvents.getInstance().post("action_init_hot_spot", new PublishActionEntity());
        } else {
            RxEvents.getInstance().post("action_init_hot_spot", hotSpot);
        }
    }

    /**
     * A value of true has no effect. A value of false redraws the adapter, which the loaders do
     * before every first-page request.
     */
    @Override
    public void setAdapterInit(boolean isInit) {
        if (adapter != null) {
            if (!isInit) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            fragmentType = bundle.getString(KEY_FRAGMENT_TYPE);
            url = bundle.getString(KEY_URL);
            parameter = bundle.getString(KEY_PARAMETER);
        }
        if ("channel_live".equals(fragmentType)) {
            right_jump = "weex?page_name=live_my_home";
        }
    }

    @Override
    public void initPublishButton() {
        if (publishAction != null) {
            RxEvents.getInstance().post(UserCenterConstants.actionInitPublishButton, publishAction);
        }
    }

    /**
     * Builds arguments without the parameter key, so a fragment created from this bundle sends a
     * null parameter.
     */
    public static Bundle getBundle(String fragmentType, String url) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_FRAGMENT_TYPE, fragmentType);
        bundle.putString(KEY_URL, url);
        return bundle;
    }

    /**
     * Builds arguments without a url, so stripQuery returns "" and getQueryParam returns "" for
     * requests from this fragment.
     */
    public static Bundle getBundleByType(int fragmentType) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_FRAGMENT_TYPE, String.valueOf(fragmentType));
        return bundle;
    }

    /**
     * Always requests from offset 0, whatever the current offset field holds, and falls back to ""
     * as the position label when the type is unset.
     */
    public void loadCachedFirstPage() {
        loadCachedListData(0, pageSize, false, loadType, fragmentType == null ? "" : fragmentType);
    }

    /**
     * Returns null while the fragment has no context. Otherwise it returns a horizontal row with
     * one image per entry, each opening a hot-buy flow or a mall detail page.
     */
    private View createTopActionView(List<QuickBuyEntity> quickBuyEntities) {
        if (getContext() == null) {
            return null;
        }
        LinearLayout rootView = new LinearLayout(getContext());
        rootView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        rootView.setOrientation(LinearLayout.HORIZONTAL);
        // Width 0 with weight 1 splits the row evenly: three entries each take a third of the
        // width. All the images share this one params object.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.weight = 1;
        for (int i = 0; i < quickBuyEntities.size(); i++) {
            // Copied into a final local so each click listener keeps its own entry index.
            final int index = i;
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setAdjustViewBounds(true);
            imageView.setLayoutParams(params);
            ImageLoadManager.loadImage(DynamicListLiveFragment.this, quickBuyEntities.get(index).bg_pic, imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                        return;
                    }
                    // Type 1 is the hot-buy flow and needs a bound phone number, otherwise the SMS
                    // login flow opens instead. Any other type opens the mall detail page for the
                    // entry's spu and sku ids.
                    if (quickBuyEntities.get(index).action_type == 1) {
                        if (PhoneNumberManager.getInstance().isPhoneNumberBound()) {
                            StatServiceUtil.trackEvent("dynamic_frag", "select", "buy_hot");
                            StatServiceUtil.trackEventWithParams("spend_tcoin", "source", "top_banner", "function", "buy_hot_dynamic");
                            PluginWorkHelper.goBuyDynamicHot(quickBuyEntities.get(index));
                        } else {
                            ToastUtil.show("请先登录");
                            PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", getAttachActivity());
                        }
                    } else {
                        StatServiceUtil.trackEvent("dynamic_frag", "select", "go_mall");
                        PluginWorkHelper.goMallDetail(quickBuyEntities.get(index).spu_id, quickBuyEntities.get(index).sku_id);
                    }
                }
            });
            rootView.addView(imageView);
        }
        return rootView;
    }

    /**
     * Keeps the part before the first '?', so "list/live?a=1" becomes "list/live". A null url
     * gives "".
     */
    private String stripQuery(@Nullable String url) {
        if (url == null) {
            return "";
        }
        return url.split("\\?")[0];
    }

    /**
     * Loads the first page through rxAPI.fetchOverCache and delivers results on the main thread.
     * Unlike loadListData, its no-network branch only shows a toast and schedules the spinner
     * reset, and then carries on to the request.
     */
    private void loadCachedListData(final int offset, final int pageSize, boolean isMore, final String type, final String position) {
        StatServiceUtil.trackEventWithParams("DynamicList", "select", "getListData_" + isMore, "function", type, "position", position);
        if (loading) {
            return;
        }
        // A network type of 0 is the no-connection case. The spinner is reset after a 500 ms delay
        // through handler.
        if (NetUtil.getNetworkType(BaseYMTApp.getContext()) == 0 && null != refreshLayout) {
            ToastUtil.show("当前无网络链接请检查");
            loading = false;
            if (handler != null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                    }
                }, 500);
            }
        }
        loading = true;
        if (offset == 0) {
            setAdapterInit(false);
        }
        // The request carries the paging values, the shared static parameter and the query part of
        // url, while the stripped url goes along as the second argument.
        rxAPI.fetchOverCache(new UserInfoApi.LiveListRequest(offset, pageSize, parameter, getQueryParam(url)), stripQuery(url))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<UserInfoApi.LiveResponse>() {
            @Override
            public void call(UserInfoApi.LiveResponse response) {
                if (response != null && !response.isStatusError()) {
                    // Copies the request's offset back into the field before handleListResponse
                    // advances it, so a cached first page starts counting from 0.
                    DynamicListLiveFragment.this.offset = offset;
                    // The top-action header is built once and kept while responses keep including
                    // top_action. It is removed only by a first-page response that lacks it.
                    if (!ListUtil.isEmpty(response.top_action)) {
                        if (topActionHeaderView == null) {
                            List<QuickBuyEntity> top_action = response.top_action;
                            View view = null;
                            if (top_action != null) {
                                view = createTopActionView(top_action);
                                topActionHeaderView = view;
                            }
                            if (!(adapter == null || topActionHeaderView == null)) {
                                adapter.addHeaderView(topActionHeaderView);
                            }
                        }
                    } else {
                        if (topActionHeaderView != null && !isMore) {
                            if (adapter != null) {
                                adapter.removeHeaderView(topActionHeaderView);
                            }
                            topActionHeaderView = null;
                        }
                    }
                    TreasureCommentEntity tips = response.tips;
                    if (tips != null) {
                        showBroadcast(tips);
                    }
                    publishAction = response.publish_action;
                    if (publishAction != null) {
                        RxEvents.getInstance().post(UserCenterConstants.actionInitPublishButton, publishAction);
                    }
                    hotSpot = response.hot_spot;
                    initBuyHotButton();
                    // The old follow header is removed before a new one is added, so repeated
                    // loads do not stack copies above the list.
                    if (followHeaderView != null && adapter != null) {
                        adapter.removeHeaderView(followHeaderView);
                    }
                    FollowInfoEntity followInfoEntity = response.follow_info;
                    if (followInfoEntity != null) {
                        followHeaderView = createFollowHeaderView(followInfoEntity);
                        if (adapter != null) {
                            adapter.addHeaderView(followHeaderView);
                        }
                    } else {
                        followHeaderView = null;
                    }
                    // Same replacement as the follow header: the old QA view goes first, then any
                    // new one is built from this response.
                    if (qaHeaderView != null && adapter != null) {
                        adapter.removeHeaderView(qaHeaderView);
                    }
                    QaInfoEntity qaInfo = response.qa_info;
                    if (qaInfo != null) {
                        qaHeaderView = createQaHeaderView(qaInfo);
                        if (adapter != null) {
                            adapter.addHeaderView(qaHeaderView);
                        }
                    } else {
                        qaHeaderView = null;
                    }
                    // Switches from the loading placeholder to the list before the items are
                    // applied.
                    placeholderLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    handleListResponse(response, isMore);
                    // The position is the fragment type or "". It is posted under
                    // ACTION_CANCEL_RED after every successful cached load.
                    RxEvents.getInstance().post(ACTION_CANCEL_RED, position);
                } else {
                    // A null or error response frees the loading guard here, because
                    // handleListResponse is not reached.
                    loading = false;
                    refreshLayout.setRefreshing(false);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // A failed request only clears the spinner and the loading guard; the list and the
                // headers stay as they were.
                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                loading = false;
            }
        });
    }

    /**
     * Handles refresh, load-more and reloads after following, using api.fetch with a callback.
     * Without a connection it shows a toast, dismisses the host progress dialog and returns before
     * any request is made.
     */
    private void loadListData(final int offset, final int pageSize, boolean isMore, final String type, final String position) {
        StatServiceUtil.trackEventWithParams("DynamicList", "select", "getListData_" + isMore, "function", type, "position", position);
        if (loading) {
            return;
        }
        if (NetUtil.getNetworkType(getAttachActivity()) == 0 && null != refreshLayout) {
            ToastUtil.show("当前无网络链接请检查");
            loading = false;
            if (handler != null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                    }
                }, 500);
            }
            // The host activity is cast to YmtPluginActivity, so this fragment expects to be
            // hosted by that type.
            if (getAttachActivity() != null) {
                ((YmtPluginActivity) getAttachActivity()).dismissProgressDialog();
            }
            return;
        }
        loading = true;
        if (offset == 0) {
            setAdapterInit(false);
        }
        api.fetch(new UserInfoApi.LiveListRequest(offset, pageSize, parameter, getQueryParam(url)), stripQuery(url), new IAPICallback<UserInfoApi.LiveResponse>() {
            @Override
            public void receivedResponse(IAPIRequest iapiRequest, DataResponse dataResponse) {

            }

            @Override
            public void completedResponse(IAPIRequest iapiRequest, DataResponse dataResponse) {
                // Anything other than a list request with a non-null response takes the final else
                // branch, which resets the guard, the spinner and the dialog.
                if (iapiRequest instanceof UserInfoApi.LiveListRequest && dataResponse != null) {
                    UserInfoApi.LiveResponse response = (UserInfoApi.LiveResponse) dataResponse.responseData;
                    if (response == null || response.isStatusError()) {
                        loading = false;
                        refreshLayout.setRefreshing(false);
                        if (getAttachActivity() != null) {
                            ((YmtPluginActivity) getAttachActivity()).dismissProgressDialog();
                        }
                    } else {
                        // Header updates are wrapped in try/catch so that an exception while
                        // building them still lets handleListResponse apply the items.
                        try {
                            TreasureCommentEntity tips = response.tips;
                            if (tips != null) {
                                showBroadcast(tips);
                            }
                            if (followHeaderView != null && adapter != null) {
                                adapter.removeHeaderView(followHeaderView);
                            }
                            FollowInfoEntity followInfoEntity = response.follow_info;
                            if (followInfoEntity != null) {
                                followHeaderView = createFollowHeaderView(followInfoEntity);
                                if (adapter != null) {
                                    adapter.addHeaderView(followHeaderView);
                                }
                            } else {
                                followHeaderView = null;
                            }
                            hotSpot = response.hot_spot;
                            if (hotSpot != null) {
                                RxEvents.getInstance().post("action_init_hot_spot", hotSpot);
                            }
                            if (qaHeaderView != null && adapter != null) {
                                adapter.removeHeaderView(qaHeaderView);
                            }
                            QaInfoEntity qaInfo = response.qa_info;
                            if (qaInfo != null) {
                                qaHeaderView = createQaHeaderView(qaInfo);
                                if (adapter != null) {
                                    adapter.addHeaderView(qaHeaderView);
                                }
                            } else {
                                qaHeaderView = null;
                            }
                        } catch (Exception e) {
                            LocalLog.log(e, "com/cyrotec/app/mass/user_auth/fragment/DynamicListLiveFragment$10");
                        }
                        handleListResponse(response, isMore);
                        // Publish data, hot-spot data and the red-dot cancel are applied only on a
                        // first-page load. A null publish_action keeps the previous publishAction
                        // rather than clearing it.
                        if (offset == 0) {
                            PublishActionEntity newPublishAction = response.publish_action;
                            if (newPublishAction != null) {
                                publishAction = newPublishAction;
                            }
                            hotSpot = response.hot_spot;
                            if (hotSpot != null) {
                                RxEvents.getInstance().post("action_init_hot_spot", hotSpot);
                            }
                            if (publishAction != null) {
                                RxEvents.getInstance().post(UserCenterConstants.actionInitPublishButton, publishAction);
                            }
                            RxEvents.getInstance().post(ACTION_CANCEL_RED, position);
                        }


                    }
                } else {
                    loading = false;
                    refreshLayout.setRefreshing(false);
                    if (getAttachActivity() != null) {
                        ((YmtPluginActivity) getAttachActivity()).dismissProgressDialog();
                    }
                }
            }
        });
    }

    /**
     * Frees the loading guard and dismisses the progress dialog first, even for an error response,
     * and only then applies the items.
     */
    private void handleListResponse(UserInfoApi.LiveResponse response, boolean isMore) {
        List<UserBusinessCircleEntity> responseDataList = response.result;

        loading = false;
        if (getAttachActivity() != null) {
            ((YmtPluginActivity) getAttachActivity()).dismissProgressDialog();
        }
        if (response.isStatusError()) {
            return;
        }
        // Reads the field offset. When a first-page request has set it to 0, even a load-more
        // response replaces the list instead of appending to it.
        if (!isMore || offset == 0) {
            dataList.clear();
        }
        TextView emptyTextView = (TextView) rootView.findViewById(R.id.tv_dynamic_tip);
        emptyTextView.setVisibility(View.GONE);
        // An empty first page shows a tip whose text depends on the type, one wording for
        // channel_live and another for the rest, in place of the placeholder.
        if (offset == 0 && (responseDataList == null || responseDataList.size() == 0)) {
            placeholderLayout.setVisibility(View.GONE);
            if ("channel_live".equals(fragmentType)) {
                emptyTextView.setText(Html.fromHtml("暂无直播"));
            } else {
                emptyTextView.setText(Html.fromHtml("暂无视频"));
            }
            emptyTextView.setVisibility(View.VISIBLE);
        }
        if (responseDataList == null) {
            responseDataList = new ArrayList<>();
        }
        // New items are appended and then deduplicated, so an item repeated across pages appears
        // once, at its earlier position.
        dataList.addAll(responseDataList);
        removeDuplicates(dataList);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // For channel_live, offset grows by the items received: 20 + 20 gives 40, and an empty
        // page sets hasMore to false. Other types count pages instead, so 2 becomes 3, and take
        // hasMore from the response's next flag being 1.
        if ("channel_live".equals(fragmentType)) {
//            列表页直播频道下翻
            offset += responseDataList.size();
            hasMore = responseDataList.size() > 0;
        } else {
            offset++;
            hasMore = response.getNext() == 1;
        }
        // The footer is hidden after each load. onScrolled shows it again when the user scrolls
        // down while more pages exist.
        if (this.adapter != null) {
            this.adapter.setFooterViewEnabled(false);
        }
        refreshLayout.setRefreshing(false);
    }

    /**
     * Returns the text after the first '?': "p?a=1" gives "a=1" and "p?a?b" gives "a". A url
     * without '?' gives null, and a null url gives "".
     */
    @Nullable
    private String getQueryParam(@Nullable String url) {
        if (url == null) {
            return "";
        }
        String[] urlSeg = url.split("\\?");
        if (urlSeg.length == 1) {
            return null;
        } else {
            return urlSeg[1];
        }

    }

    /**
     * A non-null tip slides in and hides itself after 10 * 1000 ms, that is 10 seconds. A null tip
     * hides the view at once.
     */
    private void showBroadcast(TreasureCommentEntity tips) {
        if (tips == null) {
            broadcastView.setVisibility(View.GONE);
            return;
        }
        broadcastView.setUpView(tips);
        broadcastView.showWithAnim();
        broadcastView.postDelayed(new Runnable() {
            @Override
            public void run() {
                broadcastView.hideWithAnim();
            }
        }, 10 * 1000);

    }

    /**
     * Collects ids that are non-zero and have relation 1. The batch call runs only when
     * businessCircle is set, and the progress dialog is shown only in that case too.
     */
    private void batchAddRecommendFollow() {
        StatServiceUtil.trackEvent("recommend_follow_module", "function", "batch_add_recommend_follow");
        // Final so the success callback can send the same ids in the follow-up insert request.
        final List<Long> customerIds = new ArrayList<>();
        if (followCustomers != null && followCustomers.size() > 0) {
            for (FollowCustomerInfoEntity customer : followCustomers) {
                long id = customer.client_customer_id;
                if (id != 0 && customer.relation == 1) {
                    customerIds.add(id);
                }
            }
        }
        // Runs when the batch add reports back. It first drops batchSubscription, then moves to
        // the UI thread. On success it disables the add-all button and sends the insert request; a
        // good insert reloads the first page, while a failed one enables the button again.
        SimpleEventCallback<Boolean> simpleEventCallback = new SimpleEventCallback<Boolean>() {
            @Override
            public void onCallback(final Boolean isSucceed) {
                if (batchSubscription != null && !batchSubscription.isUnsubscribed()) {
                    try {
                        batchSubscription.unsubscribe();
                        batchSubscription = null;
                    } catch (Throwable e) {
                        LocalLog.log(e, "com/cyrotec/app/mass/user_auth/fragment/DynamicListLiveFragment$11");
                    }
                }
                // Nothing further happens once the fragment has lost its context.
                if (getContext() == null) return;
                ((Activity) getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getContext() != null) {
                            ((YmtPluginActivity) getContext()).dismissProgressDialog();
                        }
                        if (isSucceed) {
                            addAllButton.setEnabled(false);
                            api.fetch(new UserInfoApi.insertNewCollectRequest(customerIds), new IAPICallback<UserInfoApi.insertNewCollectResponse>() {
                                @Override
                                public void receivedResponse(IAPIRequest iapiRequest, DataResponse dataResponse) {

                                }

                                @Override
                                public void completedResponse(IAPIRequest iapiRequest, DataResponse dataResponse) {
                                    if (iapiRequest instanceof UserInfoApi.insertNewCollectRequest && dataResponse != null) {
                                        UserInfoApi.insertNewCollectResponse response = (UserInfoApi.insertNewCollectResponse) dataResponse.responseData;
                                        if (response != null && !response.isStatusError()) {
                                            // Resets the paging state so the reload replaces the
                                            // list rather than appending to it.
                                            offset = 0;
                                            hasMore = true;
                                            loadListData(0, pageSize, false, refreshType, fragmentType == null ? "" : fragmentType);
                                        } else {
                                            addAllButton.setEnabled(true);
                                        }
                                    }
                                }
                            });
                        }
                    }
                });
            }
        };
        if (businessCircle != null) {
            batchSubscription = PluginWorkHelper.batchAddUsersInPhoneBook(customerIds, "", "", simpleEventCallback, "business_circle", businessCircle.getStag());
        }
        if (businessCircle != null && getContext() != null) {
            ((YmtPluginActivity) getContext()).showProgressDialog();
        }
    }

    /**
     * Calls initData first so that fragmentType and url are set before any listener can trigger a
     * load. It then wires the views, the two-column grid with its adapter, the scroll listener,
     * the handler and the guide buttons.
     */
    public void initView(View rootView) {
        initData();
        refreshLayout = (SwipeRefreshLayoutWithHeaderView) rootView.findViewById(R.id.refreshableView);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.dynamicView);
        refreshLayout.setOnRefreshListener(this);
        ((TextView) rootView.findViewById(R.id.tv_dynamic_tip)).setText(Html.fromHtml("正在加载最新动态"));

        placeholderLayout = (LinearLayout) rootView.findViewById(R.id.ll_placeholder);
        loadingGif = (GifView) rootView.findViewById(R.id.progress_bar_gif);
        broadcastView = (TreasureBroadcastView) rootView.findViewById(R.id.treasureBroadFrameView);
        loadPluginView = (LoadPluginView) rootView.findViewById(R.id.ll_loading);
        loadingGif.setGifResource(R.raw.livelist_loading);

        // The grid has two columns and takes the app's current activity as its context, not the
        // fragment's.
        gridLayoutManager = new GridLayoutManager(BaseYMTApp.getApp().getCurrentActivity(), 2);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new LiveGridAdapter(BaseYMTApp.getApp().getCurrentActivity(), gridLayoutManager);
        recyclerView.setAdapter(adapter);
        // The adapter receives dataList itself, so the loaders fill the grid by mutating this list
        // and then calling notifyDataSetChanged.
        adapter.updateData(dataList);
        adapter.setFooterViewEnabled(false);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Scroll state changes are ignored while a request is running, so stopping during
                // a load does not start a second one.
                if (loading) {
                    return;
                }
                setAdapterInit(true);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Loads the next page when scrolling stops on the last item. For example, with
                    // 21 items and a last visible position of 20, 20 + 1 == 21 triggers it. At
                    // most one item never triggers it.
                    if (hasMore && adapter != null && adapter.getItemCount() > 1 && lastVisiblePosition + 1 == adapter.getItemCount()) {
                        loadListData(offset, pageSize, true, loadMoreType, fragmentType == null ? "" : fragmentType);
                    }
                    if (!(getAttachActivity() instanceof HeadLineActivity)) {
                    }
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (gridLayoutManager != null) {
                    lastVisiblePosition = gridLayoutManager.findLastVisibleItemPosition();
                }
                // A positive dy means the content is moving up, so the load-more footer is shown
                // while pages remain.
                if (dy > 0 && hasMore) {
                    //手指向上滑动，dy大于0
                    if (adapter != null) {
                        adapter.setFooterViewEnabled(true);
                    }
                }
                // Inside HeadLineActivity, scrolling down also posts events that hide the
                // more-channel view and reset the unread count to 0.
                if (getAttachActivity() instanceof HeadLineActivity) {
                    if (dy < 0) {
                    } else if (dy > 0) {
                        RxEvents.getInstance().post(UserCenterConstants.actionHideMoreChannel, "");
                        RxEvents.getInstance().post("action_set_unread_num", 0);
                    }
                }
            }
        });

        handler = new Handler();
        guideLayout = (RelativeLayout) rootView.findViewById(R.id.rl_guide_new);
        refreshTipLayout = (RelativeLayout) rootView.findViewById(R.id.rl_guide_refresh);
        addAllButton = (TextView) rootView.findViewById(R.id.tv_add_all_btn);
        followCountText = (TextView) rootView.findViewById(R.id.tv_guide_suffix);
        refreshTipLayout.setOnClickListener(this);
        addAllButton.setOnClickListener(this);
    }

    /**
     * Inflates the follow header. A click opens the follow list, and the avatars are laid out in
     * an overlapping row. Avatar i sits at left margin px_4 + i * px_40, above a grey square that
     * is 2 * px_4 larger and starts at i * px_40, so each ring frames its avatar.
     */
    public View createFollowHeaderView(FollowInfoEntity followInfoEntity) {
        View view = LayoutInflater.from(getAttachActivity()).inflate(com.cyrotec.app.mass.user_auth.R.layout.item_dynamic_follow_header, null);
        RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(com.cyrotec.app.mass.user_auth.R.id.item_dynamic_follow_layout);
        TextView location = (TextView) view.findViewById(com.cyrotec.app.mass.user_auth.R.id.desc_tv);
        if (!TextUtils.isEmpty(followInfoEntity.desc)) {
            location.setText(Html.fromHtml(followInfoEntity.desc));
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (XClickUtil.isFastDoubleClick(this.hashCode(), view)) {
                    return;
                }
                StatServiceUtil.trackEvent("click_follow_info", "", "");
                PluginWorkHelper.goFollowMeList();
            }
        });
        // Without an avatar list the avatar row is hidden, but the header text and click still
        // work.
        if (followInfoEntity.avatar_list == null) {
            relativeLayout.setVisibility(View.GONE);
            return view;
        }
        int headHeight = getAttachActivity().getResources().getDimensionPixelOffset(com.cyrotec.app.mass.user_auth.R.dimen.px_56);
        int headXOffset = getAttachActivity().getResources().getDimensionPixelOffset(com.cyrotec.app.mass.user_auth.R.dimen.px_40);
        int headXPadding = getAttachActivity().getResources().getDimensionPixelOffset(com.cyrotec.app.mass.user_auth.R.dimen.px_4);
        for (int i = 0; i < followInfoEntity.avatar_list.size(); i++) {
            FirstNameImageView imageView = new FirstNameImageView(getAttachActivity());
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(headHeight, headHeight);
            layoutParams.setMargins(headXPadding + i * headXOffset, headXPadding, 0, 0);
            imageView.setLayoutParams(layoutParams);
            imageView.setImageResource(com.cyrotec.app.mass.user_auth.R.mipmap.icon_avatar);
            imageView.setBackgroundResource(com.cyrotec.app.mass.user_auth.R.drawable.corner_avatar_gary_bg);
            ImageLoadManager.loadAvatar(getAttachActivity(), followInfoEntity.avatar_list.get(i), imageView);
            View bg = new TextView(getAttachActivity());
            RelativeLayout.LayoutParams bgParams = new RelativeLayout.LayoutParams(headHeight + headXPadding * 2, headHeight + headXPadding * 2);
            bgParams.setMargins(i * headXOffset, 0, 0, 0);
            bg.setLayoutParams(bgParams);
            bg.setBackgroundResource(com.cyrotec.app.mass.user_auth.R.drawable.corner_avatar_gary_bg);
            relativeLayout.addView(bg);
            relativeLayout.addView(imageView);
        }
        return view;
    }

    /**
     * Releases the adapter's resources before the base class handles the activity's destruction.
     */
    @Override
    public void onActivityDestroy() {
        if (adapter != null) {
            adapter.destroy();
        }
        super.onActivityDestroy();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Fast repeated taps are dropped. The refresh tip reloads the first page only when at least
     * one user was followed and no load is running. The add-all button starts the batch follow.
     */
    @Override
    public void onClick(View view) {
        if (XClickUtil.isFastDoubleClick(this.hashCode(), view)) {
            return;
        }
        int id = view.getId();
        if (id == R.id.rl_guide_refresh) {
            if (followedCount > 0 && !loading) {
                if (getContext() != null) {
                    ((YmtPluginActivity) getContext()).showProgressDialog();
                }
                offset = 0;
                hasMore = true;
                loadListData(0, pageSize, false, refreshType, fragmentType == null ? "" : fragmentType);
            }
        } else if (id != R.id.rl_guide_new && id == R.id.tv_add_all_btn) {
            batchAddRecommendFollow();
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bus binding is made once per fragment instance. onDestroy and onDetach both release
        // it, and the isUnbind check stops a second release.
        unBinder = RxEvents.getInstance().binding(this);
    }

    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept across view recreation. A reused view is detached from its old
        // parent first, because a view can have only one parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.ymtpl_fragment_dynamic_new, container, false);
            initView(rootView);
            // When the page is already visible at creation, the cached first page is loaded
            // straight away; otherwise setUserVisibleHint starts it later.
            if (getUserVisibleHint()) {
                loadPluginView.setVisibility(View.GONE);
                placeholderLayout.setVisibility(View.VISIBLE);
                loadCachedFirstPage();
            }
        } else {
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        if (this.unBinder != null && !this.unBinder.isUnbind()) {
            this.unBinder.unbind();
        }
        super.onDestroy();
        if (adapter != null) {
            adapter.destroy();
            adapter = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (this.unBinder != null && !this.unBinder.isUnbind()) {
            this.unBinder.unbind();
        }
        super.onDestroy();
        if (adapter != null) {
            adapter.destroy();
            adapter = null;
        }
    }

    /**
     * Continues from the current offset and appends to the list.
     */
    @Override
    public void onLoadMore() {
        loadListData(offset, pageSize, true, loadMoreType, fragmentType == null ? "" : fragmentType);
    }

    /**
     * Resets the paging state so the response replaces the list from the first page.
     */
    @Override
    public void onRefresh() {
        offset = 0;
        hasMore = true;
        loadListData(0, pageSize, false, refreshType, fragmentType == null ? "" : fragmentType);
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

    /**
     * loadPluginView is null until onCreateView has run, so an earlier visibility change loads
     * nothing. After that, every switch to visible loads the cached first page again.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && loadPluginView != null) {
            //发送进入页面后的数据初始化打点
            StatServiceUtil.trackEvent("live_fragment", "function", "setUserVisibleHint");
            loadPluginView.setVisibility(View.GONE);
            placeholderLayout.setVisibility(View.VISIBLE);
            loadCachedFirstPage();
        }
    }

    /**
     * Inflates the QA header. A click needs a bound phone number, otherwise it opens SMS
     * verification. It then opens target_url when present and removes the header from the adapter;
     * the qaHeaderView field still holds the view until the next load replaces it.
     */
    public View createQaHeaderView(QaInfoEntity qaInfo) {
        View view = LayoutInflater.from(getAttachActivity()).inflate(R.layout.item_dynamic_qa_header, null);
        TextView desc = (TextView) view.findViewById(R.id.create_dynamic);
        if (qaInfo != null && qaInfo.desc != null) {
            desc.setText(Html.fromHtml(qaInfo.desc));
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (XClickUtil.isFastDoubleClick(this.hashCode(), view)) {
                    return;
                }
                StatServiceUtil.trackEvent("business_circle_qa_info", "function", fragmentType == null ? "" : fragmentType);
                if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) {
                    PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", BaseYMTApp.getApp(), false);
                    return;
                }
                if (qaInfo != null && !TextUtils.isEmpty(qaInfo.target_url)) {
                    PluginWorkHelper.jump(qaInfo.target_url);
                }
                if (qaHeaderView != null && adapter != null) {
                    adapter.removeHeaderView(qaHeaderView);
                }
            }
        });

        return view;
    }

}
