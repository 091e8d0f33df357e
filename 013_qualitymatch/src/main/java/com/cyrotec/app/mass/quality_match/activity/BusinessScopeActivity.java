package com.cyrotec.app.mass.quality_match.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyrotec.app.mass.database.dao.interfaces.IProductDao;
import com.cyrotec.app.plugin.common.entity.Product;
import com.cyrotec.app.mass.quality_match.QualityMatchActivity;
import com.cyrotec.app.mass.quality_match.apiEntity.BusinessScopeEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.RxDao;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import rx.android.schedulers.AndroidSchedulers;

/**
 * One product of the plant info's business scope: the product (picked from the common category
 * list), its planting area, yield per mu and yearly supply. Opened empty to add a product, or with
 * one to edit it; the result goes back to PlantInfoActivity under its businessScopeKey.
 */
public class BusinessScopeActivity extends QualityMatchActivity {

    private static final int REQUEST_PRODUCT = 111;

    private BusinessScopeEntity entity;
    private TextView productView;
    private EditText areaEdit;
    private EditText yieldEdit;
    private EditText supplyEdit;

    public static Intent getIntent2Me() {
        return newIntent(BusinessScopeActivity.class);
    }

    public static Intent getIntent2Me(BusinessScopeEntity entity) {
        Intent intent = newIntent(BusinessScopeActivity.class);
        intent.putExtra(PlantInfoActivity.businessScopeKey, entity);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        entity = (BusinessScopeEntity) getIntent().getSerializableExtra(PlantInfoActivity.businessScopeKey);
        if (entity == null) {
            entity = new BusinessScopeEntity();
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("经营品种");
        root.addView(title);
        productView = new TextView(this);
        productView.setHint("选择品种");
        showProductName();
        productView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PluginWorkHelper.go2CommonCategorySelectForResult("source_quality_match", REQUEST_PRODUCT);
            }
        });
        root.addView(productView);
        areaEdit = addField(root, "种植面积(亩)", entity.product_area);
        yieldEdit = addField(root, "亩产量", entity.acre_yield == 0 ? "" : entity.acre_yield + "");
        supplyEdit = addField(root, "年供应量", entity.supply_amount == 0 ? "" : entity.supply_amount + "");
        Button save = new Button(this);
        save.setText("保存");
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        root.addView(save);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(root);
        setContentView(scrollView);
    }

    private EditText addField(LinearLayout parent, String hint, String value) {
        EditText edit = new EditText(this);
        edit.setSingleLine();
        edit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        edit.setHint(hint);
        edit.setText(value);
        parent.addView(edit);
        return edit;
    }

    private void showProductName() {
        productView.setText(TextUtils.isEmpty(entity.breed_name) ? entity.product_name : entity.product_name + " " + entity.breed_name);
    }

    /**
     * As ProductQualityView keeps a product: a third-level product is the product itself, any
     * other is a breed under its parent (upid), whose name is looked up off the main thread.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PRODUCT || resultCode != RESULT_OK || data == null) {
            return;
        }
        final Product product = (Product) data.getSerializableExtra(Product.class.getSimpleName());
        if (product == null) {
            return;
        }
        if (product.isThirdLevelProduct()) {
            entity.product_id = product.getId();
            entity.product_name = product.getName();
            entity.breed_id = 0;
            entity.breed_name = null;
            showProductName();
        } else {
            entity.product_id = product.getUpid();
            entity.breed_id = product.getId();
            entity.breed_name = product.getName();
            RxDao.create(IProductDao.class).map(dao -> dao.queryProductNameById(product.getUpid()))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(name -> {
                        entity.product_name = name;
                        showProductName();
                    });
        }
    }

    private void save() {
        if (entity.product_id == 0) {
            ToastUtil.showInCenter("请选择品种");
            return;
        }
        try {
            String area = areaEdit.getText().toString().trim();
            String yield = yieldEdit.getText().toString().trim();
            String supply = supplyEdit.getText().toString().trim();
            entity.product_area = area;
            entity.acre_yield = TextUtils.isEmpty(yield) ? 0 : (int) Double.parseDouble(yield);
            entity.supply_amount = TextUtils.isEmpty(supply) ? 0 : (int) Double.parseDouble(supply);
        } catch (NumberFormatException e) {
            ToastUtil.showInCenter("请填写正确的数字");
            return;
        }
        Intent result = new Intent();
        result.putExtra(PlantInfoActivity.businessScopeKey, entity);
        setResult(RESULT_OK, result);
        finish();
    }
}
