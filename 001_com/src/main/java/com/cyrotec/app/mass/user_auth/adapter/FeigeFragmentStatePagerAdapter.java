/*
 * Pages a caller-built list of FeigeVideoFragment instances by index. It reports every page as
 * changed and saves no adapter state.
 */
package com.cyrotec.app.mass.user_auth.adapter;

import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.cyrotec.app.mass.user_auth.fragment.FeigeVideoFragment;
import com.cyrotec.app.stat.pageevent.YmtFragmentStatePagerAdapter;

import java.util.List;


public class FeigeFragmentStatePagerAdapter extends YmtFragmentStatePagerAdapter {

    /**
     * Held by reference; getItem hands back these same instances instead of creating new ones, and
     * getCount follows the list's size.
     */
    List<FeigeVideoFragment> fragments;

    public FeigeFragmentStatePagerAdapter(FragmentManager supportFragmentManager, List<FeigeVideoFragment> l) {
        super(supportFragmentManager);
        fragments = l;
    }

    @Override
    public FeigeVideoFragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Every page has an empty title.
        return "";
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat each existing page as removed when
        // notifyDataSetChanged is called, so the pages are rebuilt.
        return POSITION_NONE;
    }

    @Nullable
    @Override
    public Parcelable saveState() {
        // Returning null means no page state is handed back to be saved or restored.
        return null;
    }

}
