/*
 * Cascading province, city and county picker: each of three text views opens a popup list, and
 * picking an entry stores it in the matching cur* field, resets the lower levels and shows or
 * hides their text views depending on whether children exist. Lists come from the ICityDao
 * implementation, with wholesale markets under the same parent put first when market display is
 * on; a market entry has no children. The static POP_TYPE is set when a popup opens and tells
 * onItemClick which of proList, cityList or countyList the clicked position indexes. The starting
 * selection comes from UserInfoManager, and setAddr can replace it later.
 */
package com.cyrotec.app.mass.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTActivity;
import com.cyrotec.app.mass.YMTFragmentActivity;
import com.cyrotec.app.mass.pay.adapter.PopViewCityAdapter;
import com.cyrotec.app.mass.apiEntity.WholesaleMarket;
import com.cyrotec.app.location.entity.City;
import com.cyrotec.app.mass.database.dao.interfaces.ICityDao;
import com.cyrotec.app.mass.database.dao.interfaces.IWholesaleMarketDao;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.pluginConnector.ImplFactory;
import com.cyrotec.app.mass.util.DisplayUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class CityChooseView extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Held as an Activity because init casts the constructor's context, so a non-Activity context
     * fails there with ClassCastException; hideImm also relies on it.
     */
    private Activity mContext;

    private TextView tv_province;
    private TextView tv_city;
    private TextView tv_county;

    /**
     * Single list inside pop_view that serves all three levels; onClick swaps its adapter before
     * each popup.
     */
    private ListView spinnerlistview;
    private PopupWindow pop_window;
    private View pop_view;

    /**
     * Current selection, null per level until chosen; choosing a higher level clears the lower
     * ones.
     */
    private City curProvince;
    private City curCity;
    private City curCounty;

    //是否显示该城市区域以及市场分布信息
    private boolean isToShowMarkets;

    /**
     * The list last handed to the popup for each level; onItemClick indexes it by the clicked
     * position, so it must be the same list the adapter is showing.
     */
    private List<City> proList;
    private List<City> cityList;
    private List<City> countyList;

    /**
     * Read from the city_choose_view styleable at index 1, defaulting to USED_SCENE_NORMAL.
     */
    private int usedScene = 0;

    private static final int USED_SCENE_NORMAL = 0;
    private static final int USED_SCENE_SUPPLY = 1;
    private static final int USED_SCENE_PURCHASE = 2;
    private static final int USED_SCENE_PROVISION = 3;

    private static final int POP_CITY_LEVEL_PROVINCE = 1;
    private static final int POP_CITY_LEVEL_CITIES = 2;
    private static final int POP_CITY_LEVEL_COUNTIES = 3;

    /**
     * Static, so it is shared by every instance of this view; it holds the level of the popup
     * opened last and picks the branch in onItemClick.
     */
    private static int POP_TYPE = POP_CITY_LEVEL_PROVINCE;

    public CityChooseView(Context context) {
        this(context, null);
    }

    public CityChooseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * When true, getLocalities puts wholesale markets ahead of the child cities or counties, so it
     * affects lists built after this call.
     */
    public void setIsToShowMarkets(boolean isToShowMarkets) {
        this.isToShowMarkets = isToShowMarkets;

        setAddr(null);
    }

    private void init(Context context, AttributeSet attrs) {
        mContext = (Activity) context;
        LayoutInflater.from(context).inflate(R.layout.view_citychoose, this);
        pop_view = LayoutInflater.from(context).inflate(R.layout.view_city_pop, null);
        tv_province = (TextView) findViewById(R.id.tv_province);
        tv_city = (TextView) findViewById(R.id.tv_cities);
        tv_county = (TextView) findViewById(R.id.tv_counties);

        tv_province.setOnClickListener(this);
        tv_city.setOnClickListener(this);
        tv_county.setOnClickListener(this);

        spinnerlistview = (ListView) pop_view.findViewById(R.id.lv_pro_city);
        spinnerlistview.setOnItemClickListener(this);

        // Styleable index 0 holds the market flag and index 1 the usage scene; recycle hands the
        // array back after both reads.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.city_choose_view);
            this.usedScene = typedArray.getInteger(1, USED_SCENE_NORMAL);
            setIsToShowMarkets(typedArray.getBoolean(0, false));
            typedArray.recycle();
        }

        addrRest();

        handleUsedScene(usedScene);
    }

    private void addrRest() {
        curProvince = curCity = curCounty = null;
    }

    /**
     * Loads the stored province, city and county from UserInfoManager and shows them. If no
     * province is stored and the scene is not normal, it runs once more with USED_SCENE_NORMAL,
     * and the recursion ends there because that call cannot meet the condition again.
     */
    private void handleUsedScene(int used_scene) {
        curProvince = UserInfoManager.getInstance().getProvince();
        curCity = UserInfoManager.getInstance().getCity();
        curCounty = UserInfoManager.getInstance().getCounty();

        initCity(curProvince, curCity, curCounty);

        //确保初始的地址信息是有效的
        if (curProvince == null && used_scene != USED_SCENE_NORMAL) {
            handleUsedScene(USED_SCENE_NORMAL);
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.tv_province: // 设置省市区级联
                POP_TYPE = POP_CITY_LEVEL_PROVINCE;
                proList = ImplFactory.getImpl(ICityDao.class).getProvinces();
                spinnerlistview.setAdapter(new PopViewCityAdapter(mContext, proList));
                showPopWindow(v);
                break;
            case R.id.tv_cities:
                // Cities need a chosen province with a non-zero id; otherwise a toast asks for a
                // province and the method returns before the background and height changes below.
                if (curProvince != null && curProvince.getId() != 0) {
                    POP_TYPE = POP_CITY_LEVEL_CITIES;
                    cityList = getLocalities(POP_CITY_LEVEL_CITIES, curProvince);// 根据省获取城市列表
                    spinnerlistview.setAdapter(new PopViewCityAdapter(mContext, cityList));
                    showPopWindow(v);
                } else {
                    ToastUtil.show(mContext.getString(R.string.address_choose_province));
                    return;
                }
                break;
            case R.id.tv_counties:
                if (curCity != null && curCity.getId() != 0) {
                    POP_TYPE = POP_CITY_LEVEL_COUNTIES;
                    countyList = getLocalities(POP_CITY_LEVEL_COUNTIES, curCity);// 根据城市获取县列表
                    spinnerlistview.setAdapter(new PopViewCityAdapter(mContext, countyList));
                    // The county view stays visible only when the city has counties or, with
                    // markets shown, markets.
                    if (countyList != null
                            && countyList.size() != 0) {
                        tv_county.setVisibility(View.VISIBLE);
                    } else {
                        tv_county.setVisibility(View.GONE);
                    }
                    showPopWindow(v);
                } else {
                    ToastUtil.show(mContext.getString(R.string.address_choose_city));
                    return;
                }
                break;
            default:
                break;
        }

        // Marks the clicked view as active; the popup's dismiss listener restores the normal
        // selector background. The default branch reaches this line as well.
        v.setBackgroundResource(R.drawable.btn_spinner_bg_activated);

        // Caps the popup content at the screen height minus the app header. With a 1920 px screen
        // and a 144 px header the cap is 1776: a 2000 px list gets 1776, an 800 px list gets
        // WRAP_CONTENT.
        int spinnerHeight = DisplayUtil.getListViewHeight(spinnerlistview);
        int maxHeight = DisplayUtil.getScreenHeight()
                - getResources().getDimensionPixelSize(R.dimen.app_header_height);
        int popWindowHeight = spinnerHeight > maxHeight ? maxHeight
                : FrameLayout.LayoutParams.WRAP_CONTENT;
        FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, popWindowHeight);
        pop_view.setLayoutParams(layoutParam);

    }

    /**
     * Builds the child list of item for the given level and never returns null. A market has no
     * children, so it yields an empty list. Otherwise markets whose upid is item's id come first
     * when isToShowMarkets is set, then the cities or counties from ICityDao; any other level
     * yields the markets alone.
     */
    private ArrayList<City> getLocalities(int publishLevel, City item) {
        ArrayList<City> localites = new ArrayList<>();
        if (item.isMarket()) {
            return localites;
        }

        int upId = item.getId();

        if (isToShowMarkets) {
            for (WholesaleMarket market : ImplFactory.getImpl(IWholesaleMarketDao.class).queryMarketsByUpid(upId)) {
                // Markets are wrapped as City objects flagged as markets so one adapter and one
                // selection path serve both.
                City city = new City(market.getId(), market.getUpid(), market.getName(), market.getLevel());
                city.setMarket(true);
                localites.add(city);
            }
        }

        ICityDao iCityDao = ImplFactory.getImpl(ICityDao.class);
        if (publishLevel == POP_CITY_LEVEL_CITIES) {
            localites.addAll(iCityDao.getCities(upId));
        } else if (publishLevel == POP_CITY_LEVEL_COUNTIES) {
            localites.addAll(iCityDao.getCounties(upId));
        }

        return localites;
    }

    /**
     * Hides the soft keyboard, builds a fresh popup for v, then places its top-left corner at v's
     * bottom-left in window coordinates. For a view at (40, 300) with height 60 the popup opens at
     * (40, 360).
     */
    protected void showPopWindow(View v) {
        hideImm();

        initPopWindow(v);
        if (pop_window.isShowing()) {
            // 如果当前的对话框显示，那么就隐藏。
            pop_window.dismiss();
        } else {
            // 否则，将对话框显示在该视图的正下方
            int[] location = new int[2];
            int[] rawPos = new int[2];
            v.getLocationInWindow(location);
            rawPos[0] = location[0];
            rawPos[1] = location[1] + v.getHeight();
            pop_window.showAtLocation(v, Gravity.TOP | Gravity.LEFT, rawPos[0],
                    rawPos[1]);
            pop_window.update();
        }
    }

    private void hideImm() {
        if (mContext instanceof YMTActivity) {
            ((YMTActivity) mContext).hideImm();
        }
        if (mContext instanceof YMTFragmentActivity) {
            ((YMTFragmentActivity) mContext).hideImm();
        }
    }

    /**
     * pop_view is reused across popups, so it is first detached from the last popup's container,
     * since a view can have only one parent. The popup is as wide as the clicked view and
     * focusable, and the background drawable lets a touch outside dismiss it.
     */
    private void initPopWindow(final View v) {
        Drawable background = new ColorDrawable();
        if (pop_view.getParent() != null)
            ((ViewGroup) pop_view.getParent()).removeView(pop_view);
        pop_window = new PopupWindow(pop_view, v.getWidth(),
                LayoutParams.WRAP_CONTENT, true);
        pop_window.setBackgroundDrawable(background);
        pop_window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                v.setBackgroundResource(R.drawable.btn_bg_spinner_selector);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Cases 1, 2 and 3 are the POP_CITY_LEVEL values set when the popup was opened.
        switch (POP_TYPE) {
            case 1: // 设置省级联
                // A new province clears city and county. If it has no children, the city and
                // county views are hidden and the province itself becomes the final selection in
                // curCounty.
                curProvince = proList.get(position);
                tv_province.setText(curProvince.getName());

            {
                curCity = null;
                curCounty = null;

                List<City> cities = getLocalities(POP_CITY_LEVEL_CITIES, curProvince);
                if (cities == null || cities.size() == 0) {
                    tv_city.setVisibility(View.GONE);
                    tv_county.setVisibility(View.GONE);

                    curCounty = curProvince; //无子项，则选中改地区
                } else {
                    tv_city.setVisibility(View.VISIBLE);
                    tv_county.setVisibility(View.VISIBLE);
                    tv_city.setText(R.string.address_choose_city);
                    tv_county.setText(R.string.address_choose_county);
                }
            }
            break;
            case 2: // 设置市级联

                // A new city clears the county; the county view is hidden when the city has no
                // children, which always holds for a market.
                curCity = cityList.get(position);
                tv_city.setText(curCity.getName());

                curCounty = null;

                tv_county.setText(R.string.address_choose_county);
                countyList = getLocalities(POP_CITY_LEVEL_COUNTIES, curCity);
                if (countyList == null || countyList.size() == 0) {
                    tv_county.setVisibility(View.GONE);
                } else {
                    tv_county.setVisibility(View.VISIBLE);
                }
                break;
            case 3:
                curCounty = countyList.get(position);
                tv_county.setText(curCounty.getName());
                break;
            default:
                break;
        }
        // Dismissing also fires the listener that resets the clicked view's background.
        pop_window.dismiss();

    }

    public City getCurProvince() {
        return curProvince;
    }

    public City getCurCity() {
        return curCity;
    }

    /**
     * Returns the most specific final selection. With no county chosen, a province without
     * children is returned itself, else a city without counties is returned itself, else null for
     * an unfinished choice. Example: a province with cities and a chosen city with no counties
     * gives the city. Each fallback queries the DAO again.
     */
    public City getCurCounty() {
        if (curCounty == null) {
            if (curProvince != null) {
                List<City> cities = getLocalities(POP_CITY_LEVEL_CITIES, curProvince);
                if (cities == null || cities.size() == 0) {
                    return curProvince; //无子项，则选中改地区
                }
            }

            if (curCity != null) {
                List<City> counties = getLocalities(POP_CITY_LEVEL_COUNTIES, curCity);
                if (counties == null || counties.size() == 0) {
                    return getCurCity(); //无子项，则选中改地区
                }
            }
            return null;
        } else {
            return curCounty;
        }
    }

    /**
     * Writes names or prompt strings into the three text views. A market city hides the county
     * view and ignores the county passed in, since markets have no children. A null city leaves
     * both lower views' visibility as it was.
     */
    private void initCity(City province, City city, City county) {
        if (province != null) {
            tv_province.setText(province.getName());
        } else {
            tv_province.setText(R.string.address_choose_province);
        }

        if (city != null) {
            tv_city.setText(city.getName());
            tv_city.setVisibility(View.VISIBLE);

            if (city.isMarket()) {
                county = null;
                tv_county.setVisibility(View.GONE);
            } else {
                tv_county.setVisibility(View.VISIBLE);
            }
        } else {
            tv_city.setText(R.string.address_choose_city);
        }

        if (county != null) {
            tv_county.setText(county.getName());
        } else {
            tv_county.setText(R.string.address_choose_county);
        }
    }

    /**
     * Replaces the selection by level: 1 is the province, 2 the city, 3 the county. Null entries
     * and other levels are skipped, a later entry of a level overrides an earlier one, and an
     * empty list clears the selection. A null list returns with nothing changed.
     */
    public void setAddr(List<City> cityAddressInfo) {
        if (cityAddressInfo == null) {
            return;
        }

        addrRest();

        for (City c : cityAddressInfo) {
            if (c == null) {
                continue;
            }
            if (c.getLevel() == 1) {
                curProvince = c;
            } else if (c.getLevel() == 2) {
                curCity = c;
            } else if (c.getLevel() == 3) {
                curCounty = c;
            }
        }

        initCity(curProvince, curCity, curCounty);
    }
}
