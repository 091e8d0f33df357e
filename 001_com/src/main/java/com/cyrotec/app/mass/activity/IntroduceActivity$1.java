/*
 * Feeds the intro ViewPager from the activity's ready-made pageViews array, while the page count
 * comes from pages.length. Each page view is its own key: instantiateItem adds it and returns it,
 * isViewFromObject compares by identity, and destroyItem removes the view at the same position.
 */
package com.cyrotec.app.mass.activity;

import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.cyrotec.app.hotfix.HotfixWapperApp;
import com.cyrotec.app.mass.AntilazyLoad;

class IntroduceActivity$1 extends PagerAdapter {

    final IntroduceActivity activity;

    IntroduceActivity$1(IntroduceActivity activity) {
        super();
        this.activity = activity;
        // Prints only when HotfixWapperApp.debugMode is set.
        if (HotfixWapperApp.debugMode) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public int getCount() {
        // pageViews must hold at least pages.length entries, or instantiateItem indexes past its
        // end.
        return activity.pages.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(activity.pageViews[position]);
        return activity.pageViews[position];
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(activity.pageViews[position]);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
    }
}
