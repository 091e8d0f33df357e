package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrotec.app.plugin.common.entity.MainPageDataPageStructEntity;

/**
 * The "middel_text_line" main page module: a text between two thin lines, taken from the
 * module's title_info; hidden when the module has no text.
 */
public class MainPageMiddelTextLineView extends LinearLayout {
    private final TextView textView;

    public MainPageMiddelTextLineView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        int pad = (int) (12 * density);
        setPadding(pad, pad, pad, pad);
        addView(createLine(density), new LayoutParams(0, Math.max(1, (int) density), 1));
        textView = new TextView(context);
        textView.setTextColor(Color.parseColor("#999999"));
        textView.setPadding(pad, 0, pad, 0);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(createLine(density), new LayoutParams(0, Math.max(1, (int) density), 1));
    }

    private View createLine(float density) {
        View line = new View(getContext());
        line.setBackgroundColor(Color.parseColor("#E5E5E5"));
        return line;
    }

    public void setData(MainPageDataPageStructEntity entity) {
        String text = entity == null || entity.title_info == null ? null : entity.title_info.text;
        if (TextUtils.isEmpty(text)) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        textView.setText(text);
    }
}
