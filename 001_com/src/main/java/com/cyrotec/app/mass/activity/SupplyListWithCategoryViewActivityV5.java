/*
 * Shows a supply list for a category, product, breed, location or keyword, with
 * SupplyListFragmentV5 under a SupplyFilterView. onCreate reads four ids, a keyword and a
 * show-filter flag from the Intent built by getIntent2Me, and passes them to the fragment through
 * setArg. Filter picks arrive in onFilterSelected. It compares them with the id fields stored on
 * the activity and reloads the fragment only when one differs, loading the breed list of a newly
 * chosen product from the product DAO. A search started from the right button returns a keyword
 * through onActivityResult, which resets the filter and reloads the list by keyword.
 */
package com.cyrotec.app.mass.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.YMTFragmentActivity;
import com.cyrotec.app.mass.apiEntity.BreedInfoEntity;
import com.cyrotec.app.location.entity.City;
import com.cyrotec.app.mass.apiEntity.LocationEntity;
import com.cyrotec.app.mass.database.dao.interfaces.ICategoryDao;
import com.cyrotec.app.mass.database.dao.interfaces.ICityDao;
import com.cyrotec.app.mass.database.dao.interfaces.IProductDao;
import com.cyrotec.app.mass.database.entity.Product;
import com.cyrotec.app.mass.fragment.SupplyListFragmentV5;
import com.cyrotec.app.mass.pluginConnector.ImplFactory;
import com.cyrotec.app.mass.view.SupplyFilterView;
import com.cyrotec.app.util.LogUtil;
import com.cyrotec.app.util.StatServiceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类的供应列表
 */

@PageName("供应大厅|供应搜索结果")
public class SupplyListWithCategoryViewActivityV5 extends YMTFragmentActivity implements View.OnClickListener, SupplyFilterView.FilterListener {

    /**
     * Extra keys shared by getIntent2Me and onCreate; an extra missing from the Intent is read
     * back as null by getStringExtra.
     */
    public static String CATEGORY_ID = "category_id";
    public static String PRODUCT_ID = "product_id";
    public static String BREED_ID = "breed_id";
    public static String LOCATION_ID = "location_id";
    public static String SHOWFILTER = "showfilter";
    public static String KEYWORD = "keyword";

    /**
     * These four ids hold the current filter state, which onFilterSelected compares new picks
     * against and then overwrites.
     */
    String category_id;//分类id
    String product_id;//商品id
    String breed_id;//细分品种id
    String location_id;//地址id

    private String keyword;//搜索关键词

    /**
     * Links the search started in onClick to the result handled in onActivityResult.
     */
    private int REQUESTCODE = 1113;
    SupplyFilterView fl_filter;

    /**
     * Taken from the SHOWFILTER extra. It decides whether the filter bar is shown, what setArg
     * receives, and whether search returns its keyword here or opens a separate search.
     */
    private boolean showFilter = false;

