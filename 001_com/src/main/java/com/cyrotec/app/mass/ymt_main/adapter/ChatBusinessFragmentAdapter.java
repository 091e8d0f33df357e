/*
 * Feeds a state-saving fragment pager from a list of fragments that can be replaced as a whole.
 */
package com.cyrotec.app.mass.ymt_main.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.cyrotec.app.stat.pageevent.YmtFragmentStatePagerAdapter;

import java.util.ArrayList;

public class ChatBusinessFragmentAdapter extends YmtFragmentStatePagerAdapter {

    private ArrayList<Fragment> fragments = new ArrayList<>();

    public ChatBusinessFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Replacing the list and notifying makes the pager rebuild its pages from the new fragments.
     */
    public void setFragments(ArrayList<Fragment> fragments){
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE tells the pager every page has changed, so notifyDataSetChanged after
        // setFragments drops and recreates all pages instead of keeping old fragments.
        return POSITION_NONE;
    }

}
