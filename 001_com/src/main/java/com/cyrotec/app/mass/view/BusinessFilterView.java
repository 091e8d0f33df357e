/*
 * A three-tab filter bar (purchaser type, location, category) where tapping a tab opens a popup
 * panel under the bar. Each panel calls back into this view through the ILocalityBreedFilterUI
 * methods. The view stores the chosen value, shows it on the tab, closes every popup, recomputes
 * which tabs are highlighted from the stored values, and then passes all three current selections
 * to the FilterListener. Panels and popups are created on first use and reused until resetView
 * drops them. setLocation and setPurchaserType preset a value without notifying the listener.
 */
package com.cyrotec.app.mass.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.location.entity.City;
import com.cyrotec.app.mass.apiEntity.LocationEntity;
import com.cyrotec.app.mass.apiEntity.ProvisionPurchaserTypeEntity;
import com.cyrotec.app.mass.database.entity.Product;
import com.cyrotec.app.mass.interfaces.ILocalityBreedFilterUI;
import com.cyrotec.app.mass.util.DisplayUtil;
import com.cyrotec.app.util.LogUtil;
import com.cyrotec.app.util.StatServiceUtil;

public class BusinessFilterView extends LinearLayout implements View.OnClickListener, ILocalityBreedFilterUI {
    private TextView tv_tab_location_filter, tv_tab_purchaser_type_filter, tv_tab_category_filter;
    private LocalityFilterView localityFilterView;
    private ProvisionPurchaserTypeFilterView purchaserTypeFilterView;
    private ProvisionProductFilterView productFilterView;
    private Context mContext;
    private PopupWindow popupWindowLocalityFilter, popupWindowPurchaserTypeFilter, popupWindowProductFilter;
    private Product filteredProvisionProduct;
    private ProvisionPurchaserTypeEntity filteredPurchaserType;
    private City location;
    /**
     * Both colors are read from the application context when the view is constructed.
     * updateFilterTitles uses them for the text of highlighted and plain tabs.
     */
    private int selectedColor = YMTApp.getContext().getResources().getColor(R.color.cgn);
    private int unSelectedColor = YMTApp.getContext().getResources().getColor(R.color.color_black_3);
    /**
     * Each flag decides whether its tab shows the up arrow and the selected color. onClick forces
     * the tapped tab to true and keeps the others as they are. dismissPopupWindow rebuilds all
     * three flags from the stored selections.
     */
    private boolean isLocationFilterSelected, isCategoryFilterSelected, isTypeFilterSelected;
    /**
     * The order in this array must match the FILTER_INDEX constants: type at 0, location at 1,
     * category at 2.
     */
    private TextView[] tvFilters;
    private static final int FILTER_INDEX_TYPE = 0;
    private static final int FILTER_INDEX_LOCATION = 1;
    private static final int FILTER_INDEX_CATEGORY = 2;
    private FilterListener mFilterListener;

    /**
     * Passed to the purchaser type panel. The attribute constructor sets it to FILTER_PURCHASER
     * (1) or to the XML value, and FILTER_PROVIDER is 1 << 1 = 2. The one-argument constructor
     * leaves it at 0, which matches neither constant.
     */
    private int filterType;

    /**
     * 采购商
     */
    public static final int FILTER_PURCHASER = 1;
    /**
     * 供应商
     */
    public static final int FILTER_PROVIDER = FILTER_PURCHASER << 1;

    public BusinessFilterView(Context context) {
        super(context);
        init(context);
    }

