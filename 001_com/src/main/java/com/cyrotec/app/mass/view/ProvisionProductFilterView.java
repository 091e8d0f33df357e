/*
 * Builds a two-pane category picker as a LinearLayout: a list of level-1 categories on the left,
 * and on the right a flow of radio buttons for the level-3 products of the highlighted category.
 * The constructor inflates the layout, loads level-1 categories from CategoryManager and attaches
 * the inner adapter. The adapter's getView calls showLevel3 for the highlighted row, which fills
 * the button flow from a per-category cache. Choices are kept in two id-keyed maps shared by the
 * button clicks, addProduct and the getters, and are reported through OnSelectProductListener and
 * the ILocalityBreedFilterUI host. The multi-select, level-1-selectable and allowed-id setters
 * trim the already loaded list, so they take effect only when called after construction.
 */
package com.cyrotec.app.mass.view;

import com.cyrotec.app.plugin.common.view.FlowLayout;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.database.dao.interfaces.ICategoryDao;
import com.cyrotec.app.mass.database.dao.interfaces.IProductDao;
import com.cyrotec.app.mass.database.entity.Category;
import com.cyrotec.app.mass.database.entity.Product;
import com.cyrotec.app.mass.interfaces.ILocalityBreedFilterUI;
import com.cyrotec.app.mass.manager.CategoryManager;
import com.cyrotec.app.mass.pluginConnector.ImplFactory;
import com.cyrotec.app.util.StatServiceUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 货源采购商侧边筛选框
 */
public class ProvisionProductFilterView extends LinearLayout {

    /**
     * Upper bound on the size of selectedProducts, enforced only in multi-select button clicks;
     * reaching it shows a toast instead of adding.
     */
    public static final int MAX_PRODUCT_SELECTION_SIZE = 10;
    ProvisionProductLevel1FilterAdapter filterAdapter;
    /**
     * Level-1 id handed to the adapter in initView and by setSelectedLevel; it stays 0 until
     * setSelectedLevel is called, which matches the id of the default "all" row.
     */
    long level1Id;
    ILocalityBreedFilterUI provisionPurchaserUI;
    OnSelectProductListener selectProductListener;
    private View mainView;
    private ListView lv_provision_level1_product;
    private FlowLayout rg_provision_products;
    private Context context;
    /**
     * Initial ARGB values are overwritten from resources in initView, so they never reach the UI
     * unless the setters are used.
     */
    private int selectedTextColor = 0xFF0CA486;
    private int unselectedTextColor = 0xFF333333;
    /**
     * Read by initView, which runs inside the constructor, so it is still false there;
     * setMultiSelect applies it afterwards.
     */
    boolean multiSelect = false;
    /**
     * Keyed by category id, so putting the same category twice keeps one entry; only the level-1
     * radio button writes to it.
     */
    HashMap<Long,Category> selectedCategories = new HashMap<>();
    /**
     * Keyed by product id; in single-select mode it holds at most one product, in multi-select
     * mode at most MAX_PRODUCT_SELECTION_SIZE from clicks.
     */
    HashMap<Long,Product> selectedProducts = new HashMap<>();
    ScrollView sv_provision_products;
    private ArrayList<Integer> level1Ids;
    /**
     * Plain Handler bound to the thread that creates the view.
     */
    private Handler hander = new Handler();
    private List<Category> provisionProductsLevel1;
    /**
     * Level-1 id whose products are currently laid out in the button flow; -1 means none, which
     * forces showLevel3 to rebuild on its next call.
     */
    private long showingLevel3Id = -1;
    /**
     * Pool of product buttons reused across level-1 categories; it grows to the largest product
     * list shown and never shrinks.
     */
    private ArrayList<RadioButton> level3ButtonBuffer;
    /**
     * Like multiSelect, this is false while initView runs and only matters once setLevel1Selectble
     * is called.
     */
    private boolean levelSelectable;
    private RadioButton rb_select_level1;

