/*
 * Pages through a fixed list of VSListView views that stay attached, because destroyItem removes
 * nothing. It tells each page through onUserVisibleChange when it becomes or stops being the shown
 * page.
 */
package com.cyrotec.app.mass.ymt_main.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.cyrotec.app.mass.ymt_main.feedView.VSListView;

import java.util.ArrayList;

/**
 * 这是全品类的VSListview适配器
 */
public class CategoryPagerAdapter extends PagerAdapter {

    private ArrayList<VSListView> views;

    private VSListView currentView = null;

    public CategoryPagerAdapter(ArrayList<VSListView> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Each page's key object is the view itself, which is what instantiateItem returns.
        return view == object;
    }

    /**
     * Left empty, so pages stay in the container once added.
     */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = views.get(position);
        ViewParent parent = view.getParent();
        // A page already in this container is detached first, because adding a view that already
        // has a parent throws IllegalStateException.
        if (container == parent) {
            container.removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The pager may call this many times for one page: the previous page is told it is hidden
        // only when the page changes, while the current one is told it is visible on each call.
        VSListView fragment = (VSListView) object;
        if (fragment != currentView && currentView != null) {
            currentView.onUserVisibleChange(false);
        }
        fragment.onUserVisibleChange(true);
        currentView = fragment;
    }
}
