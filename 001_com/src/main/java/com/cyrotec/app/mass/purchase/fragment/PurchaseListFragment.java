/*
 * Shows one of four purchase lists in a swipe-refreshable RecyclerView: the open purchase list,
 * fetched with category, area, time and type filters, or a bid list (pending, replied, missed)
 * selected by a bid status code. The host sets listType through setListType or setFilter. onCreate
 * builds the whole view tree once and may start the first fetch, and onCreateView hands back that
 * stored view. fetchPurchaseList picks the request from listType, and its callbacks pass results
 * to applyPurchaseList. On refresh that replaces the cached purchaseList; on load more it appends
 * entries not already present, then pushes the list to the adapter. A static helper also renders a
 * tappable hint banner with bracketed and angle-marked highlights.
 */
package com.cyrotec.app.mass.purchase.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.purchase.activity.PurchaseListWithFilterActivity;
import com.cyrotec.app.plugin.common.adapter.DividerItemDecoration;
import com.cyrotec.app.mass.purchase.adapter.PurchaseListFragmentAdapter;
import com.cyrotec.app.mass.purchase.api.PurchaseAndBidV5Api;
import com.cyrotec.app.mass.purchase.api.PurchaseBidApi;
import com.cyrotec.app.mass.purchase.apiEntityV5.BidPurchaseEntity;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.YmtPluginFragment;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.SwipeRefreshLayoutWithHeaderView;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

@NBSInstrumented
@PageInfo(business = "jishi", owner = "王明", pageName = "采购-采购列表", pageSubtitle = "")
public class PurchaseListFragment extends YmtPluginFragment {

    /**
     * Values for listType. onCreate reads listType to choose whether pull-to-refresh is enabled,
     * which empty-view text to show and what the adapter is built with, so it has to be set before
     * onCreate runs.
     */
    public static final int LIST_TYPE_PURCHASE = 1;
    public static final int LIST_TYPE_PENDING = 2;
    public static final int LIST_TYPE_REPLIED = 3;
    public static final int LIST_TYPE_MISSED = 4;
    PurchaseListFragmentAdapter adapter;

    SwipeRefreshLayoutWithHeaderView refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Updated on every scroll from the layout manager; the idle-scroll check compares it with the
     * adapter's item count to decide on load more.
     */
    int lastVisiblePosition;
    LinearLayoutManager layoutManager;
    /**
     * Page length sent with each request; in the shown code it is only ever reassigned to
     * defaultPageSize.
     */
    private int pageSize = 10;
    private int listType;//eg:采购列表、待报价、已报价，已错过
    /**
     * Start index for the purchase list request: 0 on refresh, otherwise the number of cached
     * rows, e.g. 20 cached rows ask for rows from index 20.
     */
    private int offset = 0;
    private final int defaultPageSize = 10;//默认pagesize大小

    private View rootView;
    /**
     * Filter ids parsed by setFilter; an empty id is stored as 0.
     */
    private long categoryFilter;
    private long areaFilter;
    private long timeFilter;
    /**
     * Set from listType by setListType: pending 1, missed 2, replied 3; left unchanged for the
     * purchase list type.
     */
    private int bidStatus;//报价接口订单状态
    private int typeFilter;

