/*
 * Pages through a prebuilt list of banner image views and keeps a row of indicator dots in step
 * with the page shown. The images come from UserManager once, in the constructor. instantiateItem
 * attaches a page's view and destroyItem detaches it, so the same view objects are reused.
 * setPrimaryItem records the current view and moves the dot highlight.
 */
package com.cyrotec.app.mass.user_auth.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.cyrotec.app.mass.user_auth.UserManager;
import com.cyrotec.app.plugin.common.entity.TreasureListEntity;
import com.cyrotec.app.plugin.common.view.RoundCornerImageView;

import java.util.List;

public class VideoSearchBannerAdapter extends PagerAdapter {
    private List<RoundCornerImageView> images;
    private List<TreasureListEntity> entities;
    private Context context;

    /**
     * The dots belong to the caller. Only pages whose position is below dots.length move the
     * highlight.
     */
    private ImageView[] dots;
    /**
     * The dot highlighted last, so setPrimaryItem can reset it before highlighting the new one.
     */
    private int selectedDot = 0;
    private TreasureListEntity entity;

    /**
     * Starts at -1 so the first primary page, even position 0, counts as a change.
     */
    private int primaryPosition = -1;
    @Nullable
    private View currentView;

    public VideoSearchBannerAdapter(Context context, TreasureListEntity entity, List<TreasureListEntity> entities, ImageView[] dots) {
        this.context = context;
        this.entities = entities;
        this.dots = dots;
        this.entity = entity;

        // Built once here; getCount reports its size as the page count.
        images = UserManager.getInstance().createBannerImageViews(context, entity, entities);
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
        return images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view itself is the page key, which isViewFromObject compares by identity.
        ImageView imageView = images.get(position);

        container.addView(imageView);


        return imageView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // The position check keeps repeated calls for the same page from redoing the dots.
        if (object != null && primaryPosition != position) {
            primaryPosition = position;
            currentView = (View) object;
            // Handles more pages than dots. With 5 images and 4 dots, page 4 still becomes
            // currentView but the highlight stays on dot 3.
            if (position < dots.length) {
                // unselected dot background
                dots[selectedDot].setBackgroundResource(2131233160);
                // selected dot background
                dots[position].setBackgroundResource(2131233159);
                selectedDot = position;
            }
        }
    }
}
