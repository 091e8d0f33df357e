/*
 * Builds share template six: the constructor loads the entity through the inherited initData, and
 * setThumbStyle rescales the product image, shop name and icon, product title, unit, price, QR
 * image and QR button. Horizontal sizes are pixel dimensions times thumbWidth and vertical ones
 * times thumbHeight. Text sizes and the icon padding use min(thumbHeight, thumbWidth), so text
 * follows the tighter axis.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.entity.PicTemplateEntity;
import com.cyrotec.app.util.DisplayUtil;

/**
 * @Description: 分享模版 六
 * @FileName: com.cyrotec.app.plugin.common.view.ShareDemoSixView
 */
public class ShareDemoSixView extends ShareBaseView {

    /**
     * Data is bound only after super(context) returns, so the child fields it touches are reached
     * from the base class.
     */
    public ShareDemoSixView(Context context, PicTemplateEntity entity) {
        super(context);
        initData(entity);
    }

    /**
     * Returns this template's layout to the base class. Each view cast to
     * RelativeLayout.LayoutParams below must have a RelativeLayout parent in it.
     */
    @Override
    public int layoutId() {
        return R.layout.pic_template_six;
    }

    /**
     * Offsets are pixel dimensions times a factor, cast to int, which truncates. For example, 115
     * px × 0.5 gives 57.5, stored as 57.
     */
    @Override
    public void setThumbStyle(float thumbWidth, float thumbHeight) {
        // The base scaling runs first; the params set below override any that the base also wrote.
        super.setThumbStyle(thumbWidth, thumbHeight);

        /**商品图片尺寸**/
        RelativeLayout.LayoutParams supplyLp = (RelativeLayout.LayoutParams) iv_share_demo_supply.getLayoutParams();
        // Height uses thumbHeight and width uses thumbWidth, so unequal factors make the nominally
        // square image rectangular.
        supplyLp.height = (int) (getContext().getResources().getDimensionPixelSize(R.dimen.px_478) * thumbHeight);
        supplyLp.width = (int) (getContext().getResources().getDimensionPixelSize(R.dimen.px_478) * thumbWidth);
        supplyLp.leftMargin = (int) (getContext().getResources().getDimensionPixelSize(R.dimen.px_42) * thumbWidth);
        supplyLp.topMargin = (int) (getContext().getResources().getDimensionPixelSize(R.dimen.px_115) * thumbHeight);
        iv_share_demo_supply.setLayoutParams(supplyLp);
        // CENTER_CROP scales the picture uniformly until it covers the possibly non-square box,
        // then crops the overflow instead of leaving gaps.
        iv_share_demo_supply.setScaleType(ImageView.ScaleType.CENTER_CROP);

        /**商家名称**/
        RelativeLayout.LayoutParams shopNameLp = (RelativeLayout.LayoutParams) tv_shop_name.getLayoutParams();
        shopNameLp.width = (int) (getContext().getResources().getDimensionPixelSize(R.dimen.px_300) * thumbWidth);
        shopNameLp.topMargin = (int) (getContext().getResources().getDimensionPixelSize(R.dimen.px_10) * thumbHeight);
        shopNameLp.leftMargin = (int) (getContext().getResources().getDimensionPixelSize(R.dimen.px_45) * thumbWidth);
        tv_shop_name.setLayoutParams(shopNameLp);
        Drawable drawable = getResources().getDrawable(R.drawable.share_icon_dianpu);
        // Bounds must be set before setCompoundDrawables, which draws within the drawable's own
        // bounds. Without them the shop icon is not visible.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_shop_name.setCompoundDrawables(drawable, null, null, null);
        // The icon gap uses the same min factor as the text beside it, so the two stay in
        // proportion.
        tv_shop_name.setCompoundDrawablePadding((int) (getContext().getResources().getDimensionPixelSize(R.dimen.px_4) * Math.min(thumbHeight, thumbWidth)));

        // setTextSize(float) reads sp. The smaller factor keeps the text within a box squeezed on
        // either axis.
        tv_shop_name.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_26) * (Math.min(thumbHeight, thumbWidth)));

        /**商品头衔**/
        RelativeLayout.LayoutParams supplyNameLp = (RelativeLayout.LayoutParams) supply_info_name.getLayoutParams();
        supplyNameLp.width = (int) (getContext().getResources().getDimensionPixelSize(R.dimen.px_311) * thumbWidth);
        supplyNameLp.topMargin = (int) (getContext().getResources().getDimensionPixelSize(R.dimen.px_4) * thumbHeight);
        supplyNameLp.leftMargin = (int) (getContext().getResources().getDimensionPixelSize(R.dimen.px_45) * thumbWidth);
        supply_info_name.setLayoutParams(supplyNameLp);
        supply_info_name.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_28) * (Math.min(thumbHeight, thumbWidth)));

        /**单位**/
        RelativeLayout.LayoutParams tvUnitLp = (RelativeLayout.LayoutParams) tv_unit.getLayoutParams();
        tvUnitLp.bottomMargin = (int) (getContext().getResources().getDimensionPixelSize(R.dimen.px_50) * thumbHeight);
        tvUnitLp.leftMargin = (int) (getContext().getResources().getDimensionPixelSize(R.dimen.px_54) * thumbWidth);
        tv_unit.setLayoutParams(tvUnitLp);
        tv_unit.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_28) * (Math.min(thumbHeight, thumbWidth)));

        // The price unit is sized independently of the unit label above, from its own dimension.
        tv_price_unit.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_32) * (Math.min(thumbHeight, thumbWidth)));

        /**价格**/
        tv_price.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_60) * (Math.min(thumbHeight, thumbWidth)));

        /**二维码图片**、**二维码按钮**/
        RelativeLayout.LayoutParams qrImageLp = (RelativeLayout.LayoutParams) iv_qr_image.getLayoutParams();
        // The QR image is placed from the bottom-right by its bottom and right margins, each
        // scaled by its own axis.
        qrImageLp.height = (int) (getContext().getResources().getDimensionPixelSize(R.dimen.px_123) * thumbHeight);
        qrImageLp.width = (int) (getContext().getResources().getDimensionPixelSize(R.dimen.px_123) * thumbWidth);
        qrImageLp.bottomMargin = (int) (getContext().getResources().getDimensionPixelSize(R.dimen.px_82) * thumbHeight);
        qrImageLp.rightMargin = (int) (getContext().getResources().getDimensionPixelSize(R.dimen.px_50) * thumbWidth);
        iv_qr_image.setLayoutParams(qrImageLp);

        RelativeLayout.LayoutParams btnQrImageLp = (RelativeLayout.LayoutParams) btn_qr_image.getLayoutParams();
        btnQrImageLp.topMargin = (int) (getContext().getResources().getDimensionPixelSize(R.dimen.px_126) * thumbHeight);
        // Same dimension and factor as the QR image width, so the button matches the image's width
        // at any scale. Its height stays as the layout defines it.
        btnQrImageLp.width = (int) (getContext().getResources().getDimensionPixelSize(R.dimen.px_123) * thumbWidth);
        btn_qr_image.setLayoutParams(btnQrImageLp);
        btn_qr_image.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_20) * (Math.min(thumbHeight, thumbWidth)));
    }

}
