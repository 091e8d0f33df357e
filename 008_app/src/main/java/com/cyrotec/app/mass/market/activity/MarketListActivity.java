/*
 * Switches a product's market lists between two pages, a location list and a general market list,
 * kept in step with a two-button radio group. makeData builds the pager from the intent's product
 * id and name. A radio check moves the pager, and a page swipe checks the matching radio. An event
 * reporting no location market switches to the market page.
 */
package com.cyrotec.app.mass.market.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cyrotec.app.mass.EventFilter;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.market.MarketActivity;
import com.cyrotec.app.mass.market.R;
import com.cyrotec.app.mass.market.adapter.CommonFragmentPageAdapter;
import com.cyrotec.app.mass.market.fragments.LocationMarketListFragment;
import com.cyrotec.app.mass.market.fragments.MarketListFragment;
import com.cyrotec.app.mass.market.view.RightTopPopupView;
import com.cyrotec.app.mass.pluginConnector.EventsManager;
import com.cyrotec.app.util.StatServiceUtil;

@PageName("行情列表|行情列表页")
public class MarketListActivity extends MarketActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private ViewPager vp_market_list_pager;
    private RadioGroup rg_market_list_switch;
    private RadioButton rb_location_market_list;
    private RadioButton rb_market_list;
    private CommonFragmentPageAdapter mPagerAdapter;
    private String mProductId;
    private String mProductName;

    private static final String PRODUCT_ID = "productId";
    private static final String PRODUCT_NAME = "productName";
    /**
     * Package-private so the click handler class can reach it once initViews has set it.
     */
    RightTopPopupView view_popup_back_to_main_page;

    public static Intent getIntent2me(String productId, String productName) {
        Intent intent = newIntent(MarketListActivity.class);
        intent.putExtra(PRODUCT_ID, productId);
        intent.putExtra(PRODUCT_NAME, productName);

        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventsManager.getInstance().register(this);
        setContentView(R.layout.activity_market_list);
    }

    @Override
    protected void onDestroy() {
        EventsManager.getInstance().unRegister(this);
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        view_popup_back_to_main_page = (RightTopPopupView) findViewById(R.id.view_popup_back_to_main_page);
        vp_market_list_pager = (ViewPager) findViewById(R.id.vp_market_list_pager);
        rg_market_list_switch = (RadioGroup) findViewById(R.id.rg_market_list_switch);
        rb_location_market_list = (RadioButton) findViewById(R.id.rb_location_market_list);
        rb_market_list = (RadioButton) findViewById(R.id.rb_market_list);
        // Both directions are wired: page changes update the radio group, and radio checks move
        // the pager.
        vp_market_list_pager.setOnPageChangeListener(this);
        rg_market_list_switch.setOnCheckedChangeListener(this);

        getRightImage().setImageResource(R.drawable.icon_right_more_white);
        getRightImage().setOnClickListener(new MarketListActivity$1(this));

    }

    @Override
    protected void makeData() {
        Intent intent = getIntent();
        mProductId = intent.getStringExtra(PRODUCT_ID);
        mProductName = intent.getStringExtra(PRODUCT_NAME);
        setTitleText(mProductName + "行情");
        // Page order matters here: position 0 is the location list and position 1 is the market
        // list, matching onPageSelected and onCheckedChanged.
        mPagerAdapter = new CommonFragmentPageAdapter(getSupportFragmentManager(),
                LocationMarketListFragment.newInstance(mProductId, mProductName),
                MarketListFragment.newInstance(mProductId, false, null));
        vp_market_list_pager.setAdapter(mPagerAdapter);
    }

    /**
     * Checking the market radio also moves the pager to page 1 through onCheckedChanged.
     */
    @EventFilter(msg = "com.cyrotec.app.mass.market.no_location_market")
    void onEvent(String info) {
        rb_market_list.setChecked(true);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // index is 1 for the location radio and 0 for any other id. It is then mapped to a page:
        // location goes to page 0, market to page 1.
        int index = 0;
        if (checkedId == R.id.rb_location_market_list) {
            index = 1;
        }
        // Fires on every check change, including ones made by onPageSelected after a swipe.
        StatServiceUtil.trackEventV5("location_market_list", "click", index == 1 ? "click_location" : "click_market", mProductName, null);
        vp_market_list_pager.setCurrentItem(index == 1 ? 0 : 1);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Page 0 checks the location radio and any other page checks the market radio. When the
        // check actually changes, onCheckedChanged is called for that same page.
        if (position == 0) {
            rb_location_market_list.setChecked(true);
        } else {
            rb_market_list.setChecked(true);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
