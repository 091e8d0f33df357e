/*
 * Shows a seller's paged list of purchase requests in one of four tab modes, with pull-to-refresh
 * and load-more on scroll. The view tree and adapter are built once in onCreate, and onCreateView
 * hands back that same view. loadList picks a request by tabType: the all-purchases tab sends
 * filter values and converts each result with convertToEntities, while the pending, quoted and
 * missed tabs send bidStatus. Both paths feed onDataLoaded and updateList, which merge the page
 * into the shared entries list and push it to the adapter. setFilter and setTabType change that
 * state and, when asked, clear the list and reload; bindHighlightText is a separate static helper
 * that renders a marked-up hint line.
 */
package com.cyrotec.app.mass.bid.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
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

import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.bid.BidApp;
import com.cyrotec.app.mass.bid.R;
import com.cyrotec.app.mass.bid.adapter.PurchaseListFragmentAdapter;
import com.cyrotec.app.mass.bid.api.BidApi;
import com.cyrotec.app.mass.bid.api.PurchaseAndBidV5Api;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.plugin.common.YmtPluginFragment;
import com.cyrotec.app.plugin.common.adapter.DividerItemDecoration;
import com.cyrotec.app.plugin.common.entity.BidForSellerListEntity;
import com.cyrotec.app.plugin.common.entity.BidPurchaseEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.StringUtil;
import com.cyrotec.app.plugin.common.view.SwipeRefreshLayoutWithHeaderView;
import com.cyrotec.app.util.StatServiceUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

@PageID("sub_purchase_list")
@PageName("采购列表|采购列表")
public class PurchaseListFragment extends YmtPluginFragment {
    /**
     * Pull-to-refresh container; its refresh gesture reloads the first page, and it is enabled
     * only when tabType is TYPE_ALL at creation time.
     */
    SwipeRefreshLayoutWithHeaderView refreshLayout;
    private RecyclerView recyclerView;
    PurchaseListFragmentAdapter adapter;
    /**
     * Offset sent with each request: 0 on refresh, or the current number of loaded rows when
     * loading more.
     */
    private int listOffset = 0;
    /**
     * Accumulated rows for every page loaded so far; this same list instance is passed to
     * adapter.updateData after each change.
     */
    ArrayList<BidForSellerListEntity> entries = new ArrayList<>();
    /**
     * 列表页的类型
     */
    int tabType;//1 采购列表 2 待报价 3 已报价 4 错过的
    public static final int TYPE_ALL = 1;//采购列表 支持筛选等条件
    public static final int TYPE_PENDING_BID = 2;// 待报价
    public static final int TYPE_QUOTED = 3;//已报价
    public static final int TYPE_MISSED = 4;//错过的

    private View rootView;

    /**
     * The three filter values and filterCode are parsed from strings in setFilter, default to 0
     * when empty, and are sent only with the TYPE_ALL request.
     */
    private long filterFirst;
    private long filterSecond;
    private long filterThird;

    private int filterCode;//筛选列表状态

    private final int DEFAULT_PAGE_SIZE = 10;//每次加载的数据
    /**
     * Rows asked for per request; a response shorter than this marks the end of the list.
     */
    int pageSize = DEFAULT_PAGE_SIZE;
    /**
     * Written in onScrolled and read in onScrollStateChanged to decide whether the last row is on
     * screen.
     */
    int lastVisiblePosition;
    /**
     * Set by setTabType (pending 1, quoted 3, missed 2) and sent with the bid list request; it
     * stays 0 until setTabType maps one of those tabs.
     */
    private int bidStatus;//报价状态

    LinearLayoutManager layoutManager;
    /**
     * Becomes true when a page returns null or fewer than pageSize rows, which stops load-more; a
     * refresh clears it.
     */
    boolean reachedEnd = false;

