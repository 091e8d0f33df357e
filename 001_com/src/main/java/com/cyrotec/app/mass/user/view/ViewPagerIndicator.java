/*
 * Draws a centered horizontal row of small dot views that marks pages, one dot per page. Dot size
 * and spacing come from the XML attributes when they are given. setUpIndicator builds the dots and
 * setSelected later repaints them, so setUpIndicator must run first: setSelected only walks
 * existing children.
 */
package com.cyrotec.app.mass.user.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.cyrotec.app.mass.R;

/**
 * 带viewPager指示器
 */
public class ViewPagerIndicator extends LinearLayout {

    /**
     * Pixel defaults used when no attributes are given. They are truncated to int when passed as
     * defaults and when building the layout params.
     */
    private float dotSize = 12f;
    private float dotSpacing = 28f;

    public ViewPagerIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerIndicator(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewPagerIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }


    /**
     * Width and height both take the same size, so each dot is square. Every dot gets the left
     * margin, the first one included. With the defaults, three dots take 3 × (12 + 28) = 120 px of
     * row width.
     */
    private LinearLayout.LayoutParams createLayoutParams(float density, float marginLeft){
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int)density, (int)density);
        layoutParams.leftMargin = (int)marginLeft;
        return layoutParams;
    }

    private View createDot(float density, float marginLeft,boolean selected) {
        Context context = getContext();
        if (context == null) return null;
        View dot = new View(context);
        dot.setLayoutParams(createLayoutParams(density,marginLeft));
        if (selected) {
            dot.setBackgroundResource(R.drawable.fobus_shape_dot_select);
        } else {
            dot.setBackgroundResource(R.drawable.fobus_shape_dot_unselect);
        }
        return dot;
    }

    private void initAttributes(Context context, @Nullable AttributeSet attrs) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ViewPagerIndicator);
            // styleable index 1: dot size, index 0: dot spacing
            dotSize = ta.getDimensionPixelSize(1, (int)dotSize);
            dotSpacing = ta.getDimensionPixelSize(0, (int)dotSpacing);
            ta.recycle();
        }
    }

    /**
     * Only the child whose index equals position gets the selected drawable; every other child
     * gets the unselected one. A position equal to the child count passes the guard and leaves
     * every dot unselected, and so does any negative value.
     */
    public void setSelected(int position) {
        if(position > getChildCount()) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if ((position ) == i) {
                view.setBackgroundResource(R.drawable.fobus_shape_dot_select);
            } else {
                view.setBackgroundResource(R.drawable.fobus_shape_dot_unselect);
            }
        }
    }

    /**
     * Appends count dots, with only the first selected. Existing children are not removed, so a
     * second call adds more dots after them. A count of zero or less adds nothing.
     */
    public void setUpIndicator(int count) {
        for (int i = 0; i < count; i++) {
            if(i == 0){
                addView(createDot(dotSize,dotSpacing,true));
            }else{
                addView(createDot(dotSize,dotSpacing,false));
            }
        }
    }

}
