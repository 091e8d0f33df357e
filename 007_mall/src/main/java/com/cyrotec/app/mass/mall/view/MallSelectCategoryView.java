/*
 * Compound view where the user picks up to breedsNum products, one per text row, through a
 * category picker. Clicking a row or the choose button starts the picker with a request code.
 * Results come back through the public onActivityResult, where 201 appends a row and 301 plus an
 * index replaces that row's product. Each row's tag holds its product id, and productNameViews
 * keeps the rows in index order. canSubmit and getIds read the tags.
 */
package com.cyrotec.app.mass.mall.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrotec.app.mass.database.entity.Product;
import com.cyrotec.app.mass.mall.R;
import com.cyrotec.app.util.ToastUtil;

import java.text.NumberFormat;
import java.util.ArrayList;

public class MallSelectCategoryView extends LinearLayout {

    /**
     * Request code for replacing row 0; row i uses this plus i, and this minus 100 (201) means
     * append a row.
     */
    private static final int CATEGORY_REQUEST_BASE = 301;
    private TextView chooseCategoryView;
    private TextView productNameView;
    /**
     * All product rows in display order; index 0 is the row from the inflated layout, later rows
     * are appended, and each index equals its listener's position.
     */
    private ArrayList<TextView> productNameViews;
    private LinearLayout productNamesLayout;
    /**
     * Row limit; it stays 0 until setBreedsNum is called, and canSubmit returns false while it is
     * 0, because there is always at least one row.
     */
    private int breedsNum = 0;
    private NumberFormat numberFormat;


    public MallSelectCategoryView(Context context) {
        super(context);
        initView();
    }

    public MallSelectCategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Inflates the layout into this view and wires row 0 and the choose button; row 0 enters the
     * list first, so it sits at index 0, matching request code 301.
     */
    private void initView() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        layoutInflater.inflate(R.layout.view_select_category, this);
        numberFormat = NumberFormat.getNumberInstance();
        numberFormat.setMinimumFractionDigits(2); // 设置精度
        numberFormat.setMinimumFractionDigits(0);
        chooseCategoryView = (TextView) findViewById(R.id.tv_choose_category);
        productNameView = (TextView) findViewById(R.id.tv_product_name);
        productNamesLayout = (LinearLayout) findViewById(R.id.ll_product_names);
        productNameViews = new ArrayList<>();
        productNameViews.add(productNameView);
        productNameView.setOnClickListener(new MallSelectCategoryView$1(this));
        chooseCategoryView.setOnClickListener(new MallSelectCategoryView$2(this));
    }

    public boolean canSubmit() {
        // True when the row count does not exceed breedsNum and, if there is only one row, that
        // row has a product tag. Example: breedsNum 3 with one untagged row gives false, and with
        // two rows gives true.
        return !(productNameViews.size() > breedsNum) && (productNameViews.size() == 1 ? (productNameViews.get(0).getTag() != null) : true);
    }

    /**
     * Collects each row's tag in row order, so the list lines up with the rows; an untagged row 0
     * adds null.
     */
    public ArrayList<Integer> getIds() {
        ArrayList ids = new ArrayList<>();
        for (TextView view : productNameViews) {
            ids.add(view.getTag());
        }
        return ids;
    }

    /**
     * Any non-OK result is ignored. Expects data to carry extras holding the Product under its
     * class's simple name.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // 201 adds another category row, 301 + i replaces the category of row i
            if (requestCode == CATEGORY_REQUEST_BASE - 100 && resultCode == Activity.RESULT_OK) {
                Product product = (Product) data.getExtras().get(Product.class.getSimpleName());
                if (product != null) {
                    for (TextView textView : productNameViews) {
                        // Untagged rows are skipped. Added rows always carry a tag, so only row 0
                        // can be untagged.
                        if (textView.getTag() == null) continue;
                        // Duplicate product: shows a toast naming it and returns before any row is
                        // added.
                        if (product.getId() == ((long) textView.getTag())) {
                            ToastUtil.show("您已选过" + product.getName() + ",请勿重复选择");
                            return;
                        }
                    }
                    // Inflated with no parent, so layout params are set by hand; the new row is
                    // right-aligned inside productNamesLayout.
                    TextView newProductNameView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.view_more_select_category, null);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.gravity = Gravity.RIGHT;
                    newProductNameView.setLayoutParams(params);
                    productNamesLayout.addView(newProductNameView);
                    newProductNameView.setText(product.getProductName());
                    newProductNameView.setTextColor(0xFF333333);
                    newProductNameView.setTag(product.getId());
                    // Taken before the add, so it equals the index this row gets in
                    // productNameViews; the listener turns it into request code 301 plus position.
                    final int position = productNameViews.size();
                    newProductNameView.setOnClickListener(new MallSelectCategoryView$3(this, position));
                    productNameViews.add(newProductNameView);
                    // Hides the choose button once the row count reaches breedsNum; for example,
                    // adding the third row with breedsNum 3 hides it.
                    if (productNameViews.size() == breedsNum) {
                        chooseCategoryView.setVisibility(View.GONE);
                    } else if (productNameViews.size() == 1) {
                        chooseCategoryView.setVisibility(View.VISIBLE);
                    }
                }

            } else {
                // Looks for the row whose index plus 301 equals the request code; a code that
                // matches no row, such as 303 with two rows, changes nothing.
                for (int i = 0; i < productNameViews.size(); i++) {
                    final TextView textView = productNameViews.get(i);
                    if (i + CATEGORY_REQUEST_BASE == requestCode && resultCode == Activity.RESULT_OK) {
                        Product product = (Product) data.getExtras().get(Product.class.getSimpleName());
                        if (product != null) {
                            // The check also covers row i, so picking the same product again for
                            // the same row shows the toast and leaves the row unchanged.
                            for (TextView otherProductNameView : productNameViews) {
                                if (otherProductNameView.getTag() == null) continue;
                                if (product.getId() == ((long) otherProductNameView.getTag())) {
                                    ToastUtil.show("您已选过" + product.getName() + ",请勿重复选择");
                                    return;
                                }
                            }
                            textView.setText(product.getProductName());
                            textView.setTag(product.getId());
                            textView.setTextColor(0xFF333333);
                            if (productNameViews.size() == breedsNum) {
                                chooseCategoryView.setVisibility(View.GONE);
                            } else if (productNameViews.size() == 1) {
                                chooseCategoryView.setVisibility(View.VISIBLE);
                            }
                            // Only one index can match a request code, so the loop stops after
                            // updating that row.
                            break;
                        }

                    }
                }
            }
        }
    }

    /**
     * Sets the row limit used by canSubmit and by button hiding; it does not change the rows
     * already shown or the button's current visibility.
     */
    public void setBreedsNum(int breedsNum) {
        this.breedsNum = breedsNum;
    }
}
