/*
 * Builds share template four: the constructor rounds the product image's corners when that view
 * supports it, then loads the entity through the inherited initData. setThumbStyle runs the base
 * version, then rescales the product image, title, unit, price, avatar, shop name and QR image.
 * Horizontal sizes use thumbWidth, vertical sizes use thumbHeight, and text sizes use the smaller
 * of the two.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.entity.PicTemplateEntity;
import com.cyrotec.app.util.DisplayUtil;

/**
 * @Description: 分享模版 四
 * @FileName: com.cyrotec.app.plugin.common.view.ShareDemoFourView
 */
public class ShareDemoFourView extends ShareBaseView {

    /**
     * Corner rounding is set before initData, so it is already in place when the entity's data is
     * applied.
     */
    public ShareDemoFourView(Context context, PicTemplateEntity entity) {
        super(context);
        // instanceof is false for null or for a plain image view, so in those cases the corners
        // are simply left square. The two px_16 values are passed as the radius arguments, and
        // TYPE_ALL is passed as the corner type.
        if (iv_share_demo_supply instanceof CommonRoundImageView) {
            ((CommonRoundImageView) iv_share_demo_supply).setRoundCircle(context.getResources().getDimensionPixelSize(R.dimen.px_16), context.getResources().getDimensionPixelSize(R.dimen.px_16), CommonRoundImageView.Type.TYPE_ALL);
        }
        initData(entity);
    }

    @Override
    public int layoutId() {
        return R.layout.pic_template_four;
    }

    /**
     * Every offset is a pixel dimension times a factor, cast to int. For example, 81 px × 0.8
     * gives 64.8, stored as 64, so the result always rounds down.
     */
    @Override
    public void setThumbStyle(float thumbWidth, float thumbHeight) {
        // The base adjustments run first; the params written below override any that the base also
        // set.
        super.setThumbStyle(thumbWidth, thumbHeight);

        /**商品图片尺寸**/
        RelativeLayout.LayoutParams supplyLp = (RelativeLayout.LayoutParams) iv_share_demo_supply.getLayoutParams();
        // Width and height use different factors, so with thumbWidth 1.0 and thumbHeight 0.5 a
        // square 478-based image becomes twice as wide as it is tall.
        supplyLp.height = (int) (getContext().getResources().getDimensionPixelSize(R.dimen.px_478) * thumbHeight);
        supplyLp.width = (int) (getContext().getResources().getDimensionPixelSize(R.dimen.px_478) * thumbWidth);
        supplyLp.topMargin = (int) (getContext().getResources().getDimensionPixelSize(R.dimen.px_38) * thumbHeight);
        supplyLp.leftMargin = (int) (getContext().getResources().getDimensionPixelSize(R.dimen.px_40) * thumbWidth);
        iv_share_demo_supply.setLayoutParams(supplyLp);

        /**商品头衔**/
        RelativeLayout.LayoutParams supplyNameLp = (RelativeLayout.LayoutParams) supply_info_name.getLayoutParams();
        supplyNameLp.width = (int) (getContext().getResources().getDimensionPixelSize(R.dimen.px_468) * thumbWidth);
        supplyNameLp.topMargin = (int) (getContext().getResources().getDimensionPixelSize(R.dimen.px_28) * thumbHeight);
        supplyNameLp.leftMargin = (int) (getContext().getResources().getDimensionPixelSize(R.dimen.px_45) * thumbWidth);
        supply_info_name.setLayoutParams(supplyNameLp);
        supply_info_name.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_32) * (Math.min(thumbHeight, thumbWidth)));

        /**单位**/
        LinearLayout.LayoutParams tvUnitLp = (LinearLayout.LayoutParams) tv_unit.getLayoutParams();
        // In this layout tv_unit sits inside a LinearLayout, so its params are cast to
        // LinearLayout.LayoutParams. Casting to RelativeLayout.LayoutParams, as the other fields
        // do, would throw a ClassCastException. Only its height is scaled.
        tvUnitLp.height = (int) (getContext().getResources().getDimensionPixelSize(R.dimen.px_56) * thumbHeight);
        tv_unit.setLayoutParams(tvUnitLp);
        tv_unit.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_28) * (Math.min(thumbHeight, thumbWidth)));

        /**价格**/
        tv_price.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_44) * (Math.min(thumbHeight, thumbWidth)));
        tv_price_unit.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_28) * (Math.min(thumbHeight, thumbWidth)));

        /**用户头像**/
        RelativeLayout.LayoutParams avatarLp = (RelativeLayout.LayoutParams) iv_avatar.getLayoutParams();
        // The avatar's position comes from its left and bottom margins.
        avatarLp.height = (int) (getContext().getResources().getDimensionPixelSize(R.dimen.px_81) * thumbHeight);
        avatarLp.width = (int) (getContext().getResources().getDimensionPixelSize(R.dimen.px_81) * thumbWidth);
        avatarLp.leftMargin = (int) (getContext().getResources().getDimensionPixelSize(R.dimen.px_45) * thumbWidth);
        avatarLp.bottomMargin = (int) (getContext().getResources().getDimensionPixelSize(R.dimen.px_52) * thumbHeight);
        iv_avatar.setLayoutParams(avatarLp);

        /**商家名称**/
        RelativeLayout.LayoutParams shopNameLp = (RelativeLayout.LayoutParams) tv_shop_name.getLayoutParams();
        shopNameLp.width = (int) (getContext().getResources().getDimensionPixelSize(R.dimen.px_240) * thumbWidth);
        // Unlike the other templates, the shop name here gets a fixed scaled height as well as a
        // width, and is placed by a bottom margin.
        shopNameLp.height = (int) (getContext().getResources().getDimensionPixelSize(R.dimen.px_108) * thumbHeight);
        shopNameLp.leftMargin = (int) (getContext().getResources().getDimensionPixelSize(R.dimen.px_18) * thumbWidth);
        shopNameLp.bottomMargin = (int) (getContext().getResources().getDimensionPixelSize(R.dimen.px_45) * thumbHeight);
        tv_shop_name.setLayoutParams(shopNameLp);
        // The text is scaled by the smaller factor so it stays within the box sized above.
        tv_shop_name.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_36) * (Math.min(thumbHeight, thumbWidth)));
        /**二维码图片尺寸**/
        RelativeLayout.LayoutParams qrImageLp = (RelativeLayout.LayoutParams) iv_qr_image.getLayoutParams();
        // The QR image is placed from the bottom-right by its bottom and right margins. With
        // different factors it turns non-square just as the product image does.
        qrImageLp.height = (int) (getContext().getResources().getDimensionPixelSize(R.dimen.px_105) * thumbHeight);
        qrImageLp.width = (int) (getContext().getResources().getDimensionPixelSize(R.dimen.px_105) * thumbWidth);
        qrImageLp.bottomMargin = (int) (getContext().getResources().getDimensionPixelSize(R.dimen.px_40) * thumbHeight);
        qrImageLp.rightMargin = (int) (getContext().getResources().getDimensionPixelSize(R.dimen.px_54) * thumbWidth);
        iv_qr_image.setLayoutParams(qrImageLp);
    }

}
