/*
 * List row that shows one fixed message, such as an empty-state note. The text is given to the
 * constructor, onCreateView inflates the row layout, and onConfigView writes that text into
 * tv_item each time the row is bound.
 */
package com.cyrotec.app.mass.promotion.viewItem;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cyrotec.app.mass.promotion.R;
import com.cyrotec.app.plugin.common.util.ViewHolderUtil;
import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;

/**
 * 空布局
 */
public class EmptyTextViewItem implements YmtCommonRecyclerAdapter.IViewItem {
    private String text;
    public EmptyTextViewItem(String text) {
        this.text = text;
    }

    @Override
    public void onConfigView(View root) {
        TextView tvItem = ViewHolderUtil.get(root, R.id.tv_item);
        tvItem.setText(text);
    }

    @Override
    public View onCreateView(Context context) {
        return View.inflate(context, R.layout.item_empty_text_view_layout, null);
    }
}
