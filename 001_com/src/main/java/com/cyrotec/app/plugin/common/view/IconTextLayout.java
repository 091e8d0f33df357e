package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrotec.app.plugin.common.entity.SupplySuggestItem;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;

/**
 * One row of a hot-topic column: an icon and the item's name, with a thin line under it unless
 * it is the column's last row. A tap follows the item's target url.
 */
public class IconTextLayout extends LinearLayout {
    private final ImageView iconView;
    private final TextView textView;
    private final View divider;

    public IconTextLayout(Context context) {
        this(context, null);
    }

    public IconTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, getResources().getDisplayMetrics());
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        iconView = new ImageView(context);
        row.addView(iconView, new LayoutParams(size, size));
        textView = new TextView(context);
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextColor(Color.parseColor("#333333"));
        textView.setPadding(size / 3, 0, 0, 0);
        row.addView(textView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, size * 2));
        divider = new View(context);
        divider.setBackgroundColor(Color.parseColor("#EEEEEE"));
        addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
    }

    public void setInfo(final SupplySuggestItem item, boolean showDivider) {
        if (item == null) {
            return;
        }
        textView.setText(!TextUtils.isEmpty(item.name) ? item.name : item.text);
        if (TextUtils.isEmpty(item.icon)) {
            iconView.setVisibility(GONE);
        } else {
            iconView.setVisibility(VISIBLE);
            ImageLoadManager.loadImage(getContext(), item.icon, iconView);
        }
        divider.setVisibility(showDivider ? VISIBLE : GONE);
        final String url = !TextUtils.isEmpty(item.target_url) ? item.target_url : item.url;
        setOnClickListener(TextUtils.isEmpty(url) ? null : v -> PluginWorkHelper.jump(url));
    }
}
