/*
 * Lets the user fill in the specification properties of one product and returns a text summary to
 * the caller. On start it registers a local broadcast receiver, shows a progress dialog and asks
 * the PublishProductEntity singleton to fetch the property list for product_id. When the
 * "INTENT_PRODUCT_PROPERTY_DONE" broadcast arrives, it either binds the list to the property view
 * or shows the error layout and sets isCheck false. Each way of leaving returns "CONTENT" and
 * "ISCHECK" extras; only a validated confirm from the right title button stores the choices in the
 * singleton and sets ISCHECK true.
 */
package com.cyrotec.app.mass.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.YMTFragmentActivity;
import com.cyrotec.app.mass.apiEntity.PropertyItemEntity;
import com.cyrotec.app.mass.apiEntity.PropertyListEntity;
import com.cyrotec.app.mass.apiEntityV5.PublishProductEntity;
import com.cyrotec.app.mass.util.CallPhoneUtil;
import com.cyrotec.app.mass.view.ProductPropertyView;
import com.cyrotec.app.util.StatServiceUtil;

import java.util.List;

@PageName(value = "产品规格|产品规格选择页面")
public class ProductPropertyActivity extends YMTFragmentActivity implements View.OnClickListener {

    private String title;

    long product_id;//品种id
    /**
     * Never read for behaviour; it is passed as text to every "product_property_click" tracking
     * event.
     */
    private int page;//标识product_property_click页面类型来自哪里

