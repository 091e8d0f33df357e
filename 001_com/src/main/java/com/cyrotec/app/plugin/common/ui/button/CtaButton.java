/*
 * Full-width call-to-action button: a bold, white, centered label over the bg_cta_button drawable,
 * inset by px_24 on each side inside a container that always measures the screen width by px_144.
 */
package com.cyrotec.app.plugin.common.ui.button;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.util.DisplayUtil;

@SuppressLint("AppCompatCustomView")
public class CtaButton extends FrameLayout {

    private TextView labelView;

    public CtaButton(Context context) {
        super(context);
        initViews();
    }

    public CtaButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CtaButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // 背景渐变
        labelView = new TextView(getContext());
        Drawable s = getResources().getDrawable(R.drawable.bg_cta_button);

        labelView.setBackground(s);
        labelView.setTextColor(Color.WHITE);
        // setTextSize takes the value from DisplayUtil.getDimenDp in its default sp unit.
        labelView.setTextSize(DisplayUtil.getDimenDp(R.dimen.px_36));
        labelView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        labelView.setGravity(Gravity.CENTER);

        // 宽度为屏幕宽度、高度为按钮高度，各减去两侧边距
        int padding = SizeUtil.px(R.dimen.px_24);
        int width = DisplayUtil.getScreenWidth();
        // Example: with px_144 = 144 and px_24 = 24, the label is 96 tall and 48 narrower than
        // DisplayUtil.getScreenWidth().
        int height = SizeUtil.px(R.dimen.px_144) - (padding * 2);
        LayoutParams lp = new LayoutParams(width - padding * 2, height);
        lp.gravity = Gravity.CENTER;
        labelView.setLayoutParams(lp);

        addView(labelView);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super measures the child first; the size is then replaced by screen width by px_144, so
        // the centered label keeps px_24 margins on every side.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int height = SizeUtil.px(R.dimen.px_144);
        setMeasuredDimension(DisplayUtil.getScreenWidth(), height);
    }

    /**
     * 用于传入渐变色背景的图片资源
     */
    public void setBg(Drawable drawable) {
        // If setBgColor is called later, the drawable passed here must be a GradientDrawable,
        // because that method casts the background.
        labelView.setBackground(drawable);
    }

    /**
     * 根据传入的颜色值来变更背景
     */
    public void setBgColor(String color) {
        // mutate() gives this label its own drawable state, so recoloring does not change other
        // drawables loaded from the same resource.
        GradientDrawable drawable = (GradientDrawable) labelView.getBackground().mutate();
        drawable.setColor(Color.parseColor(color));
        labelView.setBackground(drawable);
    }

    public void setText(String text) {
        labelView.setText(text);
    }
}
