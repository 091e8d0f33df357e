/*
 * Pager adapter that builds each page's fragment from a list of creators and keeps the page
 * currently shown in currentFragment. currentFragment is updated whenever the pager sets its
 * primary item and stays null until that first happens.
 */
package com.cyrotec.app.mass.ymt_main.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class SearchPagerAdapter extends FragmentPagerAdapter {

    public Fragment currentFragment;
    private List<FragmentCreator> creators;

    public SearchPagerAdapter(FragmentManager fm, List<FragmentCreator> creators) {
        super(fm);
        this.creators = creators;
    }

    @Override
    public int getCount() {
        return creators.size();
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when no fragment exists yet for that position,
        // so a creator is not called on every page switch.
        return creators.get(position).createFragment();
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        currentFragment = (Fragment) object;
        super.setPrimaryItem(container, position, object);
    }

    /**
     * Supplies a new fragment for one page when the adapter asks for it.
     */
    public interface FragmentCreator {

        Fragment createFragment();
    }
}
