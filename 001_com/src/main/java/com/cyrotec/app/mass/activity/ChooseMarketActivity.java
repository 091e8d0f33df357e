/*
 * Screen for picking a wholesale market. onCreate reads the province id and the provincial-list
 * flag from the Intent built by getIntent2Me, looks up that province's City through the ICityDao
 * implementation, and passes both to ChooseMarketView. A market comes back either from the view's
 * selection listener or from the OK button; each sets RESULT_DATA_MARKET with
 * RESULT_CODE_SELECTED_MARKET before finishing.
 */
package com.cyrotec.app.mass.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTActivity;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.location.entity.City;
import com.cyrotec.app.mass.apiEntity.WholesaleMarket;
import com.cyrotec.app.mass.database.dao.interfaces.ICityDao;
import com.cyrotec.app.mass.pluginConnector.ImplFactory;
import com.cyrotec.app.mass.view.ChooseMarketView;

@PageName("选择批发市场|批发市场选择页面")
public class ChooseMarketActivity extends YMTActivity {

    private ChooseMarketView cmv_choose_market;
    public static final String RESULT_DATA_MARKET = "selected_market";// 传递批发市场的数据
    public static final int RESULT_CODE_SELECTED_MARKET = 1;// 选择标志，传递批发市场数据
    public static final int RESULT_CODE_NO_SELECT = 2;// 无数据
    private int default_province_id;
    private boolean provison_markets;
    /**
     * Package-visible so the OK-button handler can read it.
     */
    WholesaleMarket market;
    private Button btn_ok;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_market);
        default_province_id = getIntent().getIntExtra("province_id", 1);
        // A missing or non-positive id falls back to province 1, so 0 becomes 1 while 12 stays 12.
        default_province_id = default_province_id >= 1 ? default_province_id : 1;
        provison_markets = getIntent().getBooleanExtra("provison_markets", false);
        setTitleText(YMTApp.getApp().getMutableString(R.string.choose_market));
        cmv_choose_market = (ChooseMarketView) findViewById(R.id.cmv_choose_market);
        cmv_choose_market.setProvision_markets(provison_markets);
        // getLocationById receives the clamped id, which is therefore never below 1.
        City city = ImplFactory.getImpl(ICityDao.class).getLocationById(default_province_id);
        cmv_choose_market.setSelectedProvince(city);
        cmv_choose_market.setOnMarketSelectedListener(new ChooseMarketActivity$1(this));
        btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new ChooseMarketActivity$2(this));

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(RESULT_CODE_NO_SELECT);

    }

    /**
     * 选择批发市场界面
     *
     * @param context Context对象
     * @param province_id 省份 id
     * @param provison_markets 省级市场列表界面
     * @return Intent对象
     */
    public static Intent getIntent2Me(Context context, String province_id, boolean provison_markets) {
        // The flag is always put, but the province id only when province_id parses as an integer,
        // so "abc" or null leaves it out and onCreate uses 1.
        Intent intent = new Intent(context, ChooseMarketActivity.class);
        intent.putExtra("provison_markets", provison_markets);
        try {
            intent.putExtra("province_id", Integer.parseInt(province_id));
        } catch (Exception e) {

        }
        return intent;
    }
}
