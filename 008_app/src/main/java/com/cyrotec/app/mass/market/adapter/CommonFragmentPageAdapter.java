/*
 * Serves a fixed sequence of fragments to a ViewPager, taken either from a supplied list or from
 * varargs. getItem and getCount read that list directly, so the page count equals its size and an
 * out-of-range position throws.
 */
package com.cyrotec.app.mass.market.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.Arrays;
import java.util.List;

public class CommonFragmentPageAdapter extends FragmentPagerAdapter {
    List<Fragment> fragments;

    public CommonFragmentPageAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    public CommonFragmentPageAdapter(FragmentManager fm, Fragment... fragments) {
        super(fm);
        this.fragments = Arrays.asList(fragments);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }


    @Override
    public int getCount() {
        return fragments.size();
    }
}
