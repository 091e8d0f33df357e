/*
 * Shows a product's market quotes for one location, one day at a time. makeData reads the ids from
 * the launching intent and fills the location path and the supply link. It then shows a fragment
 * requested with the placeholder date -1. Each MarketInfoResponse event supplies the real date and
 * says whether the neighbouring days exist. The yesterday and tomorrow taps step mDate by one day
 * and swap in a fragment, which is cached per date in mFragments and slides in the direction of
 * the step. The supply link opens a supply list searched by the full location path plus the
 * product name.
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
import android.widget.TextView;

import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.activity.SupplyListWithCategoryViewActivityV5;
import com.cyrotec.app.location.entity.City;
import com.cyrotec.app.mass.database.dao.interfaces.ICityDao;
import com.cyrotec.app.mass.market.MarketActivity;
import com.cyrotec.app.mass.market.R;
import com.cyrotec.app.mass.market.api.MarketApi;
import com.cyrotec.app.mass.market.apiEntity.LocationMarketInfoEntity;
import com.cyrotec.app.mass.market.fragments.LocationMarketInfoFragment;
import com.cyrotec.app.mass.market.view.RightTopPopupView;
import com.cyrotec.app.mass.pluginConnector.EventsManager;
import com.cyrotec.app.mass.pluginConnector.ImplFactory;
import com.cyrotec.app.plugin.common.util.DateUtil;
import com.cyrotec.app.util.StatServiceUtil;

import java.util.HashMap;
import java.util.Map;

@PageName("产地行情|产地行情页面")
public class LocationMarketInfoActivity extends MarketActivity implements View.OnClickListener {
    private static final String LOCATION_ID = "LOCATION_ID";
    private static final String PRODUCT_ID = "productId";
    private static final String MAIN_LOC_ID = "main_loc_id";
    private static final String PRODUCT_NAME = "productName";
    /**
     * One day in milliseconds, 86,400,000, which fits in an int. Adding it to the long mDate
     * widens it, so a day step does not overflow.
     */
    private static final int DAY_TIME = 24 * 60 * 60 * 1000;
    /**
     * Fragments already created, keyed by the date they were requested for, so returning to a date
     * reuses its instance instead of building a new one.
     */
    private Map<Long, Fragment> mFragments = new HashMap<>();
    /**
     * Date of the fragment on screen. It is -1 until the first response event replaces it with the
     * server's date, and showInfoFragment reads it to pick the slide direction.
     */
    private long mDate = -1;
    private String mProductId;
    private String mMainLocationId;
    private String mLocationId;
    private String mProductName;
    /**
     * Latest response entity. It is null until the first event, and while it is null the yesterday
     * and tomorrow taps do nothing.
     */
    private LocationMarketInfoEntity mMarketInfoEntity;
    private TextView tv_location_market_info_tomorrow;
    private TextView tv_location_market_info_today;
    private TextView tv_location_market_info_yesterday;
    private TextView tv_location_market_info_location;
    private TextView tv_location_market_info_main_origin;
    private TextView tv_location_market_info_go_supply;

    /**
     * Builds the launch intent. id, mainLocId and productId are later parsed with
     * Integer.parseInt, so they must be numeric strings.
     */
    public static Intent getIntent2me(String id, String mainLocId, String name, String productId) {
        Intent intent = newIntent(LocationMarketInfoActivity.class);
        intent.putExtra(PRODUCT_NAME, name);
        intent.putExtra(PRODUCT_ID, productId);
        intent.putExtra(LOCATION_ID, id);
        intent.putExtra(MAIN_LOC_ID, mainLocId);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventsManager.getInstance().register(this);
        setContentView(R.layout.activity_location_market_info);
    }

    @Override
    protected void onDestroy() {
        // Unregisters first, so the activity leaves EventsManager before the base class teardown
        // runs.
        EventsManager.getInstance().unRegister(this);
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        tv_location_market_info_tomorrow = (TextView) findViewById(R.id.tv_location_market_info_tomorrow);
        tv_location_market_info_today = (TextView) findViewById(R.id.tv_location_market_info_today);
        tv_location_market_info_yesterday = (TextView) findViewById(R.id.tv_location_market_info_yesterday);
        tv_location_market_info_location = (TextView) findViewById(R.id.tv_location_market_info_location);
        tv_location_market_info_main_origin = (TextView) findViewById(R.id.tv_location_market_info_main_origin);
        tv_location_market_info_go_supply = (TextView) findViewById(R.id.tv_location_market_info_go_supply);
        final RightTopPopupView view_popup_back_to_main_page = (RightTopPopupView) findViewById(R.id.view_popup_back_to_main_page);

        getRightImage().setImageResource(R.drawable.icon_right_more_white);
        // The right image toggles the popup view found above, and the handler keeps its own
        // reference to that view.
        getRightImage().setOnClickListener(new LocationMarketInfoActivity$1(this, view_popup_back_to_main_page));

        // Only yesterday, tomorrow and the supply link are routed to this activity's onClick; the
        // today label is updated by onEvent but gets no listener here.
        tv_location_market_info_tomorrow.setOnClickListener(this);
        tv_location_market_info_yesterday.setOnClickListener(this);
        tv_location_market_info_go_supply.setOnClickListener(this);

    }


    @Override
    protected void makeData() {
        Intent intent = getIntent();
        mProductId = intent.getStringExtra(PRODUCT_ID);
        mLocationId = intent.getStringExtra(LOCATION_ID);
        mMainLocationId = intent.getStringExtra(MAIN_LOC_ID);
        mProductName = intent.getStringExtra(PRODUCT_NAME);
        // A missing extra gives the title "null行情", since string concatenation prints null.
        setTitleText(mProductName + "行情");
        // Building the location path is guarded: any failure there, including a non-numeric
        // location id, is only logged and leaves the label unchanged.
        try {
            tv_location_market_info_location.setText(getLocationName(" · "));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // This lookup has no guard, so a missing or non-numeric LOCATION_ID throws here.
        String locationName = ImplFactory.getImpl(ICityDao.class).getLocationName(Integer.parseInt(mLocationId));
        tv_location_market_info_go_supply.setText(getString(R.string.see_location_procduct_supply, locationName, mProductName));
        // mDate is still -1 here, so the first fragment is requested and cached under -1. Because
        // -1 is not greater than -1, it slides in from the left.
        showInfoFragment(mDate);
    }

    /**
     * 获取昨日行情
     */
    private void doGetYesterdayMarket() {
        // Acts only after a response has arrived and reports a previous day; otherwise the tap is
        // ignored.
        if (mMarketInfoEntity != null && mMarketInfoEntity.isHas_yesterday_market()) {
            // day counts steps away from the first shown day for statistics. From 0, a tap logs
            // "0" then "-1" and leaves day at -1.
            StatServiceUtil.trackEventV5("change_date", "type", "-", "" + day, "" + (--day));
            long date = mDate - DAY_TIME;
            showInfoFragment(date);
        }
    }

    /**
     * Net day offset, read only by the change_date statistics events; dates are computed from
     * mDate, not from this.
     */
    int day = 0;

    /**
     * 获取明天行情
     */
    private void doGetTomorrowMarket() {
        if (mMarketInfoEntity != null && mMarketInfoEntity.isHas_tomorrow_market()) {
            // Pre-increment logs the old and new offset; for example, from -1 it logs "-1" and
            // "0".
            StatServiceUtil.trackEventV5("change_date", "type", "+", "" + day, "" + (++day));
            // mDate was last set by onEvent or by an earlier step. For example, 1,000,000,000
            // becomes 1,086,400,000.
            long date = mDate + DAY_TIME;
            showInfoFragment(date);
        }
    }


    /**
     * Walks from the current location up its parent chain through getUpid until a lookup returns
     * null. Each name is prepended, so the result reads from the top ancestor down. The separator
     * goes only between names; with a null or empty separator the names are joined directly.
     * Example: location B whose parent is A gives "A · B" with " · " and "AB" with null.
     */
    private String getLocationName(String separator) {
        StringBuilder sb = new StringBuilder();
        City city = null;
        ICityDao iCityDao = ImplFactory.getImpl(ICityDao.class);
        while (true) {
            // The first pass looks up mLocationId; later passes look up the parent of the city
            // just found.
            city = iCityDao.getLocationById(city == null ? Integer.parseInt(mLocationId) : city.getUpid());
            if (city == null) {
                break;
            }

            // sb is empty on the first pass, so the innermost name gets no trailing separator.
            if (!TextUtils.isEmpty(sb) && !TextUtils.isEmpty(separator)) {
                sb.insert(0, city.getName() + separator);
            } else {
                sb.insert(0, city.getName());
            }
        }
        return sb.toString();
    }

    /**
     * 显示指定日期的行情
     */
    private void showInfoFragment(long date) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment;
        // A cached fragment for this date is reused; otherwise one is created from the parsed ids
        // and stored, so each date key builds at most one fragment.
        if (mFragments.containsKey(date)) {
            fragment = mFragments.get(date);
        } else {
            fragment = LocationMarketInfoFragment.newInstance(Integer.parseInt(mProductId), Integer.parseInt(mLocationId), Integer.parseInt(mMainLocationId), date);
            mFragments.put(date, fragment);
        }

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        //time compare
        if (date > mDate) {
            fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
        } else {
            fragmentTransaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
        }

        fragmentTransaction.replace(R.id.fl_location_market_info_fragment, fragment).commit();
        // Updated last, after the direction check above has used the previous value.
        mDate = date;
    }


    /**
     * Handles a MarketInfoResponse event. It stores the entity that gates the day taps and adopts
     * its date as mDate, so later steps count from the server's date rather than from -1.
     */
    private void onEvent(MarketApi.MarketInfoResponse response) {
        mMarketInfoEntity = response.getResult();
        mDate = mMarketInfoEntity.getDate();
        String date = DateUtil.formatTimestamp(mDate, "yyyy年MM月dd日");
        tv_location_market_info_today.setText(date);

        // The main-origin badge is hidden when the location is not a main origin.
        if (mMarketInfoEntity.is_main_origin()) {
            tv_location_market_info_main_origin.setVisibility(View.VISIBLE);
        } else {
            tv_location_market_info_main_origin.setVisibility(View.GONE);
        }

        Resources resources = getResources();

        Drawable yesterdayDrawable;
        int yesterdayTextColor;

        // When a neighbouring day exists, its label uses colour 666666 with the clickable arrow;
        // when it does not, the label uses 999999 with the plain arrow. The tap handlers check the
        // same flags.
        if (mMarketInfoEntity.isHas_yesterday_market()) {
            yesterdayDrawable = resources.getDrawable(R.drawable.icon_left_clickable);
            yesterdayTextColor = resources.getColor(R.color.color_666666);
        } else {
            yesterdayDrawable = resources.getDrawable(R.drawable.icon_left);
            yesterdayTextColor = resources.getColor(R.color.color_999999);
        }

        Drawable tomorrowDrawable;
        int tomorrowTextColor;

        if (mMarketInfoEntity.isHas_tomorrow_market()) {
            tomorrowDrawable = resources.getDrawable(R.drawable.icon_right_clickable);
            tomorrowTextColor = resources.getColor(R.color.color_666666);
        } else {
            tomorrowTextColor = resources.getColor(R.color.color_999999);
            tomorrowDrawable = resources.getDrawable(R.drawable.icon_right);
        }

        tv_location_market_info_yesterday.setTextColor(yesterdayTextColor);
        // Yesterday's arrow is drawn to the left of its text, and tomorrow's to the right.
        tv_location_market_info_yesterday.setCompoundDrawablesWithIntrinsicBounds(yesterdayDrawable,
                null, null, null);


        tv_location_market_info_tomorrow.setTextColor(tomorrowTextColor);
        tv_location_market_info_tomorrow.setCompoundDrawablesWithIntrinsicBounds(null, null,
                tomorrowDrawable, null);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_location_market_info_yesterday) {
            doGetYesterdayMarket();

        } else if (i == R.id.tv_location_market_info_tomorrow) {
            doGetTomorrowMarket();

        } else if (i == R.id.tv_location_market_info_go_supply) {
            doGoSupplyList();
        }
    }

    private void doGoSupplyList() {
        StatServiceUtil.trackEventV5("location_market_info", "click", "go_supply", mProductName, null);
        // getLocationName is called with a null separator, so the search text is the ancestor
        // names run together followed by the product name, e.g. "AB" plus the product.
        Intent intent2Supply = SupplyListWithCategoryViewActivityV5.getIntent2Me(getActivity(), getLocationName(null) + mProductName);
        startActivity(intent2Supply);
    }
}
