/*
 * Pages a fixed set of topic views for a ViewPager and keeps a row of dot indicators in step with
 * the selected page. MainPageManager builds the page views once, in the constructor, from the
 * topics. They are then added to and removed from the container as the pager requests.
 * setPrimaryItem records the current page view, which getCurrentView exposes, and moves the
 * focused dot.
 */
package com.cyrotec.app.mass.ymt_main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.apiEntity.SpecialTopicEntity;
import com.cyrotec.app.mass.ymt_main.manager.MainPageManager;

import java.util.List;

public class NavigationTopicsPagerAdapter extends PagerAdapter {
    /**
     * Built once, so instantiateItem adds the same prebuilt view each time a page returns rather
     * than inflating a new one.
     */
    private List<LinearLayout> pageViews;
    /**
     * Supplied by the caller and may be shorter than the page list.
     */
    private ImageView[] indicators;
    /**
     * Index of the dot that is currently focused; it starts at the first dot.
     */
    private int lastIndex = 0;
    private @Nullable
    View currentView;
    private Context context;
    private List<SpecialTopicEntity> topics;

    public @Nullable
    View getCurrentView(){
        return currentView;
    }

    public NavigationTopicsPagerAdapter(Context context, List<SpecialTopicEntity> topics, ImageView[] indicators) {
        this.context = context;
        this.topics = topics;
        this.indicators = indicators;
        pageViews = MainPageManager.getInstance().buildSpecialTopicViews(context, topics);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return pageViews.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = pageViews.get(position);
        container.addView(view);
        return view;
    }
    /**
     * Starts at -1 so that the first setPrimaryItem call always counts as a change.
     */
    private int selectedPosition = -1;
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // The pager calls this repeatedly for the same page, so the work runs only when the
        // position changes.
        if(object != null && selectedPosition != position) {
            selectedPosition = position;
            currentView = (View) object;
            // Pages past the last dot update currentView but leave the dots alone. For example,
            // with 3 dots and 4 pages, position 3 fails the check and the dot last focused stays
            // lit.
            if(position <indicators.length) {
                indicators[lastIndex].setBackgroundResource(R.drawable.dot_normal);// 设为背景
                indicators[position].setBackgroundResource(R.drawable.dot_focused);
                lastIndex = position;
            }
        }
    }
}
