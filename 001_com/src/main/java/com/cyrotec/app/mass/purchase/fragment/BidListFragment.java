/*
 * Shows a paged, bid-related list of purchase entries in a RecyclerView, in one of four modes
 * picked by listType. The host sets the mode with setTypeAndReload or setFiltersAndReload before
 * onCreate, because onCreate builds the adapter, empty view and pull-to-refresh state from it.
 * requestBidList sends one page request for the current mode, offset and filters. The callback
 * turns the reply into a list of BidForSellerListEntity and passes it to applyResult. applyResult
 * and updateList then merge it into the shared bidList, which is the only list the adapter is ever
 * given. A scroll listener asks for the next page when the last row settles on screen, until a
 * short page sets noMoreData. The static showHintBanner is also used by the parent fragment to
 * draw a tappable hint banner.
 */
package com.cyrotec.app.mass.purchase.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.purchase.adapter.BidListFragmentAdapter;
import com.cyrotec.app.mass.purchase.api.BidApi;
import com.cyrotec.app.mass.purchase.api.BidV5Api;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.YmtPluginFragment;
import com.cyrotec.app.plugin.common.entity.BidForSellerListEntity;
import com.cyrotec.app.plugin.common.entity.BidPurchaseEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.StringUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.CommonEmptyView;
import com.cyrotec.app.plugin.common.view.SwipeRefreshLayoutWithHeaderView;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 采购出价列表Fragment
 */
@PageInfo(business = "jishi", owner = "李明", pageName = "采购-采购出价列表", pageSubtitle = "")
public class BidListFragment extends YmtPluginFragment {
    /**
     * List modes. Mode 1 uses the filtered purchase endpoint with pull-to-refresh, while modes 2
     * to 4 use the bid-status endpoint and feed the parent's hint banner.
     */
    public static final int TYPE_PURCHASE_LIST = 1;//所有采购
    public static final int TYPE_WAITING_BID = 2;//待报价
    public static final int TYPE_BIDDED = 3;//已报价
    public static final int TYPE_EXPIRED = 4;//已错过
    private View rootView;
    SwipeRefreshLayoutWithHeaderView refreshLayout;
    private RecyclerView recyclerView;
    BidListFragmentAdapter adapter;
    LinearLayoutManager layoutManager;
    int lastVisiblePosition;
    private long filterProductId;//八级产品id
    private long filterRegionId;//产地id
    private long filterCategoryId;//二级分类id
    private int filterStatus;//0、全部；1、进行中；
    /**
     * Set only by setTypeAndReload: TYPE_WAITING_BID maps to 1, TYPE_BIDDED to 3 and TYPE_EXPIRED
     * to 2. Mode 1 leaves it at 0.
     */
    private int bidStatus;//bid_status报价状态0、全部;1、待报价；3、已报价；2、已错过
    private int listType;
    /**
     * Row index the next request starts at: 0 on refresh, otherwise the current size of bidList.
     */
    private int listOffset = 0;
    private ArrayList<BidForSellerListEntity> bidList = new ArrayList<>();
    private final int defaultPageSize = 10;
    /**
     * Page size sent with each request; a reply shorter than this marks the end of the list.
     */
    int pageSize = defaultPageSize;//默认10
    /**
     * Set when a page comes back short or null, and cleared only by a refresh; while set,
     * scrolling to the bottom asks for nothing more.
     */
    private boolean noMoreData = false;//是否已无更多数据

