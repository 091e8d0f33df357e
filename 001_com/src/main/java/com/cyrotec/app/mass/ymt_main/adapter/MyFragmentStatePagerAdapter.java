/*
 * Supplies the home tab ViewPager with the given MainSubPageFragment list, using each fragment's
 * lastKey as its page title. Returning POSITION_NONE from getItemPosition makes the pager drop and
 * rebuild every page on each data-set change, so edits to the list show up.
 */
package com.cyrotec.app.mass.ymt_main.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.cyrotec.app.mass.ymt_main.fragment.MainSubPageFragment;
import com.cyrotec.app.stat.pageevent.YmtFragmentStatePagerAdapter;

import java.util.List;

/**
 * 主页tab的viewpager的fragment适配器
 */
public class MyFragmentStatePagerAdapter extends YmtFragmentStatePagerAdapter {

    List<MainSubPageFragment> fragments;

    public MyFragmentStatePagerAdapter(FragmentManager m, List<MainSubPageFragment> fragments) {
        super(m);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size() ;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragments.get(position).lastKey;
    }
}
