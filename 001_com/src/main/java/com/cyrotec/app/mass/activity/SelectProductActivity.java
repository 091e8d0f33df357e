/*
 * Lets the user pick products from a category tree. It either returns a single product at once or
 * collects up to ten and returns them on confirm. The intent extras set the start: a category with
 * product id "-1" opens a level-3 list, while a real product id opens a level-4 list. Picks from
 * the list fragments arrive in onProductSelected, which drills into a level-4 list pushed on the
 * back stack or records the choice. mCurrentLevel tracks which list is showing, and the level and
 * selection survive recreation through the saved-state bundle.
 */
package com.cyrotec.app.mass.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTFragmentActivity;
import com.cyrotec.app.mass.database.dao.interfaces.ICategoryDao;
import com.cyrotec.app.mass.database.dao.interfaces.IProductDao;
import com.cyrotec.app.mass.database.entity.Product;
import com.cyrotec.app.mass.fragment.ProductListForUpidFragment;
import com.cyrotec.app.mass.fragment.ProductListWithUpNameFragment;
import com.cyrotec.app.mass.pluginConnector.ImplFactory;
import com.cyrotec.app.util.StatServiceUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择商品类别
 *
 */
@PageName("选择品类|选择品类界面")
public class SelectProductActivity extends YMTFragmentActivity implements View.OnClickListener, ProductListForUpidFragment.IOnProductSelected, ProductListWithUpNameFragment.IOnProductSelected {

    /**
     * Extra keys written by the getIntent2me overloads and read back in makeData.
     */
    private static final String CATEGRORY_ID = "CATEGRORY_ID";
    private static final String PRODUCT_ID = "PRODUCT_ID";
    private static final String IS_SELECT_ORE = "IS_SELECT_ORE";
    private static final String IS_CAN_SELECT_ALL = "IS_CAN_SELECT_ALL";
    static String PAGE_SRC;
    /**
     * Levels are handed to the list fragment as strings, e.g. PRODUCT_LEVEL_4 becomes "3".
     */
    public static final int PRODUCT_LEVEL_2 = 1;
    public static final int PRODUCT_LEVEL_3 = 2;
    public static final int PRODUCT_LEVEL_4 = 3;

