/*
 * Pages a fixed list of prebuilt ShareBaseView pages: instantiateItem adds the view at a position
 * and destroyItem removes the view at that position. setPrimaryItem keeps the page the pager marks
 * as current, which getPrimaryItem returns; it stays null until the pager first calls
 * setPrimaryItem.
 */
package com.cyrotec.app.plugin.common.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.cyrotec.app.plugin.common.view.ShareBaseView;

import java.util.ArrayList;

public class SharePageAdapter extends PagerAdapter {
    private ArrayList<ShareBaseView> views;
    private ShareBaseView primaryView;

    public SharePageAdapter(ArrayList<ShareBaseView> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes by position from the list rather than using the passed object; both are the same
        // view.
        container.removeView(views.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        primaryView = (ShareBaseView)object;
    }

    public ShareBaseView getPrimaryItem(){
        return primaryView;
    }
}
