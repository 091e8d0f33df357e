/*
 * A cascading region picker: it inflates province, city and county tabs over one list, loads the
 * provinces when built, and on each row tap fetches the tapped region's children and redraws the
 * list one level down. selectedLocation collects the chosen ids and names along the way, and the
 * listener receives the final pick with an id and a display string. Where the pick ends depends on
 * selectLevel, selectCity, the server returning an empty child list, and market mode. In market
 * mode the province's markets are fetched once, cached by province id, and offered through a
 * city/market radio pair or shown directly. currentLevel is the switch read by both refreshList
 * and the row click handler, so it must be set before refreshList runs.
 */
package com.cyrotec.app.mass.tools.view;

import com.cyrotec.app.mass.tools.R;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.plugin.common.api.SupplyApi;
import com.cyrotec.app.plugin.common.api.UnitApi;
import com.cyrotec.app.plugin.common.apiEntity.LocationEntity;
import com.cyrotec.app.plugin.common.entity.SubLocationEntity;
import com.cyrotec.app.plugin.common.entity.UnitEntity;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;

@NBSInstrumented
public class SelectLocationView extends LinearLayout implements View.OnClickListener {

    /**
     * Levels 1 to 3 follow the depth of the region tree. LEVEL_MARKET is not a depth step: it
     * switches the list to the markets of the current province.
     */
    private static final int LEVEL_PROVINCE = 1;
    private static final int LEVEL_CITY = 2;
    private static final int LEVEL_COUNTY = 3;
    private static final int LEVEL_MARKET = 100;// 市场
    /**
     * When selectCity is set, a province tapped at the top level whose name exactly matches one of
     * these ends the pick there instead of loading its cities.
     */
    private static final List<String> MUNICIPALITIES = Arrays.asList("北京", "天津", "上海", "重庆");


    private ImageView countyArrow;
    private ImageView cityArrow;
    private ImageView provinceArrow;
    private LinearLayout commonAddressLayout;
    private RadioGroup radioGroup;
    private RadioButton cityRadio, marketRadio;
    private CommonAddressView commonAddressView;

    private Drawable checkedDrawable;
    private View headerView;

    /**
     * Built with three zeros. A province tap overwrites the province fields and zeroes the city
     * and county ids, and a city tap overwrites the city fields, so it always holds the path
     * walked so far.
     */
    private LocationEntity selectedLocation = new LocationEntity(0, 0, 0);
    /**
     * adapter bind data
     */
    private List<SubLocationEntity> provinceList = new ArrayList<>();
    private List<SubLocationEntity> cityList = new ArrayList<>();
    private List<SubLocationEntity> countyList = new ArrayList<>();
    /**
     * Market lists keyed by province id and filled by loadMarkets. A province with no markets is
     * stored as an empty list and is not fetched again. A failed or status-error request stores
     * nothing, so the next call fetches again.
     */
    private SparseArray<List<UnitEntity>> marketsByProvince = new SparseArray<>();

    /**
     * Adapter rows, each a one-entry map under key "name". The adapter holds this same list
     * object, so refreshList clears and refills it in place and must never reassign it.
     */
    private List<HashMap<String, SubLocationEntity>> displayData = new ArrayList<>();

    /**
     * Decides which rows refreshList builds and how a row tap is handled; starts at the province
     * level.
     */
    private int currentLevel = LEVEL_PROVINCE;
    /**
     * True after a row tap that goes deeper and false after a tab tap that goes back; picks the
     * list_in or list_out animation for the next refresh.
     */
    private boolean useSlideIn = true;
    private int selectLevel = 3;//决定按下哪个item走哪个方法
    private boolean selectCity;//点击直辖市时直接返回
    private boolean canShowAllArea;//城市和区县列表首位是否需要有“全部“选项
    private boolean showCommonAddress;//是否显示最近address View

    /**
     * Changed only through setShowAll, which leaves it unchanged unless showMarkets is on.
     */
    private boolean showAllChecked;
    private boolean onlyShowMarkets = false;// 选择省份后直接显示市场列表
    private boolean showMarkets;//自身配置是否需要显示市场Radio
    private TextView cityTab;
    private TextView countyTab;
    private TextView provinceTab;
    private ListView listView;

    private Context context;

    @Nullable
    private onLocationSecetedListener locationListener;
    @Nullable
    private SimpleAdapter adapter;

