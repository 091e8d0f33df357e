/*
 * Builds a two-column product filter for a popup: the left list shows level-1 categories and the
 * right list shows the level-3 products of the selected category, grouped by string keys and
 * paired with a side index bar. Selecting a category calls showLevel3. That method builds and
 * caches a merged key-to-products map from the category and product DAOs, adds a "00" group of hot
 * products from memory or from ProductApi, and binds a ProductFilterAdapter. Picking a product
 * records it in selectedProducts and notifies OnSelectProductListener. After a delay it then asks
 * the ILocalityBreedFilterUI host to filter by that product and category id.
 */
package com.cyrotec.app.mass.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.adapter.ProductFilterAdapter;
import com.cyrotec.app.mass.api.ProductApi;
import com.cyrotec.app.mass.apiEntity.SupplyFilterProductEntity;
import com.cyrotec.app.mass.database.dao.interfaces.ICategoryDao;
import com.cyrotec.app.mass.database.dao.interfaces.IProductDao;
import com.cyrotec.app.mass.database.entity.Category;
import com.cyrotec.app.mass.database.entity.Product;
import com.cyrotec.app.mass.interfaces.ILocalityBreedFilterUI;
import com.cyrotec.app.mass.listener.ProductOnClickListener;
import com.cyrotec.app.mass.manager.CategoryManager;
import com.cyrotec.app.mass.pluginConnector.ImplFactory;
import com.cyrotec.app.util.StatServiceUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SupplyProductFilterView extends LinearLayout {
    LinearLayout ll_height_transparent;
    private View mainView;
    /**
     * Default colours only: initView replaces both with resource colours, and the setters below
     * change them again for the next getView of the level-1 list.
     */
    private int selectedTextColor = 0xff0ca486;
    private int unselectedTextColor = 0xff333333;
    private List<Category> productsLevel1List;
    private ListView lv_level1_product;
    LinearLayout ll_product_view;
    private ListView lv_products;
    productLevel1FilterAdapter filterAdapter;
    OnSelectProductListener selectProductListener;
    /**
     * Written by setMultiSelect but not read elsewhere; the product click handler clears
     * selectedProducts before each put, so at most one product is kept either way.
     */
    private boolean multiSelect = false;
    HashMap<Long, Product> selectedProducts = new HashMap<Long, Product>();
    /**
     * Per-category allowed product ids; showLevel3 reads it only when it first builds a category's
     * map, so it must be set before that category is shown.
     */
    private List<SupplyFilterProductEntity> canBeShowProductEntityList;

    /**
     * 卖货筛选的品类/品名侧边栏: 缓存品类-热销品种
     */
    private HashMap<Long, List<Product>> categoryId2HotProducts = new HashMap<Long, List<Product>>();

    RightSideBar right_side_bar;
    /**
     * One-shot flag letting getView open the product column for the preselected category the first
     * time its row is bound; clearing it stops later rebinds from calling showLevel3 again.
     */
    boolean doShowLevel3 = true;
    /**
     * Host popup callback; only the third constructor sets it, so every use is guarded by a null
     * check.
     */
    ILocalityBreedFilterUI filterViewUI;
    private Context context;

    public SupplyProductFilterView(Context context) {
        super(context);
        this.context = context;
        initView();

    }

    public SupplyProductFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();

    }

    /**
     * Here filterViewUI is assigned before initView, so initView's failure path can dismiss the
     * popup. With category_id 5 the adapter selects 5; with 0 or less it selects the id the
     * category DAO returns for the vegetable category name, narrowed to int.
     */
    public SupplyProductFilterView(Context context, ILocalityBreedFilterUI filterViewUI, int category_id) {
        super(context);
        this.context = context;
        this.filterViewUI = filterViewUI;
        initView();
        long level1 = category_id > 0 ? category_id : ImplFactory.getImpl(ICategoryDao.class).queryCategoryIdByName(YMTApp.getContext().getString(R.string.category_vegetable));
        if (filterAdapter != null) {
            filterAdapter.setLevel1((int) level1);
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mainView = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.pop_supply_product_filter, this);
        TextView tv_all_category = (TextView) mainView.findViewById(R.id.tv_all_category);
        tv_all_category.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                if (filterViewUI != null) {
                    // Filters with no product and only the selected level-1 id as a string, e.g.
                    // 12 becomes "12", then closes the popup.
                    filterViewUI.filterBySupplyProduct(null, filterAdapter.getLevel1() + "");
                    filterViewUI.dismissPopupWindow();
                }
            }
        });
        ll_height_transparent = (LinearLayout) mainView.findViewById(R.id.ll_height_transparent);
        selectedTextColor = context.getResources().getColor(R.color.cgn);
        unselectedTextColor = context.getResources().getColor(R.color.color_black);

        lv_level1_product = (ListView) mainView.findViewById(R.id.lv_provision_level1_product);
        // The adapter reads this list directly, so setMultiSelect removing an entry changes the
        // rows on the next notifyDataSetChanged.
        productsLevel1List = CategoryManager.getInstance().loadCategories();
        ll_product_view = (LinearLayout) mainView.findViewById(R.id.ll_product_view);
        lv_products = (ListView) mainView.findViewById(R.id.lv_products);
        right_side_bar = (RightSideBar) mainView.findViewById(R.id.right_side_bar);

        if (productsLevel1List != null && productsLevel1List.size() > 0) {
            filterAdapter = new productLevel1FilterAdapter();
            // level1Id still has its default 0 here, because every constructor runs initView
            // before setSelectedLevel can be called; the adapter starts on the category with id 0
            // until a constructor or caller sets another id.
            filterAdapter.setLevel1(level1Id);
            lv_level1_product.setAdapter(filterAdapter);
            filterAdapter.notifyDataSetChanged();
            lv_level1_product.smoothScrollToPosition(level1Id - 1);

            // mainView must hold focus to receive key events, or the back-key listener below would
            // never run.
            mainView.setFocusable(true);
            mainView.setFocusableInTouchMode(true);

            mainView.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View arg0, MotionEvent arg1) {
                    NBSEventTrace.onTouchEvent(arg0, arg1);
                    if (filterViewUI != null) {
                        filterViewUI.dismissPopupWindow();
                    }
                    // Any touch reaching mainView dismisses the popup; returning false leaves the
                    // touch unconsumed so other handlers still see it.
                    return false;
                }
            });
            mainView.setOnKeyListener(new OnKeyListener() {

                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Back is consumed only when there is a host popup to dismiss; otherwise the
                    // key passes on.
                    if ((keyCode == KeyEvent.KEYCODE_BACK)
                            && filterViewUI != null) {
                        filterViewUI.dismissPopupWindow();
                        return true;
                    } else {
                        return false;
                    }
                }
            });
        } else {
            // With no categories no adapter is created and filterAdapter stays null, which is why
            // the third constructor and setSelectedLevel check it before use.
            ToastUtil.showInCenter(YMTApp.getApp().getMutableString(R.string.get_provision_product_level1_failed));
            if (filterViewUI != null) {
                filterViewUI.dismissPopupWindow();
            }
        }
    }

    public void setCanBeShowProductEntityList(List<SupplyFilterProductEntity> canBeShowProductEntityList) {
        this.canBeShowProductEntityList = canBeShowProductEntityList;
    }

    private int level1Id;

    /**
     * Only stores the id and rebinds the level-1 rows; the product column is filled by getView
     * through doShowLevel3 or by a row click.
     */
    public void setSelectedLevel(int level1Id) {
        this.level1Id = level1Id;
        if (filterAdapter != null) {
            this.filterAdapter.setLevel1(level1Id);
        }
    }

    public void setSelectProductListener(OnSelectProductListener selectProductListener) {
        this.selectProductListener = selectProductListener;
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
        if (multiSelect) {
            // Removes the first category only when its id is 0, the entry the click handler treats
            // as all categories, so a second call removes nothing more.
            if (productsLevel1List != null && !productsLevel1List.isEmpty() && productsLevel1List.get(0) != null && productsLevel1List.get(0).getId() == 0) {
                productsLevel1List.remove(0);
                filterAdapter.notifyDataSetChanged();
            }

        }
    }

    public void setSelectedTextColor(int textColor) {
        this.selectedTextColor = textColor;
    }

    public void setUnselectedTextColor(int unselectedTextColor) {
        this.unselectedTextColor = unselectedTextColor;
    }

    /**
     * Adapter for the level-1 column; it tracks the highlighted category and, separately, the
     * category whose products are on show.
     */
    class productLevel1FilterAdapter extends BaseAdapter {
        private ViewHolder selectedViewHolder;
        private long selectedProductLevel1Id = -1;
        /**
         * Category currently in lv_products; showLevel3 returns early when asked for it again, and
         * the hot-products callback resets it to -1 to force a rebuild.
         */
        long showingLevel1 = -1;

        private productLevel1FilterAdapter() {
        }

        public void setLevel1(int productLevel1Id) {
            this.selectedProductLevel1Id = productLevel1Id;
            notifyDataSetChanged();
        }

        public long getLevel1() {
            return selectedProductLevel1Id;
        }

        @Override
        public int getCount() {
            return productsLevel1List == null ? 0 : productsLevel1List.size();
        }

        @Override
        public Object getItem(int arg0) {
            // getItem and getItemId return fixed values for every row; rows are read from
            // productsLevel1List by position instead.
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int arg0, View arg1, ViewGroup arg2) {
            // A recycled row keeps its ViewHolder in the tag, so findViewById runs only once per
            // inflated row.
            ViewHolder viewHolder = null;
            if (arg1 == null) {
                viewHolder = new ViewHolder();
                arg1 = View.inflate(context,
                        R.layout.list_item_provision_product_level1_filter,
                        null);
                viewHolder.bindViews(arg1);
                arg1.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) arg1.getTag();
            }
            final Category category_level1_item = productsLevel1List.get(arg0);
            viewHolder.nameText.setText(category_level1_item.getName());
            if (selectedProductLevel1Id == category_level1_item.getId()) {

                if (doShowLevel3) {
                    doShowLevel3 = false;

                    showLevel3(selectedProductLevel1Id);
                }
                setHolderSelected(viewHolder);
            } else {
                resetHolderUnselected(viewHolder);
            }
            // A new listener is set on each bind because a recycled row may now stand for a
            // different category.
            viewHolder.itemLayout.setOnClickListener(new CategoryFilterOnClickListener(
                    viewHolder, category_level1_item.getId()));

            return arg1;
        }

        private void setHolderSelected(ViewHolder viewHolder) {
            viewHolder.itemLayout.setBackgroundResource(R.color.cw);
            viewHolder.leftBar.setVisibility(View.VISIBLE);
            viewHolder.leftBar.setBackgroundColor(selectedTextColor);
            viewHolder.nameText.setTextColor(selectedTextColor);
            viewHolder.rightLine.setVisibility(View.INVISIBLE);
        }

        private void resetHolderUnselected(ViewHolder viewHolder) {
            viewHolder.itemLayout.setBackgroundResource(R.drawable.space_line_h_color);
            viewHolder.leftBar.setVisibility(View.INVISIBLE);
            viewHolder.nameText.setTextColor(unselectedTextColor);
            viewHolder.rightLine.setVisibility(View.VISIBLE);
        }


        class CategoryFilterOnClickListener implements View.OnClickListener {
            private ViewHolder holder;
            private long productLevel1Id;

            public CategoryFilterOnClickListener(ViewHolder holder, long productLevel1Id) {
                this.holder = holder;
                this.productLevel1Id = productLevel1Id;
            }

            @Override
            public void onClick(View arg0) {
                NBSEventTrace.onClickEvent(arg0);

                // Repeated clicks on the row that is already selected do nothing.
                if (selectedViewHolder != holder || selectedProductLevel1Id != productLevel1Id) {
                    StatServiceUtil.trackEventV4("supply_filter", "filter_type", "supply_product");

                    selectedProductLevel1Id = productLevel1Id;
                    notifyDataSetChanged();
                    // Id 0 means all categories: the product column is hidden, and 300 ms later
                    // the host filters with no product and "0".
                    if (productLevel1Id == 0) {
                        ll_product_view.setVisibility(View.INVISIBLE);

                        ll_product_view.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (filterViewUI != null) {
                                    filterViewUI.filterBySupplyProduct(null, 0 + "");
                                }
                            }
                        }, 300);
                    }

                    selectedViewHolder = holder;
                    selectedProductLevel1Id = productLevel1Id;
                    if (selectedProductLevel1Id == productLevel1Id) {
                        // Loads the product column for the clicked id; for id 0 showLevel3 still
                        // runs and shows the column again if it finds any products.
                        showLevel3(selectedProductLevel1Id);
                    }
                }
            }

        }


        /**
         * Requests up to 48 hot products for the category. Returns true only when fetchOverCache
         * hands back a cached HotProductsResponse with status 0 and a non-empty list, after
         * caching it; otherwise returns false and leaves a later network result to the callback.
         */
        private boolean fetchHotProducts(final long category_id) {
            final ProductApi.HotProductsRequest request = new ProductApi.HotProductsRequest();
            request.category_id = category_id;
            request.size = 48;
            IAPIResponse ar = YMTApp.getApiManager().fetchOverCache(request, new IAPICallback() {
                @Override
                public void receivedResponse(IAPIRequest request, DataResponse response) {

                }

                @Override
                public void completedResponse(IAPIRequest r, DataResponse response) {
                    // Matching against the captured request object makes the callback ignore
                    // responses to any other request.
                    if (request == r && response.success) {
                        ProductApi.HotProductsResponse hotProductsResponse = (ProductApi.HotProductsResponse) response.responseData;
                        if (hotProductsResponse != null && hotProductsResponse.getStatus() == 0) {
                            if (hotProductsResponse.getHotProducts() != null) {
                                ArrayList<ProductApi.HotProductsResponse.HotProductEntity> hot_products = hotProductsResponse.getHotProducts();
                                if (hot_products == null) {
                                    return;
                                }

                                cacheHotProductsByCategory(hot_products, category_id);

                                //如果大类id一致，则刷新品名
                                if (showingLevel1 == category_id) {
                                    // The reset is needed because showLevel3 returns at once while
                                    // showingLevel1 equals the id; with -1 it reruns and adds the
                                    // newly cached list under "00".
                                    showingLevel1 = -1;
                                    showLevel3(category_id);
                                }
                            }
                        }
                    }
                }
            });//end request

            if (ar != null
                    && ar instanceof ProductApi.HotProductsResponse
                    ) {
                ProductApi.HotProductsResponse cacheHotProductsResponse = (ProductApi.HotProductsResponse) ar;
                if (cacheHotProductsResponse.getStatus() == 0) {
                    if (cacheHotProductsResponse.getHotProducts() != null) {
                        ArrayList<ProductApi.HotProductsResponse.HotProductEntity> hot_products = cacheHotProductsResponse.getHotProducts();
                        if (hot_products == null || hot_products.size() <= 0) {
                            return false;
                        }

                        cacheHotProductsByCategory(hot_products, category_id);
                        return true;
                    }
                }
            }//end ar

            return false;
        }//end fetchHotProducts

        /**
         * Keeps only the id and name of each entry and replaces any earlier list for the category;
         * an empty input stores an empty list, which showLevel3 treats as no cache.
         */
        final void cacheHotProductsByCategory(ArrayList<ProductApi.HotProductsResponse.HotProductEntity> hot_products, long category_id) {
            List<Product> products = new ArrayList<Product>();
            for (ProductApi.HotProductsResponse.HotProductEntity hot : hot_products) {
                Product p = new Product();
                p.setId(hot.getProduct_id());
                p.setName(hot.getProduct_name());

                products.add(p);
            }

            categoryId2HotProducts.put(category_id, products);
        }

        /**
         * 显示名称
         *
         * @param categoryId
         */
        final void showLevel3(final long categoryId) {
            if (showingLevel1 == categoryId) {
                return;
            }

            showingLevel1 = categoryId;
            if (productId2Level3Products == null) {
                // Created on first use, sized to the number of level-1 rows.
                productId2Level3Products = new HashMap<Long, Map<String, List<Product>>>(getCount());
            }

            Map<String, List<Product>> all_level3_products_of_one_level1;
            // A category's map is built once and then reused from productId2Level3Products, so DAO
            // results and allowed-id lists are read only on that first build.
            if (productId2Level3Products.get(categoryId) == null) {
                all_level3_products_of_one_level1 = new HashMap<String, List<Product>>();

                List<Category> products_level2_of_one_level1 = ImplFactory.getImpl(ICategoryDao.class).querySecondLevelCategoriesByUpid(categoryId);
                List<Integer> canBeShowProductIdsList = null;
                if (canBeShowProductEntityList != null) {
                    for (int i = 0; i < canBeShowProductEntityList.size(); i++) {
                        // The first entry whose category id matches wins; without a match the
                        // lookup stays null and no id restriction applies.
                        if (canBeShowProductEntityList.get(i).getCategory_id() == categoryId) {
                            canBeShowProductIdsList = canBeShowProductEntityList.get(i).getProduct_ids();
                            break;
                        }
                    }
                }

                if (products_level2_of_one_level1 != null && products_level2_of_one_level1.size() > 0) {
                    for (int i = 0; i < products_level2_of_one_level1.size(); i++) {
                        if (products_level2_of_one_level1.get(i) == null) {
                            continue;
                        }

                        long level2Id = products_level2_of_one_level1.get(i).getId();
                        Map<String, List<Product>> all_level3_products_of_one_level2;
                        if (canBeShowProductIdsList != null) {
                            // With an allowed-id list the DAO returns only those products of the
                            // level-2 category; otherwise it returns all of them.
                            all_level3_products_of_one_level2 = ImplFactory.getImpl(IProductDao.class).queryLevel3ProductsByLevel2CategoryIdWithABCInList(level2Id, canBeShowProductIdsList);
                        } else {
                            all_level3_products_of_one_level2 = ImplFactory.getImpl(IProductDao.class).queryLevel3ProductsByLevel2CategoryIdWithABC(level2Id);
                        }

                        if (all_level3_products_of_one_level2 != null) {

                            // Merges groups from every level-2 category by key: {"B":[x]} then
                            // {"B":[y],"C":[z]} gives {"B":[x,y],"C":[z]}; the first list for a
                            // key is extended in place.
                            for (String key : all_level3_products_of_one_level2.keySet()) {
                                List<Product> b = all_level3_products_of_one_level2.get(key);
                                if (all_level3_products_of_one_level1.containsKey(key)) {
                                    List<Product> a = all_level3_products_of_one_level1.get(key);
                                    a.addAll(b);
                                    all_level3_products_of_one_level1.put(key, a);
                                } else {
                                    all_level3_products_of_one_level1.put(key, b);
                                }
                            }
                        }

                    }
                }
                productId2Level3Products.put(categoryId, all_level3_products_of_one_level1);
            } else {
                all_level3_products_of_one_level1 = productId2Level3Products.get(categoryId);
            }

            //有非空缓存时优先使用缓存品种，否则从网络拉取热销品种
            if (categoryId2HotProducts.containsKey(categoryId) && !categoryId2HotProducts.get(categoryId).isEmpty()
                    || fetchHotProducts(categoryId)) {
                //侧边栏的缓存品名只和品类id有关
                all_level3_products_of_one_level1.put("00", categoryId2HotProducts.get(categoryId));
            }//end check hot cache
            // Before this, a missing or empty hot list triggers fetchHotProducts on every call.
            // The hot list is written under "00" into the cached map itself, so later calls for
            // this category reuse it. The adapter receives the merged map, lv_products and the
            // selection handler.
            ProductFilterAdapter productFilterAdapter = new ProductFilterAdapter(context,
                    all_level3_products_of_one_level1, lv_products, new ProductOnClickListener() {
                @Override
                public void getSelectProduct(final Product product) {
                    // A null product means the selection was cleared, and the listener is told
                    // false.
                    if (product != null) {
                        // Clearing before the put keeps exactly one selected product, replacing
                        // any earlier choice.
                        selectedProducts.clear();
                        selectedProducts.put(product.getId(), product);
                        if (selectProductListener != null) {
                            selectProductListener.onSelectProductListener(true, product);
                        }
                        // The listener hears at once; the host filter by product and category id,
                        // e.g. "12", runs 500 ms later.
                        ll_product_view.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (filterViewUI != null) {
                                    filterViewUI.filterBySupplyProduct(product, categoryId + "");
                                }
                            }
                        }, 500);


                    } else {
                        selectedProducts.clear();
                        if (selectProductListener != null) {
                            selectProductListener.onSelectProductListener(false, product);

                        }
                    }

                }
            });
            lv_products.setAdapter(productFilterAdapter);

            if (all_level3_products_of_one_level1 != null
                    && all_level3_products_of_one_level1.size() > 0) {
                // The column is shown when the map has at least one group, which can be only the
                // "00" hot group.
                ll_product_view.setVisibility(View.VISIBLE);

                lv_products.setOnScrollListener(new AbsListView.OnScrollListener() {
                    private int lastVisiblePosition = 0;//上次最后一个可见元素的位置
                    private int lastVisiblePositionY = 0;//上次最后一个可见元素的y坐标

                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        switch (scrollState) {
                            case SCROLL_STATE_IDLE:
                                // On each idle stop the transparent spacer is hidden, then shown
                                // again only if the last row is visible, i.e. the list is at its
                                // bottom.
                                ll_height_transparent.setVisibility(GONE);
                                //是否滚动到底部
                                if (view.getLastVisiblePosition() == view.getCount() - 1) {
                                    ll_height_transparent.setVisibility(VISIBLE);
                                    View v = view.getChildAt(view.getChildCount() - 1);
                                    int[] location = new int[2];
                                    v.getLocationOnScreen(location);//获取在整个屏幕内的绝对坐标
                                    int y = location[1];
                                    // The bottom row's index and screen y are stored only when
                                    // both differ from the previous idle stop; returning here ends
                                    // the method just as the break would.
                                    if (view.getLastVisiblePosition() != lastVisiblePosition && lastVisiblePositionY != y) {
                                        lastVisiblePosition = view.getLastVisiblePosition();
                                        lastVisiblePositionY = y;
                                        return;
                                    } else if (view.getLastVisiblePosition() == lastVisiblePosition && lastVisiblePositionY == y) {
                                    }
                                } else {
                                    // Away from the bottom the stored position is reset, so the
                                    // next arrival at the bottom counts as a new one.
                                    ll_height_transparent.setVisibility(GONE);
                                    lastVisiblePosition = 0;
                                    lastVisiblePositionY = 0;
                                }

                                break;
                        }
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem,
                                         int visibleItemCount, int totalItemCount) {

                        // Keeps the side bar's highlighted entry in step with the first visible
                        // product row.
                        right_side_bar.setColorWhenListViewScrolling(firstVisibleItem);
                    }
                });

                // The side bar shares the product adapter and starts highlighted at index 0.
                right_side_bar.setAdapter(productFilterAdapter);
                right_side_bar.setColorWhenListViewScrolling(0);
                productFilterAdapter.notifyDataSetChanged();
            } else {
                // With no groups at all, the product column is hidden.
                ll_product_view.setVisibility(View.INVISIBLE);
            }

        }

        /**
         * Caches the four views of a level-1 row so getView can restyle recycled rows without
         * lookups.
         */
        private class ViewHolder {
            public RelativeLayout itemLayout;
            public TextView leftBar, nameText, rightLine;

            public void bindViews(View conventView) {
                itemLayout = (RelativeLayout) conventView.findViewById(R.id.rl_provision_filter_product1_item);
                leftBar = (TextView) conventView.findViewById(R.id.tv_left_bar);
                nameText = (TextView) conventView.findViewById(R.id.tv_provision_product1_name);
                rightLine = (TextView) conventView.findViewById(R.id.tv_right_vertical_line);
            }
        }
    }

    /**
     * Maps each level-1 id to its merged key-to-products map, including the "00" hot group once
     * added; filled by showLevel3.
     */
    private HashMap<Long, Map<String, List<Product>>> productId2Level3Products;

    /**
     * Copies the selected products into a new list, which holds at most one product because
     * selection clears the map first.
     */
    public ArrayList<Product> getSelectedProducts() {
        ArrayList<Product> products = new ArrayList<>();
        for (Map.Entry<Long, Product> entry : selectedProducts.entrySet()) {
            products.add(entry.getValue());
        }
        return products;
    }

    /**
     * Called with true and the product on selection, and with false and null when the selection is
     * cleared.
     */
    public interface OnSelectProductListener {
        public void onSelectProductListener(boolean isSelected, Product product);
    }

}
