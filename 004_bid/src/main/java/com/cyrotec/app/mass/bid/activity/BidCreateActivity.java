/*
 * Screen where a seller enters a bid on a purchase. It reads the purchase details from intent
 * extras, shows the buyer and product, loads the seller's supplies into a horizontal picker, and
 * submits through the bid button's listener. onCreate and onResume each build a join point and
 * give EventHandler.onPageEvent a closure that runs onCreateBody or onResumeBody. Those bodies
 * reach the superclass through private helpers. Each resume reloads the supply list through
 * getData, whose callback merges results into supplyItems and the adapter via refreshData. The
 * listener classes read and write package-visible fields such as priceType, bidButton and
 * supplyAdapter directly.
 */
package com.cyrotec.app.mass.bid.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.bid.BidActivity;
import com.cyrotec.app.mass.bid.BidApp;
import com.cyrotec.app.mass.bid.R;
import com.cyrotec.app.mass.bid.api.SupplyApi;
import com.cyrotec.app.mass.bid.apiEntity.MySupplyProductItemEntity;
import com.cyrotec.app.mass.util.PriceTextWatcher;
import com.cyrotec.app.plugin.common.util.RecyclerViewHolderUtil;
import com.cyrotec.app.plugin.common.adapter.BaseRecyclerViewAdapter;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.plugin.common.util.StringUtil;
import com.cyrotec.app.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@PageName("报价页面|买家通过采购详情页进入的报价页面")
@PageID("page_bid_publish")
public class BidCreateActivity extends BidActivity {

	/**
	 * Catch-clause join points, reported to EventHandler when the matching intent extra fails to
	 * parse as an integer; all six static parts are set once in initJoinPoints.
	 */
	private static JoinPoint.StaticPart purchaseIdCatchPoint = null;
	private static JoinPoint.StaticPart priceUnitCatchPoint = null;
	private static JoinPoint.StaticPart productIdCatchPoint = null;
	private static JoinPoint.StaticPart breedIdCatchPoint = null;
	private static JoinPoint.StaticPart onCreatePoint = null;
	private static JoinPoint.StaticPart onResumePoint = null;

	private ImageView purchaserImage;
	private TextView buyerNameView;
	private TextView purchaseProductView;
	private TextView priceUnitView;
	Button bidButton;// 报价button

	private String productName;
	private String iconUrl;
	private String buyerName;
	private String location;
	/**
	 * Parsed from the purchase_id extra and stays 0 if parsing fails; it is sent with the bid and
	 * with every tracking event.
	 */
	int purchaseId;
	int priceUnit;
	/**
	 * 1 for ground price and 2 for truck price, set by the radio group listener; starts at 1 when
	 * no button is changed.
	 */
	int priceType = 1;
	private int productId;
	private int breedId;

	/**
	 * Overwritten in onCreateBody by the bid_source extra, which is null when the intent lacks it;
	 * getIntent2Me does not set it.
	 */
	String bidSource = "";

	EditText myBidPriceEdit;
	EditText bidDetailEdit;
	private RadioGroup priceTypeGroup;
	private RecyclerView mySupplyRecycler;
	private LinearLayoutManager layoutManager;

	MySupplyAdapter supplyAdapter;
	private int listOffset = 0;
	/**
	 * Threshold in refreshData that decides between replacing the list and merging a head page
	 * into it.
	 */
	private int pageSize = 10;
	/**
	 * Backing list owned by the activity; refreshData changes it and then passes the same list to
	 * the adapter.
	 */
	ArrayList<MySupplyProductItemEntity> supplyItems = new ArrayList<>();

	static {
		initJoinPoints();
	}

