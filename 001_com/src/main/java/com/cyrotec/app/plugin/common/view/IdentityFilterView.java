package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Drop-down filter of users by identity: one row per identity, "全部" (id 0) first. Picking a
 * row tells the filter listener its name and id and closes the panel. The identities besides
 * "全部" are handed in with setIdentities.
 */
public class IdentityFilterView extends PanelFilterView<Integer> {
    public static final int ALL = 0;

    private final Panel panel;
    private final Map<Integer, String> identities = new LinkedHashMap<>();
    private final List<TextView> rows = new ArrayList<>();
    private int current = ALL;

    public IdentityFilterView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        panel = new Panel(context);
        panel.setBackgroundColor(Color.WHITE);
        addView(panel, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        identities.put(ALL, "全部");
        buildRows();
    }

    /** Identities to offer after "全部", in order: id to name. */
    public IdentityFilterView setIdentities(Map<Integer, String> items) {
        identities.clear();
        identities.put(ALL, "全部");
        if (items != null) {
            identities.putAll(items);
        }
        buildRows();
        return this;
    }

    private void buildRows() {
        panel.removeAllViews();
        rows.clear();
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, getResources().getDisplayMetrics());
        for (Map.Entry<Integer, String> item : identities.entrySet()) {
            TextView row = new TextView(getContext());
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(height / 3, 0, height / 3, 0);
            row.setText(item.getValue());
            row.setTag(item.getKey());
            row.setOnClickListener(v -> {
                setCurrent((Integer) v.getTag());
                close();
                notifyFilter(item.getValue(), item.getKey());
            });
            panel.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            rows.add(row);
        }
        highlight();
    }

    private void highlight() {
        for (TextView row : rows) {
            row.setTextColor(((Integer) row.getTag()) == current ? Color.parseColor("#00AC8B") : Color.parseColor("#333333"));
        }
    }

    @Override
    protected Panel getPanelView() {
        return panel;
    }

    @Override
    public void setCurrent(Integer value) {
        current = value == null ? ALL : value;
        highlight();
    }

    @Override
    public void doClear() {
        setCurrent(ALL);
    }

    @Override
    public IdentityFilterView setOnFilterListener(OnFilterListener<Integer> listener) {
        super.setOnFilterListener(listener);
        return this;
    }
}
