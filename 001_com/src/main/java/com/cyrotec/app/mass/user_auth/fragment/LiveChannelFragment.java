/*
 * Shows one live-stream channel as a two-column staggered list that pages through server results
 * 20 at a time. Requests start from reloadData (a cached Rx fetch) or from pull-to-refresh, the
 * follow tip, batch add, payment events and scrolling to the last item (a callback fetch). Both
 * paths end in handleLiveResponse, which merges the page, removes duplicates and advances
 * pageOffset. The loading flag blocks overlapping requests and has to be cleared when each request
 * finishes. Bus events adjust a followed-user counter, and publish-button state is pushed to the
 * host when it is a LiveChannelActivity.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.user_auth.R;
import com.cyrotec.app.mass.user_auth.activity.LiveChannelActivity;
import com.cyrotec.app.mass.user_auth.adapter.LiveChannelListAdapter;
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
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.validation.constraints.NotNull;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 *  直播列表子页面
 */
@NBSInstrumented
@PageInfo(business = "jishi", owner = "王明", pageName = "内容-直播列表子页面", pageSubtitle = "频道标题")
public class LiveChannelFragment extends DynamicSuperFragmentV2 implements AutoLoadMoreListView.OnLoadMoreListener, SwipeRefreshLayoutWithHeaderView.OnRefreshListener, View.OnClickListener, BuyHotListener {

    public static final int REQUEST_CODE_LIVE = 1998;
    /**
     * Argument key for the channel type; getBundle stores a String under it and initData reads it
     * back with getString.
     */
    public static String ARGUMENT_FRAGMENT_TYPE = "fragment_type";
    private static String ARGUMENT_URL = "url";
    public final static String ACTION_REFRESH_RED = "com.cyrotec.app.mass.ymt_main_REFRESH_RED";
    public final static String ACTION_REFRESH_CHANNEL_RED = "com.cyrotec.app.mass.ymt_main_REFRESH_CHANNEL_RED";
    /**
     * Posted on RxEvents, with the channel type as payload, after a first page loads successfully.
     */
    public final static String ACTION_CANCEL_RED = "com.cyrotec.app.mass.ymt_main_CANCEL_RED";
    private TextView followCountText;//关注田友数量
    private RelativeLayout followTipLayoutLeft;
    private RelativeLayout followTipLayout;
    private TextView batchAddButton;
    /**
     * Publish-button settings from the latest response; getListData replaces it on every success,
     * while loadListData replaces it only on page 0 and only when the response carries one.
     */
    @Nullable
    private PublishActionEntity publishAction;

    /**
     * Batch add collects ids from this list, and the add and remove handlers compare followCount
     * with its size.
     */
    @Nullable
    private List<FollowCustomerInfoEntity> followList;//推荐关注列表
    /**
     * Supplies the stag passed to the phone-book batch add.
     */
    @Nullable
    private UserBusinessCircleEntity businessCircle;//推荐关注用户到通讯录

    /**
     * Incremented and decremented by the recommend-user bus handlers; the remove handler never
     * takes it below 0.
     */
    private int followCount;//已关注的用户数
    /**
     * Phone-book batch-add subscription; the callback unsubscribes and clears it once the result
     * arrives.
     */
    @Nullable
    private Subscription subscription;
    private GifView loadingGif;//加载loading
    private LinearLayout emptyLayout;

    @Nullable
    public View headerView;
    @Nullable
    private StaggeredGridLayoutManager layoutManager;
    private LoadPluginView loadPluginView;
    private TreasureBroadcastView treasureBroadcastView;

    /**
     * Per-span position buffers, allocated on the first scroll with one slot per span (two here)
     * and reused after that.
     */
    @Nullable
    private int[] lastVisiblePositions;
    @Nullable
    private int[] firstVisiblePositions;

    /**
     * Returns the part after the first '?', null when there is none and an empty string for a null
     * url. Example: "a?x=1" gives "x=1", while "a?b?c" splits into three parts and gives only "b".
     */
    @Nullable
    private String getQuery(@Nullable String _url) {
        if (_url == null)
            return "";
        String[] temp = _url.split("\\?");
        if (temp.length == 1) {
            return null;
        } else {
            return temp[1];
        }
    }

    /**
     * Removes repeats in place, keeping each first occurrence in its original order, using the
     * elements' equals and hashCode; the list must support clear and addAll. Example: [A, B, A, C]
     * becomes [A, B, C].
     */
    public static void removeDuplicates(List list) {

        Set set = new HashSet();

        List newList = new ArrayList();

        for (Iterator iter = list.iterator(); iter.hasNext(); ) {
            Object element = iter.next();
            if (set.add(element))
                newList.add(element);
        }
        list.clear();
        list.addAll(newList);
    }

