/*
 * Binds a supply quotation chat message. The message meta JSON is parsed, and its supply name,
 * price and price unit fill three text views; a description line is shown only when there is text
 * for it. All binding runs inside one try block, so any exception raised while binding is logged
 * with a location tag and printed rather than propagated, and the row stays bound only as far as
 * it got.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.adapter.provider;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cyrotec.app.push.entity.YmtMessage;
import com.cyrotec.app.sdk.chat.support.adapter.BaseItemProvider;
import com.cyrotec.app.sdk.chat.support.adapter.BaseViewHolder;
import com.cyrotec.app.sdk.chat.user.R;
import com.cyrotec.app.sdk.chat.user.ymtinternal.apiEntity.SupplyQuotationMeta;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

public class SupplyQuotationProvider extends BaseItemProvider {
    @Override
    public void convert(@NonNull BaseViewHolder helper, YmtMessage item, int position) {
        try {
            SupplyQuotationMeta meta = JsonHelper.fromJson2(item.getMeta(), SupplyQuotationMeta.class);
            TextView supplyNameTv = (TextView) helper.getView(R.id.supply_name_tv);
            TextView supplyPriceTv = (TextView) helper.getView(R.id.supply_price_tv);
            TextView supplyPriceUnitTv = (TextView) helper.getView(R.id.supply_price_unit_tv);
            TextView supplyDescTv = (TextView) helper.getView(R.id.supply_desc_tv);
            supplyNameTv.setText(meta.supply_name);
            supplyPriceTv.setText(meta.price);
            // The unit is prefixed with the currency text, so a price_unit of "kg" reads "元/kg"
            // beside the price.
            supplyPriceUnitTv.setText("元/" + meta.price_unit);

            // The description is explicitly made visible again when text exists, because a
            // recycled row may have hidden it for an earlier message.
            if (meta.supply_txt == null || TextUtils.isEmpty(meta.supply_txt)) {
                supplyDescTv.setVisibility(View.GONE);
            } else {
                supplyDescTv.setVisibility(View.VISIBLE);
                supplyDescTv.setText(meta.supply_txt);
            }

        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/chat/user/ymtinternal/adapter/provider/SupplyQuotationProvider");
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return 2131301617;
    }

    @Override
    public int[] getChildClickViewIds() {
        return new int[]{1036, 2036};
    }
}
