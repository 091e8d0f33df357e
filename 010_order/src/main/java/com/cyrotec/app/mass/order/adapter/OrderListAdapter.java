/*
 * Shows the trade order list, with an optional footer view appended as one extra row after the
 * items. getCount and getItemViewType agree on that layout: the footer takes the last position, or
 * the only one when the list is empty, and every other position binds an OrderListEntity. Each
 * item row fills its texts and image, and then bindActions turns up to three of the entity's
 * actions into buttons. Each button carries a StatusActionParamsEntity built from the row and the
 * adapter's callback. The static isSeller flag, shared by every instance, chooses which party's
 * name, tag and customer id are shown and sent.
 */
package com.cyrotec.app.mass.order.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.cyrotec.app.mass.order.R;
import com.cyrotec.app.mass.order.entity.OrderListEntity;
import com.cyrotec.app.mass.order.entity.StatusActionParamsEntity;
import com.cyrotec.app.plugin.common.interfaces.SimpleEventCallback;
import com.cyrotec.app.mass.util.DateUtil;
import com.cyrotec.app.plugin.common.util.ViewHolderUtil;
import com.cyrotec.app.plugin.common.adapter.YmtBaseAdapter;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.StringUtil;
import com.cyrotec.app.plugin.common.view.UserTypeViewV5;

import java.text.NumberFormat;
import java.util.List;

/**
 * 此adapter 专门显示买家/卖家交易订单列表
 */
public class OrderListAdapter extends YmtBaseAdapter<OrderListEntity> {

    /**
     * footerView
     */
    private View footerView;

    /**
     * Copied into every action entity at bind time, so a callback set later reaches only rows
     * bound afterwards.
     */
    private SimpleEventCallback<Boolean> callback;
    /**
     * Static, so one value serves all adapters. When true, rows show the seller's name, tag and
     * customer id and action entities get type 1; when false, the buyer's are used with type 2.
     */
    public static boolean isSeller;

    /**
     * View type ids must lie in the range 0 to getViewTypeCount() - 1, so these two values match
     * the count of 2.
     */
    public static final int TYPE_FOOTER = 0;
    public static final int TYPE_ITEM = 1;
    /**
     * Shown only in the first item row through R.string.order_num. setOrderNum does not refresh
     * the list, so a new value appears only when that row is bound again.
     */
    int orderNum;

