/*
 * A filter bar for the supply list with three tabs: location, breed, and product or category.
 * Tapping a tab opens that filter's panel in a popup below the bar. When the user picks a value,
 * the callbacks store it in the public fields `location`, `selectedBreeds`,
 * `filteredProvisionProduct` and `category_id`. They then call
 * `FilterListener.filterPurchaserList` with this view, so the host reads those fields.
 * `dismissPopupWindow` recomputes each tab's highlight state from those same fields, so every path
 * that changes a field and then dismisses keeps the tab arrows and colours in step with the data.
 */
package com.cyrotec.app.mass.view;

import android.app.Activity;
import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.apiEntity.BreedInfoEntity;
import com.cyrotec.app.location.entity.City;
import com.cyrotec.app.mass.apiEntity.LocationEntity;
import com.cyrotec.app.mass.apiEntity.ProvisionPurchaserTypeEntity;
import com.cyrotec.app.mass.apiEntity.SupplyFilterProductEntity;
import com.cyrotec.app.mass.database.dao.interfaces.ICategoryDao;
import com.cyrotec.app.mass.database.dao.interfaces.IProductDao;
import com.cyrotec.app.mass.database.entity.Product;
import com.cyrotec.app.mass.interfaces.ILocalityBreedFilterUI;
import com.cyrotec.app.mass.pluginConnector.ImplFactory;
import com.cyrotec.app.mass.util.DisplayUtil;
import com.cyrotec.app.util.LogUtil;
import com.cyrotec.app.util.StatServiceUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import java.util.List;

/**
 * 供应页面的筛选条件
 */
public class SupplyFilterView extends LinearLayout implements View.OnClickListener, ILocalityBreedFilterUI {

    private Context mContext;
    TextView tv_tab_breed_filter;
    private TextView tv_tab_city_filter;
    private TextView tv_tab_product_filter;


    /**
     * The current filter state, which the host reads after `filterPurchaserList`. A null
     * `selectedBreeds`, or a first element of "" or "0", means no breed filter.
     */
    public Product filteredProvisionProduct;
    public LocationEntity location;
    public String[] selectedBreeds;
    public String category_id;

    private LocalityFilterView localityFilterView;
    private SupplyProductFilterView productFilterView;

    private PopupWindow popupWindowLocalityFilter;
    private PopupWindow popupWindowProductFilter;
    private PopupWindow popupWindowBreedFilter;

    /**
     * Both colours are resolved once, from the application context, when the view is constructed.
     */
    private int selectedColor = YMTApp.getContext().getResources().getColor(R.color.cgn);
    private int unSelectedColor = YMTApp.getContext().getResources().getColor(R.color.color_black_3);
    /**
     * Ordered city, breed, product to match the `FILTER_INDEX_*` constants, so
     * `updateFilterTitles` can style each tab by index. The "type" flag and index refer to the
     * breed tab.
     */
    private TextView[] tvFilters;
    private boolean isLocationFilterSelected, isCategoryFilterSelected, isTypeFilterSelected;
    private final static int FILTER_INDEX_LOCATION = 0;
    private final static int FILTER_INDEX_TYPE = 1;
    private final static int FILTER_INDEX_CATEGORY = 2;
    private List<SupplyFilterProductEntity> canBeShowProducts;
    private boolean isSingleSelected;


    FilterListener mFilterListener;

    private String intent_product_id, intent_category_id;

    public String[] getSelectedBreeds() {
        return selectedBreeds;
    }

    /**
     * `filterPurchaserList` is called after each completed location, product or breed choice.
     * Those calls dereference `mFilterListener` directly, so `setOnFilterSelected` must be called
     * before any selection.
     */
    public interface FilterListener {

        void onFilterSelected(LocationEntity location, String[] breeds, Product product, String category_id);

        void filterPurchaserList(SupplyFilterView supplyFilterView);
    }


    public SupplyFilterView(Context context) {
        super(context);
        init(context);
    }


