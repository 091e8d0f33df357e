/*
 * Shows one wholesale market's details and a paged list of its merchants, filtered by either a
 * supply category or a single product. onCreate reads the market id and a starting category filter
 * from the intent extras, and takes the title from the local market table. It then builds the
 * views and sends the first request. Every request goes through fetchMerchantList. Its callback
 * fills the header only on the first load, and either replaces or appends to the merchant list.
 * Pulling up at the end of the scroll view loads the next page. Picking a product or category, or
 * choosing all categories, reloads from offset zero. The fields start and loadSize carry the
 * paging cursor between calls. The selection handlers zero one filter id whenever they set the
 * other.
 */
package com.cyrotec.app.mass.activity;

import com.cyrotec.app.internet.API;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTActivity;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.adapter.MarketMerchantListAdapter;
import com.cyrotec.app.mass.adapter.MarketProvisionCategoryAdapter;
import com.cyrotec.app.mass.api.BusinessApi;
import com.cyrotec.app.mass.apiEntity.MarketBasicInfoEntity;
import com.cyrotec.app.mass.apiEntity.MarketMerchantEntity;
import com.cyrotec.app.mass.apiEntity.WholesaleMarket;
import com.cyrotec.app.mass.database.dao.interfaces.ICategoryDao;
import com.cyrotec.app.mass.database.dao.interfaces.IProductDao;
import com.cyrotec.app.mass.database.dao.interfaces.IWholesaleMarketDao;
import com.cyrotec.app.mass.database.entity.Product;
import com.cyrotec.app.mass.pluginConnector.ImplFactory;
import com.cyrotec.app.plugin.common.view.ExpandableHeightGridView;
import com.cyrotec.app.plugin.common.view.ExpandableHeightListView;
import com.cyrotec.app.mass.view.SingleLineTextView;
import com.cyrotec.app.util.LogUtil;
import com.cyrotec.app.plugin.common.util.PicUtil;
import com.cyrotec.app.util.StatServiceUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import java.util.ArrayList;

@PageName("批发市场详情|批发市场详情界面")
public class FarmingMarketDetailActivity extends YMTActivity implements View.OnClickListener {

	/**
	 * Refresh modes for fetchMerchantList: INIT draws the header and loads the first 5 merchants,
	 * UP appends the next page, and REPLACE reloads the first 10 merchants under a new filter
	 * without redrawing the header.
	 */
	private final int REFRESH_INIT = 0, REFRESH_UP = 1, REFRESH_REPLACE = 2;
	/**
	 * Request code that onActivityResult acts on; results for any other code are ignored here.
	 */
	public static final int SELECT_PRODUCT_REQUEST_CODE = 0x16;

	/**
	 * Backing list for the merchant adapter: INIT and REPLACE swap it for the response list, and
	 * UP grows it in place.
	 */
	ArrayList<MarketMerchantEntity> merchants = new ArrayList<MarketMerchantEntity>();
	/**
	 * Category ids taken from the market header, kept so onActivityResult can redraw the category
	 * grid with a new selection.
	 */
	private ArrayList<Integer> provisionCategories;
	private PullToRefreshScrollView sv_framing_market_detail;
	private ExpandableHeightListView lv_market_merchants;
	private MarketMerchantListAdapter marketMerchantListAdapter;

	private MarketProvisionCategoryAdapter provisionCategoryAdapter;

	int market_id;
	/**
	 * Product filter sent with every request; it stays 0 unless a single product was picked.
	 */
	private long provision_product_id;
	/**
	 * Category filter sent with every request; onCreate seeds it from the extra named
	 * provision_product_id.
	 */
	private long provision_category_id;

	/**
	 * Category shown as selected in the grid. After a product pick it holds that product's
	 * category, while provision_category_id is 0.
	 */
	private long selectedCategoryId;

	/**
	 * Product name handed to the merchant adapter on each list update; it is set only after a
	 * single product is picked.
	 */
	private String provisionProductName;

	ImageView iv_farming_market_icon;
	private GridView gv_market_provision_category;
	private TextView tv_farming_market_address;
	private TextView tv_show_more;
	private TextView tv_show_less;
	private SingleLineTextView tv_farming_market_intro;

	private TextView tv_farming_market_annual_purchase;

