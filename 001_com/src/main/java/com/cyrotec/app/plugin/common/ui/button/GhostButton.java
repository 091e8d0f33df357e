/*
 * Outlined text button that gets its look from init: a 1-pixel #999999 stroke with rounded
 * corners, plus padding, text size and a fixed measured height for the MIN or MID style. Before
 * init, buttonStyle is null and measuring falls back to plain TextView behavior.
 */
package com.cyrotec.app.plugin.common.ui.button;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.util.DisplayUtil;

@SuppressLint("AppCompatCustomView")
public class GhostButton extends TextView {

    private GhostButtonStyle buttonStyle;

    public GhostButton(Context context) {
        super(context);
    }

    public GhostButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GhostButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // 初始化方法
    public void init(GhostButtonStyle buttonStyle) {
        this.buttonStyle = buttonStyle;

        GradientDrawable bg = new GradientDrawable();
        bg.setStroke(SizeUtil.px(R.dimen.px_1), Color.parseColor("#999999"));

        // buttonStyle must not be null here, since equals is called on it.
        if (buttonStyle.equals(GhostButtonStyle.MIN)) {
            // Radius px_25 is half the px_50 height set in onMeasure, which gives rounded pill
            // ends; MID does the same with px_34 for its px_68 height.
            bg.setCornerRadius(SizeUtil.px(R.dimen.px_25));

            setGravity(Gravity.CENTER_VERTICAL);
            int padding = SizeUtil.px(R.dimen.px_24);
            setPadding(padding, 0, padding, 0);
            setTextSize(DisplayUtil.getDimenDp(R.dimen.px_24));
        } else if (buttonStyle.equals(GhostButtonStyle.MID)) {
            bg.setCornerRadius(SizeUtil.px(R.dimen.px_34));

            setGravity(Gravity.CENTER_VERTICAL);
            int padding = SizeUtil.px(R.dimen.px_32);
            setPadding(padding, 0, padding, 0);
            setTextSize(DisplayUtil.getDimenDp(R.dimen.px_28));
        }

        setBackground(bg);

        // Relayout and redraw so the new height, padding and background take effect on a view that
        // is already laid out.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (buttonStyle == GhostButtonStyle.MIN) {
            // The width may shrink to fit the text but never exceeds the size the parent offers;
            // the height is forced to exactly px_50.
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.AT_MOST);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(SizeUtil.px(R.dimen.px_50), MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else if (buttonStyle == GhostButtonStyle.MID) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.AT_MOST);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(SizeUtil.px(R.dimen.px_68), MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Selects the size set that init and onMeasure apply.
     */
    public enum GhostButtonStyle {
        MIN,
        MID
    }
}
