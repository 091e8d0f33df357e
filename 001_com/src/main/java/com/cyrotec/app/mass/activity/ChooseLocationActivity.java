/*
 * Screen for picking an address. The choice comes back from ChooseLocationView through a listener
 * that fills the RESULT_EXTRA_* keys, sets RESULT_CODE_SELECTED and finishes. Callers start it
 * with getIntent2Me and read those keys only when that code is returned.
 */
package com.cyrotec.app.mass.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.YMTFragmentActivity;
import com.cyrotec.app.mass.view.ChooseLocationView;

/**
 * 三级地址选择界面
 */
@PageName("选择地址|三级地址选择页面")
@Router(path = "choose_location")
public class ChooseLocationActivity extends YMTFragmentActivity {

    public static final int RESULT_CODE_SELECTED = 1;// 选择标志，并将用户选择的地区信息传回
    public static final int RESULT_CODE_NOT_SELECTED = 2;// 未选择地区标志，无数据传回
    public static final String RESULT_EXTRA_LOCATION_ID = "result_extra_location_id";// 选择地区id
    public static final String RESULT_EXTRA_LOCATION = "result_extra_location";// 地址selectedLocation
    public static final String RESULT_EXTRA_LOCATION_FULLNAME = "result_extra_location_fullname";// 传递包含该地区地址

    private ChooseLocationView clv_choose_location;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_location);
        setTitleText(YMTApp.getApp().getMutableString(R.string.choose_location_title));
        clv_choose_location = (ChooseLocationView) findViewById(R.id.clv_choose_location);
        // The listener holds this activity so it can set the result and finish it.
        clv_choose_location.setOnLocationSecetedListener(new ChooseLocationActivity$1(this));
    }


    @Override
    public void onBackPressed() {
        // Back does not call super; it sets RESULT_CODE_NOT_SELECTED with no Intent before
        // finishing, so callers see this code rather than the default cancel code.
        setResult(RESULT_CODE_NOT_SELECTED);
        finish();
    }

    /**
     * Plain explicit Intent with no extras; start it for a result to receive the codes above.
     */
    public static Intent getIntent2Me(Context context) {
        return new Intent(context, ChooseLocationActivity.class);
    }
}
