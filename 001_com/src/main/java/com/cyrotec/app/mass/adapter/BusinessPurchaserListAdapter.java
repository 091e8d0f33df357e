/*
 * Renders a list of purchaser entries in three row layouts and opens detail screens when rows or
 * product icons are tapped. getDataViewType picks the layout for each item: entries with purchaser
 * type id "5" become market rows, or selected-product rows while isSelProduct is set, and every
 * other entry becomes a person row. initViewHolder inflates the matching layout, and
 * configViewHolder binds the entity's fields and attaches click listeners that log a tracking
 * event before starting an activity. setIsSelProduct sets the product filter and rebinds the whole
 * list, while the other setters only change the tracking string used at the next bind.
 */
package com.cyrotec.app.mass.adapter;

import android.app.Activity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.activity.FarmingMarketDetailActivity;
import com.cyrotec.app.mass.activity.ProvisionPurchaserShopActivity;
import com.cyrotec.app.mass.apiEntity.BusinessPurchaserInfoEntity;
import com.cyrotec.app.mass.apiEntity.ProvisionProductEntity;
import com.cyrotec.app.mass.database.entity.Product;
import com.cyrotec.app.mass.manager.BusinessUserTypeManager;
import com.cyrotec.app.mass.manager.CategoryManager;
import com.cyrotec.app.mass.util.ViewHolderUtil;
import com.cyrotec.app.mass.view.BusinessMerchantView;
import com.cyrotec.app.mass.view.BusinessPurchaserInfoView;
import com.lorritor.widget.CircleImageView;
import com.cyrotec.app.util.StatServiceUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;

/**
 * 采购商列表
 */
public class BusinessPurchaserListAdapter extends BaseRecyclerViewAdapter {
    /**
     * The three view type ids are returned by getDataViewType and matched by the switch statements
     * in initViewHolder and configViewHolder, so they must stay distinct.
     */
    private final int viewTypeSelProduct = 12;
    private final int viewTypeMarket = 11;
    private final int viewTypeOther = 10;
    public boolean isSelProduct = false;
    /**
     * One listener instance serves every product avatar; it reads product and market ids from view
     * tags set at bind time, so it holds no per-row state and works across recycled rows.
     */
    private ImageViewOnClickListener mImageView = new ImageViewOnClickListener();
    /**
     * Chooses the "have_product" or "no_product" prefix of the tracking string built for person
     * rows.
     */
    public boolean productSelected = false;
    /**
     * Appended to the person-row tracking string with a leading underscore, only when non-empty.
     */
    public String purchaser_type_string = "";
    /**
     * Appended after purchaser_type_string with a leading underscore, only when non-empty.
     */
    public String selectLocation = "";
    /**
     * Product filter, set only by setIsSelProduct. Market rows accept null and pass an empty
     * product id, but the selected-product row reads its name, so it must be non-null whenever
     * isSelProduct is true.
     */
    Product filteredProvisionProduct;

    /**
     * Does not refresh the list; the new value shows only when rows are next bound.
     */
    public void setProductSelected(boolean productSelected) {
        this.productSelected = productSelected;
    }


    /**
     * Does not refresh the list; the value is read when person rows are bound.
     */
    public void setPurchaser_type_string(String purchaser_type_string) {
        this.purchaser_type_string = purchaser_type_string;
    }

    /**
     * Does not refresh the list; the value is read when person rows are bound.
     */
    public void setSelectLocation(String selectLocation) {
        this.selectLocation = selectLocation;
    }

    public BusinessPurchaserListAdapter(Activity context, LinearLayoutManager linearLayoutManager) {
        super(context, linearLayoutManager);
    }

    @Override
    public int getDataViewTypeCount() {
        // Must equal the number of distinct values that getDataViewType can return.
        return 3;
    }