    private Button bt_select_product_confirm;
    /**
     * Multi-select picks, capped at MAX_SELECTS; getSelectedProducts returns this live list
     * itself.
     */
    private List<Product> mSelectedProducts = new ArrayList<>();
    private int mCurrentLevel;
    private long categoryId;
    private int productId;
    private static final int MAX_SELECTS = 10;
    private boolean isSelectMore = false;
    private boolean isCanSelectAll;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back can only pop the level-4 list pushed by onProductSelected, so the level and title
        // are reset to the category. This also runs when back finishes the activity.
        mCurrentLevel = PRODUCT_LEVEL_3;
        setTitleText(ImplFactory.getImpl(ICategoryDao.class).queryCategoryNameById(categoryId));//返回到三级页面显示品类名称
        // Any analytics error, such as get(0) on an empty fragment list, is swallowed so it cannot
        // break back navigation.
        try {
            StatServiceUtil.trackEventV5("bcak_pressed", null, null, PAGE_SRC, getSupportFragmentManager().getFragments().get(0).getClass().getSimpleName());
        } catch (Throwable e) {
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_product);
        // makeData touches the confirm button, so initViews must already have assigned it by this
        // point.
        makeData();
        // On recreation the fragment manager restores the list, and makeData skips adding one.
        // Level and picks are restored here, and the label shows the count, e.g. 3 picks gives the
        // prefix string followed by "3/10)".
        if (savedInstanceState != null) {
            mCurrentLevel = savedInstanceState.getInt(STATE_LEVEL, mCurrentLevel);
            List<Product> saved = (List<Product>) savedInstanceState.getSerializable(STATE_SELECTED);
            if (saved != null && !saved.isEmpty()) {
                mSelectedProducts.addAll(saved);
                bt_select_product_confirm.setText(getString(R.string.select_product_num) + mSelectedProducts.size() + "/" + MAX_SELECTS + ")");
            }
        }
    }

    private static final String STATE_LEVEL = "STATE_LEVEL";
    private static final String STATE_SELECTED = "STATE_SELECTED";

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_LEVEL, mCurrentLevel);
        // The selection is copied into an ArrayList before it is stored as a Serializable.
        outState.putSerializable(STATE_SELECTED, new ArrayList<>(mSelectedProducts));
    }

    @Override
    public void initViews() {
        bt_select_product_confirm = (Button) findViewById(R.id.bt_select_product_confirm);
        bt_select_product_confirm.setOnClickListener(this);
    }


    protected void makeData() {
        // Both ids come in as strings and are parsed with Integer.valueOf, so a missing or
        // non-numeric extra throws a NumberFormatException. The category id is widened to long.
        categoryId = Integer.valueOf(getIntent().getStringExtra(CATEGRORY_ID));
        productId = Integer.valueOf(getIntent().getStringExtra(PRODUCT_ID));
        isSelectMore = getIntent().getBooleanExtra(IS_SELECT_ORE, false);
        isCanSelectAll = getIntent().getBooleanExtra(IS_CAN_SELECT_ALL, false);
        bt_select_product_confirm.setVisibility(isSelectMore ? View.VISIBLE : View.GONE);
        if (productId == -1) {//商品id为-1，为类别选择
            setTitleText(ImplFactory.getImpl(ICategoryDao.class).queryCategoryNameById(categoryId));//类别名称
            // A first list is added only when none is attached, so a restored fragment is not
            // replaced. It gets no back-stack entry, so back from it leaves the activity.
            if (getSupportFragmentManager().findFragmentById(R.id.fl_select_product_fragment) == null)
                showProductList("" + categoryId, PRODUCT_LEVEL_3, false);
        } else {
            setTitleText(ImplFactory.getImpl(IProductDao.class).queryProductNameById(productId));//商品名称
            if (getSupportFragmentManager().findFragmentById(R.id.fl_select_product_fragment) == null)
                showProductList("" + productId, PRODUCT_LEVEL_4, false);
        }
    }

    /**
     * @param context
     * @param categoryId 此品类的id
     * @return
     */
    public static Intent getIntent2me(Context context, String categoryId) {
        // Single-select category entry: the selection extras are unset, so makeData reads both as
        // false.
        Intent intent = new Intent(context, SelectProductActivity.class);
        intent.putExtra(CATEGRORY_ID, categoryId);
        intent.putExtra(PRODUCT_ID, "-1"); //代表不为特定商品
        return intent;
    }

    /**
     * 按品类打开，可设置是否多选
     *
     * @param context
     * @param categoryId
     * @return
     */
    public static Intent getIntent2me(Context context, String categoryId, boolean isSelectMore, boolean isCanSelectAll) {
        Intent intent = new Intent(context, SelectProductActivity.class);
        intent.putExtra(CATEGRORY_ID, categoryId);
        intent.putExtra(IS_SELECT_ORE, isSelectMore);
        intent.putExtra(IS_CAN_SELECT_ALL, isCanSelectAll);
        intent.putExtra(PRODUCT_ID, "-1"); //代表不为特定商品
        return intent;
    }

    /**
     * 直接打开商品
     *
     * @param context
     * @param categoryId
     * @param productId
     * @return
     */
    public static Intent getIntent2me(Context context, String categoryId, String productId) {
        // Direct product entry: IS_CAN_SELECT_ALL is unset and therefore read as false.
        Intent intent = new Intent(context, SelectProductActivity.class);
        intent.putExtra(CATEGRORY_ID, categoryId);
        intent.putExtra(PRODUCT_ID, productId);
        intent.putExtra(IS_SELECT_ORE, false);
        return intent;
    }

    @Override
    public boolean onProductSelected(Product product) {
        boolean succeed = false;
        // A pick is final at level 4 or when the product has no level-4 children; otherwise the
        // screen drills down into that product.
        if (mCurrentLevel == PRODUCT_LEVEL_4 || isNullChilds(product)) {//四级页面或没有子品类时直接选中
            if (isSelectMore) {
                // At the cap the pick is refused and false is returned, e.g. an eleventh tap
                // leaves the list at 10.
                if (mSelectedProducts.size() < MAX_SELECTS) {
                    mSelectedProducts.add(product);
                    bt_select_product_confirm.setText(getString(R.string.select_product_num) + mSelectedProducts.size() + "/" + MAX_SELECTS + ")");
                    succeed = true;
                }
            } else {
                // Single select returns the one product under "Product" and closes the screen.
                Intent intent = new Intent();
                intent.putExtra("Product", product);
                setResult(RESULT_OK, intent);
                finish();
                succeed = true;
            }
        } else {
            // The drill-down is pushed on the back stack so back returns to level 3. It returns
            // false because nothing was selected.
            showProductList("" + product.getId(), PRODUCT_LEVEL_4, true);
            setTitleText(product.getName()); //更改为所选商品的名称
        }
        return succeed;
    }

    /**
     * Swaps the container's list and updates mCurrentLevel right after commit. Only drill-downs
     * pass isNeedBack, which adds the back-stack entry.
     */
    private void showProductList(String categoryId, int productLevel, boolean isNeedBack) {
        Fragment productListForUpidFragment = createFragment(categoryId, productLevel);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction().setCustomAnimations(0, R.anim.slide_in_left).replace(R.id.fl_select_product_fragment, productListForUpidFragment);
        if (isNeedBack)
            fragmentTransaction.addToBackStack(productListForUpidFragment.toString());
        fragmentTransaction.commit();
        mCurrentLevel = productLevel;
    }

    private Fragment createFragment(String categoryId, int productLevel) {
        Fragment fragment;
        // Level 3 uses the fragment that groups by upper name. Any other level uses the upper-id
        // fragment and passes the level as a string.
        if (productLevel == PRODUCT_LEVEL_3) {
            fragment = new ProductListWithUpNameFragment();
            fragment.setArguments(ProductListWithUpNameFragment.getBundle2me(categoryId, isCanSelectAll));
        } else {
            fragment = new ProductListForUpidFragment();
            fragment.setArguments(ProductListForUpidFragment.getBundle2Me(categoryId, "" + productLevel, isCanSelectAll));
        }
        return fragment;
    }

    @Override
    public void onProductDeselected(Product product) {
        // Removes the first equal element as List.remove does, then refreshes the label, e.g. 4/10
        // becomes 3/10.
        mSelectedProducts.remove(product);
        bt_select_product_confirm.setText(getString(R.string.select_product_num) + mSelectedProducts.size() + "/" + MAX_SELECTS + ")");
    }

    @Override
    public List<Product> getSelectedProducts() {
        return mSelectedProducts;
    }

    private boolean isNullChilds(Product product) {
        // An empty list of level-4 children under this product's id means the product is itself a
        // final pick.
        List<Product> childs4 = ImplFactory.getImpl(IProductDao.class).query4LevelProductsByUpid(product.getId());
        return childs4.size() == 0;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // 将用户选中的商品回传
        Intent intent = new Intent();
        // Returns the selection as a Product array under "Products"; if nothing was picked the
        // array is empty.
        intent.putExtra("Products", (Serializable) mSelectedProducts.toArray(new Product[mSelectedProducts.size()]));
        setResult(RESULT_OK, intent);
        finish();
    }


}
