/*
 * Shows the quotes made on one purchase request, whose id arrives as a string intent extra, and
 * loads them from the server a page at a time. The first load, each resume, pull-to-refresh and a
 * sort change all call getData from offset 0, while scrolling to the bottom calls it from the end
 * of the list. getData sends one request and, on success, either replaces or extends the shared
 * bidList, dropping entries already held. It then gives the adapter a reordered copy. The fields
 * start, pageSize, orderBy and lastVisibleItem are shared by these listeners and persist between
 * calls.
 */
package com.cyrotec.app.mass.activity;

import com.cyrotec.app.internet.API;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.YMTFragmentActivity;
import com.cyrotec.app.mass.adapter.BidsForPurchaseV5Adapter;
import com.cyrotec.app.mass.api.PurchaseAndBidV5Api;
import com.cyrotec.app.mass.apiEntityV5.BidAndSellerEntity;
import com.cyrotec.app.mass.apiEntityV5.PurchaseInfoEntity;
import com.cyrotec.app.mass.purchase.view.RightTopPopupView;
import com.cyrotec.app.plugin.common.view.SwipeRefreshLayoutWithHeaderView;
import com.cyrotec.app.util.LogUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@PageName("针对买家一条采购的报价列表|我的采购的报价列表")
public class BidListForPurchaseActivity extends YMTFragmentActivity {

	private SwipeRefreshLayoutWithHeaderView swipe_refresh_layout_bids_for_purchase;
	private RecyclerView rv_bids_for_purchase;

	/**
	 * Holds quotes in the order the server returned them; the adapter only ever receives reordered
	 * copies, so paging offsets are counted from this list's size.
	 */
	ArrayList<BidAndSellerEntity> bidList = new ArrayList<BidAndSellerEntity>();

	BidsForPurchaseV5Adapter adapter;


	LinearLayoutManager mLayoutManager;
	private static final int DEFAULT_PAGE_SIZE = 10;
	int start;
	int pageSize;
	int orderBy;
	int lastVisibleItem;
	RightTopPopupView view_popup_back_to_main_page;

