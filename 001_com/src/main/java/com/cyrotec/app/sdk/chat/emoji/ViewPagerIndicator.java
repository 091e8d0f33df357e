/*
 * Draws a horizontal, centred row of dot views that marks which page of a pager is showing. The
 * dot size and left margin start at 12 and 28 pixels and can be overridden by the view's styled
 * attributes during construction. setUpIndicator adds one dot per page with the first one
 * selected, and setSelected repaints every child so only the dot at the given index uses the
 * selected drawable.
 */
package com.cyrotec.app.sdk.chat.emoji;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.cyrotec.app.mass.R;

public class ViewPagerIndicator extends LinearLayout {
    /**
     * In pixels; used for both the width and the height of each dot, truncated to int.
     */
    private float dotSize = 12;
    /**
     * In pixels; applied only as a left margin, so the first dot is also shifted right by this
     * amount.
     */
    private float dotMargin = 28;

    public ViewPagerIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerIndicator(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewPagerIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Runs after super so that setOrientation and setGravity act on the constructed layout.
        initAttributes(context, attrs);
    }

    /**
     * Builds square params of dotSize by dotSize; for example, 12.7 becomes 12 after the int cast.
     */
    private LayoutParams createLayoutParams(float dotSize, float dotMargin){
        LayoutParams params = new LayoutParams((int) dotSize,(int) dotSize);
        params.leftMargin = (int) dotMargin;
        return params;
    }

    private View createDot(float dotSize , float dotMargin, boolean selected){
        Context context = getContext();
        // Returns null when there is no context, and no view is built.
        if(context != null) {
            View dot = new View(context);
            dot.setLayoutParams(createLayoutParams(dotSize,dotMargin));
            if(selected){
                dot.setBackgroundResource(R.drawable.dot_selected);
            }else{
                dot.setBackgroundResource(R.drawable.dot_unselected);
            }
            return dot;
        }
        return null;
    }

    private void initAttributes(Context context, @Nullable AttributeSet attrs){
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);

        if(attrs != null){
            // The array must be recycled once both values are read, which happens after the two
            // reads.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ViewPagerIndicator);

            // index 1: dot size, index 0: dot margin
            dotSize = typedArray.getDimensionPixelSize(1, (int) dotSize);
            dotMargin = typedArray.getDimensionPixelSize(0, (int) dotMargin);

            typedArray.recycle();
        }
    }

    public void setSelected(int position){
        // Only positions greater than the child count return early; a position equal to the count
        // passes, matches no index and leaves every dot unselected.
        if(position > getChildCount()){
            return;
        }

        for(int i=0; i<getChildCount(); i++){
            View view = getChildAt(i);

            if(i == position){
                view.setBackgroundResource(R.drawable.dot_selected);
            }else{
                view.setBackgroundResource(R.drawable.dot_unselected);
            }
        }
    }

    /**
     * Appends to whatever children the layout already holds, so the dot count grows by dotCount on
     * each call.
     */
    public void setUpIndicator(int dotCount) {
        for (int i=0; i<dotCount; i++){
            if(i == 0){
                addView(createDot(dotSize, dotMargin, true));
            }else{
                addView(createDot(dotSize, dotMargin, false));
            }
        }
    }
}
