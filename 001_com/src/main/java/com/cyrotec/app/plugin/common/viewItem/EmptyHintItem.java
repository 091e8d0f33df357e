package com.cyrotec.app.plugin.common.viewItem;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.cyrotec.app.plugin.common.adapter.YmtCommonRecyclerAdapter;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;

/**
 * List row telling that there is nothing to show; a tap follows the target url when one is given.
 */
public class EmptyHintItem implements YmtCommonRecyclerAdapter.IViewItem {
    private final String text;
    private final String targetUrl;

    public EmptyHintItem(String text, String targetUrl) {
        this.text = text;
        this.targetUrl = targetUrl;
    }

    @Override
    public View onCreateView(Context context) {
        TextView view = new TextView(context);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, context.getResources().getDisplayMetrics());
        view.setPadding(padding / 2, padding, padding / 2, padding);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.parseColor("#999999"));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        return view;
    }

    @Override
    public void onConfigView(View view) {
        ((TextView) view).setText(text);
        view.setOnClickListener(TextUtils.isEmpty(targetUrl) ? null : v -> PluginWorkHelper.jump(targetUrl));
    }
}