    @Override
    public int getDataViewType(int position) {
        int viewType;
        // Assumes every item in the base class's list is a BusinessPurchaserInfoEntity; any other
        // type throws ClassCastException.
        BusinessPurchaserInfoEntity purchaseInfo = (BusinessPurchaserInfoEntity) dataItemList.get(position);
        // Concatenating with "" turns the id into text, and a null id becomes "null", so only an
        // id reading exactly "5" selects a market layout.
        if (purchaseInfo != null && "5".equals("" + purchaseInfo.purchaser_type_id)) {
            // Clears the person data on market entries as a side effect. configViewHolder calls
            // this method before binding, so market entries never carry person data into the
            // person-row branch.
            purchaseInfo.other_purchaser_info = null;
            if (isSelProduct) {
                //有某品种的采购商
                viewType = viewTypeSelProduct;
            } else {
                //有某交易市场的采购商
                viewType = viewTypeMarket;
            }
        } else {
            //除采购商外的其他人
            viewType = viewTypeOther;
        }
        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder initViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a type outside the three handled below.
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {

            case viewTypeOther: {
                // Inflated with no parent, so layout params from the XML root are not applied; the
                // next line sets full width and content height explicitly.
                View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_business_purchasers, null);
                convertView.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                viewHolder = new BusinessPurchaserOtherViewHolder(convertView);
            }
            break;
            case viewTypeMarket: {
                View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_business_purchasers_market, null);
                convertView.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                viewHolder = new BusinessPurchaserMarketViewHolder(convertView);
            }
            break;
            case viewTypeSelProduct: {
                View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_business_purchasers_market_product, null);
                convertView.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                viewHolder = new BusinessPurchaserSelProductViewHolder(convertView);
            }
            break;
        }
        return viewHolder;
    }

    @Override
    public void configViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The switch calls getDataViewType again instead of reading the holder's type, so the
        // current isSelProduct value decides the branch.
        final BusinessPurchaserInfoEntity entity = (BusinessPurchaserInfoEntity) dataItemList.get(position);
        switch (getDataViewType(position)) {
            case viewTypeOther: {
                BusinessPurchaserOtherViewHolder businessViewHolder = (BusinessPurchaserOtherViewHolder) holder;
                // The row is bound and made clickable only when the entity and its person info are
                // present.
                if (entity != null && entity.other_purchaser_info != null) {
                    // Tracking string example: productSelected false, purchaser_type_string "3"
                    // and an empty selectLocation give "business_purchaser_no_product_3".
                    String purchaserTypeString = productSelected ? "business_purchaser_have_product" : "business_purchaser_no_product";
                    purchaserTypeString = purchaserTypeString + (TextUtils.isEmpty(purchaser_type_string) ? "" : ("_" + purchaser_type_string));
                    purchaserTypeString = purchaserTypeString + (TextUtils.isEmpty(selectLocation) ? "" : ("_" + selectLocation));
                    // Passes the built tracking string and the numeric type id; Integer.parseInt
                    // throws NumberFormatException if the id text is not a whole number.
                    businessViewHolder.bv_purchaser_info.bindData(entity.other_purchaser_info, 2, purchaserTypeString, "", Integer.parseInt(entity.purchaser_type_id));

                    BusinessPurchaserInfoEntity.PurchaserEntity purchaserProvisionProduct = entity.other_purchaser_info;
                    // The formatted resource string is rendered as HTML, so markup in the resource
                    // styles the annual amount.
                    businessViewHolder.tv_annual_amount.setText(Html.fromHtml(YMTApp.getApp().getMutableString(R.string.business_purchaser_annual_amount, entity.other_purchaser_info.annual_amount)));
                    // The products line is hidden when the list is null or empty and shown
                    // otherwise.
                    if (purchaserProvisionProduct.purchaser_products != null
                            && purchaserProvisionProduct.purchaser_products.size() != 0) {
                        StringBuffer purchase_product_strings = new StringBuffer();
                        String selProductName = "";
                        businessViewHolder.tv_purchaser_products.setVisibility(View.VISIBLE);
                        // Splits product names in two. Under a product filter, a name equal to the
                        // filtered product's name goes to selProductName and is left out of the
                        // rest. Example: products A, B, C with filter B give selProductName "B "
                        // and product_strings "A C ". Null entries and empty names are skipped.
                        for (ProvisionProductEntity provisionProduct : entity.other_purchaser_info.purchaser_products) {
                            if (provisionProduct != null && !TextUtils.isEmpty(provisionProduct.getProvision_product_name())) {
                                if (isSelProduct && filteredProvisionProduct != null && filteredProvisionProduct.getName().equals(provisionProduct.getProvision_product_name())) {
                                    selProductName = filteredProvisionProduct.getName() + " ";
                                } else {

                                    purchase_product_strings.append(provisionProduct.getProvision_product_name()).append(" ");
                                }
                            }
                        }
                        String product_strings = purchase_product_strings.length() > 0 ? purchase_product_strings.toString() : "";
                        // The filtered name and the remaining names fill the two placeholders of
                        // the main-product string, which is rendered as HTML.
                        businessViewHolder.tv_purchaser_products.setText(Html.fromHtml(YMTApp.getApp().getMutableString(R.string.purchaser_main_product,selProductName, product_strings)));
                    } else {
                        businessViewHolder.tv_purchaser_products.setVisibility(View.GONE);
                    }
                    // A new listener replaces any earlier one on each bind and captures this
                    // position's entity.
                    businessViewHolder.rl_business_purchaser_item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTrace.onClickEvent(v);
                            // Any exception from tracking, including a non-numeric type id, is
                            // swallowed so that navigation still happens.
                            try{

                                StatServiceUtil.trackEventV4("business_purchaser_list_click","user_type",BusinessUserTypeManager.getInstance().getTypeName(true,Integer.parseInt(entity.purchaser_type_id)));
                            }catch (Exception e){
                            }
                            if (entity.other_purchaser_info != null) {
                                // Opens the purchaser's shop, passing the purchaser id as text.
                                context.startActivity(ProvisionPurchaserShopActivity.getIntent2Me(context, "" + entity.other_purchaser_info.purchaser_id));
                            }

                        }
                    });
                }

            }
            break;
            case viewTypeMarket: {
                if (entity != null && entity.market_info != null) {
                    BusinessPurchaserMarketViewHolder businessViewHolder = (BusinessPurchaserMarketViewHolder) holder;
                    // All four avatar slots are hidden first, so a recycled row shows only the
                    // slots bound below. INVISIBLE keeps their space, unlike the GONE used when
                    // there are no products.
                    businessViewHolder.rl_product_avatar_1.setVisibility(View.INVISIBLE);
                    businessViewHolder.rl_product_avatar_2.setVisibility(View.INVISIBLE);
                    businessViewHolder.rl_product_avatar_3.setVisibility(View.INVISIBLE);
                    businessViewHolder.rl_product_avatar_4.setVisibility(View.INVISIBLE);
                    // Each merchant container holds a merchant view under the same id, so each one
                    // is looked up inside its own container.
                    BusinessMerchantView businessMerchant1 = (BusinessMerchantView) businessViewHolder.market_merchant_1.findViewById(R.id.market_merchant);;
                    BusinessMerchantView businessMerchant2 = (BusinessMerchantView) businessViewHolder.market_merchant_2.findViewById(R.id.market_merchant);
                    final BusinessPurchaserInfoEntity.BusinessMarketInfoEntity marketInfo = entity.market_info;
                    businessViewHolder.tv_purchaser_name.setText(marketInfo.market_name);
                    // The extra-merchant count is shown only when it is non-empty and not "0".
                    if (!TextUtils.isEmpty(marketInfo.market_more_merchant_num) && !"0".equals(marketInfo.market_more_merchant_num)) {
                        businessViewHolder.tv_market_more_merchant_num.setVisibility(View.VISIBLE);
                        businessViewHolder.tv_market_more_merchant_num.setText(Html.fromHtml(YMTApp.getApp().getMutableString(R.string.purchaser_more_merchant, marketInfo.market_more_merchant_num)));
                    } else {
                        businessViewHolder.tv_market_more_merchant_num.setVisibility(View.GONE);
                    }
                    if (marketInfo.market_main_product != null && marketInfo.market_main_product.size() > 0) {
                        CircleImageView iv_product_avatar;
                        TextView tv_merchant_num;
                        int realCategory = 0;
                        int size = entity.market_info.market_main_product.size();
                        RelativeLayout[] products = {businessViewHolder.rl_product_avatar_1, businessViewHolder.rl_product_avatar_2, businessViewHolder.rl_product_avatar_3, businessViewHolder.rl_product_avatar_4};
                        businessViewHolder.line.setVisibility(View.VISIBLE);
                        int j;
                        String startStr = YMTApp.getApp().getMutableString(R.string.purchaser_category_num);

                        // j is the last slot index to fill, capped at 3 for the four slots.
                        // Example: six products give j = 3 and show four icons; two products give
                        // j = 1 and show two.
                        if (size > 4) {
                            j = 3;
                        } else {
                            j = size - 1;
                        }
                        for (int i = 0; j >= i; i++) {
                            products[i].setVisibility(View.VISIBLE);
                            // Maps the product id to a drawable resource id, which the following
                            // lines set as the avatar image.
                            realCategory = CategoryManager.getInstance().getProvisionIconResById(marketInfo.market_main_product.get(i).product_id);
                            iv_product_avatar = (CircleImageView) ViewHolderUtil.get(products[i], R.id.iv_product_avatar);
                            tv_merchant_num = (TextView) ViewHolderUtil.get(products[i], R.id.tv_merchant_num);
                            iv_product_avatar.setOnClickListener(mImageView);
                            iv_product_avatar.setImageDrawable(context.getResources().getDrawable(realCategory));
                            // Tag 1 holds the product id as a Long because
                            // ImageViewOnClickListener casts it back to Long.
                            iv_product_avatar.setTag(R.id.tag_1, Long.valueOf(marketInfo.market_main_product.get(i).product_id));
                            // ImageViewOnClickListener casts this tag to String; a tag of any
                            // other type makes it show the error toast instead of navigating.
                            iv_product_avatar.setTag(R.id.tag_2, marketInfo.market_id);
                            // Shows the merchant count followed by the category-count resource
                            // text.
                            tv_merchant_num.setText(marketInfo.market_main_product.get(i).merchant_num + startStr);
                        }
                    } else {
                        // With no products, every avatar slot and the divider are removed from the
                        // layout.
                        businessViewHolder.rl_product_avatar_1.setVisibility(View.GONE);
                        businessViewHolder.rl_product_avatar_2.setVisibility(View.GONE);
                        businessViewHolder.rl_product_avatar_3.setVisibility(View.GONE);
                        businessViewHolder.rl_product_avatar_4.setVisibility(View.GONE);
                        businessViewHolder.line.setVisibility(View.GONE);
                    }
                    // Both merchant slots start hidden; one merchant shows the first slot, and two
                    // or more show the first two only.
                    businessViewHolder.market_merchant_1.setVisibility(View.GONE);
                    businessViewHolder.market_merchant_2.setVisibility(View.GONE);
                    if (marketInfo.market_merchant != null && marketInfo.market_merchant.size() > 0) {
                        int size = marketInfo.market_merchant.size();
                        if (size == 1) {
                            businessViewHolder.market_merchant_1.setVisibility(View.VISIBLE);
                            businessMerchant1.bindData(marketInfo.market_merchant.get(0));
                        } else if (size >= 2) {
                            businessViewHolder.market_merchant_1.setVisibility(View.VISIBLE);
                            businessViewHolder.market_merchant_2.setVisibility(View.VISIBLE);
                            businessMerchant1.bindData(marketInfo.market_merchant.get(0));
                            businessMerchant2.bindData(marketInfo.market_merchant.get(1));
                        }

                    }
                    businessViewHolder.fl_business_purchaser_item_market.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTrace.onClickEvent(v);
                            try{

                            StatServiceUtil.trackEventV4("business_purchaser_list_click","user_type",BusinessUserTypeManager.getInstance().getTypeName(true,Integer.parseInt(entity.purchaser_type_id)));
                            }catch (Exception e){
                            }
                            if (entity.market_info != null) {
                                // Opens the market detail with the filtered product id, or an
                                // empty id when no filter is set.
                                context.startActivity(FarmingMarketDetailActivity.getIntent2Me(context, "" + entity.market_info.market_id, filteredProvisionProduct == null ? "" : "" + filteredProvisionProduct.getId()));
                            }

                        }
                    });
                }

            }
            break;
            case viewTypeSelProduct: {
                BusinessPurchaserSelProductViewHolder businessProductViewHolder = (BusinessPurchaserSelProductViewHolder) holder;
                // All five merchant slots start hidden, so a recycled row shows only those bound
                // below.
                businessProductViewHolder.product_merchant_1.setVisibility(View.GONE);
                businessProductViewHolder.product_merchant_2.setVisibility(View.GONE);
                businessProductViewHolder.product_merchant_3.setVisibility(View.GONE);
                businessProductViewHolder.product_merchant_4.setVisibility(View.GONE);
                businessProductViewHolder.product_merchant_5.setVisibility(View.GONE);
                // The name, count, merchants and click listener are bound only when market info is
                // present.
                if (entity.market_info != null) {
                    businessProductViewHolder.tv_purchaser_name_product.setText(entity.market_info.market_name);
                    // The count and the filtered product's name fill the two placeholders of the
                    // filter string; this call needs filteredProvisionProduct to be non-null.
                    businessProductViewHolder.tv_market_more_merchant_num_product.setText(Html.fromHtml(YMTApp.getApp().getMutableString(R.string.purchaser_filter_product, entity.market_info.market_more_merchant_num, filteredProvisionProduct.getName())));
                    if (entity.market_info.market_merchant != null && entity.market_info.market_merchant.size() != 0) {
                        int size = entity.market_info.market_merchant.size();
                        LinearLayout[] products = {businessProductViewHolder.product_merchant_1, businessProductViewHolder.product_merchant_2,
                                businessProductViewHolder.product_merchant_3, businessProductViewHolder.product_merchant_4, businessProductViewHolder.product_merchant_5};
                        // j is the last slot index, capped at 4 for the five slots. Example: seven
                        // merchants give j = 4 and show five; three give j = 2.
                        int j = (size > 5 ? 4 : size - 1);
                        for (int i = 0; j >= i; i++) {
                            products[i].setVisibility(View.VISIBLE);
                            // Each slot container holds a merchant view under the same id, looked
                            // up inside that slot.
                            BusinessMerchantView businessMerchant = (BusinessMerchantView) ViewHolderUtil.get(products[i], R.id.market_merchant);
                            businessMerchant.bindData(entity.market_info.market_merchant.get(i));
                        }
                    }
                    businessProductViewHolder.ll_business_purchaser_item_market_product.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTrace.onClickEvent(v);
                            try{

                            StatServiceUtil.trackEventV4("business_purchaser_list_click","user_type",BusinessUserTypeManager.getInstance().getTypeName(true,Integer.parseInt(entity.purchaser_type_id)));
                            }catch (Exception e){
                            }
                            if (entity.market_info != null) {
                                // Unlike the market row, this row always passes an empty product
                                // id.
                                context.startActivity(FarmingMarketDetailActivity.getIntent2Me(context, "" + entity.market_info.market_id,""));
                            }

                        }
                    });
                }

            }
            break;
        }
    }

    /**
     * Sets the mode and the filter together, then rebinds every row. Type "5" entries change
     * layout when the mode flips, so all rows need their view type computed again.
     */
    public void setIsSelProduct(boolean isSelProduct, Product product) {
        this.isSelProduct = isSelProduct;
        this.filteredProvisionProduct = product;
        notifyDataSetChanged();
    }

    /**
     * Holds the views of a person row, looked up once when the row is inflated.
     */
    private class BusinessPurchaserOtherViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout rl_business_purchaser_item;
        public TextView tv_purchaser_products;
        public TextView tv_annual_amount;
        public BusinessPurchaserInfoView bv_purchaser_info;

        public BusinessPurchaserOtherViewHolder(View itemView) {
            super(itemView);
            rl_business_purchaser_item = (RelativeLayout) itemView.findViewById(R.id.rl_business_purchaser_item);
            tv_purchaser_products = (TextView) itemView.findViewById(R.id.tv_purchaser_products);
            tv_annual_amount = (TextView) itemView.findViewById(R.id.tv_annual_amount);
            bv_purchaser_info = (BusinessPurchaserInfoView) itemView.findViewById(R.id.bv_purchaser_info);
        }
    }

    /**
     * Holds the views of a market row: the clickable frame, two merchant slots, four product-icon
     * slots, a divider and the name and count texts. Each slot's own icon and count text are
     * looked up during binding.
     */
    private class BusinessPurchaserMarketViewHolder extends RecyclerView.ViewHolder {


        public FrameLayout fl_business_purchaser_item_market;
        public LinearLayout market_merchant_1;
        public LinearLayout market_merchant_2;
        public RelativeLayout rl_product_avatar_1;
        public RelativeLayout rl_product_avatar_2;
        public RelativeLayout rl_product_avatar_3;
        public RelativeLayout rl_product_avatar_4;
        public CircleImageView iv_product_avatar;
        private View line;
        public TextView tv_purchaser_name;
        public TextView tv_market_more_merchant_num;

        public BusinessPurchaserMarketViewHolder(View itemView) {
            super(itemView);
            fl_business_purchaser_item_market = (FrameLayout) itemView.findViewById(R.id.fl_business_purchaser_item_market);
            market_merchant_1 = (LinearLayout) itemView.findViewById(R.id.market_merchant_1);
            market_merchant_2 = (LinearLayout) itemView.findViewById(R.id.market_merchant_2);
            rl_product_avatar_1 = (RelativeLayout) itemView.findViewById(R.id.rl_product_avatar_1);
            rl_product_avatar_2 = (RelativeLayout) itemView.findViewById(R.id.rl_product_avatar_2);
            rl_product_avatar_3 = (RelativeLayout) itemView.findViewById(R.id.rl_product_avatar_3);
            rl_product_avatar_4 = (RelativeLayout) itemView.findViewById(R.id.rl_product_avatar_4);
            tv_purchaser_name = (TextView) itemView.findViewById(R.id.tv_purchaser_name);
            tv_market_more_merchant_num = (TextView) itemView.findViewById(R.id.tv_market_more_merchant_num);
            line = itemView.findViewById(R.id.line);
            iv_product_avatar = (CircleImageView) itemView.findViewById(R.id.iv_product_avatar);
        }
    }
    /**
     * Holds the views of a selected-product row. Its layout reuses the market_merchant_1 to
     * market_merchant_5 ids and the same name and count ids as the market layout.
     */
    private class BusinessPurchaserSelProductViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout ll_business_purchaser_item_market_product;
        public LinearLayout product_merchant_1;
        public LinearLayout product_merchant_2;
        public LinearLayout product_merchant_3;
        public LinearLayout product_merchant_4;
        public LinearLayout product_merchant_5;
        public TextView tv_purchaser_name_product;
        public TextView tv_market_more_merchant_num_product;

        public BusinessPurchaserSelProductViewHolder(View itemView) {
            super(itemView);
            ll_business_purchaser_item_market_product = (LinearLayout) itemView.findViewById(R.id.ll_business_purchaser_item_market_product);
            product_merchant_1 = (LinearLayout) itemView.findViewById(R.id.market_merchant_1);
            product_merchant_2 = (LinearLayout) itemView.findViewById(R.id.market_merchant_2);
            product_merchant_3 = (LinearLayout) itemView.findViewById(R.id.market_merchant_3);
            product_merchant_4 = (LinearLayout) itemView.findViewById(R.id.market_merchant_4);
            product_merchant_5 = (LinearLayout) itemView.findViewById(R.id.market_merchant_5);
            tv_purchaser_name_product = (TextView) itemView.findViewById(R.id.tv_purchaser_name);
            tv_market_more_merchant_num_product = (TextView) itemView.findViewById(R.id.tv_market_more_merchant_num);
        }
    }

    /**
     * Handles taps on product avatars in market rows, using the ids stored in the tapped view's
     * tags.
     */
    private class ImageViewOnClickListener implements View.OnClickListener {

        public ImageViewOnClickListener() {
            super();
        }

        @Override
        public void onClick(View v) {
            NBSEventTrace.onClickEvent(v);
            long product_id;
            String market_id;

            // A missing tag makes the Long unboxing throw, and a tag of the wrong type throws
            // ClassCastException. Either case shows a centered toast and returns without
            // navigating.
            try {
                product_id = (Long) (v.getTag(R.id.tag_1));
                market_id = (String) (v.getTag(R.id.tag_2));
            } catch (Exception e) {
                ToastUtil.showInCenter("分类id不正确");
                return;
            }
            // Logs the avatar-tap event, then opens the market detail filtered to the tapped
            // product.
            StatServiceUtil.trackEventV4("business_wholesale_market_product");
            context.startActivity(FarmingMarketDetailActivity.getIntent2Me(context, "" + market_id, "" + product_id));
        }
    }


}
