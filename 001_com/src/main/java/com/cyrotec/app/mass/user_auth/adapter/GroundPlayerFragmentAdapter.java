/*
 * Feeds a ViewPager2 from a caller-built list of fragments. It returns the list entry for each
 * position and takes the item count from the list's size.
 */
package com.cyrotec.app.mass.user_auth.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

public class GroundPlayerFragmentAdapter extends FragmentStateAdapter {

    private final List<Fragment> fragments;

    public GroundPlayerFragmentAdapter(@NonNull FragmentActivity fragmentActivity, List<Fragment> fragments) {
        super(fragmentActivity);
        this.fragments = fragments;

    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}
