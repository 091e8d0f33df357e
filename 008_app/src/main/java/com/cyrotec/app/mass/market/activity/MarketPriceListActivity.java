/*
 * Shows a list of market prices with a ViewPager whose adapter is built around one
 * MarketListFragment, plus three filter bars for location, breed and sort order. Each filter opens
 * a popup window and dims the page with a mask view. A choice in the popup updates the matching
 * label and id field, and refreshData then pushes every query field to the adapter's fragments.
 * When a fragment reports a response through onResponse, the server's product, breed and location
 * ids replace the local ones. Names for those ids are then looked up through the product and city
 * DAOs to rewrite the labels and the title. A radio group and the pager drive each other, so page
 * 0 stays paired with the location radio.
 */
package com.cyrotec.app.mass.market.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.database.dao.interfaces.ICityDao;
import com.cyrotec.app.mass.database.dao.interfaces.IProductDao;
import com.cyrotec.app.mass.database.entity.Product;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.market.MarketActivity;
import com.cyrotec.app.mass.market.MarketApp;
import com.cyrotec.app.mass.market.R;
import com.cyrotec.app.mass.market.adapter.CommonFragmentPageAdapter;
import com.cyrotec.app.mass.market.api.MarketApi;
import com.cyrotec.app.mass.market.apiEntity.OrderByEntity;
import com.cyrotec.app.mass.market.fragments.MarketListFragment;
import com.cyrotec.app.mass.market.view.BreedFilterView;
import com.cyrotec.app.mass.market.view.BreedFilterWindow;
import com.cyrotec.app.mass.market.view.OrderByFilterWindow;
import com.cyrotec.app.mass.market.view.OrderByView;
import com.cyrotec.app.plugin.common.util.RxDao;
import com.cyrotec.app.plugin.common.view.LocationFilterView;
import com.cyrotec.app.plugin.common.view.LocationFilterWindow;
import com.cyrotec.app.util.StatServiceUtil;
import com.cyrotec.app.util.ToastUtil;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/*
 * @usage 	  行情列表页
 */
