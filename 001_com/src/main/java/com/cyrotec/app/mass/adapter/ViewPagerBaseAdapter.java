/*
 * Serves a fixed list of ready-made views as ViewPager pages. Each page object is the view itself,
 * so instantiateItem adds it to the container, destroyItem removes it, and isViewFromObject
 * compares by identity.
 */
package com.cyrotec.app.mass.adapter;

import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewPagerBaseAdapter extends PagerAdapter {

	private List<? extends View> mPageViewList;

	public ViewPagerBaseAdapter(List<? extends View> pageViewList) {
		mPageViewList = pageViewList;
	}

	@Override
	public int getCount() {
		// A null list counts as zero pages.
		return mPageViewList == null ? 0 : mPageViewList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(mPageViewList.get(position));
	}
	
	@Override
	public int getItemPosition(Object object) {
		// A view not found gives -1, which equals PagerAdapter.POSITION_UNCHANGED.
		return mPageViewList.indexOf(object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(mPageViewList.get(position), 0);
		return mPageViewList.get(position);
	}

}
