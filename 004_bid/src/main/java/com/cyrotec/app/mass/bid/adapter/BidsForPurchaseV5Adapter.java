/*
 * Binds the bids received for one purchase request into a RecyclerView as a single header row
 * followed by one row per bid. updateData puts a sentinel entity whose bid and seller fields are
 * both null at index 0, and getDataViewType treats that null pair as the header, so real entries
 * must carry a bid or a seller. The header shows the purchase details, the specified origins
 * looked up through ICityDao, an optional special-sale banner and four sort buttons. Those buttons
 * update sortOrder and ask the owning BidListForPurchaseActivity to reload. Bid rows show price
 * and seller data, paint the last opened bid as selected by comparing its id, and show a hint
 * layout at highlightedPosition.
 */
package com.cyrotec.app.mass.bid.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrotec.app.mass.bid.BidApp;
import com.cyrotec.app.mass.bid.R;
import com.cyrotec.app.mass.bid.activity.BidDetail4BuyerActivity;
import com.cyrotec.app.mass.bid.activity.BidListForPurchaseActivity;
import com.cyrotec.app.mass.bid.apiEntity.BidAndSellerEntity;
import com.cyrotec.app.mass.bid.apiEntity.SellerInfoEntity;
import com.cyrotec.app.mass.database.dao.interfaces.ICityDao;
import com.cyrotec.app.mass.manager.NativePageJumpManager;
import com.cyrotec.app.mass.pluginConnector.ImplFactory;
import com.cyrotec.app.plugin.common.adapter.BaseRecyclerViewAdapter;
import com.cyrotec.app.plugin.common.entity.BidInfoEntity;
import com.cyrotec.app.plugin.common.entity.PurchaseInfoEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.RxDao;
import com.cyrotec.app.plugin.common.util.StringUtil;
import com.cyrotec.app.plugin.common.view.UserTypeViewV5;
import com.cyrotec.app.util.StatServiceUtil;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 求购单对应的报价列表
 */
public class BidsForPurchaseV5Adapter extends BaseRecyclerViewAdapter{


    /**
     * The two codes must differ because initViewHolder and configViewHolder switch on them;
     * getDataViewTypeCount reports exactly these two.
     */
    private final int headerViewType = 111;//求购单详情、筛选条件项
    private final int itemViewType = 222;//报价内容项

    /**
     * While this is null the header row binds nothing, so its texts and listeners stay as inflated
     * or as last bound.
     */
    PurchaseInfoEntity purchaseInfo;
    /**
     * The constructor casts its Activity argument to this type, so passing any other Activity
     * throws ClassCastException; every sort handler calls its getDataWithOrderBy.
     */
    BidListForPurchaseActivity activity;
    /**
     * -1 means no row shows the hint; position 0 is always the header, so bid rows start at 1.
     */
    private int highlightedPosition = -1;//显示提示布局的报价项位置

    /**
     * Inactive and active colors for the sort labels; both stay 0 if the constructor's resource
     * lookup throws.
     */
    int defaultTextColor;
    int highlightTextColor;


    /**
     * Shared sentinel for the header row; getDataViewType recognises it only by both fields being
     * null, so any real entry with both null would also render as a header.
     */
    private BidAndSellerEntity headerEntity;
    /**
     * Sort code passed to the activity. Pairs are time 1/2, price 4/3, distance 6/5 and contact
     * count 7/8; a button's first tap picks the first value of its pair and a repeat tap picks the
     * second.
     */
    int sortOrder;
    /**
     * Id of the bid last opened from a list with more than one bid, compared on every bind to
     * choose the pressed background; 0 until such a click records one.
     */
    long selectedBidId;
    /**
     * Adapter position of that row at click time, stored together with selectedBidId.
     */
    int selectedBidPosition;


    public BidsForPurchaseV5Adapter(Activity activity, LinearLayoutManager layoutManager) {
        super(activity, layoutManager);

        this.activity = (BidListForPurchaseActivity)activity;
        headerEntity = new BidAndSellerEntity();
        headerEntity.bid_info = null;
        headerEntity.seller_info = null;

        // Starting at 1 means the first tap on the time button sees the time order already active
        // and switches to 2.
        sortOrder = 1;
        // A missing color resource is only printed; the remaining color fields keep 0.
        try {
            defaultTextColor = this.activity.getResources().getColor(R.color.color_999999);
            highlightTextColor = this.activity.getResources().getColor(R.color.color_00ac8b);
        }catch (Resources.NotFoundException e){
            e.printStackTrace();
        }
    }

