/*
 * Lists purchaser entries, each row filled by ViewHolder.bind with a logo, a name, an annual
 * amount, product names and a status line. parentType picks the text format and the analytics
 * event, with 18 using a plain amount string and a fully highlighted product line, and other
 * values highlighting only the product that matches filteredProductName. changeMyProvision
 * switches to edit mode, which shows delete buttons and turns off row navigation. Delete taps open
 * DelProvisionPopWindow with this adapter, and delProvision removes the row and stores a
 * DelProvisionEntity in the SaveProviderShopAlbumEntity singleton.
 */
package com.cyrotec.app.mass.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.activity.ProvisionProviderShopActivity;
import com.cyrotec.app.mass.activity.ProvisionPurchaserShopActivity;
import com.cyrotec.app.mass.activity.WebviewInformationActivity;
import com.cyrotec.app.mass.apiEntity.DelProvisionEntity;
import com.cyrotec.app.mass.apiEntity.ProvisionProductEntity;
import com.cyrotec.app.mass.apiEntity.ProvisionPurchaserEntity;
import com.cyrotec.app.mass.apiEntity.SaveProviderShopAlbumEntity;
import com.cyrotec.app.plugin.common.manager.ClientConfigManager;
import com.cyrotec.app.mass.view.DelProvisionPopWindow;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.util.StatServiceUtil;

import java.util.ArrayList;
import java.util.List;

public class ProvisionPurchaserListAdapter extends BaseAdapter{

    private List<ProvisionPurchaserEntity> list;
    /**
     * Read during bind, so a change only shows on rows bound after the next refresh.
     */
    private boolean changeMyProvision;
    /**
     * Values 18, 1 and 15 choose the formatting and tracking branches in bind.
     */
    int parentType;
    Context mContext;
    /**
     * Compared with equals against each product name; when it is null, nothing matches and no span
     * is applied.
     */
    private String filteredProductName;
    /**
     * Two spaces between names; its length is subtracted to drop the trailing divider and to find
     * where a highlighted name ends.
     */
    private final String purchasingProductDivider = "  ";
    private int highlightedColor;

    public ProvisionPurchaserListAdapter(Context context, List<ProvisionPurchaserEntity> list, int parentType){
        this.mContext = context;
        this.list = list;
        this.parentType = parentType;
        // Resolved once here and reused for every row.
        highlightedColor = mContext.getResources().getColor(R.color.color_orange);
    }

    /**
     * Does not call notifyDataSetChanged; the caller must refresh.
     */
    public void updateList(List<ProvisionPurchaserEntity> list, String filteredProductName) {
        this.list = list;
        this.filteredProductName = filteredProductName;
    }

    @Override
    public int getCount() {
        // A null list gives an empty view instead of a crash.
        return list == null ? 0:list.size();
    }

