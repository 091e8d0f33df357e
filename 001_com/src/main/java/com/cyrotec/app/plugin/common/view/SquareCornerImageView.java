/*
 * Rounded-corner image view that lets the parent class measure it and then rewrites the measured
 * size according to baseMode, which comes from the square_imageview styleable. BASE_ON_WIDTH makes
 * a square from the measured width and BASE_ON_HEIGHT makes one from the measured height.
 * BASE_ON_AUTO squares to the height only when height is below width and otherwise keeps both
 * sides; BASE_ON_CUSTOM also keeps both measured sides, as does any unknown mode.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.cyrotec.app.mass.R;

public class SquareCornerImageView extends RoundCornerImageView {
    public static final int BASE_ON_AUTO = 0;
    public static final int BASE_ON_WIDTH = 1;
    public static final int BASE_ON_HEIGHT = 2;
    public static final int BASE_ON_CUSTOM = 3;
    private int baseMode;

    public SquareCornerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        parseAttributes(context, attrs);
    }

    /**
     * Reads attribute index 0 of the styleable with a default of 0 (BASE_ON_AUTO); the array is
     * recycled even if reading fails.
     */
    private void parseAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.square_imageview);
        try {
            baseMode = a.getInt(0, 0);
        } finally {
            a.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        switch (baseMode) {
            case BASE_ON_AUTO:
                // With w = 300 and h = 200 the view becomes 200 x 200; with w = 200 and h = 300 it
                // stays 200 x 300.
                if (h < w) {
                    widthMeasureSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
                    heightMeasureSpec = widthMeasureSpec;
                } else {
                    widthMeasureSpec = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
                }
                break;
            case BASE_ON_WIDTH:
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
                heightMeasureSpec = widthMeasureSpec;
                break;
            case BASE_ON_HEIGHT:
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
                heightMeasureSpec = widthMeasureSpec;
                break;
            case BASE_ON_CUSTOM:
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
                break;
            default:
                break;
        }
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    /**
     * Does not request a new layout, so the mode takes effect on the next measure pass.
     */
    public void setType(int baseMode){
        this.baseMode=baseMode;
    }

    public SquareCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        parseAttributes(context, attrs);
    }

    /**
     * Skips attribute parsing, so baseMode stays 0 (BASE_ON_AUTO) unless setType is called.
     */
    public SquareCornerImageView(Context context) {
        super(context);
    }
}
