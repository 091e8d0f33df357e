/*
 * Shows a merchant's purchase list and pages through it from the server. onCreate reads the
 * merchant id and parent type from the arguments built by getBundle2Me, sets up the list and
 * fetches the first page. The callback class appends each page and advances start, and a pull-up
 * fetches the next page from there. When the parent is a merchant detail screen, ending a load
 * also tells that activity to end its refresh.
 */
package com.cyrotec.app.mass.fragment;

import com.cyrotec.app.internet.API;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.cyrotec.app.activityBase.BaseFragment;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.activity.MerchantDetailActivity;
import com.cyrotec.app.mass.adapter.MerchantBuyListAdapter;
import com.cyrotec.app.mass.api.BusinessApi;
import com.cyrotec.app.mass.apiEntity.MerchantBuyListEntity;
import com.cyrotec.app.plugin.common.view.ExpandableHeightListView;
import com.cyrotec.app.mass.view.PullToRefreshListViewWithBottom;

import java.util.ArrayList;
import java.util.List;

public class MerchantBuyListFragment extends  BaseFragment{
	/**
	 * parentType value meaning the host is MerchantDetailActivity.
	 */
	public static final int MERCHANT_DETAIL = 1;

	View containerView;
	private ListView listview;
	MerchantBuyListAdapter merchantBuyListAdapter;
	List<MerchantBuyListEntity> merchantBuyList = new ArrayList<MerchantBuyListEntity>();
	private PullToRefreshListViewWithBottom refreshableView;
	private String merchant_id;

	/**
	 * Kept when there are no arguments; an argument bundle without the key gives 0.
	 */
	private  int parentType = 15;

	/**
	 * Offset of the next page; only the fetch callback advances it.
	 */
	int start = 0;
	/**
	 * Number of items requested per page.
	 */
	int defaultLoadingSize = 15;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		containerView = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_merchant_buy_list, null);

		Bundle bundle = getArguments();
		if (bundle != null) {

			parentType = bundle.getInt("parentType");
			merchant_id = bundle.getString("merchant_id");
		}


		containerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));

		// The layout's lv view must be an ExpandableHeightListView, or this cast fails.
		listview = (ExpandableHeightListView) containerView.findViewById(R.id.lv);
		merchantBuyListAdapter = new MerchantBuyListAdapter(
				getActivity(), merchantBuyList);
		listview.setAdapter(merchantBuyListAdapter);
		// The first page is requested as soon as the fragment is created, before any view is
		// shown.
		getData();
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (containerView.getParent() != null)
			((ViewGroup) containerView.getParent()).removeView(containerView);

		return containerView;
	}

	@Override
	public void onResume() {
		super.onResume();
		
	}

	private void getData() {
		// Asks for defaultLoadingSize items starting at start for this merchant.
		BusinessApi.MerchantBuyListRequest request = new BusinessApi.MerchantBuyListRequest(start,
				defaultLoadingSize, merchant_id);
		API.fetch(request, new MerchantBuyListFragment$1(this));
	}

	/**
	 * 结束刷新状态
	 */
	final void onRefreshComplete() {

		dismissProgressDialog();

		if (refreshableView != null)
			refreshableView.onRefreshComplete();

		// getActivity() can be null once the fragment is detached, so it is checked before the
		// cast.
		if (parentType == MERCHANT_DETAIL && getActivity() != null && getActivity() instanceof MerchantDetailActivity) {

			((MerchantDetailActivity) getActivity()).onRefreshComplete();

		}
	}


	/**
	 * 上拉加载更多
	 */
	public void onPullUpToRefresh() {
		getData();
	}


	private PullToRefreshBase.OnRefreshListener2 refreshListener = new MerchantBuyListFragment$2(this);

	public static Bundle getBundle2Me(int parentType, String merchant_id) {
		Bundle target = new Bundle();
		target.putInt("parentType", parentType);
		target.putString("merchant_id", merchant_id);


		return target;
	}

	@Override
	public void initName4Stat() {
		className = "com.cyrotec.app.mass.fragment.MerchantBuyListFragment";
	}

	public boolean onBackPressed() {
		// The back press is consumed only to stop a refresh that is in progress.
		boolean consumed = false;

		if (refreshableView != null && refreshableView.isRefreshing()) {
			refreshableView.onRefreshComplete();
			consumed = true;
		}
		return consumed;
	}
}