    /**
     * Field initializers run after the superclass constructor, so getContext() here sees whatever
     * that constructor stored. The default supply icon is shown while loading, for an empty URI
     * and on failure.
     */
    private final DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.EXACTLY)
            .showImageOnLoading(getContext().getResources().getDrawable(R.drawable.default_supply_icon))
            .showImageForEmptyUri(getContext().getResources().getDrawable(R.drawable.default_supply_icon))
            .showImageOnFail(getContext().getResources().getDrawable(R.drawable.default_supply_icon))
            .build();

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public OrderListAdapter(List<OrderListEntity> data, Context context) {
        super(data, context);
    }


    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // With 5 items and a footer, getCount is 6 and only position 5 is the footer. With an
        // empty list every position reports the footer, which can only happen when the footer
        // exists, because otherwise the count is 0.
        if (ListUtil.isEmpty(getList()) || (footerView != null && position + 1 == getCount())) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    public void setFooterView(View footerView) {
        this.footerView = footerView;
    }

    @Override
    public int getCount() {
        // The footer adds one row whether or not there is data. An empty list gives 1 with a
        // footer and 0 without; 3 items give 4 or 3.
        return ListUtil.isEmpty(getList()) ? (footerView == null ? 0 : 1) : getList().size() + (footerView == null ? 0 : 1);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (getItemViewType(position) == TYPE_FOOTER) {
            // ListView rows take AbsListView.LayoutParams, so they are set on the footer each time
            // it is returned.
            footerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            convertView = footerView;
        } else {
            // Footer and items have different view types, so a recycled convertView here is an
            // item row inflated from item_trading_order_list.
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.item_trading_order_list, null);
            }
            TextView[] btns = new TextView[3];
            btns[0] = ViewHolderUtil.get(convertView, R.id.tv_order_list_item_action1);
            btns[1] = ViewHolderUtil.get(convertView, R.id.tv_order_list_item_action2);
            btns[2] = ViewHolderUtil.get(convertView, R.id.tv_order_list_item_action3);
            View vSpace = ViewHolderUtil.get(convertView, R.id.v_order_list_item_space); //订单数顶部分隔线
            TextView tvOrderBuyNum = ViewHolderUtil.get(convertView, R.id.tv_order_list_item_buy_num);        //购买数量
            TextView tvSeller = ViewHolderUtil.get(convertView, R.id.tv_order_list_item_seller_or_buyer);     //卖家或买家用户名
            TextView tvDate = ViewHolderUtil.get(convertView, R.id.tv_order_list_item_date);                  //下单日期
            TextView tvOrderNum = ViewHolderUtil.get(convertView, R.id.tv_order_list_item_order_num);        //订单数
            TextView tvDesc = ViewHolderUtil.get(convertView, R.id.tv_order_list_item_desc);                  //商品描述
            TextView tvHasExtras = ViewHolderUtil.get(convertView, R.id.tv_order_list_item_has_extras);       //有附加信息时显示
            TextView tvMoney = ViewHolderUtil.get(convertView, R.id.tv_order_list_item_money);                //订单总价
            TextView tvPrice = ViewHolderUtil.get(convertView, R.id.tv_order_list_item_price);                //订单单价 + 订单单位
            TextView tvName = ViewHolderUtil.get(convertView, R.id.tv_order_list_item_product);        //商品名称
            TextView tvStatus = ViewHolderUtil.get(convertView, R.id.tv_order_list_item_status);              //订单状态
            TextView tvTradingType = ViewHolderUtil.get(convertView, R.id.tv_order_list_item_from);         //订单来源
            TextView tvProvider = ViewHolderUtil.get(convertView, R.id.tv_order_list_item_location);          //商品所在地
            ImageView ivProductImg = ViewHolderUtil.get(convertView, R.id.iv_order_list_item_img);            //交易商品缩略图
            UserTypeViewV5 typeView = ViewHolderUtil.get(convertView, R.id.utv_order_list_item_seller_tag);

            OrderListEntity item = getList().get(position);

            // Only the first row shows the separator and the order count. Other rows reset both,
            // because a recycled view may have been row 0.
            if (position == 0) {
                vSpace.setVisibility(View.VISIBLE);
                tvOrderNum.setText(String.format(getContext().getString(R.string.order_num), orderNum));
            } else {
                vSpace.setVisibility(View.GONE);
                tvOrderNum.setText(null);

            }

            tvTradingType.setText(item.order_from);
            // order_created_time is scaled by 1000 to milliseconds, and the long literal keeps the
            // product in long arithmetic.
            tvDate.setText(DateUtil.formatTimestamp(1000L * item.order_created_time));
            tvDesc.setText(item.product_desc);
            tvHasExtras.setVisibility(item.has_extras ? View.VISIBLE : View.GONE);
            String volume = item.volume + StringUtil.getUnit(item.volume_unit);
            // Amounts are divided by 100 for display. For example, order_money 123456 becomes
            // 1234.56 followed by 元, and with grouping off no thousands separator appears.
            NumberFormat nf = NumberFormat.getInstance();
            nf.setGroupingUsed(false);
            tvMoney.setText(nf.format(item.order_money / 100.0) + "元");
            tvName.setText(item.product_name);
            tvOrderBuyNum.setText(volume);
            // The unit price uses plain double-to-string conversion rather than nf, so order_price
            // 250 gives 2.5 followed by the price unit. This string and volume also feed the
            // action entity's order_info.
            String price = (item.order_price / 100.0) + StringUtil.getPriceUnit(item.price_unit);
            tvPrice.setText(price);
            // The status text is parsed as HTML, so it may contain markup.
            tvStatus.setText(Html.fromHtml(item.order_status_text));
            tvProvider.setText(item.product_location);
            String userName = isSeller ? item.seller_user_name : item.buyer_user_name;
            String tag = isSeller ? item.seller_user_tag : item.buyer_user_tag;
            tvSeller.setText(userName);
            typeView.setInfo(tag, 1, isSeller ? item.seller_customer_id : item.buyer_customer_id);
            ImageLoader.getInstance().displayImage(item.product_img, ivProductImg, imageOptions);

            // Buttons are rebound on every getView, because a recycled row still holds the
            // previous order's listeners and visibility.
            bindActions(btns, item, price, volume);
        }

        return convertView;
    }

    /**
     * Walks the three button slots. Slot i is shown with actions[i] when that entry exists and is
     * hidden otherwise, so a null actions array hides all three and actions beyond the third never
     * appear. Each visible button gets a fresh ActionClickListener whose entity takes a snapshot
     * of the row's order fields, the display strings and the current callback.
     */
    private void bindActions(TextView[] btns, OrderListEntity item, String price, String volume) {
        for (int i = 0; i < btns.length; i++) {
            TextView btn = btns[i];
            if (item.actions == null || i >= item.actions.length) {
                btn.setVisibility(View.GONE);
                continue;
            } else {
                btn.setVisibility(View.VISIBLE);
            }

            OrderListEntity.ActionEntity actionEntity = item.actions[i];
            btn.setText(actionEntity.text);
            applyActionStyle(btn, actionEntity.style);

            // type and customer_id follow isSeller, while the names and avatars of both parties
            // are always copied.
            StatusActionParamsEntity entity = new StatusActionParamsEntity(item.order_id, actionEntity.action);
            entity.isFromOrderList = true;
            entity.order_info = volume + " " + price;

            entity.order_name = item.product_name;
            entity.total_price = item.order_money;
            entity.refund_id = item.refund_id;
            entity.oldBankId = item.old_bank_id;
            entity.type = isSeller ? 1 : 2;
            entity.customer_id = isSeller ? item.seller_customer_id : item.buyer_customer_id;
            entity.buyer_name = item.buyer_user_name;
            entity.seller_name = item.seller_user_name;
            entity.buyer_avatar = item.buyer_avatar;
            entity.seller_avatar = item.seller_avatar;
            entity.sell_price = item.order_price;
            entity.price_unit = item.price_unit;
            entity.order_created_time = item.order_created_time;
            entity.trans_category = item.trans_category;
            entity.callBack = getCallback();

            // The status code comes from the display text: text containing the marker below gives
            // 300, and any other text, including an empty one, gives 410. order_status_text must
            // be non-null here.
            if (item.order_status_text.contains("待发货")) {
                entity.order_status = 300;
            } else {
                entity.order_status = 410;
            }

            btn.setOnClickListener(new ActionClickListener(this, entity));
        }
    }

    /**
     * Styles 1, 2 and 3 each set a background drawable and a text colour. Any other value changes
     * nothing, so a recycled button keeps the look it last had.
     */
    public static void applyActionStyle(TextView btn, int style) {
        switch (style) {
            case 1:
                btn.setBackgroundResource(R.drawable.btn_corner_grey_stroke_white_solid);
                btn.setTextColor(btn.getResources().getColor(R.color.color_333333));
                break;

            case 2:
                btn.setBackgroundResource(R.drawable.btn_orange_corners_hollow_selector);
                btn.setTextColor(btn.getResources().getColor(R.color.color_ff7901));
                break;

            case 3:
                btn.setBackgroundResource(R.drawable.btn_orange_corners_selector);
                btn.setTextColor(btn.getResources().getColor(R.color.white));
                break;

            default:
                break;
        }
    }

    public void setCallback(SimpleEventCallback<Boolean> callback) {
        this.callback = callback;
    }

    public SimpleEventCallback<Boolean> getCallback() {
        return this.callback;
    }

}
