/*
 * A ViewPager adapter that serves a list of HeaderViewPagerFragment pages, and a parallel list of
 * MainPageTag entries for the tab strip. setData swaps both lists and refreshes. Because
 * getItemPosition returns POSITION_NONE, every refresh rebuilds all pages. instantiateItem records
 * the tag FragmentPagerAdapter gives each fragment, so removeAllFragments can later find those
 * fragments in the FragmentManager, remove them at once and forget them.
 */
package com.cyrotec.app.mass.ymt_main.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.cyrotec.app.plugin.common.entity.MainPageTag;
import com.cyrotec.app.plugin.common.fragment.HeaderViewPagerFragment;
import com.cyrotec.app.plugin.common.view.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class VisiteSceneFragmentAdapter extends FragmentPagerAdapter implements PagerSlidingTabStrip.MixTabProvider {

    private FragmentManager fragmentManager;
    /**
     * May be shorter than fragments; getTag returns null past its end.
     */
    private ArrayList<MainPageTag> tags = new ArrayList<>();
    private ArrayList<HeaderViewPagerFragment> fragments = new ArrayList<>();
    /**
     * Tags recorded by instantiateItem, one entry per call, so the same page can appear more than
     * once; read and cleared only by removeAllFragments.
     */
    private List<String> fragmentTags = new ArrayList<>();

    public VisiteSceneFragmentAdapter(FragmentManager fm, int behavior) {
        super(fm, behavior);
        this.fragmentManager = fm;
    }

    public void removeAllFragments() {
        // With nothing recorded, the fragments list is left as it is and no refresh happens.
        if (fragmentManager == null || fragmentTags == null || fragmentTags.isEmpty()) {
            return;
        }
        // 移除所有已记录的 Fragment
        fragments.clear();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (String fragmentTag : fragmentTags) {
            Fragment fragment = fragmentManager.findFragmentByTag(fragmentTag);
            if (fragment != null) {
                transaction.remove(fragment);
            }
        }
        transaction.commit();
        // Runs the removal now, so the rebuild that notifyDataSetChanged starts cannot find the
        // old fragments under their tags and reuse them.
        fragmentManager.executePendingTransactions();
        fragmentTags.clear();
        // fragments is now empty, so the pager sees a count of 0.
        notifyDataSetChanged();
    }

    public void setData(ArrayList<MainPageTag> tags, ArrayList<HeaderViewPagerFragment> fragments) {
        this.tags = tags;
        // Both lists are kept by reference, not copied.
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return null;
    }

    @Override
    public int getItemPosition(Object object) {
        // Tells the pager that every page is gone, so each notifyDataSetChanged destroys and
        // recreates all pages.
        return POSITION_NONE;
    }

    @Override
    public MainPageTag getTag(int position) {
        return this.tags != null && position < tags.size() ? tags.get(position) : null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // 手动记录 Fragment 的 Tag
        String tag = buildSwitcherTag(container.getId(), (int) getItemId(position));
        fragmentTags.add(tag);
        return super.instantiateItem(container, position);
    }

    // 生成 FragmentPagerAdapter 给 Fragment 使用的 Tag
    private String buildSwitcherTag(int viewId, int id) {
        // Must match FragmentPagerAdapter's own tag format, or findFragmentByTag in
        // removeAllFragments finds nothing.
        return "android:switcher:" + viewId + ":" + id;
    }

}