    public SupplyFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    /**
     * Inflates the tab layout into this view and makes this view the click handler for all three
     * tab containers.
     */
    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.ll_supply_filter_view, this);
        RelativeLayout rl_product;
        RelativeLayout rl_breed;
        RelativeLayout rl_location;

        rl_product = (RelativeLayout) findViewById(R.id.rl_category);
        rl_breed = (RelativeLayout) findViewById(R.id.rl_breed);
        rl_location = (RelativeLayout) findViewById(R.id.rl_location);
        tv_tab_product_filter = (TextView) findViewById(R.id.tv_tab_product_filter);
        rl_product.setOnClickListener(this);

        tv_tab_city_filter = (TextView) findViewById(R.id.tv_tab_city_filter);
        rl_location.setOnClickListener(this);

        tv_tab_breed_filter = (TextView) findViewById(R.id.tv_tab_breed_filter);
        rl_breed.setOnClickListener(this);


        tvFilters = new TextView[]{tv_tab_city_filter, tv_tab_breed_filter, tv_tab_product_filter};

    }

    private List<BreedInfoEntity> breed_info;//品种数据
    /**
     * True when the latest breed list starts with the same entry as the stored one.
     * `showBreedFilter` then reuses its existing panel instead of rebuilding it.
     */
    private boolean breedNotChanged;

    /**
     * A null or empty list hides the breed tab and clears the breed selection. Any non-empty list
     * shows all three tabs.
     */
    public void setBreedInfo(List<BreedInfoEntity> breed_info) {

        if (breed_info == null || breed_info.size() <= 0) {
            setFilterVisible(true, false, true);
            selectedBreeds = null;
        } else {
            if (! breed_info.contains(selectedBreeds)) { // 品种选择为全部
                tv_tab_breed_filter.setText("品种");
            }
            setFilterVisible(true, true, true);
        }

        // Only the first entries are compared. If they are equal, the old list is kept, even if
        // later entries differ. Otherwise the new list is stored, including a null or empty one,
        // and `showBreedFilter` then shows a toast instead of opening.
        if (this.breed_info != null && breed_info != null && this.breed_info.size() > 0
                && breed_info.size() > 0 && this.breed_info.get(0).equals(breed_info.get(0))) {
            breedNotChanged = true;
        } else { // 品种已变化
            breedNotChanged = false;
            this.breed_info = breed_info;
        }

    }

    /**
     * Creates the product panel on first use and hands it the products to display.
     */
    public void setCanBeShowProducts(List<SupplyFilterProductEntity> canBeShowProducts) {
        this.canBeShowProducts = canBeShowProducts;
        if (productFilterView == null) {
            // A null or non-numeric `category_id` makes `parseInt` throw, and the catch falls back
            // to category 0. The same pattern is used in `onClick`.
            try {
                productFilterView = new SupplyProductFilterView(mContext, this, Integer.parseInt(category_id));
            } catch (Exception e) {
                productFilterView = new SupplyProductFilterView(mContext, this, 0);
            }
            productFilterView.setMultiSelect(false);
        }
        productFilterView.setCanBeShowProductEntityList(canBeShowProducts);
    }

    /**
     * Sets the product tab from ids passed in by the caller.
     */
    public void setCategoryOrProductId(String category_id, String product_id) {
        this.intent_category_id = category_id;
        this.intent_product_id = product_id;
        if (!TextUtils.isEmpty(product_id)) {
            Product product_entity = new Product();
            // A non-numeric product id leaves `id` at 0. `showFilterView` treats an id of 0 or
            // less as no product and falls back to the category name.
            long id = 0;
            try {
                id = Long.parseLong(product_id);
            } catch (NumberFormatException e) {
                // nothing to do
            }
            product_entity.setId(id);
            product_entity.setName(ImplFactory.getImpl(IProductDao.class).queryProductNameById(id));
            showFilterView(product_entity, category_id);
        } else {
            showFilterView(null, category_id);
        }
    }


    public void setOnFilterSelected(FilterListener l) {
        mFilterListener = l;
    }


    /**
     * Shows or hides each tab together with its divider. Hiding the breed tab gives the other two
     * titles more room.
     */
    public void setFilterVisible(boolean location, boolean breed, boolean category) {
        if (location)
            findViewById(R.id.rl_location).setVisibility(VISIBLE);
        else
            findViewById(R.id.rl_location).setVisibility(GONE);
        // The breed branch below sets `line` again, so the breed flag decides its final
        // visibility.
        findViewById(R.id.line).setVisibility(location ? VISIBLE : GONE);

        if (breed) {
            findViewById(R.id.rl_breed).setVisibility(VISIBLE);
            findViewById(R.id.line).setVisibility(VISIBLE);

            // The length filter caps the characters of the product and city titles at the
            // configured maximum.
            InputFilter filter = new InputFilter.LengthFilter(mContext.getResources().getInteger(R.integer.business_filter_maxLenght));
            tv_tab_product_filter.setFilters(new InputFilter[]{filter});
            tv_tab_city_filter.setFilters(new InputFilter[]{filter});

        } else {
            findViewById(R.id.rl_breed).setVisibility(GONE);
            findViewById(R.id.line).setVisibility(GONE);

            // With the breed tab gone, the titles may be two characters longer than the configured
            // maximum.
            InputFilter filter = new InputFilter.LengthFilter(mContext.getResources().getInteger(R.integer.business_filter_maxLenght) + 2);
            tv_tab_product_filter.setFilters(new InputFilter[]{filter});
            tv_tab_city_filter.setFilters(new InputFilter[]{filter});

        }

        if (category) {
            findViewById(R.id.rl_category).setVisibility(VISIBLE);
            findViewById(R.id.line2).setVisibility(VISIBLE);

        } else {
            findViewById(R.id.rl_category).setVisibility(GONE);
            findViewById(R.id.line2).setVisibility(GONE);
        }

    }


    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.rl_category:
                StatServiceUtil.trackEventV4("supply_filter", "filter_type", "supply_product");

                // Highlights the tab being opened and keeps the other two at their current state.
                // `dismissPopupWindow` recomputes all three from data when the popup closes.
                updateFilterTitles(true, isLocationFilterSelected, isTypeFilterSelected);

                if (productFilterView == null) {
                    try {
                        productFilterView = new SupplyProductFilterView(mContext, this, Integer.parseInt(category_id));
                    } catch (Exception e) {
                        productFilterView = new SupplyProductFilterView(mContext, this, 0);
                    }
                    productFilterView.setMultiSelect(false);
                }


                try {
                    if (popupWindowProductFilter == null) {
                        // The popup fills the space from the bottom of this bar to the bottom of
                        // the screen, and it is focusable. It is created once and reused until
                        // `resetView` or a failed dismiss drops the reference.
                        popupWindowProductFilter = new PopupWindow(productFilterView, ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.getScreenHeight() - DisplayUtil.getViewBottom(this), true);
                        popupWindowProductFilter.setAnimationStyle(R.style.pop_ani_left_right);
                    }
                    popupWindowProductFilter.showAsDropDown(this);


                } catch (Exception e) {
                    LogUtil.ld("show productFilterView e: " + e.getMessage());
                }
                break;

            case R.id.rl_breed:
                StatServiceUtil.trackEventV4("supply_filter_by_breed");
                // The breed popup is built by `BreedsFilterView` and anchored under the breed tab
                // rather than under the whole bar.
                updateFilterTitles(isCategoryFilterSelected, isLocationFilterSelected, true);

                showBreedFilter();
                break;

            case R.id.rl_location:
                StatServiceUtil.trackEventV4("supply_filter_by_location");
                updateFilterTitles(isCategoryFilterSelected, true, isTypeFilterSelected);

                if (localityFilterView == null) {
                    localityFilterView = new LocalityFilterView(mContext, this);
                }
                try {
                    if (popupWindowLocalityFilter == null) {
                        popupWindowLocalityFilter = new PopupWindow(localityFilterView, ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.getScreenHeight() - DisplayUtil.getViewBottom(this), true);
                        popupWindowLocalityFilter.setAnimationStyle(R.style.pop_ani_left_right);
                    }
                    popupWindowLocalityFilter.showAsDropDown(this);

                } catch (Exception e) {
                    LogUtil.ld("show localityFilterView e: " + e.getMessage());
                }

                break;
        }
    }


    /**
     * Closes any open popup and then derives the three highlight flags from the stored filter
     * data. This is why every setter that changes filter state ends with a call to this method.
     */
    @Override
    public void dismissPopupWindow() {
        try {
            if (popupWindowLocalityFilter != null && popupWindowLocalityFilter.isShowing()) {
                popupWindowLocalityFilter.dismiss();
            }
            if (popupWindowProductFilter != null && popupWindowProductFilter.isShowing()) {
                popupWindowProductFilter.dismiss();
            }

            if (popupWindowBreedFilter != null && popupWindowBreedFilter.isShowing()) {
                popupWindowBreedFilter.dismiss();
            }
        } catch (Exception e) {
            LogUtil.ld("dismissPopupWindow e: " + e.getMessage());
            // After a failure, the popup references are dropped so the next tab click builds fresh
            // popups.
            popupWindowLocalityFilter = null;
            popupWindowBreedFilter = null;
            popupWindowProductFilter = null;
        }

        // A location counts as selected only with a province id above 0. The "all" location
        // `LocationEntity(0, 0, 0)` therefore leaves the tab unhighlighted.
        isLocationFilterSelected = location != null && location.getProvince_id() > 0;
        isCategoryFilterSelected = filteredProvisionProduct != null ? true : false;
        // {"0"} and {""} count as no breed, and {"12"} counts as a breed. An empty array passes
        // the null check and fails the length test, so it also counts as selected.
        isTypeFilterSelected = (selectedBreeds == null || (selectedBreeds != null && selectedBreeds.length > 0 && (selectedBreeds[0].equals("") || selectedBreeds[0].equals("0")))) ? false : true;

        updateFilterTitles(isCategoryFilterSelected, isLocationFilterSelected, isTypeFilterSelected);

    }

    /**
     * Sets the product tab without notifying the listener. `filterBySupplyProduct` does the same
     * and then triggers a reload.
     */
    public void showFilterView(Product product, String category_id) {
        this.category_id = category_id;
        // Without a usable product, a placeholder `Product(0, name)` is built from the category
        // name. The name stays "产品" when the category id does not parse or the lookup throws. The
        // placeholder is non-null, so the product tab still ends up highlighted.
        if (product == null || TextUtils.isEmpty(product.getName()) || product.getId() <= 0) {
            String name = "产品";
            try {
                name = ImplFactory.getImpl(ICategoryDao.class).queryCategoryNameById(Long.parseLong(this.category_id));
            } catch (Exception e) {
            }
            product = new Product(0, name);
        }
        tv_tab_product_filter.setText(product.getName());
        filteredProvisionProduct = product;
        // Changing the product clears the breed selection.
        selectedBreeds = null;
        dismissPopupWindow();
    }


    /**
     * A null location is stored as `LocationEntity(0, 0, 0)` rather than null, so the listener
     * always reads a non-null location after this call.
     */
    @Override
    public void filterByLocationBreed(LocationEntity location, String[] breedId) {
        if (location == null) {
            this.location = new LocationEntity(0, 0, 0);
        } else {
            this.location = location;
        }

        dismissPopupWindow();
        mFilterListener.filterPurchaserList(this);
    }

    /**
     * Updates only the city title and leaves `location` unchanged. An empty name shows "全国".
     */
    @Override
    public void filterByLocation(City city) {
        if (!TextUtils.isEmpty(city.getName())) {
            tv_tab_city_filter.setText(city.getName());
        } else {
            tv_tab_city_filter.setText("全国");
        }
    }

    @Override
    public void filterByProvisionProduct(Product product) {
    }

    @Override
    public void filterByPurchaserType(ProvisionPurchaserTypeEntity entity) {
    }

    /**
     * Called by the product panel when the user picks a product. It applies the same placeholder
     * rule as `showFilterView`, then asks the host to reload.
     */
    @Override
    public void filterBySupplyProduct(Product product, String category_id) {
        this.category_id = category_id;
        if (product == null || TextUtils.isEmpty(product.getName()) || product.getId() <= 0) {
            String name = "产品";
            try {
                name = ImplFactory.getImpl(ICategoryDao.class).queryCategoryNameById(Long.parseLong(this.category_id));
            } catch (Exception e) {
            }
            product = new Product(0, name);
        }
        tv_tab_product_filter.setText(product.getName());
        filteredProvisionProduct = product;
        selectedBreeds = null;
        dismissPopupWindow();
        mFilterListener.filterPurchaserList(this);
    }


    /**
     * A null location is ignored. The locality panel is created if needed so that its position can
     * be reset before the new location is stored and the highlights are recomputed.
     */
    public void setLocation(LocationEntity location) {
        if (location != null) {
            if (localityFilterView == null) {
                localityFilterView = new LocalityFilterView(mContext, this);
            }

            localityFilterView.setPosition(0, -1, -1);

            this.location = location;
            dismissPopupWindow();
        }
    }

    /**
     * The parameters shadow the fields of the same name, so this only repaints. A selected tab
     * gets the up arrow and `selectedColor`, and an unselected tab gets the down arrow and
     * `unSelectedColor`.
     */
    private void updateFilterTitles(boolean isCategoryFilterSelected, boolean isLocationFilterSelected, boolean isTypeFilterSelected) {
        tvFilters[FILTER_INDEX_CATEGORY].setCompoundDrawablesWithIntrinsicBounds(0, 0, isCategoryFilterSelected ? R.drawable.arrow_selected_up : R.drawable.arrow_unselected_down, 0);
        tvFilters[FILTER_INDEX_CATEGORY].setTextColor(isCategoryFilterSelected ? selectedColor : unSelectedColor);

        tvFilters[FILTER_INDEX_LOCATION].setCompoundDrawablesWithIntrinsicBounds(0, 0, isLocationFilterSelected ? R.drawable.arrow_selected_up : R.drawable.arrow_unselected_down, 0);
        tvFilters[FILTER_INDEX_LOCATION].setTextColor(isLocationFilterSelected ? selectedColor : unSelectedColor);

        tvFilters[FILTER_INDEX_TYPE].setCompoundDrawablesWithIntrinsicBounds(0, 0, isTypeFilterSelected ? R.drawable.arrow_selected_up : R.drawable.arrow_unselected_down, 0);
        tvFilters[FILTER_INDEX_TYPE].setTextColor(isTypeFilterSelected ? selectedColor : unSelectedColor);
    }

    BreedsFilterView breedFilterView;

    public void showBreedFilter() {

        // `breed_info` is null or empty whenever the last `setBreedInfo` call passed no breeds.
        if (breed_info == null || breed_info.size() == 0) {
            ToastUtil.showInCenter(YMTApp.getApp().getMutableString(R.string.no_kind_info));
            return;
        }

        // The panel is rebuilt when none exists or the breed list has changed. The cast requires
        // `mContext` to be an `Activity`.
        if (breedFilterView == null || !breedNotChanged) {
            breedFilterView = new BreedsFilterView((Activity) mContext, breed_info, true);
        }
        // The listener is registered again on every show, so its callback always refers to the
        // current panel.
        breedFilterView.setOnSelectListener(new BreedsFilterView.OnSelectorClickListener() {
            @Override
            public void onSelected() {//品种选择确定
                StatServiceUtil.trackEventV4("supply_filter_by_breed");

                selectedBreeds = breedFilterView.getSelectResult();
                String[] selectItemsName = breedFilterView.getSelectItemsName();
                if (selectItemsName != null && selectItemsName.length > 0) {
                    tv_tab_breed_filter.setText(selectItemsName[0]);
                } else {
                    tv_tab_breed_filter.setText("品种");
                    // Selecting no breed name stores {"0"}, which `dismissPopupWindow` reads as no
                    // breed filter. The title reverts to "品种".
                    selectedBreeds = new String[]{"0"};
                }
                dismissPopupWindow();
                mFilterListener.filterPurchaserList(SupplyFilterView.this);

            }

            @Override
            public void onSelectCanceled() {//品种选择取消
            }
        });
        // The breed popup reference is taken fresh from the panel on each show, so
        // `dismissPopupWindow` can close it.
        popupWindowBreedFilter = breedFilterView.getPopup();
        popupWindowBreedFilter.showAsDropDown(findViewById(R.id.rl_breed));
    }

    /**
     * Clears the product and location filters, their panels and popups, and their titles. The
     * breed selection and the breed popup reference are kept.
     */
    public void resetView() {
        // Closes the open popups while their references still exist. The second call at the end
        // recomputes highlights from the cleared data, so the product and location tabs end up
        // unhighlighted.
        dismissPopupWindow();
        productFilterView = null;
        localityFilterView = null;
        filteredProvisionProduct = null;

        popupWindowLocalityFilter = null;
        popupWindowProductFilter = null;

        location = null;

        tv_tab_product_filter.setText(YMTApp.getApp().getMutableString(R.string.purchaser_category_filter));
        tv_tab_city_filter.setText(YMTApp.getApp().getMutableString(R.string.purchaser_location_filter_supply));

        dismissPopupWindow();
    }

    public void setTabProduct(String product) {
        tv_tab_product_filter.setText(product);
    }

    /**
     * Sets the location from a city chosen elsewhere. The city's level decides which slots of
     * `LocationEntity` receive its id and its parent's id: level 3 gives (0, upid, id), level 2
     * gives (upid, id, 0) and level 1 gives (id, 0, 0). Any other level, or a null city, leaves
     * `location` unchanged.
     */
    public void setTabLocation(String location, City city) {
        if (city != null) {
            switch (city.getLevel()) {
                case 3:
                    this.location = new LocationEntity(0, city.getUpid(), city.getId());
                    break;
                case 2:
                    this.location = new LocationEntity(city.getUpid(), city.getId(), 0);
                    break;
                case 1:
                    this.location = new LocationEntity(city.getId(), 0, 0);
                    break;
            }
        }
        tv_tab_city_filter.setText(location);
        // The location tab is highlighted unconditionally here, even when `location` was not
        // updated. The next `dismissPopupWindow` re-derives the flag from the province id.
        isLocationFilterSelected = true;
        isCategoryFilterSelected = filteredProvisionProduct != null ? true : false;
        isTypeFilterSelected = (selectedBreeds == null || (selectedBreeds != null && selectedBreeds.length > 0 && (selectedBreeds[0].equals("") || selectedBreeds[0].equals("0")))) ? false : true;
        updateFilterTitles(isCategoryFilterSelected, isLocationFilterSelected, isTypeFilterSelected);
    }

    /**
     * Stores a single breed id. The breed tab is forced to the highlighted state, even for an id
     * of "0", until the next `dismissPopupWindow` re-derives it.
     */
    public void setTabBreed(String breed, String breedId) {
        selectedBreeds = new String[]{breedId};
        tv_tab_breed_filter.setText(breed);
        isLocationFilterSelected = location != null && location.getProvince_id() > 0;
        isCategoryFilterSelected = filteredProvisionProduct != null ? true : false;
        isTypeFilterSelected = true;
        updateFilterTitles(isCategoryFilterSelected, isLocationFilterSelected, isTypeFilterSelected);
    }

    public void setSingleSelected(boolean isSingleSelected) {
        this.isSingleSelected = isSingleSelected;
    }
}
