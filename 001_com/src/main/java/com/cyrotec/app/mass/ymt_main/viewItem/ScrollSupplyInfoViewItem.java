/*
 * Binds one supply row in a YmtCommonRecyclerAdapter. onCreateView inflates the row, and
 * onConfigView shows the title and price and makes the whole row open the supply detail for id.
 */
package com.cyrotec.app.mass.ymt_main.viewItem;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ViewHolderUtil;
import com.cyrotec.app.stat.StatServiceUtil;

@NBSInstrumented
public class ScrollSupplyInfoViewItem implements YmtCommonRecyclerAdapter.IViewItem {

    /**
     * Supply id; a value of 0 or below makes the row click do nothing.
     */
    public long id;
    @Nullable
    public String title;
    @Nullable
    public String price;

    @Override
    public void onConfigView(View view) {
        TextView tv_title = (TextView) ViewHolderUtil.get(view, R.id.tv_title);
        TextView tv_price = (TextView) ViewHolderUtil.get(view, R.id.tv_price);

        // Empty title or price clears the TextView, so text from a recycled row is not kept.
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        } else {
            tv_title.setText("");
        }
        if (!TextUtils.isEmpty(price)) {
            tv_price.setText(price);
        } else {
            tv_price.setText("");
        }
        view.setOnClickListener(v -> {
            NBSActionInstrumentation.onClickEventEnter(v);
            // The click logs a stat event and opens the detail page with the id as a decimal
            // string, so 1024 becomes "1024".
            if (id > 0) {
                StatServiceUtil.trackEventWithValidation("publish_supply_guide", "function", "main_go_supply");
                PluginWorkHelper.goSupplyDetail(id + "");
            }
            NBSActionInstrumentation.onClickEventExit();
        });
    }

    @Override
    public View onCreateView(Context context) {
        // Inflated without a parent and not attached; attaching the view is left to the caller.
        return LayoutInflater.from(context).inflate(R.layout.item_scroll_supply_info, null, false);
    }
}