    /**
     * 初始化fragment
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated here with no parent so the single view can be reused by each
        // later onCreateView call.
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_purchase_list, null);
        refreshLayout = (SwipeRefreshLayoutWithHeaderView) rootView.findViewById(R.id.swipe_refresh_layout_purchase_list);
        refreshLayout.setOnPullListener(new SwipeRefreshLayoutWithHeaderView.OnPullListener() {
            @Override
            public void onCanRefreshing(View refreshableView) {

            }

            @Override
            public void onRefreshing(View refreshableView) {
                loadList(true, true);//刷新 本类型下的 采购列表
            }

            @Override
            public void onPulling(View refreshableView) {

            }
        });
        // tabType is read once here and passed to the adapter below, so it must be set before
        // onCreate runs to take effect.
        refreshLayout.setEnabled(tabType == TYPE_ALL);//只有全部类型的列表才支持下拉刷新

        recyclerView = rootView.findViewById(R.id.rv_purchase_list);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new PurchaseListFragmentAdapter(getActivity(), layoutManager, tabType);
        adapter.setEmptyView(createEmptyView());
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Load-more fires only when scrolling stops, the adapter holds more than one item,
                // the list has not ended, and the last visible index is the final adapter
                // position; for example 11 items with lastVisiblePosition 10 gives 10 + 1 == 11.
                // It loads without the progress dialog.
                super.onScrollStateChanged(recyclerView, newState);
                //滑动到了最后一项
                if (!reachedEnd && newState == RecyclerView.SCROLL_STATE_IDLE && adapter.getItemCount() > 1 && lastVisiblePosition + 1 == adapter.getItemCount()) {
                    //激活加载更多
                    loadList(false, false);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Track the last visible index on every scroll so the idle check above sees the
                // current value.
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                // Only tabs other than pending, quoted and missed turn on the adapter footer.
                if (TYPE_PENDING_BID != tabType && TYPE_QUOTED != tabType && TYPE_MISSED != tabType) {
                    adapter.setFooterViewEnabled(true);
                }
            }

        });

        // The first load runs at creation only for the all-purchases tab or the pending tab
        // (bidStatus 1); the other tabs wait for setTabType with isRefresh.
        if (tabType == TYPE_ALL || bidStatus == 1) {//采购大厅 或者 第一次加载的是待报价信息 需要加载数据
            loadList(true, true);
        }
    }

    /**
     * 创建采购列表页
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The same rootView is returned each time, and a view can have only one parent, so it is
        // detached from any earlier container first.
        if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    /**
     * Builds the placeholder the adapter shows when there are no rows; its message depends on
     * tabType, falling back to the string resource for the all-purchases tab, and its action
     * button is hidden.
     */
    private View createEmptyView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_my_home_no_data, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        TextView tvNoData = (TextView) view.findViewById(R.id.tv_no_data);
        Button btnAction = (Button) view.findViewById(R.id.btn_no_data);
        String strNoData = BidApp.getContext().getString(R.string.purchase_hall_list_empty);
        if (tabType == TYPE_PENDING_BID) {
            strNoData = "没有待报价的采购信息";
        } else if (tabType == TYPE_QUOTED) {
            strNoData = "没有已报价信息";
        } else if (tabType == TYPE_MISSED) {
            strNoData = "没有已错过的采购信息";
        }
        tvNoData.setText(strNoData);
        tvNoData.setTextColor(BidApp.getContext().getResources().getColor(R.color.text_999));
        btnAction.setVisibility(View.GONE);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 请求采购数据
     *
     * @param isRefresh
     * @param needRefreshAll 是否显示加载框
     */
    public void loadList(final boolean isRefresh, boolean needRefreshAll) {

        // The dialog shown here is dismissed in every callback below, whether the request succeeds
        // or fails.
        if (needRefreshAll) {
            DialogHelper.showProgressDialog(getAttachActivity());
        }

        // Refresh restarts from offset 0 and re-enables load-more; load-more continues from the
        // current row count, for example 20 loaded rows give offset 20 with pageSize 10.
        if (isRefresh) {
            listOffset = 0;
            reachedEnd = false;
        } else if (entries != null) {
            listOffset = entries.size();
            pageSize = DEFAULT_PAGE_SIZE;
        }

        // Only the four known tab types send a request.
        if (tabType == TYPE_ALL) {
            PurchaseAndBidV5Api.PurchaseListRequest request = new PurchaseAndBidV5Api.PurchaseListRequest(listOffset, pageSize, filterFirst, filterSecond, filterThird,filterCode);
            YMTApp.getApiManager().fetch(request, new APICallback() {

                @Override
                public void completedResponse(IAPIRequest request, IAPIResponse response) {
                    // Stops both the pull spinner and the dialog before looking at the result; a
                    // status error leaves the list unchanged.
                    refreshLayout.setRefreshing(false);
                    DialogHelper.dismissProgressDialog();
                    if (!response.isStatusError()) {
                        PurchaseAndBidV5Api.PurchaseListResponse rsp = (PurchaseAndBidV5Api.PurchaseListResponse) response;
                        // A short page, such as 7 rows when pageSize is 10, marks the end.
                        if (rsp.getPurchaseList() == null || rsp.getPurchaseList().size() < pageSize) {
                            reachedEnd = true;
                        }

                        // convertToEntities returns an empty list rather than null, so even an
                        // empty page reaches updateList.
                        onDataLoaded(convertToEntities(rsp.getPurchaseList()), isRefresh);

                    }
                }

                @Override
                public void failedResponse(int statusCode, String content, Header[] errorHeader) {
                    DialogHelper.dismissProgressDialog();
                    if (refreshLayout != null) {
                        refreshLayout.setRefreshing(false);
                    }
                    // On failure the existing rows are pushed to the adapter again unchanged.
                    adapter.updateData(entries);
                }
            });
        } else if (tabType == TYPE_PENDING_BID || tabType == TYPE_QUOTED || tabType == TYPE_MISSED) {
            // The bid tabs page through the user's bids filtered by bidStatus instead of the
            // purchase filters.
            YMTApp.getApiManager().fetch(new BidApi.BidPurchaseListRequest(bidStatus, listOffset, pageSize), new APICallback() {
                @Override
                public void completedResponse(IAPIRequest request, IAPIResponse response) {
                    handleBidPurchaseList(request, (BidApi.BidPurchaseListResponse) response);
                }

                public void handleBidPurchaseList(IAPIRequest request, BidApi.BidPurchaseListResponse response) {
                    DialogHelper.dismissProgressDialog();
                    if (!response.isStatusError()) {
                        // When hosted inside MyBidForSellerFragment, the server hint for this tab
                        // is passed up to the parent to display.
                        if (getParentFragment() instanceof MyBidForSellerFragment) {
                            ((MyBidForSellerFragment) getParentFragment()).showTopHint(response.user_bid_hint, tabType);
                        }
                        // Same end-of-list rule as the all-purchases path, applied to
                        // response.result.
                        if (response.result == null || response.result.size() < pageSize) {
                            reachedEnd = true;
                        }

                        onDataLoaded(response.result, isRefresh);
                    }
                }

                @Override
                public void failedResponse(int statusCode, String content, Header[] errorHeader) {
                    // On failure the list is not touched; the user only sees a retry toast.
                    super.failedResponse(statusCode, content, errorHeader);
                    DialogHelper.dismissProgressDialog();
                    ToastUtil.show("初始化列表数据失败，请重试");
                }
            });
        }
    }