	private TextView tv_farming_market_name;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_farming_market_detail);

		try {
			// A missing or non-numeric extra makes parseInt throw, so the user gets a toast and
			// the activity is finished.
			market_id = Integer.parseInt(getIntent().getStringExtra("market_id"));
		} catch (Exception e) {
			ToastUtil.showInCenter("批发市场id错误！");
			finish();
		}

		try {
			// The extra named provision_product_id is parsed into the category filter. Any missing
			// or bad value falls back to 0, which requests every category.
			provision_category_id = Long.parseLong(getIntent().getStringExtra("provision_product_id"));
		} catch (Exception e) {
			provision_category_id = 0;
		}

		// The title comes from the local market table and falls back to a generic title when the
		// market is unknown or its name is empty.
		WholesaleMarket entity = ImplFactory.getImpl(IWholesaleMarketDao.class).queryMarketById(market_id);
		final String marketName = entity == null ? null : entity.getName(); // 批发市场名

		if (TextUtils.isEmpty(marketName)) {
			setTitleText("批发市场信息");
		} else {
			setTitleText(marketName);
		}

		getRightBtn().setText("我也入驻");
		getRightBtn().setTextSize(16);
		getRightBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				StatServiceUtil.trackEventV4("business_wholesale_market_in_stall");
				// The join screen gets the market id as a string and the name looked up above,
				// which may be null.
				startActivity(BusinessPurchaserJoinActivity.getIntent2WholesaleMarket(FarmingMarketDetailActivity.this,
						market_id + "", marketName));
			}

		});

		// initView has to run before the first fetch, because the response callback writes into
		// these views and adapters.
		initView();
		fetchMerchantList(REFRESH_INIT);
	}

	private void initView() {
		iv_farming_market_icon = (ImageView) findViewById(R.id.iv_farming_market_icon);
		tv_farming_market_name = (TextView) findViewById(R.id.tv_farming_market_name);
		tv_farming_market_annual_purchase = (TextView) findViewById(R.id.tv_farming_market_annual_purchase);
		tv_farming_market_address = (TextView) findViewById(R.id.tv_farming_market_address);
		tv_farming_market_intro = (SingleLineTextView) findViewById(R.id.tv_farming_market_intro);
		tv_show_more = (TextView) findViewById(R.id.tv_show_more);
		tv_show_less = (TextView) findViewById(R.id.tv_show_less);
		tv_show_more.setOnClickListener(this);
		tv_show_less.setOnClickListener(this);

		tv_show_less.setVisibility(View.GONE);

		gv_market_provision_category = (ExpandableHeightGridView) findViewById(R.id.gv_market_provision_category);

		// The category adapter starts with no data; fillBasicInfo fills it once the header
		// arrives.
		provisionCategoryAdapter = new MarketProvisionCategoryAdapter(this, null, market_id);
		gv_market_provision_category.setAdapter(provisionCategoryAdapter);

		sv_framing_market_detail = (PullToRefreshScrollView) findViewById(R.id.sv_framing_market_detail);
		// Only pulling from the end is enabled, so the pull-down handler stays empty and pulling
		// up appends the next page.
		sv_framing_market_detail.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		sv_framing_market_detail.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				fetchMerchantList(REFRESH_UP);
			}

		});

		lv_market_merchants = (ExpandableHeightListView) findViewById(R.id.lv_market_merchants);
		marketMerchantListAdapter = new MarketMerchantListAdapter(this, merchants, market_id);
		lv_market_merchants.setAdapter(marketMerchantListAdapter);
	}

	/**
	 * Paging cursor: start is the offset of the next page and loadSize its length. After an INIT
	 * that returns 5 merchants, start becomes 5 and loadSize 10. A pull-up then asks for offset 5,
	 * count 10, and if it returns 10 more, start becomes 15.
	 */
	int start;
	int loadSize;

	final void fetchMerchantList(final int refreshMode) {
		// The dialog opened here is closed by onRefreshComplete at the top of the callback,
		// whatever the outcome.
		showProgressDialog();
		if (refreshMode == REFRESH_INIT) {
			start = 0;
			loadSize = 5;
		}
		if (refreshMode == REFRESH_REPLACE) {
			start = 0;
			loadSize = 10;
		}

		// In UP mode, start and loadSize keep the values set by the last successful response.
		BusinessApi.GetFarmingMarketDetailRequest request = new BusinessApi.GetFarmingMarketDetailRequest(market_id, provision_product_id, provision_category_id, start, loadSize);
		API.fetch(request, new IAPICallback() {

			@Override
			public void receivedResponse(IAPIRequest request, DataResponse response) {

			}

			@Override
			public void completedResponse(IAPIRequest request, DataResponse response) {
				// The progress dialog and the pull indicator are cleared before the result is
				// checked, so failures clear them too.
				onRefreshComplete();
				// Any failed, empty or wrong-type response closes the whole screen after a 100 ms
				// pause. This includes a failed page-up.
				if (!(request instanceof BusinessApi.GetFarmingMarketDetailRequest) || response == null
						|| !response.success || response.responseData == null) {
					SystemClock.sleep(100);
					finish();
					return;
				}
				BusinessApi.GetFarmingMarketDetailResponse entity = (BusinessApi.GetFarmingMarketDetailResponse) response.responseData;
				if (entity.isStatusError()) {
					SystemClock.sleep(100);
					finish();
					return;
				}

				if (entity.getMarketInfo() != null) {
					// The header is drawn only for INIT; paging and filter reloads leave it as it
					// is.
					if(refreshMode != REFRESH_UP && refreshMode != REFRESH_REPLACE){
						fillBasicInfo(entity.getMarketInfo()); // 直接更新ui
					}
				}

				if (entity.getMerchants() != null) {
					if (refreshMode == REFRESH_UP) {
						merchants.addAll(entity.getMerchants());
					} else {
						merchants = entity.getMerchants();
					}
					// An empty list leaves the cursor unchanged and shows a toast. The empty list
					// is still handed to the adapter, so a filter with no merchants clears the old
					// rows.
					if (merchants != null && merchants.size() == 0) {
						ToastUtil.showInCenter(YMTApp.getApp() //
								.getMutableString(R.string.no_market_merchants_fetched));
					} else {
						start = merchants.size();
						loadSize = 10;
					}
					fillMerchantList(merchants);
				}
			}
		});
	}

	/**
	 * Clears both filters, marks the all-categories entry as selected, and reloads the first 10
	 * merchants.
	 */
	public void fetchMerchantListAllCategory() {
		provision_category_id = 0;
		provision_product_id = 0;
		selectedCategoryId = MarketProvisionCategoryAdapter.PROVISION_CATEGORY_ID_ALL;
		fetchMerchantList(REFRESH_REPLACE);
	}

	final void onRefreshComplete() {
		dismissProgressDialog();
		if (sv_framing_market_detail != null) {
			sv_framing_market_detail.onRefreshComplete();
		}
	}

	final void fillBasicInfo(MarketBasicInfoEntity entity) {
		// With no image URL, the default image is shown. Otherwise the URL is sized to the header
		// image dimensions, and a failed load reverts to the default image.
		if (TextUtils.isEmpty(entity.img_url)) {
			iv_farming_market_icon.setImageResource(R.drawable.default_img_uncolored);
		} else {
			ImageLoader.getInstance().displayImage(
					PicUtil.PicUrlParse(entity.img_url,
							YMTApp.getContext().getResources()
									.getDimensionPixelSize(R.dimen.business_market_detail_img_width),
							YMTApp.getContext().getResources()
									.getDimensionPixelSize(R.dimen.business_market_detail_img_height)),
					iv_farming_market_icon, new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							LogUtil.wmx("onLoadingStarted");
						}
						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							LogUtil.wmx("onLoadingFailed");
							iv_farming_market_icon.setImageResource(R.drawable.default_img_uncolored);
						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							LogUtil.wmx("onLoadingComplete");
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {
							LogUtil.wmx("onLoadingCancelled");
						}
					});
		}

		tv_farming_market_name.setText(entity.market_name);
		// The annual amount is put into a string resource and rendered as HTML.
		tv_farming_market_annual_purchase.setText(Html.fromHtml(YMTApp.getApp().
				getMutableString(R.string.provision_purchaser_annual_amount, entity.annual_amount)));
		tv_farming_market_address.setText(entity.address);
		if(!TextUtils.isEmpty(entity.intro)){
			String intro = "简介：" + entity.intro.trim();
			tv_farming_market_intro.setText(intro);
			// If the intro overflows, it is collapsed to one ellipsized line and the show-more
			// link appears. Otherwise the full text shows with neither link.
			if(tv_farming_market_intro.isOverFlowed()){
				tv_farming_market_intro.setSingleLine(true);
				tv_farming_market_intro.setEllipsize(TextUtils.TruncateAt.END);//设置末尾为省略号
				tv_show_more.setVisibility(View.VISIBLE);
				tv_show_less.setVisibility(View.GONE);
			}else{
				tv_farming_market_intro.setSingleLine(false);
				tv_show_more.setVisibility(View.GONE);
				tv_show_less.setVisibility(View.GONE);
			}
		}else{
			tv_farming_market_intro.setVisibility(View.GONE);
		}

		provisionCategories = entity.provision_categories;
		if (provisionCategories != null && provisionCategories.size() > 0) { // 批发户供应的品类Id

			selectedCategoryId = 0; // 默认为全部品类

			// 传入的品类在本地品类表中存在时才选中
			if (!TextUtils.isEmpty(ImplFactory.getImpl(ICategoryDao.class).
					queryCategoryNameById(provision_category_id))) {
				selectedCategoryId = provision_category_id;
			}

			// The grid is refreshed with the market's categories and the chosen selection; a
			// market with no categories hides the grid instead.
			provisionCategoryAdapter.updateData(provisionCategories, selectedCategoryId);
		} else {
			gv_market_provision_category.setVisibility(View.GONE);
		}

	}

	/**
	 * Stores the list and passes it to the adapter together with the current product name.
	 */
	final void fillMerchantList(ArrayList<MarketMerchantEntity> data) {
		this.merchants = data;
		marketMerchantListAdapter.updateList(merchants, provisionProductName);
	}

	/**
	 * Both ids travel as strings because onCreate parses them from string extras. The
	 * provision_product_id value ends up as the category filter.
	 */
	public static Intent getIntent2Me(Context context, String market_id, String provision_product_id) {
		Intent intent = new Intent();
		intent.setClass(context, FarmingMarketDetailActivity.class);
		intent.putExtra("market_id", market_id);
		intent.putExtra("provision_product_id", provision_product_id);
		return intent;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		// Pressing back while a page-up is running only stops the indicator; a second press leaves
		// the screen.
		if (sv_framing_market_detail != null && sv_framing_market_detail.isRefreshing()) {
			sv_framing_market_detail.onRefreshComplete();
		}  else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		// The two links switch the intro between one line and full text, and each shows the other
		// link.
		switch (v.getId()) {
			case R.id.tv_show_less: //商户简介只显示一行
				tv_show_more.setVisibility(View.VISIBLE);
				tv_show_less.setVisibility(View.GONE);
				tv_farming_market_intro.setSingleLine(true);
				break;

			case R.id.tv_show_more: //商户简介显示全部介绍
				tv_show_more.setVisibility(View.GONE);
				tv_show_less.setVisibility(View.VISIBLE);
				tv_farming_market_intro.setSingleLine(false);
				break;
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case SELECT_PRODUCT_REQUEST_CODE:
			// The branches below run only when resultCode is 1.
			if (resultCode == 1) {

				ArrayList<Product> products = null;
				if(data.getSerializableExtra("products") != null)
					products = (ArrayList<Product>)data.getSerializableExtra("products");
				long targetSelectedCategoryId = data.getLongExtra("category_id", 0);
				// Exactly one product switches to a product filter. No products or several
				// products fall back to the category_id extra, which defaults to 0, meaning all
				// categories.
				if(products != null && products.size()==1){
					StatServiceUtil.trackEventV4("business_wholesale_market_product");
					provision_product_id = products.get(0).getId();
					// A non-positive product id leaves the category filter and the list as they
					// were.
					if (provision_product_id > 0) {
						provision_category_id = 0;  // 品类和品种筛选中只能有其中一个有效
						fetchMerchantList(REFRESH_REPLACE);
						Product product = ImplFactory.getImpl(IProductDao.class).queryProductById(provision_product_id);
						if(product != null){
							provisionProductName = product.getProductName();
							// The grid shows the product's category as selected when the category
							// table maps it to a positive id.
							long categoryId = ImplFactory.getImpl(ICategoryDao.class).
									queryCategoryIdByStandardProductId(product.getCategory_id());
							if(categoryId > 0){
								selectedCategoryId = categoryId;
							}
						}

					}
				}else {
					selectedCategoryId = targetSelectedCategoryId;
					provision_category_id = targetSelectedCategoryId;
					provision_product_id = 0;
					fetchMerchantList(REFRESH_REPLACE);
				}

			}
			// The grid is redrawn for every result on this request code, including other result
			// codes, using the current selection.
			provisionCategoryAdapter.updateData(provisionCategories, selectedCategoryId);

			break;
		}
	}

}