    LinearLayout ll_error;
    ProductPropertyView view_spec;
    /**
     * Taken from the singleton in the receiver only when the singleton's product_id matches, and
     * written back to it on confirm.
     */
    List<PropertyListEntity> listEntities;//全部产品属性
    private BroadcastReceiver propertyDoneReceiver;
    /**
     * Starts true and is cleared only when the fetch returns no properties; it decides whether
     * confirm validates the view or returns the default hint.
     */
    boolean isCheck = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_property);

        if (getIntent() != null && getIntent().getExtras() != null) {
            title = getIntent().getStringExtra("TITLE");
            // The launcher puts product_id as a String extra, so it must be a decimal number here
            // or Long.parseLong throws.
            product_id = Long.parseLong(getIntent().getStringExtra("product_id"));
            page = getIntent().getIntExtra("page", 0);
        }
        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.product_property_title);
        }

        initView();
        propertyDoneReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null
                        && "INTENT_PRODUCT_PROPERTY_DONE"
                        .equals(intent.getAction())) {
                    dismissProgressDialog();
                    // A cached result for a different product is ignored, leaving listEntities at
                    // its previous value, which is null on the first load.
                    if (PublishProductEntity.getInstance().product_id == product_id) {
                        listEntities = PublishProductEntity.getInstance().listEntities;
                    }
                    if (listEntities != null && listEntities.size() > 0) {//初始化数据
                        isCheck = true;
                        view_spec.setVisibility(View.VISIBLE);
                        view_spec.bindData(listEntities);
                        // After the empty view is bound, previously saved property choices are
                        // filled back in so the user sees earlier answers.
                        view_spec.fillData(PublishProductEntity.getInstance().properties);
                    } else {//服务器未返回产品属性信息或者没有设置产品属性
                        ll_error.setVisibility(View.VISIBLE);
                        isCheck = false;
                    }
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter(
                "INTENT_PRODUCT_PROPERTY_DONE");
        // Registered before the request below, so a completion broadcast sent as soon as the fetch
        // finishes still reaches this receiver.
        LocalBroadcastManager
                .getInstance(this).registerReceiver(propertyDoneReceiver,
                        intentFilter);

        showProgressDialog();
        // Completion is reported only through the broadcast above; the receiver dismisses the
        // progress dialog.
        PublishProductEntity.getInstance().getProperty4Net(this, product_id);
    }

    private void initView() {


        this.setTitleText(title);
        view_spec = (ProductPropertyView) findViewById(R.id.view_spec);
        ll_error = (LinearLayout) findViewById(R.id.ll_error);

        getRightBtn().setOnClickListener(this);

        Button btn_400 = (Button) findViewById(R.id.btn_400);
        btn_400.setText(YMTApp.getApp().getMutableString(R.string.product_property_activity_btn_400));
        btn_400.setOnClickListener(this);

        Button btnConfirm = (Button) findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(this);
        btnConfirm.setText(YMTApp.getApp().getMutableString(R.string.product_property_activity_btn_confirm));


    }

    public static Intent getIntent2Me(Context context, String product_id, int page) {
        Intent intent = new Intent(context, ProductPropertyActivity.class);
        intent.putExtra("product_id", product_id);
        intent.putExtra("page", page);
        return intent;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {

            case R.id.btn_400:
                // Dials the service number held in the app's string resources.
                CallPhoneUtil.dialPhone(this, YMTApp.getApp().getMutableString(R.string.ymt_service));
                break;

            // Skips the properties and returns the default hint with ISCHECK false, the same
            // result as when none were loaded.
            case R.id.btn_confirm:
                Intent intentConfirm = new Intent();
                intentConfirm.putExtra("CONTENT", YMTApp.getApp().getMutableString(R.string.ProductPropertyActivity_def_hint));
                intentConfirm.putExtra("ISCHECK", false);
                setResult(RESULT_OK, intentConfirm);
                finish();
                break;
            case R.id.btn_right:

                StatServiceUtil.trackEventV5("product_property_click", "0", "confirm", page+"", "");
                Intent intent = new Intent();

                if (isCheck) {
                    // Returns null when the view's check fails, presumably after showing its
                    // errors; the screen then stays open and nothing is saved.
                    List<PropertyItemEntity> propertyItemEntities = view_spec.checkAndShowError();
                    if (propertyItemEntities != null && propertyItemEntities.size() >= 0) {
                        StatServiceUtil.trackEventV5("product_property_click", "0", "click_property", page+"", "");
                        // The chosen items are written to the singleton before toStrProperty is
                        // called, because that method builds its summary text from the singleton's
                        // state.
                        PublishProductEntity.getInstance().properties = propertyItemEntities;
                        PublishProductEntity.getInstance().property_content = PublishProductEntity
                                .getInstance().toStrProperty();
                        PublishProductEntity.getInstance().listEntities = listEntities;
                        // Both breed_id and product_id get the same id, so a later receiver check
                        // against product_id will accept these cached entities.
                        PublishProductEntity.getInstance().breed_id = product_id;
                        PublishProductEntity.getInstance().product_id = product_id;
                        // The summary returned below is built again from the same stored
                        // properties, so it matches property_content.
                        PublishProductEntity.getInstance().saveInstance();
                        intent.putExtra("CONTENT",
                                PublishProductEntity.getInstance().toStrProperty());
                        intent.putExtra("ISCHECK", true);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                } else {
                    intent.putExtra("CONTENT", YMTApp.getApp().getMutableString(R.string.ProductPropertyActivity_def_hint));
                    intent.putExtra("ISCHECK", isCheck);
                    setResult(RESULT_OK, intent);
                    finish();
                }

                break;
            default:
                break;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops broadcasts from reaching a destroyed activity.
        if (propertyDoneReceiver != null) {
            LocalBroadcastManager.getInstance(
                    this).unregisterReceiver(propertyDoneReceiver);
        }

    }

    @Override
    public void onBackPressed() {
        // With no properties available, the default hint and ISCHECK false are returned as if
        // confirmed; otherwise no result is set and the caller gets the default cancelled result.
        if (!isCheck) {
            Intent intent = new Intent();
            intent.putExtra("CONTENT", YMTApp.getApp().getMutableString(R.string.ProductPropertyActivity_def_hint));
            intent.putExtra("ISCHECK", false);
            setResult(RESULT_OK, intent);
            finish();
        }

        StatServiceUtil.trackEventV5("product_property_click", "0", "back", page+"", "");
        // Runs even after the finish above, so the back event is always tracked.
        super.onBackPressed();
    }
}
