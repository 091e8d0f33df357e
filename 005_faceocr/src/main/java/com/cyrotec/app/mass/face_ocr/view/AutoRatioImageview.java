/*
 * An ImageView that sizes itself to keep a fixed height-to-width ratio. The ratio comes from
 * styled XML attributes, or from the drawable's own proportions when no ratio is set. onMeasure
 * keeps the parent's size on one axis, chosen by measureMode, and derives the other axis from the
 * ratio.
 */
package com.cyrotec.app.mass.face_ocr.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.cyrotec.app.mass.face_ocr.R;

/**
 * @desc 固定宽高比的ImageView
 */

public class AutoRatioImageview extends ImageView {
    /**
     * The value is height divided by width. Any negative value, including the default -1, means
     * the drawable's intrinsic proportions are used instead.
     */
    private float ratio = -1.0f;
    // 计量模式：0 宽度优先，之后高度随之变化；1  高度优先，之后宽度随之变化
    private int measureMode = 0;

    public AutoRatioImageview(Context context) {
        super(context);
    }

    public AutoRatioImageview(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AutoRatioImageView);
        if(null != a){
            // The ratio comes from the first styled attribute and the mode from the second.
            // Missing values keep the defaults -1 and 0.
            ratio = a.getFloat(0, -1.0f);
            measureMode = a.getInt(1, 0);
            a.recycle();
        }
    }

    public AutoRatioImageview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
        if(ratio < 0.0f){
            // 图片真实宽高比
            if(null == getDrawable()){
                // Without a drawable there is no proportion to copy, so the normal ImageView
                // measuring applies.
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            }
            int drawableWidth =  getDrawable().getIntrinsicWidth();
            int drawableHeight = getDrawable().getIntrinsicHeight();
            // Example: width-first mode with a 200x100 drawable in a 600 px wide slot gives 600 x
            // 300.
            if(0 == measureMode){
                setMeasuredDimension(parentWidth, parentWidth * drawableHeight / drawableWidth);
            }else{
                setMeasuredDimension(parentHeight * drawableWidth / drawableHeight, parentHeight);
            }
            return;
        }
        // Example: with ratio 0.75, width-first at width 400 gives 400 x 300, and height-first at
        // height 300 gives 400 x 300. The casts truncate fractions.
        if(0 == measureMode){
            // 宽度优先，之后高度随之变化
            setMeasuredDimension(parentWidth, (int) (parentWidth * ratio));
        }else{
            // 高度优先， 之后宽度随之变化
            setMeasuredDimension((int) (parentHeight / ratio), parentHeight);
        }
    }
}
