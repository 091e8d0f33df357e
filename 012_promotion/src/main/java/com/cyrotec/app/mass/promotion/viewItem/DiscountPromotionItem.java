/*
 * Binds one promotion campaign row in a recycler list. onCreateView inflates the row layout, and
 * onConfigView fills it from the public fields. marketing_info's type sets the texts and the left
 * tag color. The ring progress is parsed from stock_info. status picks the status pill color and
 * decides whether the whole row is greyed. Default colors are written first and then overridden,
 * because a reused row may still carry colors from an earlier item. Tapping the row goes through
 * DiscountPromotionItemClickListener.
 */
package com.cyrotec.app.mass.promotion.viewItem;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cyrotec.app.mass.promotion.PromotionApp;
import com.cyrotec.app.mass.promotion.R;
import com.cyrotec.app.mass.promotion.apiEntity.MarketingInfoEntity;
import com.cyrotec.app.mass.promotion.view.CircleProgressView;
import com.cyrotec.app.plugin.common.util.ViewHolderUtil;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;
import com.cyrotec.app.plugin.common.util.StringUtil;

/**
 * 产品促销活动
 */
public class DiscountPromotionItem implements YmtCommonRecyclerAdapter.IViewItem {

    public long id;
    public int status;//2、3 显示为灰色
    public String supply_name;
    public String target_url;
    public String stock_info;//数量信息:30000/20000
    public String status_info;//文字信息
    public MarketingInfoEntity marketing_info;//营销活动详情

    @Override
    public View onCreateView(Context context) {
        // Inflated without a parent, so attaching the row is left to the adapter.
        return View.inflate(context, R.layout.item_discount_promotion_layout, null);
    }

