/*
 * Floating round button built in code: a px_164 ring image, and a white inner circle with a top
 * margin that holds a text label, a small centered icon and a full-size icon, layered in that
 * order. The button always measures px_188 wide by px_164 tall. The setters change the circle
 * color, either icon or the label text.
 */
package com.cyrotec.app.plugin.common.ui.button;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.util.DisplayUtil;

public class FloatButton extends FrameLayout {

    private FrameLayout innerLayout;
    private TextView textView;
    private ImageView iconView;
    private ImageView newIconView;

    public FloatButton(@NonNull Context context) {
        super(context);
        initViews();
    }

    public FloatButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FloatButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // 背景光圈
        ImageView outerRing = new ImageView(getContext());
        // The ring matches the measured height; the extra px_24 of width is split between the
        // sides by the centered gravity.
        LayoutParams lp = new LayoutParams(SizeUtil.px(R.dimen.px_164), SizeUtil.px(R.dimen.px_164));
        lp.gravity = Gravity.CENTER;
        outerRing.setImageResource(R.drawable.ic_circle_btn_bg);
        outerRing.setLayoutParams(lp);
        addView(outerRing);

        // 内圆
        innerLayout = new FrameLayout(getContext());
        GradientDrawable bg = new GradientDrawable();
        // Radius px_62 is half of the px_124 side, which makes the background a circle.
        bg.setCornerRadius(SizeUtil.px(R.dimen.px_62));
        bg.setColor(Color.WHITE);
        innerLayout.setBackground(bg);
        lp = new LayoutParams(SizeUtil.px(R.dimen.px_124), SizeUtil.px(R.dimen.px_124));
        // The circle is centered horizontally only and pushed down px_14, against the 20 that
        // vertical centering in the 164-high ring would give, so it sits slightly above center.
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        lp.topMargin = SizeUtil.px(R.dimen.px_14);
        innerLayout.setLayoutParams(lp);
        addView(innerLayout);

        // 文本内容
        textView = new TextView(getContext());
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        textView.setTextColor(Color.WHITE);
        textView.setLayoutParams(lp);
        innerLayout.addView(textView);

        // 浮球图标
        iconView = new ImageView(getContext());
        lp = new LayoutParams(SizeUtil.px(R.dimen.px_54), SizeUtil.px(R.dimen.px_54));
        lp.gravity = Gravity.CENTER;
        iconView.setLayoutParams(lp);
        innerLayout.addView(iconView);

        // 铺满内圆的浮球图标
        newIconView = new ImageView(getContext());
        // Added last, so this full-circle image draws over the text and the small icon.
        lp = new LayoutParams(SizeUtil.px(R.dimen.px_124), SizeUtil.px(R.dimen.px_124));
        lp.gravity = Gravity.CENTER;
        newIconView.setLayoutParams(lp);
        innerLayout.addView(newIconView);
    }

    public ImageView getIcon() {
        return iconView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super measures the children first; the size is then fixed, whatever constraints the
        // parent gives.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = SizeUtil.px(R.dimen.px_188);
        int height = SizeUtil.px(R.dimen.px_164);
        setMeasuredDimension(width, height);
    }

    /**
     * 根据传入的颜色值来变更背景
     */
    public void setBgColor(String color) {
        // Recolors the GradientDrawable created in initViews; Color.parseColor throws
        // IllegalArgumentException for an unparseable string.
        GradientDrawable drawable = (GradientDrawable) innerLayout.getBackground();
        drawable.setColor(Color.parseColor(color));
        innerLayout.setBackground(drawable);
    }

    /**
     * 传入图片资源，设置浮动按钮图标
     */
    public void setIcon(int resId) {
        iconView.setImageResource(resId);
    }

    /**
     * 传入图片资源，设置铺满内圆的浮动按钮图标
     */
    public void setIconNew(int resId) {
        newIconView.setImageResource(resId);
    }

    /**
     * 传入需要呈现的文本
     */
    public void setText(String text) {
        // Null or empty text is ignored and the previous label stays. Longer labels get the
        // smaller size: "ABC" (3 chars) uses px_26, while "AB" uses px_28.
        if (!TextUtils.isEmpty(text)) {
            if (text.length() > 2) {
                textView.setTextSize(DisplayUtil.getDimenDp(R.dimen.px_26));
            } else {
                textView.setTextSize(DisplayUtil.getDimenDp(R.dimen.px_28));
            }
            textView.setText(text);
        }
    }
}
