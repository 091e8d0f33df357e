/*
 * Image view that lets ImageView measure it normally and then forces a square from one measured
 * side, chosen by baseMode from the square_imageview styleable. BASE_ON_WIDTH uses the width,
 * BASE_ON_HEIGHT the height, and BASE_ON_AUTO the smaller side; any other value keeps the measured
 * size.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.cyrotec.app.mass.R;

public class SquareImageView extends ImageView {
    public static final int BASE_ON_AUTO = 0;
    public static final int BASE_ON_WIDTH = 1;
    public static final int BASE_ON_HEIGHT = 2;
    private int baseMode;

    public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        parseAttributes(context, attrs);
    }

    /**
     * Reads attribute index 0 with a default of 0 (BASE_ON_AUTO) and recycles the array in
     * finally.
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
                // Takes the smaller side: 300 x 200 and 200 x 300 both become 200 x 200.
                if (h < w) {
                    widthMeasureSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
                    heightMeasureSpec = widthMeasureSpec;
                }else {
                    widthMeasureSpec = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
                    heightMeasureSpec = widthMeasureSpec;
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
            default:
                break;
        }
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        parseAttributes(context, attrs);
    }

    /**
     * Skips attribute parsing, so baseMode stays 0 and the view squares to its smaller side.
     */
    public SquareImageView(Context context) {
        super(context);
    }
}
