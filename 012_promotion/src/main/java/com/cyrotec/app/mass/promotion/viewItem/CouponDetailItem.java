/*
 * Builds and binds one list row showing a coupon's details from a single response object given at
 * construction. The adapter is expected to call onCreateView to inflate the row, then onConfigView
 * to fill it. onConfigView sizes the coupon card from the screen width and picks a label,
 * background and amount format by marketing type. It then sets the text fields and attaches three
 * click listeners that log a stat event before posting a bus event or calling a helper.
 */
package com.cyrotec.app.mass.promotion.viewItem;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrotec.app.mass.promotion.R;
import com.cyrotec.app.mass.promotion.api.PromotionApi;
import com.cyrotec.app.mass.util.DisplayUtil;
import com.cyrotec.app.plugin.common.util.ViewHolderUtil;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.HtmlLinkHandler;
import com.cyrotec.app.plugin.common.util.StringUtil;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.util.StatServiceUtil;

public class CouponDetailItem implements YmtCommonRecyclerAdapter.IViewItem {

    /**
     * Public and mutable: click listeners read this field when tapped, not when bound, so
     * replacing it changes what those taps open.
     */
    public PromotionApi.CouponDetailResponse couponDetailResponse;
    /**
     * Event key posted on RxEvents with an empty payload when the supplier button is tapped;
     * subscribers match on this exact string.
     */
    public static final String ON_BTN_CLICK = "on_btn_click";

    public CouponDetailItem(PromotionApi.CouponDetailResponse couponDetailResponse) {
        this.couponDetailResponse = couponDetailResponse;
    }

