/*
 * Runs a form screen for publishing a freight listing. The user picks source and destination
 * areas, truck type and size, and departure time from reusable bottom panels, and types goods,
 * weight, price and remarks. Every input writes into the single publishEntity and then recolours
 * the submit button from its isLegal() result. initViews binds the views and listeners and then
 * calls initData, which prefills fields from intent extras or starts a location lookup for the
 * source. Submitting checks the fields in a fixed order and sends the request through RxAPI; on
 * success it jumps to another page and finishes this one.
 */
package com.cyrotec.app.mass.purchase.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.baidu.location.BDLocation;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.internet.api.RxAPI;
import com.cyrotec.app.location.LocationProvider;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.purchase.PurchaseActivity;
import com.cyrotec.app.mass.purchase.R;
import com.cyrotec.app.mass.purchase.api.LogisticalApi;
import com.cyrotec.app.mass.purchase.apiEntity.LogisPublishEntity;
import com.cyrotec.app.mass.purchase.view.TimeSelectView;
import com.cyrotec.app.mass.purchase.view.TruckModelView;
import com.cyrotec.app.plugin.common.entity.SubLocationEntity;
import com.cyrotec.app.plugin.common.manager.ClientConfigManager;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.ui.bar.TitleBar;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.plugin.common.view.LocationSelectView;
import com.cyrotec.app.plugin.common.view.PanelFilterWindow;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 发布货源
 */
@NBSInstrumented
@Router(path = "page_release_goods")
@PageInfo(business = "jishi", owner = "张三", pageName = "采购-发布货源界面", pageSubtitle = "")
public class ReleaseGoodsActivity extends PurchaseActivity implements View.OnClickListener {

    /**
     * 请求选择出发地定位
     */
    public static final int REQUEST_SOURCE_LOCATION = 4097;

    /**
     * 请求选择目的地定位
     */
    public static final int REQUEST_DEST_LOCATION = 4098;

    /**
     * Page name sent as the first argument of each event logged through trackFunction.
     */
    public static final String STAT_PAGE_NAME = "logistics_list";

    private TitleBar titleBar;

    /**
     * Source area label, filled from the intent extra, by the location lookup, or by the location
     * panel. A failed lookup clears it.
     */
    private TextView sourceLocationText;

    /**
     * 目的地
     */
    private TextView destLocationText;

    /**
     * 车型车长
     */
    private TextView truckText;

    /**
     * 货源的商品
     */
    private EditText goodsEdit;
    /**
     * 货源重量
     */
    private EditText weightEdit;
    /**
     * 货源备注
     */
    private EditText remarksEdit;
    /**
     * 货源备注字数记录
     */
    private TextView remarksCountText;

    /**
     * 发车时间
     */
    private TextView timeText;

    /**
     * A TextView used as the publish button. Its background only shows the isLegal() state and
     * does not block clicks, so submitPublish checks the fields again itself.
     */
    private TextView submitButton;
    /**
     * 报价金额
     */
    private EditText priceEdit;

    /**
     * Built together on the first showLocationSelect and then reused for both source and
     * destination; locationRequestType decides which field a pick fills.
     */
    @Nullable
    private PanelFilterWindow locationFilterWindow;
    @Nullable
    private LocationSelectView locationSelectView;

    /**
     * Built together on the first showTruckSelect and then reused.
     */
    @Nullable
    private PanelFilterWindow truckFilterWindow;
    @Nullable
    private TruckModelView truckModelView;

    /**
     * Built together on the first showTimeSelect and then reused.
     */
    @Nullable
    private PanelFilterWindow timeFilterWindow;
    @Nullable
    private TimeSelectView timeSelectView;

    /**
     * Holds REQUEST_SOURCE_LOCATION or REQUEST_DEST_LOCATION, set just before the shared location
     * panel opens. Its initial 0 matches neither, so a pick made then would store nothing.
     */
    private int locationRequestType;

