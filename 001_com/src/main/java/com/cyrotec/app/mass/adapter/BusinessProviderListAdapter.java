/*
 * Shows a list of supplier entries in a RecyclerView, with each row built from one
 * BusinessProviderInfoEntity. initViewHolder inflates the row layout and wraps it in a holder that
 * caches its child views. configViewHolder then sets the section labels by business user type,
 * builds the product line, shows the comment and rating, and attaches a click that logs a stat
 * event and opens a chat. setIsSelProduct stores a filter product that every bind reads: it moves
 * a matching product to the front and changes the source tag sent onward.
 */
package com.cyrotec.app.mass.adapter;

import android.app.Activity;
import android.content.res.Resources;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.activity.NativeChatDetailActivity;
import com.cyrotec.app.mass.apiEntity.BusinessProviderInfoEntity;
import com.cyrotec.app.mass.apiEntity.ProvisionProductEntity;
import com.cyrotec.app.mass.database.entity.Product;
import com.cyrotec.app.mass.manager.BusinessUserTypeManager;
import com.cyrotec.app.mass.view.BusinessPurchaserInfoView;
import com.cyrotec.app.util.StatServiceUtil;

/**
 * 商机 - 供应商页面
 */
public class BusinessProviderListAdapter extends BaseRecyclerViewAdapter {

    /**
     * Has an effect only while filteredProvisionProduct is also non-null; configViewHolder checks
     * both together.
     */
    private boolean isSelProduct = false;
    private Product filteredProvisionProduct;

    public BusinessProviderListAdapter(Activity context, LinearLayoutManager linearLayoutManager) {
        super(context, linearLayoutManager);
    }

    /**
     * Both values are read on every bind, so notifyDataSetChanged forces the rows already on
     * screen to rebind with the new filter state.
     */
    public void setIsSelProduct(boolean isSelProduct, Product filteredProvisionProduct) {
        this.isSelProduct = isSelProduct;
        this.filteredProvisionProduct = filteredProvisionProduct;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder initViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
        // Inflating with a null parent discards the layout params from the XML root, so the next
        // lines set full width and wrapped height explicitly.
        View inflaterView = mInflater.inflate(R.layout.list_item_business_provider, null);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        inflaterView.setLayoutParams(layoutParams);
        return new BusinessProviderViewHolder(inflaterView);
    }

    @Override
    public void configViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast assumes dataItemList holds a BusinessProviderInfoEntity at every position; any
        // other item type fails here with a ClassCastException.
        BusinessProviderViewHolder providerViewHolder = (BusinessProviderViewHolder) holder;
        final BusinessProviderInfoEntity entity = (BusinessProviderInfoEntity) dataItemList.get(position);

        // Labels are rewritten on each bind because holders are recycled. Types 1 and 3 restore
        // the title captured from the layout, so a row reused after type 2 (代办费用) shows the
        // default again. Types 4 and 5 get identical labels, and any unlisted type id uses the
        // default branch.
        switch (entity.provider_info.business_user_type_id) {
            case 1:
                providerViewHolder.tv_provider_products_title.setText("当地主产：");
                providerViewHolder.tv_provider_comment_title.setText(providerViewHolder.default_comment_title);
                providerViewHolder.tv_provider_rating_title.setText("服务评级：");
                break;
            case 2:
                providerViewHolder.tv_provider_products_title.setText("代办产品：");
                providerViewHolder.tv_provider_comment_title.setText("代办费用：");
                providerViewHolder.tv_provider_rating_title.setText("交易评级：");
                break;
            case 3:
                providerViewHolder.tv_provider_products_title.setText("主营产品：");
                providerViewHolder.tv_provider_comment_title.setText(providerViewHolder.default_comment_title);
                providerViewHolder.tv_provider_rating_title.setText("交易评级：");
                break;
            case 4:
                providerViewHolder.tv_provider_products_title.setText("主营产品：");
                providerViewHolder.tv_provider_comment_title.setText("特色介绍：");
                providerViewHolder.tv_provider_rating_title.setText("交易评级：");
                break;
            case 5:
                providerViewHolder.tv_provider_products_title.setText("主营产品：");
                providerViewHolder.tv_provider_comment_title.setText("特色介绍：");
                providerViewHolder.tv_provider_rating_title.setText("交易评级：");
                break;
            default:
                providerViewHolder.tv_provider_products_title.setText("主营产品：");
                providerViewHolder.tv_provider_comment_title.setText("产品介绍：");
                providerViewHolder.tv_provider_rating_title.setText("交易评级：");
                break;
        }

