/*
 * Pages a list of banner ImageViews in a ViewPager and keeps a row of indicator dots in step with
 * the page shown. SupplyManager creates the image views once in the constructor from the supply
 * entity and its suggestion list, and the page count is the number of those views. instantiateItem
 * adds the stored view for a position to the container and returns that view as the page key, and
 * destroyItem removes it. setPrimaryItem records the current view and moves the highlighted dot.
 */
package com.cyrotec.app.mass.supply.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.cyrotec.app.mass.supply.SupplyManager;
import com.cyrotec.app.plugin.common.entity.SupplyItemInSupplyListEntity;
import com.cyrotec.app.plugin.common.entity.SupplySuggestItem;

import java.util.List;

public class BannerViewPagerAdapter extends PagerAdapter {
    private List<ImageView> imageViews;
    private ImageView[] dotViews;
    private Context context;
    private SupplyItemInSupplyListEntity itemEntity;

    public @Nullable View getCurrentView() {
        return currentView;
    }

    private @Nullable View currentView;

    private List<SupplySuggestItem> suggestItems;

    public BannerViewPagerAdapter(Context context,  SupplyItemInSupplyListEntity itemEntity, List<SupplySuggestItem> suggestItems, ImageView[] dotViews) {
        this.context = context;
        this.suggestItems = suggestItems;
        this.dotViews = dotViews;
        this.itemEntity = itemEntity;
        // Views are built once here, so getCount and instantiateItem reflect the lists as they
        // were at construction.
        imageViews = SupplyManager.getInstance().createBannerImageViews(context, itemEntity, suggestItems);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return imageViews.size();
    }

    /**
     * Index of the dot currently highlighted, starting at 0, so the first change restyles dot 0.
     */
    private int lastSelectedIndex = 0;

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView iv = imageViews.get(position);
        container.addView(iv);
        return iv;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page keys are the views themselves, because instantiateItem returns the ImageView.
        return view == object;
    }

    /**
     * Starts at -1 so that the first setPrimaryItem call, for any position, counts as a change.
     */
    private int selectedPosition = -1;

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // The pager can call this repeatedly for the same page, so work happens only when the
        // position changes. currentView is updated for any position. The dots change only when
        // position lies inside the dot array: the previous dot gets one background and the new dot
        // the other. For example, moving from page 0 to page 2 restyles dot 0 and then dot 2.
        if (object != null) {
            if (selectedPosition != position) {
                selectedPosition = position;
                currentView = (View) object;
                if (position < dotViews.length) {
                    dotViews[lastSelectedIndex].setBackgroundResource(2131232278);
                    dotViews[position].setBackgroundResource(2131232288);
                    lastSelectedIndex = position;
                }
            }
        }
    }
}
