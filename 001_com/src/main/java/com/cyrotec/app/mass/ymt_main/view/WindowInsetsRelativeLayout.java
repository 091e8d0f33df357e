/*
 * Passes the same window insets to every child instead of stopping at the first child that
 * consumes them, and requests a fresh insets pass whenever a child is added so late children
 * receive them too.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowInsets;
import android.widget.RelativeLayout;

public class WindowInsetsRelativeLayout extends RelativeLayout {
    public WindowInsetsRelativeLayout(Context context) {
        this(context, null);
    }

    public WindowInsetsRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @TargetApi(21)
    public WindowInsetsRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setOnHierarchyChangeListener(new OnHierarchyChangeListener()
        {
            public void onChildViewAdded(View parent, View child)
            {
                // Setting another hierarchy-change listener on this layout would replace this one
                // and stop the re-dispatch on added children.
                requestApplyInsets();
            }
            public void onChildViewRemoved(View parent, View child)
            {
            }

        });
    }

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
    public WindowInsets onApplyWindowInsets(WindowInsets insets)
    {
        int childCount = getChildCount();
        // WindowInsets is immutable, so each child receives the original insets even if an earlier
        // child consumed its copy.
        for (int index = 0; index < childCount; ++index) {
                getChildAt(index).dispatchApplyWindowInsets(insets);
        }
        return insets;
    }

}