    /**
     * Only stores the value; the header shows it the next time that row is bound.
     */
    public void setPurchaseInfo(PurchaseInfoEntity purchaseInfo) {
        this.purchaseInfo = purchaseInfo;
    }

    /**
     * 设置显示提示布局的报价项位置
     */
    public void setHighlightedPosition(int position) {
        // Only stores the value; rows reflect it when they are next bound.
        highlightedPosition = position;
    }

    /**
     * Mutates the caller's list by inserting the sentinel at index 0 before passing it to the base
     * class. contains compares with equals, so a list that already holds the sentinel, wherever it
     * sits, gets no second header. A null list throws NullPointerException.
     */
    @Override
    public void updateData(List data) {
        if(!data.contains(headerEntity)){
            data.add(0,headerEntity);
        }
        super.updateData(data);

    }

    @Override
    public int getDataViewTypeCount() {
        return 2;
    }

    /**
     * Every element is cast to BidAndSellerEntity, so any other element type in the list throws
     * ClassCastException here.
     */
    @Override
    public int getDataViewType(int position) {
        BidAndSellerEntity object = (BidAndSellerEntity) dataItemList.get(position);
        if(object.bid_info == null && object.seller_info == null){
            return headerViewType;
        }else{
            return itemViewType;
        }
    }