    /**
     * The draft listing that every listener writes into; validation, the button state and the
     * publish request all read from it.
     */
    private LogisPublishEntity publishEntity = new LogisPublishEntity();

    /**
     * Intent extra keys read by initData. The adcode extras arrive as strings and are parsed to
     * long.
     */
    private String startAddressKey = "start_location_address";
    private String endAddressKey = "end_location_address";
    private String startAdcodeKey = "start_location_adcode";
    private String endAdcodeKey = "end_location_adcode";
    private String goodNameKey = "good_name";

    /**
     * The provider started by requestLocation, until its first callback stops it.
     */
    @Nullable
    private LocationProvider activeLocationProvider;

    /**
     * Creates a new provider on each call and stores it so onDestroy can stop it if no fix has
     * arrived. The callback captures the local instance, so applyLocation stops exactly the
     * provider that produced the fix.
     */
    private void requestLocation() {
        final LocationProvider locationProvider = new LocationProvider();
        activeLocationProvider = locationProvider;
        locationProvider.startLocation(this, location -> applyLocation(locationProvider, location));
    }

    /**
     * Stops the provider first, so only the first callback is applied. A fix counts only when both
     * country code and adcode are non-empty; for example, adcode "110105" becomes source_adcode
     * 110105L and the label shows the address string. A non-numeric adcode throws
     * NumberFormatException, which is logged and clears the label.
     */
    private void applyLocation(LocationProvider provider, BDLocation loc) {
        provider.stopLocation();
        activeLocationProvider = null;
        try {
            if (loc == null || TextUtils.isEmpty(loc.getCountryCode()) || TextUtils.isEmpty(loc.getAdCode())) {
                sourceLocationText.setText("");
            } else {
                publishEntity.setSource_adcode(Long.parseLong(loc.getAdCode()));
                sourceLocationText.setText(loc.getAddrStr());
            }
        } catch (NumberFormatException e) {
            LocalLog.log(e, "com/ymt360/app/mass/purchase/activity/ReleaseGoodsActivity");
            sourceLocationText.setText("");
        }
        updateSubmitButton();
    }

    /**
     * Used as the filter predicate in submitPublish. For a null response it dismisses the progress
     * dialog and shows a toast before returning false, so onPublishResponse is not called.
     */
    private Boolean isResponseValid(LogisticalApi.TruckPublishResponse response) {
        if (response != null) {
            return true;
        }
        dismissProgressDialog();
        ToastUtil.show(getString(R.string.request_data_about_abnormal));
        return false;
    }

    /**
     * Reached only for a response that passed both filters; it closes the dialog and leaves the
     * screen.
     */
    private void onPublishResponse(LogisticalApi.TruckPublishResponse response) {
        dismissProgressDialog();
        navigateToLogisticsMine();
    }

    /**
     * Called from doOnError for errors raised by the request itself. It only shows the toast; the
     * error handler passed to subscribe in submitPublish dismisses the dialog.
     */
    private void onPublishError(Throwable throwable) {
        ToastUtil.show(getString(R.string.request_data_about_abnormal));
    }

    /**
     * True when the response reports no status error; requestPublish uses it to drop failed
     * publishes.
     */
    private static Boolean isPublishSuccessful(LogisticalApi.TruckPublishResponse response) {
        return !response.isStatusError();
    }

    /**
     * One instance is attached to each EditText and keyed by that view's id. Only afterTextChanged
     * does work, routing the text to the matching entity field.
     */
    public class TextChangeListener implements TextWatcher {
        private int viewId;