        //供应商信息
        final String source;
        // The same tag goes to the info view and to the chat intent. It is
        // business_seller_have_product only while a filter product is set; otherwise it is
        // business_seller_no_product.
        if (isSelProduct && filteredProvisionProduct != null) {
            source = "business_seller_have_product";
        } else {
            source = "business_seller_no_product";
        }
        providerViewHolder.bv_purchaser_info.bindData(entity.provider_info, 1, source, "", entity.provider_info.business_user_type_id);
        String productEntity = "";
        String productName = "";
        // Product names are split into two parts. A name equal to the filter name goes into
        // productName, and every other non-empty name is appended to productEntity with a trailing
        // space. For example, products apple and pear with filter pear give productName "pear "
        // and productEntity "apple ". Null entries and empty names are skipped, and if several
        // entries match, productName still holds the name once.
        if (entity.provider_info != null && entity.provider_info.purchaser_products != null && entity.provider_info.purchaser_products.size() > 0) {
            StringBuffer provider_product_stringbuffer = new StringBuffer();
            for (ProvisionProductEntity provisionProductEntity : entity.provider_info.purchaser_products) {
                if (provisionProductEntity != null && !TextUtils.isEmpty(provisionProductEntity.getProvision_product_name())) {
                    if (isSelProduct && filteredProvisionProduct != null &&
                            filteredProvisionProduct.getName().equals(provisionProductEntity.getProvision_product_name())) {//搜索的单品放在第一位
                        productName = filteredProvisionProduct.getName() + " ";
                    } else {
                        provider_product_stringbuffer.append(provisionProductEntity.getProvision_product_name()).append(" ");
                    }
                }
            }
            // When every name matched the filter, or none were usable, productEntity stays empty.
            if (provider_product_stringbuffer.length() > 0) {
                productEntity = provider_product_stringbuffer.toString();
            }
        }
        // Both parts are placed into the provider_filter_product string resource and parsed as
        // HTML, so any markup that sets the filtered product apart comes from that resource.
        providerViewHolder.tv_provider_products.setText(Html.fromHtml(YMTApp.getApp().getMutableString(R.string.provider_filter_product, productName, productEntity)));
        //供应商评价
        if (TextUtils.isEmpty(entity.provider_info.comment)) {
            providerViewHolder.ll_provider_comment.setVisibility(View.GONE);
        } else {
            providerViewHolder.ll_provider_comment.setVisibility(View.VISIBLE);
            providerViewHolder.tv_provider_comment.setText(entity.provider_info.comment);
        }
        //供应商评级
        LinearLayout.LayoutParams api16RatingBarLayoutParams = (LinearLayout.LayoutParams) providerViewHolder.rb_provider_rating.getLayoutParams();
        Resources r = context.getResources();
        float px = r.getDisplayMetrics().density * r.getInteger(R.integer.supplier_ratingbar_image_height);
        api16RatingBarLayoutParams.height = (int) (px + 0.5f);
        providerViewHolder.rb_provider_rating.setLayoutParams(api16RatingBarLayoutParams);
        // The bar only displays the rating; the user cannot change it by touch.
        providerViewHolder.rb_provider_rating.setIsIndicator(true);
        if (entity.provider_info.rating <= 5) {
            providerViewHolder.rb_provider_rating.setRating((float) entity.provider_info.rating);
        } else {
            providerViewHolder.rb_provider_rating.setRating(entity.provider_info.rating);
        }

        //和供应商聊天
        providerViewHolder.ll_business_provider_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                // The stat event records the user type name looked up from the type id, so taps
                // can be counted per supplier category.
                StatServiceUtil.trackEventV4("business_provider_list_click", "user_type", BusinessUserTypeManager.getInstance().getTypeName(false, entity.provider_info.business_user_type_id));
                // The chat screen receives the supplier's customer id, customer type, name, logo
                // and the source tag. The customer id is passed a second time as a string in the
                // last argument.
                context.startActivity(NativeChatDetailActivity.getIntent2Me(context, entity.provider_info.customer_id, entity.provider_info.customer_type, entity.provider_info.purchaser_name, entity.provider_info.purchaser_logo_url, source,
                        entity.provider_info.customer_id + ""));
            }
        });
    }

    /**
     * Looks up each child view once per inflated row, so later binds avoid repeated findViewById
     * calls.
     */
    private class BusinessProviderViewHolder extends RecyclerView.ViewHolder {
        public BusinessPurchaserInfoView bv_purchaser_info;
        public TextView tv_provider_products_title;
        public TextView tv_provider_products;
        public TextView tv_provider_comment_title;
        public CharSequence default_comment_title;
        public TextView tv_provider_comment;
        public TextView tv_provider_rating_title;
        public LinearLayout ll_provider_comment;
        public LinearLayout ll_business_provider_item;
        public RatingBar rb_provider_rating;

        public BusinessProviderViewHolder(View view) {
            super(view);
            this.bv_purchaser_info = (BusinessPurchaserInfoView) view.findViewById(R.id.bv_purchaser_info);
            this.tv_provider_products_title = (TextView) view.findViewById(R.id.tv_provider_products_title);
            this.tv_provider_products = (TextView) view.findViewById(R.id.tv_provider_products);
            this.tv_provider_comment_title = (TextView) view.findViewById(R.id.tv_provider_comment_title);
            // The title is captured before any bind changes it; this is the text that
            // configViewHolder restores for types 1 and 3.
            this.default_comment_title = this.tv_provider_comment_title.getText();
            this.tv_provider_products = (TextView) view.findViewById(R.id.tv_provider_products);
            this.tv_provider_comment = (TextView) view.findViewById(R.id.tv_provider_comment);
            this.tv_provider_rating_title = (TextView) view.findViewById(R.id.tv_provider_rating_title);
            this.ll_provider_comment = (LinearLayout) view.findViewById(R.id.ll_provider_comment);
            this.ll_business_provider_item = (LinearLayout) view.findViewById(R.id.ll_business_provider_item);
            this.rb_provider_rating = (RatingBar) view.findViewById(R.id.rb_provider_rating);
        }
    }
}
