/*
 * Header row for the origin price list that shows an update text and a unit text. onCreateView
 * inflates it at full screen width, and onConfigView writes the two strings from the constructor
 * into tv_update and tv_unit on each bind.
 */
package com.cyrotec.app.mass.market.viewItem;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrotec.app.mass.market.R;
import com.cyrotec.app.mass.util.DisplayUtil;
import com.cyrotec.app.plugin.common.util.ViewHolderUtil;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;

public class OriginPromptItem implements YmtCommonRecyclerAdapter.IViewItem {
    String update;
    String unit;

    public OriginPromptItem(String update, String unit) {
        this.update = update;
        this.unit = unit;
    }

    @Override
    public View onCreateView(Context context) {
        View root = View.inflate(context, R.layout.view_origin_prompt, null);
        root.setLayoutParams(new ViewGroup.LayoutParams(DisplayUtil.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    @Override
    public void onConfigView(View view) {
        TextView tvUpdate = (TextView) ViewHolderUtil.get(view, R.id.tv_update);
        TextView tvUnit = (TextView) ViewHolderUtil.get(view, R.id.tv_unit);
        // The strings are set as given, with no HTML parsing or empty checks as in
        // OriginPriceItem.
        tvUpdate.setText(update);
        tvUnit.setText(unit);
    }
}
