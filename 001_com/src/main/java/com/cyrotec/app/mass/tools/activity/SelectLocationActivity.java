/*
 * Region picker, reached by router path "select_location", that configures a SelectLocationView
 * from launch extras and finishes with the chosen location. The static builders create the launch
 * intent; onCreate reads each flag with a default, passes it to the view and registers
 * finishWithLocation as the view's selection callback. A selection ends the screen with
 * RESULT_LOCATION_SELECTED and three extras, while Back ends it with RESULT_CANCELED and no data.
 */
package com.cyrotec.app.mass.tools.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.mass.tools.R;
import com.cyrotec.app.mass.tools.ToolsActivity;
import com.cyrotec.app.mass.tools.view.SelectLocationView;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.apiEntity.LocationEntity;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;

@NBSInstrumented
@PageInfo(
        business = "jishi",
        owner = "张三",
        pageName = "工具-选择地址页面",
        pageSubtitle = ""
)
@Router(path = "select_location")
public class SelectLocationActivity extends ToolsActivity {

    public static final int RESULT_LOCATION_SELECTED = 1; // 用户选择了地区
    /**
     * These codes hide the platform constants of the same name: a caller cancelled through
     * onBackPressed gets 2, not the platform's cancel value of 0, so callers must compare against
     * this class's fields.
     */
    public static final int RESULT_CANCELED = 2; // 用户取消

    /**
     * Result extra keys filled by finishWithLocation: the ID is an int, the location a
     * LocationEntity and the full name a String.
     */
    public static final String EXTRA_LOCATION_ID = "result_extra_location_id";
    public static final String EXTRA_LOCATION = "result_extra_location";
    public static final String EXTRA_LOCATION_FULLNAME = "result_extra_location_fullname"; // 地区全名
    //只显示出城市下市场列表
    public static final String EXTRA_ONLY_SHOW_MARKETS = "only_show_markets";

    private SelectLocationView locationView;

    /**
     * Defaults before onCreate; onCreate overwrites each from the intent, with a missing extra
     * falling back to false, false, 3 and true respectively.
     */
    private boolean canShowMarkets = false;
    private boolean canShowCommenAddress = false;
    private int selectLevel = 3;
    private boolean canShowAllArea = true;
    private boolean selectCity;
    private boolean onlyShowMarkets;

    /**
     * Sets only the markets flag, so every other option takes its onCreate default, such as level
     * 3 with all-area display on.
     */
    public static Intent buildIntent(Context context, boolean showMarkets) {
        Intent intent = YmtPluginActivity.newIntent(SelectLocationActivity.class);
        intent.putExtra("show_markets", showMarkets);
        return intent;
    }

    //只显示出城市下市场列表
    public static Intent buildIntentOnlyShowMarkets(Context context, boolean showMarkets, boolean onlyShowMarkets) {
        // The literal key here is the same string as EXTRA_ONLY_SHOW_MARKETS, which onCreate reads
        // back.
        Intent intent = YmtPluginActivity.newIntent(SelectLocationActivity.class);
        intent.putExtra("show_markets", showMarkets);
        intent.putExtra("only_show_markets", onlyShowMarkets);
        return intent;
    }

    /**
     * Target of the view's selection callback through the method reference in onCreate, so its
     * parameter list must stay in step with that listener; it packs the three values under the
     * EXTRA_ keys and closes with RESULT_LOCATION_SELECTED.
     */
    private void finishWithLocation(int locationId, LocationEntity location, String locationFullName) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_LOCATION_ID, locationId);
        intent.putExtra(EXTRA_LOCATION, location);
        intent.putExtra(EXTRA_LOCATION_FULLNAME, locationFullName);

        setResult(RESULT_LOCATION_SELECTED, intent);
        finish();
    }

    public static Intent getIntent2Me(Context context) {
        Intent intent = YmtPluginActivity.newIntent(SelectLocationActivity.class);
        intent.putExtra("show_markets", false);
        return intent;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    /**
     * Does not call super, so the only result set is RESULT_CANCELED with no data before closing.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ymt_tools_select_location_layout);

        setTitleText(getString(R.string.select_region));

        locationView = (SelectLocationView) findViewById(R.id.select_location_view);
        canShowMarkets = getIntent().getBooleanExtra("show_markets", false);//是否显示市场信息
        canShowCommenAddress = getIntent().getBooleanExtra("show_commen_address", false);
        canShowAllArea = getIntent().getBooleanExtra("show_all_area", true);
        selectCity = getIntent().getBooleanExtra("selectCity", false);//是否只到市级
        // A missing or non-numeric "select_level" makes parseInt throw, which is logged and turns
        // into 3; for example "2" gives 2, while an absent extra gives null, fails and yields 3.
        String level = getIntent().getStringExtra("select_level");
        try {
            selectLevel = Integer.parseInt(level);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/tools/activity/SelectLocationActivity");
            selectLevel = 3;
        }
        onlyShowMarkets = getIntent().getBooleanExtra(EXTRA_ONLY_SHOW_MARKETS, false);

        // Flags reach the view only through these setters, so a new launch option must be read
        // above and passed on here.
        locationView.setCanShowMarkets(canShowMarkets);
        locationView.setOnlyShowMarkets(onlyShowMarkets);
        locationView.setCanShowCommenAddress(canShowCommenAddress);
        locationView.setSelectLevel(selectLevel);
        locationView.setSelectCity(selectCity);
        locationView.setCanShowAllArea(canShowAllArea);
        locationView.setOnLocationSecetedListener(this::finishWithLocation);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }
}
