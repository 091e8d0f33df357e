/*
 * Runs a multi-step product picker. Launched with a product id, it opens straight on the breed
 * list. Otherwise it opens on the category list, or on one category's product list when a category
 * id other than -1 is given. Fragments report picks through the three selection callbacks, which
 * either drill down by swapping in the next fragment or end the flow. The source extra, read once
 * in initViews, decides how the flow ends: opening a built page URL, going to the supply hall, or
 * returning the Product to the caller as an activity result. The title-bar button opens a search
 * screen whose result is passed straight back.
 */
package com.cyrotec.app.mass.search.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.mass.search.SearchActivity;
import com.cyrotec.app.mass.search.fragment.BreedFragment;
import com.cyrotec.app.mass.search.fragment.CategoryFragment;
import com.cyrotec.app.mass.search.fragment.ProductFragment;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.entity.Product;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;

@NBSInstrumented
@PageInfo(business = "jishi", owner = "张三", pageName = "供应-通用选择商品界面", pageSubtitle = "")
@Router(path = "common_select_product")
public class CommonProductSelectActivity extends SearchActivity implements
        CategoryFragment.OnCategorySelectListener,
        ProductFragment.OnProductSelectListener,
        BreedFragment.OnBreedSelectListener{

    /**
     * Ids travel as strings (see the factory methods) and are parsed back with Long.parseLong in
     * initViews; a missing or non-numeric value counts as absent.
     */
    public static final String PRODUCT_ID_EXTRA = "product_id";
    private static final String ONLY_THREE_EXTRA = "is_only_three";
    private static final String SOURCE_EXTRA = "source";
    private static final String CATEGORY_ID_EXTRA = "category_id";
    public static final String CATEGORY_NAME_EXTRA = "category_name";
    public static final String PRODUCT_NAME_EXTRA = "product_name";
    /**
     * Set in initViews from the intent, and set to source_default when empty; each selection
     * callback compares it against fixed source strings to choose where the flow goes.
     */
    @Nullable
    private String source;
    @Nullable
    private String categoryName;
    /**
     * -1 means no category was given. It is also the value used when the extra is missing or not a
     * number, and it sends the flow to the category list.
     */
    private long categoryId;
    @Nullable
    private String productName;

    /**
     * Opens the page built for the product, then finishes this picker so it leaves the back stack.
     */
    private void goToPage(Product product){
        startActivity(buildPageUrl(product));

        finish();
    }

    private void returnResult(Product product)
    {
        // The product is stored under Product's simple class name. onActivityResult reads the
        // search screen's result under the same key, and callers of this picker read it the same
        // way.
        Intent intent = new Intent();
        intent.putExtra(Product.class.getSimpleName(),product);
        setResult(RESULT_OK,intent);
        finish();
    }

    /**
     * 到达类目选择
     * @return Intent
     */
    public static Intent newDefaultIntent(){
        // Category id -1 and an empty name make initViews open the category list, with three-level
        // mode off.
        return createCategoryIntent(false, "source_default", -1, "");
    }

    /**
     * 到达产品选择页
     * @param source 来源
     * @param productId 产品id
     * @param productName 产品名称
     * @return Intent
     */
    public static Intent createProductIntent(String source, long productId, String productName) {
        Intent i = YmtPluginActivity.newIntent(CommonProductSelectActivity.class);
        i.putExtra(SOURCE_EXTRA, source);
        // Stored as a string because initViews reads it with getStringExtra before parsing; for
        // example, 123 becomes "123".
        i.putExtra(PRODUCT_ID_EXTRA, productId + "");
        i.putExtra(PRODUCT_NAME_EXTRA, productName);
        return i;
    }

    /**
     * 到达类目选择页
     * @param isOnlyThree 是否只可以选三级品种
     * @param source 来源
     * @param categoryId 类目id
     * @param categoryName 类目名称
     * @return Intent
     */
    public static Intent createCategoryIntent(boolean isOnlyThree, String source, long categoryId, String categoryName) {
        Intent i = YmtPluginActivity.newIntent(CommonProductSelectActivity.class);
        i.putExtra(ONLY_THREE_EXTRA, isOnlyThree);
        i.putExtra(SOURCE_EXTRA, source);
        // A category id of -1 becomes "-1", which parses back to -1 and selects the category list.
        i.putExtra(CATEGORY_ID_EXTRA, categoryId + "");
        i.putExtra(CATEGORY_NAME_EXTRA, categoryName);
        return i;
    }

    /**
     * Picks a route by source, compared case-insensitively. For example, source_publish_purchase
     * with id 42 yields a publish_purchase_normal URL carrying product_id=42. Any source other
     * than the three listed yields null.
     */
    @Nullable
    private String buildPageUrl(Product product) {


        long productId = product.getId();
        String productName = product.getName();

        String url = null;
        if ("source_publish_supply".equalsIgnoreCase(source)) {
            url = "ymtpage://com.cyrotec.app.mass/product_property?product_id=" + productId + "&TITLE=" +
                productName + "&product_name=" + productName + "&page=1&sourse=" + source;
        } else if ("source_publish_purchase".equalsIgnoreCase(source)) {
            url = "ymtpage://com.cyrotec.app.mass/publish_purchase_normal?product_id=" + productId +
                "&product_name=" + productName;
        } else if ("source_quality_match".equalsIgnoreCase(source)) {
            url = "ymtpage://com.cyrotec.app.mass/business_scope?product_id=" + productId +
                "&product_name=" + productName;
        }
        return url;
    }

    private boolean isOnlyThree() {
        // Read from the intent on each call. When true, onProductSelect never opens the breed
        // list, so the flow ends at the product level.
        return getIntent().getBooleanExtra(ONLY_THREE_EXTRA, false);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        // Reports the gesture to the instrumentation hook, then dispatches normally and returns
        // the superclass's answer.
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void initViews() {
        if (getRightBtn() != null) {
            // The click goes through onRightBtnClick so that it is bracketed by the
            // instrumentation enter and exit hooks.
            getRightBtn().setOnClickListener(view -> onRightBtnClick(view));
        }
        if (getTitleBar() != null) {
            getTitleBar().setActionImage(R.mipmap.search_icon);
        }
        source = getIntent().getStringExtra(SOURCE_EXTRA);
        if (TextUtils.isEmpty(source)) {
            source = "source_default";
        }
        try {
            // getStringExtra returns null when the extra is absent, and Long.parseLong(null)
            // throws NumberFormatException, so a missing id also lands in the catch block.
            categoryId = Long.parseLong(getIntent().getStringExtra(CATEGORY_ID_EXTRA));

        } catch (NumberFormatException e) {
            LocalLog.log(e, "com/ymt360/app/mass/search/activity/CommonProductSelectActivity");
            categoryId = -1;
        }
        categoryName = getIntent().getStringExtra(CATEGORY_NAME_EXTRA);
        productName = getIntent().getStringExtra(PRODUCT_NAME_EXTRA);
        try{
            // A parsable product id takes priority over any category id. The breed list is then
            // the first screen, shown without animation or a back stack entry.
            long productId = Long.parseLong(getIntent().getStringExtra(PRODUCT_ID_EXTRA));
            // 带有 product id 时直接进入品种选择页
            showFragment(BreedFragment.newInstance(productId, source, productName), false);
        } catch (NumberFormatException e){
            // Reached whenever the product id is missing or unparsable, as it is for every intent
            // built by createCategoryIntent.
            LocalLog.log(e, "com/ymt360/app/mass/search/activity/CommonProductSelectActivity");
            // 没有 product id 时，类目 id 为 -1 跳转类目选择页，否则跳转产品选择页
            if (categoryId == -1) {
                showFragment(CategoryFragment.newInstance(source), false);
            } else {
                setTitleText(categoryName);
                showFragment(ProductFragment.newInstance(categoryId, source), false);
            }
            // Search is hidden only in this branch; a flow that starts on the breed list keeps the
            // button.
            if ("source_market_essay".equals(source)) {
                getRightBtn().setVisibility(View.GONE);
            }
        }

    }

    private void onRightBtnClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view);
        openSearch();
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Maps the source to a search type. Sources other than market and supply hall ask the search
     * screen for a result, which onActivityResult passes on. That method ignores request code 1.
     */
    private void openSearch() {
        Intent intent;
        if ("source_market".equals(source)) {
            intent = CommonSearchActivity.createIntent("search_type_go_market");
        } else if ("source_supply_hall".equals(source)) {
            intent = CommonSearchActivity.createIntent("search_type_go_supply");
        } else {
            intent = CommonSearchActivity.createIntent("search_type_for_result");
        }
        startActivityForResult(intent, 1);
    }

    /**
     * Replaces whatever is in main_container. With animation it also adds a back stack entry named
     * after the fragment class, so back returns to the previous list. The first screen is shown
     * without one, so back from it leaves the activity. commitAllowingStateLoss lets the commit
     * run even after state has been saved.
     */
    private void showFragment(Fragment f, boolean isAnimaition) {
        FragmentManager fm = getSupportFragmentManager();

        FragmentTransaction transaction = fm.beginTransaction();
        if (isAnimaition) {
            transaction.setCustomAnimations(R.anim.animations_product_in, R.anim.animations_product_out);
        }
        transaction.replace(R.id.main_container, f);
        if (isAnimaition) {
            transaction.addToBackStack(f.getClass().getName());
        }
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onCategorySelect(Product product) {
        // Drills one level down: the chosen category's id becomes the product list's category id.
        setTitleText(product.getName());
        showFragment(ProductFragment.newInstance(product.getId(), source), true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, such as a cancelled search, also closes this picker
        // instead of staying on the list.
        if (resultCode == RESULT_OK) {
            Product p = (Product) data.getSerializableExtra(Product.class.getSimpleName());
            returnResult(p);
        } else {
            finish();
        }
    }

    @Override
    public void onProductSelect(Product product) {
        setTitleText(product.getName());
        // The breed list opens only when three-level mode is off and the product is level 3 and
        // not a leaf. For example, level 3 with is_leaf 0 drills down, while is_leaf 1 ends the
        // flow here.
        if (!isOnlyThree() && product.level == 3 && product.is_leaf == 0) {
            showFragment(BreedFragment.newInstance(product.getId(), source, product.getName()), true);
        } else {
            if ("source_supply_hall".equals(source)) { // 供应大厅选品种是到供应大厅
                // Opens the supply hall with the product's category id and id, followed by the
                // fixed arguments "0", "0", "true".
                PluginWorkHelper.goSupplyHall(product.getName(), product.getCategory_id() + "", product.getId() + "", "0", "0", "true");
            } else if ("source_publish_supply".equalsIgnoreCase(source)
                    || "source_publish_purchase".equalsIgnoreCase(source)) {
                // Both publish sources have a URL in buildPageUrl.
                goToPage(product);
            } else {
                returnResult(product);
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode,event);
    }

    @Override
    public void setTitleText(String title) {
        // Without a title bar the call does nothing.
        if (getTitleBar() != null) {
            getTitleBar().getTitleView().setText(title);
        }
    }

    @Override
    public void onBreedSelect(Product product) {
        if ("source_supply_hall".equals(source)) { // 供应大厅选品种是到供应大厅
            // A breed with upid 0 passes its own id in the third slot and "0" in the fourth.
            // Otherwise upid goes in the third slot and the breed id in the fourth; for example,
            // upid 7 and id 12 pass "7", "12".
            if (product.getUpid() == 0){
                PluginWorkHelper.goSupplyHall(product.getName(), product.getCategory_id() + "", product.getId() + "", "0", "-1", "true");
            } else {
                PluginWorkHelper.goSupplyHall(product.getName(), product.getCategory_id() + "", product.getUpid() + "", product.getId() + "", "-1", "true");
            }
        } else if ("source_publish_supply".equalsIgnoreCase(source)
                        || "source_publish_purchase".equalsIgnoreCase(source)) {
            goToPage(product);
        } else {
            returnResult(product);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        // This layout provides main_container, the host that showFragment replaces into.
        setContentView(R.layout.activity_select_product);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onResume()
    {
        // This and the other lifecycle overrides only wrap the superclass call in instrumentation
        // begin and end hooks.
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onRestart()
    {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart()
    {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop()
    {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }
}
