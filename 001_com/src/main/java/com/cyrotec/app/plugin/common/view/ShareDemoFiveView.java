/*
 * Builds share template five: the constructor hands the entity to the inherited initData, and
 * setThumbStyle resizes the template's child views by two scale factors. setThumbStyle first runs
 * the base version, then overrides the layout params and text sizes of the product image, shop
 * name, product title, unit, price, QR image and QR button. Widths and horizontal margins are
 * multiplied by thumbWidth and heights and vertical margins by thumbHeight. Text sizes and the
 * icon padding use the smaller of the two factors.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.RelativeLayout;

import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.entity.PicTemplateEntity;
import com.cyrotec.app.util.DisplayUtil;

/**
 * @Description: 分享模版 五
 * @FileName: com.cyrotec.app.plugin.common.view.ShareDemoFiveView
 */
public class ShareDemoFiveView extends ShareBaseView {

    /**
     * The entity reaches initData only after super(context) has returned, so the child views that
     * setThumbStyle and initData use are reached from the base class.
     */
    public ShareDemoFiveView(Context context, PicTemplateEntity entity) {
        super(context);
        initData(entity);
    }

    /**
     * Supplies the layout resource for this template to the base class. It must name a layout
     * whose ids match the fields cast below.
     */
    @Override
    public int layoutId() {
        return R.layout.pic_template_five;
    }

    /**
     * Each offset is a dimension resource in pixels times a factor, truncated by the int cast. For
     * example, a 123 px dimension with thumbWidth 0.5 gives 61.5, stored as 61.
     */
    @Override
    public void setThumbStyle(float thumbWidth, float thumbHeight) {
        // The base class runs first, so the values set below replace any that it wrote to the same
        // params.
        super.setThumbStyle(thumbWidth, thumbHeight);

        /**商品图片尺寸**/
        RelativeLayout.LayoutParams supplyLp = (RelativeLayout.LayoutParams) iv_share_demo_supply.getLayoutParams();
        // Height and width start from the same dimension but use different factors, so the image
        // stays square only when thumbWidth equals thumbHeight.
        supplyLp.height = (int) (getContext().getResources().getDimensionPixelSize(R.dimen.px_478) * thumbHeight);
        supplyLp.width = (int) (getContext().getResources().getDimensionPixelSize(R.dimen.px_478) * thumbWidth);
        supplyLp.leftMargin = (int) (getContext().getResources().getDimensionPixelSize(R.dimen.px_40) * thumbWidth);
        supplyLp.topMargin = (int) (getContext().getResources().getDimensionPixelSize(R.dimen.px_98) * thumbHeight);
        iv_share_demo_supply.setLayoutParams(supplyLp);

        /**商家名称**/
        RelativeLayout.LayoutParams shopNameLp = (RelativeLayout.LayoutParams) tv_shop_name.getLayoutParams();
        shopNameLp.width = (int) (getContext().getResources().getDimensionPixelSize(R.dimen.px_300) * thumbWidth);
        shopNameLp.topMargin = (int) (getContext().getResources().getDimensionPixelSize(R.dimen.px_10) * thumbHeight);
        shopNameLp.leftMargin = (int) (getContext().getResources().getDimensionPixelSize(R.dimen.px_45) * thumbWidth);
        tv_shop_name.setLayoutParams(shopNameLp);

        // setCompoundDrawables draws a drawable only within its own bounds, so the bounds are set
        // to the drawable's minimum size first. Without them the shop icon would not show.
        Drawable drawable = getResources().getDrawable(R.drawable.share_icon_dianpu);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_shop_name.setCompoundDrawables(drawable, null, null, null);
        // The smaller factor keeps the gap between icon and text in step with the text size, which
        // is scaled the same way.
        tv_shop_name.setCompoundDrawablePadding((int) (getContext().getResources().getDimensionPixelSize(R.dimen.px_4) * Math.min(thumbHeight, thumbWidth)));
        // setTextSize(float) reads its value as sp. Using min(thumbHeight, thumbWidth) means text
        // shrinks with the tighter axis, so it does not outgrow a box that was squeezed in one
        // direction.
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

        tv_price.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_60) * (Math.min(thumbHeight, thumbWidth)));
        tv_price_unit.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_32) * (Math.min(thumbHeight, thumbWidth)));

        /**二维码图片**、**二维码按钮**/
        RelativeLayout.LayoutParams qrImageLp = (RelativeLayout.LayoutParams) iv_qr_image.getLayoutParams();
        // The QR image is sized and placed by its bottom and right margins. These values only take
        // effect if its parent is a RelativeLayout, as the cast requires.
        qrImageLp.height = (int) (getContext().getResources().getDimensionPixelSize(R.dimen.px_123) * thumbHeight);
        qrImageLp.width = (int) (getContext().getResources().getDimensionPixelSize(R.dimen.px_123) * thumbWidth);
        qrImageLp.bottomMargin = (int) (getContext().getResources().getDimensionPixelSize(R.dimen.px_75) * thumbHeight);
        qrImageLp.rightMargin = (int) (getContext().getResources().getDimensionPixelSize(R.dimen.px_40) * thumbWidth);
        iv_qr_image.setLayoutParams(qrImageLp);


        RelativeLayout.LayoutParams btnQrImageLp = (RelativeLayout.LayoutParams) btn_qr_image.getLayoutParams();
        // Uses the same dimension and factor as the QR image width, so the button is exactly as
        // wide as the code above it. Only its width and top margin change; its height stays as the
        // layout sets it.
        btnQrImageLp.width = (int) (getContext().getResources().getDimensionPixelSize(R.dimen.px_123) * thumbWidth);
        btnQrImageLp.topMargin = (int) (getContext().getResources().getDimensionPixelSize(R.dimen.px_136) * thumbHeight);
        btn_qr_image.setLayoutParams(btnQrImageLp);
        btn_qr_image.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_20) * (Math.min(thumbHeight, thumbWidth)));
    }

}