    public ProvisionProductFilterView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public ProvisionProductFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public ProvisionProductFilterView(Context context, ILocalityBreedFilterUI provisionPurchaserUI) {
        super(context);
        this.context = context;
        this.provisionPurchaserUI = provisionPurchaserUI;
        initView();
    }

    private void initView() {
        mainView = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.pop_provision_product_filter, this);
        // Kept invisible while the children are looked up and wired, and shown once the category
        // list is loaded.
        mainView.setVisibility(View.INVISIBLE);
        selectedTextColor = context.getResources().getColor(R.color.cgn);
        unselectedTextColor = context.getResources().getColor(R.color.color_black);
        rb_select_level1 = (RadioButton) mainView.findViewById(R.id.rb_select_level1);
        if (levelSelectable) {
            rb_select_level1.setVisibility(VISIBLE);
        } else {
            rb_select_level1.setVisibility(GONE);
        }

        rb_select_level1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                ICategoryDao categoryDao = ImplFactory.getImpl(ICategoryDao.class);
                // The category selection is replaced by the adapter's current level-1 row, and the
                // listener gets that same category.
                Category level1 = categoryDao.queryCategoryById(filterAdapter.getLevel1());
                // Clearing first means the map holds exactly this one level-1 category after the
                // click.
                selectedCategories.clear();
                selectedCategories.put(level1.getId(),level1);
                if (selectProductListener!=null) {
                    selectProductListener.onSelectProductListener(true,level1,null);
                }
            }
        });
        lv_provision_level1_product = (ListView) mainView.findViewById(R.id.lv_provision_level1_product);
        rg_provision_products = (FlowLayout) mainView.findViewById(R.id.rg_provision_products);
        sv_provision_products = (ScrollView) mainView.findViewById(R.id.sv_provision_products);
        // The product pane stays hidden until showLevel3 finds at least one product for the
        // highlighted category.
        sv_provision_products.setVisibility(View.INVISIBLE);

        // Focus in touch mode lets the view receive the back-key events handled by the key
        // listener below.
        mainView.setFocusable(true);
        mainView.setFocusableInTouchMode(true);

        mainView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                NBSEventTrace.onTouchEvent(v, event);
                if (provisionPurchaserUI != null)
                    provisionPurchaserUI.dismissPopupWindow();
                // Returning false leaves the event unconsumed, so child views still get touches
                // after the host is asked to dismiss.
                return false;
            }

        });

        mainView.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && provisionPurchaserUI != null) {
                    provisionPurchaserUI.dismissPopupWindow();
                    // Consumes the back key only when a host exists; without one the event passes
                    // on.
                    return true;
                }
                return false;
            }
        });
        // Order of this list is the order of rows in the left pane; the adapter reads it directly,
        // so later removals here change the list shown.
        provisionProductsLevel1 = CategoryManager.getInstance().loadCategories();
        mainView.setVisibility(VISIBLE);
        // Both flags are still false at this point, so when loading succeeds the synthetic id-0
        // "all" row is put first; setMultiSelect and setLevel1Selectble remove it again.
        if(provisionProductsLevel1 != null && !multiSelect && !levelSelectable) {
            provisionProductsLevel1.add(0, defaultProvisionProductLevel1());
        }
        if (provisionProductsLevel1 != null && provisionProductsLevel1.size() > 0) {
            filterAdapter = new ProvisionProductLevel1FilterAdapter();
            // Passing level1Id makes the row with that id highlighted on first render, which also
            // triggers showLevel3 for it.
            filterAdapter.setLevel1(level1Id);
            lv_provision_level1_product.setAdapter(filterAdapter);
            filterAdapter.notifyDataSetChanged();
            lv_provision_level1_product.smoothScrollToPosition((int) level1Id-1);
            lv_provision_level1_product.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (selectProductListener != null) {
                        selectProductListener.onSelectCategoryListener();
                    }
                }
            });
        } else {
            // Empty or null category data shows a centred toast and closes the host popup;
            // filterAdapter then stays null.
            ToastUtil.showInCenter(YMTApp.getApp().getMutableString(R.string.get_provision_product_level1_failed));
            if (provisionPurchaserUI != null)
                provisionPurchaserUI.dismissPopupWindow();
        }
    }

    /**
     * Synthetic row with id 0 that stands for "no category filter"; selecting it hides the product
     * pane and filters with a null product.
     */
    private Category defaultProvisionProductLevel1() {
        Category categoryEntity = new Category();
        categoryEntity.setId(0);
        categoryEntity.setName(YMTApp.getApp().getMutableString(R.string.purchaser_category_filter_default_entity));
        return categoryEntity;
    }

    /**
     * Stores the id and, when the adapter exists, re-renders so the matching row is highlighted
     * and its products are loaded.
     */
    public void setSelectedLevel(int level1CategoryId) {
        level1Id = level1CategoryId;
        if (filterAdapter != null)
            filterAdapter.setLevel1(level1CategoryId);
    }

    /**
     * Shows the "select the whole level-1 category" button when enabled and drops the id-0 default
     * row, if present at index 0, so the list starts with real categories.
     */
    public void setLevel1Selectble(boolean levelSelectable) {
        this.levelSelectable = levelSelectable;
        if (rb_select_level1 != null) {
            if (levelSelectable) {
                rb_select_level1.setVisibility(VISIBLE);
            } else {
                rb_select_level1.setVisibility(GONE);
            }
        }

        //如果是选择默认的“选择一级类目”， 则不选中默认项
        if (this.levelSelectable) {
            if(provisionProductsLevel1!=null && provisionProductsLevel1.get(0) !=null && provisionProductsLevel1.get(0).getId() == 0) {
                provisionProductsLevel1.remove(0);
                filterAdapter.notifyDataSetChanged();
            }
        }
    }

    public void setSelectProductListener(OnSelectProductListener selectProductListener) {
        this.selectProductListener = selectProductListener;
    }

    /**
     * Enables multi-select; like the level-1 option it removes the id-0 default row so there is no
     * "all" choice to combine with picks.
     */
    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
        //如果是多选， 则不选中默认项
        if(multiSelect) {
            if(provisionProductsLevel1!=null && provisionProductsLevel1.get(0) !=null && provisionProductsLevel1.get(0).getId() == 0) {
                provisionProductsLevel1.remove(0);
                filterAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Only rows and buttons rendered after the call use the new colour.
     */
    public void setSelectedTextColor(int selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
    }

    public void setUnselectedTextColor(int unselectedTextColor) {
        this.unselectedTextColor = unselectedTextColor;
    }

    /**
     * Builds a new list from the map each call, so callers can change it freely; order follows
     * HashMap iteration, not the order of selection.
     */
    public ArrayList<Product> getSelectedProducts() {
        ArrayList<Product> products = new ArrayList<>();
        for (Map.Entry<Long,Product> product: selectedProducts.entrySet()) {
            products.add(product.getValue());
        }
        return products;
    }

    /**
     * Same copy pattern as getSelectedProducts, for the level-1 categories chosen with the
     * whole-category button.
     */
    public ArrayList<Category> getSelectedCategories() {
        ArrayList<Category> categories = new ArrayList<>();
        for (Map.Entry<Long,Category> category : selectedCategories.entrySet()) {
            categories.add(category.getValue());
        }
        return categories;
    }

    /**
     * Ignores null, id-0 and already held products; resetting showingLevel3Id forces showLevel3 to
     * rebuild the buttons on the next render so the new product appears checked.
     */
    public void addProduct(Product product) {
        if (product != null && product.getId() != 0 && !selectedProducts.containsKey(product.getId())) {
            selectedProducts.put(product.getId(), product);
            showingLevel3Id = -1;
            filterAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Callback for the host: a tap on a level-1 list row, and each check or uncheck of a product
     * or whole category.
     */
    public interface OnSelectProductListener {

        /**
         * 选择一级类目
         */
        void onSelectCategoryListener();
        /**
         * 选择三级品种
         */
        void onSelectProductListener(boolean selectOrNot, Category category,Product product);
    }

    /**
     * 列表adapter
     */
    class ProvisionProductLevel1FilterAdapter extends BaseAdapter {

        /**
         * Id of the highlighted left-pane row; -1 until setLevel1 or a row click sets it.
         */
        private long selectedProductLevel1Id = -1;
        /**
         * Id of the single-select product last confirmed, set 500 ms after its click; cleared to
         * -1 when the "all" row is chosen.
         */
        long selectedProductLevel3Id = -1;
        private ViewHolder selectedViewHolder;
        /**
         * Cache of each level-1 category's products so switching back to a category skips the DAO
         * query; an entry is requeried only while it is null.
         */
        private HashMap<Long, List<Product>> categoryId2Level3Products;
        RadioButton currentSelectedButton;

        /**
         * Resets showingLevel3Id so the first render of this adapter always builds the product
         * pane.
         */
        public ProvisionProductLevel1FilterAdapter() {
            showingLevel3Id = -1;
        }

        public void setLevel1(long id) {
            selectedProductLevel1Id = id;
            notifyDataSetChanged();
        }

        public long getLevel1() {
            return selectedProductLevel1Id;
        }

        @Override
        public int getCount() {
            // Null-safe count, so an adapter over a failed load renders no rows.
            return provisionProductsLevel1 == null ? 0 : provisionProductsLevel1.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.list_item_provision_product_level1_filter, null);
                holder.bindViews(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Rows read the shared outer list by position, so any removal must be followed by
            // notifyDataSetChanged.
            Category level1Entity = provisionProductsLevel1.get(position);
            holder.nameText.setText(level1Entity.getName());

            // For example, with selectedProductLevel1Id 3 the row for category 3 is styled as
            // selected and its products are shown; every other row gets the unselected style,
            // which also resets recycled views.
            if (selectedProductLevel1Id == level1Entity.getId()) {
                showLevel3(selectedProductLevel1Id);
                setHolderSelected(holder);
            } else {
                resetHolderUnselected(holder);
            }

            holder.itemLayout.setOnClickListener(new ProvisionProductFilterOnClickListener(holder, level1Entity.getId()));

            return convertView;
        }

        private void setHolderSelected(ViewHolder holder) {
            holder.itemLayout.setBackgroundResource(R.color.cw);
            holder.leftBar.setVisibility(View.VISIBLE);
            holder.leftBar.setBackgroundColor(selectedTextColor);
            holder.nameText.setTextColor(selectedTextColor);
            holder.rightLine.setVisibility(View.INVISIBLE);
        }

        private void resetHolderUnselected(ViewHolder holder) {
            holder.itemLayout.setBackgroundResource(R.drawable.space_line_h_color);
            holder.leftBar.setVisibility(View.INVISIBLE);
            holder.nameText.setTextColor(unselectedTextColor);
            holder.rightLine.setVisibility(View.VISIBLE);
        }

        /**
         * Fills the right pane with one radio button per level-3 product of level1Id, reusing
         * pooled buttons and cached product lists; it returns at once when that category is
         * already shown, so the repeated getView calls from notifyDataSetChanged do not rebuild
         * it.
         */
        private void showLevel3(long level1Id) {

            if (showingLevel3Id == level1Id)
                return;

            showingLevel3Id = level1Id;

            if (level3ButtonBuffer == null) {
                level3ButtonBuffer = new ArrayList<>();
            }

            // The whole-category button is shown only for real categories; the id-0 default row
            // never offers it.
            if(levelSelectable && level1Id!=0) {
                rb_select_level1.setVisibility(VISIBLE);
                ICategoryDao categoryDao = ImplFactory.getImpl(ICategoryDao.class);
                Category level1 = categoryDao.queryCategoryById(level1Id);
                if(level1 != null) {
                    rb_select_level1.setText("选择全部"+level1.getName()+"老板");
                }
            } else {
                rb_select_level1.setVisibility(GONE);
            }

            // Pooled buttons are detached before reuse so none keeps a previous parent.
            rg_provision_products.removeAllViews();

            if (categoryId2Level3Products == null) {
                categoryId2Level3Products = new HashMap<>(getCount());
            }

            List<Product> level3Products = null;

            if (categoryId2Level3Products.get(level1Id) == null) {
                level3Products = ImplFactory.getImpl(IProductDao.class).queryLevel3ProductsByLevel1CategoryId(level1Id);
                categoryId2Level3Products.put(level1Id, level3Products);
            } else {
                level3Products = categoryId2Level3Products.get(level1Id);
            }

            if (level3Products != null && level3Products.size() > 0) {
                sv_provision_products.setVisibility(View.VISIBLE);

                // 缓存的按钮不够时补足
                if(level3ButtonBuffer.size() < level3Products.size()) {
                    // For example, a pool of 4 and 7 products inflates 3 new buttons, after which
                    // buttons 0 to 6 are used in order.
                    int addCount = level3Products.size() - level3ButtonBuffer.size();
                    for(int i = 0;i<addCount;i++) {
                        RadioButton button = (RadioButton) LayoutInflater.from(context).inflate(R.layout.view_radio_button,null);
                        level3ButtonBuffer.add(button);
                    }
                }

                for(int i = 0; i < level3Products.size();i++) {
                    final Product product = level3Products.get(i);
                    final RadioButton button = level3ButtonBuffer.get(i);
                    button.setText(product.getName());
                    // Restores the checked state of the confirmed single-select product when its
                    // category is shown again.
                    if (product.getId() == selectedProductLevel3Id) {
                        currentSelectedButton = button;
                        button.setChecked(true);
                    }

                    //默认选中或多选的勾
                    if(multiSelect && selectedProducts.containsKey(product.getId())) {
                        button.setChecked(true);
                    } else if(!selectedProducts.containsKey(product.getId())) {
                        button.setChecked(false);
                    }
                    rg_provision_products.addView(button);
                    // Each rebuild replaces the pooled button's listener, so the listener always
                    // refers to the product it now shows.
                    button.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            NBSEventTrace.onClickEvent(v);
                            //单选，从未选择过，则选中。
                            //多选，未选中，则选中
                            if(!selectedProducts.containsKey(product.getId()) && !multiSelect) {
                                if(currentSelectedButton!=null) {
                                    currentSelectedButton.setChecked(false);
                                }
                                currentSelectedButton = button;
                                currentSelectedButton.setChecked(true);
                                // Replacing the map keeps single-select to exactly one held
                                // product.
                                selectedProducts.clear();
                                selectedProducts.put(product.getId(),product);
                                if (selectProductListener != null) {
                                    selectProductListener.onSelectProductListener(true,null, product);
                                }
                                // The delay lets the checked state be drawn before the host
                                // applies the filter; selectedProductLevel3Id is only set when the
                                // delay ends.
                                sv_provision_products.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        selectedProductLevel3Id = product.getId();
                                        if (provisionPurchaserUI != null)
                                            provisionPurchaserUI.filterByProvisionProduct(product);
                                    }
                                }, 500);
                            } else if(!selectedProducts.containsKey(product.getId()) && selectedProducts.size() < MAX_PRODUCT_SELECTION_SIZE && multiSelect) {

                                selectedProducts.put(product.getId(),product);
                                currentSelectedButton = button;
                                currentSelectedButton.setChecked(true);
                                if (selectProductListener != null) {
                                    selectProductListener.onSelectProductListener(true,null, product);
                                }

                            } else if(!selectedProducts.containsKey(product.getId()) && selectedProducts.size() >= MAX_PRODUCT_SELECTION_SIZE) {
                                ToastUtil.show("请您最多选择"+MAX_PRODUCT_SELECTION_SIZE+"种产品");
                                // The product is not held at this point, so the remove leaves the
                                // map unchanged; only the button is reset to unchecked.
                                selectedProducts.remove(product.getId());
                                currentSelectedButton = button;
                                currentSelectedButton.setChecked(false);
                            }
                            else {

                                // Reached when the product is already held, in either mode, so a
                                // second click deselects it and reports false.
                                selectedProducts.remove(product.getId());
                                currentSelectedButton = button;
                                currentSelectedButton.setChecked(false);
                                if (selectProductListener != null) {
                                    selectProductListener.onSelectProductListener(false,null, product);
                                }
                            }
                        }
                    });
                }

            } else {
                // A category with no products keeps the right pane hidden.
                sv_provision_products.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * Row click handler bound to one level-1 id; a click on the already highlighted row does
         * nothing.
         */
        class ProvisionProductFilterOnClickListener implements OnClickListener {
            private ViewHolder holder;
            private long productLevel1Id;

            public ProvisionProductFilterOnClickListener(ViewHolder holder, long productLevel1Id) {
                this.holder = holder;
                this.productLevel1Id = productLevel1Id;
            }

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                if (selectedProductLevel1Id != productLevel1Id) {
                    // Event name carries the id, so category 5 is tracked as
                    // business_filter_class_5.
                    StatServiceUtil.trackEventV4("business_filter_class_" + productLevel1Id);

                    selectedProductLevel1Id = productLevel1Id;
                    // Re-rendering the rows triggers showLevel3 for the newly highlighted category
                    // through getView.
                    notifyDataSetChanged();

                    // The id-0 default row clears the product choice and, after 300 ms, tells the
                    // host to filter with no product.
                    if (productLevel1Id == 0) {
                        sv_provision_products.setVisibility(View.INVISIBLE);
                        selectedProductLevel3Id = -1;
                        sv_provision_products.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (provisionPurchaserUI != null)
                                    provisionPurchaserUI.filterByProvisionProduct(null);
                            }
                        }, 300);
                    }

                    // Remembers the holder of the row just chosen.
                    selectedViewHolder = holder;
                    selectedProductLevel1Id = productLevel1Id;
                }
            }
        }

        /**
         * Caches the four child views of a row so recycled rows skip repeated lookups.
         */
        private class ViewHolder {

            public TextView leftBar;
            public RelativeLayout itemLayout;
            public TextView nameText;
            public TextView rightLine;

            public void bindViews(View convertView) {
                itemLayout = (RelativeLayout) convertView.findViewById(R.id.rl_provision_filter_product1_item);
                leftBar  = (TextView) convertView.findViewById(R.id.tv_left_bar);
                nameText = (TextView) convertView.findViewById(R.id.tv_provision_product1_name);
                rightLine = (TextView) convertView.findViewById(R.id.tv_right_vertical_line);
            }
        }


    }

    /**
     * Keeps only level-1 categories whose id appears in level1Ids; for example ids [2, 5] over
     * rows 0, 2, 3, 5 leaves rows 2 and 5, and the id-0 default row survives only if 0 is listed.
     */
    public void setLevel1Ids(ArrayList<Integer> level1Ids) {
        this.level1Ids = level1Ids;
        if (provisionProductsLevel1 != null && level1Ids != null) {
            Iterator<Category> iterator = provisionProductsLevel1.iterator();

            while (iterator.hasNext()) {
                Category allCategory = iterator.next();
                boolean removeFlag = true;
                // Each int id is widened to long when compared with the category id.
                for (int ids : level1Ids) {
                    if (ids == allCategory.getId()) {
                        removeFlag = false;
                        break;
                    }
                }

                if (removeFlag) {
                    // Removing through the iterator avoids a ConcurrentModificationException while
                    // walking the list.
                    iterator.remove();
                }
            }

            if (filterAdapter != null) {
                filterAdapter.notifyDataSetChanged();
            }
        }
    }
}
