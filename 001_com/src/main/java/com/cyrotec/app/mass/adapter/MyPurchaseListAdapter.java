/*
 * Shows a buyer's purchase requests as a RecyclerView list in which header sentinel entries split
 * the rows into an ongoing section and a finished section. A row counts as a header when its
 * purchase_product equals one of the two header constants, and getDataViewType uses this test to
 * pick the layout. initViewHolder inflates that layout, and configViewHolder binds the entity to
 * it. Each normal row gets its texts, a bid button styled from purchase_status and cnt_bid, and
 * click handlers that log an event and then start the republish, bid-list, share or detail screen.
 * updateData records whether the list opens with the ongoing header, and the finished header reads
 * that flag when it is bound.
 */
package com.cyrotec.app.mass.adapter;

import android.app.Activity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.activity.BidListForPurchaseActivity;
import com.cyrotec.app.mass.activity.PublishPurchaseActivityV5;
import com.cyrotec.app.mass.activity.PurchaseDetailActivity;
import com.cyrotec.app.mass.apiEntityV5.PurchaseInfoEntity;
import com.cyrotec.app.mass.database.dao.interfaces.ICityDao;
import com.cyrotec.app.mass.pluginConnector.ImplFactory;
import com.cyrotec.app.mass.util.StringUtil;
import com.cyrotec.app.activityBase.BaseFragmentActivity;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.view.SocialSharePop;
import com.cyrotec.app.util.StatServiceUtil;

import java.util.List;

public class MyPurchaseListAdapter extends BaseRecyclerViewAdapter {
    /**
     * Colours are resolved once in the constructor, so binding a row does no resource lookups.
     */
    private int text_color_white;
    private int text_color_orange;
    private int text_color_grey;

    /**
     * Both view-type ids are final int fields set from constants, which makes them compile-time
     * constants that can serve as switch case labels. Their values only need to differ from each
     * other.
     */
    private final int viewTypeCommon = 111;
    private final int viewTypHeader = 222;

    public static final String HEADER_ONGOING_ITEMS = "Here is the header of ongoing list";
    public static final String HEADER_DONE_ITEMS = "Here is the header of done list";
    /**
     * True when the first item of the last non-empty list passed to updateData is the ongoing
     * header. It decides whether the finished header shows its own publish button.
     */
    private boolean hasOngoingItems;

    public MyPurchaseListAdapter(Activity context, LinearLayoutManager linearLayoutManager) {
        super(context, linearLayoutManager);
        text_color_white = context.getResources().getColor(R.color.white);
        text_color_orange = context.getResources().getColor(R.color.color_ff7901);
        text_color_grey = context.getResources().getColor(R.color.color_999999);
    }

    @Override
    public void updateData(List list) {
        if (list != null && list.size() > 0) {
            hasOngoingItems = HEADER_ONGOING_ITEMS.equals(((PurchaseInfoEntity) list.get(0)).purchase_product);
        }
        super.updateData(list);
    }

    @Override
    public int getDataViewTypeCount() {
        // Matches the two ids that getDataViewType can return, header and common.
        return 2;
    }

    @Override
    public int getDataViewType(int position) {
        int result;
        PurchaseInfoEntity entity = (PurchaseInfoEntity) dataItemList.get(position);
        // Header rows are not real purchases: purchase_product holds a marker string, and amount
        // holds the count shown in the header title.
        if (HEADER_ONGOING_ITEMS.equals(entity.purchase_product) || HEADER_DONE_ITEMS.equals(entity.purchase_product)) {
            result = viewTypHeader;
        } else {
            result = viewTypeCommon;
        }
        return result;
    }

