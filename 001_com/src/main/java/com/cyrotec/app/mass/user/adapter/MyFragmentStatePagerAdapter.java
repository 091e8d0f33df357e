/*
 * Serves a caller-supplied list of fragments to a ViewPager by index, giving every page an empty
 * title. The list is held by reference, so edits show up only after the pager is told to refresh,
 * and every page is rebuilt then.
 */
package com.cyrotec.app.mass.user.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.cyrotec.app.stat.pageevent.YmtFragmentStatePagerAdapter;

import java.util.List;

public class MyFragmentStatePagerAdapter extends YmtFragmentStatePagerAdapter {
    List<Fragment> fragments;

    public MyFragmentStatePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getItemPosition(Object object) {
        // Causes ViewPager to reset Fragments when they are manipulated
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        // Requires a non-null list; a null list throws here.
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }

}
