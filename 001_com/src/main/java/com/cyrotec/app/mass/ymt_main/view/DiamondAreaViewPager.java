/*
 * A ViewPager whose canScrollHorizontally answer depends on a flag. While scrollEnabled is false,
 * which is the default, it reports that it can scroll in both directions. Once the flag is set to
 * true, the standard ViewPager answer is used.
 */
package com.cyrotec.app.mass.ymt_main.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class DiamondAreaViewPager extends ViewPager {
    /**
     * Defaults to false, so the override answer (always true) applies until setScrollEnabled(true)
     * is called.
     */
    boolean scrollEnabled = false;

    public DiamondAreaViewPager(@NonNull Context context) {
        super(context);
    }

    public DiamondAreaViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    public boolean canScrollHorizontally(int direction) {
        // A true answer tells parents and nested-scroll checks that this pager can still scroll
        // horizontally, whatever its current page is.
        if (scrollEnabled) {
            // 如果 scrollEnabled 为 true，则保持默认行为
            return super.canScrollHorizontally(direction);
        } else {
            // 如果 scrollEnabled 为 false，则覆盖默认行为
            return true;
        }
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

}