    @Override
    public RecyclerView.ViewHolder initViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        switch (viewType) {
            case viewTypeCommon:
                // The view is inflated with a null parent, which drops the layout params declared
                // in the XML. They are set here instead so the row fills the width and wraps its
                // height.
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_my_purchase, null);
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                holder = new MyPurchaseViewHolderCommon(view);
                break;
            case viewTypHeader:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_my_purchase_header, null);
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                holder = new MyPurchaseViewHolderHeader(view);
                break;
        }
        // A viewType other than the two known ids yields null.
        return holder;
    }

    @Override
    public void configViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final PurchaseInfoEntity entity = (PurchaseInfoEntity) dataItemList.get(position);
        // The view type is worked out again from the entity, so it always matches the holder class
        // that initViewHolder built for this position.
        switch (getDataViewType(position)) {
            case viewTypeCommon:
                final MyPurchaseViewHolderCommon h = (MyPurchaseViewHolderCommon) holder;

                h.tv_my_purchase_product_name.setText(entity.purchase_product);
                h.tv_my_purchase_published_time.setText(entity.published_time);
                h.tv_my_purchase_product_spec.setText("采购规格：" + entity.purchase_spec);
                h.tv_my_purchase_amount.setText("采购数量：" + entity.amount + StringUtil.getAmountUnitText(entity.amount_unit));

                String location = "";
                // A location_id of 0 shows the nationwide label. Any other value is turned into a
                // full place name through the city DAO.
                if (entity.location_id == 0) {
                    location = "全国";
                } else {
                    location = ImplFactory.getImpl(ICityDao.class)
                            .getLocationFullName(entity.location_id);
                }

                h.tv_my_purchase_assigned_location.setText("指定产地：" + location);

                // The bid button has four styles: status 1 with bids is solid orange, status 1
                // without bids is an orange outline, status 2 with bids is solid grey, and status
                // 2 without bids is grey. For any other status or count, the text and style stay
                // as this recycled holder last had them.
                if (entity.purchase_status == 1 && entity.cnt_bid > 0) {
                    h.tv_my_purchase_cnt_bid.setText("看报价(" + entity.cnt_bid + ")");
                    h.tv_my_purchase_cnt_bid.setTextColor(text_color_white);
                    h.tv_my_purchase_cnt_bid.setBackgroundResource(R.drawable.bg_solid_orange_with_corners);
                } else if (entity.purchase_status == 1 && entity.cnt_bid == 0) {
                    h.tv_my_purchase_cnt_bid.setText("暂无报价");
                    h.tv_my_purchase_cnt_bid.setTextColor(text_color_orange);
                    h.tv_my_purchase_cnt_bid.setBackgroundResource(R.drawable.bg_blank_with_orange_corners);
                } else if (entity.purchase_status == 2 && entity.cnt_bid > 0) {
                    h.tv_my_purchase_cnt_bid.setText("看报价(" + entity.cnt_bid + ")");
                    h.tv_my_purchase_cnt_bid.setTextColor(text_color_white);
                    h.tv_my_purchase_cnt_bid.setBackgroundResource(R.drawable.bg_solid_grey_with_corners);
                } else if (entity.purchase_status == 2 && entity.cnt_bid == 0) {
                    h.tv_my_purchase_cnt_bid.setText("无报价");
                    h.tv_my_purchase_cnt_bid.setTextColor(text_color_grey);
                    h.tv_my_purchase_cnt_bid.setBackgroundResource(R.drawable.bg_grey_with_round_corners);
                }

                // Republish is offered only when status is not 1. The listener is set again on
                // every bind, so it always captures the current entity.
                if (entity.purchase_status == 1) {
                    h.tv_my_purchase_republish.setVisibility(View.GONE);
                } else {
                    h.tv_my_purchase_republish.setVisibility(View.VISIBLE);
                    h.tv_my_purchase_republish.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTrace.onClickEvent(v);
                            StatServiceUtil.trackEventV5("my_purchase_item", "purchase_item", "republish", entity.purchase_id + "", "");
                            context.startActivity(PublishPurchaseActivityV5.getIntent2Me(context, entity.purchase_id + ""));
                        }
                    });
                }

                h.tv_my_purchase_cnt_bid.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTrace.onClickEvent(v);
                        // The button opens the bid list only when there is at least one bid. The
                        // event label differs for status 1 and other statuses, and a tap with zero
                        // bids does nothing.
                        if (entity.cnt_bid > 0) {
                            if (entity.purchase_status == 1) {
                                StatServiceUtil.trackEventV5("my_purchase_item", "purchase_item", "查看报价列表-进行中", entity.purchase_id + "", "");
                            } else {
                                StatServiceUtil.trackEventV5("my_purchase_item", "purchase_item", "查看报价列表-已结束", entity.purchase_id + "", "");
                            }
                            context.startActivity(BidListForPurchaseActivity.getIntent2Me(context, entity.purchase_id + ""));
                        }
                    }
                });

                h.tv_my_purchase_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTrace.onClickEvent(v);
                        StatServiceUtil.trackEventV5("my_purchase_item", "purchase_item", "share", entity.purchase_id + "", "");
                        // The first picture URL, or an empty string when there is none, becomes
                        // the share image. Title and body join string resources with the product
                        // name, or with the amount and its unit text.
                        String purchaseUrl = (entity.purchase_pics != null && entity.purchase_pics.size() > 0) ? entity.purchase_pics.get(0) : "";
                        String shareTitle = YMTApp.getApp().getMutableString(R.string.purchase_share_title) + entity.purchase_product;
                        String shareContent = YMTApp.getApp().getMutableString(R.string.purchase_share_sum) + entity.amount + StringUtil.getAmountUnitText(entity.amount_unit);
                        // The context is cast to BaseFragmentActivity, so this adapter has to be
                        // created with such an activity for sharing to work.
                        SocialSharePop socialSharePop = new SocialSharePop(12, entity.purchase_id + "", (BaseFragmentActivity) context,
                                shareTitle, shareContent, purchaseUrl);
                        socialSharePop.toggle(v);
                    }
                });

                h.rl_my_purchase_list_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTrace.onClickEvent(v);
                        // When the purchase has bids, tapping the row fires the bid button's
                        // click. The row then gets the same tracking and opens the bid list.
                        // Otherwise it opens the purchase detail screen.
                        if (entity.cnt_bid > 0) {
                            h.tv_my_purchase_cnt_bid.performClick();
                        } else {
                            StatServiceUtil.trackEventV5("my_purchase_item", "purchase_item", "purchase_detail", entity.purchase_id + "", "");
                            context.startActivity(PurchaseDetailActivity.getIntent2Me(context, entity.purchase_id + "", "1"));
                        }
                    }
                });
                // The finished badge appears for every status except 1. The special-sale badge
                // appears whenever special_sale is non-null.
                h.iv_is_purchase_finished.setVisibility(entity.purchase_status == 1 ? View.GONE : View.VISIBLE);
                h.iv_is_special_sale.setVisibility(entity.special_sale != null ? View.VISIBLE : View.GONE);
                break;
            case viewTypHeader:
                final MyPurchaseViewHolderHeader hh = (MyPurchaseViewHolderHeader) holder;
                if (HEADER_ONGOING_ITEMS.equals(entity.purchase_product)) {
                    // The count is added only when amount is non-empty and parses above zero. For
                    // example, amount "3" gives the title 进行中(3), while "0" or an empty string
                    // gives the bare label. The char '(' joined with the String gives string
                    // concatenation, not arithmetic.
                    hh.tv_my_purchase_list_header_title.setText("进行中" + (!TextUtils.isEmpty(entity.amount) && Integer.parseInt(entity.amount) > 0 ? '(' + entity.amount + ')' : ""));
                    hh.tv_my_purchase_list_header_publish.setVisibility(View.VISIBLE);
                } else if (HEADER_DONE_ITEMS.equals(entity.purchase_product)) {
                    hh.tv_my_purchase_list_header_title.setText("已结束" + (!TextUtils.isEmpty(entity.amount) && Integer.parseInt(entity.amount) > 0 ? '(' + entity.amount + ')' : ""));
                    // The finished header shows the publish button only when the list has no
                    // ongoing header. The page therefore shows at most one publish button.
                    hh.tv_my_purchase_list_header_publish.setVisibility(hasOngoingItems ? View.GONE : View.VISIBLE);
                }
                hh.tv_my_purchase_list_header_publish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTrace.onClickEvent(v);
                        StatServiceUtil.trackEventV5("my_purchase_list_publish", "", "", "my_purchase_list_header", "");
                        context.startActivity(PublishPurchaseActivityV5.getIntent2Me(context));
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Holds the row's child views, looked up once when the holder is created, so binding does not
     * call findViewById again.
     */
    class MyPurchaseViewHolderCommon extends RecyclerView.ViewHolder {
        public RelativeLayout rl_my_purchase_list_item;
        public TextView tv_my_purchase_product_name;
        public TextView tv_my_purchase_product_spec;
        public TextView tv_my_purchase_cnt_bid;
        public TextView tv_my_purchase_published_time;
        public ImageView iv_is_purchase_finished;
        public ImageView iv_is_special_sale;
        public TextView tv_my_purchase_amount;
        public TextView tv_my_purchase_assigned_location;
        public TextView tv_my_purchase_republish;
        public TextView tv_my_purchase_share;

        public MyPurchaseViewHolderCommon(View v) {
            super(v);
            rl_my_purchase_list_item = (RelativeLayout) v.findViewById(R.id.rl_my_purchase_list_item);
            tv_my_purchase_product_name = (TextView) v.findViewById(R.id.tv_my_purchase_product_name);
            tv_my_purchase_product_spec = (TextView) v.findViewById(R.id.tv_my_purchase_product_spec);
            tv_my_purchase_cnt_bid = (TextView) v.findViewById(R.id.tv_my_purchase_cnt_bid);
            tv_my_purchase_published_time = (TextView) v.findViewById(R.id.tv_my_purchase_published_time);
            iv_is_purchase_finished = (ImageView) v.findViewById(R.id.iv_is_purchase_finished);
            iv_is_special_sale = (ImageView) v.findViewById(R.id.iv_is_special_sale);
            tv_my_purchase_amount = (TextView) v.findViewById(R.id.tv_my_purchase_amount);
            tv_my_purchase_assigned_location = (TextView) v.findViewById(R.id.tv_my_purchase_assigned_location);
            tv_my_purchase_republish = (TextView) v.findViewById(R.id.tv_my_purchase_republish);
            tv_my_purchase_share = (TextView) v.findViewById(R.id.tv_my_purchase_share);
        }
    }

    /**
     * The header holder keeps only the title and the publish button.
     */
    private class MyPurchaseViewHolderHeader extends RecyclerView.ViewHolder {
        public TextView tv_my_purchase_list_header_title;
        public TextView tv_my_purchase_list_header_publish;

        public MyPurchaseViewHolderHeader(View v) {
            super(v);
            tv_my_purchase_list_header_title = (TextView) v.findViewById(R.id.tv_my_purchase_list_header_title);
            tv_my_purchase_list_header_publish = (TextView) v.findViewById(R.id.tv_my_purchase_list_header_publish);
        }
    }
}
