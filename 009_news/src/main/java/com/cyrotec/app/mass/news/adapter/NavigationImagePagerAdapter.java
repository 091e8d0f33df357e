/*
 * Pager adapter for a strip of navigation images with a row of indicator dots. instantiateItem
 * creates a full-size ImageView for each page and attaches that entry's click listener. The image
 * itself is requested only in setPrimaryItem, when the page becomes primary and has no drawable
 * yet. setPrimaryItem also moves the highlight from the last selected dot to the current one and
 * records the view for getCurrentView.
 */
package com.cyrotec.app.mass.news.adapter;

import android.content.Context;
import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrotec.app.mass.news.R;
import com.cyrotec.app.mass.news.apiEntity.NavigationImageEntity;
import com.cyrotec.app.util.LogUtil;

import java.util.List;

public class NavigationImagePagerAdapter extends PagerAdapter {
    /**
     * Dot to reset on the next page change; starting at 0 means dot 0 gets the unselected look on
     * the first change.
     */
    private int lastPosition = 0;
    /**
     * Starts at -1 so that the first setPrimaryItem call, for any position including 0, counts as
     * a change.
     */
    private int currentPosition = -1;

    Context context;
    private List<NavigationImageEntity> navigationImages;
    private ImageView[] dotViews;
    private View currentView;
    View progressBar;

    public NavigationImagePagerAdapter(Context context,
                                       List<NavigationImageEntity> navigationImages, ImageView[] dotViews,
                                       View progressBar) {
        super();
        this.context = context;
        this.navigationImages = navigationImages;
        this.dotViews = dotViews;
        this.progressBar = progressBar;
    }

    @Override
    public int getCount() {
        return navigationImages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView imageView = new ImageView(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        container.addView(imageView);

        final NavigationImageEntity nav = navigationImages.get(position);
        imageView.setOnClickListener(new NavigationImagePagerAdapter$1(this, nav));
        return imageView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page object is the ImageView itself, so an identity check is enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // The pager calls setPrimaryItem again and again for the same page, so the position check
        // limits the work to real page changes.
        if (object != null && currentPosition != position) {
            // A page that is still attached when revisited keeps its drawable and is not loaded
            // again.
            if (((ImageView) object).getDrawable() == null) {
                ImageLoader.getInstance().displayImage(
                        navigationImages.get(position).getImg_url(),
                        (ImageView) object, new NavigationImagePagerAdapter$2(this));
            }
            currentPosition = position;
            currentView = (View) object;
            LogUtil.s("mCurrentView----" + currentView);
            // For example, moving from page 1 to page 2 turns dot 1 black and dot 2 white.
            // dotViews needs an entry for every image index.
            dotViews[lastPosition]
                    .setBackgroundResource(R.drawable.guide_black);
            dotViews[position].setBackgroundResource(R.drawable.guide_white);
            lastPosition = position;
        }

    }

    public View getCurrentView() {
        return currentView;
    }
}
