/*
 * Builds a form row where the user picks one or more product varieties, one TextView per choice,
 * kept in categoryViews in display order. Taps on rows and on the add button open a shared picker
 * for a result. The picked Product comes back through onActivityResult, which the hosting screen
 * has to call itself because a view does not receive activity results. Request code 201 appends a
 * row, 301 plus a row index replaces that row, each row's tag holds the chosen product id, and
 * breedsNum caps the row count that canSubmit checks.
 */
package com.cyrotec.app.mass.ad.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.plugin.common.entity.Product;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import java.text.NumberFormat;
import java.util.ArrayList;

/**
 * 商城单品选择品种
 */
public class MallSelectCategoryView extends LinearLayout {
    /**
     * Set by Robust when a redirect is loaded; each guarded method below first offers its call to
     * PatchProxy and returns the redirected result when it is supported.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Row i is re-picked with request code BASE_REQUEST_CODE + i; the click listeners hard-code
     * the same 301, so both must change together.
     */
    private static final int BASE_REQUEST_CODE = 301;
    private TextView firstCategoryView;
    private TextView addButton;

    private LinearLayout categoryContainer;
    private NumberFormat numberFormat;

    /**
     * 存放 产品的View
     */
    private ArrayList<TextView> categoryViews;

    /**
     * 此分类下 品种的个数
     */
    private int breedsNum = 0;

    public MallSelectCategoryView(Context context) {
        super(context);
        initView();
    }

    public MallSelectCategoryView(Context context,
                                  AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1537, new Class[0], void.class).isSupported) {
            return;
        }
        LayoutInflater.from(getContext()).inflate(R.layout.mall_select_category, this);
        numberFormat = NumberFormat.getNumberInstance();// 获得一个格式化工具
        numberFormat.setMinimumFractionDigits(2);// 设置格式化的最小小数位数
        numberFormat.setMinimumFractionDigits(0);
        addButton = (TextView) findViewById(R.id.tv_add);
        firstCategoryView = (TextView) findViewById(R.id.tv_category_one);
        categoryContainer = findViewById(R.id.ll_cat_view_container);
        categoryViews = new ArrayList<TextView>();
        // The first row comes from the inflated layout and starts with no tag, meaning nothing is
        // chosen yet; appended rows follow it in the same list.
        categoryViews.add(firstCategoryView);

        firstCategoryView.setOnClickListener(new MallSelectCategoryView$1(this));

        //点击添加品种
        addButton.setOnClickListener(new MallSelectCategoryView$2(this));

    }

    public boolean canSubmit() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1538, new Class[0],
                boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Example with breedsNum 3: one row passes only once it has a tag, two or three rows pass,
        // and four fail. With breedsNum 0 the list, which always holds the first row, never
        // passes.
        if (categoryViews.size() <= breedsNum) {
            if (categoryViews.size() == 1) {
                return categoryViews.get(0).getTag() != null;

            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    public ArrayList<Integer> getIds() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1539, new Class[0],
                ArrayList.class);
        if (result.isSupported) {
            return (ArrayList) result.result;
        }
        // One tag per row in display order, each a boxed product id, or null for a first row that
        // was never chosen.
        ArrayList ids = new ArrayList();
        for (TextView titleView : categoryViews) {
            ids.add(titleView.getTag());

        }
        return ids;
    }

    /**
     * 此分类下 品种的个数 小于这实际个数，才能显示添加按钮
     */
    public void setBreedsNum(int breedsNum) {
        this.breedsNum = breedsNum;
    }


    /**
     * Dispatches in two branches: 201 appends a row and 301 + i replaces row i. Any other code, or
     * a result other than RESULT_OK, leaves the view unchanged.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this,
                changeQuickRedirect, false, 1540, new Class[]{int.class, int.class, Intent.class},
                void.class).isSupported) {
            return;
        }
        if (resultCode == Activity.RESULT_CANCELED)
            return;
        if (requestCode == 201 && resultCode == Activity.RESULT_OK) {
            // The picked Product is read from the extras under its simple class name; a missing
            // entry ends handling with no change.
            Product product = (Product) data.getExtras().get(Product.class.getSimpleName());
            if (product == null) {
                return;
            }
            //判断是否点击过相同的品种
            for (TextView titleView : categoryViews) {
                // Unselected rows are skipped. Rows appended below always get a tag, so only the
                // first row can be unselected.
                if (titleView.getTag() == null) {//TAG 为null  说明之前未选
                    continue;
                }
                // The tag is cast back to long so ids compare by value; picking a product that is
                // already listed shows a toast and adds nothing.
                if (product.getId() == (long) titleView.getTag()) {
                    ToastUtil.show("您已选过" + product.getName() + ",请勿重复选择");
                    return;
                }
            }

            TextView view = (TextView) LayoutInflater.from(getContext()).inflate(
                    R.layout.category_item_horizontal, null);
            LayoutParams layoutParams = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.RIGHT;
            view.setLayoutParams(layoutParams);
            categoryContainer.addView(view);
            view.setText(product.getProductName());
            view.setTextColor(0xFF333333);
            view.setTag(product.getId());
            // Read before the add, so it equals the new row's index in categoryViews, which the
            // listener turns into request code 301 + index.
            int position = categoryViews.size();
            view.setOnClickListener(new MallSelectCategoryView$3(this, position));
            categoryViews.add(view);
            /**
             * 选满品种以后隐藏添加按钮
             */
            if (categoryViews.size() == breedsNum) {
                // Once the list holds breedsNum rows nothing more may be added, so the add button
                // is removed from layout.
                addButton.setVisibility(GONE);
            } else if (categoryViews.size() == 1) {
                addButton.setVisibility(VISIBLE);
            }
            return;
        }
        for (int i = 0; i < categoryViews.size(); i++) {
            TextView titleView = categoryViews.get(i);
            //可能点击品种选择
            if (i + BASE_REQUEST_CODE == requestCode && resultCode == Activity.RESULT_OK) {
                // Same lookup and duplicate check as the append branch; the row being replaced is
                // included, so re-picking the product it already holds also counts as a duplicate.
                Product product = (Product) data.getExtras().get(Product.class.getSimpleName());
                if (product == null) {
                    return;
                }
                //判断是否点击过相同的品种
                for (TextView titleViewInner : categoryViews) {
                    if (titleViewInner.getTag() == null) {//TAG 为null  说明之前未选
                        continue;
                    }
                    if (product.getId() == (long) titleViewInner.getTag()) {
                        ToastUtil.show("您已选过" + product.getName() + ",请勿重复选择");
                        return;
                    }
                }


                titleView.setText(product.getProductName());
                titleView.setTag(product.getId());
                titleView.setTextColor(0xFF333333);
                /**
                 * 选满品种以后隐藏添加按钮
                 */
                if (categoryViews.size() == breedsNum) {
                    addButton.setVisibility(GONE);
                } else if (categoryViews.size() == 1) {
                    addButton.setVisibility(VISIBLE);
                }
                return;
            }
        }

    }
}
