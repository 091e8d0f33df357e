/*
 * Shows a full-screen popup whose bottom panel lists the user's supplies page by page and lets
 * them pick one supply and, where it has several SKUs, one of its SKUs, reporting the pick through
 * SupplyChooseListener. The constructor inflates the layout, wires the views and requests the
 * first page. When that page arrives, the popup sizes its panel and calls show, and later pages
 * come in through onLoadMore. A static currentPopup lets show dismiss any other instance still
 * showing. selectedSupplyIndex and selectedSkuId are shared by the outer supply adapter and every
 * nested SKU adapter, and they decide which row expands and which SKU is ticked.
 */
package com.cyrotec.app.plugin.common.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.adapter.BaseRecyclerViewAdapter;
import com.cyrotec.app.plugin.common.api.SupplyApi;
import com.cyrotec.app.plugin.common.apiEntity.SupplySkuEntity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.util.RecyclerViewHolderUtil;
import com.cyrotec.app.plugin.common.util.SizeUtil;
import com.cyrotec.app.plugin.common.util.UnitManager;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.DisplayUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class SupplySkuChoosePopup extends PopupWindow implements LoadMoreRecyclerView.OnLoadMoreListener {

	/**
	 * Popup most recently passed through show; show dismisses it if it is still showing and
	 * replaces it, and the dismiss listener clears it.
	 */
	private static SupplySkuChoosePopup currentPopup;

	private Context context;

	private List<SupplySkuEntity> supplyList;

	private LoadMoreRecyclerView recyclerView;
	private ImageView closeButton;
	private RelativeLayout panelLayout;
	private RelativeLayout maskLayout;

	private TextView actionTextView;
	private TextView titleView;

	/**
	 * Position in supplyList of the selected supply, or -1 for none; showAtBottom recomputes it
	 * from selectedSkuId and row clicks set it.
	 */
	private int selectedSupplyIndex = -1;
	/**
	 * Chosen SKU id: -1 until setSkuId or a click sets it, and 0 when a supply with no SKUs is
	 * picked.
	 */
	private long selectedSkuId = -1;

	private MySupplyAdapter supplyAdapter;

	/**
	 * Becomes true after the first successful page response; showAtBottom will not display the
	 * popup while it is false.
	 */
	private boolean dataLoaded = false;

	private SupplyChooseListener chooseListener;

	/**
	 * Style 1 selects one colour scheme and any other value the other; show_after_load is held
	 * until the first page arrives and is then passed to show, where it decides whether the
	 * slide-in animation and scrolling run.
	 */
	public SupplySkuChoosePopup(Context context, int style,
								boolean show_after_load, SupplyChooseListener supplyChooseListener) {
		super(View.inflate(context, R.layout.layout_supply_sku_choose_popup,
				null), DisplayUtil.getScreenWidth(), DisplayUtil.getScreenHeight(), false);
		setClippingEnabled(true);
		setFocusable(true);
		// Sets PopupWindow's private mLayoutInScreen field by reflection so the window is laid out
		// against the screen; if the field is absent or inaccessible, the error is only logged and
		// the popup keeps its default layout.
		try {
			Field field = PopupWindow.class.getDeclaredField("mLayoutInScreen");
			field.setAccessible(true);
			field.set(this, true);
		} catch (NoSuchFieldException e) {
			LocalLog.log(e, "com/ymt360/app/plugin/common/view/SupplySkuChoosePopup");
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			LocalLog.log(e, "com/ymt360/app/plugin/common/view/SupplySkuChoosePopup");
			e.printStackTrace();
		}

		this.chooseListener = supplyChooseListener;
		this.context = context;

		initViews(getContentView(), style);

		// Clearing the static slot on every dismissal, whatever the route, keeps it from holding a
		// closed popup.
		this.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {

				currentPopup = null;
			}
		});

		// Must run after initViews, because requestSupplyList uses recyclerView straight away.
		resetAndLoad(show_after_load);
	}

	/**
	 * Slides the panel out over 500 ms and dismisses only when the animation ends; fill-after
	 * keeps the panel at its end position until the window closes.
	 */
	private void hidePanel() {
		if (panelLayout != null) {
			panelLayout.clearAnimation();

			Animation animation = AnimationUtils.loadAnimation(context,
					R.anim.top_out);
			animation.setDuration(500);
			animation.setFillAfter(true);

			panelLayout.startAnimation(animation);
			animation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					dismiss();
				}
			});
		}
	}

	/**
	 * Starts from a fresh empty list and requests the first page, which resets the paging offset.
	 */
	private void resetAndLoad(boolean show_after_load) {

		supplyList = new ArrayList<SupplySkuEntity>();
		requestSupplyList(false,show_after_load);
	}

	/**
	 * Paging cursor: reset to 0 for a first-page request and advanced by pageSize after each
	 * successful response, so requests go out with offsets 0, 10, 20 and so on.
	 */
	int pageOffset = 0;
	int pageSize = 10;

	private void initViews(View view, int style) {
		recyclerView = (LoadMoreRecyclerView) view
				.findViewById(R.id.slide_listview);

		panelLayout = (RelativeLayout) view.findViewById(R.id.panel_layout);
		maskLayout = (RelativeLayout) view.findViewById(R.id.mask_layout);
		
		titleView = (TextView) view.findViewById(R.id.title_textview);
		
		actionTextView = (TextView) view.findViewById(R.id.panel_action_textview);

		closeButton = (ImageView) view.findViewById(R.id.close_button);

		closeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Ignores a repeated tap that arrives too soon after the previous one, so
				// hidePanel is not started twice.
				if (XClickUtil.isFastDoubleClick(hashCode(),v)){
					return;
				}
				NBSActionInstrumentation.onClickEventEnter(v);
				LocalLog.log(v, "com/cyrotec/app/plugin/common/view/SupplySkuChoosePopup$2");
				hidePanel();
				NBSActionInstrumentation.onClickEventExit();
			}
		});

		maskLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (XClickUtil.isFastDoubleClick(hashCode(),v)){
					return;
				}
				NBSActionInstrumentation.onClickEventEnter(v);
				LocalLog.log(v, "com/cyrotec/app/plugin/common/view/SupplySkuChoosePopup$3");
				hidePanel();
				NBSActionInstrumentation.onClickEventExit();
			}
		});

		// The panel gets a handler of its own that only logs, so its taps are consumed by the
		// panel itself.
		panelLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (XClickUtil.isFastDoubleClick(hashCode(),arg0)){
					return;
				}
				NBSActionInstrumentation.onClickEventEnter(arg0);
				LocalLog.log(arg0, "com/cyrotec/app/plugin/common/view/SupplySkuChoosePopup$4");
				NBSActionInstrumentation.onClickEventExit();
			}
		});

		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

		// The adapter is built before the null check, so supplyAdapter exists even when the list
		// view is absent.
		supplyAdapter = new MySupplyAdapter(context, linearLayoutManager);

		if (recyclerView != null) {
			recyclerView.setLayoutManager(linearLayoutManager);
			recyclerView.setItemAnimator(new DefaultItemAnimator());
			recyclerView.setAdapter(supplyAdapter);
			recyclerView.initLoadMore(this);
		}

		// Style 1 uses the first close icon, background and accent colour; every other style value
		// falls to the second set.
		if (style == 1) {
			closeButton.setImageResource(R.drawable.close_btn_3);
			panelLayout.setBackgroundResource(R.drawable.popup_bg_1);
			actionTextView.setTextColor(context.getResources().getColor(
					R.color.ymt_eid5));
		} else {
			closeButton.setImageResource(R.drawable.close_btn_2);
			panelLayout.setBackgroundResource(R.drawable.popup_bg_2);
			actionTextView.setTextColor(context.getResources().getColor(
					R.color.yellow_v330_dete_commit));
		}
		
		if (style == 1) {
			titleView.setTextColor(context.getResources().getColor(
					R.color.ymt_eid5));
		} else {
			titleView.setTextColor(context.getResources().getColor(
					R.color.yellow_v330_dete_commit));
		}
	}

	@Override
	public void onScroll(RecyclerView recyclerView, int dx, int dy) {

	}

	@Override
	public void onLoadMore() {
		requestSupplyList(true, false);
	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dy) {
	}

	/**
	 * On a first-page call, rewinds the offset and re-enables load-more, then fetches one page. A
	 * response with a null list or an error status is ignored, so dataLoaded and pageOffset stay
	 * unchanged and, for a first page, the popup is never shown. A success appends or replaces the
	 * list, advances the offset, tells the list whether more pages may follow, shows the popup on
	 * a first page and refreshes the adapter.
	 */
	private void requestSupplyList(final boolean isLoadMore,
								   final boolean show_after_load) {
		if (!isLoadMore) {
			pageOffset = 0;
			recyclerView.setLoadMoreEnabled(true);
		}
		API.fetchInPage(new SupplyApi.getMySupplyLists(pageOffset, pageSize, 1),
				new APICallback<SupplyApi.GetMySupplyListResponse>() {
					@Override
					public void completedResponse(
							IAPIRequest request,
							SupplyApi.GetMySupplyListResponse response) {
						if (null != response.list && !response.isStatusError() ) {

							if (null != response.list) {

								if(isLoadMore){
									supplyList.addAll(response.list);
								}else{
									//如果是首次加载
									supplyList.clear();
									// The response's list object becomes the field, so later pages
									// are appended to that same list.
									supplyList = response.list;
									// Panel height is px_1052 when the first page has items and
									// px_556 when it is empty, and the panel is pinned to the
									// bottom either way.
									int titleHeight = context.getResources()
											.getDimensionPixelSize(R.dimen.px_1052);
									int titleHeightNoData = context.getResources()
											.getDimensionPixelSize(R.dimen.px_556);
									if(supplyList.size() == 0){
										//如果没有关联商品
										RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
												RelativeLayout.LayoutParams.MATCH_PARENT, titleHeightNoData);
										lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
												RelativeLayout.TRUE);
										panelLayout.setLayoutParams(lp);
									}else{
										RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
												RelativeLayout.LayoutParams.MATCH_PARENT, titleHeight);
										lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
												RelativeLayout.TRUE);
										panelLayout.setLayoutParams(lp);
									}
								}
							}

							dataLoaded = true;
							// The offset advances even for an empty page; after the first page it
							// is 10, and after the second it is 20.
							pageOffset = pageOffset + pageSize;

							// An empty page calls loadMoreEnd so onLoadMore stops firing; a
							// non-empty page calls loadMoreComplete so the next page can be
							// requested.
							if (null != response.list && !response.list
									.isEmpty()) {
								recyclerView.loadMoreComplete();

							} else {
								recyclerView.loadMoreEnd();
							}

							// With no supplies at all, the title view is made visible and the list
							// is hidden.
							if(supplyList.size() == 0){
								//如果没有关联商品
								titleView.setVisibility(View.VISIBLE);
								recyclerView.setVisibility(View.GONE);
							}

							// Only the first page displays the popup; load-more pages just refresh
							// the adapter below.
							if (!isLoadMore) {
								// 首次加载本地popup显示
								show(show_after_load);
							}
							// An empty list is not pushed to the adapter.
							if (supplyAdapter != null
									&& supplyList.size() > 0) {
								supplyAdapter.updateData(supplyList);
							}
						}
					}
				}, BaseYMTApp.getInstance().getCurrentPage());
	}

	/**
	 * Refuses to display before data has loaded. Otherwise it maps selectedSkuId to the supply
	 * containing it, shows the window at the bottom and, when show is true, animates the panel in
	 * and scrolls to that supply. For example, if the chosen SKU belongs to supplyList.get(3), the
	 * index becomes 3 and row 3 is expanded and scrolled to. If several supplies contain the id,
	 * the last match wins because the loop does not stop.
	 */
	private void showAtBottom(Activity activity, boolean show) {
		selectedSupplyIndex = -1;

		// show has just stored this popup in currentPopup, so this dismisses the popup itself.
		if (!dataLoaded) {
			currentPopup.dismiss();
			currentPopup = null;
			return;
		}

		try {

			if (supplyList != null && supplyList.size() > 0) {
				for (int i = 0; i < supplyList.size(); i++) {
					SupplySkuEntity p = supplyList.get(i);

					if (p.supplies_sku != null && p.supplies_sku.size() > 0) {
						for(SupplySkuEntity.SkuInfoEntity sku : p.supplies_sku){
							if (sku.supplies_sku_id == selectedSkuId) {
								selectedSupplyIndex = i;
							}
						}

					}
				}
			}

			showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0,
					0);
			update();
			if (panelLayout != null && show) {
				Animation animation = AnimationUtils.loadAnimation(context,
						R.anim.bottom_in);
				animation.setDuration(500);

				panelLayout.startAnimation(animation);

				// The rebind is what makes the row at selectedSupplyIndex show its SKU list.
				recyclerView.getAdapter().notifyDataSetChanged();

				// With a match, the list scrolls at once; without one, the scroll is posted 300 ms
				// later and reads selectedSupplyIndex as it stands at that moment.
				if (selectedSupplyIndex >= 0) {
					recyclerView.scrollToPosition(selectedSupplyIndex);
				} else {

					recyclerView.postDelayed(new Runnable() {
						public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

						@Override
						public void run() {
							NBSRunnableInstrumentation.preRunMethod(this);
							recyclerView.scrollToPosition(selectedSupplyIndex);
							NBSRunnableInstrumentation.sufRunMethod(this);
						}
					}, 300);
				}
			}

		} catch (Exception e) {
			LocalLog.log(e, "com/ymt360/app/plugin/common/view/SupplySkuChoosePopup");
			e.printStackTrace();
		}

	}

	/**
	 * Takes effect at the next showAtBottom, so calling it before the first page arrives lets the
	 * first display expand the matching supply.
	 */
	public void setSkuId(long skuId){
		this.selectedSkuId = skuId;
	}

	/**
	 * Dismisses any other showing instance and then displays this one over the current activity.
	 * If there is no activity or it is destroyed, it returns without registering or showing. The
	 * flag only gates the animation and scrolling, and the return value allows chaining.
	 */
	public SupplySkuChoosePopup show(boolean show) {

		if (SupplySkuChoosePopup.currentPopup != null
				&& SupplySkuChoosePopup.currentPopup.isShowing()) {
			SupplySkuChoosePopup.currentPopup.dismiss();
		}

		Activity activity = BaseYMTApp.getInstance().getCurrentActivity();

		if (activity == null || activity.isDestroyed())
			return this;

		SupplySkuChoosePopup.currentPopup = this;

		showAtBottom(activity, show);

		return this;
	}

	/**
	 * One row per supply; each row holds a nested SKU list that is visible only for the selected
	 * supply that has more than one SKU.
	 */
	private class MySupplyAdapter extends BaseRecyclerViewAdapter {

		private Context context;

		public MySupplyAdapter(Context context,
							   LinearLayoutManager linearLayoutManager) {
			super(context, linearLayoutManager);
			this.context = context;
		}

		@Override
		public RecyclerView.ViewHolder initViewHolder(ViewGroup parent, int viewType) {

			View v = LayoutInflater.from(context).inflate(R.layout.layout_item_supply, null);
			v.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			return new RecyclerViewHolderUtil(v);
		}

		@Override
		public void configViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
			final SupplySkuEntity supply = (SupplySkuEntity) dataItemList.get(position);

			RecyclerViewHolderUtil recyclerViewHolder = (RecyclerViewHolderUtil) viewHolder;

			RoundCornerImageView cover_imageview = (RoundCornerImageView) recyclerViewHolder
					.getView(R.id.cover_imageview);

			cover_imageview.setCornerRadius(SizeUtil.px(R.dimen.px_8));

			TextView title_textview = (TextView) recyclerViewHolder
					.getView(R.id.title_textview);

			TextView price_textview = (TextView) recyclerViewHolder
					.getView(R.id.price_textview);

			TextView unit_textview = (TextView) recyclerViewHolder
					.getView(R.id.unit_textview);

			ImageView hide_arrow_imageview = (ImageView) recyclerViewHolder
					.getView(R.id.hide_arrow_imageview);

			final RecyclerView sku_recyclerview = (RecyclerView) recyclerViewHolder
					.getView(R.id.sku_recyclerview);

			sku_recyclerview.setVisibility(View.GONE);

			// Each SKU entity is given its supply's cover image.
			for(SupplySkuEntity.SkuInfoEntity skuInfo : supply.supplies_sku){
				skuInfo.cover_image = supply.cover_image;
			}

			// The expand arrow appears only when there is more than one SKU to choose from.
			if(supply.supplies_sku != null && supply.supplies_sku.size() > 1){
				hide_arrow_imageview.setVisibility(View.VISIBLE);
			}else{
				hide_arrow_imageview.setVisibility(View.GONE);
			}

			LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
			linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

			// A new nested adapter is built on each bind and holds this supply and its row
			// position.
			final MySupplySkuAdapter adapter = new MySupplySkuAdapter(context,
					linearLayoutManager, supply, position);
			sku_recyclerview.setLayoutManager(linearLayoutManager);
			sku_recyclerview.setAdapter(adapter);
			adapter.updateData(supply.supplies_sku);

			if(selectedSupplyIndex == position && supply.supplies_sku.size() > 1){ //如果选中了这个商品 并且 有多个子SKU，就显示子SKU的列表
				sku_recyclerview.setVisibility(View.VISIBLE);
			}else{
				sku_recyclerview.setVisibility(View.GONE);
			}

			// A tap on the already selected row does nothing. Otherwise the row becomes selected,
			// and then a supply with several SKUs expands its list and waits; a supply with
			// exactly one SKU reports that SKU and closes; a supply with none reports id 0 and
			// closes.
			recyclerViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (XClickUtil.isFastDoubleClick(hashCode(),v)){
						return;
					}
					NBSActionInstrumentation.onClickEventEnter(v);
					LocalLog.log(v, "com/cyrotec/app/plugin/common/view/SupplySkuChoosePopup$MySupplyAdapter$1");
					if (!(selectedSupplyIndex == position)) {
						selectedSupplyIndex = position;

						if (supply.supplies_sku.size() > 1){
							sku_recyclerview.setVisibility(View.VISIBLE); //显示多个子SKU
						}else if(supply.supplies_sku.size() == 1){
							selectedSkuId = supply.supplies_sku.get(0).supplies_sku_id;
							chooseListener.onSupplySelected(supply, selectedSkuId);
							hidePanel(); //如果只有一个子SKU，点击直接反馈
						} else{
							selectedSkuId = 0;
							chooseListener.onSupplySelected(supply, selectedSkuId);
							hidePanel(); //没有子SKU时
						}
						// Rebinding every row hides the previously expanded SKU list, since
						// configViewHolder shows it only at selectedSupplyIndex.
						MySupplyAdapter.this.notifyDataSetChanged();

					}
					NBSActionInstrumentation.onClickEventExit();

				}
			});

			String coverUrl = supply.cover_image;
			if (coverUrl != null)
				ImageLoadManager.loadImage(context,
						coverUrl, cover_imageview);

			String title =  supply.title; //是否优先使用子sku的名字好些？

			if (title != null && title_textview != null)
				title_textview.setText(title);

			if(price_textview != null)
				price_textview.setText(supply.price);

			if(unit_textview != null)
				unit_textview.setText("/"+ UnitManager.getUnitManager().getPriceUnit(supply.unit_id));

		}
	}


	/**
	 * Lists the SKUs of one supply, ticks the one matching selectedSkuId and reports a new choice
	 * through the shared listener.
	 */
	private class MySupplySkuAdapter extends BaseRecyclerViewAdapter {

		private Context context;
		private int supplyIndex;
		private SupplySkuEntity supply;

		public MySupplySkuAdapter(Context context,
								  LinearLayoutManager linearLayoutManager, SupplySkuEntity supply, int supplyIndex) {
			super(context, linearLayoutManager);
			this.context = context;
			this.supply = supply;
			this.supplyIndex = supplyIndex;
		}

		@Override
		public RecyclerView.ViewHolder initViewHolder(ViewGroup parent, int viewType) {

			View v = LayoutInflater.from(context).inflate(R.layout
					.layout_item_sku, null);
			v.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			return new RecyclerViewHolderUtil(v);
		}

		@Override
		public void configViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
			final SupplySkuEntity.SkuInfoEntity sku = (SupplySkuEntity.SkuInfoEntity) dataItemList.get(position);

			RecyclerViewHolderUtil recyclerViewHolder = (RecyclerViewHolderUtil) viewHolder;

			final ImageView check_sku_imageview = (ImageView) recyclerViewHolder
					.getView(R.id.check_sku_imageview);

			TextView sku_title_textview = (TextView) recyclerViewHolder
					.getView(R.id.sku_title_textview);

			TextView sku_price_textview = (TextView) recyclerViewHolder
					.getView(R.id.sku_price_textview);

			View buttom_space_view = recyclerViewHolder
					.getView(R.id.buttom_space_view);

			// The last SKU row drops its bottom spacer.
			if (position == dataItemList.size() - 1) {
				buttom_space_view.setVisibility(View.GONE);
			} else {
				buttom_space_view.setVisibility(View.VISIBLE);
			}

			String title = sku.title;

			if (title != null && sku_title_textview != null)
				sku_title_textview.setText(title);

			if(sku_price_textview != null)
				sku_price_textview.setText(String.format("%.2f",sku.price*1.0/100) +"元/"+ sku.unit_name);

			if(selectedSkuId == sku.supplies_sku_id){ //选中的子SKU显示勾选图标
				check_sku_imageview.setImageResource(R.drawable.edit_pic_icon4);
			}else{
				check_sku_imageview.setImageResource(R.drawable.check_box3);
			}

			recyclerViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (XClickUtil.isFastDoubleClick(hashCode(),v)){
						return;
					}
					NBSActionInstrumentation.onClickEventEnter(v);
					LocalLog.log(v, "com/cyrotec/app/plugin/common/view/SupplySkuChoosePopup$MySupplySkuAdapter$1");
					// A different SKU is recorded, ticked, reported and animated out; tapping the
					// already chosen SKU closes the popup at once without reporting anything.
					if (!(selectedSkuId == sku.supplies_sku_id)) {
						selectedSkuId = sku.supplies_sku_id;
						check_sku_imageview.setImageResource(R.drawable.edit_pic_icon4);
						chooseListener.onSupplySelected(supply, selectedSkuId);
						hidePanel();
						MySupplySkuAdapter.this.notifyDataSetChanged();

					}else{
						dismiss();  //如果点击自己，也甚么都不干，只是关闭
					}
					NBSActionInstrumentation.onClickEventExit();
				}
			});

		}
	}

	/**
	 * Receives the chosen supply and SKU id; the id is 0 when that supply has no SKUs.
	 */
	public interface SupplyChooseListener {
		public void onSupplySelected(SupplySkuEntity supplySkuEntity, long selectedSkuId);
	}
}
