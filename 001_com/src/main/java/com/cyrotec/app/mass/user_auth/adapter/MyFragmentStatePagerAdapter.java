/*
 * Pages through a list of fragments supplied by the caller, returning them by index with empty
 * titles. getItemPosition always answers POSITION_NONE, so every notifyDataSetChanged makes the
 * pager destroy and rebuild its pages. saveState returns null, so the pager receives no saved
 * fragment states from this adapter.
 */
package com.cyrotec.app.mass.user_auth.adapter;

import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;

import com.cyrotec.app.stat.pageevent.YmtFragmentStatePagerAdapter;

import java.util.List;

public class MyFragmentStatePagerAdapter extends YmtFragmentStatePagerAdapter {
    List<Fragment> fragments;

    public MyFragmentStatePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the stored fragment itself rather than a new one, so the caller's list decides
        // which instance each page shows.
        return fragments.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Nullable
    @Override
    public Parcelable saveState() {
        return null;
    }
}