    @Override
    public Object getItem(int position) {
        // Always null; rows are identified by position only.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ProvisionPurchaserEntity entity = list.get(position);
        ViewHolder viewHolder;
        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_provision_purchasers, null);
            viewHolder = new ViewHolder();
            viewHolder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.rl_provision_purchaser);
            viewHolder.logo = (ImageView) convertView.findViewById(R.id.iv_provision_purchaser_logo);
            viewHolder.nameText= (TextView) convertView.findViewById(R.id.tv_provision_purchaser_name);
            viewHolder.annualAmountText = (TextView) convertView.findViewById(R.id.tv_provision_purchaser_annual_amount);
            viewHolder.productsText= (TextView) convertView.findViewById(R.id.tv_provision_purchaser_products);
            viewHolder.deleteButton = (ImageView) convertView.findViewById(R.id.iv_del_provision);
            // Both buttons carry the holder as their tag so the shared click listener can read the
            // row's provisionId and position from the tapped view.
            viewHolder.deleteButton.setTag(viewHolder);
            viewHolder.statusText = (TextView) convertView.findViewById(R.id.tv_provision_status);
            viewHolder.statusInfoButton = (ImageView) convertView.findViewById(R.id.iv_provision_status_info);
            viewHolder.statusInfoButton.setTag(viewHolder);


            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Binding before position is stored is fine, since the listener reads position only when
        // clicked.
        viewHolder.bind(entity);

        // The listener keeps no state and dispatches on the view id, so one instance per button is
        // enough.
        viewHolder.deleteButton.setOnClickListener(new MyProviderShopClickListener());
        viewHolder.statusInfoButton.setOnClickListener(new MyProviderShopClickListener());

        viewHolder.position = position;
        return convertView;
    }

    public void setChangeMyProvision(boolean changeMyProvision) {
        this.changeMyProvision = changeMyProvision;
    }

    private class MyProviderShopClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            NBSEventTrace.onClickEvent(v);
            // The tag holds the row's holder, set when the row was inflated.
            ViewHolder viewHolder = (ViewHolder) v.getTag();
            switch (v.getId()){
                //删除一个图谱
                case R.id.iv_del_provision:
                    StatServiceUtil.trackEventV4("my_shop_delete_provision");
                    // The popup receives this adapter together with the row's provision id and
                    // current position.
                    DelProvisionPopWindow popWindow = new DelProvisionPopWindow(mContext, ProvisionPurchaserListAdapter.this,viewHolder.provisionId, viewHolder.position);
                    popWindow.show(v);
                    break;
                case R.id.iv_provision_status_info:
                    // Opens the status explanation page at the URL from ClientConfigManager.
                    mContext.startActivity(WebviewInformationActivity.getIntent2Me(mContext, ClientConfigManager.getProviderShopStatusInfoUrl()));
                    break;
            }
        }
    }

    /**
     * position must be the row's current index in list, because removal is by index before the
     * refresh; the deletion is then recorded in the singleton.
     */
    public void delProvision(String provisionId , int position){
        list.remove(position);
        notifyDataSetChanged();
        DelProvisionEntity entity = new DelProvisionEntity(provisionId);
        SaveProviderShopAlbumEntity.getInstance().setProvisionEntity(entity);
    }

    public class ViewHolder {

        ImageView logo;
        private TextView nameText;
        private TextView annualAmountText;
        private TextView productsText;
        private ImageView deleteButton;         //删除图谱的按钮
        public String provisionId;
        public int position;
        private RelativeLayout itemLayout;
        private TextView statusText;
        private ImageView statusInfoButton;


        public void bind(final ProvisionPurchaserEntity entity){
            // Null becomes "" so the later equals checks and the tag comparison work; this changes
            // the entity itself.
            if(TextUtils.isEmpty(entity.getPurchaser_logo_url())){
                entity.setPurchaser_logo_url("");
            }
            if(!"".equals(entity.getPurchaser_logo_url())) {

                // 图片不一样，防止二次加载
                if(!entity.getPurchaser_logo_url().equals((String) logo.getTag())) {
                    ImageLoader.getInstance().displayImage(
                            PicUtil.PicUrlParse(entity.getPurchaser_logo_url(),
                                    YMTApp.getContext().getResources().getDimensionPixelSize(R.dimen.provision_image_width),
                                    YMTApp.getContext().getResources().getDimensionPixelSize(R.dimen.provision_image_height)), logo,
                            new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String s, View view) {
                                    logo.setImageResource(R.drawable.default_img_loading);
                                    logo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                                }

                                @Override
                                public void onLoadingFailed(String s, View view, FailReason failReason) {
                                    logo.setImageResource(R.drawable.default_img_load_failed);
                                    logo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                                }

                                @Override
                                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                    logo.setTag(entity.getPurchaser_logo_url());
                                    logo.setScaleType(ImageView.ScaleType.FIT_XY);
                                }

                                @Override
                                public void onLoadingCancelled(String s, View view) {

                                }
                            });
                }
            }else{
                // An empty URL shows the empty placeholder and sets the tag to "" so a later real
                // URL will not match.
                logo.setImageResource(R.drawable.default_img_empty);
                logo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                logo.setTag(entity.getPurchaser_logo_url());
            }
            nameText.setText(entity.getPurchaser_name());

            if(changeMyProvision){
                deleteButton.setVisibility(View.VISIBLE);
            }else{
                deleteButton.setVisibility(View.GONE);
            }
            // Stored so the delete listener can pass this row's id.
            provisionId = entity.getProvision_id();
            // Hidden when the value is empty or exactly "0"; a value such as "0.0" is still shown.
            if(!TextUtils.isEmpty(entity.getAnnual_amount()) && !entity.getAnnual_amount().equals("0")){
                annualAmountText.setVisibility(View.VISIBLE);
                // Html.fromHtml is used because the formatted string resources can contain markup.
                if (parentType == 18) {
                    annualAmountText.setText(Html.fromHtml(YMTApp.getContext().getString(R.string.provision_purchaser_annual_amount_normal, entity.getAnnual_amount())));
                } else {
                    annualAmountText.setText(Html.fromHtml(YMTApp.getContext().getString(R.string.provision_purchaser_annual_amount, entity.getAnnual_amount())));
                }
            }else {
                // INVISIBLE rather than GONE keeps the row layout the same height.
                annualAmountText.setVisibility(View.INVISIBLE);
            }

            ArrayList<ProvisionProductEntity> products = entity.getPurchase_products();
            if(products !=null && products.size() > 0){
                productsText.setVisibility(View.VISIBLE);
                StringBuffer productNames = new StringBuffer();
                int start = 0;
                int end = 0;
                // Example: products "A" and "Bc" with filter "Bc" build "A  Bc  " of length 7, so
                // end = 7-2 = 5 and start = 5-2 = 3, which covers "Bc"; if more than one name
                // matches, the last match wins.
                for(ProvisionProductEntity product:products){
                    productNames.append(product.getProvision_product_name()).append(purchasingProductDivider);
                    if (product.getProvision_product_name().equals(filteredProductName)) {
                        end = productNames.length() - purchasingProductDivider.length();
                        start = end - product.getProvision_product_name().length();
                    }
                }

                // This branch keeps the trailing divider and colours the whole line.
                if (parentType == 18) {
                    productsText.setText(productNames.toString());
                    productsText.setTextColor(highlightedColor);
                } else {
                    try {
                        // Drops the trailing divider, giving "A  Bc" for the example above.
                        CharSequence text = productNames.subSequence(0, productNames.length() - purchasingProductDivider.length());

                        // end stays 0 when no product matched, so the plain text is shown.
                        if (end > 0) {
                            SpannableString sp = new SpannableString(text.toString());
                            try {
                                sp.setSpan(new ForegroundColorSpan(highlightedColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//颜色
                            } catch (Exception ignored) {

                            }
                            productsText.setText(sp);
                        } else {
                            productsText.setText(text);
                        }

                    } catch (Exception e) {
                        // Any failure while building the text hides the product line instead of
                        // crashing the list.
                        productsText.setVisibility(View.INVISIBLE);
                    }
                }

            }else {
                productsText.setVisibility(View.INVISIBLE);
            }

            // Both status views are reset on every bind because recycled rows may still show them;
            // only statusText can become visible again here.
            statusInfoButton.setVisibility(View.GONE);
            statusText.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(entity.getProvider_status_text())) {
                statusText.setVisibility(View.VISIBLE);
                statusText.setText(Html.fromHtml(entity.getProvider_status_text()));
            }

            // Outside edit mode the whole row opens the purchaser's shop.
            if(!changeMyProvision){
                itemLayout.setClickable(true);
                itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTrace.onClickEvent(v);
                        // parentType 18 tracks only when the context is a
                        // ProvisionProviderShopActivity with a non-empty provider id; parentType 1
                        // and 15 send their own events.
                        if (parentType == 18) {
                            if (mContext instanceof ProvisionProviderShopActivity) {
                                ProvisionProviderShopActivity providerShopActivity = ((ProvisionProviderShopActivity) mContext);
                                if (!TextUtils.isEmpty(providerShopActivity.getProviderId())) {
                                    StatServiceUtil.trackEventV43WithSrcDest("provider_shop_purchasers_item", providerShopActivity.getProviderId(), "" + entity.getPurchaser_id());
                                }
                            }
                        } else if (parentType == 1) {
                            StatServiceUtil.trackEventV4("mainpage_business_item");
                        } else if (parentType == 15) {
                            StatServiceUtil.trackEventV4("business_item");
                        }
                        // The purchaser id is turned into a string by concatenating it with "".
                        mContext.startActivity(ProvisionPurchaserShopActivity.getIntent2Me(mContext, "" + entity.getPurchaser_id()));
                    }
                });
            }else{
                // A listener attached in an earlier bind stays on the view, but with clickable
                // false the row no longer responds to taps.
                itemLayout.setClickable(false);
                itemLayout.setBackgroundColor(Color.WHITE);
            }
        }
    }
}
