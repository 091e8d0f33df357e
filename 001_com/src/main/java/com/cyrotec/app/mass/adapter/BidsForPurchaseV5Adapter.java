/*
 * Feeds a RecyclerView that shows one purchase and the bids made on it: a single header row with
 * the purchase details and sort controls, then one row per bid with its seller. The caller sets
 * the purchase with setPurchaseInfo, and can set the first-unmatched position, before passing the
 * bid list to updateData, which puts a blank header entry at index 0. getDataViewType tells the
 * header apart by both of its inner objects being null, and configViewHolder fills each row from
 * that. Tapping a sort label changes orderBy and asks the owning activity to reload with that
 * value. Tapping a bid opens its detail screen and moves the highlight, which is tracked by bid id
 * in lastSelectedBidId.
 */
package com.cyrotec.app.mass.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.purchase.activity.BidDetail4BuyerActivity;
import com.cyrotec.app.mass.activity.BidListForPurchaseActivity;
import com.cyrotec.app.mass.activity.PurchaseDetailActivity;
import com.cyrotec.app.mass.activity.WebviewInformationActivity;
import com.cyrotec.app.mass.apiEntityV5.BidAndSellerEntity;
import com.cyrotec.app.mass.apiEntityV5.BidInfoEntity;
import com.cyrotec.app.mass.apiEntityV5.PurchaseInfoEntity;
import com.cyrotec.app.mass.apiEntityV5.SellerInfoEntity;
import com.cyrotec.app.mass.database.dao.interfaces.ICityDao;
import com.cyrotec.app.mass.manager.NativePageJumpManager;
import com.cyrotec.app.mass.pluginConnector.ImplFactory;
import com.cyrotec.app.mass.util.StringUtil;
import com.cyrotec.app.plugin.common.view.UserTypeViewV5;
import com.cyrotec.app.util.StatServiceUtil;

import java.util.List;

/**
 * 我的采购-报价列表 采购基本信息，分销商报价 用户信息
 */
public class BidsForPurchaseV5Adapter extends BaseRecyclerViewAdapter {

    /**
     * View type codes returned by getDataViewType and matched in initViewHolder and
     * configViewHolder; the two values must differ, and getDataViewTypeCount reports exactly these
     * two.
     */
    private final int viewTypeBasicInfo = 111;
    private final int viewTypeBidItem = 222;
    /**
     * The owning screen, cast in the constructor; the sort handlers call getDataWithOrderBy on it,
     * so the adapter only works with that activity type.
     */
    BidListForPurchaseActivity activity;
    /**
     * Source of every header field; while null the header row is bound with nothing and gets no
     * click handlers.
     */
    PurchaseInfoEntity purchaseInfo;
    /**
     * Marker entry for the header row: with bid_info and seller_info both null, getDataViewType
     * renders it with the header layout. The same instance is reused so updateData can see whether
     * it is already in a list.
     */
    private BidAndSellerEntity headerBasicInfo; //用于创建一条头部的空白数据。
    /**
     * Starts at 1 in the constructor and is then set only by the four header sort handlers, each
     * of which toggles between its own pair of codes.
     */
    int orderBy;//排序,1:时间，2：时间升序，3：报价，4：报价升序，5：距离排序，6：距离升序，7：按联系数降序，8:联系数升序
    /**
     * Index of the row last opened.
     */
    int lastSelectedPosition;
    /**
     * Bid id of the row shown with the pressed background; bound rows compare their bid id with
     * it, so the highlight follows the bid and not the position when the list is sorted again.
     * Stays 0 until the first qualifying tap.
     */
    long lastSelectedBidId;
    /**
     * Index in the data list (header included) of the first bid that does not match the filter; -1
     * means no such row, so no banner is shown.
     */
    private int firstUnmatchedItemPos = -1;
    /**
     * Text colors for the sort labels: the first for inactive labels, the second for the active
     * one. Both stay 0 if the resource lookup fails.
     */
    int color_999999;
    int color_00ac8b;


