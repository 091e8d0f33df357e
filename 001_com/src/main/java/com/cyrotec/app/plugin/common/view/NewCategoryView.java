/*
 * Grid of five columns that loads the first-level categories on an io scheduler thread and shows
 * up to four of them, plus a trailing "更多" entry with id -1. Each tap opens one of three screens,
 * chosen from the tapped item and the source. The constructors read the source and the onlyThree
 * flag first, then call init, which starts the load. The two "for result" screens use
 * REQUEST_CODE_SELECT_PRODUCT, and the host activity passes the returned Intent to
 * onActivityResult_2 to get the chosen Product back.
 */
package com.cyrotec.app.plugin.common.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cyrotec.app.plugin.common.R;
import com.cyrotec.app.plugin.common.adapter.YmtBaseAdapter;
import com.cyrotec.app.plugin.common.entity.Product;
import com.cyrotec.app.plugin.common.manager.CategoryFetchManager;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ViewHolderUtil;
import com.cyrotec.app.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * 分类导航栏：显示前4个一级分类及“更多”入口
 */

public class NewCategoryView extends GridView {

    public static final String SOURCE_SUPPLY_HALL = "source_supply_hall";
    public static final String SOURCE_MARKET = "source_market";
    public static final String SOURCE_PUBLISH_SUPPLY = "source_publish_supply";
    public static final String SOURCE_DEFAULT = "source_default";

    /**
     * 选择分类页面的请求码
     */
    public static int REQUEST_CODE_SELECT_PRODUCT = 1112;
    public static final String STAG_SEARCH_HOT = "{\"st_channel\": \"搜索框_热门\"}";
    /**
     * Stays null with the one-argument constructor until setSource or setParentPageType is called;
     * it is passed to every screen that opens.
     */
    @Nullable
    private String source;
    /**
     * Passed to both selection screens; it is false unless the XML attribute or setisOnlyThree
     * sets it.
     */
    private boolean onlyThree;
    /**
     * This list is given to the adapter; showCategories appends to it and then notifies the
     * adapter.
     */
    private List<Product> products = new ArrayList<>();
    private YmtBaseAdapter<Product> adapter = new YmtBaseAdapter<Product>(products, getContext()) {
        @Override
        public View getView(int position, @Nullable View convertView, ViewGroup parent) {
            if (null == convertView) {
                convertView = View.inflate(getContext(), R.layout.gv_product, null);
            }

            TextView tv_product = ViewHolderUtil.get(convertView, R.id.tv_product);

            String tv = getItem(position).getName();
            ImageView iv_product = ViewHolderUtil.get(convertView, R.id.iv_product);
            // 名称超过4个字时缩小字体
            if (tv.length() > 4) {
                tv_product.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_24));
            } else {
                tv_product.setTextSize(DisplayUtil.resourceDimenToSp(R.dimen.px_28));
            }
            tv_product.setText(tv);
            ImageLoadManager.loadImage(convertView.getContext(), getItem(position).icon, iv_product);
            return convertView;
        }
    };

    public NewCategoryView(Context context) {
        super(context);
        init();
    }

    /**
     * Attribute index 0 sets onlyThree, with false as the default. Index 1 maps 1 to SOURCE_MARKET
     * and 2 to SOURCE_SUPPLY_HALL; any other value, including the default 0, maps to
     * SOURCE_DEFAULT. init runs only after both are read.
     */
    private void applyAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, com.cyrotec.app.mass.R.styleable.NewCategoryView);
        onlyThree = typedArray.getBoolean(0, false);
        int sourceInt = typedArray.getInt(1, 0);
        switch (sourceInt) {
            case 1:
                source = SOURCE_MARKET;
                break;
            case 2:
                source = SOURCE_SUPPLY_HALL;
                break;
            default:
                source = SOURCE_DEFAULT;
                break;
        }
        init();
    }

    /**
     * Each call starts a new fetch whose results are appended to products, so a second call adds
     * another set of items.
     */
    public void init() {

        setNumColumns(5);
        setSelector(R.drawable.selector_common_product);
        loadCategories();
        setAdapter(adapter);
        setOnItemClickListener(this::onCategoryClicked);
    }

    /**
     * The fetch runs on an io scheduler thread. An empty or null result is filtered out, so
     * showCategories never runs and the grid stays empty, without even the "更多" entry.
     */
    private void loadCategories() {
        Observable.just(null)
                .observeOn(Schedulers.io())
                .map(nul -> fetchFirstLevelCategories(nul))
                .filter(NewCategoryView::hasItems)
                .subscribe(this::showCategories);
    }

    private static List fetchFirstLevelCategories(@Nullable Object nul) {
        return CategoryFetchManager.queryAllFirstLevelCategories();
    }

    private static Boolean hasItems(List categoryLites) {
        return null != categoryLites && !categoryLites.isEmpty();
    }

    private void showCategories(List categoryLites) {
        // For six categories, items 0 to 3 are added and then "更多", which makes five items and
        // fills one row; two categories give three items.
        for (int i = 0; i < 4 && i < categoryLites.size(); i++) {
            products.add((Product) categoryLites.get(i));
        }
        Product product = new Product();
        product.setName("更多");
        product.setId(-1);
        products.add(product);
        adapter.notifyDataSetChanged();
    }

    private void onCategoryClicked(AdapterView parent, View view, int position, long id) {

        long categoryId = products.get(position).getId();
        String productCateGoryName = products.get(position).getName();

        // The id -1 marks the appended "更多" entry; it is checked first, so it never reaches the
        // supply-hall branch.
        if (categoryId == -1) {
            // “更多”：进入全部分类选择
            PluginWorkHelper.go2CommonCategorySelectForResult(onlyThree, source, REQUEST_CODE_SELECT_PRODUCT);
        } else {
            if (position < 4 //列表除去“更多”  点击跳转到目的界面
                    && SOURCE_SUPPLY_HALL.equals(source)) {
                // For category 15 named X, this builds
                // page_main_category_hall?category_id=15&category_name=X&key_word=X&stag={"st_channel":
                // "供应大厅_X"}, with the name used for both the category name and the keyword.
                String link = "page_main_category_hall?"
                        + "category_id=" + categoryId
                        + "&category_name=" + productCateGoryName
                        + "&key_word=" + products.get(position).getName()
                        + "&stag=" + "{\"st_channel\": \"供应大厅_" + products.get(position).getName() + "\"}";
                PluginWorkHelper.jump(link);
            } else {
                PluginWorkHelper.goSelectProduct(categoryId, onlyThree, source, REQUEST_CODE_SELECT_PRODUCT);
            }
        }
    }

    public void setParentPageType(String parentTypeName) {
        // String concatenation turns a null argument into the text "null", unlike setSource, which
        // stores null as it is.
        this.source = "" + parentTypeName;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setisOnlyThree(boolean isOnlyThree) {
        this.onlyThree = isOnlyThree;

    }

    /**
     * Returns the Product stored under the key "Product" only when the request code matches, the
     * result is RESULT_OK and data is present; otherwise it returns null.
     */
    @Nullable
    public static Product onActivityResult_2(int requestCode, int resultCode, Intent data) {
        // 在Activity 的 onActivityResult 中调用
        if (requestCode == REQUEST_CODE_SELECT_PRODUCT && resultCode == Activity.RESULT_OK && data != null) {
            return (Product) data.getSerializableExtra(Product.class.getSimpleName());
        }
        return null;
    }


    public NewCategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

}