	long purchaseId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bid_list_for_purchase);
		setTitleText(YMTApp.getApp().getMutableString(R.string.page_title_bids_for_purchase));

		String purchaseIdText = getIntent().getStringExtra("purchase_id");
		// finish() only schedules the close, so the rest of onCreate still runs, with purchaseId
		// left at 0.
		try {this.purchaseId = Long.parseLong(purchaseIdText);} catch (Exception e) { ToastUtil.showInCenter("采购ID错误！"); finish();}


		swipe_refresh_layout_bids_for_purchase = (SwipeRefreshLayoutWithHeaderView) findViewById(R.id.swipe_refresh_layout_bids_for_purchase);

		swipe_refresh_layout_bids_for_purchase.setOnPullListener(new SwipeRefreshLayoutWithHeaderView.OnPullListener() {
			@Override
			public void onPulling(View headerView) {
				LogUtil.wmx("onPulling");
			}

			@Override
			public void onCanRefreshing(View headerView) {
				LogUtil.wmx("onCanRefreshing");

			}

			@Override
			public void onRefreshing(View headerView) {
				LogUtil.wmx("onRefreshing");
				start = 0;
				// Reloads at least as many rows as are already shown, so a refresh does not shrink
				// the list. For example, 25 held quotes give a page size of 24, and fewer than 10
				// give 10.
				pageSize = bidList.size() < 10 ? 10 : bidList.size() - 1;
				getData(start, pageSize,purchaseId,orderBy);
				// getData has already received the larger size as its own parameter, so restoring
				// the default here only affects later paging calls.
				pageSize = DEFAULT_PAGE_SIZE;
			}

		});
		rv_bids_for_purchase = (RecyclerView) findViewById(R.id.rv_bids_for_purchase);
		rv_bids_for_purchase.setHasFixedSize(true);
		mLayoutManager = new LinearLayoutManager(this);
		rv_bids_for_purchase.setLayoutManager(mLayoutManager);
		rv_bids_for_purchase.setItemAnimator(new DefaultItemAnimator());
		adapter = new BidsForPurchaseV5Adapter(this, mLayoutManager);
		adapter.setEmptyView(initEmptyView());
		rv_bids_for_purchase.setAdapter(adapter);
		rv_bids_for_purchase.addOnScrollListener(new RecyclerView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				// Fires once scrolling stops with the last adapter position visible, which
				// lastVisibleItem tracks from onScrolled.
				if(newState == RecyclerView.SCROLL_STATE_IDLE && adapter.getItemCount() > 1  && lastVisibleItem + 1 == adapter.getItemCount()){
					// Starts one row before the end, so the next page overlaps the last held
					// quote. For example, 10 held quotes give start 9; removeDuplicated then drops
					// the repeated entry.
					start = bidList.size() - 1;
					getData(start,pageSize,purchaseId,orderBy);
				}


			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();

				// Only a downward scroll shows the loading footer; getData hides it again when a
				// later page comes back empty.
				if(dy > 0){
					adapter.setFooterViewEnabled(true);
				}
			}
		});
		getRightImageView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				NBSEventTrace.onClickEvent(view);
				view_popup_back_to_main_page.showOrHide();
			}
		});
		view_popup_back_to_main_page = (RightTopPopupView) findViewById(R.id.view_popup_back_to_main_page);
		start = 0;
		pageSize = DEFAULT_PAGE_SIZE;
		// These initial values are used first by onResume, which runs after onCreate and performs
		// the first load.
		orderBy = 1;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Uses the same sizing rule as refresh. For example, 12 held quotes reload 11, and an
		// empty list loads 10.
		pageSize = bidList.size() >= DEFAULT_PAGE_SIZE ? bidList.size() -1 : DEFAULT_PAGE_SIZE;
		getData(0,pageSize,purchaseId,orderBy);
	}

	@Override
	public void onPause() {
		super.onPause();
		view_popup_back_to_main_page.setVisibility(View.GONE);
	}

	private View initEmptyView() {
		View view = LayoutInflater.from(this).inflate(R.layout.view_my_home_no_data, null);
		view.setLayoutParams(new ViewGroup.LayoutParams (ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
		TextView view_no_data = (TextView) view.findViewById(R.id.tv_no_data);
		Button btn_no_data = (Button) view.findViewById(R.id.btn_no_data);
		view_no_data.setText(YMTApp.getApp().getMutableString(R.string.provider_list_empty));
		view_no_data.setTextColor(YMTApp.getContext().getResources().getColor(R.color.text_999));
		btn_no_data.setVisibility(View.GONE);
		return view;
	}


	final void getData(final int start, final int pageSize, long purchase_id,int orderBy) {
		// Only full reloads show the blocking dialog; onRefreshComplete dismisses it after every
		// response.
		if (start == 0) {
			showProgressDialog();
		}


		final PurchaseAndBidV5Api.BidsForPurchaseRequest request = new PurchaseAndBidV5Api.BidsForPurchaseRequest(start, pageSize, purchase_id,orderBy);
		API.fetch(request, new IAPICallback() {

			@Override
			public void receivedResponse(IAPIRequest iapiRequest, DataResponse dataResponse) {

			}

			@Override
			public void completedResponse(IAPIRequest iapiRequest, DataResponse dataResponse) {
				// Runs before the success checks, so the dialog and pull indicator are cleared on
				// failures too.
				onRefreshComplete();
				// Compares by identity, so only the response to this exact request object is
				// applied.
				if (request == iapiRequest && dataResponse.success) {
					PurchaseAndBidV5Api.BidsForPurchaseResponse bidsForPurchaseResponse = (PurchaseAndBidV5Api.BidsForPurchaseResponse) dataResponse.responseData;
					// Status 0 is the only status treated as usable data.
					if(bidsForPurchaseResponse != null && bidsForPurchaseResponse.getStatus() == 0){
						PurchaseInfoEntity purchaseInfoEntity = bidsForPurchaseResponse.getPurchaseInfo();
						adapter.setPurchaseInfo(purchaseInfoEntity);
						ArrayList<BidAndSellerEntity> bidEntityList = bidsForPurchaseResponse.getResult();
						if(bidEntityList == null){
							bidEntityList = new ArrayList<>();
						}
						// A load from offset 0 replaces the list; any other offset appends to it.
						if (start == 0) {
							bidList.clear();
						}

						if(bidEntityList.size() > 0){
							// When start is 0 the list was just cleared, so removeDuplicated
							// returns the page unchanged.
							bidList.addAll(removeDuplicated(bidEntityList));
						}else {///没数据了
							// An empty page past the first means no more quotes, so the footer is
							// turned off. An empty first page just leaves the list empty.
							if(start > 0) {
								adapter.setFooterViewEnabled(false);
							}
						}
						adapter.updateData(reorderBidList(bidList));

					}


				}
			}
		});


	}
	/// 重新排列报价列表顺序
	final ArrayList<BidAndSellerEntity> reorderBidList(ArrayList<BidAndSellerEntity> originBidList){
		// Splits the list stably into two groups: entries whose match_expected is non-zero come
		// first, then those where it is 0, each keeping its original order.
		ArrayList<BidAndSellerEntity> freshList = new ArrayList<>();

		ArrayList<BidAndSellerEntity> matchedList = new ArrayList<>();
		ArrayList<BidAndSellerEntity> unmatchedList = new ArrayList<>();

		if (originBidList != null) {
			for (BidAndSellerEntity bid : originBidList) {
				if (bid.bid_info.match_expected == 0) {
					unmatchedList.add(bid);
				} else {
					matchedList.add(bid);
				}
			}
		}
		if (unmatchedList.size() > 0) {
			// Tells the adapter where the unmatched block begins. For example, 3 matched and 2
			// unmatched give position 4. When no entries are unmatched this is not called, so the
			// adapter keeps whatever value it had before.
			adapter.setFirstUnmatchedItemPos(matchedList.size() + 1);
		}
		freshList.addAll(matchedList);
		freshList.addAll(unmatchedList);

		return freshList;
	}
	final List<BidAndSellerEntity> removeDuplicated(List<BidAndSellerEntity> bidAndSellerEntityList) {
		// With nothing held, the incoming list is returned as the same object rather than a copy.
		if (bidList == null || bidList.size() == 0) {
			return bidAndSellerEntityList;
		}
		ArrayList<BidAndSellerEntity> result = new ArrayList<BidAndSellerEntity>();
		if(bidAndSellerEntityList != null){
			for (BidAndSellerEntity bidAndSellerEntity : bidAndSellerEntityList) {
				// Uses contains, so duplicates are decided by BidAndSellerEntity.equals, checked
				// against every held quote.
				if (!bidList.contains(bidAndSellerEntity)) {
					result.add(bidAndSellerEntity);
				}
			}
		}
		return result;
	}


	public void getDataWithOrderBy(int orderBy){
		// The stored order is reused by later refresh, paging and resume loads.
		this.orderBy = orderBy;
		getData(0,pageSize,purchaseId,orderBy);

	}



	/**
	 * Shared by every getData completion, whichever path started the load.
	 */
	final void onRefreshComplete() {
		dismissProgressDialog();
		if (swipe_refresh_layout_bids_for_purchase != null && swipe_refresh_layout_bids_for_purchase.isRefreshing()) {
			swipe_refresh_layout_bids_for_purchase.setRefreshing(false);
		}
	}


	@Override
	public void onBackPressed() {
		// While a refresh is showing, back only stops the indicator; a second press leaves the
		// screen.
		if (swipe_refresh_layout_bids_for_purchase != null && swipe_refresh_layout_bids_for_purchase.isRefreshing()) {
			swipe_refresh_layout_bids_for_purchase.setRefreshing(false);
		} else {
			super.onBackPressed();
		}
	}


	private boolean removeDuplicateAndUpdateCurrent(List<BidAndSellerEntity> update) {
		boolean isUpdated = false;
		for (int i = 0; i < bidList.size(); i++) {
			BidAndSellerEntity bidAndSellerEntity = bidList.get(i);
			Iterator<BidAndSellerEntity> iterator = update.iterator();
			while (iterator.hasNext()) {
				BidAndSellerEntity bidAndSellerEntityFromUpdate = iterator.next();
				if (bidAndSellerEntity.equals(bidAndSellerEntityFromUpdate)) {// remove the same element
					iterator.remove();
					isUpdated = true;
				} else if (bidAndSellerEntity.hasChangedComparedWith(bidAndSellerEntityFromUpdate)) {// bidAndSellerEntity has changed and is replaced by the updated one
					bidList.remove(i);
					bidList.add(i, bidAndSellerEntityFromUpdate);
					iterator.remove();
				}
			}
		}
		return isUpdated;
	}




	@Override
	public void onDestroy() {
		super.onDestroy();
		if (adapter != null) {
			// Detaches the adapter's data observer when the activity is destroyed.
			adapter.unregisterDataObserver();
		}
	}

	public static Intent getIntent2Me(Context context, String purchaseId) {
		Intent intent = new Intent();
		intent.setClass(context, BidListForPurchaseActivity.class);
		// Stored as a string; onCreate parses it to a long and closes the screen if parsing fails.
		intent.putExtra("purchase_id", purchaseId);
		return intent;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The screen stays open only when request code 1215 returns RESULT_OK with
		// key_has_verified true; every other result closes it.
		if (resultCode == RESULT_OK && requestCode == 1215) {
			boolean hasVerified = data.getBooleanExtra("key_has_verified", false);
			if (!hasVerified) {
				finish();
			}
		} else {
			finish();
		}
	}
}