    /**
     * Colours the first span marked by '<' and '>' and removes all angle brackets. For "ab<cd>ef",
     * startIndex is 2 and endIndex is 5; the text becomes "abcdef" and indices 2 to 4 (exclusive),
     * that is "cd", get the colour. Text without a well-ordered pair is returned plain. highLight
     * must be a colour string that Color.parseColor accepts.
     */
    private static Spannable buildHighlightSpannable(String text, String highLight) {
        int startIndex = text.indexOf("<");
        int endIndex = text.indexOf(">");
        Spannable spannable;
        if (startIndex >= 0 && endIndex > startIndex) {
            spannable = new SpannableString(text.replace("<", "").replace(">", ""));
            if (!TextUtils.isEmpty(text)) {
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor(highLight));
                // Dropping '<' shifts the closing position left by one, so endIndex - 1 is the
                // exclusive end of the highlighted text in the new string.
                spannable.setSpan(colorSpan, startIndex, endIndex - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } else {
            spannable = new SpannableString(text);
        }
        return spannable;
    }

    /**
     * 显示提示条，如："上次竞价 [还差1200.00元]，成交了"
     */
    public static void showHintBanner(LinearLayout layout, Context context, String text, String highLight, String target_url) {
        layout.setVisibility(View.VISIBLE);
        // Clears any earlier banner so that repeated calls replace the content instead of stacking
        // views.
        layout.removeAllViews();
        TextView firstView = new TextView(context);
        firstView.setTextColor(context.getResources().getColor(R.color.color_b3b3b3));
        firstView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.px_24));
        firstView.setPadding(0, context.getResources().getDimensionPixelSize(R.dimen.px_26), 0, context.getResources().getDimensionPixelSize(R.dimen.px_26));
        // Splits on the first '[' and ']'. For "上次竞价 [还差1200.00元]，成交了" the result is a grey "上次竞价
        // ", a white-on-red badge "还差1200.00元" and a grey single-line "，成交了". Each grey part can
        // still carry its own '<...>' highlight.
        int startIndex = text.indexOf("[");
        int endIndex = text.indexOf("]");
        if (startIndex >= 0 && endIndex > startIndex) {
            firstView.setText(buildHighlightSpannable(text.substring(0, startIndex), highLight));
            layout.addView(firstView);
            TextView secondView = new TextView(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.px_10);
            layoutParams.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.px_10);
            secondView.setLayoutParams(layoutParams);
            secondView.setText(text.substring(startIndex + 1,endIndex));
            secondView.setPadding(
                    context.getResources().getDimensionPixelSize(R.dimen.px_15),
                    context.getResources().getDimensionPixelSize(R.dimen.px_8),
                    context.getResources().getDimensionPixelSize(R.dimen.px_15),
                    context.getResources().getDimensionPixelSize(R.dimen.px_8));
            secondView.setTextColor(context.getResources().getColor(R.color.white));
            secondView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.px_24));
            secondView.setBackgroundResource(R.drawable.plugin_bg_btn_red);
            layout.addView(secondView);
            TextView thirdView = new TextView(context);
            thirdView.setText(buildHighlightSpannable(text.substring(endIndex+1), highLight));
            thirdView.setTextColor(context.getResources().getColor(R.color.color_b3b3b3));
            thirdView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.px_24));
            thirdView.setSingleLine(true);
            layout.addView(thirdView);
        } else {
            firstView.setText(buildHighlightSpannable(text, highLight));
            layout.addView(firstView);
        }
        // The whole banner is the click target. A tap logs an event with target_url and then jumps
        // to it.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Debounce keyed on this listener's hashCode, so rapid repeat taps do not jump
                // twice.
                if (XClickUtil.isFastDoubleClick(hashCode(), v)) return;
                StatServiceUtil.trackEventFull("seller_bid_list", "click_top", target_url, "", "");
                PluginWorkHelper.jump(target_url);
            }
        });
    }

    /**
     * 数据类型转换，从BidPurchaseEntity到BidForSellerListEntity，方便使用已有的Adapter
     */
    private ArrayList<BidForSellerListEntity> convertToSellerEntities(ArrayList<BidPurchaseEntity> purchaseList) {
        ArrayList<BidForSellerListEntity> list = new ArrayList<>();
        // A null or empty input yields an empty list, never null, so applyResult treats it as an
        // empty page.
        if (null == purchaseList || purchaseList.size() <= 0) return list;
        for (BidPurchaseEntity entity : purchaseList) {
            BidForSellerListEntity bidForSellerListEntity = new BidForSellerListEntity();
            // purchase_info is dereferenced without a check, so every entity in the reply must
            // carry it; bid_info is optional.
            bidForSellerListEntity.additional = entity.purchase_info.purchase_desc;
            if (null != entity.bid_info) {
                bidForSellerListEntity.bid_id = entity.bid_info.bid_id;
                try {
                    // bid_price arrives as a string. A value that is not a whole number leaves the
                    // entity's default price in place instead of failing the page.
                    bidForSellerListEntity.bid_price = Long.parseLong(entity.bid_info.bid_price);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                bidForSellerListEntity.bid_price_unit = entity.bid_info.bid_price_unit;
            }

            // Amount and unit are joined into one display string, for example amount 500 plus the
            // unit text for amount_unit.
            bidForSellerListEntity.volume_str = entity.purchase_info.amount + StringUtil.getUnit(entity.purchase_info.amount_unit);
            bidForSellerListEntity.cnt_bid = entity.purchase_info.cnt_bid;
            bidForSellerListEntity.purchase_id = entity.purchase_info.purchase_id;
            bidForSellerListEntity.purchase_name = entity.purchase_info.purchase_product;
            bidForSellerListEntity.provenance_name = entity.purchase_info.location_name;
            list.add(bidForSellerListEntity);
        }
        return list;
    }

    /**
     * Builds the empty-state view: the three bid modes get their own message, and mode 1 uses the
     * generic resource string.
     */
    private View createEmptyView() {
        String tip = getString(R.string.empty_tip);
        if (this.listType == TYPE_WAITING_BID) {
            tip = "您还没有待报价供应";
        } else if (this.listType == TYPE_BIDDED) {
            tip = "您还没有已报价供应";
        } else if (this.listType == TYPE_EXPIRED) {
            tip = "您还没有已错过供应";
        }
        View emptyView = new CommonEmptyView.Builder(getContext()).title(tip).build();
        emptyView.setPadding(0, getResources().getDimensionPixelSize(R.dimen.px_388), 0, 0);
        return emptyView;
    }

    /**
     * A null result (never produced by convertToSellerEntities) is ignored. An empty page clears
     * the list only on refresh, so an empty load-more page keeps what is shown.
     */
    private void applyResult(ArrayList<BidForSellerListEntity> result, boolean isRefresh) {
        if (null == result) return;
        if (result.size() == 0) {
            if (isRefresh) {
                this.bidList.clear();
                adapter.updateData(bidList);
            }
        } else {
            updateList(isRefresh, result);
        }
    }

    /**
     * 刷新或加载更多成功后，更新bidList并刷新UI
     *
     * @param isRefresh 是否刷新动作
     * @param result    返回的处理后数据
     */
    private void updateList(boolean isRefresh, List<BidForSellerListEntity> result) {
        if (isRefresh) {
            // If no more than one page is loaded, the refresh replaces the list outright. With
            // more loaded, for example 25 rows and a 10-row refresh, rows equal to the new ones
            // are removed and the fresh page is put in front, so later pages stay visible.
            if (this.bidList.size() <= this.pageSize) {
                this.bidList.clear();
                this.bidList.addAll(result);
            } else {
                for (BidForSellerListEntity item : result) {
                    // remove relies on BidForSellerListEntity equality; without a matching equals,
                    // stale copies would remain next to the fresh ones.
                    bidList.remove(item);
                }
                this.bidList.addAll(0, result);
            }
        } else {
            // Load-more pages are appended after dropping entries already present, so overlapping
            // offsets do not add duplicate rows.
            this.bidList.addAll(filterNewEntities(result));
        }
        adapter.updateData(bidList);
    }

    private List<BidForSellerListEntity> filterNewEntities(List<BidForSellerListEntity> resultList) {
        // With nothing loaded yet, the page is returned unfiltered, as the same list instance.
        if (bidList == null || bidList.size() == 0) return resultList;
        ArrayList<BidForSellerListEntity> filteredList = new ArrayList<>();
        if (null != resultList) {
            for (BidForSellerListEntity entity : resultList) {
                if (!bidList.contains(entity)) {
                    filteredList.add(entity);
                }
            }
        }
        return filteredList;
    }

    /**
     * 请求报价列表数据并显示
     *
     * @param isRefresh       是否刷新动作
     * @param needShowLoading 是否需要显示loading转圈
     */
    public void requestBidList(final boolean isRefresh, boolean needShowLoading) {
        // needShowLoading is false for scroll-triggered paging, so loading more does not block the
        // screen.
        if (needShowLoading)
            DialogHelper.showProgressDialog(getAttachActivity());
        if (isRefresh) {
            this.listOffset = 0;
            this.noMoreData = false;
        } else {
            // The offset comes from the list size, so it follows how many rows were actually kept
            // after duplicate filtering.
            if (this.bidList != null) {
                this.listOffset = this.bidList.size();
                this.pageSize = defaultPageSize;
            }
        }
        // Any listType outside 1 to 4 matches neither branch, and no request is sent.
        if (listType == TYPE_PURCHASE_LIST) {
            BidV5Api.PurchaseListRequest request = new BidV5Api.PurchaseListRequest(listOffset, pageSize, filterCategoryId, filterRegionId, filterProductId, filterStatus);
            api.fetch(request, new APICallback() {
                @Override
                public void completedResponse(IAPIRequest apiRequest, IAPIResponse response) {
                    // Stops the pull-to-refresh spinner and the dialog before checking the status,
                    // so both close even on an error status.
                    refreshLayout.setRefreshing(false);
                    DialogHelper.dismissProgressDialog();
                    if (!response.isStatusError()) {
                        BidV5Api.PurchaseListResponse resp = (BidV5Api.PurchaseListResponse) response;
                        // A null or short page means the server has nothing after it, which stops
                        // further paging.
                        if (resp.getPurchaseList() == null || resp.getPurchaseList().size() < pageSize) {
                            noMoreData = true;
                        }
                        applyResult(convertToSellerEntities(resp.getPurchaseList()), isRefresh);
                    }
                }

                @Override
                public void failedResponse(int errorCode, String error, Header[] headers) {
                    DialogHelper.dismissProgressDialog();
                    if (refreshLayout != null) refreshLayout.setRefreshing(false);
                    // Hands the unchanged bidList back to the adapter so the list view redraws
                    // after a failed request.
                    adapter.updateData(bidList);
                }
            });
        } else if (listType == TYPE_WAITING_BID || listType == TYPE_BIDDED || listType == TYPE_EXPIRED) {
            // Bid-status modes page by bidStatus alone; the category, region, product and status
            // filters are not sent.
            api.fetch(new BidApi.BidPurchaseListRequest(bidStatus, listOffset, pageSize), new APICallback<BidApi.BidPurchaseListResponse>() {
                @Override
                public void completedResponse(IAPIRequest apiRequest, BidApi.BidPurchaseListResponse response) {
                    DialogHelper.dismissProgressDialog();
                    if (!response.isStatusError()) {
                        //先判断是否上次竞价反馈
                        if (getParentFragment() instanceof MyBidForSellerFragment) {
                            ((MyBidForSellerFragment) getParentFragment()).showUserBidHint(response.user_bid_hint, listType);
                        }
                        //返回数据不足，标记无更多数据
                        if (response.result == null || response.result.size() < pageSize) {
                            noMoreData = true;
                        }
                        applyResult(response.result, isRefresh);
                    }
                }

                @Override
                public void failedResponse(int errorCode, String error, Header[] headers) {
                    // Dismisses the dialog and shows a toast, but the pull-to-refresh spinner is
                    // not touched in this branch.
                    super.failedResponse(errorCode, error, headers);
                    DialogHelper.dismissProgressDialog();
                    ToastUtil.show("初始化列表数据失败，请重试");
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view tree is inflated here rather than in onCreateView, so it survives view
        // recreation and must be detached in onCreateView.
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.bidlist_refresh_recycle_layout, null);
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        refreshLayout.setOnPullListener(new SwipeRefreshLayoutWithHeaderView.OnPullListener() {
            @Override
            public void onCanRefreshing(View target) {
            }

            @Override
            public void onRefreshing(View target) {//下拉刷新
                requestBidList(true, true);
            }

            @Override
            public void onPulling(View target) {
            }
        });
        // Read once here, so listType must be set before onCreate for mode 1 to get
        // pull-to-refresh.
        refreshLayout.setEnabled(this.listType == TYPE_PURCHASE_LIST);//只有采购列表支持下拉刷新
        recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter only exists from this point, so setTypeAndReload or setFiltersAndReload with
        // needReload true must not run before onCreate.
        adapter = new BidListFragmentAdapter(getActivity(), layoutManager, listType);
        adapter.setEmptyView(createEmptyView());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (noMoreData) {
                    return;
                }
                // Loads the next page when scrolling stops with the last adapter item on screen.
                // The count check above 1 keeps a list holding only one item from triggering a
                // page request.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && adapter.getItemCount() > 1
                        && lastVisiblePosition + 1 == adapter.getItemCount()) {
                    //加载更多，非刷新
                    requestBidList(false, false);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Cached here because onScrollStateChanged only receives the state and needs the
                // last visible position.
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                // The footer is turned on only for mode 1, and only once the user has scrolled.
                if (listType != TYPE_WAITING_BID && listType != TYPE_BIDDED && listType != TYPE_EXPIRED) {
                    adapter.setFooterViewEnabled(true);
                }
            }
        });
        // Mode 1 and the waiting-bid tab load at creation. The other tabs wait until the parent
        // refreshes them on page change or resume.
        if (this.listType == TYPE_PURCHASE_LIST || this.bidStatus == 1) {
            requestBidList(true, true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView outlives each view lifecycle, so it is detached from a previous container
        // before it is returned again.
        if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 设置列表类型、过滤条件
     *
     * @param listType   列表类型
     * @param categoryId 二级分类id
     * @param locationId 产地id
     * @param productId  八级产品id
     * @param status     进行状态，0、全部；1、进行中；
     * @param needReload 是否需要刷新重载列表数据
     */
    public void setFiltersAndReload(int listType, String categoryId, String locationId, String productId, String status, boolean needReload) {
        // Empty strings reset a filter to 0. A non-numeric string throws NumberFormatException
        // from the parse calls.
        this.listType = listType;
        if (!TextUtils.isEmpty(productId)) {
            this.filterProductId = Long.parseLong(productId);
        } else {
            this.filterProductId = 0;
        }
        if (!TextUtils.isEmpty(locationId)) {
            this.filterRegionId = Long.parseLong(locationId);
        } else {
            this.filterRegionId = 0;
        }
        if (!TextUtils.isEmpty(categoryId)) {
            this.filterCategoryId = Long.parseLong(categoryId);
        } else {
            this.filterCategoryId = 0;
        }
        if (!TextUtils.isEmpty(status)) {
            this.filterStatus = Integer.parseInt(status);
        } else {
            this.filterStatus = 0;
        }
        // Only mode 1 uses these filters, so a reload is done only in that mode: the list is
        // cleared first so old rows do not flash before the new page.
        if (needReload && this.listType == TYPE_PURCHASE_LIST) {//重载数据
            this.bidList.clear();
            adapter.updateData(bidList);
            requestBidList(true, true);
        }
    }

    /**
     * 设置列表类型及对应的报价状态
     *
     * @param listType   列表类型
     * @param needReload 是否需要重载数据
     */
    public void setTypeAndReload(int listType, boolean needReload) {
        this.listType = listType;
        // Mode 1 or any other value leaves bidStatus as it was.
        if (listType == TYPE_WAITING_BID) {
            bidStatus = 1;
        } else if (listType == TYPE_BIDDED) {
            bidStatus = 3;
        } else if (listType == TYPE_EXPIRED) {
            bidStatus = 2;
        }
        // With needReload true, the adapter from onCreate must already exist; the parent passes
        // false when it builds the tabs.
        if (needReload) {
            this.bidList.clear();
            adapter.updateData(bidList);
            requestBidList(true, true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
}
