/*
 * Shows one product's market prices one day at a time, for either a producing location or a single
 * market, depending on which intent extras were set. makeData reads the extras, loads the title
 * and location path from local DAOs, and requests the fragment for the starting date. Each
 * fragment reports back through onMarketChanged, which stores the returned info and date,
 * refreshes the header and enables or greys the day arrows. Moving a day only happens when that
 * stored info says the neighbouring day exists, and fragments are cached by their requested date
 * so revisited days reuse the same instance.
 */
package com.cyrotec.app.mass.market.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.location.entity.City;
import com.cyrotec.app.mass.database.dao.interfaces.ICityDao;
import com.cyrotec.app.mass.database.dao.interfaces.IProductDao;
import com.cyrotec.app.mass.manager.NativePageJumpManager;
import com.cyrotec.app.mass.market.MarketActivity;
import com.cyrotec.app.mass.market.R;
import com.cyrotec.app.mass.market.api.MarketApi;
import com.cyrotec.app.mass.market.apiEntity.LocationMarketInfoEntity;
import com.cyrotec.app.mass.market.fragments.MarketInfoFragment;
import com.cyrotec.app.mass.pluginConnector.ImplFactory;
import com.cyrotec.app.mass.util.DateUtil;
import com.cyrotec.app.plugin.common.util.RxDao;
import com.cyrotec.app.util.StatServiceUtil;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

@PageName("产地行情|产地行情页面")
@PageID("page_location_market_info")
public class MarketInfoActivity extends MarketActivity implements View.OnClickListener, MarketInfoFragment.IOnMarketChanged {

	private static final String PRODUCT_ID_EXTRA = "productId";
	private static final String LOCATION_ID_EXTRA = "LOCATION_ID";
	private static final String MARKET_ID_EXTRA = "MARKET_ID";
	private static final String BREED_ID_EXTRA = "breed_id";
	private static final String MAIN_LOC_ID_EXTRA = "main_loc_id";

	private static final int PAGE_LIMIT = 16;
	/**
	 * 86,400,000 ms, which fits in an int; it is added to the long currentDate, so the sum is
	 * computed as a long.
	 */
	private static final int ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;
	/**
	 * Keyed by the requested date in millis, including the initial -1 key, so the first fragment
	 * is stored under -1 rather than under the date it later reports.
	 */
	private Map<Long, Fragment> fragmentCache = new HashMap<Long, Fragment>();
	/**
	 * -1 until the first fragment reports its real date through onMarketChanged; the first
	 * showDateFragment call uses this value.
	 */
	private long currentDate = -1L;
	private TextView tomorrowView;
	private TextView todayView;
	private TextView yesterdayView;
	TextView locationView;
	String productId;
	String breedId;
	String productName;//产品名称

	private String mainLocationId;

	private String locationId;
	private String marketId;

	private LocationMarketInfoEntity marketInfo;

	private TextView mainOriginView;

	private TextView goSupplyView;

	/**
	 * Location mode: no market id is set, so showDateFragment builds a location fragment and
	 * parses productId, locationId and mainLocationId as ints.
	 */
	public static Intent getIntent2me(String locationId, String mainLocationId, String productId, String breedId) {
		Intent intent = newIntent(MarketInfoActivity.class);
		intent.putExtra(PRODUCT_ID_EXTRA, productId);
		intent.putExtra(LOCATION_ID_EXTRA, locationId);
		intent.putExtra(MAIN_LOC_ID_EXTRA, mainLocationId);
		intent.putExtra(BREED_ID_EXTRA, breedId);
		return intent;
	}


