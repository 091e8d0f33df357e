/*
 * Fills each row of a provider list with the provider's image, name, address and product names,
 * plus a collapsible product spec line for one parent type. getView reuses row views through
 * ViewHolder. bindViews tags the expand and collapse layouts with the holder itself, so the
 * adapter's single onClick can find which row's views to toggle. Images load asynchronously
 * through ImageLoader, with placeholder drawables for loading, failure and missing URLs. Tapping a
 * row opens the provider's shop screen through MyOnClickListener, which first logs a stat event
 * when the host is the purchaser shop activity.
 */
package com.cyrotec.app.mass.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.activity.ProvisionProviderShopActivity;
import com.cyrotec.app.mass.activity.ProvisionPurchaserShopActivity;
import com.cyrotec.app.mass.apiEntity.ProvisionProductEntity;
import com.cyrotec.app.mass.apiEntity.ProvisionProviderEntity;
import com.cyrotec.app.mass.view.SingleLineTextView;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.util.StatServiceUtil;

import java.util.List;

public class ProvisionPurchaserShopProviderAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Backing data; it must be non-null because getCount and getView index it directly.
     * setProviderList only swaps the reference and does not redraw, so the list shows the new data
     * only after notifyDataSetChanged.
     */
    private List<ProvisionProviderEntity> providerList;
    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * Thumbnail size in pixels, used both to build the sized image URL and as the ImageLoader
     * decode size.
     */
    private int picW = YMTApp.getContext().getResources().getDimensionPixelOffset(R.dimen.small_img_width);
    private int picH = YMTApp.getContext().getResources().getDimensionPixelOffset(R.dimen.small_img_height);

    /**
     * Chooses optional row content: only the value 20 shows the product spec block.
     */
    private int parentType = 0;

    public ProvisionPurchaserShopProviderAdapter(Context context, List<ProvisionProviderEntity> providerList, int parentType) {
        this.context = context;
        this.providerList = providerList;
        // The inflater comes from the application context, while the passed context is kept for
        // colors and for starting activities.
        layoutInflater = LayoutInflater.from(YMTApp.getContext());
        this.parentType = parentType;
    }

    public void setProviderList(List<ProvisionProviderEntity> providerList) {
        this.providerList = providerList;
    }

    @Override
    public int getCount() {
        return providerList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the entity; callers that want row data must index providerList
        // themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    ViewHolder holder = null;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ProvisionProviderEntity entity = providerList.get(position);
        final ViewHolder holder;
        // Inflating with a null parent means the row's root layout params are not taken from the
        // ListView; a recycled view already carries its holder in its tag.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.list_item_purchaser_shop_provider, null);
            holder = new ViewHolder();
            holder.bindViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (!TextUtils.isEmpty(entity.getProvider_img_url())) {
            // PicUtil rewrites the URL for the thumbnail size; loading is by URL rather than into
            // a view, so the callbacks below set the image on the captured holder themselves.
            ImageLoader.getInstance().loadImage(PicUtil.PicUrlParse(entity.getProvider_img_url(), picW, picH)
                    , new ImageSize(picW, picH), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    // Loading and failure placeholders are centered without scaling, while a
                    // loaded bitmap is cropped to fill the view.
                    holder.providerImage.setImageResource(R.drawable.default_img_loading);
                    holder.providerImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    holder.providerImage.setImageResource(R.drawable.default_img_load_failed);
                    holder.providerImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    holder.providerImage.setImageBitmap(loadedImage);
                    holder.providerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    notifyDataSetChanged();
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }
            });
        } else {
            holder.providerImage.setImageResource(R.drawable.default_img_empty);
            holder.providerImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }

        if (!TextUtils.isEmpty(entity.getProvider_name())) {
            holder.providerName.setVisibility(View.VISIBLE);
            holder.providerName.setText(entity.getProvider_name());
        } else {
            holder.providerName.setVisibility(View.GONE);
        }

        // Only the first product drives the spec block and the single-name display.
        ProvisionProductEntity productEntity = null;

        if (entity.getProvider_products() != null && entity.getProvider_products().size() > 0) {
            productEntity = entity.getProvider_products().get(0);
        }

        // The spec block needs parent type 20, a first product and a non-empty spec; otherwise the
        // whole layout is hidden.
        if (parentType == 20 && null != productEntity && !TextUtils.isEmpty(productEntity.getProvision_product_spec())) {
            holder.productSpecLayout.setVisibility(View.VISIBLE);
            String amountStr = "描述：" + productEntity.getProvision_product_spec();
            Spannable echunfontString = new SpannableString(amountStr);
            // Colors only the first three characters, the label before the spec text, in black.
            echunfontString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_black)), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Each bind starts collapsed: a single line with the collapse control hidden, so a
            // recycled row that was expanded is reset.
            holder.productSpec.setSingleLine(true);
            holder.upIntroLayout.setVisibility(View.GONE);
            holder.productSpec.setText(echunfontString);
            // Show the "see more" control only once the spec text is laid out and cut off
            holder.productSpec.post(new Runnable() {
                @Override
                public void run() {
                    if (holder.productSpec.isOverFlowed()) {
                        holder.seeMoreIntroLayout.setVisibility(View.VISIBLE);
                    } else {
                        holder.seeMoreIntroLayout.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            holder.productSpecLayout.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(entity.getProvider_address())) {
            holder.providerAddress.setVisibility(View.VISIBLE);
            holder.providerAddress.setText(entity.getProvider_address());
        } else {
            holder.providerAddress.setVisibility(View.GONE);
        }

        if (null != productEntity && !TextUtils.isEmpty(productEntity.getProvision_product_name())) {
            holder.productName.setVisibility(View.VISIBLE);
            holder.productName.setText(productEntity.getProvision_product_name());
        } else {
            holder.productName.setVisibility(View.GONE);
        }

        // When products exist, the space-separated names of all products with non-empty names
        // replace the first-product name set above. For example, names A, null, B give "A B ". If
        // every name is empty, the text is blank but the view stays visible.
        if (entity.getProvider_products() != null && entity.getProvider_products().size() > 0) {
            StringBuffer sBuffer = new StringBuffer();
            holder.productName.setVisibility(View.VISIBLE);
            for (int i = 0; i < entity.getProvider_products().size(); i++) {
                if (entity.getProvider_products().get(i) != null && !TextUtils.isEmpty(entity.getProvider_products().get(i).getProvision_product_name())) {
                    sBuffer.append(entity.getProvider_products().get(i).getProvision_product_name());
                    sBuffer.append(" ");
                }
            }

            holder.productName.setText(sBuffer.toString());
        }

        // The adapter itself handles both toggles and finds the row through the holder stored in
        // each layout's tag.
        holder.seeMoreIntroLayout.setOnClickListener(this);
        holder.upIntroLayout.setOnClickListener(this);

        // A new listener is created on each bind and carries this row's provider id, so a recycled
        // row opens its current provider.
        convertView.setOnClickListener(new MyOnClickListener(entity.getProvider_id()));
        return convertView;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // Only the see-more and collapse layouts reach here, and bindViews tagged both with their
        // holder.
        ViewHolder holder = (ViewHolder) v.getTag();
        switch (v.getId()) {
            // Expanding lets the spec wrap to several lines and swaps see-more for collapse;
            // collapsing reverses both changes.
            case R.id.ll_see_more_intro:
                holder.seeMoreIntroLayout.setVisibility(View.GONE);
                holder.productSpec.setSingleLine(false);
                holder.upIntroLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_up_intro:
                holder.seeMoreIntroLayout.setVisibility(View.VISIBLE);
                holder.productSpec.setSingleLine(true);
                holder.upIntroLayout.setVisibility(View.GONE);
                break;
        }
    }

    class ViewHolder {
        public ImageView providerImage;
        public TextView providerName;
        public TextView providerAddress;
        public TextView productName;
        public SingleLineTextView productSpec;
        public String extraText;
        public int extraCount;
        public LinearLayout productSpecLayout;
        public LinearLayout upIntroLayout;
        public LinearLayout seeMoreIntroLayout;

        private ViewHolder() {
        }

        public void bindViews(View view) {
            providerImage = (ImageView) view.findViewById(R.id.iv_img);
            providerName = (TextView) view.findViewById(R.id.tv_provider_name);
            providerAddress = (TextView) view.findViewById(R.id.tv_provider_address);
            productName = (TextView) view.findViewById(R.id.tv_provider_product);
            productSpec = (SingleLineTextView) view.findViewById(R.id.tv_product_spec);
            productSpecLayout = (LinearLayout) view.findViewById(R.id.ll_product_spec);
            upIntroLayout = (LinearLayout) view.findViewById(R.id.ll_up_intro);
            seeMoreIntroLayout = (LinearLayout) view.findViewById(R.id.ll_see_more_intro);

            // Tagging these views with the holder is what lets onClick map a clicked layout back
            // to its row's views.
            productSpec.setTag(this);
            productSpecLayout.setTag(this);
            seeMoreIntroLayout.setTag(this);
            upIntroLayout.setTag(this);
        }
    }


    /**
     * Row click handler bound to a single provider id.
     */
    private class MyOnClickListener implements View.OnClickListener {

        private String provider_id;

        public MyOnClickListener(String provider_id) {
            this.provider_id = provider_id;
        }

        @Override
        public void onClick(View v) {
            NBSEventTrace.onClickEvent(v);
            // The stat event is sent only when the host is the purchaser shop activity and it has
            // a non-empty purchaser id; navigation to the provider shop happens in every case.
            if (context instanceof ProvisionPurchaserShopActivity) {
                ProvisionPurchaserShopActivity activity = (ProvisionPurchaserShopActivity) context;
                if (!TextUtils.isEmpty(activity.getPurchaserId())) {
                    StatServiceUtil.trackEventV43WithSrcDest("purchaser_shop_providers_item", activity.getPurchaserId(), provider_id);
                }
            }

            context.startActivity(ProvisionProviderShopActivity.getIntent2Me(context,provider_id));
        }
    }
}
