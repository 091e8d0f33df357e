/*
 * Pages through a fixed set of rounded banner image views, built once in the constructor from the
 * circle entity and banner list, and keeps a row of dot indicators in step with the shown page.
 * instantiateItem adds the prebuilt view for a position and returns that view as the page key.
 * isViewFromObject matches that key by identity, and destroyItem removes the view again.
 * setPrimaryItem records the shown page and moves the focused dot.
 */
package com.cyrotec.app.mass.user_auth.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.cyrotec.app.mass.user_auth.R;
import com.cyrotec.app.mass.user_auth.UserManager;
import com.cyrotec.app.mass.user_auth.apiEntity.LiveBannerEntity;
import com.cyrotec.app.mass.user_auth.apiEntity.UserBusinessCircleEntity;
import com.cyrotec.app.plugin.common.view.RoundCornerImageView;

import java.util.List;

public class BannerViewPagerAdapter extends PagerAdapter {

    /**
     * The user manager builds this list once. Its size is the page count, and the same view
     * instances are added again whenever a page is recreated.
     */
    private List<RoundCornerImageView> pageViews;
    @Nullable
    private View currentView;
    private Context context;

    private List<LiveBannerEntity> bannerList;
    private ImageView[] dots;
    private UserBusinessCircleEntity circleEntity;
    /**
     * Index of the dot now drawn as focused. It starts at 0, so the first page change resets dot
     * 0.
     */
    private int selectedPosition = 0;
    /**
     * The last position reported as primary. -1 means none yet, so the first call always updates.
     */
    private int primaryPosition = -1;

    public BannerViewPagerAdapter(Context context, UserBusinessCircleEntity circleEntity, List<LiveBannerEntity> bannerList, ImageView[] dots) {
        this.context = context;
        this.bannerList = bannerList;
        this.dots = dots;
        this.circleEntity = circleEntity;

        this.pageViews = UserManager.getInstance().getBannerImageViews(context,circleEntity,bannerList);
    }

    @Nullable
    public View getCurrentView() {
        return currentView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return pageViews.size(); //返回页数
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    /**
     * 当前展示的PageView
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // The pager can report the same page many times, so work is done only when the position
        // changes.
        if (object != null && primaryPosition != position) {
            primaryPosition = position;
            currentView = (View) object;
            // Positions past the dot array update the current view but leave the dots alone. With
            // 3 dots and position 3, the previously focused dot keeps focus.
            if (position < dots.length) {
                dots[selectedPosition].setBackgroundResource(R.drawable.dot_normal);
                dots[position].setBackgroundResource(R.drawable.dot_focused);
                selectedPosition = position;
            }
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView page = pageViews.get(position);
        container.addView(page);
        return page;
    }
}