    @Override
    public View onCreateView(Context context) {
        View view = View.inflate(context, R.layout.item_coupon_detail_layout, null);
        // Makes the row exactly screen-wide, with height left to the content.
        view.setLayoutParams(new ViewGroup.LayoutParams(DisplayUtil.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public void onConfigView(View view) {
        TextView tv_coupon_type = (TextView) ViewHolderUtil.get(view, R.id.tv_coupon_type);
        TextView tv_valid_date = (TextView) ViewHolderUtil.get(view, R.id.tv_valid_date);
        TextView tv_amount = (TextView) ViewHolderUtil.get(view, R.id.tv_amount);
        TextView tv_unit = (TextView) ViewHolderUtil.get(view, R.id.tv_unit);
        TextView tv_discount_info = (TextView) ViewHolderUtil.get(view, R.id.tv_discount_info);
        TextView tv_supply_name = (TextView) ViewHolderUtil.get(view, R.id.tv_supply_name);
        TextView tv_coupon_person_info = (TextView) ViewHolderUtil.get(view, R.id.tv_coupon_person_info);
        TextView tv_notice = (TextView) ViewHolderUtil.get(view, R.id.tv_notice);
        Button bt_supplier = (Button) ViewHolderUtil.get(view, R.id.bt_supplier);
        LinearLayout ll_coupon_info = (LinearLayout) ViewHolderUtil.get(view, R.id.ll_coupon_info);

        ViewGroup.LayoutParams ll_coupon_info_layoutParams = ll_coupon_info.getLayoutParams();
        // Screen width minus a px_24 margin on each side.
        int width = (int) (DisplayUtil.getScreenWidth() - view.getContext().getResources().getDimension(R.dimen.px_24)*2);
        // Keeps a 702:380 aspect ratio. Multiplying before dividing avoids losing precision, e.g.
        // width 1032 gives 1032*380/702 = 558.
        int height = width*380/702;
        ll_coupon_info_layoutParams.width = width;
        ll_coupon_info_layoutParams.height = height;
        ll_coupon_info.setLayoutParams(ll_coupon_info_layoutParams);

        RelativeLayout rl_supply = (RelativeLayout) ViewHolderUtil.get(view, R.id.rl_supply);
        RelativeLayout rl_user_info = (RelativeLayout) ViewHolderUtil.get(view, R.id.rl_user_info);

        // With a null response or null marketing_info, nothing is bound and no listeners are set,
        // so the layout's defaults stay on screen.
        if (couponDetailResponse != null && couponDetailResponse.marketing_info != null) {
            // The goods unit is set first as a default. Type 1 overwrites it with yuan, and type 3
            // uses it as a suffix.
            String unit = StringUtil.getUnit(couponDetailResponse.marketing_info.unit);
            tv_unit.setText(unit);
            if (couponDetailResponse.marketing_info.marketing_type == 1) {

                tv_coupon_type.setText("满减券");
                ll_coupon_info.setBackgroundResource(R.drawable.bg_detail_reduce);
                // Integer division truncates, so a discount of 1550 shows as 15, not 15.5.
                long discountInt = couponDetailResponse.marketing_info.discount / 100;
                tv_amount.setText(String.valueOf(Long.valueOf(discountInt).intValue()));
                tv_unit.setText("元");//满减券单位是元
            } else if (couponDetailResponse.marketing_info.marketing_type == 2) {
                tv_coupon_type.setText("满送券");
                ll_coupon_info.setBackgroundResource(R.drawable.bg_detail_give);
                // Type 2 shows the raw discount value with no scaling.
                tv_amount.setText(String.valueOf(couponDetailResponse.marketing_info.discount));
            } else if (couponDetailResponse.marketing_info.marketing_type == 3) {
                tv_coupon_type.setText("满降券");
                ll_coupon_info.setBackgroundResource(R.drawable.bg_detail_drop);
                // Unlike type 1, this keeps the fraction, so 1550 shows as 15.5.
                double discountDouble = couponDetailResponse.marketing_info.discount * 1.0 / 100;
                tv_amount.setText(String.valueOf(discountDouble));
                tv_unit.setText("元/" + unit);//满降券单位需要附加货物单位
            }

            // An empty date leaves tv_valid_date with whatever text it already had.
            if (!TextUtils.isEmpty(couponDetailResponse.marketing_info.valid_date)) {
                tv_valid_date.setText("有效期限:" + couponDetailResponse.marketing_info.valid_date);
            }
            // Applies to every type and always uses the goods unit, even when tv_unit shows yuan.
            tv_discount_info.setText("满" + couponDetailResponse.marketing_info.amount + unit + "使用");
            tv_supply_name.setText(couponDetailResponse.supply_name);
            tv_coupon_person_info.setText(couponDetailResponse.coupon_person_info);//优惠券人数描述

            // A null or empty notice list leaves tv_notice untouched.
            if (couponDetailResponse.notice != null && couponDetailResponse.notice.size() > 0) {
                StringBuilder sb = new StringBuilder();
                for (String s : couponDetailResponse.notice) {
                    // Each entry becomes one HTML line, including a trailing break after the last
                    // entry, and is then parsed so that markup in the entries is rendered.
                    sb.append(s).append("<br>");
                }
                Spanned htmlNotice = Html.fromHtml(sb.toString());
                HtmlLinkHandler.fillHtmlLinkTextView(view.getContext(),tv_notice,htmlNotice);
            }

            bt_supplier.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    StatServiceUtil.trackEventSingleParam("my_coupon_detail", "function", "comment_coupon");
                    RxEvents.getInstance().post(ON_BTN_CLICK, "");
                }

            });

            rl_supply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatServiceUtil.trackEventSingleParam("my_coupon_detail", "function", "supply_detail");
                    // Concatenating with an empty string turns supply_id into text for the helper.
                    PluginWorkHelper.goSupplyDetail(couponDetailResponse.supply_id + "");
                }
            });

            rl_user_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatServiceUtil.trackEventSingleParam("my_coupon_detail", "function", "user_card");
                    // The second argument names the source screen for the user-card call.
                    PluginWorkHelper.showUserCard(couponDetailResponse.coupon_customer_id, "coupon_detail");
                }
            });


        }
    }
}
