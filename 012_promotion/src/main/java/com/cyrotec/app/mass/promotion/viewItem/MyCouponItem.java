/*
 * Binds one coupon card in the user's coupon list from the public fields. marketing_type chooses
 * the unit label, coupon name, card background and how discount is formatted; a type outside 1 to
 * 3 hides the whole row. The threshold, validity date and scope text follow, and tapping opens the
 * coupon detail through MyCouponItemClickListener.
 */
package com.cyrotec.app.mass.promotion.viewItem;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrotec.app.mass.promotion.R;
import com.cyrotec.app.mass.promotion.apiEntity.MarketingInfoEntity;
import com.cyrotec.app.plugin.common.util.ViewHolderUtil;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;
import com.cyrotec.app.plugin.common.util.StringUtil;

/**
 * 我的优惠券
 */
public class MyCouponItem implements YmtCommonRecyclerAdapter.IViewItem {

    public long id;
    public long coupon_id;
    public String apply_info;//适用于
    public MarketingInfoEntity marketing_info;//营销活动详情

    @Override
    public View onCreateView(Context context) {
        return View.inflate(context, R.layout.item_my_coupon_layout, null);
    }

    @Override
    public void onConfigView(View root) {
        TextView tvDiscount = ViewHolderUtil.get(root, R.id.tv_discount);
        TextView tvUnit = ViewHolderUtil.get(root, R.id.tv_unit);
        TextView tvType = ViewHolderUtil.get(root, R.id.tv_type);
        TextView tvAmount = ViewHolderUtil.get(root, R.id.tv_amount);
        TextView tvDate = ViewHolderUtil.get(root, R.id.tv_date);
        TextView tvApplyInfo = ViewHolderUtil.get(root, R.id.tv_apply_info);
        LinearLayout layoutCoupon = ViewHolderUtil.get(root, R.id.ll_coupon);
        // A missing marketing_info returns before anything is written, so the row keeps the texts,
        // visibility and click handler from whatever it showed before.
        if (marketing_info == null) {
            return;
        }
        // Needed because a reused row may have been hidden by the unknown-type branch below.
        root.setVisibility(View.VISIBLE);

        // Default text only; each known type below overwrites it.
        tvDiscount.setText(String.valueOf(marketing_info.discount));
        String unit = StringUtil.getUnit(marketing_info.unit);

        if (marketing_info.marketing_type == 1) {
            //满减
            tvUnit.setText("元");
            tvType.setText("满减券");
            layoutCoupon.setBackgroundResource(R.drawable.bg_my_reduce);
            // Integer division turns hundredths into whole units, so 1550 shows 15.
            tvDiscount.setText(String.valueOf(Long.valueOf(marketing_info.discount / 100).intValue()));
        } else if (marketing_info.marketing_type == 2) {
            //满送
            tvUnit.setText(unit);
            tvType.setText("满送券");
            tvDiscount.setText(String.valueOf(marketing_info.discount));
            layoutCoupon.setBackgroundResource(R.drawable.bg_my_give);
        } else if (marketing_info.marketing_type == 3) {
            //满降
            tvUnit.setText("元/" + unit);
            tvType.setText("满降券");
            // Divided as a double, so 1550 shows 15.5.
            tvDiscount.setText(String.valueOf((double) marketing_info.discount * 1f / 100));
            layoutCoupon.setBackgroundResource(R.drawable.bg_my_drop);
        } else {
            // This return comes before the click handler is set, so a hidden row keeps any
            // listener from an earlier bind.
            root.setVisibility(View.GONE);
            return;
        }

        // Threshold line: an amount of 100 reads 满100, then the unit text, then 适用.
        tvAmount.setText("满" + marketing_info.amount + unit + "适用");
        if (!TextUtils.isEmpty(marketing_info.valid_date)) {
            tvDate.setText(marketing_info.valid_date);
        } else {
            tvDate.setText("");
        }
        if (!TextUtils.isEmpty(apply_info)) {
            tvApplyInfo.setText(apply_info);
        } else {
            tvApplyInfo.setText("");
        }
        // The row view is passed so the listener can reach a Context for starting the detail
        // screen.
        root.setOnClickListener(new MyCouponItemClickListener(this, root));
    }

}
