/*
 * Serves a shared list of grid views as ViewPager pages, using each page view itself as the page's
 * key object. The adapter adds a page to the container when the page is needed and removes it when
 * it is destroyed. getItemPosition reports a page's current index, or POSITION_NONE once the page
 * leaves the list, so notifyDataSetChanged drops trimmed pages and moves the rest.
 */
package com.cyrotec.app.sdk.chat.function;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class FunctionViewPagerAdapter extends PagerAdapter {
    private final List<GridView> pages;

    public FunctionViewPagerAdapter(List<GridView> pages) {
        this.pages = pages;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        int index = pages.indexOf(object);
        return index >= 0 ? index : POSITION_NONE;
    }

    @NonNull
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = pages.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Works because instantiateItem returns the page view itself as its key.
        return view == object;
    }
}
