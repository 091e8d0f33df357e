package com.cyrotec.app.stat.pageevent;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * FragmentPagerAdapter that, like YmtFragmentStatePagerAdapter, also marks the primary page
 * visible to PageEventFragment's pager visibility, and the page it replaces hidden.
 */
public abstract class YmtFragmentPagerAdapter extends FragmentPagerAdapter {
    private Fragment mCurrentPrimary = null;

    public YmtFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        Fragment fragment = (Fragment) object;
        if (fragment != mCurrentPrimary) {
            if (mCurrentPrimary instanceof PageEventFragment) {
                ((PageEventFragment) mCurrentPrimary).setViewPagerVisible(false);
            }
            if (fragment instanceof PageEventFragment) {
                ((PageEventFragment) fragment).setViewPagerVisible(true);
            }
            mCurrentPrimary = fragment;
        }
    }
}
