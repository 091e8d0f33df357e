/*
 * Fragment pager adapter over a list of fragments supplied by the caller; each page's title is
 * read from the fragment's arguments under the TITLE key.
 */
package com.cyrotec.app.plugin.common.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.cyrotec.app.stat.pageevent.YmtFragmentStatePagerAdapter;

import java.util.List;

public class CommonFragmentAdapter extends YmtFragmentStatePagerAdapter {

    public final static String TITLE = "PageTitle";
    private List<Fragment> fragments;

    public CommonFragmentAdapter(FragmentManager fragmentManager, List<Fragment> fragments) {
        super(fragmentManager);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments != null ? fragments.size() : 0;
    }

    @Override
    public Fragment getItem(int i) {
        // Unlike getCount, this assumes a non-null list whose size covers i.
        return fragments.get(i);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        Fragment fragment = getItem(position);
        // A fragment without arguments gets an empty title; one whose arguments lack TITLE gets
        // whatever getString returns for a missing key.
        return fragment.getArguments() == null ? "" : fragment.getArguments().getString(TITLE);
    }

    /**
     * Stores the caller's list itself, so later changes to that list reach the adapter, then
     * notifies the pager.
     */
    public void updateData(List<Fragment> fragments){
        this.fragments = fragments;
        this.notifyDataSetChanged();
    }
}
