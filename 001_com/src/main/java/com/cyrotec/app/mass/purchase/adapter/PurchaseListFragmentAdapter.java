/*
 * Binds purchase-request rows in a RecyclerView for one of four seller lists, chosen at
 * construction by an integer list type. configViewHolder reads a BidPurchaseEntity from
 * dataItemList and fills the row's text fields from its purchase info. It then decides whether and
 * how the action label shows, from the list type, whether the user has a bid and the purchase
 * status. Finally it installs a click handler that logs stat events and opens either the seller
 * bid detail or PurchaseDetailActivity. initViewHolder inflates the row layout and wraps it in the
 * inner ViewHolder, which caches the child views.
 */
package com.cyrotec.app.mass.purchase.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.purchase.activity.PurchaseDetailActivity;
import com.cyrotec.app.mass.purchase.apiEntityV5.BidInfoEntity;
import com.cyrotec.app.mass.purchase.apiEntityV5.BidPurchaseEntity;
import com.cyrotec.app.mass.purchase.apiEntityV5.PurchaseInfoEntity;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.adapter.BaseRecyclerViewAdapter;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.StringUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

public class PurchaseListFragmentAdapter extends BaseRecyclerViewAdapter {

   /**
    * Read on every bind and every click. For a value outside 1–4 the action label keeps whatever
    * visibility the recycled view last had, and a tap only runs the instrumentation calls.
    */
   private int listType; // 1 求购列表，2 待报价，3 已报价，4 已结束

    public PurchaseListFragmentAdapter(Context context, LinearLayoutManager layoutManager, int listType) {
        super(context, layoutManager);
        this.listType = listType;
    }

    @Override
    public void configViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder holder = (ViewHolder) viewHolder;