    /**
     * Maps purchase records to list rows; a null or empty input gives an empty list. purchase_info
     * is read for every record, while bid fields are copied only when bid_info is present.
     */
    private ArrayList<BidForSellerListEntity> convertToEntities(ArrayList<BidPurchaseEntity> purchaseList) {
        ArrayList<BidForSellerListEntity> entities = new ArrayList<>();
        if (purchaseList != null && purchaseList.size() > 0) {
            for (BidPurchaseEntity entity : purchaseList) {
                BidForSellerListEntity e = new BidForSellerListEntity();
                e.additional = entity.purchase_info.purchase_desc;
                if (entity.bid_info != null) {
                    e.bid_id = entity.bid_info.bid_id;
                    // An unparsable bid price is printed and skipped, leaving bid_price at the
                    // value it had before.
                    try {
                        e.bid_price = Long.parseLong(entity.bid_info.bid_price);
                    } catch (NumberFormatException e1) {
                        e1.printStackTrace();
                    }
                    e.bid_price_unit = entity.bid_info.bid_price_unit;
                }
                // Volume text is the amount followed by the unit string that StringUtil.getUnit
                // returns for amount_unit.
                e.volume_str = entity.purchase_info.amount + StringUtil.getUnit(entity.purchase_info.amount_unit);
                e.cnt_bid = entity.purchase_info.cnt_bid;
                e.purchase_id = entity.purchase_info.purchase_id;
                e.purchase_name = entity.purchase_info.purchase_product;
                e.provenance_name = entity.purchase_info.location_name;
                entities.add(e);
            }
        }
        return entities;
    }

