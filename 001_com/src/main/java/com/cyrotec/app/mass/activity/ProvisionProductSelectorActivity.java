/*
 * Screen for picking supply products or categories in single- or multi-select mode, configured
 * from Intent extras built by the getIntent2Me factories. onCreate reads those extras into fields
 * and wires the search button, the ProvisionProductFilterView and the OK button to the $1, $2 and
 * $3 listeners, which read the package-private fields directly. Results reach the caller through
 * setResult with RESULT_CODE_SELECTED and either a category id or a product list. Products found
 * through QuickSearchActivity come back in onActivityResult. In multi-select they are added to the
 * view; in single-select their level-1 category is checked, and the page returns after a short
 * delay via $4.
 */
package com.cyrotec.app.mass.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTActivity;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.database.dao.interfaces.ICategoryDao;
import com.cyrotec.app.mass.database.dao.interfaces.IProductDao;
import com.cyrotec.app.mass.database.entity.Product;
import com.cyrotec.app.mass.pluginConnector.ImplFactory;
import com.cyrotec.app.mass.view.ProvisionProductFilterView;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

@PageName("选择供货产品|供货产品选择页")
public class ProvisionProductSelectorActivity extends YMTActivity {
    /**
     * Must match the request code that $1 passes to startActivityForResult, since onActivityResult
     * only handles search results that carry this code.
     */
    private static final int REQUESTCODE_SEARCH = 1001;
    public static final int RESULT_CODE_NOT_SELECTED = 2;   // 子页面内没有完全成功选择
    public static final int RESULT_CODE_SELECTED = 1;       // 子页面内完全成功选择
    public static final String RESULT_DATA_CATEGORY_ID = "category_id";
    public static final String RESULT_DATA_PRODUCTS = "products";

