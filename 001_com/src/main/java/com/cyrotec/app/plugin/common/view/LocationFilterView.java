/*
 * Shows a sliding panel of up to three side-by-side lists for picking a province, city and county,
 * and reports the chosen entry. The province list is fetched with parent id 0 and kept in static
 * fields with a nationwide entry of id 0 in front, so later instances skip that request. Each city
 * or county list is fetched when its parent is tapped, and that parent is prepended as a "whole
 * area" row. filterLevel decides how deep taps go before dispatchSelection hands the entry to
 * OnSelectCityListener and notifyFilter. The selected* fields are shared with the inner
 * CityAdapter, which uses them to colour and relabel rows.
 */
package com.cyrotec.app.plugin.common.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.adapter.YmtBaseAdapter;
import com.cyrotec.app.plugin.common.api.SupplyApi;
import com.cyrotec.app.plugin.common.entity.SubLocationEntity;
import com.cyrotec.app.plugin.common.entity.SubLocationExt;
import com.cyrotec.app.plugin.common.listener.LocationListener;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class LocationFilterView extends PanelFilterView<SubLocationEntity> {

    /**
     * Depth values for setFilterLevel: at 1 a province tap is final, at 2 a city tap is final, and
     * at 3 a county list follows unless a skip rule in selectCity or loadCounties applies.
     */
    public static final int FILTER_PRIVINCE = 1;
    public static final int FILTER_CITY = 2;
    public static final int FILTER_COUNTY = 3;//区县过滤
    //增加直辖市的
    public static final int FILTER_ZHIXIASHI = 4;//按区县级别处理
    /**
     * Static, so every instance shares it; loadProvinces clears and refills it, and the province
     * adapter reads it directly, so index n here is row n of the province list.
     */
    private static List<SubLocationEntity> allLocations;
    /**
     * Set from the first successful province fetch with the id 0 entry already inserted; while it
     * is non-null no instance requests provinces again.
     */
    private static List<SubLocationEntity> cachedLocations;
    private Panel panel;
    private FrameLayout frameContainer;
    private ListView provinceListView, cityListView, countyListView;
    private CityAdapter provinceAdapter;
    @Nullable
    private CityAdapter cityAdapter, countyAdapter;
    /**
     * Read by CityAdapter.getView to choose row backgrounds and labels; setCurrentLocation may set
     * them before any list has loaded.
     */
    @Nullable
    private SubLocationEntity selectedProvince, selectedCity, selectedCounty;
    private LinearLayout footerLayout;
    @Nullable
    private OnSelectCityListener selectCityListener;
    /**
     * Index 0 of each list is the parent entry inserted by onCitiesLoaded or onCountiesLoaded;
     * each stays null until the first fetch for its level succeeds.
     */
    @Nullable
    private List<SubLocationEntity> cityList, countyList;
    /**
     * Becomes false only through setFilterLevel(FILTER_ZHIXIASHI), and nothing here sets it back
     * to true.
     */
    private boolean notMunicipality = true; //不是直辖市

    //默认过滤级别为1
    private int defaultLevel = 1;
    //显示的层次，初始值为1
    private int filterLevel = 1;

    public LocationFilterView(Context context) {
        super(context);
        init();

        loadProvinces();
    }

    /**
     * Example: with filterLevel 3, tapping a province of id 11 marks it selected, repaints the
     * province list so its row turns white, and fetches cities with parent id 11. Tapping the id 0
     * row dispatches at once at any level.
     */
    private void selectProvince(SubLocationEntity province) {
        //只显示省级或选择全国时直接回调，否则加载下级城市
        if (filterLevel == FILTER_PRIVINCE || province.getId() == 0) {
            cityListView.setVisibility(View.GONE);
            hideCountyList();
            selectedProvince = province;
            dispatchSelection(province);
        } else {
            selectedProvince = province;
            provinceAdapter.notifyDataSetChanged();
            hideCountyList();
            loadCities(province);
            countyListView.setVisibility(View.GONE);
        }
    }

    /**
     * Plays the item_show animation on every call, even when the list is already visible.
     */
    private void showListView(ListView listView) {
        listView.setVisibility(View.VISIBLE);
        listView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.item_show));
    }

    /**
     * Does nothing at filterLevel 1. The city list is shown at once and keeps its previous adapter
     * until onCitiesLoaded replaces it.
     */
    private void loadCities(final SubLocationEntity province) {
        if (!isCityEnabled())
            return;

        // indexOf relies on SubLocationEntity.equals; when found, the province is scrolled to 10
        // px below the list top.
        int n = allLocations.indexOf(province);
        if (n != -1)
            provinceListView.setSelectionFromTop(n, 10);
        showListView(cityListView);
        getLocation(province.id, new LocationListener() {
            @Override
            public void locationCallBack(List<SubLocationEntity> data) {
                onCitiesLoaded(province, data);
            }
        });
    }

    @TargetApi(11)
    private void loadCounties(final SubLocationEntity city) {
        // Any of these conditions leaves the county list as it was; isMunicipality looks only at
        // the selected province, so no counties load under province ids 1 to 4.
        if (!isCountyEnabled() ||
                isMunicipality(city) ||
                cityList == null ||
                isForeign(city)) {
            return;
        }

        int n = cityList.indexOf(city);
        if (n != -1)
            cityListView.setSelectionFromTop(n, 10);
        showListView(countyListView);
        // Undoes the alpha 0 and disabled state left by hideCountyList, since showListView only
        // changes visibility.
        countyListView.setAlpha(1);
        countyListView.setEnabled(true);
        getLocation(city.id, new LocationListener() {
            @Override
            public void locationCallBack(List<SubLocationEntity> data) {
                onCountiesLoaded(city, data);
            }
        });
    }

    @SuppressLint("WrongViewCast")
    private void init() {
        inflate(getContext(), R.layout.common_layout_location_filter, this);
        panel = (Panel) findViewById(R.id.panel);
        frameContainer = (FrameLayout) findViewById(R.id.container);
        provinceListView = (ListView) findViewById(R.id.lv_one);
        cityListView = (ListView) findViewById(R.id.lv_two);
        countyListView = (ListView) findViewById(R.id.lv_three);
        footerLayout = (LinearLayout) findViewById(R.id.llayout_content);
        cityListView.setOnItemClickListener((parent, view, position, id) -> LocationFilterView.this.onCityItemClick(parent, view, position, id));

        provinceListView.setOnItemClickListener((parent, view, position, id) -> LocationFilterView.this.onProvinceItemClick(parent, view, position, id));
        countyListView.setOnItemClickListener((parent, view, position, id) -> LocationFilterView.this.onCountyItemClick(parent, view, position, id));
        // Transparent selectors leave row highlighting to the backgrounds set in
        // CityAdapter.getView.
        countyListView.setSelector(android.R.color.transparent);
        cityListView.setSelector(android.R.color.transparent);
    }

    /**
     * True only after setFilterLevel(FILTER_ZHIXIASHI) while the selected province has id 1 to 4.
     */
    private boolean isCountyHidden(SubLocationEntity city) {
        // 选直辖市不需要显示区
        return !notMunicipality && isMunicipality(city);
    }

    /**
     * Alpha, enabled state and visibility are all reset so the list is neither seen nor tappable.
     */
    @TargetApi(11)
    private void hideCountyList() {
        countyListView.setAlpha(0);
        countyListView.setEnabled(false);
        countyListView.setVisibility(View.GONE);
    }

    /**
     * allLocations is emptied first; with no cache it stays empty until onProvincesLoaded runs,
     * and if the fetch fails showProvinces is never called, so the panel is not opened.
     */
    private void loadProvinces() {
        if (allLocations == null)
            allLocations = new ArrayList<>();
        else
            allLocations.clear();

        if (cachedLocations == null)
            getLocation(0, new LocationListener() {
                @Override
                public void locationCallBack(List<SubLocationEntity> data) {
                    onProvincesLoaded(data);
                }
            });
        else {
            allLocations.clear();
            allLocations.addAll(cachedLocations);
            showProvinces();
        }
    }

    /**
     * Builds a level 1 adapter over the shared allLocations list and opens the panel, so a
     * finished province load is what first opens it.
     */
    private void showProvinces() {
        provinceAdapter = new CityAdapter(allLocations, getContext(), 1);
        provinceListView.setAdapter(provinceAdapter);
        panel.setOpen(true, true);
    }

    /**
     * Any entry whose country_code is not "CN" counts as foreign; setCurrentLocation treats it as
     * a city and loadCounties never fetches below it.
     */
    private boolean isForeign(SubLocationEntity location) {
        return !location.country_code.equals("CN");
    }


    private boolean isCityEnabled() {
        return filterLevel > FILTER_PRIVINCE;
    }

    private boolean isCountyEnabled() {
        return filterLevel > FILTER_CITY;
    }

    /**
     * The result depends only on selectedProvince, not on the argument. It is true for ids 1 to 4,
     * and false while no province is selected.
     */
    private boolean isMunicipality(SubLocationEntity city) {
        return (selectedProvince != null && selectedProvince.getId() != 0 && selectedProvince.getId() <= 4);
    }

    /**
     * The size check ignores a position beyond the current cityList; position 0 is the province
     * itself.
     */
    private void onCityItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (cityList != null && cityList.size() > position) {
            selectCity(this.cityList.get(position));
        }
    }

    private void onProvinceItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectProvince(allLocations.get(position));
    }

    private void onCountyItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (countyList != null && countyList.size() > position)
            selectCounty(countyList.get(position));
    }

    /**
     * Inserts the id 0 entry into the response list itself and keeps that list as the cache, while
     * allLocations receives the same entries.
     */
    private void onProvincesLoaded(List data) {
        SubLocationEntity entity = new SubLocationEntity();
        entity.setName("全国");
        entity.setId(0);
        data.add(0, entity);
        cachedLocations = data;

        allLocations.clear();
        allLocations.addAll(data);
        showProvinces();
    }

    /**
     * Row 0 becomes the province passed in, which every shown caller sets as selectedProvince
     * first; selectCity compares by reference to treat a row 0 tap as choosing the whole province.
     */
    private void onCitiesLoaded(SubLocationEntity province, List data) {
        cityList = data;
        cityList.add(0, province);

        cityAdapter = new CityAdapter(cityList, getContext(), 2);
        cityListView.setAdapter(cityAdapter);
    }

    /**
     * Row 0 becomes the tapped city, which CityAdapter labels "全市" in the county column and
     * selectCounty dispatches like any county.
     */
    private void onCountiesLoaded(SubLocationEntity city, List data) {
        countyList = data;
        countyList.add(0, city);
        countyAdapter = new CityAdapter(countyList, getContext(), 3);
        countyListView.setAdapter(countyAdapter);
    }

    /**
     * The listener is told first, even for a null entry; notifyFilter runs only when the entry and
     * its name are non-null.
     */
    private void dispatchSelection(SubLocationEntity entity) {
        if (selectCityListener != null)
            selectCityListener.onSelect(entity);

        if (entity != null && entity.getName() != null)
            notifyFilter(entity.getName(), entity);
    }

    /**
     * Dispatches when the city is final: at filterLevel 2, when it is row 0 (the province itself),
     * when isCountyHidden holds, or when is_leaf is 1. Otherwise it becomes selectedCity, the city
     * list repaints and counties load, though loadCounties may still return early.
     */
    private void selectCity(SubLocationEntity city) {
        // 直辖市跳过区县选择
        if (filterLevel == FILTER_CITY ||
                (city == selectedProvince || isCountyHidden(city)) ||
                city.is_leaf == 1) {
            dispatchSelection(city);
        } else {
            selectedCity = city;
            if (null != cityAdapter) {
                cityAdapter.notifyDataSetChanged();
            }
            loadCounties(selectedCity);
        }
    }

    /**
     * The county is stored so the adapter can tell its row apart, then dispatched, as no deeper
     * level exists.
     */
    private void selectCounty(SubLocationEntity county) {
        selectedCounty = county;
        dispatchSelection(county);
    }

    @Override
    public void close() {
        panel.setOpen(false, true);
    }

    /**
     * 通过上级地区信息ID，获取所有的下级地区信息
     *
     * @param parentId 父地区信息ID
     */
    public void getLocation(long parentId, LocationListener listener) {
        //显示小菊花
        DialogHelper.showProgressDialog(BaseYMTApp.getInstance().getCurrentActivity());
        // The progress dialog is dismissed in both callbacks, but the listener runs only for a
        // response with no status error and non-null data; otherwise no list changes. The listener
        // gets the response's own list, which callers modify by inserting a parent at index 0.
        API.fetchInPage(new SupplyApi.LocationSublistRequest(parentId), new APICallback<SupplyApi.LocationSublistResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, SupplyApi.LocationSublistResponse response) {
                DialogHelper.dismissProgressDialog();
                if (!response.isStatusError() && response.data != null) {
                    listener.locationCallBack(response.data);
                }
            }

            @Override
            public void failedResponse(int errorCode, String statusError, Header[] headers) {
                super.failedResponse(errorCode, statusError, headers);
                DialogHelper.dismissProgressDialog();
                ToastUtil.show("位置信息请求失败");
            }
        }, BaseYMTApp.getInstance().getCurrentPage());

    }

    @Override
    protected Panel getPanelView() {
        return panel;
    }

    @Override
    public void open() {
        panel.setOpen(true, true);
    }


    /**
     * 设置当前地区,并加载其上级地区的列表
     *
     * @param current
     */
    public void setCurrentLocation(final SubLocationEntity current) {
        // A null entry or id 0 counts as nationwide: all selections clear and only the province
        // list stays visible.
        if (current == null || current.id == 0) {// 全国
            selectedProvince = null;
            selectedCity = null;
            selectedCounty = null;
            if (provinceAdapter != null) {
                provinceAdapter.notifyDataSetChanged();
            }
            cityListView.setVisibility(View.GONE);
            countyListView.setVisibility(View.GONE);
            return;
        }

        // The adjustment below uses the province selected before this call. Example: with a
        // selected province of id 2 and current.level 3, level becomes 2, so current becomes
        // selectedCity, the city list reloads, and loadCounties returns early.
        int level = current.level;

        // Under a selected province with id 1 to 4, levels below province move up by one, so level
        // 3 is handled as level 2. Non-CN entries are always handled as level 2.
        if (level != FILTER_PRIVINCE && isMunicipality(current))
            level--;
        else if (isForeign(current))
            level = 2;

        // Each branch sets one selected* field and reloads the lists above it from the stored
        // selections, since only the entry itself is passed in.
        if (level == FILTER_PRIVINCE) {
            this.selectedProvince = current;
            loadCities(current);
            hideCountyList();

        } else if (level == FILTER_CITY) {
            this.selectedCity = current;
            if (this.selectedProvince != null)
                loadCities(this.selectedProvince);
            loadCounties(current);

        } else {
            this.selectedCounty = current;
            // A county is restored only when its city and province are already selected; otherwise
            // the view falls back to the nationwide state and drops the county just set.
            if (this.selectedCity != null && this.selectedProvince != null) {
                loadCities(this.selectedProvince);
                loadCounties(this.selectedCity);
            } else {
                selectedProvince = null;
                selectedCity = null;
                selectedCounty = null;
                if (provinceAdapter != null) {
                    provinceAdapter.notifyDataSetChanged();
                }
                cityListView.setVisibility(View.GONE);
                countyListView.setVisibility(View.GONE);
            }

        }
    }

    /**
     * 设置提供一级/二级/三级地区
     */
    public LocationFilterView setFilterLevel(int level) {
        // FILTER_ZHIXIASHI is stored as county depth with notMunicipality false, so city taps
        // under province ids 1 to 4 become final.
        if (level == FILTER_ZHIXIASHI) { //直辖市过滤
            filterLevel = FILTER_COUNTY;
            notMunicipality = false;
        } else {
            filterLevel = level;
        }

        // Compares the requested level, so for FILTER_ZHIXIASHI no list is hidden here. Returns
        // this so calls can be chained.
        if (level == FILTER_PRIVINCE) {
            cityListView.setVisibility(View.GONE);
        } else if (level == FILTER_CITY) {
            hideCountyList();
        }

        return this;
    }

    @Override
    public void setOnPanelListener(Panel.OnPanelListener listener) {
        panel.setOnPanelListener(listener);
    }

    public void setOnSelectCityListener(OnSelectCityListener listener) {
        this.selectCityListener = listener;
    }

    /**
     * Unlike setCurrentLocation, which treats null as nationwide, a null here changes nothing.
     */
    @Override
    public void setCurrent(SubLocationEntity current) {
        if (current != null)
            setCurrentLocation(current);
    }

    public interface OnSelectCityListener {
        void onSelect(SubLocationEntity data);
    }

    /**
     * Rows are drawn from the outer selected* fields, so a list needs notifyDataSetChanged after
     * they change; level tells which column the adapter serves.
     */
    private class CityAdapter extends YmtBaseAdapter<SubLocationEntity> {

        int level;

        public CityAdapter(List<SubLocationEntity> dataList, Context context, int level) {
            super(dataList, context);

            this.level = level;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row keeps its earlier state, so the icon is cleared and the background
            // reset below; a null name leaves the recycled text in place.
            if (convertView == null) {
                convertView = createLocationFilterItem();
            }

            SubLocationEntity entity = getItem(position);
            TextView topTv = (TextView) convertView.findViewById(R.id.tv_locaiton_name);
            if (entity.getName() != null) {
                topTv.setText(entity.getName());
            }
            //默认清空图标
            topTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            topTv.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.px_24));
            // 库内地区增加图标
            if (entity instanceof SubLocationExt && ((SubLocationExt) entity).is_version) {
                topTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.way_bill_status_warn, 0);//logo
            }
            // Checks run province, city, county in order, so a row equal to the selected province
            // keeps the province styling even if it matches another selection.
            if (selectedProvince != null && entity.equals(selectedProvince)) {
                convertView.setBackgroundResource(R.color.white);
                if (this.level == FILTER_CITY) {
                    // 按ID区间显示“全部/全区/全省/全市”
                    if (entity.getId() > 764340L) {
                        topTv.setText("全部");
                    } else if (entity.getId() > 31L) {
                        topTv.setText("全区");
                    } else if (entity.getId() > 4L) {
                        topTv.setText("全省");
                    } else {
                        topTv.setText("全市");
                    }
                }
            } else if (selectedCity != null && entity.equals(selectedCity)) {
                convertView.setBackgroundResource(R.color.divider_grey);
                // In the county column row 0 is the selected city and reads "全市"; in the city
                // column the same row only turns grey.
                if (this.level == FILTER_COUNTY) {
                    topTv.setText("全市");
                }
            } else if (selectedCounty == null || !entity.equals(selectedCounty)) {
                convertView.setBackgroundResource(android.R.color.transparent);
            }
            return convertView;
        }
    }
}
