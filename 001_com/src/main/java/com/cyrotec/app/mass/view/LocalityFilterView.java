/*
 * Presents a three-column province, city and county picker. Each list is headed by an "all" entry
 * with id -1, filled from ICityDao and shown through SearchResultLocalityFilterAdapter, which is
 * given this view. showCities, showCounties and searchProductByLocality are the steps for each
 * level. Each records the chosen id and position, shows the next column or hides the ones below,
 * and reports the filter to ILocalityBreedFilterUI through filterByLocationBreed and
 * filterByLocation. Touching the view or pressing back asks the same UI to dismiss its popup.
 * setPosition presets the stored ids and positions.
 */
package com.cyrotec.app.mass.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.adapter.SearchResultLocalityFilterAdapter;
import com.cyrotec.app.location.entity.City;
import com.cyrotec.app.mass.apiEntity.LocationEntity;
import com.cyrotec.app.mass.database.dao.interfaces.ICityDao;
import com.cyrotec.app.mass.interfaces.ILocalityBreedFilterUI;
import com.cyrotec.app.mass.pluginConnector.ImplFactory;

import java.util.ArrayList;
import java.util.List;

public class LocalityFilterView extends LinearLayout {

    private View mainView;
    private ListView lv_province;
    private ListView lv_city;
    private ListView lv_county;
    private SearchResultLocalityFilterAdapter localityFilterAdapter;

    public enum LOCALITY_TYPE {
        PROVINCE,
        CITY,
        COUNTY
    }

    private List<City> provinceList;
    private List<City> cityList;
    private List<City> countyList;

    private ICityDao mCityDao;
    /**
     * The "all" rows sit at position 0 of each list. They differ only in their label and their
     * last constructor argument, 1, 2 or 3.
     */
    private City unlimitedProvince = new City(-1, -1, YMTApp.getApp().getMutableString(R.string.all_Province), 1);
    private City unlimitedCity = new City(-1, -1, YMTApp.getApp().getMutableString(R.string.all), 2);
    private City unlimitedCounty = new City(-1, -1, YMTApp.getApp().getMutableString(R.string.all), 3);

    // selected locality ids
    private int locFilterProvinceId = -1;
    private int locFilterCityId = -1;
    private int locFilterCountyId = -1;

    // selected locality positions
    private int locFilterProvincePos = -1;
    private int locFilterCityPos = -1;
    private int locFilterCountyPos = -1;

    ILocalityBreedFilterUI localityFilterUI;
    private Context context;