    @Override
    public RecyclerView.ViewHolder initViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType){
            case headerViewType:
                //求购单相关详情与筛选条件
                View header = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_bids_for_purchase_list_header,
                        null);
                header.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                viewHolder = new Bid4PurchaseBasicInfoViewHolder(header);
                break;
            case itemViewType:
                View v = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.list_item_bid_for_purchase_v5, null);
                v.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                viewHolder = new Bid4PurchaseViewHolder(v);
                break;
        }

        return viewHolder;
    }

    @Override
    public void configViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Each branch casts holder to the class initViewHolder created for the same view type, so
        // both methods must keep the same type mapping.
        final BidAndSellerEntity object = (BidAndSellerEntity) dataItemList.get(position);
        switch (getDataViewType(position)){
            case headerViewType:
                //配置筛选条件与采购信息
                final Bid4PurchaseBasicInfoViewHolder viewHolder = (Bid4PurchaseBasicInfoViewHolder)holder;

                if (purchaseInfo != null) {
                    // The filter area is made visible only once purchase data exists.
                    viewHolder.b.setVisibility(View.VISIBLE);//显示筛选条件部分

                    viewHolder.c.setText(purchaseInfo.purchase_product);
                    viewHolder.d.setText(purchaseInfo.purchase_spec);
                    viewHolder.e.setText("采购数量："+purchaseInfo.amount+StringUtil.getUnit(purchaseInfo.amount_unit));
                    //设置采购地
                    RxDao.create(ICityDao.class).map(new Func1() {
                        @Override
                        public Object call(Object o) {
                            String provenance = "";
                            if(purchaseInfo.provenance != null && purchaseInfo.provenance.size() != 0){
                                for(int i = 0; i < purchaseInfo.provenance.size(); i ++ ){
                                    int location_id = purchaseInfo.provenance.get(i);
                                    provenance += (location_id == 0?"全国":ImplFactory.getImpl(ICityDao.class).getLocationFullName(location_id));
                                    if(i != purchaseInfo.provenance.size() - 1)
                                        provenance += " ";
                                }
                            }else{
                                provenance = purchaseInfo.location_id == 0 ? "全国":ImplFactory.getImpl(ICityDao.class).getLocationFullName(purchaseInfo.location_id);
                            }
                            return provenance;
                        }
                    }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1() {
                        @Override
                        public void call(Object o) {
                            viewHolder.f.setText("指定产地：" + (String)o);
                        }
                    });

                    // buildCountText enlarges and colors only the leading number, e.g. 5 gives
                    // "5次推送" with "5" styled.
                    viewHolder.g.setText(buildCountText(purchaseInfo.cnt_push,"次推送"));
                    viewHolder.h.setText(buildCountText(purchaseInfo.cnt_bid,"个报价"));

                    viewHolder.i.setText(BidApp.getInstance().getString(R.string.bids_for_my_purchase_purchase_id, purchaseInfo.purchase_id + ""));
                    // All header listeners are replaced on each bind; they read purchaseInfo and
                    // sortOrder from the adapter fields when clicked, not values captured at bind
                    // time.
                    viewHolder.a.setOnClickListener(new View.OnClickListener() {
                        /**
                         * 进入采购单详情
                         **/
                        @Override
                        public void onClick(View v) {
                            // Taps are ignored unless the purchase id is positive.
                            if (purchaseInfo != null && purchaseInfo.purchase_id > 0) {
                                StatServiceUtil.trackEventV5("bids_for_my_purchase", "operation", "查看采购详情", "", purchaseInfo.purchase_id + "");

                                PluginWorkHelper.goPurchaseDetail(purchaseInfo.purchase_id + "", "1");
                            }
                        }
                    });
                    // Every sort handler follows the same steps: choose the new code, log the
                    // event, set its own arrow, reset the other three labels to the unselected
                    // arrow and default color, highlight its own label, then request data.
                    // Example: at 1 a tap gives 2 with the up arrow, and a further tap returns to
                    // 1 with the down arrow.
                    viewHolder.j.setOnClickListener(new View.OnClickListener() {
                        /**
                         * 按照时间排序点击效果
                         **/
                        @Override
                        public void onClick(View v) {
                            if (sortOrder != 1) {
                                sortOrder = 1;
                                StatServiceUtil.trackEventV5("bids_for_my_purchase", "operation", "按时间排序-降序", "", "");
                                viewHolder.j.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down_green, 0);
                            } else {
                                sortOrder = 2;
                                StatServiceUtil.trackEventV5("bids_for_my_purchase", "operation", "按时间排序-升序", "", "");
                                viewHolder.j.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_up_green, 0);
                            }
                            viewHolder.m.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_unselected_down, 0);
                            viewHolder.l.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_unselected_down, 0);
                            viewHolder.k.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_unselected_down, 0);
                            viewHolder.j.setTextColor(highlightTextColor);
                            viewHolder.m.setTextColor(defaultTextColor);
                            viewHolder.l.setTextColor(defaultTextColor);
                            viewHolder.k.setTextColor(defaultTextColor);
                            activity.getDataWithOrderBy(sortOrder);
                        }
                    });
                    // From any other order a tap gives 7 with the down arrow; a tap at 7 gives 8;
                    // a tap at 8 gives 7 again, because only 7 reaches the else branch.
                    viewHolder.m.setOnClickListener(new View.OnClickListener() {
                        /**
                         * 按照联系数排序点击效果
                         **/
                        @Override
                        public void onClick(View v) {
                            if (sortOrder != 7) {
                                sortOrder = 7;
                                StatServiceUtil.trackEventV5("bids_for_my_purchase", "operation", "按联系数排序-降序", "", "");
                                viewHolder.m.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down_green, 0);
                            } else {
                                sortOrder = 8;
                                StatServiceUtil.trackEventV5("bids_for_my_purchase", "operation", "按联系数排序-升序", "", "");
                                viewHolder.m.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_up_green, 0);
                            }
                            viewHolder.j.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_unselected_down, 0);
                            viewHolder.l.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_unselected_down, 0);
                            viewHolder.k.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_unselected_down, 0);
                            viewHolder.j.setTextColor(defaultTextColor);
                            viewHolder.m.setTextColor(highlightTextColor);
                            viewHolder.l.setTextColor(defaultTextColor);
                            viewHolder.k.setTextColor(defaultTextColor);
                            activity.getDataWithOrderBy(sortOrder);
                        }
                    });

                    // First tap gives 6 with the down arrow, a repeat gives 5 with the up arrow;
                    // the logged labels call 6 ascending and 5 descending.
                    viewHolder.l.setOnClickListener(new View.OnClickListener() {
                        /**
                         * 按照距离排序点击效果
                         **/
                        @Override
                        public void onClick(View v) {
                            if (sortOrder != 6) {
                                sortOrder = 6;
                                StatServiceUtil.trackEventV5("bids_for_my_purchase", "operation", "按距离排序-升序", "", "");
                                viewHolder.l.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down_green, 0);
                            } else {
                                sortOrder = 5;
                                StatServiceUtil.trackEventV5("bids_for_my_purchase", "operation", "按距离排序-降序", "", "");
                                viewHolder.l.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_up_green, 0);
                            }
                            viewHolder.j.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_unselected_down, 0);
                            viewHolder.m.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_unselected_down, 0);
                            viewHolder.k.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_unselected_down, 0);
                            viewHolder.j.setTextColor(defaultTextColor);
                            viewHolder.m.setTextColor(defaultTextColor);
                            viewHolder.l.setTextColor(highlightTextColor);
                            viewHolder.k.setTextColor(defaultTextColor);
                            activity.getDataWithOrderBy(sortOrder);
                        }
                    });

                    // First tap gives 4 with the down arrow, a repeat gives 3 with the up arrow;
                    // the logged labels call 4 ascending and 3 descending.
                    viewHolder.k.setOnClickListener(new View.OnClickListener() {
                        /**
                         * 按照报价排序点击效果
                         **/
                        @Override
                        public void onClick(View v) {
                            if (sortOrder != 4) {
                                sortOrder = 4;
                                StatServiceUtil.trackEventV5("bids_for_my_purchase", "operation", "按报价排序-升序", "", "");
                                viewHolder.k.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down_green, 0);
                            } else {
                                sortOrder = 3;
                                StatServiceUtil.trackEventV5("bids_for_my_purchase", "operation", "按报价排序-降序", "", "");
                                viewHolder.k.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_up_green, 0);
                            }
                            viewHolder.j.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_unselected_down, 0);
                            viewHolder.m.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_unselected_down, 0);
                            viewHolder.l.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_unselected_down, 0);
                            viewHolder.j.setTextColor(defaultTextColor);
                            viewHolder.l.setTextColor(defaultTextColor);
                            viewHolder.m.setTextColor(defaultTextColor);
                            viewHolder.k.setTextColor(highlightTextColor);
                            activity.getDataWithOrderBy(sortOrder);
                        }
                    });

                    // The banner appears only when special_sale is present; its end-time text is
                    // hidden when empty.
                    if(purchaseInfo.special_sale != null){
                        viewHolder.n.setVisibility(View.VISIBLE);
                        viewHolder.o.setText(purchaseInfo.special_sale.name);
                        String end_time = purchaseInfo.special_sale.end_time;
                        if(!TextUtils.isEmpty(end_time)){
                            viewHolder.p.setVisibility(View.VISIBLE);
                            viewHolder.p.setText(end_time);
                        }else{
                            viewHolder.p.setVisibility(View.GONE);
                        }

                        // With an empty url this bind attaches no click listener to the banner.
                        final String url = purchaseInfo.special_sale.url;
                        if(!TextUtils.isEmpty(url)){
                            viewHolder.n.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Urls starting with ymtpage are turned into an Intent by
                                    // NativePageJumpManager and started; any exception from either
                                    // step is printed and the tap ends there. Other urls open as a
                                    // web page titled 特卖会.
                                    if(url.startsWith("ymtpage")){
                                        StatServiceUtil.trackEventV4("advertisement_mainpage_banner");
                                        try{
                                            Intent intent = NativePageJumpManager.getInstance().getTargetIntent(activity, url);
                                            activity.startActivity(intent);
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                    }else {
                                        PluginWorkHelper.jumpWebPage(url,"特卖会");
                                    }
                                }
                            });
                        }
                    }else{
                        viewHolder.n.setVisibility(View.GONE);
                    }
                }
                break;
            case itemViewType:
                final Bid4PurchaseViewHolder itemHolder = (Bid4PurchaseViewHolder) holder;
                // The highlighted row shows the hint layout in place of its top divider, and every
                // other row gets its divider back, since recycled holders keep earlier visibility.
                if(position == highlightedPosition){
                    //显示提示布局
                    itemHolder.b.setVisibility(View.VISIBLE);
                    itemHolder.l.setVisibility(View.GONE);
                }else{
                    itemHolder.b.setVisibility(View.GONE);
                    itemHolder.l.setVisibility(View.VISIBLE);
                }
                // Example with highlightedPosition 3: position 1 has no divider, 2 has one, 3
                // shows the hint without a divider, and 4 onward have none. With -1 only position
                // 1 loses its divider.
                if(position == 1 || (highlightedPosition > 0 && position > highlightedPosition)){
                    itemHolder.l.setVisibility(View.GONE);
                }

                //报价info
                final BidInfoEntity bidInfo = object.bid_info;
                if (bidInfo != null) {
                    // Background is reset on every bind so a recycled holder does not keep another
                    // bid's pressed color.
                    if(selectedBidId == bidInfo.bid_id){
                        itemHolder.a.setBackgroundResource(R.color.common_item_press_light_green);
                    }else{
                        itemHolder.a.setBackgroundResource(R.drawable.common_item_selector_light_green);
                    }

                    itemHolder.c.setText(bidInfo.bid_price);
                    String unit = StringUtil.getPriceUnit(bidInfo.bid_price_unit);
                    itemHolder.d.setText(unit);

                    // The description row takes no space when the text is empty; the contacted
                    // label shows only for a count above 0.
                    if(!TextUtils.isEmpty(bidInfo.bid_desc)){
                        itemHolder.j.setVisibility(View.VISIBLE);
                        itemHolder.j.setText(bidInfo.bid_desc);
                    }else{
                        itemHolder.j.setVisibility(View.GONE);
                    }

                    if(bidInfo.contacted > 0){
                        itemHolder.h.setVisibility(View.VISIBLE);
                        itemHolder.h.setText("已联系");
                    }else{
                        itemHolder.h.setVisibility(View.GONE);
                    }

                    // Opening the detail screen happens on every tap; the selection bookkeeping
                    // below runs only when the list holds at least two bids.
                    itemHolder.a.setOnClickListener(new View.OnClickListener() {
                        /**
                         * 报价点击效果
                         **/
                        @Override
                        public void onClick(View v) {
                            StatServiceUtil.trackEventV5("bids_for_my_purchase", "operation", "查看报价详情", "", bidInfo.bid_id + "");
                            context.startActivity(BidDetail4BuyerActivity.getIntent2Me(context, bidInfo.bid_id + ""));
                            // Selection highlighting is only kept when there is more than one bid,
                            // since the header counts as one entry. The previously selected row is
                            // refreshed so that its background falls back to the selector. Its
                            // position is looked up by bid id in the current list.
                            if(dataItemList.size() > 2){
                                itemHolder.a.setBackgroundResource(R.color.common_item_press_light_green);
                                if(selectedBidId != bidInfo.bid_id){
                                    // -1 comes back when no current entry has the old id,
                                    // including before any selection while the id is still 0, and
                                    // then nothing is refreshed.
                                    int previousPosition = findBidPosition(selectedBidId);
                                    if(previousPosition >= 0){
                                        notifyItemChanged(previousPosition);
                                    }
                                }
                                selectedBidId = bidInfo.bid_id;
                                selectedBidPosition = position;
                            }
                        }
                    });
                }

                //卖家info
                SellerInfoEntity sellerInfo = object.seller_info;
                // Seller views are written only when seller data exists.
                if (sellerInfo != null) {
                    itemHolder.e.setText(sellerInfo.seller_name);
                    // setInfo takes the seller type and customer id together with the constant 1.
                    itemHolder.k.setInfo(sellerInfo.seller_type, 1, sellerInfo.seller_customer_id);

                    String period = sellerInfo.getRecentContactPeriod();
                    String number = sellerInfo.getRecentContactNum();


                    // INVISIBLE rather than GONE keeps the line's space when either value is
                    // missing.
                    if(TextUtils.isEmpty(period)||TextUtils.isEmpty(number)){
                        itemHolder.i.setVisibility(View.INVISIBLE);
                    }else {
                        itemHolder.i.setVisibility(View.VISIBLE);
                        // The formatted string resource is parsed with Html.fromHtml, so markup in
                        // it or in period and number is rendered as styling.
                        itemHolder.i.setText(Html.fromHtml(BidApp.getInstance().getString(R.string.bids_for_my_purchase_recent_contact,
                                period, number)));
                    }

                    itemHolder.f.setText(sellerInfo.seller_location);
                    itemHolder.g.setText(sellerInfo.distance);
                }
                break;
        }


    }

    /**
     * Linear scan returning the first entry whose bid id matches; the header is skipped because
     * its bid_info is null, and -1 means no match.
     */
    private int findBidPosition(long bidId){
        for(int i = 0; i < dataItemList.size(); i++){
            BidAndSellerEntity item = (BidAndSellerEntity) dataItemList.get(i);
            if(item.bid_info != null && item.bid_info.bid_id == bidId){
                return i;
            }
        }
        return -1;
    }

    /**
     * Styles the decimal digits of count, the first (count + "").length() characters, with the
     * px_36 size and an orange color. Example: count 12 and unit "个报价" give "12个报价" with the first
     * two characters styled; a negative count also styles its minus sign.
     */
    private Spannable buildCountText(int count, String unit){
        Spannable spannable = new SpannableString(count + unit);
        spannable.setSpan(new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(R.dimen.px_36)),0,(count + "").length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#ff7901")),0,(count + "").length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }


    /**
     * Holds the header views looked up by id once per inflation; any id missing from the layout
     * leaves its field null and fails when bound.
     */
    class Bid4PurchaseBasicInfoViewHolder extends RecyclerView.ViewHolder{
        public LinearLayout a;//根布局

        //筛选条件区域部分
        public LinearLayout b;
        public TextView c;//所购商品
        public TextView d;//所购产品规格
        public TextView e;//采购数量和采购单位
        public TextView f;//指定产地
        public TextView g;//推送次数
        public TextView h;//报价数
        public TextView i;//采购单id
        public TextView j;//按时间排序
        public TextView k;//按报价排序
        public TextView l;//按距离排序
        public TextView m;//按联系数排序

        public LinearLayout n;//特卖会区域
        public TextView o;//特卖会标题
        public TextView p;//特卖会截止日期


        public Bid4PurchaseBasicInfoViewHolder(View itemView) {
            super(itemView);
            a = (LinearLayout)itemView.findViewById(R.id.ll_bid_list_for_purchase_header);
            b = (LinearLayout)itemView.findViewById(R.id.ll_bids_for_my_purchase_filter);
            c = (TextView)itemView.findViewById(R.id.tv_bids_for_my_purchase_product_name);
            d = (TextView)itemView.findViewById(R.id.tv_bids_for_my_purchase_product_spec);
            e = (TextView)itemView.findViewById(R.id.tv_bids_for_my_purchase_product_amount);
            f = (TextView)itemView.findViewById(R.id.tv_bids_for_my_purchase_product_location);
            g = (TextView)itemView.findViewById(R.id.tv_bids_for_my_purchase_cnt_push);
            h = (TextView)itemView.findViewById(R.id.tv_bids_for_my_purchase_cnt_bid);
            i = (TextView)itemView.findViewById(R.id.tv_bids_for_my_purchase_purchase_id);
            j = (TextView)itemView.findViewById(R.id.tv_bids_for_my_purchase_order_by_time);
            k = (TextView)itemView.findViewById(R.id.tv_bids_for_my_purchase_order_by_price);
            l = (TextView)itemView.findViewById(R.id.tv_bids_for_my_purchase_order_by_distance);
            m = (TextView)itemView.findViewById(R.id.tv_bids_for_my_purchase_order_by_contacted);

            n = (LinearLayout)itemView.findViewById(R.id.ll_special_sale_purchase);
            o = (TextView)itemView.findViewById(R.id.tv_special_sale_purchase_name);
            p = (TextView)itemView.findViewById(R.id.tv_special_sale_time);
        }
    }

    /**
     * 报价项
     **/
    class Bid4PurchaseViewHolder extends RecyclerView.ViewHolder{

        public RelativeLayout a;//根布局
        public RelativeLayout b;//报价不符合预期提示布局

        public View l;//报价头部分割线

        public TextView c;//报价金额
        public TextView d;//报价单位
        public TextView e;//卖家姓名
        public UserTypeViewV5 k;//卖家类型图标
        public TextView f;//卖家所在地
        public TextView g;//离卖家距离
        public TextView h;//是否已联系
        public TextView i;//最近一次联系
        public TextView j;//报价描述

        /**
         * Field l is held as a plain View because only its visibility is changed.
         */
        public Bid4PurchaseViewHolder(View itemView) {
            super(itemView);
            a = (RelativeLayout)itemView.findViewById(R.id.rl_bid_for_purchase);
            b = (RelativeLayout)itemView.findViewById(R.id.rl_bids_not_match_expected);
            l = itemView.findViewById(R.id.view_bid_item_purchase_head_divider);
            c = (TextView)itemView.findViewById(R.id.tv_bid_for_buyer_list_bid_price);
            d = (TextView)itemView.findViewById(R.id.tv_bid_for_buyer_list_bid_price_unit);
            e = (TextView)itemView.findViewById(R.id.tv_bid_for_buyer_list_seller_name);
            k = (UserTypeViewV5) itemView.findViewById(R.id.view_seller_user_type_bid_list);
            f = (TextView)itemView.findViewById(R.id.tv_bid_for_buyer_list_seller_location);
            g = (TextView)itemView.findViewById(R.id.tv_bid_for_buyer_list_seller_distance);
            h = (TextView)itemView.findViewById(R.id.tv_bid_for_buyer_list_has_contacted);
            i = (TextView)itemView.findViewById(R.id.tv_bid_for_buyer_list_recent_contact);
            j = (TextView)itemView.findViewById(R.id.tv_bid_for_buyer_list_bid_desc);
        }
    }

}
