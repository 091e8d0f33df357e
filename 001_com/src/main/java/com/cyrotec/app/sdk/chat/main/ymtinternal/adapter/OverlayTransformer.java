/*
 * Stacks ViewPager pages like a deck. The current page, and any page to its left, is shown
 * unchanged and clickable. Each page to its right is shrunk, pulled back over the current page and
 * shifted by a fixed step, so a few cards peek out. Pages at or past visibleCount are hidden. Both
 * sizes default to dimension resources and can be overridden per instance.
 */
package com.cyrotec.app.sdk.chat.main.ymtinternal.adapter;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.util.SizeUtil;

public class OverlayTransformer implements ViewPager.PageTransformer {
   
    private int visibleCount;//表现上，看到的数量
    private float itemWidthPx = SizeUtil.px(R.dimen.px_98);
    private float itemOffsetPx = SizeUtil.px(R.dimen.px_60);
    
    public OverlayTransformer(int visibleCount) {
        this.visibleCount = visibleCount;
    }

    /**
     * Passing exactly -1 for either size keeps that field's resource default; any other value,
     * including 0, replaces it.
     */
    public OverlayTransformer(int visibleCount, float itemWidthPx, float itemOffsetPx) {
        this.visibleCount = visibleCount;
        //传入 -1 时保留默认值
		if (Float.compare(itemWidthPx, -1) != 0) {
			this.itemWidthPx = itemWidthPx;
		}
		if (Float.compare(itemOffsetPx, -1) != 0) {
			this.itemOffsetPx = itemOffsetPx;
		}
    }

    private void applyOverlay(View page, float position) {
        // Each unit of position shrinks the page by itemWidthPx relative to its width; with width
        // 1000 and itemWidthPx 98, position 1 gives scale 0.902.
        float scale = (page.getWidth() - itemWidthPx * position) / page.getWidth();
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1.0f);
        // Between visibleCount-1 and visibleCount the added offset runs from floor(position) steps
        // toward floor(position)-1 steps; with visibleCount 3 and position 2.5 it is 1.5 steps.
        if (position > visibleCount - 1 && position < visibleCount) {//补间
            float nextOffsetX = (float) Math.floor(position) * itemOffsetPx;
            float currentOffsetX = (float) Math.floor(position - 1) * itemOffsetPx;
            currentOffsetX = currentOffsetX + (1 - Math.abs(position % 1)) * (nextOffsetX - currentOffsetX);
            float offsetX = -page.getWidth() * position + currentOffsetX;
            page.setTranslationX(offsetX);
            System.out.println("testuser : position=" + position + "--scale=" + scale + "--transX=" + offsetX + "--width=" + page.getWidth());
        } else if (position <= visibleCount - 1) {
            // -width*position cancels the pager's own horizontal slide, leaving a visible shift of
            // itemOffsetPx per unit of position.
            float offsetX = -page.getWidth() * position + itemOffsetPx * position;
            page.setTranslationX(offsetX);
            System.out.println("testuser : position=" + position + "--scale=" + scale + "--transX=" + offsetX + "--width=" + page.getWidth());
        } else {
            page.setAlpha(0);
        }
    }
    
    @Override
    public void transformPage(View page, float position) {
        if (position <= 0) {
            page.setTranslationX(0);
            page.setAlpha(1.0f);
            page.setScaleX(1.0f);
            page.setScaleY(1.0f);
            page.setClickable(true);
        } else {
            applyOverlay(page, position);
            page.setClickable(false);
        }

    }
}
