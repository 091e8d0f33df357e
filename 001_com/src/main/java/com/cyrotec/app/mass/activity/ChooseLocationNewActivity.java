/*
 * Screen that embeds a LocalityFilterView and returns the city the user selects. The view is given
 * this activity both as context and as its ILocalityBreedFilterUI, so the view's choices arrive as
 * calls on the interface methods here. Only filterByLocation, which returns the City under
 * RESULT_DATA with RESULT_CODE_SELECTED, and dismissPopupWindow, which just finishes, take any
 * action; the other filter calls do nothing.
 */
package com.cyrotec.app.mass.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTActivity;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.location.entity.City;
import com.cyrotec.app.mass.apiEntity.LocationEntity;
import com.cyrotec.app.mass.apiEntity.ProvisionPurchaserTypeEntity;
import com.cyrotec.app.mass.database.entity.Product;
import com.cyrotec.app.mass.interfaces.ILocalityBreedFilterUI;
import com.cyrotec.app.mass.view.LocalityFilterView;

/**
 * 新版选择地址弹窗
 */
@PageName("选择位置|选择位置界面")
public class ChooseLocationNewActivity extends YMTActivity implements ILocalityBreedFilterUI {
    public static final int RESULT_CODE_SELECTED = 1;// 选择标志，并将用户选择的地区信息传回
    public static final int RESULT_CODE_NOT_SELECTED = 2;// 不选择地区标志，无数据传回
    private LinearLayout ll_container;
    private LocalityFilterView view_choose_position;
    /**
     * Holds the last city passed to filterByLocation.
     */
    private City city;
    private int default_province_id;
    public static final String RESULT_DATA = "result_data";// 传递的数据



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_location_new);
        // A missing extra gives 1, and values below 1 are raised to 1: an id of 0 or -3 becomes 1,
        // while 12 stays 12.
        default_province_id = getIntent().getIntExtra("province_id", 1);
        default_province_id = default_province_id >= 1 ? default_province_id : 1;
        setTitleText(YMTApp.getApp().getMutableString(R.string.shipping_adress_not_null));
        ll_container = (LinearLayout) findViewById(R.id.ll_container);
        // The view is built in code and added to ll_container rather than declared in the layout.
        view_choose_position = new LocalityFilterView(this, this);
        ll_container.addView(view_choose_position);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(RESULT_CODE_NOT_SELECTED);
    }

    public static Intent getIntent2Me(Context context, String province_id) {
        Intent intent = new Intent(context, ChooseLocationNewActivity.class);
        try {
            // A province_id that is not an integer, such as "abc" or null, throws and is skipped,
            // leaving no extra so onCreate falls back to 1.
            intent.putExtra("province_id", Integer.parseInt(province_id));
        } catch (Exception e) {

        }
        return intent;
    }

    /**
     * 关闭窗口
     */
    @Override
    public void dismissPopupWindow() {
        // Finishing without setResult leaves whatever result was set earlier, or the default
        // cancel code if none was.
        finish();
    }

    @Override
    public void filterByProvisionProduct(Product product) {

    }


    @Override
    public void filterBySupplyProduct(Product product, String price) {

    }

    /**
     * 选中市时，直接进行下一步
     */
    @Override
    public void filterByLocation(City provisionCity) {
        city = provisionCity;
        Intent intent = new Intent();
        intent.putExtra(RESULT_DATA,city);//直接传递 City
        setResult(RESULT_CODE_SELECTED, intent);
        finish();
    }

    @Override
    public void filterByPurchaserType(ProvisionPurchaserTypeEntity purchaserTypeTemp) {

    }

    @Override
    public void filterByLocationBreed(LocationEntity locationEntity, String[] params) {

    }
}
