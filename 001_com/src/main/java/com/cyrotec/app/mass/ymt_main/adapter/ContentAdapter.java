/*
 * Serves a list of HeaderViewPagerFragment pages to a ViewPager and the matching MainPageTag
 * entries to a PagerSlidingTabStrip through getTag. Each time a page is instantiated, the adapter
 * records the fragment tag that FragmentPagerAdapter gives it. removeAddedFragments uses those
 * recorded tags to find the fragments in the FragmentManager and remove them in one transaction.
 * Because getItemPosition always answers POSITION_NONE, every notifyDataSetChanged makes the pager
 * drop and rebuild all of its pages from the current fragmentList.
 */
package com.cyrotec.app.mass.ymt_main.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.cyrotec.app.log.codelog.Log;
import com.cyrotec.app.plugin.common.entity.MainPageTag;
import com.cyrotec.app.plugin.common.fragment.HeaderViewPagerFragment;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.view.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class ContentAdapter extends FragmentPagerAdapter implements PagerSlidingTabStrip.MixTabProvider {
    private FragmentManager fragmentManager;
    private ArrayList<MainPageTag> tagList = new ArrayList<>();
    private ArrayList<HeaderViewPagerFragment> fragmentList = new ArrayList<>();
    /**
     * Switcher tags recorded by instantiateItem, kept until removeAddedFragments clears them; the
     * list may hold the same tag more than once.
     */
    private List<String> addedTags = new ArrayList<>();
    public ContentAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
        this.fragmentManager = fragmentManager;
    }

    /**
     * Matches the tag format FragmentPagerAdapter uses when it adds a page, e.g. container id 7
     * and item id 2 give "android:switcher:7:2".
     */
    private String buildSwitcherTag(int containerViewId, int id) {
        return "android:switcher:" + containerViewId + ":" + id;
    }

    /**
     * Returns at once when no tags were recorded. Emptying fragmentList and notifying first drops
     * the pager count to zero before the fragments leave the manager. executePendingTransactions
     * runs the removal synchronously, so the manager no longer holds these fragments when the
     * method returns.
     */
    public void removeAddedFragments() {
        if (fragmentManager == null ||addedTags==null ||addedTags.isEmpty()) {
            return;
        }

        if(fragmentList!=null && !ListUtil.isEmpty(fragmentList)) {
            fragmentList.clear();
            notifyDataSetChanged();
            Log.d("main_page","ContentAdapter notifyDataSetChanged", "com/cyrotec/app/mass/ymt_main/adapter/ContentAdapter");
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (String tag : addedTags) {
            Fragment fragment = fragmentManager.findFragmentByTag(tag);
            if (fragment != null) {
                transaction.remove(fragment);
            }
        }
        transaction.commit();
        fragmentManager.executePendingTransactions();
        addedTags.clear();
    }

    /**
     * Keeps the caller's lists themselves; getCount and getItem read fragmentList from then on.
     */
    public void setItems(ArrayList<MainPageTag> dictionarys, ArrayList<HeaderViewPagerFragment> fragments) {
        this.tagList = dictionarys;
        this.fragmentList = fragments;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // Forces ViewPager to destroy and recreate every page on each data change instead of
        // reusing pages by position.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return null;
    }

    @Override
    public MainPageTag getTag(int position) {
        // Yields null for positions beyond tagList, so the tag list may be shorter than the page
        // list.
        return tagList != null&&position < tagList.size() ? tagList.get(position) : null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // With the default getItemId, the item id is the position, so page 0 in container 7 is
        // recorded as "android:switcher:7:0".
        String tag = buildSwitcherTag(container.getId(), (int) getItemId(position));
        addedTags.add(tag);
        return super.instantiateItem(container, position);
    }
}
