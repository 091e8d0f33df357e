package com.cyrotec.app.plugin.common.viewItem;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;

/**
 * Last row of a list that has no more pages; an empty text shows "没有更多了".
 */
public class NotMoreHintItem implements YmtCommonRecyclerAdapter.IViewItem {
    private final String text;

    public NotMoreHintItem(String text) {
        this.text = text;
    }

    @Override
    public View onCreateView(Context context) {
        TextView view = new TextView(context);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        view.setPadding(0, padding, 0, padding);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.parseColor("#999999"));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        return view;
    }

    @Override
    public void onConfigView(View view) {
        ((TextView) view).setText(TextUtils.isEmpty(text) ? "没有更多了" : text);
    }
}