	/**
	 * Builds the static join point descriptions once per class load; onCreate, onResume and the
	 * four parse catch blocks reuse them on every call.
	 */
	private static void initJoinPoints() {
		Factory factory = new Factory("BidCreateActivity.java", BidCreateActivity.class);
		purchaseIdCatchPoint = factory.makeSJP("exception-handler",
				factory.makeCatchClauseSig("com.cyrotec.app.mass.bid.activity.BidCreateActivity",
				"java.lang.NumberFormatException", "e"), 79);
		priceUnitCatchPoint = factory.makeSJP("exception-handler",
				factory.makeCatchClauseSig("com.cyrotec.app.mass.bid.activity.BidCreateActivity",
				"java.lang.NumberFormatException", "e"), 84);
		productIdCatchPoint = factory.makeSJP("exception-handler",
				factory.makeCatchClauseSig("com.cyrotec.app.mass.bid.activity.BidCreateActivity",
				"java.lang.NumberFormatException", "e"), 89);
		breedIdCatchPoint = factory.makeSJP("exception-handler",
				factory.makeCatchClauseSig("com.cyrotec.app.mass.bid.activity.BidCreateActivity",
				"java.lang.NumberFormatException", "e"), 94);
		onCreatePoint = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onCreate", "com.cyrotec.app.mass.bid.activity.BidCreateActivity",
				"android.os.Bundle", "bundle", "", "void"), 68);
		onResumePoint = factory.makeSJP("method-execution",
				factory.makeMethodSig("4", "onResume", "com.cyrotec.app.mass.bid.activity.BidCreateActivity", "", "", "",
				"void"), 179);
	}

	/**
	 * The real onCreate work, run by the page hook. The order matters: the layout must be set
	 * before findViewById, and priceUnit must be parsed before the unit label is filled.
	 */
	static final void onCreateBody(BidCreateActivity activity, Bundle bundle, JoinPoint point) {
		activity.superOnCreate(bundle);
		activity.setContentView(R.layout.activity_bid_create);

		activity.setTitleText(BidApp.getContext().getString(R.string.bid));
		activity.productName = activity.getIntent().getStringExtra("product");
		activity.iconUrl = activity.getIntent().getStringExtra("icon_url");
		activity.buyerName = activity.getIntent().getStringExtra("name");
		activity.location = activity.getIntent().getStringExtra("location");
		activity.bidSource = activity.getIntent().getStringExtra("bid_source");
		// Location defaults to empty so the formatted buyer line does not show the text "null".
		activity.location = activity.location == null ? "" : activity.location;
		try {
			// A missing or non-numeric extra throws NumberFormatException, including when
			// getStringExtra returns null. The exception is reported to EventHandler and printed,
			// the field keeps its default 0, and creation continues.
			activity.purchaseId = Integer.parseInt(activity.getIntent().getStringExtra("purchase_id"));
		} catch (NumberFormatException e) {
			JoinPoint catchPoint = Factory.makeJP(purchaseIdCatchPoint, activity, null, e);
			EventHandler.aspectOf().beforeException(catchPoint);
			e.printStackTrace();
		}
		// The same handling applies to price_unit, product_id and breed_id; a failed productId or
		// breedId stays 0 and is sent as 0 in the supply-list request.
		try {
			activity.priceUnit = Integer.parseInt(activity.getIntent().getStringExtra("price_unit"));
		} catch (NumberFormatException e) {
			JoinPoint catchPoint = Factory.makeJP(priceUnitCatchPoint, activity, null, e);
			EventHandler.aspectOf().beforeException(catchPoint);
			e.printStackTrace();
		}
		try {
			activity.productId = Integer.parseInt(activity.getIntent().getStringExtra("product_id"));
		} catch (NumberFormatException e) {
			JoinPoint catchPoint = Factory.makeJP(productIdCatchPoint, activity, null, e);
			EventHandler.aspectOf().beforeException(catchPoint);
			e.printStackTrace();
		}
		try {
			activity.breedId = Integer.parseInt(activity.getIntent().getStringExtra("breed_id"));
		} catch (NumberFormatException e) {
			JoinPoint catchPoint = Factory.makeJP(breedIdCatchPoint, activity, null, e);
			EventHandler.aspectOf().beforeException(catchPoint);
			e.printStackTrace();
		}

		activity.purchaserImage = (ImageView) activity.findViewById(R.id.iv_purchaser_img_1);
		activity.buyerNameView = (TextView) activity.findViewById(R.id.tv_buyer_name_1);
		activity.purchaseProductView = (TextView) activity.findViewById(R.id.tv_purchase_product_1);
		activity.priceUnitView = (TextView) activity.findViewById(R.id.tv_price_unit_to_bid);
		activity.bidButton = (Button) activity.findViewById(R.id.btn_bid);
		activity.myBidPriceEdit = (EditText) activity.findViewById(R.id.et_my_bid_price);
		activity.bidDetailEdit = (EditText) activity.findViewById(R.id.et_bid_detail);
		activity.priceTypeGroup = (RadioGroup) activity.findViewById(R.id.rg_price_type);
		activity.mySupplyRecycler = (RecyclerView) activity.findViewById(R.id.rv_my_supply);

		activity.myBidPriceEdit.addTextChangedListener(new PriceTextWatcher());

		activity.layoutManager = new LinearLayoutManager(activity);
		activity.layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		// The adapter must exist before the empty view is set and before onResume's first getData,
		// whose callback writes into it.
		activity.supplyAdapter = activity.new MySupplyAdapter(activity, activity.layoutManager);
		activity.mySupplyRecycler.setLayoutManager(activity.layoutManager);
		activity.mySupplyRecycler.setAdapter(activity.supplyAdapter);
		activity.supplyAdapter.setEmptyView(activity.createNoDataView());

		DisplayImageOptions options = new DisplayImageOptions.Builder().build();
		ImageLoader.getInstance().displayImage(activity.iconUrl, activity.purchaserImage, options);
		activity.buyerNameView.setText(BidApp.getContext().getString(R.string.buyer_purchasing_where, activity.buyerName, activity.location));
		activity.purchaseProductView.setText(activity.productName);
		activity.priceUnitView.setText(StringUtil.getPriceUnit(activity.priceUnit));

		// The bid listener reads the fields filled above when clicked, so it is attached after
		// they are set.
		activity.bidButton.setOnClickListener(new BidCreateActivity$1(activity));

		activity.priceTypeGroup.setOnCheckedChangeListener(new BidCreateActivity$2(activity));
	}

	@Override
	public void onCreate(Bundle bundle) {
		JoinPoint point = Factory.makeJP(onCreatePoint, this, this, bundle);
		EventHandler handler = EventHandler.aspectOf();
		Object[] state = {this, bundle, point};
		handler.onPageEvent(new BidCreateActivity$AjcClosure1(state).linkClosureAndJoinPoint(69648));
	}

	/**
	 * Calls the superclass onResume first, then reloads the first page with the loading dialog on
	 * every resume, for example after returning from the publish screen.
	 */
	static final void onResumeBody(BidCreateActivity activity, JoinPoint point) {
		activity.superOnResume();
		activity.getData(true, true);
	}

	@Override
	protected void onResume() {
		JoinPoint point = Factory.makeJP(onResumePoint, this, this);
		EventHandler handler = EventHandler.aspectOf();
		Object[] state = {this, point};
		handler.onPageEvent(new BidCreateActivity$AjcClosure3(state).linkClosureAndJoinPoint(69648));
	}

	/**
	 * Starts a supply-list fetch for productId and breedId. A head load resets the offset to 0;
	 * otherwise the offset becomes the current item count, for example 10 after one page.
	 * BidCreateActivity$3 receives the result and calls refreshData.
	 */
	public void getData(boolean isLoadFromHead, boolean showLoading) {
		if (isLoadFromHead) {
			listOffset = 0;
		} else if (supplyItems != null) {
			listOffset = supplyItems.size();
		}
		if (showLoading) {
			showProgressDialog();
		}
		YMTApp.getApiManager().fetch(new SupplyApi.GetSupplyListRequestV5(
						productId, breedId),
				new BidCreateActivity$3(this, isLoadFromHead));
	}


	/**
	 * Builds the view the adapter shows when the supply list is empty, with a visible publish
	 * button wired to BidCreateActivity$4.
	 */
	private View createNoDataView() {
		View view = LayoutInflater.from(this).inflate(R.layout.view_my_home_no_data, null);
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		TextView tvNoData = (TextView) view.findViewById(R.id.tv_no_data);
		tvNoData.setText(BidApp.getContext().getString(R.string.my_supply_empty));
		Button publishButton = (Button) view.findViewById(R.id.btn_no_data);
		publishButton.setVisibility(View.VISIBLE);
		publishButton.setText(BidApp.getContext().getString(R.string.publish_supply_activityV5_publish_1));
		publishButton.setOnClickListener(new BidCreateActivity$4(this));

		return view;
	}

	/**
	 * Merges fetched items into supplyItems. On a head load with at most pageSize (10) items held,
	 * the list is replaced. With more held, items equal to a fetched one are removed and the whole
	 * page is inserted at the front, so later pages are kept. For example, 15 held and 10 fetched:
	 * duplicates are dropped, then the 10 go to index 0. Non-head loads append.
	 */
	public void refreshData(boolean isContainHeader, List<MySupplyProductItemEntity> items) {
		if (isContainHeader) {
			if (supplyItems.size() <= pageSize) {
				supplyItems.clear();
				supplyItems.addAll(items);
			} else {
				for (MySupplyProductItemEntity entity : items) {
					supplyItems.remove(entity);
				}
				supplyItems.addAll(0, items);
			}
		} else {
			supplyItems.addAll(items);
		}
		// The adapter is null only before onCreateBody builds it; in that case the data stays in
		// supplyItems and only a log line is written.
		if (supplyAdapter == null) {
			LogUtil.ld("adapter is null");
		} else {
			supplyAdapter.updateData(supplyItems);
		}
	}

	//分别为 icon_url name location product price_unit purchase_id product_id breed_id
	public static Intent getIntent2Me(Context context, String iconUrl, String name, String location, String product, String priceUnit, String purchaseId, String productId, String breedId) {
		// Extra keys must match the names read in onCreateBody; the numeric ids are passed as
		// strings and parsed there.
		Intent intent = newIntent(BidCreateActivity.class);
		intent.putExtra("icon_url", iconUrl);
		intent.putExtra("name", name);
		intent.putExtra("location", location);
		intent.putExtra("product", product);
		intent.putExtra("breed_id", breedId);
		intent.putExtra("price_unit", priceUnit);
		intent.putExtra("purchase_id", purchaseId);
		intent.putExtra("product_id", productId);
		return intent;
	}

	/**
	 * Horizontal list of the seller's supplies. It also holds the single selected supply id read
	 * by the bid listener, where 0 means none.
	 */
	class MySupplyAdapter extends BaseRecyclerViewAdapter {

		long selectedSupplyId;
		private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.build();

		public MySupplyAdapter(Context context, LinearLayoutManager layoutManager) {
			super(context, layoutManager);

		}

		public RecyclerView.ViewHolder initViewHolder(ViewGroup viewGroup, int viewType) {
			View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_bid_choose_my_supply, null);
			view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

			return new RecyclerViewHolderUtil(view);
		}

		public void configViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
			// Tags the row with its position and entity and gives it a new listener bound to this
			// entity on each bind.
			final MySupplyProductItemEntity entity = (MySupplyProductItemEntity) dataItemList.get(i);
			RecyclerViewHolderUtil holderUtil = (RecyclerViewHolderUtil) viewHolder;
			holderUtil.itemView.setTag(R.id.tag_1, i);
			holderUtil.itemView.setTag(R.id.tag_2, entity);
			holderUtil.itemView.setOnClickListener(new BidCreateActivity$MySupplyAdapter$1(this, entity));
			TextView productTxView = (TextView) holderUtil.getView(R.id.tv_product);
			TextView priceTxView = (TextView) holderUtil.getView(R.id.tv_price);
			ImageView productImageView = (ImageView) holderUtil.getView(R.id.iv_product);
			View selectedFlagView = holderUtil.getView(R.id.tv_selected);
			if (selectedSupplyId == entity.supply_id) {
				selectedFlagView.setVisibility(View.VISIBLE);
			} else {
				selectedFlagView.setVisibility(View.GONE);
			}
			// Blank names are normalised to empty strings on the entity itself; the breed name is
			// shown when present, otherwise the product name.
			if (TextUtils.isEmpty(entity.product_name)) {
				entity.product_name = "";
			}
			if (TextUtils.isEmpty(entity.breed_name)) {
				entity.breed_name = "";
				productTxView.setText(entity.product_name);
			} else {
				productTxView.setText(entity.breed_name);
			}
			priceTxView.setText(StringUtil.numberFormat(entity.price) + StringUtil.getPriceUnit(entity.price_unit));
			String imgUrl = "";
			// The thumbnail comes from the first image, otherwise from the first video's preview
			// URL, otherwise an empty URL; the small icon width is used for both sides.
			if (entity.product_img != null && entity.product_img.size() > 0) {
				imgUrl = PicUtil.PicUrlParse(entity.product_img.get(0), context.getResources().getDimensionPixelSize(R.dimen.small_product_icon_width), context.getResources().getDimensionPixelSize(R.dimen.small_product_icon_width));
			} else if (entity.product_video != null && entity.product_video.size() > 0) {
				imgUrl = PicUtil.PicUrlParse(entity.product_video.get(0).getPre_url(), context.getResources().getDimensionPixelSize(R.dimen.small_product_icon_width), context.getResources().getDimensionPixelSize(R.dimen.small_product_icon_width));
			}
			ImageLoader.getInstance().displayImage(imgUrl, productImageView, imageOptions);
		}

		@Override
		public void updateData(List list) {
			// Selects the first item when nothing is selected, so a freshly loaded list has a
			// choice. An earlier non-zero selection is kept even if that supply is not in the new
			// list.
			if (selectedSupplyId == 0 && list != null && list.size() != 0) {
				selectedSupplyId = ((MySupplyProductItemEntity) list.get(0)).supply_id;
			}
			super.updateData(list);
		}

		public long getSelectedSupplyId() {
			return selectedSupplyId;
		}

		public void setSelectedSupplyId(long selectedSupplyId) {
			this.selectedSupplyId = selectedSupplyId;
		}

		// Enclosing activity, read by the item click listener
		BidCreateActivity getOwnerActivity() {
			return BidCreateActivity.this;
		}
	}

	/**
	 * Lets the static body methods call the superclass lifecycle methods, which they cannot reach
	 * through super themselves.
	 */
	private void superOnCreate(Bundle bundle) {
		super.onCreate(bundle);
	}

	private void superOnResume() {
		super.onResume();
	}
}
