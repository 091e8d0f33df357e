/*
 * View item that shows one fixed text string in a RecyclerView row through
 * YmtCommonRecyclerAdapter.
 */
package com.cyrotec.app.mass.promotion.viewItem;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cyrotec.app.mass.promotion.R;
import com.cyrotec.app.plugin.common.util.ViewHolderUtil;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;

public class TextViewItem implements YmtCommonRecyclerAdapter.IViewItem {
    private String text;

    public TextViewItem(String text) {

        this.text = text;
    }

    @Override
    public void onConfigView(View view) {
        // The text is set again on every bind, so a recycled row always shows this item's string.
        TextView tv_item = ViewHolderUtil.get(view, R.id.tv_item);
        tv_item.setText(text);
    }

    @Override
    public View onCreateView(Context context) {
        return View.inflate(context,R.layout.item_text_view_layout,null);
    }
}
