/*
 * An ImageView that shrinks one side of its measured size so the view keeps its drawable's aspect
 * ratio. Without a drawable it measures like a plain ImageView.
 */
package com.cyrotec.app.mass.live.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RectFitImageView  extends ImageView {

    private int intrinsicWidth;
    private int intrinsicHeight;
    private Drawable drawable = null;

    public RectFitImageView(Context context) {
        super(context);
    }
    public RectFitImageView(Context context, AttributeSet attrs,int defstyle) {
        super(context, attrs,defstyle);
    }
    public RectFitImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {


        // The base measurement runs first so that getMeasuredWidth and getMeasuredHeight below
        // have values to adjust.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        drawable = getDrawable();
        if(drawable!=null){
            intrinsicWidth=drawable.getIntrinsicWidth();
            intrinsicHeight=drawable.getIntrinsicHeight();
        }

        if (drawable == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            int w = getMeasuredWidth();
            int h = getMeasuredHeight();

            // Desired aspect ratio = desiredWidth / desiredHeight
            float desiredAspect = (float)intrinsicWidth / intrinsicHeight;

            // Shrink one side so the view keeps the drawable's aspect ratio
            if ((float) w / (float) h > desiredAspect) {
                w = (int) ((float) h * desiredAspect);
            } else {
                h = (int) ((float) w / desiredAspect);
            }

            // The adjusted size replaces the base measurement, so the view is never larger than
            // the size super.onMeasure produced.
            setMeasuredDimension(w, h);

        }
    }

    @Override
    public void setImageResource(final int resId) {

        // Delegates directly to ImageView; the new drawable is read on the next measure pass.
        super.setImageResource(resId);
    }



}
