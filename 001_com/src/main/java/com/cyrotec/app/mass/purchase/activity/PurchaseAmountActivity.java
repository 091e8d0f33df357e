/*
 * Runs the quantity step of a purchase-publishing flow. The buyer types an amount, picks a
 * frequency from a three-button radio group and picks a price unit from a dialog, and each choice
 * is written into the inherited publishEntity. On create, the entity is built from intent extras
 * if it is absent and the views are bound. The unit list then comes from the PublishProductEntity
 * singleton when it already holds items for the same product; otherwise a network fetch starts and
 * a local broadcast receiver waits for "INTENT_PRODUCT_PROPERTY_DONE". The next button shows only
 * once amount and frequency are both set, and pressing it either returns the result to the edit
 * page or opens the locality page with the entity as JSON. Each method first hands its call to
 * PatchProxy and skips its own body when the result reports it as supported.
 */
package com.cyrotec.app.mass.purchase.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.mass.purchase.apiEntityV5.PublishProductEntity;
import com.cyrotec.app.mass.purchase.apiEntityV5.PublishPurchaseEntity;
import com.cyrotec.app.mass.purchase.view.SelectPriceUnitDialog;
import com.cyrotec.app.plugin.common.util.ListUtil;
import com.cyrotec.app.plugin.common.util.StringUtil;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;
import com.cyrotec.app.mass.purchase.R;

import java.util.List;

@PageInfo(business = "jishi", owner = "张三", pageName = "采购-采购量选择", pageSubtitle = "")
public class PurchaseAmountActivity extends PurchaseFlowActivity {
    //region top of class
    public static ChangeQuickRedirect changeQuickRedirect;
    public NBSTraceUnit traceUnit;
    RadioGroup radioGroup;
    EditText amountEdit;
    TextView unitText;
    SelectPriceUnitDialog unitDialog;
    ScrollView scrollView;
    /**
     * Unit codes offered for the product. Stays null until loaded from the singleton, either
     * directly in onCreate or after the broadcast. initUnitDialog and its dismiss listener index
     * into it, so they run only once it has entries.
     */
    List<Integer> priceUnits;
    /**
     * Assigned only on the network path. On the cached path it is still null when onDestroy
     * unregisters it, which is why that call sits in a try/catch.
     */
    private BroadcastReceiver propertyReceiver;
    private TextView nextButton;
    //endregion

