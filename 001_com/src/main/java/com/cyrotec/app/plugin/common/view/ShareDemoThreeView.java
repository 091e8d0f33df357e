/*
 * A share-card template that scales its children to thumbnail size by separate width and height
 * factors. The constructor relies on the base class having set up the inherited child views. It
 * rounds every corner of the supply image, then hands the template entity to initData.
 * setThumbStyle calls the base version first and then sets this layout's own sizes, margins and
 * text sizes, so the values set here win for any view both touch.
 */
package com.cyrotec.app.plugin.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.entity.PicTemplateEntity;
import com.cyrotec.app.util.DisplayUtil;

@SuppressLint("ViewConstructor")
public class ShareDemoThreeView extends ShareBaseView {

    @Override
    public int layoutId() {
        return R.layout.share_view_three;
    }

    @Override
    public void setThumbStyle(float w_times, float h_times) {
        // The base scaling runs first so that the values assigned below replace anything it set on
        // the same views.
        super.setThumbStyle(w_times, h_times);
        RelativeLayout.LayoutParams iv_share_demo_supply_params = (RelativeLayout.LayoutParams) iv_share_demo_supply.getLayoutParams();
        // Height and width use separate factors, so an uneven scale stretches the image. The cast
        // truncates: if the dimension resolves to 478 pixels and h_times is 0.5, the height
        // becomes 239.
        iv_share_demo_supply_params.height = (int) (getContext().getResources().getDimensionPixelSize(R.dimen.px_478) * h_times);
        iv_share_demo_supply_params.width = (int) (getContext().getResources().getDimensionPixelSize(R.dimen.px_478) * w_times);
        iv_share_demo_supply_params.topMargin = (int) (getContext().getResources().getDimensionPixelSize(R.dimen.px_40) * h_times);
        iv_share_demo_supply_params.leftMargin = (int) (getContext().getResources().getDimensionPixelSize(R.dimen.px_40) * w_times);
        iv_share_demo_supply.setLayoutParams(iv_share_demo_supply_params);

        RelativeLayout.LayoutParams supply_info_name_params = (RelativeLayout.LayoutParams) supply_info_name.getLayoutParams();
        supply_info_name_params.width = (int) (getContext().getResources().getDimensionPixelSize(R.dimen.px_468) * w_times);
        supply_info_name_params.topMargin = (int) (getContext().getResources().getDimensionPixelSize(R.dimen.px_26) * h_times);
        supply_info_name_params.leftMargin = (int) (getContext().getResources().getDimensionPixelSize(R.dimen.px_45) * w_times);
        supply_info_name.setLayoutParams(supply_info_name_params);
        // Text scales by the smaller factor so it fits the tighter axis. For example, w_times 0.6
        // and h_times 0.4 give 0.4.
        supply_info_name.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_30) * Math.min(h_times, w_times));

        RelativeLayout.LayoutParams ll_price_params = (RelativeLayout.LayoutParams) ll_price.getLayoutParams();
        ll_price_params.bottomMargin = (int) (getContext().getResources().getDimensionPixelSize(R.dimen.px_10) * h_times);
        ll_price.setLayoutParams(ll_price_params);

        // The cast requires tv_unit to sit directly inside a LinearLayout in share_view_three; any
        // other parent makes it throw ClassCastException.
        LinearLayout.LayoutParams tv_unit_params = (LinearLayout.LayoutParams) tv_unit.getLayoutParams();
        tv_unit_params.height = (int) (getContext().getResources().getDimensionPixelSize(R.dimen.px_56) * h_times);
        tv_unit.setLayoutParams(tv_unit_params);
        tv_unit.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_28) * Math.min(h_times, w_times));
        tv_price.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_40) * Math.min(h_times, w_times));
        tv_price_unit.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_28) * Math.min(h_times, w_times));

        // Only the QR image's size is scaled here; its margins keep their layout values.
        RelativeLayout.LayoutParams iv_qr_image_params = (RelativeLayout.LayoutParams) iv_qr_image.getLayoutParams();
        iv_qr_image_params.height = (int) (getContext().getResources().getDimensionPixelSize(R.dimen.px_123) * h_times);
        iv_qr_image_params.width = (int) (getContext().getResources().getDimensionPixelSize(R.dimen.px_123) * w_times);
        iv_qr_image.setLayoutParams(iv_qr_image_params);
    }

    public ShareDemoThreeView(Context context, PicTemplateEntity picTemplateEntity) {
        super(context);
        // The check skips rounding when the layout declares a plain image view. Both radii use
        // px_16, and TYPE_ALL applies them to all four corners.
        if (iv_share_demo_supply instanceof CommonRoundImageView) {
            ((CommonRoundImageView) iv_share_demo_supply).setRoundCircle(context.getResources().getDimensionPixelSize(R.dimen.px_16), context.getResources().getDimensionPixelSize(R.dimen.px_16), CommonRoundImageView.Type.TYPE_ALL);
        }
        // Binding comes last, after super(context) has prepared the child views and the corners
        // are configured.
        initData(picTemplateEntity);
    }
}