    /**
     * 得到列表数据，
     * @param entries
     * @param isRefresh
     */
    private void onDataLoaded(ArrayList<BidForSellerListEntity> entries, boolean isRefresh) {
        // A null page leaves the list untouched; any non-null page, empty or not, goes to
        // updateList.
        if (entries != null) {
            if (entries.size() >= 0) {
                updateList(isRefresh, entries);
            } else if (isRefresh) {
                this.entries.clear();
                adapter.updateData(this.entries);//刷新单品数据
            }
        }
    }

    private void updateList(boolean isRefresh, List<BidForSellerListEntity> entries) {
        // On refresh, a list of at most pageSize rows is replaced outright. A longer list keeps
        // its older rows: rows equal to any new one are removed and the new page is put in front,
        // so 30 rows refreshed with 10 that match old rows ends with 30 rows, the new 10 first.
        if (isRefresh) {
            if (this.entries.size() <= pageSize) {
                this.entries.clear();
                this.entries.addAll(entries);
            } else {
                for (BidForSellerListEntity entity : entries) {
                    this.entries.remove(entity);
                }
                this.entries.addAll(0, entries);
            }
        } else {
            // Load-more appends only rows not already in the list, so a page that overlaps earlier
            // results does not show duplicates.
            this.entries.addAll(filterNewEntries(entries));
        }

        adapter.updateData(this.entries);
    }

    /**
     * Returns newEntries as-is when nothing is loaded yet; otherwise keeps each new row that no
     * loaded row equals, using contains and thus equals.
     */
    private List<BidForSellerListEntity> filterNewEntries(List<BidForSellerListEntity> newEntries) {
        if(entries == null || entries.size() == 0) return newEntries;
        ArrayList<BidForSellerListEntity> validEntries = new ArrayList<>();
        if(newEntries != null) {
            for (BidForSellerListEntity newEntity : newEntries) {
                if(!entries.contains(newEntity)) {
                    validEntries.add(newEntity);
                }
            }
        }

        return validEntries;
    }

    /**
     * Also sets tabType. Each non-empty string is parsed with Long.parseLong or Integer.parseInt,
     * which throw NumberFormatException on non-numeric text; null or empty gives 0. The list is
     * cleared and reloaded only when isRefresh is true and the tab is TYPE_ALL, which needs the
     * adapter from onCreate.
     */
    public void setFilter(int tabType, String first, String second, String third,String filterCode, boolean isRefresh) {
        this.tabType = tabType;
        if (!TextUtils.isEmpty(third)) {
            this.filterThird = Long.parseLong(third);
        } else {
            this.filterThird = 0;
        }

        if (!TextUtils.isEmpty(second)) {
            this.filterSecond = Long.parseLong(second);
        } else {
            this.filterSecond = 0;
        }

        if (!TextUtils.isEmpty(first)) {
            this.filterFirst = Long.parseLong(first);
        } else {
            this.filterFirst = 0;
        }
        if (!TextUtils.isEmpty(filterCode)) {
            this.filterCode = Integer.parseInt(filterCode);
        } else {
            this.filterCode = 0;
        }

        if (isRefresh && this.tabType == TYPE_ALL) {
            entries.clear();
            adapter.updateData(this.entries);
            loadList(true, true);
        }
    }

    /**
     * Maps the tab to the server's bid status; any other tab leaves bidStatus as it was. With
     * isRefresh the list is emptied at once and reloaded, which needs the adapter built in
     * onCreate.
     */
    public void setTabType(int tabType, boolean isRefresh) {
        this.tabType = tabType;
        if (tabType == TYPE_PENDING_BID) {
            bidStatus = 1;
        } else if (tabType == TYPE_QUOTED) {
            bidStatus = 3;
        } else if (tabType == TYPE_MISSED) {
            bidStatus = 2;
        }

        if (isRefresh) {
            entries.clear();
            adapter.updateData(this.entries);
            loadList(true, true);
        }

    }

