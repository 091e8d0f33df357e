/*
 * Drives a ViewPager with fragments that the subclass builds in getItem, and keeps two lists
 * indexed by page position: the live fragments and the saved instance states. instantiateItem and
 * destroyItem queue adds and removes on one shared pending transaction, which finishUpdate commits
 * at once and then clears, so the pager's startUpdate, instantiate/destroy, finishUpdate order
 * must hold. destroyItem saves the state of a removed fragment so that a later instantiateItem at
 * the same position can seed the new fragment with it. setPrimaryItem moves menu visibility, the
 * user-visible hint and PageEventFragment pager visibility from the old current page to the new
 * one. saveState and restoreState pack the states under "states" and the live fragments under
 * "f"+position keys.
 */
package com.cyrotec.app.stat.pageevent;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public abstract class YmtFragmentStatePagerAdapter extends  PagerAdapter {
    private static final String TAG = "YmtFragmentStatePagerAdapter";
    private static final boolean DEBUG = false;

    /**
     * Used to begin transactions, to save fragment instance state, and to put fragments into and
     * get them from state bundles.
     */
    private final FragmentManager mFragmentManager;
    /**
     * Pending transaction, begun lazily by instantiateItem or destroyItem and committed and reset
     * to null in finishUpdate.
     */
    private FragmentTransaction mCurTransaction = null;

    /**
     * Indexed by pager position; an entry is null where no state was saved, for example when the
     * fragment was not added at destroy time.
     */
    private ArrayList<Fragment.SavedState> mSavedStates = new ArrayList<>();
    /**
     * Live fragment per position; a null entry means the next instantiateItem at that position
     * must build a new fragment.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Page last made primary, compared by identity so the visibility flags are toggled only on a
     * real change.
     */
    private Fragment mCurrentPrimary = null;

    public YmtFragmentStatePagerAdapter(FragmentManager fm) {
        mFragmentManager = fm;
    }

    /**
     * Return the Fragment associated with a specified position.
     */
    public abstract Fragment getItem(int position);

    @Override
    public void startUpdate(ViewGroup container) {
        // A view id is required because instantiateItem adds each fragment to container.getId().
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this
                    + " requires a view id");
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // If we already have this item instantiated, there is nothing
        // to do.  This can happen when we are restoring the entire pager
        // from its saved state, where the fragment manager has already
        // taken care of restoring the fragments we previously had instantiated.
        if (mFragments.size() > position) {
            // A non-null slot means the fragment already exists, for example after restoreState,
            // so no new one is built or added.
            Fragment f = mFragments.get(position);
            if (f != null) {
                return f;
            }
        }

        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }

        // The saved state must be set before the fragment is added, so it is applied here, ahead
        // of the add below.
        Fragment fragment = getItem(position);
        if (mSavedStates.size() > position) {
            Fragment.SavedState fss = mSavedStates.get(position);
            if (fss != null) {
                fragment.setInitialSavedState(fss);
            }
        }
        // Pads with nulls so that set(position) is in range: with size 2 and position 4, three
        // nulls are added.
        while (mFragments.size() <= position) {
            mFragments.add(null);
        }
        // Each new page starts hidden; only setPrimaryItem makes one page visible.
        fragment.setMenuVisibility(false);
        fragment.setUserVisibleHint(false);
        if (fragment instanceof PageEventFragment) {
            ((PageEventFragment) fragment).setViewPagerVisible(false);
        }
        mFragments.set(position, fragment);
        // Only queued here; the fragment is attached when finishUpdate commits.
        mCurTransaction.add(container.getId(), fragment);

        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;

        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        while (mSavedStates.size() <= position) {
            mSavedStates.add(null);
        }
        // State is saved only for an added fragment; otherwise null is stored, so the next
        // fragment at this position starts fresh.
        mSavedStates.set(position, fragment.isAdded()
                ? mFragmentManager.saveFragmentInstanceState(fragment) : null);
        // Clearing the slot makes a later instantiateItem at this position build a new fragment
        // from the saved state.
        mFragments.set(position, null);

        mCurTransaction.remove(fragment);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        // Repeated calls with the same page change nothing, so the flags are not toggled again.
        if (fragment != mCurrentPrimary) {
            if (mCurrentPrimary != null) {
                mCurrentPrimary.setMenuVisibility(false);
                 mCurrentPrimary.setUserVisibleHint(false);
                 if (mCurrentPrimary instanceof PageEventFragment) {
                     ((PageEventFragment) mCurrentPrimary).setViewPagerVisible(false);
                 }
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
                if (fragment instanceof PageEventFragment) {
                    ((PageEventFragment) fragment).setViewPagerVisible(true);
                }
            }
            mCurrentPrimary = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (mCurTransaction != null) {
            // Commits synchronously and tolerates state already saved by the host; resetting to
            // null lets the next update begin a new transaction.
            mCurTransaction.commitNowAllowingStateLoss();
            mCurTransaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page view belongs to a fragment when it is that fragment's root view.
        return ((Fragment) object).getView() == view;
    }

    @Override
    public Parcelable saveState() {
        // Stays null, meaning nothing to restore, when there are no saved states and no added
        // fragments.
        Bundle state = null;
        if (mSavedStates.size() > 0) {
            state = new Bundle();
            Fragment.SavedState[] fss = new Fragment.SavedState[mSavedStates.size()];
            mSavedStates.toArray(fss);
            state.putParcelableArray("states", fss);
        }
        for (int i = 0; i < mFragments.size(); i++) {
            Fragment f = mFragments.get(i);
            if (f != null && f.isAdded()) {
                if (state == null) {
                    state = new Bundle();
                }
                // Position 2 becomes key "f2"; restoreState parses the digits after the "f" back
                // into the index.
                String key = "f" + i;
                mFragmentManager.putFragment(state, key, f);
            }
        }
        return state;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        if (state != null) {
            Bundle bundle = (Bundle) state;
            bundle.setClassLoader(loader);
            Parcelable[] fss = bundle.getParcelableArray("states");
            // Both lists are rebuilt from the bundle, so anything held before is dropped.
            mSavedStates.clear();
            mFragments.clear();
            if (fss != null) {
                for (int i = 0; i < fss.length; i++) {
                    mSavedStates.add((Fragment.SavedState) fss[i]);
                }
            }
            Iterable<String> keys = bundle.keySet();
            for (String key : keys) {
                // The "states" key does not start with "f", so only fragment entries reach the
                // parse below.
                if (key.startsWith("f")) {
                    // Key "f2" yields index 2; the list is then padded with nulls up to that
                    // index.
                    int index = Integer.parseInt(key.substring(1));
                    Fragment f = mFragmentManager.getFragment(bundle, key);
                    if (f != null) {
                        while (mFragments.size() <= index) {
                            mFragments.add(null);
                        }
                        // Restored fragments start with their menu hidden; setPrimaryItem later
                        // makes the current one visible.
                        f.setMenuVisibility(false);
                        mFragments.set(index, f);
                    }
                }
            }
        }
    }

}
