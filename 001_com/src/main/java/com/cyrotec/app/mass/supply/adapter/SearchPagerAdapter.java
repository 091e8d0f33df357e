/*
 * Feeds a ViewPager with fragments made on demand by a list of FragmentCreator objects, one page
 * per creator. When a HeaderScrollImp is given, each created BaseSearchFragment receives it. Page
 * ids come from the creator's hashCode, so a saved fragment stays tied to its creator rather than
 * to its position.
 */
package com.cyrotec.app.mass.supply.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.cyrotec.app.mass.supply.fragment.BaseSearchFragment;
import com.cyrotec.app.mass.supply.manager.HeaderScrollImp;

import java.util.List;

public class SearchPagerAdapter extends FragmentPagerAdapter {
    private List<FragmentCreator> creators;
    private HeaderScrollImp headerScroll;

    /**
     * The Runnable is not stored, so headerScroll stays null and no fragment from this adapter
     * gets one.
     */
    public SearchPagerAdapter(FragmentManager fm, List<FragmentCreator> creators, Runnable runnable) {
        super(fm);
        this.creators = creators;
    }
    public SearchPagerAdapter(FragmentManager fm, List<FragmentCreator> creators, HeaderScrollImp headerScroll) {
        super(fm);
        this.headerScroll = headerScroll;
        this.creators = creators;
    }

    @Override
    public int getCount() {
        return creators.size();
    }

    public interface FragmentCreator {

        Fragment createFragment();
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when no fragment for this page's id exists in
        // the FragmentManager yet, so the creator isn't run on every swipe.
        Fragment fragment = creators.get(position).createFragment();
        if (headerScroll != null && fragment instanceof BaseSearchFragment) {
            ((BaseSearchFragment) fragment).setHeaderScroll(headerScroll);
        }
        return fragment;
    }

    @Override
    public long getItemId(int position) {
        // Out-of-range positions, or a null creators list, fall back to the base id, which is the
        // position.
        if (creators != null && position < creators.size()) {
            return creators.get(position).hashCode();
        } else {
            return super.getItemId(position);
        }
    }
}
