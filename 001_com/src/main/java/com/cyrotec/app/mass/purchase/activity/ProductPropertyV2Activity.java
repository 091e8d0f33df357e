/*
 * Screen in the purchase-publishing flow where product properties are chosen and extra notes
 * typed, with results stored on the inherited publishEntity. onCreate fills provenance defaults,
 * writes the header through showSummary, wires views in initPageViews, and binds a cached property
 * list from the shared PublishProductEntity when its product matches. restoreFormData then
 * re-applies earlier answers. The right and confirm buttons copy the view's specs and the notes
 * into publishEntity, and goNext either returns the result or opens PurchaseTimeZoneActivity with
 * the entity as JSON. Every method first asks PatchProxy whether to skip its own body.
 */
package com.cyrotec.app.mass.purchase.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.mass.purchase.apiEntity.PropertyItemEntity;
import com.cyrotec.app.mass.purchase.apiEntity.PropertyListEntity;
import com.cyrotec.app.mass.purchase.apiEntityV5.PublishProductEntity;
import com.cyrotec.app.mass.purchase.view.ProductPropertyView;
import com.cyrotec.app.plugin.common.util.CallUtil;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.StringUtil;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;
import com.cyrotec.app.mass.purchase.R;

import java.util.ArrayList;
import java.util.List;

@PageInfo(business = "jishi",owner = "张三",pageName = "采购-产品规格选择页面",pageSubtitle = "")
public class ProductPropertyV2Activity extends PurchaseFlowActivity implements View.OnClickListener {
    /**
     * Passed to every PatchProxy.proxy call in this class. When the returned result has
     * isSupported set, the method returns at once, handing back result.result where a value is
     * expected.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public NBSTraceUnit traceUnit;
    /**
     * These three views are package-private so the nested listener and runnable classes can reach
     * them. They stay null until initPageViews runs.
     */
    ProductPropertyView productPropertyView;
    EditText additionalInput;
    TextView confirmButton;
    /**
     * Set only when the shared PublishProductEntity holds the same product_id. Otherwise it stays
     * null and no list is bound.
     */
    private List<PropertyListEntity> propertyListEntities;
    /**
     * Read by onBackPressed: false finishes the activity directly, true defers to the superclass.
     */
    private boolean propertyListShown = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4069, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // Every return path after this line calls activityCreateEndIns, so the trace opened here
        // is always closed.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_property_new);

        // publishEntity comes from the superclass. When it is null, all setup is skipped and the
        // view fields remain null.
        if (publishEntity == null) {
            NBSAppInstrumentation.activityCreateEndIns();
            return;
        }
        // Guarantees provenance has at least one element before showSummary calls get(0). When
        // null, provenance becomes [0] and provenance_name becomes the nationwide label. When
        // empty, 0 is added, and the label is appended only if a name list already exists.
        if (publishEntity.provenance == null) {
            ArrayList<Integer> provenance = new ArrayList<>();
            provenance.add(0);
            publishEntity.provenance = provenance;
            ArrayList<String> provenance_name = new ArrayList<>();
            provenance_name.add("全国");
            publishEntity.provenance_name = provenance_name;
        } else {
            if (publishEntity.provenance.size() == 0){
                publishEntity.provenance.add(0);
                if(publishEntity.provenance_name != null){
                    ArrayList<String> provenance_name = publishEntity.provenance_name;
                    provenance_name.add("全国");
                }
            }
        }

        // initPageViews must run before the binding below, because it assigns productPropertyView
        // and additionalInput.
        showSummary();
        initPageViews();

        if(PublishProductEntity.getInstance().product_id == publishEntity.product_id){
            propertyListEntities = PublishProductEntity.getInstance().listEntities;
        }