    @Override
    public void onConfigView(View root) {
        TextView tvType = ViewHolderUtil.get(root, R.id.tv_type);
        TextView tvSupplyName = ViewHolderUtil.get(root, R.id.tv_supply_name);
        TextView tvDiscountInfo = ViewHolderUtil.get(root, R.id.tv_discount_info);
        TextView tvStatus = ViewHolderUtil.get(root, R.id.tv_status);
        TextView tvValidDate = ViewHolderUtil.get(root, R.id.tv_valid_date);
        TextView tvStockInfo = ViewHolderUtil.get(root, R.id.tv_stock_info);

        // These colors are reset on every bind because the status 2 or 3 branch below greys these
        // views, and a reused row would otherwise stay grey.
        tvType.setTextColor(root.getResources().getColor(R.color.color_333333));
        tvSupplyName.setTextColor(root.getResources().getColor(R.color.color_666666));
        tvDiscountInfo.setTextColor(root.getResources().getColor(R.color.color_ff7901));
        tvStockInfo.setTextColor(root.getResources().getColor(R.color.color_333333));
        CircleProgressView progressView = ViewHolderUtil.get(root, R.id.progress_bar);
        View view_tag = ViewHolderUtil.get(root, R.id.view_tag);

        // Without campaign details the text fields are blanked and the click handler removed. The
        // method then returns before the progress ring, status pill and tag are touched.
        if (marketing_info == null) {
            tvType.setText("");
            tvSupplyName.setText("");
            tvDiscountInfo.setText("");
            tvStatus.setText("");
            tvValidDate.setText("");
            tvStockInfo.setText("");
            root.setOnClickListener(null);
            return;
        }

        String unit = StringUtil.getUnit(marketing_info.unit);

        if (marketing_info.marketing_type == 1) {
            //满减
            tvType.setText(R.string.promotion_reduce);
            // discount / 100 is integer division here, so a discount of 1550 is shown as 15 and
            // the remainder is dropped.
            tvDiscountInfo.setText(PromotionApp.getInstance().getString(R.string.reduce_expression, marketing_info.amount, unit, marketing_info.discount / 100));
            view_tag.setBackgroundColor(root.getContext().getResources().getColor(R.color.color_F07643));
        } else if (marketing_info.marketing_type == 2) {
            //满送
            tvType.setText(R.string.promotion_give);
            // Here discount goes into the text unscaled, followed by the same unit as the
            // threshold amount.
            tvDiscountInfo.setText(PromotionApp.getInstance().getString(R.string.give_expression, marketing_info.amount, unit, marketing_info.discount, unit));
            view_tag.setBackgroundColor(root.getContext().getResources().getColor(R.color.color_f6ad27));
        } else if (marketing_info.marketing_type == 3) {
            //满降
            tvType.setText(R.string.promotion_drop);
            // Widened to double before dividing, so 1550 is shown as 15.5 rather than 15.
            tvDiscountInfo.setText(PromotionApp.getInstance().getString(R.string.drop_expression, marketing_info.amount, unit, (double) marketing_info.discount * 1f / 100, unit));
            view_tag.setBackgroundColor(root.getContext().getResources().getColor(R.color.color_1DB1E0));
        } else {
            // Unknown types blank these two texts but leave view_tag with whatever background
            // color it had before.
            tvType.setText("");
            tvDiscountInfo.setText("");
        }

        if (!TextUtils.isEmpty(supply_name)) {
            tvSupplyName.setText(supply_name);
        } else {
            tvSupplyName.setText("");
        }
        // Both stay 0 unless stock_info contains a slash, which gives an empty ring and the text
        // 0/0.
        int max = 0, progress = 0;
        if (!TextUtils.isEmpty(stock_info) && stock_info.indexOf("/") != -1) {
            // The part before the slash becomes progress and the part after becomes max:
            // "300/1000" gives progress 300 and max 1000.
            String[] stocks = stock_info.split("/");
            // A bad part keeps the values parsed before it. For example, "5/" splits into one
            // element, so progress becomes 5, reading stocks[1] throws, and max stays 0.
            try {
                progress = Integer.parseInt(stocks[0]);
                max = Integer.parseInt(stocks[1]);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs whether or not parsing threw, so the ring is always set for this item with
                // its normal gradient, which status 2 or 3 may later replace.
                progressView.setMaxProgress(max);
                progressView.setProgress(progress);
                progressView.setProgressColor(Color.parseColor("#FAD961"), Color.parseColor("#F76B1C"));
            }
        } else {
            progressView.setMaxProgress(max);
            progressView.setProgress(progress);
            progressView.setProgressColor(Color.parseColor("#FAD961"), Color.parseColor("#F76B1C"));
        }

        // The claimed count is highlighted only for rows that are not greyed and have something
        // claimed; zero counts and greyed rows get plain text.
        if (progress > 0 && status != 2 && status != 3) {
            tvStockInfo.setText(Html.fromHtml("已领<br><font color='#ff7901'>" + progress + "</font>/" + max));
        } else {
            tvStockInfo.setText(Html.fromHtml("已领<br>" + progress + "/" + max));
        }

        if (!TextUtils.isEmpty(status_info)) {
            tvStatus.setText(status_info);
        } else {
            tvStatus.setText("");
        }

        // The background is cast to GradientDrawable and a mutated copy is made, so recoloring it
        // does not change the shared drawable state used by other rows with the same background.
        GradientDrawable statusBg = (GradientDrawable) tvStatus.getBackground();
        statusBg = (GradientDrawable) statusBg.getConstantState().newDrawable().mutate();
        // Statuses other than 2, 3 and 4 end with this pill color.
        int color = root.getContext().getResources().getColor(R.color.color_36a24f);
        switch (status) {
            case 1:
                color = root.getContext().getResources().getColor(R.color.color_36a24f);
                break;
            case 2:
            case 3:
                // This greying must come after the earlier color, tag and progress setup, because
                // it overwrites those values.
                tvType.setTextColor(root.getResources().getColor(R.color.color_999999));
                tvSupplyName.setTextColor(root.getResources().getColor(R.color.color_999999));
                tvDiscountInfo.setTextColor(root.getResources().getColor(R.color.color_999999));
                tvStockInfo.setTextColor(root.getResources().getColor(R.color.color_666666));
                view_tag.setBackgroundColor(root.getContext().getResources().getColor(R.color.color_999999));
                color = root.getContext().getResources().getColor(R.color.color_cfcfcf);
                progressView.setProgressColor(Color.rgb(0xe9, 0xe9, 0xe9), Color.rgb(0xe9, 0xe9, 0xe9));
                break;
            case 4:
                color = root.getContext().getResources().getColor(R.color.color_F9B914);
        }
        statusBg.setColor(color);
        tvStatus.setBackgroundDrawable(statusBg);

        if (!TextUtils.isEmpty(marketing_info.valid_date)) {
            tvValidDate.setText(marketing_info.valid_date);
        } else {
            tvValidDate.setText("");
        }
        // A new listener holding this item is set on each bind, replacing the one left from any
        // earlier item.
        root.setOnClickListener(new DiscountPromotionItemClickListener(this));
    }

}
