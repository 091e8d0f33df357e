package com.cyrotec.app.plugin.common.ui.tips;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A tip bubble laid over a container at a point: its right edge at x and its top (when it points
 * up, i.e. the tip sits below what it explains) or bottom at y. A tap on it dismisses it. The
 * source tells which feature showed it.
 */
public class CommonTips {
    private final Context context;
    private TextView tipsView;
    private ViewGroup container;
    private String source = "";
    private int alpha = 255;

    public CommonTips(Context context) {
        this.context = context;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source == null ? "" : source;
    }

    /** Opacity of the bubble, 0..255. */
    public void setAlpha(int alpha) {
        this.alpha = Math.max(0, Math.min(alpha, 255));
        if (tipsView != null) {
            tipsView.setAlpha(this.alpha / 255f);
        }
    }

    public boolean isDisplay() {
        return tipsView != null && tipsView.getParent() != null;
    }

    public void displayTips(ViewGroup container, float x, float y, String tips, boolean isUp) {
        dismiss();
        if (container == null) {
            return;
        }
        this.container = container;
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
        TextView view = new TextView(context);
        view.setText(tips);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        view.setPadding(padding, padding / 2, padding, padding / 2);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#CC000000"));
        background.setCornerRadius(padding);
        view.setBackground(background);
        view.setAlpha(alpha / 255f);
        view.setOnClickListener(v -> dismiss());
        view.measure(0, 0);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START);
        params.leftMargin = (int) Math.max(0, x - view.getMeasuredWidth());
        params.topMargin = (int) (isUp ? y : Math.max(0, y - view.getMeasuredHeight()));
        if (container instanceof FrameLayout) {
            container.addView(view, params);
        } else {
            ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(params.width, params.height);
            container.addView(view, margin);
            view.setTranslationX(params.leftMargin);
            view.setTranslationY(params.topMargin);
        }
        tipsView = view;
    }

    public void dismiss() {
        if (tipsView != null && tipsView.getParent() instanceof ViewGroup) {
            ((ViewGroup) tipsView.getParent()).removeView(tipsView);
        }
        tipsView = null;
    }

    /** Takes the bubble away and forgets the container and source. */
    public void removeAll() {
        dismiss();
        container = null;
        source = "";
    }
}
