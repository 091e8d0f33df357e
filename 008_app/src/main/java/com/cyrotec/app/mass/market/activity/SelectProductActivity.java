/*
 * Lets the user pick a product within a category and returns it to the caller. makeData requests
 * the category's products. When a cached response already has results, it draws them at once;
 * otherwise it shows a progress dialog until the callback arrives. buildSelectView lays the groups
 * out as tappable chips, with a header per group when there is more than one group. Each chip
 * carries its ProductEntity as its tag, and a tap returns that entity as the result and closes the
 * screen.
 */
package com.cyrotec.app.mass.market.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.market.MarketActivity;
import com.cyrotec.app.mass.market.R;
import com.cyrotec.app.mass.market.api.MarketApi;
import com.cyrotec.app.mass.market.apiEntity.ProductEntity;
import com.cyrotec.app.mass.market.apiEntity.ProductListEntity;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.plugin.common.util.DisplayUtil;
import com.cyrotec.app.plugin.common.view.FlowLayout;

import java.util.List;

@PageName("行情选择品类|行情选择品类页面")
public class SelectProductActivity extends MarketActivity implements View.OnClickListener {

    private static final String CATEGORY_ID = "categoryId";
    private static final String CATEGORY_NAME = "categoryName";
    private LinearLayout ll_select_product_root;

    /**
     * id is later passed to Long.parseLong, so it must be a numeric string.
     */
    public static Intent getIntent2me(String id, String categoryName) {
        Intent intent = newIntent(SelectProductActivity.class);
        intent.putExtra(CATEGORY_ID, id);
        intent.putExtra(CATEGORY_NAME, categoryName);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_product);
    }

    @Override
    protected void initViews() {
        ll_select_product_root = (LinearLayout) findViewById(R.id.ll_select_product_root);
    }

    @Override
    protected void makeData() {
        Intent intent = getIntent();
        String id = intent.getStringExtra(CATEGORY_ID);
        String categoryName = intent.getStringExtra(CATEGORY_NAME);
        setTitleText(categoryName);

        // The callback also calls buildSelectView, so the view may be built from both the cached
        // response and the callback's response. buildSelectView clears the root first, so the
        // second build replaces the first.
        MarketApi.MarketProductResponse response = API.fetchOverCache(new MarketApi.MarketProductRequest(Long.parseLong(id)), new SelectProductActivity$1(this));

        // A cache miss, or a cached response without results, shows the progress dialog, which the
        // callback dismisses.
        if (response == null || response.getResult() == null) {
            showProgressDialog();
        } else {
            buildSelectView(response);
        }
    }

    final void buildSelectView(MarketApi.MarketProductResponse response) {
        // The root is cleared before any early return, so an empty result leaves the screen empty
        // rather than showing an older list.
        ll_select_product_root.removeAllViews();
        List<ProductListEntity> result = response.getResult();
        if (result == null || result.size() == 0) return;
        // With one group, only its chips are shown, without a group header; with several groups,
        // each gets a header followed by its chips.
        if (result.size() == 1) {
            ll_select_product_root.addView(buildProductView(result.get(0)));
        } else {
            for (ProductListEntity item : result) {
                buildProductListView(item);
            }
        }
    }

    private void buildProductListView(ProductListEntity item) {
        // Null groups and groups without a product list are skipped entirely, header included.
        if (item == null || item.getProducts() == null) return;

        TextView tv = new TextView(getActivity());
        tv.setText(item.getUpname());
        tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.px_110)));
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setTextColor(getResources().getColor(R.color.color_00ac8b));
        tv.setTextSize(DisplayUtil.pxToDp(getResources().getDimension(R.dimen.px_32)));

        FlowLayout flowLayout = buildProductView(item);

        ll_select_product_root.addView(tv);
        ll_select_product_root.addView(flowLayout);
    }

    @NonNull
    private FlowLayout buildProductView(ProductListEntity item) {
        FlowLayout flowLayout = new FlowLayout(getActivity());
        flowLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addProductEntitys(flowLayout, item.getProducts(), item.getUpname());
        return flowLayout;
    }

    private void addProductEntitys(FlowLayout fllayout, List<ProductEntity> result, String upname) {
        if (result == null) return;

        Resources resources = getResources();

        int iconPaddingHoriz = resources.getDimensionPixelSize(R.dimen.px_15);
        int iconMinWidth = resources.getDimensionPixelSize(R.dimen.px_150);
        int iconMinHeight = resources.getDimensionPixelSize(R.dimen.px_60);
        int textSize = DisplayUtil.pxToDp(resources.getDimension(R.dimen.px_30));

        for (ProductEntity item : result) {
            ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(
                    ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);

            String name = item.getProduct_name();
            TextView icon = new TextView(getActivity());
            icon.setGravity(Gravity.CENTER);
            icon.setMinHeight(iconMinHeight);
            icon.setMinWidth(iconMinWidth);

            icon.setBackgroundResource(R.drawable.selector_rb_select_tag_bg);
            icon.setText(name);
            // onClick reads this tag back as the chosen product.
            icon.setTag(item);
            // Names longer than four characters get px_15 of horizontal padding on each side;
            // shorter names rely on the minimum width alone.
            if(name.length()>4) {
                icon.setPadding(iconPaddingHoriz,0,iconPaddingHoriz,0);
            }
            // Hot products are shown in red, and all others in colour 666666.
            icon.setTextColor(item.getIs_hot()?resources.getColor(R.color.red):resources.getColor(R.color.color_666666));
            icon.setTextSize(textSize);

            icon.setLayoutParams(marginLayoutParams);
            icon.setOnClickListener(SelectProductActivity.this);
            fllayout.addView(icon);
        }
    }

    @Override
    public void onClick(View v) {
        // Every chip's tag is a ProductEntity. The caller must read the extra under the class's
        // simple name.
        ProductEntity item = (ProductEntity) v.getTag();
        Intent data = new Intent();
        data.putExtra(ProductEntity.class.getSimpleName(), item);
        // Returns RESULT_OK with the product to the activity that started this one for a result,
        // then finish closes this screen.
        getActivity().setResult(Activity.RESULT_OK, data);
        finish();
    }
}
