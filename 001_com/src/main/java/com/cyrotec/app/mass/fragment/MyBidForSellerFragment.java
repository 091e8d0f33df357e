/*
 * Seller's bid list screen: three BidPurchaseListFragment pages in a ViewPager, kept in step with
 * a three-button RadioGroup header. Checking a radio button logs a stats event and switches the
 * page. Swiping to a page checks the matching button, so the two controls drive each other. The
 * view tree is inflated once in onCreate, and the pager adapter is built lazily on the first
 * onCreateView. The current page reloads its list when the pager comes to rest and on every
 * resume.
 */
package com.cyrotec.app.mass.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cyrotec.app.activityBase.BaseFragment;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.util.StatServiceUtil;

import java.util.ArrayList;

/**
 * 卖家 我的买货单（我的竞价）
 */
public class MyBidForSellerFragment extends BaseFragment {

	private View containerView;
	private RadioButton rb_left;
	private RadioButton rb_mid;
	private RadioButton rb_right;
	ViewPager vp_bid_list;
	/**
	 * Filled once in initView. The index here is the pager position and matches the radio buttons
	 * left, mid and right.
	 */
	ArrayList<BidPurchaseListFragment> fragments;

	private BidPurchaseListFragment bidPurchaseListFragment;
	RadioGroup rg_title;
	private TextView title;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		containerView = getActivity().getLayoutInflater().inflate(R.layout.fragment_seller_my_bid, null);
		fragments = new ArrayList<BidPurchaseListFragment>();
		vp_bid_list = (ViewPager) containerView.findViewById(R.id.vp_bid_list);
		title = (TextView) containerView.findViewById(R.id.app_header_text);
		rg_title = (RadioGroup) containerView.findViewById(R.id.rg_title);
		rg_title.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each button id maps to a fixed page index. onPageSelected calls rg_title.check,
				// which also reaches this listener when the checked button changes, so a swipe
				// logs the matching event as well.
				switch (checkedId) {
					case R.id.rb_left:
						StatServiceUtil.trackEventV5("seller_bid_list", "type", "to_bid", "", "");
						vp_bid_list.setCurrentItem(0);
						break;
					case R.id.rb_mid:
						StatServiceUtil.trackEventV5("seller_bid_list", "type", "bided", "", "");
						vp_bid_list.setCurrentItem(1);
						break;
					case R.id.rb_right:
						StatServiceUtil.trackEventV5("seller_bid_list", "type", "time_over", "", "");
						vp_bid_list.setCurrentItem(2);
						break;
				}
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
		if (containerView.getParent() != null) {
			((ViewGroup)containerView.getParent()).removeView(containerView);
		}
		// A null adapter means initView has not run yet. Because the view is cached across view
		// lifecycles, this check keeps the pages from being created and added twice.
		if (vp_bid_list.getAdapter() == null) {
			initView();
		}
		return containerView;
	}

	private void initView() {
		title.setText(YMTApp.getApp().getMutableString(R.string.my_bid));

		bidPurchaseListFragment = new BidPurchaseListFragment();
		bidPurchaseListFragment.setArguments(BidPurchaseListFragment.getBundle2Me(3));
		BidPurchaseListFragment fragment1 = new BidPurchaseListFragment();
		fragment1.setArguments(BidPurchaseListFragment.getBundle2Me(1));
		BidPurchaseListFragment fragment2 = new BidPurchaseListFragment();
		fragment2.setArguments(BidPurchaseListFragment.getBundle2Me(2));
		// Adding in this order puts the getBundle2Me(1) page at index 0, the getBundle2Me(3) page
		// at index 1 and the getBundle2Me(2) page at index 2.
		fragments.add(fragment1);
		fragments.add(bidPurchaseListFragment);
		fragments.add(fragment2);

		// The pages belong to this fragment's child manager. The adapter only indexes the fixed
		// list, so the page count equals the list size of 3.
		FragmentPagerAdapter adapter = new FragmentPagerAdapter(getChildFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return fragments.get(position);
			}

			@Override
			public int getCount() {
				return fragments.size();
			}
		};
		vp_bid_list.setAdapter(adapter);
		vp_bid_list.setCurrentItem(0);
		vp_bid_list.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				switch (position){
					case 0:
						rg_title.check(R.id.rb_left);
					break;
					case 1:
						rg_title.check(R.id.rb_mid);
						break;
					case 2:
						rg_title.check(R.id.rb_right);
						break;
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				//当前页面停留的时候刷新数据
				switch (state){
					// State 0 is ViewPager.SCROLL_STATE_IDLE: once a swipe or setCurrentItem
					// settles, the page now shown reloads its list. Dragging (1) and settling (2)
					// do nothing.
					case 0:
						fragments.get(vp_bid_list.getCurrentItem()).refreshListData();
						break;
					case 1:
						break;
					case 2:
						break;
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshes only a page already added to the fragment manager. A page the pager has not
		// yet instantiated reports isAdded false and is skipped.
		if (fragments!=null && fragments.get(vp_bid_list.getCurrentItem()).isAdded()) {
			fragments.get(vp_bid_list.getCurrentItem()).refreshListData();
		}
	}

	@Override
	public void initName4Stat() {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops the page listener registered in initView.
		vp_bid_list.clearOnPageChangeListeners();
	}
}