    /**
     * Province, city and county arrows, in that order. showArrow loops over this array, so it can
     * only run after initViews fills it.
     */
    private ImageView[] arrows;

    /**
     * Callback for a finished pick. The id is the id of the deepest level reached (province, city,
     * county or market), location carries the collected ids, and locationInfo is the text shown
     * for the pick.
     */
    public interface onLocationSecetedListener {

        void onLocationSelected(int id, LocationEntity location, String locationInfo);
    }

    private void onViewsBound() {

    }

    /**
     * Shows the given arrow and sets every other one to INVISIBLE, which keeps its space so the
     * tab row does not shift. An arrow that is not in the array leaves all three hidden.
     */
    private void showArrow(ImageView arrow) {
        for (int i = 0; i < arrows.length; i++) {
            if (arrow == arrows[i]) {
                arrow.setVisibility(VISIBLE);
            } else {
                arrows[i].setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * Binds the tabs and radio buttons to onClick, then starts the province request. The list is
     * first drawn only when that request answers, because refreshList runs from onProvincesLoaded.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_select_city_and_market, this);

        listView = findViewById(R.id.lv_area);

        cityTab = findViewById(R.id.tv_city);
        cityTab.setOnClickListener(this);
        countyTab = findViewById(R.id.tv_county);
        countyTab.setOnClickListener(this);
        provinceTab = findViewById(R.id.tv_province);
        provinceTab.setOnClickListener(this);

        // Drawn at the right edge of whichever radio button is current, as its check mark.
        checkedDrawable = getResources().getDrawable(R.drawable.ic_selected);

        radioGroup = findViewById(R.id.radio_group);
        cityRadio = findViewById(R.id.city_rb);
        marketRadio = findViewById(R.id.market_rb);
        cityRadio.setOnClickListener(this);
        marketRadio.setOnClickListener(this);

        provinceArrow = findViewById(R.id.province_arrow);
        countyArrow = findViewById(R.id.county_arrow);
        cityArrow = findViewById(R.id.city_arrow);
        arrows = new ImageView[]{provinceArrow, cityArrow, countyArrow};

        headerView = this.findViewById(R.id.header);
        commonAddressLayout = findViewById(R.id.li_common_address);
        commonAddressView = findViewById(R.id.common_address_view);


        onViewsBound();

        // Parent id 0 asks for the provinces. If the response has an error status or null data,
        // the callback never fires and the list stays empty.
        getLocation(0, new LocationCallBack() {
            @Override
            public void locationCallBack(List<SubLocationEntity> toListList) {
                onProvincesLoaded(toListList);
            }
        });
    }


    /**
     * Sets up market mode for the province in selectedLocation. When markets are off or no
     * province is chosen, it only points the arrow at the city tab. Otherwise it uses the cached
     * list or fetches it. Then it either jumps straight to the market list (onlyShowMarkets) or
     * shows the city/market pair with city checked, and the pair appears only when the province
     * has at least one market.
     */
    private void loadMarkets() {
        final int provinceId = selectedLocation.getProvince_id();
        if (showMarkets && provinceId > 0) {

            if (marketsByProvince.get(provinceId) == null) {

                final ArrayList<UnitEntity> unitEntities = new ArrayList<>();

                // The cache entry and the UI update both happen in this callback. Null data from
                // the server leaves an empty list in the cache.
                API.fetchInPage(new UnitApi.MarkListRequest(provinceId), new APICallback<UnitApi.MarkListResponse>() {
                    @Override
                    public void completedResponse(IAPIRequest request, UnitApi.MarkListResponse response) {
                        DialogHelper.dismissProgressDialog();
                        if (response.isStatusError()) return;
                        List<UnitEntity> markets = response.data;
                        if (markets != null) {
                            unitEntities.addAll(markets);
                        }

                        marketsByProvince.put(provinceId, unitEntities);
                        // Checked again after the reply, so turning markets off while the request
                        // is running stops the UI change.
                        if (!showMarkets) return;
                        if (onlyShowMarkets) {
                            radioGroup.setVisibility(View.GONE);
                            currentLevel = LEVEL_MARKET;
                            showArrow(cityArrow);
                            refreshList();
                        } else {
                            // Hides the pair for a province with no markets, so the user cannot
                            // switch to an empty list.
                            radioGroup.setVisibility(marketsByProvince.get(provinceId).size() > 0 ?
                                    View.VISIBLE : View.GONE);
                            cityRadio.setChecked(true);
                            marketRadio.setChecked(false);
                            marketRadio.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                            cityRadio.setCompoundDrawablesWithIntrinsicBounds(null, null, checkedDrawable, null);
                        }
                    }

                    @Override
                    public void failedResponse(int statusCode, String msg, Header[] header) {
                        super.failedResponse(statusCode, msg, header);
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.show("市场信息请求失败");
                    }

                }, BaseYMTApp.getApp().getCurrentPage());
            } else {
                // Cached path: the same UI steps as the callback, run at once.
                if (!showMarkets) return;
                if (onlyShowMarkets) {
                    radioGroup.setVisibility(View.GONE);
                    currentLevel = LEVEL_MARKET;
                    showArrow(cityArrow);
                    refreshList();
                } else {
                    radioGroup.setVisibility(marketsByProvince.get(provinceId).size() > 0 ?
                            View.VISIBLE : View.GONE);
                    cityRadio.setChecked(true);
                    marketRadio.setChecked(false);
                    marketRadio.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    cityRadio.setCompoundDrawablesWithIntrinsicBounds(null, null, checkedDrawable, null);
                }
            }
        } else {
            showArrow(cityArrow);
        }
    }

    /**
     * Stores the server list by reference. The province click handler indexes provinceList by row
     * position, so rows and list must stay aligned.
     */
    private void onProvincesLoaded(List<SubLocationEntity> provinces) {
        this.provinceList = provinces;
        refreshList();
    }

    /**
     * Rebuilds displayData for currentLevel and matches the tabs and arrow to it. At city and
     * county level with canShowAllArea on, a row with id -1 goes first, which shifts every real
     * row down by one; the click handler undoes this with listPosition. For example, tapping row 3
     * of the city list then picks cityList.get(2).
     */
    private void refreshList() {
        if (currentLevel == LEVEL_PROVINCE) {
            showArrow(provinceArrow);
            cityTab.setVisibility(View.GONE);
            countyTab.setVisibility(View.GONE);

            displayData.clear();

            for (SubLocationEntity province : provinceList) {
                HashMap<String, SubLocationEntity> eachItem = new HashMap<String, SubLocationEntity>();
                eachItem.put("name", province);
                displayData.add(eachItem);
            }

            // The city/market choice only applies below the province level, so it is hidden
            // whenever provinces are shown.
            radioGroup.setVisibility(View.GONE);

        } else if (currentLevel == LEVEL_CITY) {
            headerView.setVisibility(VISIBLE);
            showArrow(cityArrow);
            cityTab.setVisibility(View.VISIBLE);
            countyTab.setVisibility(View.GONE);
            displayData.clear();
            if (canShowAllArea) {
                // Id -1 marks the "all" row. The click handlers test for it and report the parent
                // region as the final pick.
                SubLocationEntity locationEntity2 = new SubLocationEntity();
                locationEntity2.setId(-1);
                locationEntity2.setName(getResources().getString(R.string.all_country));
                HashMap<String, SubLocationEntity> eachItem1 = new HashMap<String, SubLocationEntity>();
                eachItem1.put("name", locationEntity2);
                displayData.add(eachItem1);
            }
            for (SubLocationEntity city : cityList) {
                HashMap<String, SubLocationEntity> eachItem = new HashMap<String, SubLocationEntity>();
                eachItem.put("name", city);
                displayData.add(eachItem);
            }

        } else if (currentLevel == LEVEL_COUNTY) {
            showArrow(countyArrow);
            cityTab.setVisibility(View.VISIBLE);
            countyTab.setVisibility(View.VISIBLE);
            displayData.clear();
            if (canShowAllArea) {
                SubLocationEntity locationEntity2 = new SubLocationEntity();
                locationEntity2.setId(-1);
                locationEntity2.setName(getResources().getString(R.string.all_country));
                HashMap<String, SubLocationEntity> eachItem2 = new HashMap<String, SubLocationEntity>();
                eachItem2.put("name", locationEntity2);
                displayData.add(eachItem2);
            }
            for (SubLocationEntity county : countyList) {
                HashMap<String, SubLocationEntity> eachItem = new HashMap<String, SubLocationEntity>();
                eachItem.put("name", county);
                displayData.add(eachItem);
            }
        } else if (currentLevel == LEVEL_MARKET) {
            cityTab.setVisibility(View.VISIBLE);
            countyTab.setVisibility(View.GONE);
            displayData.clear();
            // Market rows reuse SubLocationEntity, with only the id and name copied, so the same
            // adapter and row layout can show them. A province with no cache entry gives an empty
            // list.
            if (marketsByProvince.get(selectedLocation.getProvince_id()) != null) {
                for (UnitEntity info : marketsByProvince.get(selectedLocation.getProvince_id())) {
                    HashMap<String, SubLocationEntity> eachItem = new HashMap<String, SubLocationEntity>();
                    SubLocationEntity entity = new SubLocationEntity();
                    entity.id = info.getId();
                    entity.name = info.getName();
                    eachItem.put("name", entity);
                    displayData.add(eachItem);
                }
            }
        }

        // The adapter and click listener are made once, on the first refresh, and that first draw
        // is not animated. SimpleAdapter puts each row's toString() text into R.id.city.
        if (adapter == null) {
            adapter = new SimpleAdapter(getContext(), displayData, R.layout.item_select_location, new String[]{
                    "name"}, new int[]{R.id.city});
            listView.setAdapter(adapter);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Fast repeated taps are dropped before any state changes.
                    if (XClickUtil.isFastDoubleClick()) {
                        return;
                    }
                    NBSActionInstrumentation.onItemClickEnter(view, position);
                    useSlideIn = true;
                    int listPosition;

                    // Offset for the "all" row. Only the city and county cases use it, because the
                    // province and market lists never get that row.
                    if (canShowAllArea) {
                        listPosition = position - 1;
                    } else {
                        listPosition = position;
                    }
                    HashMap<String, SubLocationEntity> map = displayData.get(position);
                    SubLocationEntity LocationEntity = map.get("name");
                    if (LocationEntity == null) {
                        NBSActionInstrumentation.onItemClickExit();
                        return;
                    }
                    switch (currentLevel) {
                        case LEVEL_PROVINCE:
                            // refreshList adds no -1 row at province level, so this fires only for
                            // a loaded province entry with id -1. It reports the whole country
                            // with id 0 and the country string.
                            if (LocationEntity.getId() == -1 && LocationEntity.getName() != null
                                    && locationListener != null) {
                                locationListener.onLocationSelected(0, selectedLocation, getResources().getString(R.string.country));
                                NBSActionInstrumentation.onItemClickExit();
                                return;
                            }

                            // Picking a province hides the common address block and shows the
                            // header.
                            if (headerView.getVisibility() == View.GONE) {
                                headerView.setVisibility(VISIBLE);
                            }
                            if (commonAddressLayout.getVisibility() == View.VISIBLE) {
                                commonAddressLayout.setVisibility(View.GONE);
                            }

                            // selectLevel 1 ends the pick at the province: its id goes to the
                            // listener, and its name is used as both display name and city name,
                            // without loading cities.
                            if (selectLevel == 1 && locationListener != null) {
                                String county = LocationEntity.getName();
                                if (county != null) {
                                    selectedLocation.setDisplayName(county);
                                    selectedLocation.setProvince_id((int) provinceList.get(position).getId());
                                    selectedLocation.setCityName(provinceList.get(position).getName());
                                    locationListener.onLocationSelected((int) provinceList.get(position).getId(), selectedLocation, county);
                                }

                                NBSActionInstrumentation.onItemClickExit();
                                return;
                            }
                            if (selectCity) {
                                if (locationListener != null) {
                                    String city = LocationEntity.getName();
                                    if (city != null && MUNICIPALITIES.contains(city)) {//点击北京上海，直接向页面传对象

                                        selectedLocation.setDisplayName(city);
                                        selectedLocation.setProvince_id((int) provinceList.get(position).getId());
                                        selectedLocation.setCityName(provinceList.get(position).getName());
                                        locationListener.onLocationSelected((int) provinceList.get(position).getId(),
                                                selectedLocation, city);
                                        NBSActionInstrumentation.onItemClickExit();
                                        return;
                                    }
                                }
                            }

                            if (displayData != null && displayData.get(position) != null) {
                                String name = LocationEntity.getName();
                                if (name != null) {
                                    // The city tab is labeled with the province name. Tapping it
                                    // returns to this province's city list, and this text becomes
                                    // the display string when the pick ends above county level.
                                    cityTab.setText(name);
                                }
                            }
                            selectedLocation.setProvince_id((int) provinceList.get(position).getId());
                            selectedLocation.setCityName(provinceList.get(position).getName());
                            // Zeroing the lower ids keeps a city or county from an earlier
                            // province out of the result.
                            selectedLocation.setCity_id(0);
                            selectedLocation.setCounty_id(0);
                            // Cities are loaded unless market mode is on and set to skip straight
                            // to markets. In that case loadMarkets moves to the market list
                            // itself.
                            if (!showMarkets || !onlyShowMarkets) {
                                getLocation(provinceList.get(position).id, new LocationCallBack() {
                                    @Override
                                    public void locationCallBack(List<SubLocationEntity> toListList) {
                                        cityList.clear();
                                        // A province with no cities ends the pick there, reported
                                        // with the province id and the province name from the city
                                        // tab. currentLevel stays at the province level.
                                        if (toListList == null || toListList.size() == 0) {

                                            if (locationListener != null) {
                                                locationListener.onLocationSelected(
                                                        selectedLocation.getProvince_id(),
                                                        selectedLocation, cityTab.getText().toString());
                                            }

                                            return;
                                        }
                                        cityList.addAll(toListList);
                                        // The level is set before refreshList draws the cities,
                                        // and loadMarkets then adds the radio pair over that list.
                                        currentLevel = LEVEL_CITY;
                                        refreshList();
                                        loadMarkets();

                                    }
                                });
                            } else {
                                loadMarkets();
                            }

                            break;
                        case LEVEL_CITY:

                            // The "all" row reports the province itself, with its name taken from
                            // the city tab.
                            if (LocationEntity.getId() == -1) {
                                if (locationListener != null) {
                                    locationListener.onLocationSelected(selectedLocation.getProvince_id(), selectedLocation, cityTab.getText().toString());
                                }

                                NBSActionInstrumentation.onItemClickExit();
                                return;
                            }
                            // selectLevel 2 ends at the city. The display text joins province and
                            // city names with no separator, so tab text "P" and row "C" give "PC".
                            if (selectLevel == 2 && locationListener != null) {
                                String county = cityTab.getText().toString() + LocationEntity.getName();
                                selectedLocation.setDisplayName(county);
                                selectedLocation.setCity_id((int) cityList.get(listPosition).getId());
                                selectedLocation.setCityName(cityList.get(listPosition).getName());
                                locationListener.onLocationSelected((int) cityList.get(listPosition).getId(),
                                        selectedLocation, county);

                                NBSActionInstrumentation.onItemClickExit();
                                return;
                            }
                            // Same labeling rule: the county tab shows the city name and leads
                            // back to this city's counties.
                            countyTab.setText(LocationEntity.getName() != null ? LocationEntity.getName() : "");
                            countyList.clear();
                            selectedLocation.setCity_id((int) cityList.get(listPosition).getId());
                            selectedLocation.setCityName(cityList.get(listPosition).getName());
                            // The reply handler uses listPosition as captured at tap time to find
                            // the tapped city.
                            getLocation(cityList.get(listPosition).id, new LocationCallBack() {
                                @Override
                                public void locationCallBack(List<SubLocationEntity> toListList) {

                                    // By Java precedence this reads (reply non-empty and province
                                    // id at least 5) or no listener. In that case counties are
                                    // shown. Otherwise the city is reported as the final pick,
                                    // with the province and city names joined.
                                    if (toListList != null && toListList.size() != 0 && selectedLocation.getProvince_id() >= 5
                                            || locationListener == null) {

                                        if (toListList != null) countyList.addAll(toListList);
                                        currentLevel = LEVEL_COUNTY;
                                        refreshList();
                                        // Markets belong to a province, so the city/market pair is
                                        // hidden in the county list.
                                        if (showMarkets) {
                                            radioGroup.setVisibility(View.GONE);
                                        }
                                        showArrow(countyArrow);
                                        return;
                                    }
                                    locationListener.onLocationSelected((int) cityList.get(listPosition).getId(), selectedLocation, cityTab.getText().toString() + countyTab.getText().toString());
                                }
                            });

                            break;
                        case LEVEL_COUNTY:

                            // The "all" row reports the city: its id, and its name from the county
                            // tab.
                            if (LocationEntity.getId() == -1) {
                                selectedLocation.setDisplayName(countyTab.getText().toString());
                                if (locationListener != null) {
                                    locationListener.onLocationSelected(selectedLocation.getCity_id(), selectedLocation, countyTab.getText().toString());
                                }
                                NBSActionInstrumentation.onItemClickExit();
                                return;
                            }
                            // The county id is stored even with no listener, so selectedLocation
                            // holds the full path.
                            selectedLocation.setCounty_id((int) countyList.get(listPosition).getId());

                            if (locationListener != null) {

                                // Joins the province, city and county names with no separator:
                                // tabs "P" and "C" with row "D" give "PCD".
                                String countyName = cityTab.getText().toString() + countyTab.getText().toString() + LocationEntity.getName();
                                selectedLocation.setDisplayName(countyName);
                                locationListener.onLocationSelected((int) countyList.get(listPosition).getId(), selectedLocation, countyName);
                            }

                            break;

                        case LEVEL_MARKET:

                            // A market pick builds a new entity from the market id and the
                            // province id and leaves selectedLocation as it was. The row position
                            // indexes the cached market list directly, since this list has no
                            // "all" row.
                            if (locationListener != null) {
                                UnitEntity market = marketsByProvince.get(selectedLocation.getProvince_id()).get(position);
                                LocationEntity location = new LocationEntity((int) market.getId(), selectedLocation.getProvince_id());
                                String name = market.getName();
                                location.setDisplayName(name);
                                locationListener.onLocationSelected((int) market.getId(), location, name);
                            }

                            break;
                        default:

                            break;
                    }
                    NBSActionInstrumentation.onItemClickExit();
                }
            });

        } else {
            // The animation is attached before notifyDataSetChanged so the redrawn list plays it.
            // It is loaded with the context given to the constructor.
            if (useSlideIn) {
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.list_in);
                listView.setAnimation(animation);
            } else {
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.list_out);
                listView.setAnimation(animation);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Takes effect only in market mode; otherwise the flag stays as it was.
     */
    private void setShowAll(boolean showAll) {
        if (showMarkets) {
            this.showAllChecked = showAll;
        }
    }

    /**
     * 下级地区列表请求成功的回调
     */
    private interface LocationCallBack {
        void locationCallBack(List<SubLocationEntity> toList);
    }

    /**
     * 请求指定地区的下级地区列表
     *
     * @param level    上级地区id，0 表示请求省份列表
     * @param callBack 请求成功且有数据时回调
     */
    public void getLocation(long level, final LocationCallBack callBack) {
        // Shows a progress dialog on the current activity and dismisses it on every outcome. A
        // status error or null data ends silently with no callback, and a failed request shows a
        // toast. An empty list is still passed on, and the callers use that to end the pick at the
        // parent level.
        DialogHelper.showProgressDialog(BaseYMTApp.getApp().getCurrentActivity());
        API.fetchInPage(new SupplyApi.LocationSublistRequest(level), new APICallback<SupplyApi.LocationSublistResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, SupplyApi.LocationSublistResponse response) {
                DialogHelper.dismissProgressDialog();
                if (response.isStatusError()) {
                    return;
                }
                List<SubLocationEntity> toList = response.data;
                if (toList != null) {
                    callBack.locationCallBack(toList);
                }
            }

            @Override
            public void failedResponse(int statusCode, String msg, Header[] header) {
                super.failedResponse(statusCode, msg, header);
                DialogHelper.dismissProgressDialog();
                ToastUtil.show("位置信息请求失败");
            }
        }, BaseYMTApp.getApp().getCurrentPage());
    }


    public boolean isCanShowAllArea() {
        return canShowAllArea;
    }

    @Override
    public void onClick(View v) {
        // Taps repeated too fast are ignored. The check is keyed on this view's hash code and the
        // clicked view.
        if (!XClickUtil.isFastDoubleClick(hashCode(), v)) {
            NBSActionInstrumentation.onClickEventEnter(v);
            LocalLog.log(v, "com/ymt360/app/mass/tools/view/SelectLocationView");
            int id = v.getId();
            if (id == R.id.tv_province) {
                // Tab taps go back up a level, and tapping the current level's own tab does
                // nothing. Going back uses the slide-out animation and reuses the loaded lists, so
                // no request is made.
                if (currentLevel != LEVEL_PROVINCE) {
                    currentLevel = LEVEL_PROVINCE;
                    useSlideIn = false;
                    refreshList();
                }

            } else if (id == R.id.tv_city) {
                if (currentLevel != LEVEL_CITY) {
                    currentLevel = LEVEL_CITY;
                    useSlideIn = false;
                    refreshList();
                    // Going back to cities in market mode shows the pair again with city checked.
                    if (showMarkets) {
                        radioGroup.setVisibility(View.VISIBLE);
                        marketRadio.setChecked(false);
                        cityRadio.setChecked(true);
                        marketRadio.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        cityRadio.setCompoundDrawablesWithIntrinsicBounds(null, null, checkedDrawable, null);
                    }
                }

            } else if (id == R.id.tv_all_markets) {
                // Flips the show-all flag, then shows the market list if it is on or the city list
                // if it is off. With markets off the flag does not change.
                setShowAll(!showAllChecked);
                currentLevel = showAllChecked ? LEVEL_MARKET : LEVEL_CITY;
                refreshList();

            } else if (id == R.id.city_rb) {

                // The radio pair switches between the cities and the markets of the same province.
                // It moves the check mark and sends a tracking event only when the mode actually
                // changes.
                if (currentLevel != LEVEL_CITY) {
                    StatServiceUtil.trackEventWithValidation("publish_supply_click", "function", "select_city");
                    currentLevel = LEVEL_CITY;
                    marketRadio.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    cityRadio.setCompoundDrawablesWithIntrinsicBounds(null, null, checkedDrawable, null);
                    refreshList();
                }

            } else if (id == R.id.market_rb) {

                if (currentLevel != LEVEL_MARKET) {
                    StatServiceUtil.trackEventWithValidation("publish_supply_click", "function", "select_market");
                    currentLevel = LEVEL_MARKET;
                    cityRadio.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    marketRadio.setCompoundDrawablesWithIntrinsicBounds(null, null, checkedDrawable, null);
                    refreshList();
                }

            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    /**
     * Read when lists are rebuilt and rows are tapped, so a change applies from the next refresh.
     * It also sets the row offset used by the click handler.
     */
    public void setCanShowAllArea(boolean canShowAllArea) {
        this.canShowAllArea = canShowAllArea;
    }

    /**
     * 是否显示最近地址
     *
     * @param canShowCommenAddress 为 false 时隐藏最近地址
     */
    public void setCanShowCommenAddress(boolean canShowCommenAddress) {
        // Stores the flag. Turning it off hides the common address block and shows the header;
        // turning it on changes no visibility here.
        this.showCommonAddress = canShowCommenAddress;
        if (commonAddressLayout == null) return;
        //隐藏不显示
        if (!canShowCommenAddress) {
            commonAddressLayout.setVisibility(View.GONE);
            headerView.setVisibility(View.VISIBLE);
        }
    }

    //配置是否显示多市场按钮
    public void setCanShowMarkets(boolean canShowMarkets) {
        // Turns on market loading and the city/market pair; read by loadMarkets, the province
        // click and the tab handlers.
        this.showMarkets = canShowMarkets;
    }

    /**
     * Gives the same listener to the common address view, so picks made there arrive through the
     * same callback.
     */
    public void setOnLocationSecetedListener(onLocationSecetedListener listener) {
        this.locationListener = listener;
        if (commonAddressView != null) {
            commonAddressView.setListener(listener);
        }
    }

    /**
     * When markets are also on, a province tap skips the city request and goes straight to the
     * market list.
     */
    public void setOnlyShowMarkets(boolean onlyShowMarkets) {
        this.onlyShowMarkets = onlyShowMarkets;
    }

    public void setSelectCity(boolean selectCity) {
        this.selectCity = selectCity;
    }


    /**
     * 1 ends the pick at the province, 2 at the city; any other value goes on to counties.
     */
    public void setSelectLevel(int selectLevel) {
        this.selectLevel = selectLevel;
    }

    /**
     * Each constructor stores the context for loading animations and runs initViews, so the
     * province request starts as soon as the view is built, before any setter can run.
     */
    public SelectLocationView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public SelectLocationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    @SuppressLint("NewApi")
    public SelectLocationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }
}
