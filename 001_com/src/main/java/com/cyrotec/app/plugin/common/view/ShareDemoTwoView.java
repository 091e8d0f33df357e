/*
 * A share-card template whose supply image has only its top corners rounded, with a dotted
 * shop-name line, price row, QR image and a button under the QR. The constructor binds the
 * template entity after the base class builds the views. setThumbStyle first applies the base
 * scaling, then resizes this layout's views. Boxes and margins scale by the width or height factor
 * along their own axis, and text sizes and padding scale by the smaller of the two factors.
 */
package com.cyrotec.app.plugin.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.RelativeLayout;

import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.entity.PicTemplateEntity;
import com.cyrotec.app.util.DisplayUtil;

@SuppressLint("ViewConstructor")
public class ShareDemoTwoView extends ShareBaseView {

    @Override
    public int layoutId() {
        return R.layout.share_view_two;
    }

    @Override
    public void setThumbStyle(float w_times, float h_times) {
        // The base scaling runs first, so the assignments below replace its values for the same
        // views.
        super.setThumbStyle(w_times, h_times);
        RelativeLayout.LayoutParams iv_share_demo_supply_params = (RelativeLayout.LayoutParams) iv_share_demo_supply.getLayoutParams();
        // The image is square in layout units but scales on each axis separately. If px_558
        // resolves to 558 pixels and w_times is 0.5, the width becomes 279.
        iv_share_demo_supply_params.height = (int) (getContext().getResources().getDimensionPixelSize(R.dimen.px_558) * h_times);
        iv_share_demo_supply_params.width = (int) (getContext().getResources().getDimensionPixelSize(R.dimen.px_558) * w_times);
        iv_share_demo_supply.setLayoutParams(iv_share_demo_supply_params);

        RelativeLayout.LayoutParams tv_shop_name_params = (RelativeLayout.LayoutParams) tv_shop_name.getLayoutParams();
        tv_shop_name_params.width = (int) (getContext().getResources().getDimensionPixelSize(R.dimen.px_300) * w_times);
        tv_shop_name_params.topMargin = (int) (getContext().getResources().getDimensionPixelSize(R.dimen.px_36) * h_times);
        tv_shop_name_params.leftMargin = (int) (getContext().getResources().getDimensionPixelSize(R.dimen.px_45) * w_times);
        tv_shop_name.setLayoutParams(tv_shop_name_params);
        // The dot drawable keeps its own size and is not scaled by the factors.
        Drawable pic = getResources().getDrawable(R.drawable.ic_peoduct_dot);
        // setCompoundDrawables draws using the drawable's bounds, so the bounds must be set first
        // or the dot has no size.
        pic.setBounds(0, 0, pic.getMinimumWidth(), pic.getMinimumHeight());
        tv_shop_name.setCompoundDrawables(pic, null, null, null);
        // The gap between the dot and the text shrinks with the smaller factor, like the text.
        tv_shop_name.setCompoundDrawablePadding((int) (getContext().getResources().getDimensionPixelSize(R.dimen.px_4) * Math.min(h_times, w_times)));
        tv_shop_name.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_36) * Math.min(h_times, w_times));

        RelativeLayout.LayoutParams supply_info_name_params = (RelativeLayout.LayoutParams) supply_info_name.getLayoutParams();
        supply_info_name_params.width = (int) (getContext().getResources().getDimensionPixelSize(R.dimen.px_311) * w_times);
        supply_info_name_params.topMargin = (int) (getContext().getResources().getDimensionPixelSize(R.dimen.px_16) * h_times);
        supply_info_name_params.leftMargin = (int) (getContext().getResources().getDimensionPixelSize(R.dimen.px_45) * w_times);
        supply_info_name.setLayoutParams(supply_info_name_params);
        supply_info_name.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_32) * Math.min(h_times, w_times));



        // Here tv_unit is cast to RelativeLayout params, so in this layout it must be a direct
        // child of a RelativeLayout. It is anchored by its bottom and left margins.
        RelativeLayout.LayoutParams tv_unit_params = (RelativeLayout.LayoutParams) tv_unit.getLayoutParams();
        tv_unit_params.bottomMargin = (int) (getContext().getResources().getDimensionPixelSize(R.dimen.px_32) * h_times);
        tv_unit_params.leftMargin = (int) (getContext().getResources().getDimensionPixelSize(R.dimen.px_45) * w_times);
        tv_unit.setLayoutParams(tv_unit_params);
        tv_unit.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_28) * Math.min(h_times, w_times));
        tv_price_unit.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_28) * Math.min(h_times, w_times));
        tv_price.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_48) * Math.min(h_times, w_times));

        // The QR image is placed by its bottom and right margins, which scale on their own axes.
        RelativeLayout.LayoutParams iv_qr_image_params = (RelativeLayout.LayoutParams) iv_qr_image.getLayoutParams();
        iv_qr_image_params.height = (int) (getContext().getResources().getDimensionPixelSize(R.dimen.px_123) * h_times);
        iv_qr_image_params.width = (int) (getContext().getResources().getDimensionPixelSize(R.dimen.px_123) * w_times);
        iv_qr_image_params.bottomMargin = (int) (getContext().getResources().getDimensionPixelSize(R.dimen.px_75) * h_times);
        iv_qr_image_params.rightMargin = (int) (getContext().getResources().getDimensionPixelSize(R.dimen.px_40) * w_times);
        iv_qr_image.setLayoutParams(iv_qr_image_params);

        // The button gets the same px_123 width as the QR image, so the two line up. Its top
        // margin places it on the vertical axis.
        RelativeLayout.LayoutParams btn_qr_image_params = (RelativeLayout.LayoutParams) btn_qr_image.getLayoutParams();
        btn_qr_image_params.topMargin = (int) (getContext().getResources().getDimensionPixelSize(R.dimen.px_136) * h_times);
        btn_qr_image_params.width = (int) (getContext().getResources().getDimensionPixelSize(R.dimen.px_123) * w_times);
        btn_qr_image.setLayoutParams(btn_qr_image_params);
        btn_qr_image.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_20) * Math.min(h_times, w_times));
    }

    public ShareDemoTwoView(Context context, PicTemplateEntity picTemplateEntity) {
        super(context);
        // TYPE_TOP rounds only the top two corners; plain image views are left unrounded.
        if (iv_share_demo_supply instanceof CommonRoundImageView) {
            ((CommonRoundImageView) iv_share_demo_supply).setRoundCircle(context.getResources().getDimensionPixelSize(R.dimen.px_16), context.getResources().getDimensionPixelSize(R.dimen.px_16), CommonRoundImageView.Type.TYPE_TOP);
        }
        // Binding happens last, after the rounding is configured on the views built by
        // super(context).
        initData(picTemplateEntity);
    }
}
