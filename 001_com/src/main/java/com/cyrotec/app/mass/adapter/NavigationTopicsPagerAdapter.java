/*
 * Pages through topic layouts that MainPageManager builds in advance from the topic list, and
 * lights the matching dot in a supplied indicator array. Each page object is the LinearLayout
 * itself. instantiateItem adds that view to the container, destroyItem removes it, and
 * isViewFromObject compares the two by identity. setPrimaryItem tracks the current page, moves the
 * highlighted dot there and keeps the current view for getPrimaryItem.
 */
package com.cyrotec.app.mass.adapter;

import android.content.Context;
import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.apiEntity.SpecialTopicEntity;
import com.cyrotec.app.mass.manager.MainPageManager;

import java.util.List;

public class NavigationTopicsPagerAdapter extends PagerAdapter {
    private List<SpecialTopicEntity> topicEntities;
    private Context mContext;
    private int last_position = 0;
    private List<LinearLayout> contentlist;
    private View mCurrentView;
    private ImageView[] imageViews;
    /**
     * Starts at -1, which no page index can equal, so the first setPrimaryItem call always updates
     * the indicator.
     */
    private int currPosition = -1;

    public NavigationTopicsPagerAdapter(Context context,
                                        List<SpecialTopicEntity> topicEntities, ImageView[] imageViews) {
        super();
        mContext = context;
        this.topicEntities = topicEntities;
        this.imageViews = imageViews;
        // The page count comes from these prebuilt layouts, not directly from topicEntities.
        contentlist = (MainPageManager.getInstance()).buildTopicLayouts(context, topicEntities);
    }

    @Override
    public int getCount() {
        return contentlist.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // The same prebuilt view is returned each time a position is shown, so a page is never
        // inflated more than once.
        LinearLayout v = contentlist.get(position);

        container.addView(v);

        return v;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // ViewPager calls this repeatedly during layout and scrolling. The position check limits
        // the work to actual page changes.
        if (object != null && currPosition != position) {
            currPosition = position;
            mCurrentView = (View) object;

            // Pages past the end of the indicator array leave the dots as they are. Otherwise the
            // previous dot goes black and the current one white, as when moving from page 0 to 1.
            if (position < imageViews.length) {
                imageViews[last_position].setBackgroundResource(R.drawable.guide_black);
                imageViews[position].setBackgroundResource(R.drawable.guide_white);
                last_position = position;
            }
        }
    }

    /**
     * Returns null until a primary page has been set.
     */
    public View getPrimaryItem() {
        return mCurrentView;
    }

}
