/*
 * Builds a fixed-size button entirely in code: an arrow image with a green circular label on top,
 * holding two single-line white texts. Every constructor runs init, which adds the arrow first and
 * then the label container, so the label draws over the arrow. setText fills both lines and sets
 * their size. onMeasure forces the final size from dimension resources, whatever the parent
 * allows.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.util.DisplayUtil;

public class RefreshButton extends FrameLayout {


    private TextView primaryText;
    private TextView secondaryText;
    private LinearLayout textContainer;

    public RefreshButton(@NonNull Context context) {
        super(context);
        init();
    }

    public RefreshButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RefreshButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Children are added in the order arrow, then label container. In a FrameLayout, later
     * children draw on top, so the circle covers the arrow's center.
     */
    public void init() {
        ImageView arrowImage = new ImageView(getContext());
        // The arrow is a px_164 square, centered. That equals the measured height set in
        // onMeasure, so it fills the view vertically.
        LayoutParams layoutParams = new LayoutParams(SizeUtil.px(R.dimen.px_164), SizeUtil.px(R.dimen.px_164));
        layoutParams.gravity = Gravity.CENTER;
        arrowImage.setImageResource(R.drawable.ripple_arrow);
        arrowImage.setLayoutParams(layoutParams);
        addView(arrowImage);

        textContainer = new LinearLayout(getContext());
        GradientDrawable drawable = new GradientDrawable();
        // A px_62 corner radius on the px_124 square container makes a full circle, because the
        // radius is half the side (124 / 2 = 62).
        drawable.setCornerRadius(SizeUtil.px(R.dimen.px_62));
        drawable.setColor(Color.parseColor("#00ac8b"));
        textContainer.setOrientation(LinearLayout.VERTICAL);
        textContainer.setBackground(drawable);
        textContainer.setGravity(Gravity.CENTER);
        LayoutParams layoutParams2 = new LayoutParams(SizeUtil.px(R.dimen.px_124), SizeUtil.px(R.dimen.px_124));
        layoutParams2.gravity = Gravity.CENTER;
        // The px_14 top margin shifts the centered circle down relative to the arrow.
        layoutParams2.topMargin = SizeUtil.px(R.dimen.px_14);
        textContainer.setLayoutParams(layoutParams2);
        addView(textContainer);

        primaryText = new TextView(getContext());
        // Each text spans the container's width and centers horizontally. setLines(1) keeps each
        // text to exactly one line, so the two stack as two rows in the vertical container.
        LayoutParams layoutParams3 = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams3.gravity = Gravity.CENTER;
        primaryText.setTextColor(Color.WHITE);
        primaryText.setLines(1);
        primaryText.setLayoutParams(layoutParams3);
        primaryText.setGravity(Gravity.CENTER_HORIZONTAL);
        textContainer.addView(primaryText);

        secondaryText = new TextView(getContext());
        LayoutParams layoutParams4 = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams4.gravity = Gravity.CENTER;
        secondaryText.setLines(1);
        secondaryText.setTextColor(Color.WHITE);
        secondaryText.setLayoutParams(layoutParams4);
        secondaryText.setGravity(Gravity.CENTER_HORIZONTAL);
        textContainer.addView(secondaryText);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measured size is fixed at px_188 wide by px_164 high, whatever specs are passed in.
        // super.onMeasure still runs first, so the children are measured.
        setMeasuredDimension(SizeUtil.px(R.dimen.px_188), SizeUtil.px(R.dimen.px_164));
    }

    public void setText(String primary, String secondary) {
        // Text size is set on every call. The px_28 dimension is converted to sp because
        // setTextSize(float) takes sp units.
        primaryText.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_28));
        secondaryText.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_28));
        primaryText.setText(primary);
        secondaryText.setText(secondary);
    }
}