	/**
	 * Market mode: locationId stays null here, so the location-path lookup in makeData ends in its
	 * error handler and the header takes the market name from updateInfo instead.
	 */
	public static Intent getIntent2me(String marketId, String productId, String breedId) {
		Intent intent = newIntent(MarketInfoActivity.class);
		intent.putExtra(PRODUCT_ID_EXTRA, productId);
		intent.putExtra(MARKET_ID_EXTRA, marketId);
		intent.putExtra(BREED_ID_EXTRA, breedId);
		return intent;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.activity_location_market_info);
	}

	@Override
	protected void initViews() {
		tomorrowView = (TextView) findViewById(R.id.tv_location_market_info_tomorrow);
		todayView = (TextView) findViewById(R.id.tv_location_market_info_today);
		yesterdayView = (TextView) findViewById(R.id.tv_location_market_info_yesterday);
		locationView = (TextView) findViewById(R.id.tv_location_market_info_location);
		mainOriginView = (TextView) findViewById(R.id.tv_location_market_info_main_origin);
		goSupplyView = (TextView)findViewById(R.id.tv_location_market_info_go_supply);
		tomorrowView.setOnClickListener(this);
		yesterdayView.setOnClickListener(this);
		goSupplyView.setOnClickListener(this);
	}

	@Override
	protected void makeData() {
		Intent intent = getIntent();
		productId = intent.getStringExtra(PRODUCT_ID_EXTRA);
		locationId = intent.getStringExtra(LOCATION_ID_EXTRA);
		marketId = intent.getStringExtra(MARKET_ID_EXTRA);
		breedId = intent.getStringExtra(BREED_ID_EXTRA);
		mainLocationId = intent.getStringExtra(MAIN_LOC_ID_EXTRA);
		// productName is set whenever this query emits; it serves as the fallback title and as the
		// label of the supply click event.
		RxDao.create(IProductDao.class).map(dao -> dao.queryProductNameById(Long.parseLong(productId)))
				.subscribe(name -> productName = name);
		// The breed name drives the title; if the lookup throws, the title falls back to
		// productName, which depends on the query above having already emitted.
		RxDao.create(IProductDao.class).map(dao -> dao.queryProductById(Integer.parseInt(breedId)).getName())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(breed_name -> setTitleText(breed_name + "行情"),
						throwable -> setTitleText(productName + "行情"));
		// No subscribeOn is given, so buildLocationName runs on the calling thread with " · " as
		// the separator between levels.
		Observable.just(" · ").map(this::buildLocationName)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(name -> locationView.setText(name), throwable -> {
					throwable.printStackTrace();
				});
		showDateFragment(currentDate);
	}

	//向前移动1天
	private void moveToYesterday() {
		if (marketInfo != null && marketInfo.isHas_yesterday_market()) {
			// Java evaluates arguments left to right, so the old offset is logged before the
			// decrement, e.g. from 0 it logs "0" then "-1".
			StatServiceUtil.trackEventV5("price", isMarketIdEmpty() ? "origain_change_date" : "market_change_date", "-", dayOffset + "", --dayOffset + "");
			showDateFragment(currentDate - ONE_DAY_MILLIS);
		}
	}

	/**
	 * Net days moved from the first shown day; negative means earlier days.
	 */
	int dayOffset = 0;

	//向后移动1天
	private void moveToTomorrow() {
		if (marketInfo != null && marketInfo.isHas_tomorrow_market()) {
			StatServiceUtil.trackEventV5("price", isMarketIdEmpty() ? "origain_change_date" : "market_change_date", "+", dayOffset + "", ++dayOffset + "");
			showDateFragment(currentDate + ONE_DAY_MILLIS);
		}
	}

	private boolean isMarketIdEmpty() {
		// The event name distinguishes origin pages from market pages by whether the market id
		// extra was supplied.
		return TextUtils.isEmpty(getIntent().getStringExtra("MARKET_ID"));
	}

	/**
	 * Walks up the parent chain from locationId until a lookup returns null, prepending each name,
	 * so the result reads from the top level down. E.g. county "A" gives "A", then its parent "B"
	 * gives "B · A"; the separator is added only once the builder already holds text.
	 */
	private String buildLocationName(String s) {
		StringBuilder builder = new StringBuilder();
		ICityDao cityDao = ImplFactory.getImpl(ICityDao.class);
		City city = null;

		while (true) {
			int id = (city == null ? Integer.parseInt(locationId) : city.getUpid());
			city = cityDao.getLocationById(id);
			if (city == null) {
				break;
			}
			if (!TextUtils.isEmpty(builder) && !TextUtils.isEmpty(s)) {
				builder.insert(0, city.getName() + s);
			} else {
				builder.insert(0, city.getName());
			}
		}
		return builder.toString();
	}

	private void showDateFragment(long date) {
		// Avoids starting a fragment transaction on an activity that is already closing.
		if (isFinishing()) {
			return;
		}
		FragmentManager fragmentManager = getSupportFragmentManager();
		Fragment fragment = null;
		if (fragmentCache.containsKey(date)) {
			fragment = fragmentCache.get(date);
		} else {
			// The mode is chosen by whether a market id was passed; it must match the intent
			// factory that was used.
			if (TextUtils.isEmpty(marketId)) {
				fragment = MarketInfoFragment.newLocationInstance(Integer.parseInt(productId), Integer.parseInt(locationId), Integer.parseInt(mainLocationId), date, breedId);
			} else {
				fragment = MarketInfoFragment.newInstance(Integer.parseInt(productId), Integer.parseInt(marketId), date, breedId);
			}
			fragmentCache.put(date, fragment);
		}
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// A later date slides in from the right; the first call has date equal to currentDate, so
		// it takes the left-slide branch.
		if (date > currentDate) {
			transaction.setCustomAnimations(R.anim.slide_in_right,R.anim.slide_out_left);
		} else {
			transaction.setCustomAnimations(R.anim.slide_in_left,R.anim.slide_out_right);
		}
		try {
			// commitAllowingStateLoss lets the switch go ahead even after the activity state has
			// been saved; any failure is swallowed.
			transaction.replace(R.id.fl_location_market_info_fragment, fragment).commitAllowingStateLoss();
		} catch (Throwable e) {
			// a failed fragment switch is ignored
		}
		// Updated even when the commit failed, so later moves step from this date.
		currentDate = date;
	}

	@Override
	public void onMarketChanged(MarketApi.MarketInfoResponse response) {
		marketInfo = response.getResult();
		// The date reported by the fragment replaces the requested one and becomes the base for
		// the next day move.
		currentDate = marketInfo.getDate();
		try {
			updateInfo(response);
		} catch (Exception e) {
			// a failed header update is ignored
		}
		// Runs even when the header update throws, so the arrows always match the latest
		// marketInfo.
		updateArrows();
	}

	private void updateInfo(MarketApi.MarketInfoResponse response) {
		String date = DateUtil.getTimeStamp(currentDate, "yyyy年MM月dd日");
		todayView.setText(date);
		String name = response.getResult().getMarket_name();
		// The market name replaces the location path only when the response supplies one.
		if(!TextUtils.isEmpty(name)) {
			locationView.setText(name);
		}

		// The supply link is shown only when the response carries link text.
		if (TextUtils.isEmpty(marketInfo.getLink_text())) {
			goSupplyView.setVisibility(View.GONE);
		}else{
			goSupplyView.setVisibility(View.VISIBLE);
			goSupplyView.setText(marketInfo.getLink_text());
		}

		if (marketInfo.is_main_origin()) {
			mainOriginView.setVisibility(View.VISIBLE);
		} else {
			mainOriginView.setVisibility(View.GONE);
		}
	}

	private void updateArrows() {
		if (tomorrowView != null && yesterdayView != null) {
			Resources resources = getResources();
			Drawable yesterdayDrawable;
			Drawable tomorrowDrawable;
			int color;
			int color2;
			// Icons and colours only mirror the has-yesterday and has-tomorrow flags; the move
			// methods check the same flags before doing anything.
			if (marketInfo.isHas_yesterday_market()) {
				yesterdayDrawable = resources.getDrawable(R.drawable.icon_left_clickable);
				color = resources.getColor(R.color.color_666666);
			} else {
				yesterdayDrawable = resources.getDrawable(R.drawable.icon_left);
				color = resources.getColor(R.color.color_999999);
			}
			if (marketInfo.isHas_tomorrow_market()) {
				tomorrowDrawable = resources.getDrawable(R.drawable.icon_right_clickable);
				color2 = resources.getColor(R.color.color_666666);
			} else {
				color2 = resources.getColor(R.color.color_999999);
				tomorrowDrawable = resources.getDrawable(R.drawable.icon_right);
			}
			yesterdayView.setTextColor(color);
			yesterdayView.setCompoundDrawablesWithIntrinsicBounds(yesterdayDrawable, null, null, null);
			tomorrowView.setTextColor(color2);
			tomorrowView.setCompoundDrawablesWithIntrinsicBounds(null, null, tomorrowDrawable, null);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tv_location_market_info_yesterday:
				moveToYesterday();
				break;
			case R.id.tv_location_market_info_tomorrow:
				moveToTomorrow();
				break;
			case R.id.tv_location_market_info_go_supply:
				goToSupply();
				break;
			default:
				break;
		}
	}

	private void goToSupply() {
		// productName may still be null if the product lookup has not emitted yet.
		StatServiceUtil.trackEventV5("location_market_info","click","go_supply",productName,null);
		try {
			// The target comes from the latest marketInfo; any exception, including one from
			// marketInfo still being null, is printed and the page stays open.
			startActivity(NativePageJumpManager.getInstance().getTargetIntent(getActivity(), marketInfo.getLink_url()));
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
}