        public TextChangeListener(int viewId) {
            this.viewId = viewId;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Kept untrimmed here so the remarks length check counts surrounding spaces.
            String value = editable.toString();
            // Remarks are stored trimmed before the length check. With 51 characters, the counter
            // shows "50/50" and the text is cut to 50. The setText call fires this watcher again,
            // and that pass takes the last branch and stores the 50-character value. The cursor is
            // then moved to the end.
            if (viewId == R.id.et_remarks_content) {
                publishEntity.setRemarks(value.trim());
                if (value.length() > MAX_REMARKS_LENGTH) {
                    remarksCountText.setText(MAX_REMARKS_LENGTH + "/" + MAX_REMARKS_LENGTH);
                    value = value.substring(0, MAX_REMARKS_LENGTH);
                    remarksEdit.setText(value);
                    remarksEdit.setSelection(value.length());
                } else if (TextUtils.isEmpty(value)) {
                    remarksCountText.setText("0/" + MAX_REMARKS_LENGTH);
                } else {
                    remarksCountText.setText(value.length() + "/" + MAX_REMARKS_LENGTH);
                }
            } else if (viewId == R.id.edit_goods) {
                publishEntity.setGoods(value.trim());
            } else if (viewId == R.id.et_charge) {
                // An empty or blank price is stored as "0".
                if (TextUtils.isEmpty(value.trim())) {
                    publishEntity.setTransport_price("0");
                } else {
                    publishEntity.setTransport_price(value.trim());
                }
            } else if (viewId == R.id.et_weight) {
                // An empty weight is stored as "-1", which submitPublish reports as a missing
                // weight. A typed 0 instead gets the zero-weight message.
                if (TextUtils.isEmpty(value.trim())) {
                    publishEntity.setWeight("-1");
                } else {
                    publishEntity.setWeight(value.trim());
                }
            }

            // Runs after every edit, so the button tracks the form as the user types.
            updateSubmitButton();
        }
    }