    public LocalityFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public LocalityFilterView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public LocalityFilterView(Context context, ILocalityBreedFilterUI localityFilterUI) {
        super(context);
        this.context = context;
        this.localityFilterUI = localityFilterUI;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates with this view as the root, so the layout is attached as its child.
        mainView = inflater.inflate(R.layout.pop_search_result_locality_filter, this);
        lv_province = (ListView) mainView.findViewById(R.id.lv_province);
        lv_city = (ListView) mainView.findViewById(R.id.lv_city);
        lv_county = (ListView) mainView.findViewById(R.id.lv_county);

        localityFilterAdapter = new SearchResultLocalityFilterAdapter(YMTApp.getContext(), this);
        localityFilterAdapter.setLocalityType(LOCALITY_TYPE.PROVINCE);
        if (locFilterProvinceId > 0) {
            localityFilterAdapter.setSelectedProvinceId(locFilterProvinceId);
        }
        mCityDao = ImplFactory.getImpl(ICityDao.class);
        // The province list is built once: the "all" row first, then every province from the DAO.
        if (provinceList == null) {
            provinceList = new ArrayList<>();
            provinceList.add(unlimitedProvince);
            provinceList.addAll(mCityDao.getProvinces());
        }
        localityFilterAdapter.setLocalities(provinceList);

        lv_province.setAdapter(localityFilterAdapter);
        if (locFilterProvincePos != -1) {
            lv_province.setSelection(locFilterProvincePos);
        }
        localityFilterAdapter.notifyDataSetChanged();

        // At first only the province column is visible.
        lv_city.setVisibility(INVISIBLE);
        lv_county.setVisibility(INVISIBLE);

        mainView.setFocusable(true);
        mainView.setFocusableInTouchMode(true);
        mainView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                NBSEventTrace.onTouchEvent(v, event);
                localityFilterUI.dismissPopupWindow();
                // Returns false, so the touch is not consumed after the dismiss request.
                return false;
            }
        });

        mainView.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    localityFilterUI.dismissPopupWindow();
                    return true;
                }
                return false;
            }
        });
    }

    public void showCities(int provinceId, int provincePos) {
        locFilterProvinceId = provinceId;
        locFilterProvincePos = provincePos;
        // Position 0 is the "all provinces" row. Choosing it, or an id of -1, clears the city and
        // county selection and reports ids -1 with an empty City. It then hides both lower
        // columns.
        if (locFilterProvinceId == -1 || locFilterProvincePos == 0) {//全部省份时
            locFilterCityId = -1;
            locFilterCountyId = -1;
            locFilterCityPos = -1;
            locFilterCountyPos = -1;
            localityFilterUI.filterByLocationBreed(new LocationEntity(locFilterProvinceId, locFilterCityId, locFilterCountyId), null);
            //拼接筛选条件显示
            localityFilterUI.filterByLocation(new City());
            lv_city.setVisibility(INVISIBLE);
            lv_county.setVisibility(INVISIBLE);
            return;
        }
        lv_city.setVisibility(VISIBLE);
        lv_county.setVisibility(INVISIBLE);
        // Each column gets a new adapter, and localityFilterAdapter then refers to the newest one;
        // the province list keeps its own.
        localityFilterAdapter = new SearchResultLocalityFilterAdapter(YMTApp.getContext(), this);
        localityFilterAdapter.setLocalityType(LOCALITY_TYPE.CITY);
        cityList = new ArrayList<>();
        cityList.add(unlimitedCity);
        cityList.addAll(mCityDao.getCities(provinceId));
        localityFilterAdapter.setLocalities(cityList);
        lv_city.setAdapter(localityFilterAdapter);
        // A position kept from an earlier call or from setPosition is selected again in the new
        // list.
        if (locFilterCityPos != -1) {
            lv_city.setSelection(locFilterCityPos);
        }
        localityFilterAdapter.notifyDataSetChanged();
    }

    public void showCounties(int cityId, int cityPos) {
        locFilterCityId = cityId;
        locFilterCityPos = cityPos;
        if (locFilterCityId == -1 || locFilterCityPos == 0) {//全部城市时，按省查
            locFilterCountyId = -1;
            locFilterCountyPos = -1;
            localityFilterUI.filterByLocationBreed(new LocationEntity(locFilterProvinceId, locFilterCityId, locFilterCountyId), null);
            // Reports the province at locFilterProvincePos, so that position must be a valid index
            // into provinceList.
            localityFilterUI.filterByLocation(provinceList.get(locFilterProvincePos));
            lv_county.setVisibility(INVISIBLE);
            return;
        }
        lv_county.setVisibility(VISIBLE);
        // Same pattern as for cities: a fresh list for the chosen city, headed by the "all" row.
        localityFilterAdapter = new SearchResultLocalityFilterAdapter(YMTApp.getContext(), this);
        localityFilterAdapter.setLocalityType(LOCALITY_TYPE.COUNTY);
        countyList = new ArrayList<>();
        countyList.add(unlimitedCounty);
        countyList.addAll(mCityDao.getCounties(cityId));
        localityFilterAdapter.setLocalities(countyList);
        lv_county.setAdapter(localityFilterAdapter);
        if (locFilterCountyPos != -1) {
            lv_county.setSelection(locFilterCountyPos);
        }
        localityFilterAdapter.notifyDataSetChanged();
    }

    public void searchProductByLocality(City city, int pos) {
        // The pos argument is stored as the county id. A value of -1 takes the "all counties"
        // branch.
        locFilterCountyId = pos;
        if (locFilterCountyId == -1) {//全部市区时，按市查
            locFilterCountyPos = 0;
            // Reports the city at locFilterCityPos from cityList, so showCounties must have run
            // first with a valid position.
            localityFilterUI.filterByLocation(cityList.get(locFilterCityPos));
            localityFilterUI.filterByLocationBreed(new LocationEntity(locFilterProvinceId, locFilterCityId, locFilterCountyId), null);
        } else {
            localityFilterUI.filterByLocationBreed(new LocationEntity(locFilterProvinceId, locFilterCityId, locFilterCountyId), null);
            localityFilterUI.filterByLocation(city);
        }
    }

    /**
     * Stores each argument as both the id and the position for its level. The positions are read
     * when the next column is built: locFilterCityPos by showCities and locFilterCountyPos by
     * showCounties.
     */
    public void setPosition(int jumpProvincePos, int jumpCityPos, int jumpCountyPos) {
        locFilterProvinceId = jumpProvincePos;
        locFilterProvincePos = jumpProvincePos;
        locFilterCityId = jumpCityPos;
        locFilterCityPos = jumpCityPos;
        locFilterCountyId = jumpCountyPos;
        locFilterCountyPos = jumpCountyPos;
    }
}