    @Override
    public void onCreate(Bundle bundle) {
        // The proxy call carries the arguments, this, the redirect, a numeric method id and the
        // parameter and return types; a supported result means the body must not run.
        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 4140, new Class[]{Bundle.class},
                void.class).isSupported) {
            return;
        }
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(bundle);

        setContentView(R.layout.activity_purchase_amount);

        // publishEntity is inherited and may already be filled; only when it is null is a fresh
        // one built from the "product_id" and "product_name" extras.
        if (publishEntity == null) {
            publishEntity = new PublishPurchaseEntity();
            String product_idStr = getIntent().getStringExtra("product_id");
            String product_name = getIntent().getStringExtra("product_name");
            try {
                // Long.valueOf throws on a null or non-numeric extra, so for example "abc" falls
                // into the catch and the id becomes 0.
                publishEntity.product_id = Long.valueOf(product_idStr);
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/mass/purchase/activity/PurchaseAmountActivity");
                publishEntity.product_id = 0l;
            }
            publishEntity.product_name = product_name;
        }
        initHeader();

        bindViews();

        //已有属性，不需要请求
        if (PublishProductEntity.getInstance().product_id == publishEntity.product_id && !ListUtil.isEmpty(PublishProductEntity.getInstance().price_items)) {
            priceUnits = PublishProductEntity.getInstance().price_items;
            // On the edit page the unit chosen earlier is kept; in the new flow the first unit
            // becomes the default, e.g. price_items [3, 5] gives unit 3.
            if (!isFromEditPage) {
                unitText.setText(StringUtil.getUnit(priceUnits.get(0)));
                publishEntity.unit = priceUnits.get(0);
            }
            // The dialog must be built after priceUnits is set because it indexes the list. The
            // click listener set next replaces the logging-only one installed in bindViews.
            initUnitDialog();
            unitText.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 4154, new Class[]{View.class},
                            void.class).isSupported) {
                        return;
                    }
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    LocalLog.log(v, "com/cyrotec/app/mass/purchase/activity/PurchaseAmountActivity$1");
                    unitDialog.show();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            // Returning here skips registering the receiver, so propertyReceiver stays null for
            // the life of the activity.
            NBSAppInstrumentation.activityCreateEndIns();
            return;
        }

        // The result arrives later through the broadcast handled below, which also dismisses the
        // progress dialog shown here.
        PublishProductEntity.getInstance().getProperty4Net(this, publishEntity.product_id);
        showProgressDialog();
        propertyReceiver = new BroadcastReceiver() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onReceive(Context context, Intent intent) {
                if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 4155,
                        new Class[]{Context.class, Intent.class}, void.class).isSupported) {
                    return;
                }
                // Once units are loaded, any later broadcast is ignored, so a repeated delivery
                // cannot reset the chosen unit or rebuild the dialog.
                if (!ListUtil.isEmpty(priceUnits)) {
                    return;
                }
                if (intent == null || !"INTENT_PRODUCT_PROPERTY_DONE".equals(intent.getAction())) {
                    return;
                }

                dismissProgressDialog();

                // The singleton is trusted only when its product id matches. Data for another
                // product leaves priceUnits null, and the else branch closes the page.
                if (PublishProductEntity.getInstance().product_id == publishEntity.product_id) {
                    priceUnits = PublishProductEntity.getInstance().price_items;
                }
                if (priceUnits != null && priceUnits.size() > 0) {
                    if (!isFromEditPage) {
                        publishEntity.unit = priceUnits.get(0);
                        unitText.setText(StringUtil.getUnit(priceUnits.get(0)));
                    }
                    initUnitDialog();
                    unitText.setOnClickListener(new View.OnClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onClick(View v) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 4156,
                                    new Class[]{View.class}, void.class).isSupported) {
                                return;
                            }
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            LocalLog.log(v, "com/cyrotec/app/mass/purchase/activity/PurchaseAmountActivity$2$1");
                            unitDialog.show();
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                } else {
                    // With no unit to choose there is no way to finish the form, so the activity
                    // closes itself.
                    finish();
                }
            }
        };

        IntentFilter filter = new IntentFilter("INTENT_PRODUCT_PROPERTY_DONE");
        // Registered through LocalBroadcastManager, so only broadcasts sent inside the app's own
        // process reach it; onDestroy unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(propertyReceiver, filter);
        NBSAppInstrumentation.activityCreateEndIns();
    }


    //region init header
    private void initHeader() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4141, new Class[0], void.class).isSupported) {
            return;
        }
        ((TextView) findViewById(R.id.hint)).setText(
                "您选择的供应是" + publishEntity.product_name
        );
        ((TextView) findViewById(R.id.name)).setText("要多少货？");

        ProgressBar progressBar = (ProgressBar) findViewById(R.id.progress);
        progressBar.setProgress(2);
    }
    //endregion

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4142, new Class[0], void.class).isSupported) {
            return;
        }
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4143, new Class[0], void.class).isSupported) {
            return;
        }
        // Unregistering here keeps a late broadcast from touching the views of a finished
        // activity.
        unregisterPropertyReceiver();
        super.onDestroy();
    }

    //region private methods
    private void bindViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4144, new Class[0], void.class).isSupported) {
            return;
        }
        radioGroup = (RadioGroup) findViewById(R.id.radio_group);
        amountEdit = (EditText) findViewById(R.id.amount_edit);
        nextButton = (TextView) findViewById(R.id.next);
        unitText = (TextView) findViewById(R.id.tv_unit);
        scrollView = (ScrollView) findViewById(R.id.scrollview);

        // This listener only logs. When units are available, onCreate installs a second listener
        // that opens the unit dialog.
        unitText.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 4157, new Class[]{View.class},
                        void.class).isSupported) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v, this);
                LocalLog.log(v, "com/cyrotec/app/mass/purchase/activity/PurchaseAmountActivity$3");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Shows the entity's current unit right away, before any unit list has been loaded.
        unitText.setText(StringUtil.getUnit(publishEntity.unit));


        amountEdit.addTextChangedListener(new TextWatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 4158,
                        new Class[]{Editable.class}, void.class).isSupported) {
                    return;
                }
                // Every edit re-checks whether the next button should be visible.
                updateSubmitState();
            }
        });

        amountEdit.setOnClickListener(v -> PurchaseAmountActivity.this.onAmountClicked(v));

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
                if (PatchProxy.proxy(new Object[]{group, new Integer(checkedId)}, this, changeQuickRedirect, false, 4160,
                        new Class[]{RadioGroup.class, int.class}, void.class).isSupported) {
                    return;
                }
                updateSubmitState();
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 4161, new Class[]{View.class},
                        void.class).isSupported) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v, this);
                LocalLog.log(v, "com/cyrotec/app/mass/purchase/activity/PurchaseAmountActivity$7");

                // The button is visible only when the text is non-empty, and the trimmed text is
                // parsed as the purchase volume.
                publishEntity.volume = Long.valueOf(amountEdit.getText().toString().trim());

                // Radio ids map to freq 1, 2 or 3. If no button is checked, freq keeps whatever
                // value it already had.
                int id = radioGroup.getCheckedRadioButtonId();
                if (id == R.id.radio1) {
                    publishEntity.freq = 1;;
                } else if (id == R.id.radio2){
                    publishEntity.freq = 2;
                } else if (id == R.id.radio3){
                    publishEntity.freq = 3;
                }

                // From the edit page the entity goes back as a result. Otherwise it is serialized
                // to JSON and passed as a query parameter of the next page's URI.
                if (isFromEditPage) {
                    returnPublishResult();
                } else {
                    startActivity("ymtpage://com.cyrotec.app.mass/purchase_locality?publishPurchaseEntity_str="
                            + JsonHelper.toJson(publishEntity));
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Runs after the watcher and radio listener are attached, so the setText and check calls
        // inside it fire them and set the next button's state.
        restoreFormState();
    }

    private void onAmountClicked(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 4149, new Class[]{View.class},
                void.class).isSupported) {
            return;
        }
        // After 200 ms the scroll view moves down by 2000 px; smoothScrollBy clamps at the bottom,
        // so a shorter form simply scrolls to its end.
        scrollView.postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4159, new Class[0], void.class).isSupported) {
                    return;
                }
                scrollView.smoothScrollBy(0, 2000);
            }
        }, 200);
    }

    // The next button is shown only once an amount is entered and a frequency is chosen
    final void updateSubmitState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4145, new Class[0], void.class).isSupported) {
            return;
        }
        // getCheckedRadioButtonId returns -1 when nothing is checked, so a value above 0 means a
        // frequency has been chosen.
        if (!TextUtils.isEmpty(amountEdit.getText().toString()) && radioGroup.getCheckedRadioButtonId() > 0) {
            // The scroll happens only when the button changes from hidden to visible, so later
            // keystrokes do not scroll again.
            if (nextButton.getVisibility() != View.VISIBLE) {
                scrollView.postDelayed(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4162, new Class[0], void.class).isSupported) {
                            return;
                        }
                        scrollView.smoothScrollBy(0, 2000);
                    }
                }, 200);
                nextButton.setVisibility(View.VISIBLE);
            }
        } else {
            nextButton.setVisibility(View.GONE);
        }
    }

    private void restoreFormState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4146, new Class[0], void.class).isSupported) {
            return;
        }
        // A volume of 0 counts as unset and leaves the field empty.
        if (publishEntity.volume > 0) {
            amountEdit.setText("" + publishEntity.volume);
        }

        // Only 1 and 3 have their own case. Any other value, including 0 on a new entity, checks
        // radio2, so a fresh form starts with frequency 2 selected.
        switch (publishEntity.freq) {
            case 1:
                radioGroup.check(R.id.radio1);
                break;
            case 3:
                radioGroup.check(R.id.radio3);
                break;
            default:
                radioGroup.check(R.id.radio2);

        }

        // In the new flow the unit text is set in onCreate from the first loaded unit instead.
        if (isFromEditPage) {
            unitText.setText(StringUtil.getUnit(publishEntity.unit));
        }
    }

    final void initUnitDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4147, new Class[0], void.class).isSupported) {
            return;
        }
        // indexOf returns -1 when the current unit is not in the list, and that value is passed as
        // the dialog's initial selection.
        unitDialog = new SelectPriceUnitDialog(PurchaseAmountActivity.this, priceUnits, priceUnits.indexOf(publishEntity.unit));
        unitDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onDismiss(DialogInterface dialog) {
                if (PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, 4163,
                        new Class[]{DialogInterface.class}, void.class).isSupported) {
                    return;
                }
                // On every dismiss the dialog's resultIndex is mapped back through priceUnits to a
                // unit code, e.g. index 1 in [3, 5] gives unit 5.
                publishEntity.unit = priceUnits.get(unitDialog.resultIndex);
                unitText.setText(StringUtil.getUnit(publishEntity.unit));
            }
        });
    }

    private void unregisterPropertyReceiver() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4148, new Class[0], void.class).isSupported) {
            return;
        }
        try {
            // On the cached path propertyReceiver is null; any exception from unregistering is
            // logged instead of thrown.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(propertyReceiver);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/purchase/activity/PurchaseAmountActivity");
        }
    }
    //endregion

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // This method returns a value, so when the patch proxy handles the call its result is
        // unboxed and returned in place of the normal key handling.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect,
                false, 4151, new Class[]{int.class, KeyEvent.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4150, new Class[0], void.class).isSupported) {
            return;
        }
        // The begin and end instrumentation calls wrap super.onRestart so the tracer measures only
        // the framework's restart work.
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4152, new Class[0], void.class).isSupported) {
            return;
        }
        // The state monitor is told before super.onStart runs, and the matching activityStopped
        // call in onStop reports the activity leaving the foreground.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4153, new Class[0], void.class).isSupported) {
            return;
        }
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
