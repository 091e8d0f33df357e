/*
 * Supplies pages for a looping banner ViewPager and keeps a row of dot indicators in step with it.
 * The constructor copies the banner data and pads it with a copy of the last item at the front and
 * a copy of the first at the end. It then builds the page layouts from the padded list.
 * setPrimaryItem maps each real page to its dot, and finishUpdate moves the pager from a padding
 * page to the matching real page without animation.
 */
package com.cyrotec.app.mass.ymt_main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.mass.ymt_main.R;
import com.cyrotec.app.mass.ymt_main.manager.MainPageManager;
import com.cyrotec.app.plugin.common.entity.MainPageListDataEntity;

import java.util.ArrayList;
import java.util.List;

public class MainPageBannerViewPagerAdapter extends PagerAdapter {
	public static ChangeQuickRedirect changeQuickRedirect;
	private int selectedDot = 0;
	/**
	 * It starts at -1, so the first setPrimaryItem call always counts as a change.
	 */
	private int lastPosition = -1;
	private List<MainPageListDataEntity> bannerList = new ArrayList<MainPageListDataEntity>();
	private List<LinearLayout> pageLayouts;
	private ImageView dotViews[];
	private Context context;
	private View currentView;
	private int selectedDotWidth;
	private int smallDotWidth;
	private ViewPager viewPager;

	public MainPageBannerViewPagerAdapter(Context context, List<MainPageListDataEntity> bannerData, ImageView[] dotViews, ViewPager viewPager) {
		this.context = context;
		bannerList.addAll(bannerData);
		this.dotViews = dotViews;
		// Padding must happen before the page layouts are built, because instantiateItem looks up
		// pageLayouts by the padded position.
		addLoopPages();
		pageLayouts = MainPageManager.getInstance().buildAdvertViews(context, bannerList);
		this.viewPager = viewPager;
		smallDotWidth = this.context.getResources().getDimensionPixelSize(R.dimen.px_12);
		selectedDotWidth = this.context.getResources().getDimensionPixelSize(R.dimen.px_38);
	}

	public MainPageBannerViewPagerAdapter(Context context, List<MainPageListDataEntity> bannerData, ImageView[] dotViews, ViewPager viewPager, int maxHeightPx) {
		this.context = context;
		bannerList.addAll(bannerData);
		this.dotViews = dotViews;
		this.viewPager = viewPager;
		addLoopPages();
		pageLayouts = MainPageManager.getInstance().buildAdvertViewsWithHeight(context, bannerList, maxHeightPx);
		smallDotWidth = this.context.getResources().getDimensionPixelSize(R.dimen.px_12);
		selectedDotWidth = this.context.getResources().getDimensionPixelSize(R.dimen.px_38);
	}

	/**
	 * 首尾各补一页，用于循环轮播
	 */
	void addLoopPages() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13470, new Class[0], Void.TYPE).isSupported) {
			return;
		}
		if (bannerList.size() > 1) {
			// For [A, B, C], the front insert gives [C, A, B, C]. Index 1 is now the original
			// first item, so the append gives [C, A, B, C, A]. A list with 0 or 1 items is not
			// padded and does not loop.
			bannerList.add(0, bannerList.get(bannerList.size() - 1));
			bannerList.add(bannerList.get(1));
		}
	}

	@Override
	public int getCount() {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13471, new Class[0], Integer.TYPE);
		if (proxy.isSupported) {
			return ((Integer) proxy.result).intValue();
		}
		if (bannerList != null) {
			return bannerList.size();
		}
		return 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page layout itself as its key, so an identity comparison is
		// enough.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if (PatchProxy.proxy(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 13472, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE).isSupported) {
			return;
		}
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 13473, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class);
		if (proxy.isSupported) {
			return proxy.result;
		}
		LinearLayout layout = pageLayouts.get(position);
		// A view can have only one parent, so a layout still attached elsewhere is detached first;
		// addView would otherwise throw.
		if (layout.getParent() != null) {
			((ViewGroup) layout.getParent()).removeView(layout);
		}
		container.addView(layout);
		return layout;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		if (PatchProxy.proxy(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 13474, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE).isSupported) {
			return;
		}
		// This block runs only when the primary page changes. lastPosition is updated even for
		// padding pages, which then leave the dots untouched.
		if (object != null && lastPosition != position) {
			lastPosition = position;
			currentView = (View) object;
			// Real pages start at position 1, so page 1 lights dot 0. With [C, A, B, C, A],
			// positions 1 to 3 map to dots 0 to 2.
			int dotPosition = position - 1;
			if (position == 0 || position == bannerList.size() - 1) {
				return;
			}
			// A page beyond the dot array leaves the dots as they are. Otherwise the previously
			// selected dot is narrowed and unstyled before the new one is widened and highlighted.
			if (dotPosition < dotViews.length) {
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dotViews[selectedDot].getLayoutParams();
				params.width = smallDotWidth;
				dotViews[selectedDot].setLayoutParams(params);
				dotViews[selectedDot].setBackgroundResource(R.drawable.dot_no_select);

				params = (LinearLayout.LayoutParams) dotViews[dotPosition].getLayoutParams();
				params.width = selectedDotWidth;
				dotViews[dotPosition].setLayoutParams(params);
				dotViews[dotPosition].setBackgroundResource(R.drawable.dot_select);

				selectedDot = dotPosition;

			}
		}
	}

	public View getCurrentView() {
		return currentView;
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		if (PatchProxy.proxy(new Object[]{container}, this, changeQuickRedirect, false, 13475, new Class[]{ViewGroup.class}, Void.TYPE).isSupported) {
			return;
		}
		super.finishUpdate(container);
		// No looping is done for 0 or 1 banners, because no padding pages exist then.
		if (bannerList == null || bannerList.size() <= 1) {
			return;
		}
		int position;
		int currentItem = viewPager.getCurrentItem();
		// With 5 padded pages, landing on 0 (the copy of C) jumps to 3, the real C, and landing on
		// 4 (the copy of A) jumps to 1, the real A. Passing false makes each jump without
		// animation.
		if (currentItem == 0) {
			position = bannerList.size() - 2;
			viewPager.setCurrentItem(position, false);
		} else if (currentItem == bannerList.size() - 1) {
			position = 1;
			viewPager.setCurrentItem(position, false);
		}
	}
}