        // The cached properties are filled first, and restoreFormData then fills
        // publishEntity.spec, so saved specs are applied last. checkSelectStatus runs after both
        // so it sees the restored values.
        if (propertyListEntities != null && propertyListEntities.size() > 0) {
            propertyListShown = true;
            productPropertyView.setVisibility(View.VISIBLE);
            productPropertyView.bindData(propertyListEntities);
            productPropertyView.fillData(PublishProductEntity.getInstance().properties);
            restoreFormData();
            productPropertyView.checkSelectStatus();
            NBSAppInstrumentation.activityCreateEndIns();
        } else {
            restoreFormData();
            productPropertyView.checkSelectStatus();
            NBSAppInstrumentation.activityCreateEndIns();
        }
    }

    /**
     * Builds the header text from a fixed prefix, the volume, and the unit label when
     * StringUtil.getUnit returns one. For example, volume 500 with provenance [0] appends 500, the
     * unit label, then the nationwide label.
     */
    private void showSummary() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4070, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        StringBuffer stringBuffer = new StringBuffer("您要");
        stringBuffer.append(publishEntity.volume);
        if (StringUtil.getUnit(publishEntity.unit) != null) {
            stringBuffer.append(StringUtil.getUnit(publishEntity.unit));
        }
        //全国
        if(publishEntity.provenance != null){
            // A first provenance entry that is null or 0 counts as nationwide. Any other value
            // adds nothing in this branch.
            if(publishEntity.provenance.get(0) == null || publishEntity.provenance.get(0) == 0){
                stringBuffer.append("全国");
            }
        } else {
            // In this branch provenance is null. The first province name and the product name are
            // appended, and only here is the summary view updated.
            if (publishEntity.provenance_name != null && publishEntity.provenance_name.get(0) != null) {
                stringBuffer.append(publishEntity.provenance_name.get(0));
            }
            if (publishEntity.product_name != null) {
                stringBuffer.append(publishEntity.product_name);
            }

            ((TextView) findViewById(R.id.textview_summary)).setText(stringBuffer);
        }

        // Title and progress value are fixed for this step and do not depend on publishEntity.
        TextView textview_title = (TextView) findViewById(R.id.textview_title);
        textview_title.setText("要什么品质的货？");
        int progress = 4;
        ((ProgressBar) findViewById(R.id.progress)).setProgress(progress);

    }

    /**
     * Finds the views and makes this activity the click handler for the left, right and confirm
     * buttons. The extra-notes field gets its own click listener and text watcher, so edits and
     * taps there never reach onClick.
     */
    private void initPageViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4071, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        productPropertyView = (ProductPropertyView) findViewById(R.id.property_view);
        additionalInput = (EditText) findViewById(R.id.additional_input);
        Button ymtPhoneView1 = (Button) findViewById(R.id.btn_left);
        ymtPhoneView1.setText(getString(R.string.string_problem1));
        ymtPhoneView1.setOnClickListener(this);

        Button ymtPhoneView2 = (Button) findViewById(R.id.btn_right);
        ymtPhoneView2.setOnClickListener(this);
        ymtPhoneView2.setText(getString(R.string.string_problem2));
        confirmButton = (TextView) findViewById(R.id.confirm_button);
        confirmButton.setOnClickListener(this);
        additionalInput.setOnClickListener(new ProductPropertyV2Activity$1(this));
        additionalInput.addTextChangedListener(new ProductPropertyV2Activity$2(this));
    }

    /**
     * 恢复用户上次提交的内容
     */
    private void restoreFormData() {
        // Restores saved answers. setText here fires the text watcher registered in initPageViews,
        // which queues one more checkSelectStatus.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4072, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // An empty saved note is not written, so the field keeps whatever it already holds.
        if (!TextUtils.isEmpty(publishEntity.additional)) {
            additionalInput.setText(publishEntity.additional);
        }
        // The spec is filled only when it is non-null and non-empty.
        if (publishEntity.spec == null || ListUtil.isEmpty(publishEntity.spec)) {
            return;
        } else
            productPropertyView.fillData(publishEntity.spec);
    }


    /**
     * Static entry point: the proxy gets a null receiver and the static flag set. The JSON is
     * stored under the same extra key that goNext uses for the next screen.
     */
    public static Intent getStartIntent(Context context, String json) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, json}, null, changeQuickRedirect, true, 4073, new Class[]{Context.class, String.class}, Intent.class);
        if (result.isSupported) {
            return (Intent) result.result;
        }
        Intent intent = newIntent(ProductPropertyV2Activity.class);
        intent.putExtra("publishPurchaseEntity_str", json);
        return intent;
    }

    @Override
    public void onClick(View v) {
        // Tracking runs before the patch check, so every click is recorded even when the patched
        // path takes over.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 4074, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v, this);
        LocalLog.log(v, "com/ymt360/app/mass/purchase/activity/ProductPropertyV2Activity");
        switch (v.getId()) {

            case R.id.btn_left: {
                // The left button only dials the customer service number from resources. It does
                // not change publishEntity.
                CallUtil.call(this, getString(R.string.phone_purchase_customer));
                break;
            }
            case R.id.btn_right: {
                // The right and confirm buttons behave the same way. The checked list from the
                // view always replaces spec, but the note is overwritten only when the field is
                // non-empty. Clearing the field therefore keeps an earlier
                // publishEntity.additional.
                List<PropertyItemEntity> strings = productPropertyView.checkAndShowError();
                publishEntity.spec = strings;
                if (!TextUtils.isEmpty(additionalInput.getText())) {
                    publishEntity.additional =additionalInput.getText().toString();
                }

                goNext();
                break;
            }

            case R.id.confirm_button: {
                List<PropertyItemEntity> strings = productPropertyView.checkAndShowError();
                publishEntity.spec = strings;
                if (!TextUtils.isEmpty(additionalInput.getText())) {
                    publishEntity.additional =additionalInput.getText().toString();
                }
                goNext();
                break;
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }


    /**
     * isFromEditPage is inherited. An edit flow hands the entity back through returnPublishResult;
     * otherwise the entity is serialized into the next activity's intent. This activity is not
     * finished here in either case.
     */
    private void goNext() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4075, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (isFromEditPage) {
            returnPublishResult();
        } else {
            Intent intent = newIntent(PurchaseTimeZoneActivity.class);
            intent.putExtra("publishPurchaseEntity_str", JsonHelper.toJson(publishEntity));
            startActivity(intent);
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4076, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
    }


    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4077, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // With propertyListShown false the activity finishes directly. Otherwise the superclass
        // decides how back is handled.
        if(!propertyListShown){
            finish();
        }else{
            super.onBackPressed();
        }
    }

    /**
     * The confirm button shows only when show is true and the note field has text. For example,
     * show true with an empty field gives GONE. The boolean is boxed as a Byte of 1 or 0 for the
     * proxy arguments.
     */
    public void setConfirmVisible(boolean show) {
        if (PatchProxy.proxy(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4078, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        int vi = ((show && !TextUtils.isEmpty(additionalInput.getText())) ? View.VISIBLE : View.GONE);
        // Reading additionalInput above already needs initPageViews to have run; here
        // confirmButton is also checked for null.
        if(confirmButton != null){
            if(vi == View.VISIBLE){
                // Slides the button from 100 pixels below its place up to its place over 300 ms,
                // starting immediately.
                TranslateAnimation animation = new TranslateAnimation(0, 0, 100, 0);
                animation.setDuration(300);
                confirmButton.setAnimation(animation);
                animation.startNow();
                confirmButton.setVisibility(View.VISIBLE);
            }else{
                confirmButton.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // A patched result is unboxed from Boolean. Otherwise the key is recorded and handling
        // goes to the superclass, whose return value is passed on.
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Integer(i), keyEvent}, this, changeQuickRedirect, false, 4080, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Boolean) patchProxyResult.result).booleanValue();
        }
        NBSActionInstrumentation.onKeyDownAction(i, getClass().getName());
        return super.onKeyDown(i, keyEvent);
    }

    @Override
    public void onRestart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4079, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The restart, resume and start hooks bracket the superclass call, with a begin or start
        // hook before it and an end hook after it.
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4083, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4081, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4082, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The stop is recorded before the superclass runs, and no closing hook follows.
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