@PageName(value = "市场行情列表|市场行情列表页")
@PageID(value = "page_market_market_info_list")
public class MarketPriceListActivity extends MarketActivity implements
        ViewPager.OnPageChangeListener, View.OnClickListener, RadioGroup.OnCheckedChangeListener,
        MarketListFragment.OnResponseListener {
    /**
     * Intent extra key; a non-empty value makes makeData report the visit source as "Notification"
     * instead of the last activity's class name.
     */
    public static final String MESSAGE_ID = "message_id";
    /**
     * Extra keys read in makeData and written by the getIntent2me factories; the product id
     * travels as a String and is parsed later.
     */
    private static final String PRODUCT_ID = "productId";
    private static final String PRODUCT_NAME = "productName";
    private static final String KEYWORD = "keyword";
    private ViewPager viewPager;
    private CommonFragmentPageAdapter pagerAdapter;

    private RadioGroup switchGroup;
    private RadioButton locationRadio, marketRadio;

    private LinearLayout locationFilterLayout;
    TextView locationText;
    private LinearLayout breedFilterLayout;
    TextView breedText;
    private LinearLayout orderByFilterLayout;
    TextView orderByText;

    CheckBox locationCheckBox;
    CheckBox breedCheckBox;
    CheckBox orderByCheckBox;
    View maskView;

    private View filterView;
    private LocationFilterWindow locationFilterWindow;
    private BreedFilterWindow breedFilterWindow;
    private OrderByFilterWindow orderByFilterWindow;
    private int pageIndex = 0;

    /**
     * Query fields start at -1 until a filter window or a server response sets them, and
     * refreshData passes them to setQueryParams unchanged.
     */
    int orderBy = -1;
    int locationId = -1;
    int breedId = -1;
    int productId = -1;
    String keyword;

    String productName;
    /**
     * Sort direction sent with orderBy; it is replaced by the chosen entity's isPositive.
     */
    boolean positiveOrder = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market_list);
    }

    @Override
    protected void initViews() {

        viewPager = (ViewPager) findViewById(R.id.vp_market_list_pager);

        switchGroup = (RadioGroup) findViewById(R.id.rg_market_list_switch);
        locationRadio = (RadioButton) findViewById(R.id.rb_location_market_list);
        marketRadio = (RadioButton) findViewById(R.id.rb_market_list);

        filterView = findViewById(R.id.view_filter_list);
        locationFilterLayout = (LinearLayout) findViewById(R.id.ll_market_filter_location);
        locationText = (TextView) findViewById(R.id.tv_market_filter_location);
        breedFilterLayout = (LinearLayout) findViewById(R.id.ll_market_filter_breed);
        breedText = (TextView) findViewById(R.id.tv_market_filter_breed);
        orderByFilterLayout = (LinearLayout) findViewById(R.id.ll_market_filter_orderby);
        orderByText = (TextView) findViewById(R.id.tv_market_filter_orderby);
        locationCheckBox = (CheckBox) findViewById(R.id.cb_market_filter_location);
        breedCheckBox = (CheckBox) findViewById(R.id.cb_market_filter_breed);
        orderByCheckBox = (CheckBox) findViewById(R.id.cb_market_filter_orderby);
        maskView = findViewById(R.id.v_market_list_mask);

        //初始状态下 filter菜单不显示 也不占位置
        int distance = getResources().getDimensionPixelSize(R.dimen.px_12);
        breedFilterLayout.setPadding(0, -distance, 0, 0);
        locationFilterLayout.setPadding(0, -distance, 0, 0);
        orderByFilterLayout.setPadding(0, -distance, 0, 0);

        // The outer frame and the inner layout of each filter are both routed to onClick, which
        // maps either id to the same show method, so a tap on either area opens the same window.
        findViewById(R.id.fl_market_filter_breed).setOnClickListener(this);
        findViewById(R.id.fl_market_filter_location).setOnClickListener(this);
        findViewById(R.id.fl_market_filter_orderby).setOnClickListener(this);


        locationFilterLayout.setOnClickListener(this);
        breedFilterLayout.setOnClickListener(this);
        orderByFilterLayout.setOnClickListener(this);

        // The pager and radio group listen to each other: onPageSelected checks a radio, whose
        // onCheckedChanged then calls setCurrentItem for the page that is already current.
        viewPager.setOnPageChangeListener(this);
        switchGroup.setOnCheckedChangeListener(this);

    }


    @Override
    protected void makeData() {

        try {
            // For example, the extra "12" gives productId 12; a null extra also throws
            // NumberFormatException from Integer.parseInt.
            productId = Integer.parseInt(getIntent().getStringExtra(PRODUCT_ID));
        } catch (NumberFormatException e) {
            // productId stays -1 when the extra is missing or not numeric
        }
        String from = !TextUtils.isEmpty(getIntent().getStringExtra(MESSAGE_ID)) ? "Notification" : MarketApp.getInstance().getLastActivityClassName();
        StatServiceUtil.trackEventV5("market_list", "from", from, null, null);

        productName = getIntent().getStringExtra(PRODUCT_NAME);
        keyword = getIntent().getStringExtra(KEYWORD);
        // With productName "X" the title becomes "X行情"; with no product name the keyword is shown
        // as the title.
        String title = TextUtils.isEmpty(productName) ? keyword : productName + "行情";
        setTitleText(title);
        // When parsing failed, the fragment receives the string "-1" as its product id.
        pagerAdapter = new CommonFragmentPageAdapter(getSupportFragmentManager(), MarketListFragment.newInstance(productId + "", false, keyword));
        viewPager.setAdapter(pagerAdapter);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_market_filter_location:
            case R.id.ll_market_filter_location:
                showLocationFilter();
                break;
            case R.id.fl_market_filter_breed:
            case R.id.ll_market_filter_breed:
                showBreedFilter();
                break;
            case R.id.fl_market_filter_orderby:
            case R.id.ll_market_filter_orderby:
                showOrderByFilter();
                break;

        }
    }

    private void showOrderByFilter() {

        // The window and its listener are created on first use only; later calls reuse them.
        if (orderByFilterWindow == null) {
            orderByFilterWindow = new OrderByFilterWindow(getActivity());
            orderByFilterWindow.setSelectListener(new OrderByView.OnOrderBySelectListener() {
                @Override
                public void onSelect(OrderByEntity entity) {
                    // The listener undoes the mask and checkbox state set before show, even when
                    // the selection is null.
                    orderByCheckBox.setChecked(false);
                    maskView.setVisibility(View.GONE);
                    // A null entity closes the window without changing the sort or reloading.
                    if (entity != null) {
                        orderByText.setText(entity.text);
                        orderBy = entity.orderBy;
                        positiveOrder = entity.isPositive;
                        refreshData();
                        StatServiceUtil.trackEventSingleParam("market_list", "select", "orderby");
                    }
                }
            });
        }
        maskView.setVisibility(View.VISIBLE);
        orderByCheckBox.setChecked(true);
        orderByFilterWindow.show(filterView);
    }

    private void showLocationFilter() {


            // Same lazy pattern as the sort window: the listener is attached once, on the first
            // show.
            if (locationFilterWindow == null) {
                locationFilterWindow = new LocationFilterWindow(getActivity());
                locationFilterWindow.setOnSelectCityListener(new LocationFilterView.OnSelectCityListener() {
                    @Override
                    public void onSelect(com.cyrotec.app.plugin.common.entity.SubLocationEntity city) {
                        locationCheckBox.setChecked(false);
                        maskView.setVisibility(View.GONE);
                        if (city != null) {
                            locationText.setText(city.name);
                            // The city id is narrowed to int before it is stored as the location
                            // filter.
                            locationId = (int) city.id;
                            refreshData();
                            StatServiceUtil.trackEventSingleParam("market_list", "select", "location");
                        }
                    }

                });

                // The window is built only once, so the current location is captured here with the
                // locationId of that moment. It is pushed again on every show below.
                locationFilterWindow.setFilterLevel(isLocationMode() ? 4 : 2);
                locationFilterWindow.setCurrentLocation(locationId);
            }
            maskView.setVisibility(View.VISIBLE);
            // Filter depth follows the current mode on every show: 4 when the location radio is
            // checked, otherwise 2.
            locationFilterWindow.setFilterLevel(isLocationMode() ? 4 : 2);
            locationFilterWindow.setCurrentLocation(locationId);
            locationCheckBox.setChecked(true);
            locationFilterWindow.show(filterView);


    }

    /**
     * 是否是本地行情模式
     */
    private boolean isLocationMode() {
        return locationRadio.isChecked();
    }

    private void showBreedFilter() {
        // Covers the -1 left by a failed parse or a keyword-only launch: only a toast is shown and
        // no window opens.
        if (productId <= 0) {
            ToastUtil.show("无可用品种");
        } else {
            if (breedFilterWindow == null) {
                breedFilterWindow = new BreedFilterWindow(getActivity());
                breedFilterWindow.setBreedSelectListener(new BreedFilterView.OnBreedSelectListener() {
                    @Override
                    public void onBreedSelect(Product product) {
                        breedCheckBox.setChecked(false);
                        maskView.setVisibility(View.GONE);
                        if (product != null) {
                            breedText.setText(product.getName());
                            breedId = (int) product.getId();
                            refreshData();
                            StatServiceUtil.trackEventSingleParam("market_list", "select", "breed");
                        }
                    }
                });
            }
            // Set on every show, since onResponse can replace productId after the window was
            // built.
            breedFilterWindow.setProductId(productId);
            maskView.setVisibility(View.VISIBLE);
            breedCheckBox.setChecked(true);
            breedFilterWindow.show(filterView);
        }
    }

    /**
     * Sends the same full set of filter values to each page of the adapter, casting every item to
     * MarketListFragment.
     */
    final void refreshData() {

        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            MarketListFragment marketListFragment = (MarketListFragment) pagerAdapter.getItem(i);
            marketListFragment.setQueryParams(keyword,productId, breedId, locationId, orderBy, positiveOrder);

        }
    }

    @Override
    public void onResponse(boolean refresh, MarketApi.MarketListResponse response) {

        // The server's ids overwrite the local filters, so later refreshData calls and filter
        // windows use the values the response reports.
        productId = response.getProduct_id();
        breedId = response.getBreed_id();
        locationId = response.getLocation_id();

        // Chain: the product DAO finds a name, the breed label is set on the main thread, the city
        // DAO finds the location name, and the location label and title are set on the main
        // thread.
        RxDao.create(IProductDao.class)
                .map(new Func1<IProductDao, Object>() {
                    @Override
                    public Object call(IProductDao iProductDao) {
                        // Uses the breed when one is set (breedId > 0), otherwise the product; the
                        // result is also kept in productName for the title step below.
                        productName = iProductDao.queryProductNameById(breedId > 0 ? breedId : productId);
                        return productName;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        String breedName = (String) o;
                        // With no breed selected the label reads "全部" followed by the product's
                        // name, e.g. "全部X" for product name X.
                        breedText.setText(breedId > 0 ? breedName : "全部" + breedName);
                    }
                })
                .flatMap(new Func1<Object, Observable<ICityDao>>() {
                    @Override
                    public Observable<ICityDao> call(Object o) {
                        return RxDao.create(ICityDao.class);
                    }
                })
                .map(new Func1<ICityDao, Object>() {
                    @Override
                    public Object call(ICityDao iCityDao) {
                        return iCityDao.getLocationName(locationId);
                    }
                })
                .map(new Func1<Object, Object>() {
                    @Override
                    public Object call(Object o) {
                        String location = (String) o;
                        // An empty or null location name falls back to "全国".
                        location = TextUtils.isEmpty(location) ? "全国" : location;
                        return location;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        String locationName = (String) o;
                        locationText.setText(locationName);
                        // The title is the location name followed by the product name, e.g. "全国"
                        // and "X" give "全国X".
                        setTitleText(locationName + productName);

                    }
                });
    }


    @Override
    protected void onStart() {
        super.onStart();
        // pagerAdapter stays null until makeData has built it, so this check skips the refresh
        // before then; a refresh also needs a verified phone number.
        if (PhoneNumberManager.getInstance().hasPhoneNumberVerified() && pagerAdapter != null) {
            refreshData();
        }
    }

    /**
     * Launches the list for one product; the name is used in the title until a response replaces
     * it.
     */
    public static Intent getIntent2me(String productId, String productName) {
        Intent intent = newIntent(MarketPriceListActivity.class);
        intent.putExtra(MarketPriceListActivity.PRODUCT_ID, productId);
        intent.putExtra(MarketPriceListActivity.PRODUCT_NAME, productName);
        return intent;
    }

    /**
     * Launches the list by keyword only, so productId stays -1 and the breed filter shows its
     * toast.
     */
    public static Intent getIntent2me(String keyword) {
        Intent intent = newIntent(MarketPriceListActivity.class);
        intent.putExtra(MarketPriceListActivity.KEYWORD, keyword);
        return intent;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {

        // Page 0 pairs with the location radio, and any other position pairs with the market
        // radio.
        if (position == 0) {
            locationRadio.setChecked(true);
        } else {
            marketRadio.setChecked(true);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Besides switching pages, each check change is logged as click_location or click_market.
        boolean clickLocationRadio = checkedId == R.id.rb_location_market_list;
        StatServiceUtil.trackEventV5("market_list", "click", clickLocationRadio ? "click_location" : "click_market", null, null);

        // Location radio selects page 0, the other radio page 1.
        viewPager.setCurrentItem(clickLocationRadio ? 0 : 1);

    }
}
