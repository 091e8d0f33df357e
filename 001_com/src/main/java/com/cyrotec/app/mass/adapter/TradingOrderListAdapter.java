/*
 * Fills one row per purchase-intention order with its id, creation time, status text, a product
 * image, a shortened product name, HTML-formatted price lines and a status action button. Views
 * are looked up through ViewHolderUtil on the recycled row instead of a holder class. The button
 * receives a StatusActionParamsEntity built from the order and the identity given to the
 * constructor. After binding, a posted runnable sizes the divider line to the total-price text
 * once that text has a measured width.
 */
package com.cyrotec.app.mass.adapter;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.apiEntity.PurchaseIntentionBasicInfoEntity;
import com.cyrotec.app.mass.apiEntity.PurchaseIntentionOrderInfoEntity;
import com.cyrotec.app.mass.apiEntity.StatusActionParamsEntity;
import com.cyrotec.app.mass.util.StringUtil;
import com.cyrotec.app.mass.util.ViewHolderUtil;
import com.cyrotec.app.mass.view.TradingOrderStatusActionBtnView;
import com.cyrotec.app.plugin.common.util.PicUtil;

import java.util.List;

/**
 * 交易状态
 */
public class TradingOrderListAdapter extends ListViewBaseAdapter {
    /**
     * The default of 1 is always replaced by the constructor argument, and it is passed to every
     * row's action button.
     */
    private int identity = 1;

    public TradingOrderListAdapter(Activity context, List<PurchaseIntentionOrderInfoEntity> list, int identity) {
        super(context, list);
        this.identity = identity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //ViewHolder部分
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_trading_order, null);
        }
        //数据部分
        PurchaseIntentionOrderInfoEntity item = (PurchaseIntentionOrderInfoEntity) list.get(position);
        PurchaseIntentionBasicInfoEntity basic_info = item.order_basic_info;
        TextView tv_oreder_id = (TextView) ViewHolderUtil.get(convertView, R.id.tv_order_id);
        TextView tv_oreder_created_time = (TextView) ViewHolderUtil.get(convertView, R.id.tv_order_created_time);
        TextView tv_order_status = (TextView) ViewHolderUtil.get(convertView, R.id.tv_order_status);
        final ImageView iv_product_img = (ImageView) ViewHolderUtil.get(convertView, R.id.iv_product_img);
        TextView tv_product_name = (TextView) ViewHolderUtil.get(convertView, R.id.tv_order_product_name);
        TextView tv_price_info = (TextView) ViewHolderUtil.get(convertView, R.id.tv_order_price_info);
        final TextView tv_total_price = (TextView) ViewHolderUtil.get(convertView, R.id.tv_order_total_price);

        final View line = ViewHolderUtil.get(convertView, R.id.line);

        TradingOrderStatusActionBtnView btn_order_status_action = (TradingOrderStatusActionBtnView)ViewHolderUtil.get(convertView, R.id.btn_action);

        //数据填充
        tv_oreder_id.setText(YMTApp.getApp().getMutableString(R.string.list_item_purchase_intention_order_id) + item.order_id);


        tv_oreder_created_time.setText(item.order_created_time);

        tv_order_status.setText(item.status_text);

        // Built anew on each bind: the error drawable shows for a failed load or an empty URL, a
        // placeholder shows while loading, and results are cached in memory and on disk.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.img_loading_error)
                .showImageOnLoading(R.drawable.img_loading)
                .showImageForEmptyUri(R.drawable.img_loading_error)
                .cacheInMemory(true).cacheOnDisc(true).build();
        // Width and height both come from small_img_height, so the requested image is square.
        ImageLoader.getInstance().displayImage(PicUtil.PicUrlParse(basic_info.product_img_url, context.getResources().getDimensionPixelSize(R.dimen.small_img_height), context.getResources().getDimensionPixelSize(R.dimen.small_img_height)), iv_product_img, options);


        // Name and breed are joined with a space, then cut to the first product_name_maxLenght
        // characters.
        String product_name = basic_info.product_name + " " + basic_info.breed_name;
        int max_product_name = context.getResources().getInteger(R.integer.product_name_maxLenght);
        // With a limit of 6, "Apple Fuji" (10 characters) becomes "Apple ".
        if (!TextUtils.isEmpty(product_name) && product_name.length() > max_product_name) {
            product_name = product_name.substring(0, max_product_name);
        }
        tv_product_name.setText(product_name);
        // The format string gets three pieces: unit price with its price unit, amount with its
        // amount unit, and the other fee with the currency unit string. The result is parsed as
        // HTML so the resource can carry markup.
        tv_price_info.setText(Html.fromHtml(YMTApp.getApp().getMutableString(R.string.list_item_purchase_intention_order_price_info, basic_info.unit_price + StringUtil.getPriceUnit(basic_info.unit), basic_info.amount + StringUtil.getAmountUnit(basic_info.amount_unit), basic_info.other_fee + YMTApp.getApp().getMutableString(R.string.list_item_purchase_intention_order_unit))));

        // The raw total is parsed and passed through StringUtil.formatPrice before the unit string
        // is appended.
        tv_total_price.setText(Html.fromHtml(YMTApp.getApp().getMutableString(R.string.list_item_purchase_intention_order_total_price, StringUtil.formatPrice(Double.parseDouble(basic_info.total_price)) + YMTApp.getApp().getMutableString(R.string.list_item_purchase_intention_order_unit))));

        StatusActionParamsEntity statusActionParamsEntity = new StatusActionParamsEntity(item.order_id, identity);
        // If parsing fails, the value stays 0, so the action button gets a total of 0.
        double total_price = 0;
        try{
            total_price = Double.parseDouble(item.order_basic_info.total_price);
        }catch(Exception ex){}
        // Converted to hundredths and truncated by the int cast, so 12.5 becomes 1250 and 12.349
        // becomes 1234.
        statusActionParamsEntity.total_price = (int) (total_price * 100);
        // Unlike the displayed name above, no space separates product and breed here.
        statusActionParamsEntity.order_name = item.order_basic_info.product_name + item.order_basic_info.breed_name;
        // Built as amount, space, amount unit, " , ", then unit price followed by its price unit.
        statusActionParamsEntity.order_info = (item.order_basic_info.amount + " " + StringUtil.getAmountUnit(item.order_basic_info.amount_unit) + " , " + item.order_basic_info.unit_price + StringUtil.getPriceUnit(item.order_basic_info.unit));
        statusActionParamsEntity.customer_id = item.customer_id;

        //设置btn_action
        btn_order_status_action.setBtnAction(statusActionParamsEntity, item.status_actions);

        // Posting defers the work until after layout, because a freshly inflated row can still
        // report a width of 0 during getView.
        tv_price_info.post(new Runnable() {
            @Override
            public void run() {

                // The cast requires the line's parent to be a RelativeLayout.
                RelativeLayout.LayoutParams layoutParam=(RelativeLayout.LayoutParams)line.getLayoutParams();
                layoutParam.width= tv_total_price.getWidth();
                line.setLayoutParams(layoutParam);
            }
        });

        return convertView;
    }
}