    /**
     * Builds the view the adapter shows when it has no rows. The tip depends on listType at call
     * time, with the default string resource used for the purchase list, and the refresh button is
     * hidden.
     */
    private View createEmptyView() {
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.purchase_empty_view, null);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        TextView tvContent = (TextView) emptyView.findViewById(R.id.empty_tv_content);
        Button btRefresh = (Button) emptyView.findViewById(R.id.empty_button);
        String emptyTips = getString(R.string.empty_tips);
        if (listType == LIST_TYPE_PENDING) {
            emptyTips = "没有待报价的采购信息";
        } else if (listType == LIST_TYPE_REPLIED) {
            emptyTips = "没有已报价信息";
        } else if (listType == LIST_TYPE_MISSED) {
            emptyTips = "没有已错过的采购信息";
        }
        tvContent.setText(emptyTips);
        tvContent.setTextColor(getResources().getColor(R.color.color_999999));
        btRefresh.setVisibility(View.GONE);
        return emptyView;
    }

    /**
     * Cached rows shown by the adapter; refreshes replace it, load more appends to it, and its
     * size is the next load-more offset.
     */
    private ArrayList<BidPurchaseEntity> purchaseList = new ArrayList<>();

    //应用数据
    private void applyPurchaseList(ArrayList<BidPurchaseEntity> purchaseList, boolean isPullDownRefresh) {
        // A null result leaves the cached list and the adapter untouched.
        if (purchaseList == null) {
            return;
        }
        if (purchaseList.size() < 0) {
            if (isPullDownRefresh) {
                this.purchaseList.clear();
                adapter.updateData(this.purchaseList);
            }
            return;
        }
        updateList(isPullDownRefresh, purchaseList);
    }

    /**
     * On refresh the new page replaces the cache wholesale. On load more only entities not already
     * cached are appended, so a page that overlaps the previous one shows no duplicates. Either
     * way the full cache is handed to the adapter.
     */
    private void updateList(boolean isPullDownRefresh, List<BidPurchaseEntity> purchaseList) {
        if (isPullDownRefresh) {//刷新
            this.purchaseList.clear();
            this.purchaseList.addAll(purchaseList);
        } else {//加载更多
            this.purchaseList.addAll(filterNewEntities(purchaseList));
        }
        adapter.updateData(this.purchaseList);
    }

    //去重
    private List<BidPurchaseEntity> filterNewEntities(List<BidPurchaseEntity> purchaseList) {
        // With nothing cached, the incoming page is returned as is, without filtering.
        if (this.purchaseList == null || this.purchaseList.size() == 0) {
            return purchaseList;
        }

        List<BidPurchaseEntity> newEntities = new ArrayList<BidPurchaseEntity>();
        if (purchaseList != null) {
            for (BidPurchaseEntity entity : purchaseList) {
                // ArrayList.contains compares with BidPurchaseEntity.equals against the whole
                // cache, so the work grows with page size times cache size.
                if (!this.purchaseList.contains(entity)) {
                    newEntities.add(entity);
                }
            }
        }

        return newEntities;
    }


    /**
     * 设置报价状态
     */
    public static void bindHintLayout(LinearLayout hintLayout, final Context context, final String text, String startColor, final String adId) {
        // Rebuilds the banner from scratch on each call. Text containing '[...]' is split into
        // three views: 'Earn [5] yuan' gives 'Earn ', a badge '5' on the gold background, and '
        // yuan'. Otherwise one view holds the whole text. Each plain segment goes through
        // buildColoredText with startColor.
        hintLayout.setVisibility(View.VISIBLE);
        hintLayout.removeAllViews();
        //生成textview
        TextView textView = new TextView(context);
        textView.setTextColor(context.getResources().getColor(R.color.color_333333));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.px_24));
        textView.setPadding(0, context.getResources().getDimensionPixelSize(R.dimen.px_26), 0, context.getResources().getDimensionPixelSize(R.dimen.px_26));
        // Only the first '[' and the first ']' are used, and ']' must come after '['; otherwise
        // the whole text goes into a single view.
        int indexLeft = text.indexOf("[");
        int indexRight = text.indexOf("]");
        if (indexLeft >= 0 && indexRight > indexLeft) {
            textView.setText(buildColoredText(text.substring(0, indexLeft), startColor));
            hintLayout.addView(textView);

            //生成赚取金额textview
            TextView textView1 = new TextView(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.px_10);
            layoutParams.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.px_10);
            textView1.setLayoutParams(layoutParams);
            textView1.setText(text.substring(indexLeft + 1, indexRight));
            textView1.setPadding(context.getResources().getDimensionPixelSize(R.dimen.px_15), context.getResources().getDimensionPixelSize(R.dimen.px_8), context.getResources().getDimensionPixelSize(R.dimen.px_15), context.getResources().getDimensionPixelSize(R.dimen.px_8));
            textView1.setTextColor(context.getResources().getColor(R.color.color_ffffff));
            textView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.px_24));
            textView1.setBackgroundResource(R.drawable.dialog_purchase_earn_gold);
            hintLayout.addView(textView1);

            //最后生成一个
            TextView textView2 = new TextView(context);
            textView2.setText(buildColoredText(text.substring(indexRight + 1), startColor));
            textView2.setTextColor(context.getResources().getColor(R.color.color_333333));
            textView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.px_24));
            // The trailing segment is kept to one line.
            textView2.setSingleLine(true);
            hintLayout.addView(textView2);
        } else {
            textView.setText(buildColoredText(text, startColor));
            hintLayout.addView(textView);
        }

        //lagout 点击
        hintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unqualified hashCode() here is the anonymous listener's own, so the fast-click
                // guard is keyed per banner listener.
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/purchase/fragment/PurchaseListFragment$5");

                if (BaseYMTApp.getApp().getCurrentActivity() instanceof PurchaseListWithFilterActivity) {
                    StatServiceUtil.trackEventFullCompat("purchase_hall", "click_top", adId, "", "");
                } else {
                    StatServiceUtil.trackEventFullCompat("seller_bid_list", "click_top", adId, "", "");
                }
                PluginWorkHelper.jump(adId, null);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }


    /**
     * Colors the text between the first '<' and the first '>' with colorStr after removing all
     * angle marks. Removing '<' shifts later characters left by one, so the span ends at
     * indexRight - 1. For 'ab<cd>ef', indexLeft 2 and indexRight 5 give 'abcdef' colored on 2..4,
     * which is 'cd'. Color.parseColor throws IllegalArgumentException for an unparseable color
     * string.
     */
    private static Spannable buildColoredText(String text, String colorStr) {
        Spannable coloredText;
        int indexLeft = text.indexOf("<");
        int indexRight = text.indexOf(">");
        if (indexLeft >= 0 && indexRight > indexLeft) {
            coloredText = new SpannableString(text.replace("<", "").replace(">", ""));
            if (!TextUtils.isEmpty(text)) {
                ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor(colorStr));
                coloredText.setSpan(redSpan, indexLeft, indexRight - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } else {
            coloredText = new SpannableString(text);
        }
        return coloredText;
    }


    //获取采购列表的数据
    public void fetchPurchaseList(final boolean isPullDownRefresh, boolean isShowProgressDialog) {
        // The dialog is optional; scroll-triggered load more passes false so paging happens
        // without a blocking dialog.
        if (isShowProgressDialog) {
            DialogHelper.showProgressDialog(getAttachActivity());
        }

        // Refresh restarts at offset 0; load more continues after the cached rows and resets the
        // page size to the default.
        if (isPullDownRefresh) {
            offset = 0;
        } else if (purchaseList != null) {
            offset = purchaseList.size();
            pageSize = defaultPageSize;
        }
        // Purchase list requests carry offset, page size and the four filters. On success the
        // user's bid hint is also pushed to the host when that host is the filtered list activity.
        if (listType == LIST_TYPE_PURCHASE) {//采购列表
            PurchaseAndBidV5Api.PurchaseListRequest request = new PurchaseAndBidV5Api.PurchaseListRequest(offset, pageSize, categoryFilter, areaFilter, timeFilter, typeFilter);
            api.fetch(request, new APICallback() {
                @Override
                public void completedResponse(IAPIRequest request, IAPIResponse response) {
                    // The spinner and dialog are stopped before the status check, so they also
                    // stop when the response carries an error status.
                    refreshLayout.setRefreshing(false);
                    DialogHelper.dismissProgressDialog();
                    if (!response.isStatusError()) {
                        PurchaseAndBidV5Api.PurchaseListResponse purchaseListResponse = (PurchaseAndBidV5Api.PurchaseListResponse) response;
                        if (getActivity() instanceof PurchaseListWithFilterActivity) {
                            ((PurchaseListWithFilterActivity) getActivity()).updateBidHint(purchaseListResponse.getUserBidHint());
                        }
                        applyPurchaseList(purchaseListResponse.getPurchaseList(), isPullDownRefresh);
                    }
                }

                @Override
                public void failedResponse(int statusCode, String errorMsg, Header[] headers) {
                    DialogHelper.dismissProgressDialog();
                    if (refreshLayout != null) {
                        refreshLayout.setRefreshing(false);
                    }
                    // On a transport failure the cached list is sent to the adapter unchanged and
                    // no message is shown.
                    adapter.updateData(purchaseList);
                }
            });
        } else if (listType == LIST_TYPE_PENDING || listType == LIST_TYPE_REPLIED || listType == LIST_TYPE_MISSED) {
            DialogHelper.showProgressDialog(getAttachActivity());
            api.fetch(new PurchaseBidApi.BidPurchaseListRequest(bidStatus, 0, pageSize), new APICallback() {

                @Override
                public void completedResponse(IAPIRequest request, IAPIResponse response) {
                    DialogHelper.dismissProgressDialog();
                    PurchaseBidApi.BidPurchaseListResponse bidPurchaseListResponse = (PurchaseBidApi.BidPurchaseListResponse) response;
                    if (!bidPurchaseListResponse.isStatusError()) {
                        // isPullDownRefresh still decides between replacing and appending here.
                        applyPurchaseList(bidPurchaseListResponse.result, isPullDownRefresh);
                    }
                }

                @Override
                public void failedResponse(int statusCode, String errorMsg, Header[] headers) {
                    super.failedResponse(statusCode, errorMsg, headers);
                    DialogHelper.dismissProgressDialog();
                    // The current list is kept and a retry toast is shown.
                    ToastUtil.show("初始化列表数据失败，请重试");
                }
            });
        }
    }

    /**
     * 实现筛选功能
     */
    public void setFilter(int listType, String categoryId, String areaId, String timeId, String typeId, boolean isPullDownRefresh) {
        // listType is stored even when no fetch follows. Each id string is parsed as a number;
        // null or empty gives 0, and a non-numeric id throws NumberFormatException.
        this.listType = listType;
        if (!TextUtils.isEmpty(timeId)) {
            timeFilter = Long.parseLong(timeId);
        } else {
            timeFilter = 0;
        }

        if (!TextUtils.isEmpty(areaId)) {
            areaFilter = Long.parseLong(areaId);
        } else {
            areaFilter = 0;
        }

        if (!TextUtils.isEmpty(categoryId)) {
            categoryFilter = Long.parseLong(categoryId);
        } else {
            categoryFilter = 0;
        }

        if (!TextUtils.isEmpty(typeId)) {
            typeFilter = Integer.parseInt(typeId);
        } else {
            typeFilter = 0;
        }

        // Only the purchase list refetches here. The cache and adapter are cleared first so old
        // rows disappear while the filtered first page loads with a dialog; this needs the adapter
        // created in onCreate.
        if (isPullDownRefresh && this.listType == LIST_TYPE_PURCHASE) {
            purchaseList.clear();
            adapter.updateData(purchaseList);
            fetchPurchaseList(true, true);
        }
    }

    /**
     * 跟新列表数据
     */
    public void setListType(int listType, boolean isPullDownRefresh) {
        // Maps the list type to bidStatus: pending 1, replied 3, missed 2. The purchase list type
        // leaves bidStatus as it was.
        this.listType = listType;
        if (listType == LIST_TYPE_PENDING) {
            bidStatus = 1;
        } else if (listType == LIST_TYPE_REPLIED) {
            bidStatus = 3;
        } else if (listType == LIST_TYPE_MISSED) {
            bidStatus = 2;
        }
        // Passing true clears the shown rows and reloads with a dialog, which needs the adapter
        // created in onCreate.
        if (isPullDownRefresh) {
            purchaseList.clear();
            adapter.updateData(purchaseList);
            fetchPurchaseList(true, true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view tree is built here rather than in onCreateView, so it is created once per
        // fragment instance and reused each time the view is requested.
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_purchase_list, null);

        refreshLayout = (SwipeRefreshLayoutWithHeaderView) rootView.findViewById(R.id.srl_fragment_purchase_list);
        refreshLayout.setOnPullListener(new SwipeRefreshLayoutWithHeaderView.OnPullListener() {
            @Override
            public void onCanRefreshing(View pullableLayout) {
            }

            @Override
            public void onPulling(View pullableLayout) {
            }

            // A pull triggers a full refresh with the progress dialog.
            @Override
            public void onRefreshing(View pullableLayout) {
                fetchPurchaseList(true, true);
            }
        });
        // Pull-to-refresh is enabled only for the purchase list. Bid lists reload only through
        // setListType or scroll-triggered load more.
        refreshLayout.setEnabled(listType == LIST_TYPE_PURCHASE);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.rycleview_purchase_list);
        recyclerView.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The adapter gets listType once at construction; later setListType calls do not pass a
        // new type to it.
        adapter = new PurchaseListFragmentAdapter(getActivity(), layoutManager, listType);

        adapter.setEmptyView(createEmptyView());
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(
                getActivity(), LinearLayoutManager.VERTICAL));

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Load more fires when scrolling settles, more than one item is present and the
                // last visible position is the adapter's last position. With 11 items,
                // lastVisiblePosition 10 triggers a fetch from offset purchaseList.size().
                if (newState == RecyclerView.SCROLL_STATE_IDLE && adapter.getItemCount() > 1 && (lastVisiblePosition + 1) == adapter
                        .getItemCount()) {
                    fetchPurchaseList(false, false);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                // Any scroll turns on the adapter's footer view.
                adapter.setFooterViewEnabled(true);
            }
        });

        // The first load happens only for the purchase list or the pending bid list (bidStatus 1).
        // Other types wait for an explicit setListType or setFilter call.
        if (listType == LIST_TYPE_PURCHASE || bidStatus == 1) {
            fetchPurchaseList(true, true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onStart() {
        // The start, resume and view-creation steps are wrapped in performance-session begin and
        // end calls around the superclass work.
        NBSFragmentSession.fragmentStartBegin(this);
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container);
        // A view can have only one parent, so the kept rootView is detached from the container of
        // an earlier view creation before it is returned again.
        if (rootView.getParent() != null) {
            ((ViewGroup)rootView.getParent()).removeView(rootView);
        }
        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentResumeBegin(this);
        super.onResume();
        NBSFragmentSession.fragmentResumeEnd(this);
    }
}