    /**
     * Click handler for the location panel's outer view, which closes the panel. The close is
     * wrapped in the click instrumentation enter and exit calls.
     */
    private void closeLocationSelectView(View o) {
        NBSActionInstrumentation.onClickEventEnter(o);
        if (locationFilterWindow != null && locationSelectView != null) {
            locationSelectView.close();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Receives the display label and the chosen area from LocationSelectView. Null data leaves the
     * form unchanged but still closes the panel.
     */
    private void onLocationSelected(String key, SubLocationEntity data) {
        if (data != null) {
            if (locationRequestType == REQUEST_SOURCE_LOCATION) {
                trackFunction("publish_goods_source_location");
                sourceLocationText.setText(key);
                publishEntity.setSource_adcode(data.adcode);
            } else if (locationRequestType == REQUEST_DEST_LOCATION) {
                trackFunction("publish_goods_dest_location");
                destLocationText.setText(key);
                publishEntity.setDest_adcode(data.adcode);
            }
            updateSubmitButton();
        }

        if (locationFilterWindow != null && locationSelectView != null) {
            locationSelectView.close();
        }
    }

    /**
     * Copies both time_interval and expect_time from the entity built by the time panel. Null data
     * only closes the panel.
     */
    private void onTimeSelected(String key, LogisPublishEntity logisPublishEntity) {
        if (logisPublishEntity != null) {
            trackFunction("publish_goods_time_info");
            timeText.setText(key);
            publishEntity.setTime_interval(logisPublishEntity.getTime_interval());
            publishEntity.setExpect_time(logisPublishEntity.getExpect_time());
            updateSubmitButton();
        }
        if (timeFilterWindow != null && timeSelectView != null) {
            timeSelectView.close();
        }
    }

    /**
     * Click handler for the truck panel's content layout; it closes the panel between the
     * instrumentation enter and exit calls.
     */
    private void closeTruckModelView(View o) {
        NBSActionInstrumentation.onClickEventEnter(o);
        if (truckFilterWindow != null && truckModelView != null) {
            truckModelView.close();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Copies truck type and size from the panel's entity and shows the label. Null data only
     * closes the panel.
     */
    private void onTruckSelected(String key, LogisPublishEntity data) {
        if (data != null) {
            trackFunction("publish_goods_truckinfo");
            truckText.setText(key);
            publishEntity.setTruck_type(data.getTruck_type());
            publishEntity.setTruck_size(data.getTruck_size());
            updateSubmitButton();
        }
        if (truckFilterWindow != null && truckModelView != null) {
            truckModelView.close();
        }
    }

    /**
     * Checks run in this order, and only the first failing one shows a toast. An adcode of zero or
     * below covers both an unset area and the -1 that initData stores for an unparsable extra.
     */
    private void submitPublish() {
        trackFunction("publish_goods_start");
        if (publishEntity.getSource_adcode() <= 0) {
            ToastUtil.show(getString(R.string.please_input_source_address));
        } else if (publishEntity.getDest_adcode() <= 0) {
            ToastUtil.show(getString(R.string.please_select_dest_city));
        } else if (publishEntity.getTruck_type().isEmpty() || publishEntity.getTruck_size().isEmpty()) {
            ToastUtil.show(getString(R.string.please_select_car_model_length));
        } else if (TextUtils.isEmpty(publishEntity.getGoods())) {
            ToastUtil.show(getString(R.string.please_input_supply_goods_name));
        } else if (publishEntity.getWeight() == -1) {
            ToastUtil.show(getString(R.string.please_inpuy_supply_goods_weight));
        } else if (publishEntity.getWeight() == 0) {
            ToastUtil.show(getString(R.string.package_weight_cannot_zero));
        } else {
            trackFunction("publish_goods_request");
            showProgressDialog();

            // Any failure after this point leaves the progress dialog to the callbacks. Null
            // responses are dropped by isResponseValid, which dismisses the dialog itself.
            // Responses with a status error were already filtered out in requestPublish; the
            // empty stream that leaves becomes null, so isResponseValid handles it too. So
            // onPublishResponse only ever sees a successful publish, on the main thread.
            requestPublish()
                    .observeOn(AndroidSchedulers.mainThread())
                    .defaultIfEmpty(null)
                    .filter(this::isResponseValid)
                    .subscribe(this::onPublishResponse, throwable -> dismissProgressDialog());
        }
    }

    /**
     * doOnError runs before the filter, so onPublishError sees transport errors. Responses that
     * arrive but report a status error are dropped here; submitPublish turns the resulting empty
     * stream into a null response.
     */
    private Observable<LogisticalApi.TruckPublishResponse> requestPublish() {
        // Sends the whole current publishEntity, so fields changed before this call are what gets
        // published.
        return RxAPI.fetch(new LogisticalApi.TruckPublishRequest(publishEntity), this)
                .doOnError(this::onPublishError)
                .filter(ReleaseGoodsActivity::isPublishSuccessful);
    }

    /**
     * Upper bound for remarks, shown in the counter as "count/50".
     */
    public static final int MAX_REMARKS_LENGTH = 50;

    /**
     * 跳转到物流的“我的”界面
     */
    private void navigateToLogisticsMine() {
        // Logs the success event, jumps to the logistics page with a flag marking the jump as
        // coming from publishing, then calls finish() so the filled form is closed.
        trackFunction("publish_goods_succeed");
        String linkUrl = "ymtpage://com.cyrotec.app.mass/weex?page_name=logistics_mine&from_publish_page=1";
        PluginWorkHelper.jump(linkUrl);
        finish();
    }

    /**
     * Only changes the background. Fields that isLegal() rejects still reach the checks in
     * submitPublish when the button is clicked.
     */
    private void updateSubmitButton() {
        if (publishEntity.isLegal()) {
            submitButton.setBackgroundResource(R.drawable.button_risk);
        } else {
            submitButton.setBackgroundResource(R.drawable.button_risk_unable);
        }
    }

    /**
     * Records which field the pick belongs to before showing the panel, because the panel and its
     * listener are shared. The outer view gets a close listener only when getTotalView returns
     * one.
     */
    private void showLocationSelect(int dest_location_type) {
        this.locationRequestType = dest_location_type;
        if (locationFilterWindow == null) {
            locationSelectView = new LocationSelectView(this);
            FrameLayout totalView = (FrameLayout) locationSelectView.getTotalView();
            if (totalView != null) {
                totalView.setOnClickListener(this::closeLocationSelectView);
            }

            locationSelectView.setOnFilterListener(this::onLocationSelected);
            locationFilterWindow = PanelFilterWindow.create(locationSelectView);
        }

        // Anchored to the decor view at the bottom edge, with no offset.
        locationFilterWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Runs at the end of initViews, after the text watchers are attached. An adcode extra that
     * fails to parse is stored as -1, so submitPublish asks for that area again.
     */
    private void initData() {
        if (getIntent().hasExtra(startAdcodeKey)) {
            try {
                publishEntity.setSource_adcode(Long.parseLong(getIntent().getStringExtra(startAdcodeKey)));
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/mass/purchase/activity/ReleaseGoodsActivity");
                publishEntity.setSource_adcode(-1);
            }
        }
        if (getIntent().hasExtra(endAdcodeKey)) {
            try {
                publishEntity.setDest_adcode(Long.parseLong(getIntent().getStringExtra(endAdcodeKey)));
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/mass/purchase/activity/ReleaseGoodsActivity");
                publishEntity.setDest_adcode(-1);
            }
        }

        // A start address extra, even an empty one, suppresses the automatic lookup; only its
        // absence triggers requestLocation.
        if (getIntent().hasExtra(startAddressKey)) {
            String startAddress = getIntent().getStringExtra(startAddressKey);
            if (!TextUtils.isEmpty(startAddress)) {
                sourceLocationText.setText(startAddress);
            }
        } else {
            //没有传入出发地时自动定位
            requestLocation();
        }

        if (getIntent().hasExtra(endAddressKey)) {
            String endAddress = getIntent().getStringExtra(endAddressKey);
            if (!TextUtils.isEmpty(endAddress)) {
                destLocationText.setText(endAddress);
            }
        }

        if (getIntent().hasExtra(goodNameKey)) {
            String goodName = getIntent().getStringExtra(goodNameKey);
            if (!TextUtils.isEmpty(goodName)) {
                // Setting this text fires the goods TextChangeListener, which stores the name in
                // publishEntity and refreshes the button.
                goodsEdit.setText(goodName);
            }
        }

    }

    /**
     * Builds the time panel and its listener once, then shows it at the bottom of the screen on
     * every call.
     */
    private void showTimeSelect() {
        if (timeFilterWindow == null) {
            timeSelectView = new TimeSelectView(this);
            timeSelectView.setOnFilterListener(this::onTimeSelected);
            timeFilterWindow = PanelFilterWindow.create(timeSelectView);
        }

        timeFilterWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Builds the truck panel once, making its content layout a tap target that closes it, then
     * shows it at the bottom of the screen.
     */
    private void showTruckSelect() {
        if (truckFilterWindow == null) {
            truckModelView = new TruckModelView(this);
            FrameLayout totalView = (FrameLayout) truckModelView.findViewById(R.id.content_layout);
            totalView.setOnClickListener(this::closeTruckModelView);
            truckModelView.setOnFilterListener(this::onTruckSelected);
            truckFilterWindow = PanelFilterWindow.create(truckModelView);
        }

        truckFilterWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Every event on this screen goes under STAT_PAGE_NAME with the "function" category.
     */
    private void trackFunction(String function) {
        StatServiceUtil.trackEvent(STAT_PAGE_NAME, "function", function);
    }

    /**
     * Passes each touch to the gesture instrumentation before normal dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The order matters here: the text watchers are attached before initData, so prefilled text
     * goes through them, and updateSubmitButton runs once to set the starting background.
     */
    @Override
    protected void initViews() {
        super.initViews();
        titleBar = (TitleBar) this.findViewById(R.id.title_bar);

        sourceLocationText = (TextView) this.findViewById(R.id.tv_source_area);/*出发地（地址选择框）*/
        destLocationText = (TextView) this.findViewById(R.id.tv_dest_area);/*目的地*/

        truckText = (TextView) this.findViewById(R.id.tv_model_and_length);

        goodsEdit = (EditText) this.findViewById(R.id.edit_goods);/*货源的商品*/
        weightEdit = (EditText) this.findViewById(R.id.et_weight);/*货源重量*/
        remarksEdit = (EditText) this.findViewById(R.id.et_remarks_content);/*货源备注*/

        remarksCountText = (TextView) this.findViewById(R.id.tv_remark_count);/*货源备注字数记录*/

        timeText = (TextView) this.findViewById(R.id.linear_layout_area_end);

        submitButton = (TextView) this.findViewById(R.id.tv_dialog_arrive);/*发布货源按钮*/

        priceEdit = (EditText) this.findViewById(R.id.et_charge);/*报价金额*/
        remarksCountText.setText("0/" + MAX_REMARKS_LENGTH);

        //onclick监听
        sourceLocationText.setOnClickListener(this);
        destLocationText.setOnClickListener(this);
        truckText.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        timeText.setOnClickListener(this);
        //titleBar的title
        String title = TextUtils.isEmpty(ClientConfigManager.getReleasegoodsTitle()) ? getString(R.string.release_goods) : ClientConfigManager.getReleasegoodsTitle();
        titleBar.setTitleText(title);
        titleBar.getTitleView().setTextColor(0xff333333);
        titleBar.setBackgroundResource(R.color.transparent);
        // 备注信息
        remarksEdit.addTextChangedListener(new TextChangeListener(remarksEdit.getId()));
        // 货源的商品
        goodsEdit.addTextChangedListener(new TextChangeListener(goodsEdit.getId()));
        // 货源重量
        weightEdit.addTextChangedListener(new TextChangeListener(weightEdit.getId()));
        // 报价金额
        priceEdit.addTextChangedListener(new TextChangeListener(priceEdit.getId()));
        updateSubmitButton();//刷新一次Buton按钮

        // Must stay last, because it writes into views and relies on the watchers already being
        // attached.
        initData();
    }


    /**
     * Ignores a fast repeat click, judged by this activity's hash code and the view. The early
     * return comes before the instrumentation enter, so enter and exit stay paired.
     */
    @Override
    public void onClick(View v) {
        if (XClickUtil.isFastDoubleClick(this.hashCode(), v))
            return;
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/ymt360/app/mass/purchase/activity/ReleaseGoodsActivity");
        switch (v.getId()) {
            case R.id.tv_source_area:/*货源出发地选择框*/
                showLocationSelect(REQUEST_SOURCE_LOCATION);
                break;
            case R.id.tv_dest_area:/*目的地选择框*/
                showLocationSelect(REQUEST_DEST_LOCATION);
                break;
            case R.id.tv_model_and_length:/*车类型*/
                showTruckSelect();
                break;
            case R.id.tv_dialog_arrive:/*发布货源按钮*/
                submitPublish();
                break;
            case R.id.linear_layout_area_end:
                showTimeSelect();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * The layout is set between the instrumentation begin and end calls.
     */
    @Override
    public void onCreate(Bundle bundle) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(bundle);
        setContentView(2131493028);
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

    /**
     * Checked on every resume, so a user without a bound phone number is sent to SMS verification
     * each time the screen returns.
     */
    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();

        // 未绑定手机号时跳转短信验证
        boolean b = PhoneNumberManager.getInstance().isPhoneNumberBound();
        if (!b) {
            PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", getActivity(), b);
        }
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

    /**
     * Stops a lookup that has not yet called back, so applyLocation cannot run after the activity
     * is gone.
     */
    @Override
    public void onDestroy() {
        if (activeLocationProvider != null) {
            activeLocationProvider.stopLocation();
            activeLocationProvider = null;
        }
        super.onDestroy();
    }
}
