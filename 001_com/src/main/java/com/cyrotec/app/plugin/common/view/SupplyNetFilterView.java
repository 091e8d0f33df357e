/*
 * Provides a three-part filter bar for location, category and sort order, each item backed by a
 * panel view built in initViews. A choice made in a panel is written to the public fields
 * location, product, category_id or orderby, and the registered FilterListener is then called with
 * this view so the host can read those fields. After initInSupplyList, the items' filter windows
 * are set to null and clicks on them are reported as positions 0 to 2 to an OnFilterSelectListener
 * instead. setShowOption sets the item labels and, outside supply-list mode, remembers the last
 * ids shown so a repeated call with the same ids does nothing.
 */
package com.cyrotec.app.plugin.common.view;

import com.cyrotec.app.plugin.common.R;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.plugin.common.entity.Product;
import com.cyrotec.app.plugin.common.entity.SubLocationEntity;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.EventInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;

@NBSInstrumented
public class SupplyNetFilterView extends LinearLayout implements View.OnClickListener {
    private FilterItemView fiv_filter_location;
    private FilterItemView fiv_filter_category;
    private FilterItemView fiv_filter_orderby;
    @Nullable
    private FilterListener filterListener;
    /**
     * Created in initViews and handed to the matching items; initLocation and initProduct cast
     * these fields to LocationNetFilterView and ProductNetFilterView, so reassigning them to
     * another subclass would break those casts.
     */
    private PanelFilterView<SubLocationEntity> locationFilterView;
    private PanelFilterView<Product> categoryFilterView;
    private PanelFilterView<OrderByFilterView.OrderByEntity> orderByFilterView;

    private Context context;

    /**
     * Public filter state that the listener reads back in filterPurchaserList; orderby starts at
     * "default", the first key added to the sort panel.
     */
    @Nullable
    public SubLocationEntity location;
    @Nullable
    public Product product;
    @Nullable
    public String category_id;
    public String orderby = "default";

    public SupplyNetFilterView(Context context) {
        super(context);
        initViews(context);
    }

    public SupplyNetFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        // Inflating with this as the root attaches the layout's children here, which the
        // findViewById calls below depend on, so this step must come first.
        LayoutInflater.from(context).inflate(R.layout.ymt_view_supply_net_filter, this);
        categoryFilterView = new ProductNetFilterView(getContext()).setOnFilterListener(new PanelFilterView.OnFilterListener<Product>() {
            @Override
            public void onFilter(String panelName, Product result) {
                // A null result is ignored, so the current product and category stay as they were.
                if (result != null) {
                    postStatService("category");
                    // The category id is turned into a String by concatenation before it is stored
                    // in category_id.
                    filterBySupplyProduct(result, result.getCategory_id() + "");
                }
            }
        });
        // Each first argument is the key that ends up in orderby when chosen; the second is the
        // text shown for it.
        orderByFilterView = new OrderByFilterView(getContext())
                .add("default", "综合排序")
                .add("dist_asc", "距离最近")
                .add("dist_desc", "距离最远")
                .setOnFilterListener(new PanelFilterView.OnFilterListener<OrderByFilterView.OrderByEntity>() {
                    @Override
                    public void onFilter(String panelName, OrderByFilterView.OrderByEntity result) {
                        if (result != null) {
                            // Unlike the location and category panels, a sort change posts no stat
                            // event before notifying the listener.
                            orderby = result.orderBy;
                            if (filterListener != null)
                                filterListener.filterPurchaserList(SupplyNetFilterView.this);
                        }
                    }
                });

