/*
 * Builds a fragment pager adapter over a caller-supplied list, where position i shows
 * fragments.get(i) and the page count follows the list size.
 */
package com.cyrotec.app.plugin.common.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.cyrotec.app.stat.pageevent.YmtFragmentStatePagerAdapter;

import java.util.List;

public class MyFragmentStatePagerAdapter extends YmtFragmentStatePagerAdapter {
    List<Fragment> fragments;

    public MyFragmentStatePagerAdapter(FragmentManager fm, List<Fragment> fragments){
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Under the pager adapter contract, POSITION_NONE marks every existing page as gone on
        // each notifyDataSetChanged, so all pages are rebuilt from the current list.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }
}
