/*
 * Shows a horizontal, centered row of dots that marks the current page of a pager. The
 * constructors read the dot size and spacing from XML into fields. setUpIndicator rebuilds one dot
 * per page from those fields, with the first dot selected. setSelected then swaps the background
 * drawables to mark another page.
 */
package com.cyrotec.app.sdk.chat.function;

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
     * Dot size in pixels; it is the default when no attributes are given or the size attribute is
     * absent.
     */
    private float dotSize = 12.0F;


    private float dotSpacing = 28.0F;

    public ViewPagerIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerIndicator(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewPagerIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    /**
     * Float values are truncated to int, so 12.7 becomes 12. The left margin is set on every dot,
     * including the first.
     */
    private LayoutParams createLayoutParams(float size, float spacing) {
        LayoutParams lp = new LayoutParams((int) size, (int) size);
        lp.leftMargin = (int) spacing;
        return lp;
    }

    private View createDot(float size, float spacing, boolean isFirst) {
        Context context = getContext();
        if (context == null) {
            return null;
        }

        View view = new View(context);
        view.setLayoutParams(createLayoutParams(size, spacing));
        if (isFirst) {
            view.setBackgroundResource(R.drawable.indicator_selected);
        } else {
            view.setBackgroundResource(R.drawable.indicator_unselected);
        }
        return view;
    }

    /**
     * Orientation and gravity are set before the null check so they apply even without XML
     * attributes.
     */
    private void readAttributes(Context context, @Nullable AttributeSet attrs) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);

        if (attrs == null) {
            return;
        }

        // Attributes are read by position in the styleable array: 1 for size, 0 for spacing.
        // recycle returns the array for reuse.
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.ViewPagerIndicator);
        dotSize = t.getDimensionPixelSize(1, (int) dotSize);
        dotSpacing = t.getDimensionPixelSize(0, (int) dotSpacing);
        t.recycle();
    }

    public void setSelected(int index){

        // An index equal to the child count, or a negative index, passes this check but matches no
        // child, so every dot ends up unselected.
        if(index > getChildCount()){
            return;
        }
        int currentindex = 0;
        for (; currentindex<getChildCount(); currentindex++) {
            View view = getChildAt(currentindex);
            if (currentindex == index){
                view.setBackgroundResource(R.drawable.indicator_selected);
            }else{
                view.setBackgroundResource(R.drawable.indicator_unselected);
            }
        }

    }

    public void setUpIndicator(int count){

        // Clearing first keeps repeated calls from stacking dots; a count of zero or less leaves
        // the row empty.
        if (getChildCount() >0 ) {
            removeAllViews();
        }

        for (int i = 0; i < count; i++) {
            View view;
            if (i == 0) {
                view = createDot(dotSize, dotSpacing, true);
                addView(view);
            } else {
                view = createDot(dotSize, dotSpacing, false);
                addView(view);
            }
        }

    }
}
