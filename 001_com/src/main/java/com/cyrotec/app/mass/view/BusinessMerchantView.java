/*
 * Shows one market merchant as a row with a name, a stall address, an optional user-type badge and
 * an avatar; the layout is inflated once when the view is built, and each bindData call refills
 * those widgets. The badge's visibility is set before the address because the address length limit
 * is chosen from both the name length and whether the badge is shown. The avatar loads through the
 * shared ImageLoader singleton.
 */
package com.cyrotec.app.mass.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.apiEntity.MarketMerchantEntity;
import com.cyrotec.app.plugin.common.util.PicUtil;

public class BusinessMerchantView extends LinearLayout {

    private TextView tv_merchant_name;
    private TextView tv_merchant_address;
    private ImageView iv_merchant_avatar;
    /**
     * Kept so initView can read integer and dimension resources on every bind.
     */
    private Context mContext;
    private DisplayImageOptions options;
    private UserTypeView typeView;

    public BusinessMerchantView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BusinessMerchantView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Both constructors call this, so the layout must hold these ids with these widget types; a
     * mismatched type makes the cast throw ClassCastException during construction.
     */
    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.business_merchant_view, this);
        tv_merchant_name = (TextView) findViewById(R.id.tv_merchant_name);
        tv_merchant_address = (TextView) findViewById(R.id.tv_merchant_address);
        iv_merchant_avatar = (ImageView) findViewById(R.id.iv_merchant_avatar);
        typeView = (UserTypeView) findViewById(R.id.uv_user_type);
    }

    /**
     * A null entity is replaced by an empty one, so every widget is still rewritten with empty
     * values instead of keeping the previous entity's text and image.
     */
    public void bindData(MarketMerchantEntity entity) {
        if (entity == null) {
            entity = new MarketMerchantEntity();
        }
        initView(entity);
    }

    private void initView(MarketMerchantEntity entity) {
        // A null or empty user_type hides the badge; any other value is passed to the badge and
        // shown.
        if (TextUtils.isEmpty(entity.user_type)) {
            typeView.setVisibility(GONE);
        } else {
            typeView.setVisibility(VISIBLE);
            typeView.setInfo(entity.user_type);
        }

        tv_merchant_name.setText(entity.merchant_name);
        // Address length limit depends on how much room the name and the user type leave
        if (8 - tv_merchant_name.getText().toString().length() >= 5 && typeView.getVisibility() == GONE) {
            InputFilter[] filters = {new InputFilter.LengthFilter(mContext.getResources().getInteger(R.integer.business_merchant_address_maxLenght) + 6)};
            // The filter must be installed before the address setText below, since TextView runs
            // its filters on text passed to setText and cuts it to the limit.
            tv_merchant_address.setFilters(filters);
        } else if (8 - tv_merchant_name.getText().toString().length() >= 5 && typeView.getVisibility() == VISIBLE) {
            InputFilter[] filters = {new InputFilter.LengthFilter(mContext.getResources().getInteger(R.integer.business_merchant_address_maxLenght) + 2)};
            tv_merchant_address.setFilters(filters);
        } else if (8 - tv_merchant_name.getText().toString().length() < 5 && typeView.getVisibility() == VISIBLE) {
            InputFilter[] filters = {new InputFilter.LengthFilter(mContext.getResources().getInteger(R.integer.business_merchant_address_maxLenght) - 3)};
            tv_merchant_address.setFilters(filters);
        } else {
            InputFilter[] filters = {new InputFilter.LengthFilter(mContext.getResources().getInteger(R.integer.business_merchant_address_maxLenght))};
            tv_merchant_address.setFilters(filters);
        }

        tv_merchant_address.setText(entity.stall_address);

        // Rebuilt on every bind; the same placeholder drawable covers loading, a failed load and
        // an empty URL, and results are cached in memory and on disk.
        options = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.ico_other_purchaser).showImageOnLoading(R.drawable.ico_other_purchaser).showImageForEmptyUri(R.drawable.ico_other_purchaser).cacheInMemory(true).cacheOnDisc(true).build();
        // The small image height is passed as both size arguments to PicUrlParse.
        ImageLoader.getInstance().displayImage(PicUtil.PicUrlParse(entity.merchant_avatar, mContext.getResources().getDimensionPixelSize(R.dimen.small_img_height), mContext.getResources().getDimensionPixelSize(R.dimen.small_img_height)), iv_merchant_avatar, options);
    }
}
