/*
 * Round back-to-top button built in code from three layers: a shadowed outline ring, a white
 * circular container centered in the ring, and an arrow icon in the middle of the container. It
 * always measures itself at the px_120 size, and setBgColor recolors only the inner circle.
 */
package com.cyrotec.app.plugin.common.ui.button;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.util.SizeUtil;

public class BackToTopButton extends FrameLayout {

    private FrameLayout circleContainer;

    public BackToTopButton(@NonNull Context context) {
        super(context);
        initViews();
    }

    public BackToTopButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public BackToTopButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // The outer ring is px_120, the same as the measured size of the whole button.
        ImageView outlineCircle = new ImageView(getContext());
        LayoutParams lp = new LayoutParams(SizeUtil.px(R.dimen.px_120), SizeUtil.px(R.dimen.px_120));
        lp.gravity = Gravity.CENTER;
        outlineCircle.setImageResource(R.drawable.bg_circle_outline_with_shadow_4dp_f5f5f5);
        outlineCircle.setLayoutParams(lp);
        addView(outlineCircle);

        circleContainer = new FrameLayout(getContext());
        // A px_40 corner radius on a px_80 square makes the container a full circle.
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(SizeUtil.px(R.dimen.px_40));
        bg.setColor(Color.WHITE);
        circleContainer.setBackground(bg);
        lp = new LayoutParams(SizeUtil.px(R.dimen.px_80), SizeUtil.px(R.dimen.px_80));
        lp.gravity = Gravity.CENTER;
        circleContainer.setLayoutParams(lp);
        addView(circleContainer);

        ImageView icon = new ImageView(getContext());
        lp = new LayoutParams(SizeUtil.px(R.dimen.px_48), SizeUtil.px(R.dimen.px_48));
        lp.gravity = Gravity.CENTER;
        icon.setImageResource(R.drawable.return_to_top);
        icon.setLayoutParams(lp);
        circleContainer.addView(icon);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super runs first so the children get measured; the result is then replaced by a fixed
        // px_120 square, whatever constraints the parent gives.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        setMeasuredDimension(SizeUtil.px(R.dimen.px_120), SizeUtil.px(R.dimen.px_120));
    }

    public void setBgColor(String color) {
        // Reuses the GradientDrawable created in initViews; Color.parseColor throws
        // IllegalArgumentException for an unparseable string.
        GradientDrawable drawable = (GradientDrawable) circleContainer.getBackground();
        drawable.setColor(Color.parseColor(color));
        circleContainer.setBackground(drawable);
    }

}
