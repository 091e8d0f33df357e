/*
 * Wraps each TextView child in an AutofitHelper as the child is added, using the enabled flag,
 * minimum text size and precision that the constructors read once from AutofitTextView attributes.
 * The helpers are kept in a weak map keyed by child view and can be fetched by view or by child
 * index.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cyrotec.app.mass.R;

import java.util.WeakHashMap;

public class AutofitLayout extends FrameLayout {
    /**
     * Weak keys let an entry drop out once its TextView is no longer referenced elsewhere.
     */
    private WeakHashMap<View, AutofitHelper> helperMap = new WeakHashMap<>();

    private boolean autofitEnabled;
    private float minTextSize;
    private float precision;

    public AutofitLayout(Context context) {
        super(context);
        readAttributes(context, null, 0);
    }

    public AutofitLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs, 0);
    }

    public AutofitLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr);
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyle) {
        // -1 marks a value as unset; addView passes only values above zero to the helper, so unset
        // ones keep the helper's own settings. With no attrs, autofit stays enabled.
        float pr = -1;
        int minTs = -1;
        boolean orderedEnabled = true;

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AutofitTextView, defStyle, 0);

            // Styleable entries are read by index: 2 is the enabled flag (default true), 0 the
            // minimum size in whole pixels, 1 the precision.
            orderedEnabled = typedArray.getBoolean(2, true);
            minTs = typedArray.getDimensionPixelSize(0, -1);
            pr = typedArray.getFloat(1, -1);

            typedArray.recycle();
        }

        this.autofitEnabled = orderedEnabled;
        this.minTextSize = minTs;
        this.precision = pr;
    }

    @Override
    public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // Every child must be a TextView; any other view makes this cast throw ClassCastException.
        TextView childTextView = (TextView) child;
        AutofitHelper helper = AutofitHelper.create(childTextView).setEnabled(this.autofitEnabled);
        if (precision > 0) {
            helper.setPrecision(this.precision);
        }
        if (minTextSize > 0) {
            // minTextSize was read in pixels, hence COMPLEX_UNIT_PX.
            helper.setMinTextSize(TypedValue.COMPLEX_UNIT_PX, minTextSize);
        }
        helperMap.put(childTextView, helper);
    }

    @Nullable
    public AutofitHelper getAutofitHelper(TextView view) {
        return helperMap.get(view);
    }

    @Nullable
    public AutofitHelper getAutofitHelper(int index) {
        // Looks up the child at that position and returns null when no helper is stored for it.
        return helperMap.get(getChildAt(index));
    }

}
