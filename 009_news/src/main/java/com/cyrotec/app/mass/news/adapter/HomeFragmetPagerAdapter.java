/*
 * Backs a fragment pager with a list of fragments: getItem returns the fragment at the requested
 * index and getCount reports the list size, so each page is one list entry.
 */
package com.cyrotec.app.mass.news.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class HomeFragmetPagerAdapter extends FragmentPagerAdapter {

	private ArrayList<Fragment> fragments;

	public HomeFragmetPagerAdapter(FragmentManager fm) {
		super(fm);
		this.fragments = new ArrayList<Fragment>();
	}

	public HomeFragmetPagerAdapter(FragmentManager fm,
			ArrayList<Fragment> fragments) {
		super(fm);
		// The caller's list is kept by reference, so later changes to it change the pages.
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

}
