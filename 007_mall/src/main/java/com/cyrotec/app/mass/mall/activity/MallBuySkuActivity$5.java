/*
 * Redraws the amount texts when the pay-type radio changes. Both branches divide
 * entity.total_price by 100 and format it with the activity's priceFormat. The money choice uses
 * the yuan unit and the sku_cost_1 string; the tcoin choice uses the tcoin unit and sku_cost_2.
 * Any other checked id, including -1 when the group is cleared, leaves the texts as they were.
 */
package com.cyrotec.app.mass.mall.activity;

import android.text.Html;
import android.widget.RadioGroup;

import com.cyrotec.app.mass.mall.MallApp;
import com.cyrotec.app.mass.mall.R;
import com.cyrotec.app.plugin.common.entity.MarketBuySkuEntity;

class MallBuySkuActivity$5 implements RadioGroup.OnCheckedChangeListener {
    final MallBuySkuActivity activity;
    final MarketBuySkuEntity entity;

    MallBuySkuActivity$5(MallBuySkuActivity activity, MarketBuySkuEntity entity) {
        this.activity = activity;
        this.entity = entity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rb_money) {
            // Example: a total_price of 12345 gives 123.45, and 12300 gives 123, because
            // priceFormat keeps 0 to 2 fraction digits.
            this.activity.payAmountText.setText("应付金额：" + this.activity.priceFormat.format((double)this.entity.total_price / 100.0D) + "元");
            this.activity.costText.setText(Html.fromHtml(MallApp.getInstance().getResources().getString(R.string.sku_cost_1, new Object[]{this.activity.priceFormat.format((double)this.entity.total_price / 100.0D)})));
        } else if (checkedId == R.id.rb_tcoin) {
            this.activity.payAmountText.setText("应付金额：" + this.activity.priceFormat.format((double)this.entity.total_price / 100.0D) + "田币");
            this.activity.costText.setText(Html.fromHtml(MallApp.getInstance().getResources().getString(R.string.sku_cost_2, new Object[]{this.activity.priceFormat.format((double)this.entity.total_price / 100.0D)})));
        }

    }
}