    public BusinessFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            // Reads the attribute at index 0 of the styleable and falls back to FILTER_PURCHASER
            // when it is absent. The array is recycled straight after the read.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BusinessUserTypeFilterView);
            filterType = typedArray.getInt(0, FILTER_PURCHASER);
            typedArray.recycle();
        }
        init(context);
    }


    /**
     * Inflates the layout into this view and binds the three tabs. Every other method dereferences
     * these TextViews, so both constructors call this before the view is used.
     */
    private void init(Context context) {
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.ll_filter_view, this);
        tv_tab_category_filter = (TextView) findViewById(R.id.tv_tab_category_filter);
        tv_tab_category_filter.setOnClickListener(this);
        tv_tab_location_filter = (TextView) findViewById(R.id.tv_tab_location_filter);
        tv_tab_location_filter.setOnClickListener(this);
        tv_tab_purchaser_type_filter = (TextView) findViewById(R.id.tv_tab_purchaser_type_filter);
        tv_tab_purchaser_type_filter.setOnClickListener(this);

        tvFilters = new TextView[]{tv_tab_purchaser_type_filter, tv_tab_location_filter, tv_tab_category_filter};
    }

    public void setOnFilterSelected(FilterListener filterListener) {
        this.mFilterListener = filterListener;
    }

    /**
     * Hiding the location or purchaser type tab also hides the divider with id line, and hiding
     * the category tab hides line2.
     */
    public void setFilterVisible(boolean isVisibleForLocation, boolean isVisibleForPurchaserType, boolean isVisibleForCategory) {
        if (isVisibleForLocation) {
            findViewById(R.id.rl_location).setVisibility(VISIBLE);
        } else {
            findViewById(R.id.rl_location).setVisibility(GONE);
            findViewById(R.id.line).setVisibility(GONE);
        }
        if (isVisibleForPurchaserType) {
            findViewById(R.id.rl_purchaser_type).setVisibility(VISIBLE);

            // With the purchaser type tab visible, the category and location tab texts are capped
            // at business_filter_maxLenght characters. When it is hidden they get two more, so a
            // configured 4 would allow 6.
            InputFilter[] filters = new InputFilter[1];
            filters[0] = new InputFilter.LengthFilter(mContext.getResources().getInteger(R.integer.business_filter_maxLenght));
            tv_tab_category_filter.setFilters(filters);
            tv_tab_location_filter.setFilters(filters);
        } else {
            findViewById(R.id.rl_purchaser_type).setVisibility(GONE);
            findViewById(R.id.line).setVisibility(GONE);

            InputFilter[] filters = new InputFilter[1];
            filters[0] = new InputFilter.LengthFilter(mContext.getResources().getInteger(R.integer.business_filter_maxLenght) + 2);
            tv_tab_category_filter.setFilters(filters);
            tv_tab_location_filter.setFilters(filters);
        }
        if (isVisibleForCategory) {
            findViewById(R.id.rl_category).setVisibility(VISIBLE);
        } else {
            findViewById(R.id.rl_category).setVisibility(GONE);
            findViewById(R.id.line2).setVisibility(GONE);
        }
    }

    /**
     * 筛选器过滤项，点击根据筛选项弹出相应的筛选面板
     */
    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        // Each tab follows the same steps: highlight the tapped tab, create its panel and popup if
        // needed, then show the popup under this bar. The popup height is the screen height minus
        // this view's bottom edge, for example 1920 − 300 = 1620, so it fills the space below.
        // That height is fixed when the popup is first built and kept on reuse.
        switch (view.getId()) {
            case R.id.tv_tab_category_filter:
                StatServiceUtil.trackEventV4("business_filter_product");
                updateFilterTitles(true, isLocationFilterSelected, isTypeFilterSelected);
                if (productFilterView == null) {
                    productFilterView = new ProvisionProductFilterView(mContext, this);
                    // The category panel allows only one choice at a time.
                    productFilterView.setMultiSelect(false);
                }
                // A failure while showing the popup is only logged. The tab stays highlighted
                // until the next dismissPopupWindow resets the flags.
                try {
                    if (popupWindowProductFilter == null) {
                        popupWindowProductFilter = new PopupWindow(productFilterView,
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                DisplayUtil.getScreenHeight() - DisplayUtil.getViewBottom(this), true);
                        popupWindowProductFilter.setAnimationStyle(R.style.pop_ani_left_right);
                    }
                    popupWindowProductFilter.showAsDropDown(this);
                } catch (Exception e) {
                    LogUtil.ld("show productFilterView e: " + e.getMessage());
                }
                break;
            case R.id.tv_tab_location_filter:
                StatServiceUtil.trackEventV4("business_filter_location");
                updateFilterTitles(isCategoryFilterSelected, true, isTypeFilterSelected);
                if (localityFilterView == null) {
                    localityFilterView = new LocalityFilterView(mContext, this);
                }
                try {
                    if (popupWindowLocalityFilter == null) {
                        popupWindowLocalityFilter = new PopupWindow(localityFilterView,
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                DisplayUtil.getScreenHeight() - DisplayUtil.getViewBottom(this), true);
                        popupWindowLocalityFilter.setAnimationStyle(R.style.pop_ani_left_right);
                    }
                    popupWindowLocalityFilter.showAsDropDown(this);
                } catch (Exception e) {
                    LogUtil.ld("show localityFilterView e: " + e.getMessage());
                }
                break;
            // This tab records no stat event and uses the pop_ani animation rather than the
            // left-right one.
            case R.id.tv_tab_purchaser_type_filter:
                updateFilterTitles(isCategoryFilterSelected, isLocationFilterSelected, true);
                if (purchaserTypeFilterView == null) {
                    purchaserTypeFilterView = new ProvisionPurchaserTypeFilterView(mContext, this, filterType);
                }
                try {
                    if (popupWindowPurchaserTypeFilter == null) {
                        popupWindowPurchaserTypeFilter = new PopupWindow(purchaserTypeFilterView,
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                DisplayUtil.getScreenHeight() - DisplayUtil.getViewBottom(this), true);
                        popupWindowPurchaserTypeFilter.setAnimationStyle(R.style.pop_ani);
                    }
                    popupWindowPurchaserTypeFilter.showAsDropDown(this);
                } catch (Exception e) {
                    LogUtil.ld("show purchaserTypeFilterView e: " + e.getMessage());
                }
                break;
        }
    }


    /**
     * 关闭所有筛选弹窗，更新筛选项选中状态
     */
    @Override
    public void dismissPopupWindow() {
        // If any dismiss call throws, all three popup references are cleared so the next tab click
        // builds fresh popups. Panel views are kept.
        try {
            if (popupWindowLocalityFilter != null && popupWindowLocalityFilter.isShowing()) {
                popupWindowLocalityFilter.dismiss();
            }
            if (popupWindowProductFilter != null && popupWindowProductFilter.isShowing()) {
                popupWindowProductFilter.dismiss();
            }
            if (popupWindowPurchaserTypeFilter != null && popupWindowPurchaserTypeFilter.isShowing()) {
                popupWindowPurchaserTypeFilter.dismiss();
            }
        } catch (Exception e) {
            LogUtil.ld("dismissPopupWindow e: " + e.getMessage());
            popupWindowLocalityFilter = null;
            popupWindowPurchaserTypeFilter = null;
            popupWindowProductFilter = null;
        }

        // A selection counts as active only when it exists and its id is non-zero. The
        // placeholders with id 0 created by the filterBy methods therefore leave their tab
        // unhighlighted.
        isLocationFilterSelected = (location != null && location.getId() != 0);
        isCategoryFilterSelected = (filteredProvisionProduct != null && filteredProvisionProduct.getId() != 0);
        isTypeFilterSelected = (filteredPurchaserType != null && filteredPurchaserType.getType_id() != 0);
        updateFilterTitles(isCategoryFilterSelected, isLocationFilterSelected, isTypeFilterSelected);
    }


    @Override
    public void filterByProvisionProduct(Product product) {
        // A missing product, an empty name or an id ≤ 0 is replaced by a placeholder with id 0 and
        // the default category label. The tab then shows that label again.
        if (product == null || TextUtils.isEmpty(product.getName()) || product.getId() <= 0) {
            product = new Product(0, YMTApp.getApp().getMutableString(R.string.purchaser_category_filter));
        }
        tv_tab_category_filter.setText(product.getName());
        filteredProvisionProduct = product;
        // The value is stored before dismissPopupWindow so that the highlight is computed from the
        // new selection. The listener is notified only after that.
        dismissPopupWindow();
        filterPurchaserList();
    }

    @Override
    public void filterByPurchaserType(ProvisionPurchaserTypeEntity purchaserTypeEntity) {
        // The same normalisation as for products applies: an invalid entry becomes an id-0
        // placeholder named with the default purchaser type label.
        if (purchaserTypeEntity == null || TextUtils.isEmpty(purchaserTypeEntity.getName()) || purchaserTypeEntity.getType_id() <= 0) {
            purchaserTypeEntity = new ProvisionPurchaserTypeEntity();
            purchaserTypeEntity.setType_id(0);
            purchaserTypeEntity.setName(YMTApp.getApp().getMutableString(R.string.purchaser_type_filter));
        }
        tv_tab_purchaser_type_filter.setText(purchaserTypeEntity.getName());
        filteredPurchaserType = purchaserTypeEntity;
        dismissPopupWindow();
        filterPurchaserList();
    }

    @Override
    public void filterBySupplyProduct(Product provisionProduct, String breedName) {

    }

    @Override
    public void filterByLocationBreed(LocationEntity filteredLocation, String[] filteredBreeds) {

    }

    @Override
    public void filterByLocation(City location) {
        // A missing city or an id ≤ 0 becomes an id-0 placeholder with the default location label,
        // so the location highlight turns off.
        if (location == null || location.getId() <= 0) {
            location = new City();
            location.setId(0);
            location.setName(YMTApp.getApp().getMutableString(R.string.purchaser_location_filter));
        }
        tv_tab_location_filter.setText(location.getName());
        this.location = location;
        dismissPopupWindow();
        filterPurchaserList();
    }

    /**
     * 通过code定位所在地
     */
    public void setLocation(City code) {
        if (code != null) {
            int provinceId = 0;
            // Level 2 takes the parent id (upid) as the province and level 1 takes its own id. Any
            // other level leaves 0. For example, a level-2 city with upid 11 positions the panel
            // at province 11.
            if (code.getLevel() == 2) {
                provinceId = code.getUpid();
            } else if (code.getLevel() == 1) {
                provinceId = code.getId();
            }
            if (localityFilterView == null) {
                localityFilterView = new LocalityFilterView(mContext, this);
            }
            localityFilterView.setPosition(provinceId, -1, -1);
            tv_tab_location_filter.setText(code.getName());

            // The city is stored as given and dismissPopupWindow refreshes the highlight. The
            // listener is not notified.
            this.location = code;
            dismissPopupWindow();
        }
    }

    /**
     * 通过老板类型名称滚动到所选老板类型位置
     */
    public void setPurchaserType(ProvisionPurchaserTypeEntity selectPurchaserType) {
        // Unlike filterByPurchaserType, the entry is not checked. An entry with type_id 0 still
        // shows its name, but the tab stays unhighlighted.
        if (selectPurchaserType != null) {
            tv_tab_purchaser_type_filter.setText(selectPurchaserType.getName());
            if (purchaserTypeFilterView == null) {
                purchaserTypeFilterView = new ProvisionPurchaserTypeFilterView(mContext, this, filterType);
            }

            filteredPurchaserType = selectPurchaserType;
            purchaserTypeFilterView.setPurchaserType(filteredPurchaserType);
            dismissPopupWindow();
        }
    }

    /**
     * The listener receives all three stored selections together. Any of them may be null, when it
     * was never set or after resetView, or may be an id-0 placeholder.
     */
    private void filterPurchaserList() {
        if (mFilterListener != null) {
            mFilterListener.onFilterSelected(location, filteredPurchaserType, filteredProvisionProduct);
        }
    }

    /**
     * The parameters are ordered category, location, type, while the tvFilters indices run type,
     * location, category. The constants keep each flag on its own tab.
     */
    private void updateFilterTitles(boolean isCategorySelected, boolean isLocationSelected, boolean isTypeSelected) {
        tvFilters[FILTER_INDEX_CATEGORY].setCompoundDrawablesWithIntrinsicBounds(0, 0, isCategorySelected ? R.drawable.arrow_selected_up : R.drawable.arrow_unselected_down, 0);
        tvFilters[FILTER_INDEX_CATEGORY].setTextColor(isCategorySelected ? selectedColor : unSelectedColor);
        tvFilters[FILTER_INDEX_LOCATION].setCompoundDrawablesWithIntrinsicBounds(0, 0, isLocationSelected ? R.drawable.arrow_selected_up : R.drawable.arrow_unselected_down, 0);
        tvFilters[FILTER_INDEX_LOCATION].setTextColor(isLocationSelected ? selectedColor : unSelectedColor);
        // The condition is written negated, but the result matches the other tabs: the up arrow
        // appears when selected and the down arrow when not.
        tvFilters[FILTER_INDEX_TYPE].setCompoundDrawablesWithIntrinsicBounds(0, 0, !isTypeSelected ? R.drawable.arrow_unselected_down : R.drawable.arrow_selected_up, 0);
        tvFilters[FILTER_INDEX_TYPE].setTextColor(isTypeSelected ? selectedColor : unSelectedColor);
    }

    /**
     * The popups are dismissed first, while they are still referenced. Then panels, popups and
     * selections are dropped, so the next click rebuilds everything. The listener is not notified.
     */
    public void resetView() {
        dismissPopupWindow();
        productFilterView = null;
        localityFilterView = null;
        purchaserTypeFilterView = null;
        filteredProvisionProduct = null;
        popupWindowLocalityFilter = null;
        popupWindowPurchaserTypeFilter = null;
        popupWindowProductFilter = null;
        location = null;
        filteredPurchaserType = null;

        tv_tab_category_filter.setText(YMTApp.getApp().getMutableString(R.string.purchaser_category_filter));
        tv_tab_location_filter.setText(YMTApp.getApp().getMutableString(R.string.purchaser_location_filter));
        tv_tab_purchaser_type_filter.setText(YMTApp.getApp().getMutableString(R.string.purchaser_type_filter));

        // The first dismiss recomputed the highlights before the selections were cleared. This
        // second call sees only nulls and so turns every tab back to the plain style.
        dismissPopupWindow();
    }

    /**
     * Implemented by the owner of the bar. It is called after each filterBy callback with the
     * current location, purchaser type and product.
     */
    public interface FilterListener {
        void onFilterSelected(City location, ProvisionPurchaserTypeEntity purchaserTypeEntity, Product purchaserProductEntity);
    }
}