    /**
     * Package-private so the listener classes in this package can read the current selection from
     * it.
     */
    ProvisionProductFilterView ppf_selector_view;
    private Button btn_ok;
    private int level1Id;
    /**
     * Taken from the "multiselect" extra. It decides whether the OK button shows, whether a single
     * selection finishes the page, and how search results are handled.
     */
    boolean multiSelect;
    private boolean level1Selectable;
    /**
     * Optional whitelist of level-1 category ids. When it is null the filter view gets no list,
     * and single-select search results are not checked against it.
     */
    private ArrayList<Integer> level1Ids;
    String title;
    /**
     * Source page tag from the "from" extra. Only FROM_STALLIN is compared against it, to log a
     * stat event in $2.
     */
    String from;
    public static final String FROM_STALLIN = "stall_in";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_provision_product_selector);
        // Defaults to 0 when the extra is absent, which is also what happens when getIntent2Me
        // could not parse its level1Id string.
        level1Id = getIntent().getIntExtra("level1Id", 0);
        multiSelect = getIntent().getBooleanExtra("multiselect", false);
        level1Selectable = getIntent().getBooleanExtra("level1Selectable", false);
        title = getIntent().getStringExtra("title");
        level1Ids = getIntent().getIntegerArrayListExtra("level1Ids");
        from = getIntent().getStringExtra("from");

        if(!TextUtils.isEmpty(title)){
            setTitleText(title);
        }


        // Only multi-select gets this default. In single-select a missing level1Id stays 0 and is
        // handed to the filter view as is.
        if (multiSelect && level1Id == 0) //多选模式下默认是蔬菜
            level1Id = (int) ImplFactory.getImpl(ICategoryDao.class).queryCategoryIdByName(YMTApp.getContext().getString(R.string.category_vegetable));

        getRightBtn().setText(R.string.search);
        getRightBtn().setTextSize(16);
        getRightBtn().setOnClickListener(new ProvisionProductSelectorActivity$1(this));

        ppf_selector_view = (ProvisionProductFilterView) findViewById(R.id.ppf_selector_view);
        ppf_selector_view.setSelectedTextColor(-1351424);
        ppf_selector_view.setUnselectedTextColor(-10855846);
        ppf_selector_view.setMultiSelect(multiSelect);
        ppf_selector_view.setSelectedLevel(level1Id);
        ppf_selector_view.setLevel1Selectble(level1Selectable);
        if (level1Ids != null){
            ppf_selector_view.setLevel1Ids(level1Ids);
        }
        ppf_selector_view.setSelectProductListener(new ProvisionProductSelectorActivity$2(this));

        btn_ok = (Button) findViewById(R.id.btn_ok);
        // In multi-select the OK button is the only way to confirm a choice. In single-select the
        // selection listener returns on its own.
        if (multiSelect)
            btn_ok.setVisibility(View.VISIBLE);
        else
            btn_ok.setVisibility(View.GONE);
        btn_ok.setOnClickListener(new ProvisionProductSelectorActivity$3(this));
        // Default title, used only when no "title" extra was given.
        if (TextUtils.isEmpty(title))
            setTitleText("选择产品品类");

    }

    /**
     * Called from $2 after a product pick and from onActivityResult after a search add. When the
     * layout has no header view only the search button visibility changes, and the count is
     * formatted into choose_product and parsed as HTML.
     */
    final void updatePageTitle() {
        TextView header = (TextView) findViewById(R.id.app_header_text);
        if (header != null)
            header.setText(Html.fromHtml(YMTApp.getApp().getMutableString(R.string.choose_product, ppf_selector_view.getSelectedProducts().size())));

        // 最多选择 10 个产品，达到后隐藏搜索
        if (ppf_selector_view.getSelectedProducts().size() >= 10)
            getRightBtn().setVisibility(View.GONE);
        else
            getRightBtn().setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled search leaves the selection untouched. On RESULT_OK, data is dereferenced
        // without a null check, so such a reply must carry an intent.
        if (requestCode == REQUESTCODE_SEARCH && resultCode == Activity.RESULT_OK) {
            Product product = (Product) data.getSerializableExtra("Product");
            if (product != null) {
                // In multi-select the product is appended to the filter view and the count title
                // refreshed, and the page stays open for more picks.
                if (multiSelect) {
                    ToastUtil.showInCenter("已选择" + product.getName());
                    if (ppf_selector_view != null) {
                        ppf_selector_view.addProduct(product);
                        updatePageTitle();
                    }
                } else {
                    // Single-select resolves the product's level-1 category. The product is
                    // reloaded by id from the product DAO to get its category_id, which is then
                    // passed to queryCategoryIdByStandardProductId.
                    long productId = product.getId();
                    Product product1 = ImplFactory.getImpl(IProductDao.class).queryProductById(productId);
                    long categoryId = product1.getCategory_id();
                    long levelId1 = ImplFactory.getImpl(ICategoryDao.class).queryCategoryIdByStandardProductId(categoryId);

                    // Example: with level1Ids [3, 5] and a product whose level-1 id is 7, a toast
                    // asks for a product of the current category and nothing is returned. With
                    // level1Ids null every product passes.
                    if (level1Ids != null && !level1Ids.contains((int) levelId1)) {
                        ToastUtil.showInCenter("请搜索当前品类的产品");
                        return;
                    }
                    ToastUtil.showInCenter("已选择" + product.getName());
                    // $4 runs on the view's thread about 800 ms later, after the "selected" toast
                    // has appeared, and then sets the result and finishes the page.
                    ppf_selector_view.postDelayed(new ProvisionProductSelectorActivity$4(this, product), 800);
                }
            }
        }
    }

    /**
     * Overload with no level-1 whitelist; it delegates with level1Ids set to null.
     */
    public static Intent getIntent2Me(Context context, String level1Id, boolean multiSelect, String title, boolean level1Selectable) {
        return getIntent2Me(context, level1Id, multiSelect, title, level1Selectable, null);
    }

    /**
     * level1Ids is cast to ArrayList, so callers must pass an ArrayList or null.
     */
    public static Intent getIntent2Me(Context context, String level1Id, boolean multiSelect, String title, boolean level1Selectable,
                                      List<Integer> level1Ids) {
        Intent intent = new Intent(context, ProvisionProductSelectorActivity.class);
        // If level1Id is null or not a number, the exception is swallowed and no "level1Id" extra
        // is written, so onCreate falls back to 0.
        try {
            intent.putExtra("level1Id", Integer.parseInt(level1Id));
        } catch (Exception ignored) {
        }
        intent.putExtra("multiselect", multiSelect);
        intent.putExtra("level1Selectable", level1Selectable);
        intent.putExtra("title", title);
        intent.putExtra("level1Ids", (ArrayList) level1Ids);
        return intent;
    }

    /**
     * @param from 记录跳转源, 如: 档口入驻页:"stall_in"
     */
    public static Intent getIntent2Me(Context context, String level1Id, boolean multiSelect, String title, boolean level1Selectable,
                                      List<Integer> level1Ids, String from) {
        Intent intent = new Intent(context, ProvisionProductSelectorActivity.class);
        try {
            intent.putExtra("level1Id", Integer.parseInt(level1Id));
        } catch (Exception ignored) {
        }
        intent.putExtra("multiselect", multiSelect);
        intent.putExtra("level1Selectable", level1Selectable);
        intent.putExtra("title", title);
        intent.putExtra("level1Ids", (ArrayList) level1Ids);
        // Apart from this "from" extra, which onCreate reads into the from field, the same extras
        // are built as in the six-argument overload.
        intent.putExtra("from", from);
        return intent;
    }
}