    /**
     * Rebuilds the layout's children from text: the part before the first '[' and the part after
     * the first ']' become grey text views, and the bracketed tag becomes an orange outlined
     * label, so "a[b]c" gives "a", "b", "c". Each grey part may also carry a '<...>' highlight. A
     * click on the whole layout logs an event and opens jumpUrl.
     */
    public static void bindHighlightText(LinearLayout linearLayout, Context context, final String text, String color, final String jumpUrl) {
        linearLayout.setVisibility(View.VISIBLE);
        // Old children are removed so that binding again does not stack a second copy.
        linearLayout.removeAllViews();
        int index = 0;
        TextView tvNormarl = new TextView(context);
        tvNormarl.setTextColor(context.getResources().getColor(R.color.text_666));
        tvNormarl.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.px_24));
        tvNormarl.setPadding(0, context.getResources().getDimensionPixelSize(R.dimen.px_26), 0, context.getResources().getDimensionPixelSize(R.dimen.px_26));
        int startIndex = text.indexOf("[");
        int endIndex = text.indexOf("]");
        // With no valid bracket pair the whole text goes into one view, still passing through the
        // '<...>' highlighting.
        if (startIndex < 0 || endIndex < 0 || endIndex <= startIndex) {//文字没有带后端定义的关键字
            tvNormarl.setText(buildHighlightSpannable(text, color));
            linearLayout.addView(tvNormarl);
        } else {
            CharSequence cpq = text.substring(index, startIndex);
            tvNormarl.setText(buildHighlightSpannable(cpq.toString(), color));
            linearLayout.addView(tvNormarl);

            TextView tvHighlight = new TextView(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = tvHighlight.getResources().getDimensionPixelSize(R.dimen.px_10);
            layoutParams.rightMargin = tvHighlight.getResources().getDimensionPixelSize(R.dimen.px_10);
            tvHighlight.setLayoutParams(layoutParams);
            CharSequence tag = text.substring(startIndex + 1, endIndex);
            tvHighlight.setText(tag);
            tvHighlight.setPadding(context.getResources().getDimensionPixelSize(R.dimen.px_15), context.getResources().getDimensionPixelSize(R.dimen.px_8), context.getResources().getDimensionPixelSize(R.dimen.px_15), context.getResources().getDimensionPixelSize(R.dimen.px_8));
            tvHighlight.setTextColor(context.getResources().getColor(R.color.color_orange));
            tvHighlight.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.px_24));
            tvHighlight.setBackgroundResource(R.drawable.btn_orange_corners_hollow);
            linearLayout.addView(tvHighlight);

            TextView tvNormarl2 = new TextView(context);
            CharSequence cpq2 = text.substring(endIndex + 1);
            tvNormarl2.setText(buildHighlightSpannable(cpq2.toString(), color));
            tvNormarl2.setTextColor(context.getResources().getColor(R.color.text_666));
            tvNormarl2.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.px_24));
            // The text after the tag is held to a single line.
            tvNormarl2.setSingleLine(true);
            linearLayout.addView(tvNormarl2);
        }

        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatServiceUtil.trackEventV5("seller_bid_list", "click_top", jumpUrl, "", "");
                PluginWorkHelper.jump(jumpUrl);
            }
        });
    }

   /**
    * Removes every '<' and '>' and colors the text between the first '<' and first '>'. Removing
    * '<' shifts that text one place left, so the span runs from startIndex to endIndex - 1:
    * "ab<cd>e" has start 2 and end 5, becomes "abcde", and the span 2 to 4 covers "cd".
    * Color.parseColor throws IllegalArgumentException on a color string it cannot read.
    */
   private static Spannable buildHighlightSpannable(String text, String color) {
        int startIndex = text.indexOf("<");
        int endIndex = text.indexOf(">");
        Spannable spannable;
        if (startIndex < 0 || endIndex < 0 || endIndex <= startIndex) {//文字没有带后端定义的关键字
            spannable = new SpannableString(text);
            return spannable;
        }

        spannable = new SpannableString(text.replace("<", "").replace(">", ""));
        if (!TextUtils.isEmpty(text)) {
            ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor(color));
            spannable.setSpan(redSpan, startIndex, endIndex - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