    /**
     * A null tip only hides the banner; otherwise the banner is filled, animated in and scheduled
     * to animate out after 10000 ms (10 s).
     */
    private void showTreasureTips(TreasureCommentEntity tip) {
        if (tip == null) {
            treasureBroadcastView.setVisibility(View.GONE);
        } else {
            treasureBroadcastView.setUpView(tip);
            treasureBroadcastView.showWithAnim();
            treasureBroadcastView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    treasureBroadcastView.hideWithAnim();
                }
            }, 10000);
        }
    }

    /**
     * Merges one page into dataList and updates the paging state. Callers first set pageOffset to
     * the request's start index, so afterwards it points at the next page: start 0 with 20 rows
     * gives pageOffset 20. An empty page leaves hasMore false, and an empty first page shows the
     * no-live text.
     */
    private void handleLiveResponse(IAPIResponse responseData, boolean isLoadmore) {

        List<UserBusinessCircleEntity> list = ((UserInfoApi.LiveResponse) responseData).result;

        if (getAttachActivity() != null) {
            ((YmtPluginActivity) getAttachActivity()).dismissProgressDialog();
        }

        // Callers already filter out status errors, so this guard only keeps an error response
        // from touching the list.
        if (responseData.isStatusError()) {
            return;
        }

        //如果是首页或者不是加载更多，清空dataList
        if (!isLoadmore || pageOffset == 0) {
            // Runs for a refresh or for any first page, so new results replace the old list
            // instead of extending it.
            dataList.clear();
        }

        TextView loadTxt = (TextView) rootView.findViewById(R.id.loading_text);
        loadTxt.setVisibility(View.GONE);
        // Only an empty first page shows the message; an empty later page just ends paging.
        if (pageOffset == 0 && (list == null || list.size() == 0)) {
            emptyLayout.setVisibility(View.GONE);
            loadTxt.setText(Html.fromHtml("暂无直播"));
            loadTxt.setVisibility(View.VISIBLE);
        }

        //附加当前加载的数据
        if (list != null) {
            dataList.addAll(list);
        }
        //去除重复数据
        removeDuplicates(dataList);

        // The adapter is notified after duplicates are removed, so it never draws the repeated
        // rows.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        //设置当前所在的页
        if (dataList.size() == 0) {
            // With nothing shown, the next load starts again from index 0.
            pageOffset = 0;
        } else {
            // The offset moves by pageSize, not by the number of rows received.
            pageOffset += pageSize;
        }

        //设置当前是否有更多数据
        if (list != null && list.size() > 0) {
            // Any non-empty page allows another load-more; only an empty page stops it.
            hasMore = true;
        } else {
            hasMore = false;
        }

        if (null != adapter && !hasMore) {
            // Hides the loading footer once the server has no more rows.
            adapter.setFooterViewEnabled(false);
        }

        refreshLayout.setRefreshing(false);
        loading = false;
    }

    /**
     * Batch-follows recommended users: it collects ids, asks PluginWorkHelper to add them from the
     * phone book, and on success sends insertNewCollectRequest and then reloads page 0.
     */
    private void batchAddRecommendUsers() {
        StatServiceUtil.trackEvent("recommend_follow_module", "function", "batch_add_recommend_follow");
        final List<Long> ids = new ArrayList<>();
        if (null != followList && followList.size() > 0) {
            for (FollowCustomerInfoEntity customer : followList) {
                // Only entries with a non-zero id and relation 1 are sent; for example, relations
                // [1, 0, 1] with non-zero ids give two ids.
                if (customer.client_customer_id != 0 && customer.relation == 1) {
                    ids.add(customer.client_customer_id);
                }
            }
        }
        SimpleEventCallback listener = new SimpleEventCallback<Boolean>() {
            @Override
            public void onCallback(final Boolean isSucceed) {
                // The phone-book subscription is released before the UI work, so it is not held
                // after its single result.
                if (subscription != null && !subscription.isUnsubscribed()) {
                    try {
                        subscription.unsubscribe();
                        subscription = null;
                    } catch (Throwable throwable) {
                        LocalLog.log(throwable, "com/cyrotec/app/mass/user_auth/fragment/LiveChannelFragment$11");
                    }
                }
                if (getContext() != null) {

                    ((Activity) (getContext())).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The callback may arrive off the main thread, so the dialog and
                            // button work is posted to the activity's UI thread, and the context
                            // is checked again there in case the fragment detached in the
                            // meantime.
                            if (getContext() != null) {
                                ((YmtPluginActivity) getContext()).dismissProgressDialog();
                            }
                            if (isSucceed) {

                                // Disabled while the follow request runs; it is re-enabled only if
                                // the server reports an error, otherwise the reload rebuilds the
                                // list.
                                batchAddButton.setEnabled(false);
                                api.fetch(new UserInfoApi.insertNewCollectRequest(ids), new IAPICallback() {
                                    @Override
                                    public void receivedResponse(IAPIRequest iRequest, DataResponse dataResponse) {

                                    }

                                    @Override
                                    public void completedResponse(IAPIRequest iRequest, DataResponse dataResponse) {
                                        if (iRequest instanceof UserInfoApi.insertNewCollectRequest && null != dataResponse) {
                                            if (dataResponse.responseData != null && !((UserInfoApi.insertNewCollectResponse) dataResponse.responseData).isStatusError()) {
                                                //刷新商圈列表
                                                pageOffset = 0;
                                                hasMore = true;
                                                // Resets paging and reloads the first page with the
                                                // refresh label; this is skipped if another request
                                                // is still loading.
                                                loadListData(0, pageSize, false, refreshType, fragmentType == null ? "" : fragmentType);
                                            } else {
                                                batchAddButton.setEnabled(true);
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    });
                }
            }
        };
        // The phone-book request is made only when businessCircle is set. The progress dialog
        // below is shown only in that case too.
        if (null != businessCircle)
            subscription = PluginWorkHelper.batchAddUsersInPhoneBook(ids, "", "", listener, "business_circle", businessCircle.getStag());

        if (null != businessCircle && getContext() != null) {
            ((YmtPluginActivity) getContext()).showProgressDialog();
        }
    }

    /**
     * Builds the arguments that initData reads: the channel type and the channel url, whose query
     * is sent with list requests and whose path is passed alongside each request.
     */
    public static Bundle getBundle(String fragment_type, String url) {
        Bundle bundle = new Bundle();
        bundle.putString(ARGUMENT_FRAGMENT_TYPE, fragment_type);
        bundle.putString(ARGUMENT_URL, url);
        return bundle;
    }

    private View rootView;
    private SwipeRefreshLayoutWithHeaderView refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Rows shown by the adapter; handleLiveResponse clears and refills it.
     */
    private List<UserBusinessCircleEntity> dataList = new ArrayList<>();
    /**
     * True from the start of a request until its response or error is handled; getListData,
     * loadListData, the scroll listener and the follow tip all skip their work while it is set.
     */
    private boolean loading = false;
    /**
     * Start index of the next page to request; see handleLiveResponse for how it advances.
     */
    private int pageOffset = 0;
    private int pageSize = 20;
    private boolean hasMore = true;

    @Nullable
    private LiveChannelListAdapter adapter;
    /**
     * Labels passed as the function argument of list requests and used only in the tracked event.
     */
    private String loadType = "load";
    private String refreshType = "refresh";
    private String loadMoreType = "load_more";
    //屏幕可见的第一项和最后一项的位置
    private int firstVisiblePosition = 0, lastVisiblePosition = 0;

    private Handler handler;
    private UnBinder unBinder;

    @Nullable
    private String fragmentType; // 频道类型
    @Nullable
    private String url; // 频道的Url，用于列表请求的筛选参数

    /**
     * Set when the page becomes visible before onCreateView has built the views; onCreateView then
     * shows the list once.
     */
    private boolean showListPending = false;

    private void dismissLoadingDialog() {
        if (getAttachActivity() != null) {
            ((YmtPluginActivity) getAttachActivity()).dismissProgressDialog();
        }
    }

    /**
     * Hides the plugin loading view and reloads page 0 through the cached Rx path.
     */
    private void showListView() {
        loadPluginView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        reloadData(); // 加载最新数据
    }


    /**
     * Returns the largest entry; the array must be non-empty because a[0] seeds the scan. Example:
     * last positions {18, 19} give 19.
     */
    private int findMaxValue(int[] a) {
        int max = a[0];
        for (int temp : a) {
            if (temp > max) {
                max = temp;
            }
        }
        return max;
    }

    /**
     * Returns the smallest entry, with the same non-empty precondition; {0, 1} gives 0.
     */
    private int findMinValue(int[] a) {
        int min = a[0];
        for (int temp : a) {
            if (temp < min) {
                min = temp;
            }
        }
        return min;
    }

    public static Bundle createBundle(int index) {
        Bundle bundle = new Bundle();
        bundle.putInt(ARGUMENT_FRAGMENT_TYPE, index);
        return bundle;
    }

    /**
     * Builds a row of banner images that share the width equally (width 0, weight 1, so three
     * entries get a third each). Returns null when the fragment has no context.
     */
    private View createQuickBuyView(List<QuickBuyEntity> quick_buy) {
        if (getContext() != null) {
            LinearLayout result = new LinearLayout(getContext());
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.WRAP_CONTENT);
            result.setLayoutParams(params);
            result.setOrientation(LinearLayout.HORIZONTAL);

            LinearLayout.LayoutParams picParam = new LinearLayout.LayoutParams(0, AbsListView.LayoutParams.WRAP_CONTENT);
            picParam.weight = 1;

            for (int i = 0; i < quick_buy.size(); i++) {
                final int index = i;
                ImageView pic = new ImageView(this.getContext());
                pic.setScaleType(ImageView.ScaleType.CENTER_CROP);
                pic.setAdjustViewBounds(true);
                pic.setLayoutParams(picParam);
                ImageLoadManager.loadImage(this, quick_buy.get(i).bg_pic, pic);
                pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (XClickUtil.isFastDoubleClick(hashCode(), v))
                            return;
                        if (quick_buy.get(index).action_type == 1) {//跳转热点
                            // Buying requires a bound phone number; without one the user is sent
                            // to SMS verification.
                            if (PhoneNumberManager.getInstance().isPhoneNumberBound()) {
                                StatServiceUtil.trackEvent("dynamic_frag", "select", "buy_hot");
                                StatServiceUtil.trackEventParams("spend_tcoin", "source", "top_banner", "function", "buy_hot_dynamic");
                                PluginWorkHelper.goBuyDynamicHot(quick_buy.get(index));

                            } else {
                                ToastUtil.show("请先登录");
                                PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", getAttachActivity());
                            }
                        } else {//跳转商品详情
                            StatServiceUtil.trackEvent("dynamic_frag", "select", "go_mall");
                            PluginWorkHelper.goMallDetail(quick_buy.get(index).spu_id, quick_buy.get(index).sku_id);
                        }
                    }
                });
                result.addView(pic);
            }
            return result;
        }


        return null;
    }

    /**
     * Returns the text before the first '?', the whole url when it has none, and an empty string
     * for null.
     */
    private String getUrlPath(@Nullable String url) {
        if (url == null)
            return "";
        String[] temp = url.split("\\?");
        return temp[0];
    }

    /**
     * 加载网络数据
     *
     * @param start_index 获取数据的起始位置
     * @param fresh       是否为加载更多
     */
    private void getListData(final int start_index, final int count, final boolean fresh, final String function, final String position) {
        // Rx variant used by reloadData: fetchOverCache may answer from cache, and results are
        // observed on the main thread. On success it records the start index, shows any tip,
        // replaces publishAction even with null, hands the page to handleLiveResponse and posts
        // ACTION_CANCEL_RED with the position argument.
        StatServiceUtil.trackEventParams("live_list", "select", "getListData_" + fresh, "function", function, "position", position);

        //过滤掉正在请求
        if (loading) {
            // A request already in flight wins; this call is dropped rather than queued.
            return;
        }
        if (NetUtil.getNetworkType(BaseYMTApp.getInstance()) == 0 && refreshLayout != null) {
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

        // Set before the request so scroll events and repeated calls are ignored until a handler
        // clears it.
        loading = true;

        // A first-page request refreshes the adapter before the request goes out.
        if (start_index == 0) {
            setAdapterInit(false);
        }

        rxAPI.fetchOverCache(new UserInfoApi.LiveListRequest(start_index, count, getQuery(url)), getUrlPath(url))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<IAPIResponse>() {
            @Override
            public void call(IAPIResponse response) {
                // A null or error response only clears loading and the refresh indicator; the
                // current list stays as it is.
                if (null == response || response.isStatusError()) {//失败的回调
                    loading = false;
                    refreshLayout.setRefreshing(false);
                    return;
                }

                // handleLiveResponse then adds pageSize to this value, so pageOffset ends one page
                // past the request.
                pageOffset = start_index;

                TreasureCommentEntity tips = ((UserInfoApi.LiveResponse) response).tips;
                if (tips != null) {
                    showTreasureTips(tips);
                }

                publishAction = ((UserInfoApi.LiveResponse) response).publish_action;

                if (getAttachActivity() != null && getAttachActivity() instanceof LiveChannelActivity && publishAction != null) {
                    ((LiveChannelActivity) getAttachActivity()).setPublishAction(publishAction);
                }

                emptyLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);

                handleLiveResponse(response, fresh);
                RxEvents.getInstance().post(ACTION_CANCEL_RED, position);
            }
        }, new Action1<Throwable>() {
            // An error only stops the indicator and clears loading, leaving the current rows.
            @Override
            public void call(Throwable throwable) {
                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);//让标题条消失
                }
                loading = false;

            }
        });


    }

    /**
     * Callback variant used by refresh, load-more, the follow tip, batch add and payment events.
     * Unlike getListData, it stops without sending a request when there is no network, and only a
     * first page updates publishAction and posts ACTION_CANCEL_RED.
     */
    private void loadListData(final int start_index, final int count, final boolean fresh, final String function, final String position) {
        StatServiceUtil.trackEventParams("live_list", "select", "getListData_" + fresh, "function", function, "position", position);

        //过滤掉正在请求
        if (loading) {
            return;
        }
        // With no network it shows a toast, drops the refresh indicator after 500 ms, closes any
        // progress dialog and returns; loading stays false so a later attempt can run.
        if (NetUtil.getNetworkType(getAttachActivity()) == 0 && refreshLayout != null) {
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
            dismissLoadingDialog();
            return;
        }

        loading = true;

        if (start_index == 0) {
            setAdapterInit(false);
        }

        api.fetch(new UserInfoApi.LiveListRequest(start_index, count, getQuery(url)), getUrlPath(url), new IAPICallback<UserInfoApi.LiveResponse>() {
            @Override
            public void receivedResponse(IAPIRequest iRequest, DataResponse dataResponse) {

            }

            @Override
            public void completedResponse(IAPIRequest iRequest, DataResponse dataResponse) {
                if ((iRequest instanceof UserInfoApi.LiveListRequest)) {
                    if (null != dataResponse) {
                        UserInfoApi.LiveResponse response = (UserInfoApi.LiveResponse) dataResponse.responseData;
                        if (response != null && !response.isStatusError()) {

                            pageOffset = start_index;
                            // A failure in the tip banner is logged and does not stop the list
                            // update below.
                            try {
                                TreasureCommentEntity tips = response.tips;
                                if (tips != null) {
                                    showTreasureTips(tips);
                                }
                            } catch (Exception e) {
                                LocalLog.log(e,"com/cyrotec/app/mass/user_auth/fragment/LiveChannelFragment$10");
                            }

                            handleLiveResponse(response, fresh);
                            // Only a first page refreshes the publish button and posts
                            // ACTION_CANCEL_RED; a response without publish_action keeps the
                            // previous one.
                            if (start_index == 0) {
                                PublishActionEntity entity = response.publish_action;
                                if (entity != null) {
                                    publishAction = entity;
                                }

                                if (publishAction != null && getAttachActivity() != null && getAttachActivity() instanceof LiveChannelActivity) {
                                    ((LiveChannelActivity) getAttachActivity()).setPublishAction(publishAction);
                                }

                                RxEvents.getInstance().post(ACTION_CANCEL_RED, position);
                            }
                        } else {
                            // Error response: clears loading, the refresh indicator and any
                            // progress dialog so the user can retry.
                            loading = false;
                            refreshLayout.setRefreshing(false);
                            dismissLoadingDialog();
                        }
                    } else {
                        loading = false;
                        refreshLayout.setRefreshing(false);
                        dismissLoadingDialog();
                    }

                }
            }
        });
    }


    /**
     * Inflates the Q&A header row and renders its desc as HTML.
     */
    public View createQaView(final QaInfoEntity qa) {
        View contactUsView = LayoutInflater.from(getAttachActivity()).inflate(R.layout.layout_qa_info, null);

        TextView desc = (TextView) contactUsView.findViewById(R.id.tv_content);
        if (qa.desc != null) {
            desc.setText(Html.fromHtml(qa.desc));
        }

        //添加点击事件
        contactUsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //防二次点击
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) return;
                StatServiceUtil.trackEvent("business_circle_qa_info", "function", fragmentType == null ? "" : fragmentType);
                // An unbound phone number sends the user to SMS verification and stops here, so
                // the header stays.
                if (!PhoneNumberManager.getInstance().isPhoneNumberBound()) {
                    PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", BaseYMTApp.getInstance(), false);
                    return;
                }
                if (!TextUtils.isEmpty(qa.target_url)) {
                    PluginWorkHelper.jump(qa.target_url);
                }

                // After a tap, the stored headerView (not necessarily this view) is removed from
                // the adapter.
                if (headerView != null && adapter != null) {
                    adapter.removeHeader(headerView);
                }
            }
        });
        return contactUsView;
    }

    /**
     * Inflates the follow-info header and draws avatar_list as overlapping circles; a null
     * avatar_list hides the avatar area.
     */
    public View createFollowInfoView(final FollowInfoEntity followInfoEntity) {
        View contactUsView = LayoutInflater.from(getAttachActivity()).inflate(R.layout.layout_follow_info, null);

        RelativeLayout avatarLayout = (RelativeLayout) contactUsView.findViewById(R.id.avatar_layout);
        TextView desc = (TextView) contactUsView.findViewById(R.id.tv_follow_content);
        if (!TextUtils.isEmpty(followInfoEntity.desc)) {
            desc.setText(Html.fromHtml(followInfoEntity.desc));
        }

        //添加点击事件
        contactUsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //防二次点击
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) return;
                StatServiceUtil.trackEvent("click_follow_info", "", "");
                PluginWorkHelper.goFollowMeList();
            }
        });

        if (followInfoEntity.avatar_list == null) {
            avatarLayout.setVisibility(View.GONE);
            return contactUsView;
        }

        int width = getAttachActivity().getResources().getDimensionPixelOffset(R.dimen.px_56);//头像宽高
        int margin = getAttachActivity().getResources().getDimensionPixelOffset(R.dimen.px_40);//相邻头像的水平间隔
        int borderWidth = getAttachActivity().getResources().getDimensionPixelOffset(R.dimen.px_4);//头像白色边框的宽度

        // Each ring is placed margin * i from the left, and its avatar sits borderWidth further in
        // and down, so the avatar is centred in a ring that is borderWidth larger on every side.
        // For i = 2 the ring starts at 2 * margin and the avatar at 2 * margin + borderWidth.
        for (int i = 0; i < followInfoEntity.avatar_list.size(); i++) {
            FirstNameImageView avatar = new FirstNameImageView(getAttachActivity());

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width);
            params.setMargins(margin * i + borderWidth, borderWidth, 0, 0);
            avatar.setLayoutParams(params);
            avatar.setImageResource(R.drawable.ic_default_avatar_normal);
            avatar.setBackgroundResource(R.drawable.oval_white_border);
            ImageLoadManager.loadAvatar(getAttachActivity(), followInfoEntity.avatar_list.get(i), avatar);

            TextView borderBg = new TextView(getAttachActivity());
            RelativeLayout.LayoutParams bgParams = new RelativeLayout.LayoutParams(width + 2 * borderWidth, width + 2 * borderWidth);
            bgParams.setMargins(margin * i, 0, 0, 0);
            borderBg.setLayoutParams(bgParams);
            borderBg.setBackgroundResource(R.drawable.oval_white_border);

            // The ring is added first so that the avatar, added after it, draws on top.
            avatarLayout.addView(borderBg);
            avatarLayout.addView(avatar);

        }

        return contactUsView;
    }

    /**
     * Ignored until initView has set the recycler view.
     */
    @Override
    public void addHeaderView(View headerView) {
        if (headerView != null && recyclerView != null) {
            if (adapter != null) {
                adapter.addHeaderView(headerView);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void removeHeaderView(View headerView) {
        if (headerView != null && recyclerView != null) {
            if (adapter != null) {
                adapter.removeHeader(headerView);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Reloads from index 0 through the cached Rx path with the load label.
     */
    public void reloadData() {
        getListData(0, pageSize, false, loadType, fragmentType == null ? "" : fragmentType);
    }

    /**
     * Reloads the first page after a successful payment, but only in the fragment whose type
     * matches the host activity's current source name, so other channel pages stay as they are.
     */
    @Receive(tag = "start_do_pay_with_tcoin_callback")
    public void onPayWithTcoinCallback(Boolean isPaySuccess) {
        if (isPaySuccess) {
            if (getAttachActivity() != null && getAttachActivity() instanceof LiveChannelActivity
                    && ((LiveChannelActivity) getAttachActivity()).getCurrentSourceName() != null
                    && ((LiveChannelActivity) getAttachActivity()).getCurrentSourceName().equals(fragmentType)) {
                loadListData(0, pageSize, false, loadType, fragmentType == null ? "" : fragmentType);
            }
        }
    }

    public void onSkuSelected(MerchantSku sku) {
    }

    /**
     * Reacts to a bus event that names a channel; only this channel's fragment updates, and only
     * when a recommended list exists. followCount never drops below 0 here, and the batch button
     * comes back once fewer than all listed users are followed: with a list of 5, count 5 becomes
     * 4, 4 < 5, so the button is enabled.
     */
    @Receive(tag = "remove_recommend_user")
    public void onRemoveRecommendUser(String channel) {
        if (TextUtils.isEmpty(channel)) {
            return;
        }
        if (channel.equals(fragmentType)) {
            if (followList != null && followList.size() > 0) {
                if (followCount > 0) {
                    followCount--;
                }
                if (followCount > 0) {
                    followCountText.setText(Html.fromHtml("已关注<font color='#ff7901'>" + followCount + "</font>田友 现在就去看看 >"));
                } else {
                    followCountText.setText(Html.fromHtml("至少要关注一位田友哦"));
                }
                if (followCount < followList.size()) {
                    batchAddButton.setEnabled(true);
                }
            }
        }
    }

    @Override
    public void onBuyHotSku(MerchantSku sku) {
        EventManagerHelper.doPayWithTcoin(sku);
    }

    /**
     * Counterpart of onRemoveRecommendUser: it raises followCount, shows the follow tip, and
     * disables batch add when the count equals the list size, for example 5 of 5.
     */
    @Receive(tag = "add_recommend_user")
    public void onAddRecommendUser(String channel) {
        if (TextUtils.isEmpty(channel)) {
            return;
        }
        if (channel.equals(fragmentType)) {
            if (followList != null && followList.size() > 0) {
                followCount++;
                followCountText.setText(Html.fromHtml("已关注<font color='#ff7901'>" + followCount + "</font>田友 现在就去看看 >"));
                if (followTipLayout.getVisibility() != View.VISIBLE) {
                    followTipLayout.setVisibility(View.VISIBLE);
                }
                if (followCount == followList.size()) {
                    batchAddButton.setEnabled(false);
                }
            }
        }
    }

    /**
     * Reads the arguments written by getBundle; without arguments both fields stay null, and
     * callers substitute an empty string for the type.
     */
    @Override
    public void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            fragmentType = bundle.getString(ARGUMENT_FRAGMENT_TYPE);
            url = bundle.getString(ARGUMENT_URL);
        }
    }

    /**
     * Pushes the cached publishAction to a LiveChannelActivity host; nothing happens before a
     * response has set it.
     */
    @Override
    public void initPublishButton() {
        if (getAttachActivity() != null) {
            if (getAttachActivity() instanceof LiveChannelActivity) {
                if (publishAction != null) {
                    ((LiveChannelActivity) getAttachActivity()).setPublishAction(publishAction);
                }
            }
        }
    }

    /**
     * Wires up the views, the two-span staggered layout, the adapter and scroll handling. initData
     * runs first because the adapter is built with fragmentType.
     */
    public void initView(View _xlistevent) {
        initData();

        //初始化列表类型
        refreshLayout = (SwipeRefreshLayoutWithHeaderView) _xlistevent.findViewById(R.id.refresh_layout);
        recyclerView = (RecyclerView) _xlistevent.findViewById(R.id.recycler_view);
        refreshLayout.setOnRefreshListener(this);

        TextView loadingText = (TextView) _xlistevent.findViewById(R.id.loading_text);
        loadingText.setText(Html.fromHtml("正在加载最新动态"));

        emptyLayout = (LinearLayout) _xlistevent.findViewById(R.id.empty_layout);

        loadingGif = (GifView) _xlistevent.findViewById(R.id.loading);

        treasureBroadcastView = (TreasureBroadcastView) _xlistevent.findViewById(R.id.treasure_broadcast);
        treasureBroadcastView.setBroadcastBg(R.drawable.rectangle_treasure_broadcast_bg);
        treasureBroadcastView.setContentTextSize(R.dimen.px_30);

        loadPluginView = (LoadPluginView) _xlistevent.findViewById(R.id.loading_plugin);

        loadingGif.setGifResource(R.raw.dynamic_gif_loading);

        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setItemAnimator(new DefaultItemAnimator());

        adapter = new LiveChannelListAdapter(getAttachActivity(), layoutManager, fragmentType == null ? "" : fragmentType);
        recyclerView.setAdapter(adapter);
        adapter.updateData(dataList);
        // The footer starts hidden; scrolling down while pages remain turns it on.
        adapter.setFooterViewEnabled(false);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // While a request runs, scroll-state changes do nothing, so load-more cannot fire
                // twice.
                if (loading) {
                    return;
                }

                // Passing true makes setAdapterInit skip its notify.
                setAdapterInit(true);

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (layoutManager != null) {
                        int visibleCount = layoutManager.getChildCount();
                        int totalCount = layoutManager.getItemCount();
                        // Load-more fires when scrolling stops with the last item in view: 40
                        // items and a last visible position of 39 request from pageOffset.
                        // visibleCount > 0 skips an empty layout.
                        if (hasMore && visibleCount > 0 && newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition == totalCount - 1) {
                            loadListData(pageOffset, pageSize, true, loadMoreType, fragmentType == null ? "" : fragmentType);
                        }
                    }
                    // When scrolling stops, the publish button comes back if the action says to
                    // show it.
                    if (getAttachActivity() instanceof LiveChannelActivity) {
                        if (publishAction != null && publishAction.is_show)
                            ((LiveChannelActivity) getAttachActivity()).showPublishButton();
                    }

                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Scrolling toward the end (dy > 0) shows the footer while pages remain.
                if (dy > 0) {
                    if (hasMore && adapter != null) {
                        adapter.setFooterViewEnabled(true);
                    }
                }

                if (getAttachActivity() instanceof LiveChannelActivity) {

                    // Scrolling back up shows the publish button; scrolling down hides it and
                    // closes the channels popup.
                    if (dy < 0) {
                        if (publishAction != null && publishAction.is_show)
                            ((LiveChannelActivity) getAttachActivity()).showPublishButton();
                    } else if (dy > 0) {
                        if (publishAction != null && publishAction.is_show)
                            ((LiveChannelActivity) getAttachActivity()).hidePublishButton();
                        ((LiveChannelActivity) getAttachActivity()).dismissMoreChannelsPopup();
                    }
                }

                // Records the lowest first and highest last visible positions across the spans;
                // the idle handler compares lastVisiblePosition with the item count.
                if (layoutManager != null) {
                    if (lastVisiblePositions == null) {
                        lastVisiblePositions = new int[layoutManager.getSpanCount()];
                    }
                    if (firstVisiblePositions == null) {
                        firstVisiblePositions = new int[layoutManager.getSpanCount()];
                    }
                    layoutManager.findFirstVisibleItemPositions(firstVisiblePositions);
                    layoutManager.findLastVisibleItemPositions(lastVisiblePositions);
                    lastVisiblePosition = findMaxValue(lastVisiblePositions); // 当前屏幕所看到的列表项的最后一个的Position
                    firstVisiblePosition = findMinValue(firstVisiblePositions); // 当前屏幕所看到的子项中最靠上的子项的Position
                }


            }
        });

        // Created on the thread running initView (the main thread during onCreateView) and used
        // for the delayed refresh-indicator reset.
        handler = new Handler();

        followTipLayoutLeft = (RelativeLayout) _xlistevent.findViewById(R.id.follow_tip_non_layout);
        followTipLayout = (RelativeLayout) _xlistevent.findViewById(R.id.follow_tip_layout);
        batchAddButton = (TextView) _xlistevent.findViewById(R.id.batch_add_button);
        followCountText = (TextView) _xlistevent.findViewById(R.id.follow_count_text);

        // Clicks on the follow tip and the batch button both go to onClick.
        followTipLayout.setOnClickListener(this);
        batchAddButton.setOnClickListener(this);

    }


    /**
     * Releases the adapter and the plugin loading view before the base teardown.
     */
    @Override
    public void onActivityDestroy() {
        if (adapter != null) {
            adapter.destroy();
        }
        if (loadPluginView != null) {
            loadPluginView.release();
        }
        super.onActivityDestroy();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Rapid repeat taps are dropped. The follow tip reloads page 0 only when at least one user is
     * followed and no request is running; batch add starts the phone-book flow.
     */
    @Override
    public void onClick(View view) {
        if (XClickUtil.isFastDoubleClick(hashCode(), view))
            return;
        switch (view.getId()) {
            case R.id.follow_tip_layout:
                if (followCount > 0 && !loading) {//选中田友数量大于0，才走关注看看的流程
                    if (getContext() != null) {
                        ((YmtPluginActivity) getContext()).showProgressDialog();
                    }
                    pageOffset = 0;
                    hasMore = true;
                    loadListData(0, pageSize, false, refreshType, fragmentType == null ? "" : fragmentType);
                }
                break;
            case R.id.follow_tip_non_layout:
                break;
            case R.id.batch_add_button:
                batchAddRecommendUsers();
                break;
        }
    }

    /**
     * Subscribes this fragment's tagged handlers to the bus; the UnBinder is released in onDestroy
     * or onDetach, whichever runs first, and the isUnbind check prevents a second unbind.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        unBinder = RxEvents.getInstance().binding(this);
    }

    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		NBSFragmentSession.fragmentOnCreateViewBegin(LiveChannelFragment.this,container);

        // The root view is built once and kept; a later call reuses it after detaching it from its
        // old parent, since a view can have only one parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.my_frag_postlist, container, false);
            initView(rootView);
            // Visibility arrived before the views existed, so the deferred showListView runs now.
            if (showListPending) {
                showListPending = false;
                showListView();
            }
        } else {
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }
		NBSFragmentSession.fragmentOnCreateViewEnd(LiveChannelFragment.this);
        return rootView;

    }

    @Override
    public void onDestroy() {
        // Bus handlers are unbound before teardown so no event reaches a fragment being destroyed;
        // the adapter is then released and nulled, which the adapter null checks elsewhere rely
        // on.
        if (unBinder != null && !unBinder.isUnbind()) {
            unBinder.unbind();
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
        if (unBinder != null && !unBinder.isUnbind()) {
            unBinder.unbind();
        }
        super.onDestroy();
        if (adapter != null) {
            adapter.destroy();
            adapter = null;
        }
    }


    /**
     * Continues from pageOffset, which handleLiveResponse left at the start of the next page.
     */
    @Override
    public void onLoadMore() {
        loadListData(pageOffset, pageSize, true, loadMoreType, fragmentType == null ? "" : fragmentType);
    }

    /**
     * Pull-to-refresh resets paging so the response replaces the list from index 0.
     */
    @Override
    public void onRefresh() {
        pageOffset = 0;
        hasMore = true;
        loadListData(0, pageSize, false, refreshType, fragmentType == null ? "" : fragmentType);
    }


    @Override
    public void onResume() {
		NBSFragmentSession.fragmentResumeBegin(LiveChannelFragment.this);
        super.onResume();
		NBSFragmentSession.fragmentResumeEnd(LiveChannelFragment.this);
    }

    @Override
    public void onStart() {
		NBSFragmentSession.fragmentStartBegin(LiveChannelFragment.this);
        super.onStart();
		NBSFragmentSession.fragmentStartEnd(LiveChannelFragment.this);
    }

    /**
     * Only a call that is not a load-more notifies the adapter; passing true does nothing.
     */
    @Override
    public void setAdapterInit(boolean loadMore) {
        if (null != adapter && !loadMore) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * False until a response supplies publishAction.
     */
    @Override
    public boolean showPublish() {
        return publishAction != null ? publishAction.is_show : false;
    }

    /**
     * When the page is visible and the views exist, it reloads now; when it becomes visible before
     * onCreateView, showListPending is set so onCreateView reloads instead. Becoming hidden clears
     * the pending flag.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        showListPending = isVisibleToUser && loadPluginView == null;
        if (isVisibleToUser && loadPluginView != null) {
            showListView();

        }
    }
}