        locationFilterView = new LocationNetFilterView(getContext()).setOnFilterListener(new PanelFilterView.OnFilterListener<SubLocationEntity>() {
            @Override
            public void onFilter(String panelName, SubLocationEntity result) {
                if (result != null) {
                    postStatService("location");
                    filterByLocation(result);
                }
            }
        });
        fiv_filter_location = (FilterItemView) findViewById(R.id.fiv_filter_location);
        fiv_filter_location.setFilterView(locationFilterView);
        fiv_filter_category = (FilterItemView) findViewById(R.id.fiv_filter_category);
        fiv_filter_category.setFilterView(categoryFilterView);
        fiv_filter_orderby = (FilterItemView) findViewById(R.id.fiv_filter_orderby);
        fiv_filter_orderby.setFilterView(orderByFilterView);
    }

    /**
     * A null location is ignored and the stored location is kept; otherwise it is replaced and the
     * listener, if set, is told.
     */
    public void filterByLocation(SubLocationEntity result) {
        if (result != null) {
            this.location = result;
            if (filterListener != null) {
                filterListener.filterPurchaserList(this);
            }
        }
    }

    /**
     * Unlike filterByLocation, null is accepted here, so either value can be cleared before the
     * listener is called.
     */
    public void filterBySupplyProduct(Product result, String category_id) {
        this.category_id = category_id;
        this.product = result;
        if (filterListener != null) {
            filterListener.filterPurchaserList(this);
        }
    }

    public FilterItemView getFiv_filter_category() {
        return fiv_filter_category;
    }

    public FilterItemView getFiv_filter_location() {
        return fiv_filter_location;
    }

    public FilterItemView getFiv_filter_orderby() {
        return fiv_filter_orderby;
    }

    public void setFiv_filter_category(FilterItemView fiv_filter_category) {
        this.fiv_filter_category = fiv_filter_category;
    }

    public void setFiv_filter_location(FilterItemView fiv_filter_location) {
        this.fiv_filter_location = fiv_filter_location;
    }

    public void setFiv_filter_orderby(FilterItemView fiv_filter_orderby) {
        this.fiv_filter_orderby = fiv_filter_orderby;
    }

    /**
     * Turns on supply-list mode: setShowOption then skips its change check, and clicks on the
     * three items go to onClick.
     */
    public void initInSupplyList() {
        this.supplyListMode = true;
        fiv_filter_location.setOnClickListener(this);
        fiv_filter_category.setOnClickListener(this);
        fiv_filter_orderby.setOnClickListener(this);
        fiv_filter_location.setFilterWindow(null);
        fiv_filter_category.setFilterWindow(null);
        fiv_filter_orderby.setFilterWindow(null);
    }

    /**
     * Seeds the location panel and the location field without calling the listener.
     */
    public void initLocation(long cityId, String cityName) {
        ((LocationNetFilterView) locationFilterView).initFilterView(cityId, cityName);
        SubLocationEntity location = new SubLocationEntity();
        location.name = cityName;
        location.id = cityId;
        this.location = location;
    }

    /**
     * Seeds the category panel and the product field without calling the listener; category_id is
     * left unchanged.
     */
    public void initProduct(long productId, String productName, int level) {
        ((ProductNetFilterView) categoryFilterView).initFilterView(productId, productName, level);
        Product product = new Product();
        product.setName(productName);
        product.setId(productId);
        product.level = level;
        this.product = product;
    }

    /**
     * Only filterPurchaserList is called from this class.
     */
    public interface FilterListener {
        void onFilterSelected(SubLocationEntity location, Product product, String category_id);

        void filterPurchaserList(SupplyNetFilterView view);
    }

    public interface OnFilterSelectListener {
        void onFilterSelect(int position);
    }

    @Override
    public void onClick(View v) {
        // A fast repeated click returns before onClickEventEnter, so the enter and exit
        // instrumentation calls stay paired.
        if (XClickUtil.isFastDoubleClick(hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/ymt360/app/plugin/common/view/SupplyNetFilterView");
        int id = v.getId();
        // Location maps to 0, category to 1 and sort order to 2.
        if (id == R.id.fiv_filter_location) {
            if (onFilterSelectListener != null) {
                onFilterSelectListener.onFilterSelect(0);
            }
        } else if (id == R.id.fiv_filter_category) {
            if (onFilterSelectListener != null) {
                onFilterSelectListener.onFilterSelect(1);
            }
        } else if (id == R.id.fiv_filter_orderby) {
            if (onFilterSelectListener != null) {
                onFilterSelectListener.onFilterSelect(2);
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Nullable
    private OnFilterSelectListener onFilterSelectListener;

    public void setOnFilterSelectListener(OnFilterSelectListener onFilterSelectListener) {
        this.onFilterSelectListener = onFilterSelectListener;
    }

    public void setOnFilterSelected(FilterListener listener) {
        this.filterListener = listener;
    }

    private boolean supplyListMode;

    /**
     * Synchronized, so two threads cannot interleave the check and the update of the shown ids.
     */
    public synchronized void setShowOption(long locationId, long categoryId, long orderbyType, long priceType, String locationName, String categoryName) {
        if (!supplyListMode) {
            // zero means "not set" and is stored as -1
            if (locationId == 0) {
                locationId = -1;
            }
            if (categoryId == 0) {
                categoryId = -1;
            }
            if (orderbyType == 0) {
                orderbyType = -1;
            }
            if (priceType == 0) {
                priceType = -1;
            }
            // The shown fields start at 0 and stored values are never 0 after normalizing, so the
            // first call here always passes; a repeat with the same ids returns before any label
            // is set.
            if (shownLocationId == locationId && shownCategoryId == categoryId && shownOrderbyType == orderbyType && shownPriceType == priceType) {
                return;
            } else {
                // Only a change in sort type resets the sort label to the default text and clears
                // its panel; location and category labels are set from the names below.
                if (shownOrderbyType != orderbyType && getFiv_filter_orderby() != null) {
                    getFiv_filter_orderby().setFilterText("不限");
                    if (getFiv_filter_orderby().getFilterView() != null)
                        getFiv_filter_orderby().getFilterView().doClear();
                }
            }
            // The ids are stored only after the sort panel has been cleared, so the next identical
            // call is skipped.
            shownLocationId = locationId;
            shownCategoryId = categoryId;
            shownOrderbyType = orderbyType;
            shownPriceType = priceType;
        }

        // A null or empty name shows the default location label.
        if (!TextUtils.isEmpty(locationName)) {
            fiv_filter_location.setFilterText(locationName);
        } else {
            fiv_filter_location.setFilterText("全国");
        }

        if (!TextUtils.isEmpty(categoryName)) {
            // Names longer than 6 characters keep their first 5 plus an ellipsis: a 7-character
            // name shows 5 characters and "…", while a 6-character name is shown whole.
            if (categoryName.length() > 6) {
                fiv_filter_category.setFilterText(categoryName.substring(0, 5) + "…");
            } else {
                fiv_filter_category.setFilterText(categoryName);
            }
        } else {
            fiv_filter_category.setFilterText("不限");
        }
    }

    /**
     * The last normalized ids shown outside supply-list mode, where -1 stands for an unset value;
     * they are compared in setShowOption.
     */
    private long shownLocationId;
    private long shownCategoryId;
    private long shownOrderbyType;
    private long shownPriceType;

    /**
     * Passing zeros and nulls shows the default labels; outside supply-list mode a second reset in
     * a row returns early and sets no labels.
     */
    public void resetView() {
        setShowOption(0, 0, 0, 0, null, null);
    }

    @EventInfo("{'eventID':'supply_filter_view','eventName':'供应筛选','function':'筛选类型','position':'','source':'当前页面区分','relatedID':'','selectType':'','page':'卖家首页','owner':'developer'}")
    public void postStatService(String function) {
        StatServiceUtil.trackEventWithParams("supply_filter_view", "function", function, "source", BaseYMTApp.getInstance().getPageName());
    }

}