        // Only rows after the first show their top divider, so separators appear between rows:
        // position 0 gets GONE, position 1 gets VISIBLE.
        holder.divider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        // The cast requires dataItemList to hold only BidPurchaseEntity items.
        final BidPurchaseEntity item = (BidPurchaseEntity) dataItemList.get(position);
        final PurchaseInfoEntity purchaseInfo = item.purchase_info;
        // With null purchase_info, the text fields, action label and click listener are not
        // touched, so a recycled holder keeps the previous row's values.
        if(purchaseInfo != null){
            holder.nameText.setText(purchaseInfo.purchase_name);
            // The amount number is concatenated with the unit text that StringUtil.getUnit returns
            // for amount_unit, with no separator between them.
            holder.amountText.setText(purchaseInfo.amount + StringUtil.getUnit(purchaseInfo.amount_unit));
            holder.descText.setText(purchaseInfo.purchase_desc);
            holder.locationText.setText("指定产地：" + purchaseInfo.location_name);
            holder.bidCountText.setText(purchaseInfo.cnt_bid + "个报价");

            // A non-null bid_info means the current user has already bid on this purchase, and
            // both binding and click routing branch on it.
            final BidInfoEntity bidInfo = item.bid_info;
            if(listType == 1){
                if(bidInfo != null ) {
                    //已报价，点击进入我的报价
                    holder.actionButton.setVisibility(View.VISIBLE);
                    // In list type 1 a row with a bid shows the label styled with the resources
                    // below, while an unbid row uses the quote style unless the purchase has
                    // expired.
                    holder.actionButton.setText(context.getString(2131691367));
                    holder.actionButton.setTextColor(context.getResources().getColor(2131099943));
                    holder.actionButton.setBackgroundResource(2131231616);
                }else{
                    if(purchaseInfo.purchase_status == 2) {// 求购已过期
                        holder.actionButton.setVisibility(View.GONE);
                    }else {
                        //未报价，点击进入求购详情
                        holder.actionButton.setVisibility(View.VISIBLE);
                        holder.actionButton.setText("我报价");
                        holder.actionButton.setTextColor(context.getResources().getColor(2131100182));
                        holder.actionButton.setBackgroundResource(2131231617);
                    }
                }
            }else if(listType == 2){
                //未报价，点击进入求购详情
                holder.actionButton.setVisibility(View.VISIBLE);
                // List type 2 always shows the quote label and does not check purchase_status.
                holder.actionButton.setText("我报价");
                holder.actionButton.setTextColor(context.getResources().getColor(2131100182));
                holder.actionButton.setBackgroundResource(2131231617);

            }else if(listType == 3){
                // Types 3 and 4 hide the label, but the whole row still reacts to taps through
                // itemLayout.
                holder.actionButton.setVisibility(View.GONE);
            }else if(listType == 4){
                holder.actionButton.setVisibility(View.GONE);
            }
            // TextUtils.isEmpty covers both null and "", and either one hides the frequency text.
            if(TextUtils.isEmpty(item.purchase_info.freq_name)){
                holder.freqText.setVisibility(View.GONE);
            }else{
                holder.freqText.setVisibility(View.VISIBLE);
                holder.freqText.setText(item.purchase_info.freq_name);
            }
            // A new listener is made on each bind and captures this row's item, purchaseInfo and
            // bidInfo. It replaces the listener from any earlier bind of the same recycled view.
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The double-tap guard returns before the instrumentation enter call, so an
                    // ignored tap never leaves an enter without its matching exit.
                    if(XClickUtil.isFastDoubleClick(this.hashCode(), v)){
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v);
                    LocalLog.log(v, "com/cyrotec/app/mass/purchase/adapter/PurchaseListFragmentAdapter$1");
                    if(listType == 1){
                        if(bidInfo != null ) {
                            //已报价，点击进入我的报价
                            StatServiceUtil.trackEvent("purchase_hall", "item_type", "my_bidden", "", purchaseInfo.purchase_id + "");
                            PluginWorkHelper.goBidDetail4Seller(bidInfo.bid_id + "", "bided");
                        }else {
                            // 点击未报价的item
                            if(!PhoneNumberManager.getInstance().isLogin()){//未登录
                                StatServiceUtil.trackEvent("purchase_hall", "item_type", "go_to_login", "", purchaseInfo.purchase_id + "");
                            }else{
                                // A purchase_status other than 1 or 2 logs no hall event, but the
                                // detail page still opens.
                                if(purchaseInfo.purchase_status == 2){//过期
                                    StatServiceUtil.trackEvent("purchase_hall", "item_type", "purchase_finished", "", purchaseInfo.purchase_id + "");
                                }else if(purchaseInfo.purchase_status == 1){//未过期
                                    StatServiceUtil.trackEvent("purchase_hall", "item_type", "purchase_ongoing", "", purchaseInfo.purchase_id + "");
                                }
                            }
                            StatServiceUtil.trackEvent("purchase_detail", "source","purchase_hall", "", "");
                            // The purchase id is passed as a string, with "2" as the second
                            // argument, the same as in the list type 2 branch.
                            context.startActivity(PurchaseDetailActivity.buildIntent(context, purchaseInfo.purchase_id + "", "2"));
                        }
                    }else if(listType == 2){
                        //点击待报价
                        StatServiceUtil.trackEvent("seller_bid_show_detail", "type", "to_bid", "", purchaseInfo.purchase_id+"");
                        StatServiceUtil.trackEvent("purchase_detail", "source","seller_to_bid", "", "");
                        context.startActivity(PurchaseDetailActivity.buildIntent(context, purchaseInfo.purchase_id + "", "2"));
                    }else if(listType == 3) {
                        //已报价
                        if(bidInfo != null) {
                            StatServiceUtil.trackEvent("seller_bid_show_detail", "type", "bided", "", purchaseInfo.purchase_id+"");
                            PluginWorkHelper.goBidDetail4Seller(bidInfo.bid_id + "", "bided");
                        }
                    }else if(listType == 4) {
                        //已失效
                        StatServiceUtil.trackEvent("seller_bid_show_detail", "type", "time_over", "", purchaseInfo.purchase_id+"");
                        PluginWorkHelper.goBidDetail4Seller(bidInfo.bid_id + "", "bided");
                    }
                    // Pairs with the onClickEventEnter call above and runs on every path that got
                    // past the double-tap guard.
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
        // This sits outside the purchase_info check, so the no-contact tip is reset on every bind,
        // and only list type 3 can show it.
        if(listType == 3){
            if(TextUtils.isEmpty(item.no_contact_tip)){
                holder.noContactText.setVisibility(View.GONE);
            }else{
                holder.noContactText.setVisibility(View.VISIBLE);
                holder.noContactText.setText(item.no_contact_tip);
            }
        }else{
            holder.noContactText.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder initViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the layout root's XML params, so the next line sets
        // full-width, wrap-content params explicitly.
        View view = LayoutInflater.from(parent.getContext()).inflate(2131493590, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(view);
    }

    /**
     * The child views are looked up once per inflated row and reused on every later bind of that
     * row.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        public View divider;
        public RelativeLayout itemLayout;
        public TextView nameText;
        public TextView amountText;
        public TextView descText;
        public TextView bidCountText;
        public TextView freqText;
        public TextView locationText;
        public TextView actionButton;
        public TextView noContactText;


        public ViewHolder(View itemView) {
            super(itemView);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.item_layout);
            divider = itemView.findViewById(R.id.divider);
            nameText = (TextView) itemView.findViewById(R.id.name_text);
            amountText = (TextView) itemView.findViewById(R.id.amount_text);
            descText = (TextView) itemView.findViewById(R.id.desc_text);
            locationText = (TextView) itemView.findViewById(R.id.location_text);
            bidCountText = (TextView) itemView.findViewById(R.id.bid_count_text);
            actionButton = (TextView) itemView.findViewById(R.id.action_button);
            noContactText = (TextView) itemView.findViewById(R.id.no_contact_text);
            freqText = (TextView) itemView.findViewById(R.id.free_text);
        }
    }
}