    /**
     * Throws ClassCastException unless the activity passed in is a BidListForPurchaseActivity.
     */
    public BidsForPurchaseV5Adapter(Activity context, LinearLayoutManager linearLayoutManager) {
        super(context, linearLayoutManager);
        this.activity = (BidListForPurchaseActivity) context;
        headerBasicInfo = new BidAndSellerEntity();
        // Both inner objects must be null, because that is the only test getDataViewType uses to
        // tell the header from a bid row.
        headerBasicInfo.bid_info = null;
        headerBasicInfo.seller_info = null; //用于在configViewHolder中，区分两种不同的info
        orderBy = 1;
        // A missing color resource is only logged; the matching color field then stays 0.
        try {
            color_999999 = this.activity.getResources().getColor(R.color.color_999999);
            color_00ac8b = this.activity.getResources().getColor(R.color.color_00ac8b);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Does not refresh the list; the header shows the new data the next time it is bound.
     */
    public void setPurchaseInfo(PurchaseInfoEntity purchaseInfo) {
        this.purchaseInfo = purchaseInfo;
    }

    /**
     * Expects an index counted with the header at 0, as configViewHolder compares it with raw
     * adapter positions. Like setPurchaseInfo, it takes effect on the next bind.
     */
    public void setFirstUnmatchedItemPos(int pos) {
        this.firstUnmatchedItemPos = pos;
    }

    /**
     * Changes the caller's list in place by inserting the header at index 0, so every bid moves
     * one position down before the base class takes the list.
     */
    @Override
    public void updateData(List dataList) {
        // Skips the insert when the header is already in the list, so a list handed back in again
        // does not get a second header row.
        if (!dataList.contains(headerBasicInfo)) {
            dataList.add(0, headerBasicInfo);//添加头部用于布局
        }
        super.updateData(dataList);
    }

    @Override
    public int getDataViewTypeCount() {
        return 2;
    }

    /**
     * Any entry with both bid_info and seller_info null is drawn as the header, wherever it sits
     * in the list.
     */
    @Override
    public int getDataViewType(int position) {
        //第一个位置应该是基本信息；bid_info 和 seller_info 均为 null
        BidAndSellerEntity item = (BidAndSellerEntity) dataItemList.get(position);
        if (item.bid_info == null && item.seller_info == null)
            return viewTypeBasicInfo;
        else
            return viewTypeBidItem;
    }

    /**
     * Returns null for a view type other than the two codes.
     */
    @Override
    public RecyclerView.ViewHolder initViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case viewTypeBasicInfo:
                // Inflating with a null parent leaves the view with no layout params, so full
                // width and wrap-content height are set by hand on the next line.
                View basicInfoView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_bids_for_purchase_list_header, null);
                basicInfoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                holder = new Bid4PurchaseBasicInfoViewHolder(basicInfoView);
                break;
            case viewTypeBidItem:
                View bidItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_bid_for_purchase_v5, null);
                bidItemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                holder = new Bid4PurchaseViewHolder(bidItemView);
                break;
        }
        return holder;
    }

    /**
     * Listeners are created again on every bind and hold the holder they were made for, so a
     * recycled header always updates its own sort labels.
     */
    @Override
    public void configViewHolder(RecyclerView.ViewHolder h, final int position) {
        // Read before the type check; only a bid row uses it, through bid_info and seller_info.
        final BidAndSellerEntity entity = (BidAndSellerEntity) dataItemList.get(position);
        switch (getDataViewType(position)) {
            case viewTypeBasicInfo:
                final Bid4PurchaseBasicInfoViewHolder basicInfoViewHolder = (Bid4PurchaseBasicInfoViewHolder) h;
                if (purchaseInfo != null) {
                    basicInfoViewHolder.ll_bids_for_my_purchase_filter.setVisibility(View.VISIBLE);
                    basicInfoViewHolder.tv_bids_for_my_purchase_product_name.setText(purchaseInfo.purchase_product);
                    basicInfoViewHolder.tv_bids_for_my_purchase_product_spec.setText(purchaseInfo.purchase_spec);
                    basicInfoViewHolder.tv_bids_for_my_purchase_product_amount.setText("采购数量：" + purchaseInfo.amount + StringUtil.getUnitText(purchaseInfo.amount_unit));
                    // A location_id of 0 shows the nationwide label without a lookup; any other id
                    // is resolved to a full place name through the city DAO from ImplFactory.
                    String locationName = purchaseInfo.location_id == 0 ? "全国" : ImplFactory.getImpl(ICityDao.class).getLocationFullName(purchaseInfo.location_id);
                    basicInfoViewHolder.tv_bids_for_my_purchase_product_location.setText("指定产地：" + locationName);
                    // Each count is drawn with its number enlarged and colored and the suffix left
                    // as it is; see setSpannableString.
                    basicInfoViewHolder.tv_bids_for_my_purchase_cnt_push.setText(setSpannableString(purchaseInfo.cnt_push, "次推送"));
                    basicInfoViewHolder.tv_bids_for_my_purchase_cnt_bid.setText(setSpannableString(purchaseInfo.cnt_bid, "个报价"));
                    basicInfoViewHolder.tv_bids_for_my_purchase_purchase_id.setText(YMTApp.getApp().getMutableString(R.string.bids_for_my_purchase_purchase_id, purchaseInfo.purchase_id + ""));
                    // Tapping the purchase summary opens the purchase detail screen for this
                    // purchase id, passing "1" as its second argument, after logging the event.
                    basicInfoViewHolder.ll_bid_list_for_purchase_header.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTrace.onClickEvent(v);
                            // Checked again because purchaseInfo is a field and may have changed
                            // between the bind and the tap.
                            if (purchaseInfo != null) {
                                StatServiceUtil.trackEventV5("bids_for_my_purchase", "operation", "查看采购详情", "", purchaseInfo.purchase_id + "");
                                activity.startActivity(PurchaseDetailActivity.getIntent2Me(activity, purchaseInfo.purchase_id + "", "1"));
                            }
                        }
                    });
                    // Time sort: the first tap from any other sort picks 1, and a tap while 1 is
                    // active picks 2. After that, 2 goes back to 1 because it is not 1. Example:
                    // from 7, taps give 1, 2, 1.
                    basicInfoViewHolder.tv_bids_for_my_purchase_order_by_time.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTrace.onClickEvent(v);
                            // Only the toggled label changes its arrow direction; the lines after
                            // the branch reset the other three to the unselected arrow and gray
                            // text, so exactly one label is shown active.
                            if (orderBy != 1) {
                                orderBy = 1;
                                StatServiceUtil.trackEventV5("bids_for_my_purchase", "operation", "按时间排序-降序", "", "");
                                basicInfoViewHolder.tv_bids_for_my_purchase_order_by_time.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down_green, 0);
                            } else {
                                orderBy = 2;
                                StatServiceUtil.trackEventV5("bids_for_my_purchase", "operation", "按时间排序-升序", "", "");
                                basicInfoViewHolder.tv_bids_for_my_purchase_order_by_time.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_up_green, 0);
                            }
                            basicInfoViewHolder.tv_bids_for_my_purchase_order_by_contacted.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_unselected_down, 0);
                            basicInfoViewHolder.tv_bids_for_my_purchase_order_by_distance.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_unselected_down, 0);
                            basicInfoViewHolder.tv_bids_for_my_purchase_order_by_price.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_unselected_down, 0);
                            basicInfoViewHolder.tv_bids_for_my_purchase_order_by_time.setTextColor(color_00ac8b);
                            basicInfoViewHolder.tv_bids_for_my_purchase_order_by_contacted.setTextColor(color_999999);
                            basicInfoViewHolder.tv_bids_for_my_purchase_order_by_distance.setTextColor(color_999999);
                            basicInfoViewHolder.tv_bids_for_my_purchase_order_by_price.setTextColor(color_999999);
                            // Only passes the new code to the activity; the reload and any later
                            // updateData call happen there.
                            activity.getDataWithOrderBy(orderBy);
                        }
                    });

                    // Contact-count sort toggles between 7 and 8 as the time sort does: 7 when any
                    // other code is active, 8 when 7 is already active.
                    basicInfoViewHolder.tv_bids_for_my_purchase_order_by_contacted.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTrace.onClickEvent(v);
                            if (orderBy != 7) {
                                orderBy = 7;
                                StatServiceUtil.trackEventV5("bids_for_my_purchase", "operation", "按联系数排序-降序", "", "");
                                basicInfoViewHolder.tv_bids_for_my_purchase_order_by_contacted.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down_green, 0);
                            } else {
                                orderBy = 8;
                                StatServiceUtil.trackEventV5("bids_for_my_purchase", "operation", "按联系数排序-升序", "", "");
                                basicInfoViewHolder.tv_bids_for_my_purchase_order_by_contacted.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_up_green, 0);
                            }
                            basicInfoViewHolder.tv_bids_for_my_purchase_order_by_time.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_unselected_down, 0);
                            basicInfoViewHolder.tv_bids_for_my_purchase_order_by_distance.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_unselected_down, 0);
                            basicInfoViewHolder.tv_bids_for_my_purchase_order_by_price.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_unselected_down, 0);
                            basicInfoViewHolder.tv_bids_for_my_purchase_order_by_time.setTextColor(color_999999);
                            basicInfoViewHolder.tv_bids_for_my_purchase_order_by_contacted.setTextColor(color_00ac8b);
                            basicInfoViewHolder.tv_bids_for_my_purchase_order_by_distance.setTextColor(color_999999);
                            basicInfoViewHolder.tv_bids_for_my_purchase_order_by_price.setTextColor(color_999999);
                            activity.getDataWithOrderBy(orderBy);
                        }
                    });

                    // Distance sort uses 6 as its first value and 5 as its second, the reverse of
                    // the other three, while still showing the down arrow on the first tap and the
                    // up arrow on the second.
                    basicInfoViewHolder.tv_bids_for_my_purchase_order_by_distance.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTrace.onClickEvent(v);
                            if (orderBy != 6) {
                                orderBy = 6;
                                StatServiceUtil.trackEventV5("bids_for_my_purchase", "operation", "按距离排序-升序", "", "");
                                basicInfoViewHolder.tv_bids_for_my_purchase_order_by_distance.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down_green, 0);
                            } else {
                                orderBy = 5;
                                StatServiceUtil.trackEventV5("bids_for_my_purchase", "operation", "按距离排序-降序", "", "");
                                basicInfoViewHolder.tv_bids_for_my_purchase_order_by_distance.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_up_green, 0);
                            }
                            basicInfoViewHolder.tv_bids_for_my_purchase_order_by_time.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_unselected_down, 0);
                            basicInfoViewHolder.tv_bids_for_my_purchase_order_by_contacted.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_unselected_down, 0);
                            basicInfoViewHolder.tv_bids_for_my_purchase_order_by_price.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_unselected_down, 0);
                            basicInfoViewHolder.tv_bids_for_my_purchase_order_by_time.setTextColor(color_999999);
                            basicInfoViewHolder.tv_bids_for_my_purchase_order_by_contacted.setTextColor(color_999999);
                            basicInfoViewHolder.tv_bids_for_my_purchase_order_by_distance.setTextColor(color_00ac8b);
                            basicInfoViewHolder.tv_bids_for_my_purchase_order_by_price.setTextColor(color_999999);
                            activity.getDataWithOrderBy(orderBy);
                        }
                    });

                    // Price sort also starts from the higher code: 4 on the first tap, 3 when 4 is
                    // already active.
                    basicInfoViewHolder.tv_bids_for_my_purchase_order_by_price.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTrace.onClickEvent(v);
                            if (orderBy != 4) {
                                orderBy = 4;
                                StatServiceUtil.trackEventV5("bids_for_my_purchase", "operation", "按报价排序-升序", "", "");
                                basicInfoViewHolder.tv_bids_for_my_purchase_order_by_price.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down_green, 0);
                            } else {
                                orderBy = 3;
                                StatServiceUtil.trackEventV5("bids_for_my_purchase", "operation", "按报价排序-降序", "", "");
                                basicInfoViewHolder.tv_bids_for_my_purchase_order_by_price.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_up_green, 0);
                            }
                            basicInfoViewHolder.tv_bids_for_my_purchase_order_by_time.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_unselected_down, 0);
                            basicInfoViewHolder.tv_bids_for_my_purchase_order_by_contacted.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_unselected_down, 0);
                            basicInfoViewHolder.tv_bids_for_my_purchase_order_by_distance.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_unselected_down, 0);
                            basicInfoViewHolder.tv_bids_for_my_purchase_order_by_time.setTextColor(color_999999);
                            basicInfoViewHolder.tv_bids_for_my_purchase_order_by_distance.setTextColor(color_999999);
                            basicInfoViewHolder.tv_bids_for_my_purchase_order_by_contacted.setTextColor(color_999999);
                            basicInfoViewHolder.tv_bids_for_my_purchase_order_by_price.setTextColor(color_00ac8b);
                            activity.getDataWithOrderBy(orderBy);
                        }
                    });
                    // The special-sale strip appears only when the purchase carries a special_sale
                    // object; an empty end_time hides just the time text.
                    if (purchaseInfo.special_sale != null) {
                        basicInfoViewHolder.ll_special_sale_purchase.setVisibility(View.VISIBLE);
                        basicInfoViewHolder.tv_special_sale_purchase_name.setText(purchaseInfo.special_sale.name);
                        String time = purchaseInfo.special_sale.end_time;
                        if (!TextUtils.isEmpty(time)) {
                            basicInfoViewHolder.tv_special_sale_time.setVisibility(View.VISIBLE);
                            basicInfoViewHolder.tv_special_sale_time.setText(time);
                        } else {
                            basicInfoViewHolder.tv_special_sale_time.setVisibility(View.GONE);
                        }
                        final String url = purchaseInfo.special_sale.url;
                        // A click handler is attached only when the URL is non-empty; otherwise
                        // the strip is shown but nothing new is set on it.
                        if (!TextUtils.isEmpty(url)) {
                            basicInfoViewHolder.ll_special_sale_purchase.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    NBSEventTrace.onClickEvent(v);
                                    // URLs with the "ymtpage" prefix are turned into an in-app
                                    // screen by NativePageJumpManager; any exception from that
                                    // lookup or from the start is printed and the tap does nothing
                                    // else. All other URLs open in the web view screen.
                                    if (url.startsWith("ymtpage")) {
                                        StatServiceUtil.trackEventV4("advertisement_mainpage_banner");
                                        try {
                                            Intent intent = NativePageJumpManager.getInstance().getTargetIntent(activity, url);
                                            activity.startActivity(intent);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        activity.startActivity(WebviewInformationActivity.getIntent2Me(activity, url, "特卖会"));
                                    }

                                }
                            });

                        }
                    } else {
                        basicInfoViewHolder.ll_special_sale_purchase.setVisibility(View.GONE);
                    }
                }
                break;
            case viewTypeBidItem:
                final Bid4PurchaseViewHolder bidItemViewHolder = (Bid4PurchaseViewHolder) h;
                //背景状况
                if (position == firstUnmatchedItemPos) {//筛选后无符合条件
                    bidItemViewHolder.rl_bids_not_match_expected.setVisibility(View.VISIBLE);
                    bidItemViewHolder.view_bid_item_purchase_head_divider.setVisibility(View.GONE);
                } else {
                    bidItemViewHolder.rl_bids_not_match_expected.setVisibility(View.GONE);
                    bidItemViewHolder.view_bid_item_purchase_head_divider.setVisibility(View.VISIBLE);
                }
                // The top divider is also hidden on the first bid row (position 1, right after the
                // header) and on every row after the first unmatched one. Example: with
                // firstUnmatchedItemPos 4, rows 2 and 3 keep the divider, row 4 shows the banner,
                // and rows 5 and after have neither. The > 0 test keeps the default -1 from hiding
                // dividers.
                if (position == 1 || (firstUnmatchedItemPos > 0 && position > firstUnmatchedItemPos))//第一条或在第一条不符合条件的条目之后
                {
                    bidItemViewHolder.view_bid_item_purchase_head_divider.setVisibility(View.GONE);
                }
                //报价信息和用户信息
                final BidInfoEntity bidItem = entity.bid_info;
                // Without bid_info the row keeps whatever price, description, background and
                // handler its recycled views last had.
                if (bidItem != null) {
                    // Picks the plain pressed color for the selected bid and the state selector
                    // for the rest; both branches set the background, so a recycled row never
                    // keeps a stale highlight.
                    if (lastSelectedBidId == bidItem.bid_id) {
                        bidItemViewHolder.rl_bid_for_purchase.setBackgroundResource(R.color.common_item_press_light_green);
                    } else {
                        bidItemViewHolder.rl_bid_for_purchase.setBackgroundResource(R.drawable.common_item_selector_light_green);
                    }
                    bidItemViewHolder.tv_bid_for_buyer_list_bid_price.setText(bidItem.bid_price);
                    String bidPriceUnit = StringUtil.getPriceUnitText(bidItem.bid_price_unit);
                    bidItemViewHolder.tv_bid_for_buyer_list_bid_price_unit.setText(bidPriceUnit);
                    if (!TextUtils.isEmpty(bidItem.bid_desc)) {
                        bidItemViewHolder.tv_bid_for_buyer_list_bid_desc.setVisibility(View.VISIBLE);
                        bidItemViewHolder.tv_bid_for_buyer_list_bid_desc.setText(bidItem.bid_desc);
                    } else {
                        bidItemViewHolder.tv_bid_for_buyer_list_bid_desc.setVisibility(View.GONE);
                    }

                    // Any positive contacted value shows the same fixed label; the count itself is
                    // not displayed.
                    if (bidItem.contacted > 0) {
                        bidItemViewHolder.tv_bid_for_buyer_list_has_contacted.setVisibility(View.VISIBLE);
                        bidItemViewHolder.tv_bid_for_buyer_list_has_contacted.setText("已联系");
                    } else {
                        bidItemViewHolder.tv_bid_for_buyer_list_has_contacted.setVisibility(View.GONE);
                    }
                    bidItemViewHolder.rl_bid_for_purchase.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTrace.onClickEvent(v);
                            StatServiceUtil.trackEventV5("bids_for_my_purchase", "operation", "查看报价详情", "", bidItem.bid_id + "");
                            context.startActivity(BidDetail4BuyerActivity.getIntent2Me(context, bidItem.bid_id + ""));
                            // The size check counts the header: with the header and a single bid
                            // the size is 2, so the detail screen opens but no highlight is set or
                            // moved.
                            if (dataItemList.size() > 2) {
                                bidItemViewHolder.rl_bid_for_purchase.setBackgroundResource(R.color.common_item_press_light_green);
                                // The previously selected row is redrawn so it drops the pressed
                                // background. This is skipped when the same bid is tapped again.
                                // Its position is looked up by bid id in the current list.
                                if (lastSelectedBidId != bidItem.bid_id) {
                                    // findBidPosition returns -1 when the old bid is no longer in
                                    // the list, for example after a reload, and then nothing else
                                    // is redrawn.
                                    int previousPosition = findBidPosition(lastSelectedBidId);
                                    if (previousPosition >= 0) {
                                        notifyItemChanged(previousPosition);
                                    }
                                }
                                lastSelectedBidId = bidItem.bid_id;
                                // Stores the position captured at bind time, which can be out of
                                // date if the list has changed since the row was bound.
                                lastSelectedPosition = position;
                            }

                        }
                    });
                }
                // Bound independently of bid_info, so a row can show seller data even when its bid
                // data is missing.
                final SellerInfoEntity sellerInfoEntity = entity.seller_info;
                if (sellerInfoEntity != null) {
                    bidItemViewHolder.tv_bid_for_buyer_list_seller_name.setText(sellerInfoEntity.seller_name);
                    bidItemViewHolder.view_seller_user_type_bid_list.setInfo(sellerInfoEntity.seller_type, 1, sellerInfoEntity.seller_customer_id);
                    String numPeriod = sellerInfoEntity.getRecentContactPeriod();
                    String numText = sellerInfoEntity.getRecentContactNum();
                    // The recent-contact line needs both the period and the count; if either is
                    // empty it goes INVISIBLE, so it keeps its space in the layout and the row
                    // height does not change.
                    if (!TextUtils.isEmpty(numPeriod) && !TextUtils.isEmpty(numText)) {
                        bidItemViewHolder.tv_bid_for_buyer_list_recent_contact.setVisibility(View.VISIBLE);
                        // Both values go into a string resource that is then parsed as HTML, so
                        // markup in that resource formats the text.
                        bidItemViewHolder.tv_bid_for_buyer_list_recent_contact.setText(Html.fromHtml(YMTApp.getApp().getMutableString(R.string.bids_for_my_purchase_recent_contact, numPeriod, numText)));
                    } else
                        bidItemViewHolder.tv_bid_for_buyer_list_recent_contact.setVisibility(View.INVISIBLE);
                    bidItemViewHolder.tv_bid_for_buyer_list_seller_location.setText(sellerInfoEntity.seller_location);
                    bidItemViewHolder.tv_bid_for_buyer_list_seller_distance.setText(sellerInfoEntity.distance);
                }
                break;
        }
    }

    /**
     * Scans the list from the start and returns the index of the first entry whose bid has this
     * id, or -1 if none does. The header is never matched because its bid_info is null.
     */
    private int findBidPosition(long bidId) {
        for (int i = 0; i < dataItemList.size(); i++) {
            BidAndSellerEntity item = (BidAndSellerEntity) dataItemList.get(i);
            if (item.bid_info != null && item.bid_info.bid_id == bidId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Builds value followed by the suffix and applies a size span and a color span to the digits
     * only. Example: value 12 with "次推送" gives "12次推送", and both spans cover indices 0 to 2. A
     * negative value such as -3 includes its minus sign in the span.
     */
    private Spannable setSpannableString(int value, String xx) {
        Spannable spannable = new SpannableString(value + xx);
        // The end index is the length of the value written as text, so it always stops where the
        // suffix begins.
        spannable.setSpan(new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(R.dimen.px_36)), 0, (value + "").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The color is parsed from a fixed hex string on each call.
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#ff7901")), 0, (value + "").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }


    /**
     * Holds the header row's views, looked up once when the holder is created; the sort labels and
     * the special-sale strip are all inside this single row.
     */
    class Bid4PurchaseBasicInfoViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout ll_bid_list_for_purchase_header;
        public LinearLayout ll_bids_for_my_purchase_filter;
        public TextView tv_bids_for_my_purchase_product_name;
        public TextView tv_bids_for_my_purchase_product_spec;
        public TextView tv_bids_for_my_purchase_product_amount;
        public TextView tv_bids_for_my_purchase_product_location;
        public TextView tv_bids_for_my_purchase_cnt_push;
        public TextView tv_bids_for_my_purchase_cnt_bid;
        public TextView tv_bids_for_my_purchase_purchase_id;
        public TextView tv_bids_for_my_purchase_order_by_time;
        public TextView tv_bids_for_my_purchase_order_by_price;
        public TextView tv_bids_for_my_purchase_order_by_distance;
        public TextView tv_bids_for_my_purchase_order_by_contacted;
        public LinearLayout ll_special_sale_purchase;
        public TextView tv_special_sale_purchase_name;
        public TextView tv_special_sale_time;

        public Bid4PurchaseBasicInfoViewHolder(View basicInfoView) {
            super(basicInfoView);
            ll_bid_list_for_purchase_header = (LinearLayout) basicInfoView.findViewById(R.id.ll_bid_list_for_purchase_header);
            ll_bids_for_my_purchase_filter = (LinearLayout) basicInfoView.findViewById(R.id.ll_bids_for_my_purchase_filter);
            tv_bids_for_my_purchase_product_name = (TextView) basicInfoView.findViewById(R.id.tv_bids_for_my_purchase_product_name);
            tv_bids_for_my_purchase_product_spec = (TextView) basicInfoView.findViewById(R.id.tv_bids_for_my_purchase_product_spec);
            tv_bids_for_my_purchase_product_amount = (TextView) basicInfoView.findViewById(R.id.tv_bids_for_my_purchase_product_amount);
            tv_bids_for_my_purchase_product_location = (TextView) basicInfoView.findViewById(R.id.tv_bids_for_my_purchase_product_location);
            tv_bids_for_my_purchase_cnt_push = (TextView) basicInfoView.findViewById(R.id.tv_bids_for_my_purchase_cnt_push);
            tv_bids_for_my_purchase_cnt_bid = (TextView) basicInfoView.findViewById(R.id.tv_bids_for_my_purchase_cnt_bid);
            tv_bids_for_my_purchase_purchase_id = (TextView) basicInfoView.findViewById(R.id.tv_bids_for_my_purchase_purchase_id);
            tv_bids_for_my_purchase_order_by_time = (TextView) basicInfoView.findViewById(R.id.tv_bids_for_my_purchase_order_by_time);
            tv_bids_for_my_purchase_order_by_price = (TextView) basicInfoView.findViewById(R.id.tv_bids_for_my_purchase_order_by_price);
            tv_bids_for_my_purchase_order_by_distance = (TextView) basicInfoView.findViewById(R.id.tv_bids_for_my_purchase_order_by_distance);
            tv_bids_for_my_purchase_order_by_contacted = (TextView) basicInfoView.findViewById(R.id.tv_bids_for_my_purchase_order_by_contacted);
            ll_special_sale_purchase = (LinearLayout) basicInfoView.findViewById(R.id.ll_special_sale_purchase);
            tv_special_sale_purchase_name = (TextView) basicInfoView.findViewById(R.id.tv_special_sale_purchase_name);
            tv_special_sale_time = (TextView) basicInfoView.findViewById(R.id.tv_special_sale_time);
        }
    }

    /**
     * Holds one bid row's views, including the banner and divider that configViewHolder shows or
     * hides by position.
     */
    class Bid4PurchaseViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rl_bid_for_purchase;
        public RelativeLayout rl_bids_not_match_expected;
        public View view_bid_item_purchase_head_divider;
        public TextView tv_bid_for_buyer_list_bid_price;
        public TextView tv_bid_for_buyer_list_bid_price_unit;
        public TextView tv_bid_for_buyer_list_seller_name;
        public UserTypeViewV5 view_seller_user_type_bid_list;
        public TextView tv_bid_for_buyer_list_seller_location;
        public TextView tv_bid_for_buyer_list_seller_distance;
        public TextView tv_bid_for_buyer_list_has_contacted;
        public TextView tv_bid_for_buyer_list_recent_contact;
        public TextView tv_bid_for_buyer_list_bid_desc;

        public Bid4PurchaseViewHolder(View bidItemView) {
            super(bidItemView);
            rl_bid_for_purchase = (RelativeLayout) bidItemView.findViewById(R.id.rl_bid_for_purchase);
            rl_bids_not_match_expected = (RelativeLayout) bidItemView.findViewById(R.id.rl_bids_not_match_expected);
            view_bid_item_purchase_head_divider = bidItemView.findViewById(R.id.view_bid_item_purchase_head_divider);
            tv_bid_for_buyer_list_bid_price = (TextView) bidItemView.findViewById(R.id.tv_bid_for_buyer_list_bid_price);
            tv_bid_for_buyer_list_bid_price_unit = (TextView) bidItemView.findViewById(R.id.tv_bid_for_buyer_list_bid_price_unit);
            tv_bid_for_buyer_list_seller_name = (TextView) bidItemView.findViewById(R.id.tv_bid_for_buyer_list_seller_name);
            // Cast to the plugin user-type view; configViewHolder fills it through setInfo with
            // the seller type, a fixed 1 and the seller customer id.
            view_seller_user_type_bid_list = (UserTypeViewV5) bidItemView.findViewById(R.id.view_seller_user_type_bid_list);
            tv_bid_for_buyer_list_seller_location = (TextView) bidItemView.findViewById(R.id.tv_bid_for_buyer_list_seller_location);
            tv_bid_for_buyer_list_seller_distance = (TextView) bidItemView.findViewById(R.id.tv_bid_for_buyer_list_seller_distance);
            tv_bid_for_buyer_list_has_contacted = (TextView) bidItemView.findViewById(R.id.tv_bid_for_buyer_list_has_contacted);
            tv_bid_for_buyer_list_recent_contact = (TextView) bidItemView.findViewById(R.id.tv_bid_for_buyer_list_recent_contact);
            tv_bid_for_buyer_list_bid_desc = (TextView) bidItemView.findViewById(R.id.tv_bid_for_buyer_list_bid_desc);
        }
    }
}
