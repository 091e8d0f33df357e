/*
 * Builds share template one: it loads the entity through the inherited initData, then on
 * setThumbStyle rescales the product image, shop name with its icon, product name, unit, price, QR
 * image and QR button. Each horizontal size is a pixel dimension times thumbWidth and each
 * vertical size one times thumbHeight. Text sizes and the icon padding use the smaller of the two
 * factors.
 */
package com.cyrotec.app.plugin.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.entity.PicTemplateEntity;
import com.cyrotec.app.util.DisplayUtil;

/**
 * @Description: 分享模版 一
 * @FileName: com.cyrotec.app.plugin.common.view.ShareDemoOneView
 */
@SuppressLint("ViewConstructor")
public class ShareDemoOneView extends ShareBaseView {

    /**
     * The class has only this two-argument constructor, which is why the lint warning about custom
     * views lacking the standard constructors is suppressed. It is built from code with an entity
     * and is not inflated from XML.
     */
    public ShareDemoOneView(Context context, PicTemplateEntity entity) {
        super(context);
        initData(entity);
    }

    /**
     * Tells the base class which layout to use; every field cast below must exist in that layout
     * under a RelativeLayout parent.
     */
    @Override
    public int layoutId() {
        return R.layout.pic_template_one;
    }

    /**
     * For example, with thumbWidth 0.6 and thumbHeight 0.4, a 100 px width becomes 60 and a 100 px
     * height becomes 40. Text scales by 0.4, the smaller factor.
     */
    @Override
    public void setThumbStyle(float thumbWidth, float thumbHeight) {
        // Base scaling runs first; these assignments then replace whatever it wrote to the same
        // params.
        super.setThumbStyle(thumbWidth, thumbHeight);

        /**商品图尺寸**/
        RelativeLayout.LayoutParams supplyLp = (RelativeLayout.LayoutParams) iv_share_demo_supply.getLayoutParams();
        // Both sides start from one dimension but use different factors, so the box is square only
        // when the two factors are equal.
        supplyLp.height = (int) (getContext().getResources().getDimensionPixelSize(R.dimen.px_478) * thumbHeight);
        supplyLp.width = (int) (getContext().getResources().getDimensionPixelSize(R.dimen.px_478) * thumbWidth);
        supplyLp.leftMargin = (int) (getContext().getResources().getDimensionPixelSize(R.dimen.px_41) * thumbWidth);
        supplyLp.topMargin = (int) (getContext().getResources().getDimensionPixelSize(R.dimen.px_80) * thumbHeight);
        iv_share_demo_supply.setLayoutParams(supplyLp);
        // Because the box can be non-square, CENTER_CROP fills it by scaling the image uniformly
        // and cutting off what overflows, rather than leaving empty bands.
        iv_share_demo_supply.setScaleType(ImageView.ScaleType.CENTER_CROP);

        /**商家名称**/
        RelativeLayout.LayoutParams shopNameLp = (RelativeLayout.LayoutParams) tv_shop_name.getLayoutParams();
        shopNameLp.width = (int) (getContext().getResources().getDimensionPixelSize(R.dimen.px_500) * thumbWidth);
        shopNameLp.topMargin = (int) (getContext().getResources().getDimensionPixelSize(R.dimen.px_16) * thumbHeight);
        shopNameLp.leftMargin = (int) (getContext().getResources().getDimensionPixelSize(R.dimen.px_45) * thumbWidth);
        tv_shop_name.setLayoutParams(shopNameLp);
        Drawable drawable = getResources().getDrawable(R.drawable.share_icon_dianpu);
        // setCompoundDrawables uses the drawable's own bounds, which start empty, so they are set
        // to its minimum size. Otherwise the shop icon would be drawn with no size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_shop_name.setCompoundDrawables(drawable, null, null, null);
        // Padding uses the same min factor as the text, so the gap between icon and text keeps its
        // ratio to the text size.
        tv_shop_name.setCompoundDrawablePadding((int) (getContext().getResources().getDimensionPixelSize(R.dimen.px_4) * Math.min(thumbHeight, thumbWidth)));
        // setTextSize(float) takes sp. The smaller factor keeps the text from outgrowing the
        // tighter axis.
        tv_shop_name.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_26) * (Math.min(thumbHeight, thumbWidth)));

        /**商品名称**/
        RelativeLayout.LayoutParams supplyNameLp = (RelativeLayout.LayoutParams) supply_info_name.getLayoutParams();
        supplyNameLp.width = (int) (getContext().getResources().getDimensionPixelSize(R.dimen.px_311) * thumbWidth);
        supplyNameLp.topMargin = (int) (getContext().getResources().getDimensionPixelSize(R.dimen.px_4) * thumbHeight);
        supplyNameLp.leftMargin = (int) (getContext().getResources().getDimensionPixelSize(R.dimen.px_45) * thumbWidth);
        supply_info_name.setLayoutParams(supplyNameLp);
        supply_info_name.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_32) * (Math.min(thumbHeight, thumbWidth)));

        /**单位**/
        RelativeLayout.LayoutParams tvUnitLp = (RelativeLayout.LayoutParams) tv_unit.getLayoutParams();
        tvUnitLp.bottomMargin = (int) (getContext().getResources().getDimensionPixelSize(R.dimen.px_44) * thumbHeight);
        tvUnitLp.leftMargin = (int) (getContext().getResources().getDimensionPixelSize(R.dimen.px_45) * thumbWidth);
        tv_unit.setLayoutParams(tvUnitLp);
        tv_unit.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_28) * (Math.min(thumbHeight, thumbWidth)));

        tv_price_unit.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_32) * (Math.min(thumbHeight, thumbWidth)));

        /**价格**/
        tv_price.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_48) * (Math.min(thumbHeight, thumbWidth)));

        /**二维码尺寸**/
        RelativeLayout.LayoutParams qrImageLp = (RelativeLayout.LayoutParams) iv_qr_image.getLayoutParams();
        // The QR image is anchored by its bottom and right margins, each scaled by its own axis
        // factor.
        qrImageLp.height = (int) (getContext().getResources().getDimensionPixelSize(R.dimen.px_102) * thumbHeight);
        qrImageLp.width = (int) (getContext().getResources().getDimensionPixelSize(R.dimen.px_102) * thumbWidth);
        qrImageLp.bottomMargin = (int) (getContext().getResources().getDimensionPixelSize(R.dimen.px_53) * thumbHeight);
        qrImageLp.rightMargin = (int) (getContext().getResources().getDimensionPixelSize(R.dimen.px_68) * thumbWidth);
        iv_qr_image.setLayoutParams(qrImageLp);

        // The button's width comes from a larger dimension than the QR image's, so at any scale it
        // is wider than the image. Only its width and top margin change; its height comes from the
        // layout.
        RelativeLayout.LayoutParams btnQrImageLp = (RelativeLayout.LayoutParams) btn_qr_image.getLayoutParams();
        btnQrImageLp.topMargin = (int) (getContext().getResources().getDimensionPixelSize(R.dimen.px_108) * thumbHeight);
        btnQrImageLp.width = (int) (getContext().getResources().getDimensionPixelSize(R.dimen.px_123) * thumbWidth);
        btn_qr_image.setLayoutParams(btnQrImageLp);
        // The button text uses a smaller dimension than the other templates with a QR button,
        // still scaled by the min factor.
        btn_qr_image.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_18) * (Math.min(thumbHeight, thumbWidth)));
    }

}
