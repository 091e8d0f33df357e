/*
 * PagerAdapter over a fixed list of prebuilt page views. instantiateItem attaches the stored
 * GridView to the container and returns the view itself as the page key. destroyItem detaches it
 * again.
 */
package com.cyrotec.app.sdk.chat.emoji;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class EmojiViewPagerAdapter extends PagerAdapter {
    private final List<GridView> pages;

    public EmojiViewPagerAdapter(List<GridView> grid_views) {
        pages = grid_views;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Views stay in the list after removal, so a page scrolled back into range is re-added
        // rather than rebuilt.
        View view = pages.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Identity comparison works because the key that instantiateItem returns is the view
        // itself.
        return view == object;
    }
}