    private SupplyListFragmentV5 supplyListFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supply_purchase_list);

        setTitleText(YMTApp.getApp().getMutableString(R.string.title_activity_supply));
        getRightBtn().setText(YMTApp.getApp().getMutableString(R.string.search));
        getRightBtn().setOnClickListener(this);

        fl_filter = findViewById(R.id.fl_filter);

        // Filter events come back to this activity through onFilterSelected and
        // filterPurchaserList.
        fl_filter.setOnFilterSelected(this);
        fl_filter.setFilterVisible(true, false, true);
        fl_filter.resetView();
        fl_filter.setSingleSelected(true);

        // Ids may be null when the caller left an extra out, or empty when the caller passed "",
        // so later checks handle both.
        category_id = getIntent().getStringExtra(CATEGORY_ID);
        product_id = getIntent().getStringExtra(PRODUCT_ID);
        breed_id = getIntent().getStringExtra(BREED_ID);
        location_id = getIntent().getStringExtra(LOCATION_ID);
        keyword = getIntent().getStringExtra(KEYWORD);
        showFilter = getIntent().getBooleanExtra(SHOWFILTER, false);

        // One fragment instance is set up by whichever branch runs and is added to the container
        // only after setArg.
        supplyListFragment = new SupplyListFragmentV5();
        if (showFilter) {//显示是否有筛选器
            fl_filter.setVisibility(View.VISIBLE);
            // The filter is preselected only when a category id is present; a product id without a
            // category is not passed to it.
            if (!TextUtils.isEmpty(category_id)) {
                fl_filter.setCategoryOrProductId(category_id, product_id);
            }
            // The default title is set first, so a non-empty keyword overrides it and an empty one
            // leaves the default.
            setTitleText(YMTApp.getApp().getMutableString(R.string.title_activity_supply));
            if (!TextUtils.isEmpty(keyword)) {
                setTitleText(keyword);
            }
            // The two setArg calls differ only in the sixth argument, which is the opposite of
            // showFilter. The seventh is false here, while search results and filter picks pass
            // true.
            supplyListFragment.setArg(category_id, product_id, breed_id, location_id, keyword, false, false);
        } else {
            fl_filter.setVisibility(View.GONE);
            supplyListFragment.setArg(category_id, product_id, breed_id, location_id, keyword, true, false);
        }
        getSupportFragmentManager().beginTransaction().add(R.id.container_supply_or_purchase_list, supplyListFragment).commit();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Leaves SHOWFILTER out, so onCreate reads false and the list opens with the filter bar
     * hidden.
     */
    public static Intent getIntent2Me(Context context, String keywords, String category_id, String product_id, String breed_id, String location_id) {
        Intent intent = new Intent();
        intent.setClass(context, SupplyListWithCategoryViewActivityV5.class);
        intent.putExtra(CATEGORY_ID, category_id);
        intent.putExtra(PRODUCT_ID, product_id);
        intent.putExtra(BREED_ID, breed_id);
        intent.putExtra(LOCATION_ID, location_id);
        intent.putExtra(KEYWORD, keywords);
        return intent;
    }

    public static Intent getIntent2Me(Context context, String keywords, String category_id, String product_id, String breed_id, String location_id, boolean showFilter) {
        Intent intent = new Intent();
        intent.setClass(context, SupplyListWithCategoryViewActivityV5.class);
        intent.putExtra(CATEGORY_ID, category_id);
        intent.putExtra(PRODUCT_ID, product_id);
        intent.putExtra(BREED_ID, breed_id);
        intent.putExtra(LOCATION_ID, location_id);
        intent.putExtra(KEYWORD, keywords);
        intent.putExtra(SHOWFILTER, showFilter);

        return intent;
    }

    /**
     * Opens the unfiltered list: every id and the keyword are "", and the filter bar is hidden.
     */
    public static Intent getIntent2Me(Context context) {
        return SupplyListWithCategoryViewActivityV5.getIntent2Me(context, "", "", "", "", "");
    }

    /**
     * Opens a keyword result with the filter bar shown. For example getIntent2Me(ctx, "apple")
     * gives keyword "apple", empty ids and showFilter true, so the title becomes "apple".
     */
    public static Intent getIntent2Me(Context context, String searchKey) {
        return SupplyListWithCategoryViewActivityV5.getIntent2Me(context, searchKey, "", "", "", "", true);
    }

    @Override
    public void onBackPressed() {
        // Finishes directly rather than calling super.
        finish();
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_right://右边按钮是搜索
                StatServiceUtil.trackEventV5("supply_list", "0", "search", "", "");
                // With the filter shown, search is started for a result so its keyword can reload
                // this list; otherwise a new search screen opens and nothing comes back here.
                if (showFilter) {
                    startActivityForResult(SupplySearchActivity.getIntent2Me(this, "supply_result"), REQUESTCODE);
                } else {
                    startActivity(SupplySearchActivity.getIntent2Me(this, "main_page"));
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUESTCODE && resultCode == Activity.RESULT_OK) {
            // 搜索的关键字
            String search_string = data.getStringExtra("search_string");
            // An empty keyword changes nothing. Otherwise the fragment gets empty ids and the
            // keyword, and the filter's category, view and breed list are cleared. The activity's
            // own id fields keep their old values for the next filter comparison.
            if (!TextUtils.isEmpty(search_string)) {
                supplyListFragment.setArg("", "", "", "", search_string, false, true);
                setTitleText(search_string);
                fl_filter.setCategoryOrProductId("", "");
                fl_filter.resetView();
                fl_filter.setBreedInfo(null);
            }

        }
    }

    /**
     * Merges a filter pick with the stored state. Each missing part falls back to the stored id,
     * and the list reloads only when location, product, breed or category changed. Example: stored
     * product "12", a pick of product 15 and no breed gives product_id "15". The breed is cleared
     * to "". The breed list of product 15 is posted for loading, and setArg reloads with product
     * "15" and breed "".
     */
    @Override
    public void onFilterSelected(LocationEntity location, String[] type, final Product provisionProduct, String category_id) {
        // A null category becomes "" so that the equality tests below can treat absent and empty
        // alike.
        if (category_id == null) {
            category_id = "";
        }
        String product_id;
        if (provisionProduct == null) {
            product_id = this.product_id;
        } else {
            product_id = provisionProduct.getId() + "";
            // A different product clears the stored breed before it is read as the fallback below,
            // so the old breed does not carry over to the new product.
            if (!this.product_id.equals(product_id)) {
                breed_id = "";
            }
        }
        // Taken before this.product_id is overwritten, so it still tells whether the product
        // changed.
        boolean isSameProduct = product_id.equals(this.product_id);
        String location_id;
        if (location != null) {
            location_id = location.getLocationId() + "";
        } else {
            location_id = this.location_id;
        }
        String breed_id;
        // Only the first selected breed is used; with no selection the stored breed stays.
        if (type != null && type.length > 0) {
            breed_id = type[0];
        } else {
            breed_id = this.breed_id;
        }
        // Reloads when any of location, product, breed or category differs. A category going from
        // empty to non-empty also counts. An identical pick returns without touching the list.
        if ((this.location_id != null && location_id != null && !this.location_id.equals(location_id)) ||
                (this.location_id == null && location_id != null) ||
                !TextUtils.equals(this.product_id, product_id) ||
                (this.breed_id != null && !this.breed_id.equals(breed_id)) ||
                (this.category_id != null && !this.category_id.equals(category_id)) ||
                ((this.category_id == null || this.category_id.isEmpty()) && !(category_id == null || category_id.isEmpty()))
                ) {
            this.product_id = product_id;
            // A changed, non-empty product other than "0" gets its breed list loaded. The work is
            // posted to the filter view, so it runs on the main thread after this call returns.
            if (!(this.product_id == null || this.product_id.isEmpty()) && !"0".equals(this.product_id) && !isSameProduct) {//代表品种有改变
                fl_filter.post(new Runnable() {
                    @Override
                    public void run() {
                        List<BreedInfoEntity> reBreads = new ArrayList<>();
                        IProductDao productDao = ImplFactory.getImpl(IProductDao.class);
                        // This branch runs only for a changed product whose id came from
                        // provisionProduct.getId(), so the string parses as a number.
                        List<Product> products = productDao.query4LevelProductsByUpid(Long.parseLong(product_id));
                        if (products != null && products.size() > 0) {
                            for (Product item : products) {
                                reBreads.add(new BreedInfoEntity(item.getId(), item.getName()));
                            }
                        }
                        // An empty list, not null, is given when the product has no child
                        // products.
                        fl_filter.setBreedInfo(reBreads);
                    }
                });

            } else if (!isSameProduct) {
                fl_filter.setBreedInfo(null);
                this.breed_id = "";
            }
            // The stored fields change only after the comparison, so the test above saw the old
            // values.
            this.breed_id = breed_id;
            this.location_id = location_id;
            this.category_id = category_id;
            setTitleText(YMTApp.getApp().getMutableString(R.string.title_activity_supply));
            // The keyword is passed as "" and the title reset, so a filter pick replaces any
            // earlier search keyword.
            supplyListFragment.setArg(this.category_id, this.product_id, this.breed_id, this.location_id, "", false, true);
            LogUtil.ld("   category_id:" + this.category_id + "   product_id:" + this.product_id + "   breed_id: " + this.breed_id + "   location_id:" + this.location_id);

        }
    }

    /**
     * Reads the current selection from the view's fields and routes it through onFilterSelected,
     * so the same change test applies; a null view is ignored.
     */
    @Override
    public void filterPurchaserList(SupplyFilterView filterView) {
        if (filterView != null) {
            onFilterSelected(filterView.location, filterView.selectedBreeds, filterView.filteredProvisionProduct, filterView.category_id);
        }

    }

    /**
     * Presets the filter from numeric ids, and a zero or negative id skips that part. Each part is
     * posted to the filter view, so fields and tabs update after this returns. setArg is not
     * called here, so the list itself is not reloaded.
     */
    public void setFilter(long productId, long breedId, long locationId) {
        if (productId > 0) {
            fl_filter.post(new Runnable() {
                @Override
                public void run() {
                    IProductDao productDao = ImplFactory.getImpl(IProductDao.class);
                    // The product's first-level category is looked up so the filter can show both
                    // category and product.
                    long category_id = ImplFactory.getImpl(ICategoryDao.class).queryFirstLevelCategoryIdIdByProductId(productId);
                    SupplyListWithCategoryViewActivityV5.this.category_id = category_id + "";
                    SupplyListWithCategoryViewActivityV5.this.product_id = productId + "";
                    fl_filter.setCategoryOrProductId(category_id + "", productId + "");
                    List<BreedInfoEntity> reBreads = new ArrayList<>();
                    List<Product> products = productDao.query4LevelProductsByUpid(productId);
                    if (products != null && products.size() > 0) {
                        for (Product item : products) {
                            reBreads.add(new BreedInfoEntity(item.getId(), item.getName()));
                        }
                    }
                    fl_filter.setBreedInfo(reBreads);

                    // A breed is stored only when the product has child products and breedId is
                    // positive. Its tab is set only if that breed's product record has a name.
                    if (reBreads.size() > 0 && breedId > 0) {
                        SupplyListWithCategoryViewActivityV5.this.breed_id = breedId + "";
                        Product product = productDao.queryProductById(breedId);
                        if (product != null && !TextUtils.isEmpty(product.getName())) {
                            fl_filter.setTabBreed(product.getName(), breedId + "");
                        }
                    }

                }
            });

        }

        if (locationId > 0) {
            fl_filter.post(new Runnable() {
                @Override
                public void run() {
                    String name = ImplFactory.getImpl(ICityDao.class).getLocationName((int) locationId);
                    City location = ImplFactory.getImpl(ICityDao.class).getLocationById((int) locationId);
                    // location_id changes only when a name is found, so an unknown id keeps the
                    // previous location.
                    if (!TextUtils.isEmpty(name)) {
                        fl_filter.setTabLocation(name, location);
                        location_id = locationId + "";
                    }
                }
            });
        }

    }
}
