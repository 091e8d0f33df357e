/*
 * Runs the form for publishing a new purchase request, or re-editing an existing one: product,
 * quantity with frequency, price range, origins, quality requirements and a date range. The form's
 * state is one PublishPurchaseEntity held in purchaseEntity, and bindEntity draws it into the
 * views. That entity can be prefilled from an intent extra, from a purchase fetched by id, or from
 * an entry in a local history of past submissions. Most fields are edited on separate screens:
 * each gets the entity as JSON and hands back an updated copy through onActivityResult. Submitting
 * checks the entity, sends it with PurchaseCreateApi, stores it in a history of at most three
 * entries, broadcasts ACTION_PUBLISH_PURCHASE and opens the success screen.
 */
package com.cyrotec.app.mass.purchase.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.purchase.PurchaseActivity;
import com.cyrotec.app.mass.purchase.PurchasePrefrences;
import com.cyrotec.app.mass.purchase.api.PurchaseBidApi;
import com.cyrotec.app.mass.purchase.api.PurchaseCreateApi;
import com.cyrotec.app.mass.purchase.apiEntity.PropertyItemEntity;
import com.cyrotec.app.mass.purchase.apiEntityV5.PublishProductEntity;
import com.cyrotec.app.mass.purchase.apiEntityV5.PublishPurchaseEntity;
import com.cyrotec.app.mass.purchase.apiEntityV5.PurchaseInfoEntity;
import com.cyrotec.app.mass.weex.R;
import com.cyrotec.app.plugin.common.entity.KeyValueEntity;
import com.cyrotec.app.plugin.common.entity.Product;
import com.cyrotec.app.plugin.common.entity.SavedPicPath;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.manager.PopupViewManager;
import com.cyrotec.app.plugin.common.util.StringUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.view.FlowRadioGroup;
import com.cyrotec.app.router.YMTIntent;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.stat.annotation.PageName;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import org.apache.http.Header;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is itself the click listener for the form's fixed views, and onClick dispatches on
 * the view id. Views are looked up in initPageViews, so any method that touches them needs that
 * call to have run first.
 */
@PageName(value = "发布采购|发布采购页面")
@PageID(value = "page_publish_purchase")
public class PublishPurchaseActivityV5 extends PurchaseActivity implements View.OnClickListener {

    public static final String EXTRA_LOCATION = "result_extra_location";
    public static final String EXTRA_LOCATION_ID = "result_extra_location_id";
    public static final String EXTRA_LOCATION_FULLNAME = "result_extra_location_fullname";

    /**
     * Local broadcast action sent when the user abandons the form from the back dialog and again
     * after a purchase is published.
     */
    public static final String ACTION_PUBLISH_PURCHASE = "action_publish_purchase";

    /**
     * One request code, 101, is shared by every editor screen. onActivityResult therefore cannot
     * tell which screen replied, and it takes the whole returned entity each time.
     */
    private static final int REQUEST_CODE_EDIT = 100 + 1;

    /**
     * Limit on remembered submissions. saveHistory trims to it after inserting, and loadHistory
     * cuts stored lists that are longer.
     */
    private static final int MAX_HISTORY_SIZE = 3;
    private static final int MAX_LOCATIONS_DISPLAY = 6;

    /**
     * Set just before the create request is sent and cleared in both of its callbacks. While it is
     * set, a second tap on submit sends nothing.
     */
    boolean submitting = false;
    private Handler handler = new Handler();
    ImageView addLocationButton;
    LinearLayout locationContainer;
    private TextView productNameText;
    private TextView additionalText;
    private TextView priceUnitText;
    private TextView amountText;
    private TextView timeText;
    private EditText minPriceInput;
    private EditText maxPriceInput;
    private FlowRadioGroup historyRadioGroup;
    private Button submitButton;
    /**
     * Holds the history radio group. The edit-by-id path hides it, because an existing purchase is
     * being edited there.
     */
    ViewGroup historyContainer;
    private boolean hasHistory;
    /**
     * The single source of truth for the form. Validation, submission and every editor screen read
     * it, and bindEntity renders it. onActivityResult and applyEntity replace it wholesale rather
     * than patching fields.
     */
    PublishPurchaseEntity purchaseEntity;
    /**
     * Past submissions, newest first. initData loads it from preferences, and saveHistory reloads
     * it lazily if it is still null.
     */
    private List<PublishPurchaseEntity> historyList;
    private ViewGroup resultContainer;
    /**
     * True from fetchProperties until a screen result arrives or the edit-by-id load finishes.
     * checkLoading reports it to the user.
     */
    boolean propertiesLoading;
    private ScrollView scrollView;
    private int imageSize;
    private boolean resumeRefreshPending;
    private boolean restartPending;
    public static final int MODE_NEW = 1;
    public static final int MODE_EDIT = 2;
    private boolean initialLoad = true;
    /**
     * Patch redirect handed to every PatchProxy.proxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public NBSTraceUnit _nbs_trace;//埋点加入的代码

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // PatchProxy.proxy lets an installed patch take over this method. When its result reports
        // isSupported, the body below is skipped entirely. The same guard opens each method in
        // this class.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4088, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // Tracing starts before super.onCreate and is closed by activityCreateEndIns at the end of
        // this method, including on the early exits that skip setup.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_purchase_v5);
        ((TextView) findViewById(R.id.tv_title)).setText("发布要货");
        // When this returns true, the whole setup below is skipped. The page is then built later
        // in onActivityResult once the verification result arrives, and that path calls
        // initPageViews only.
        boolean goes2SmsVerification = PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", this);
        //bid fot edit purchase

        String bid = getIntent().getStringExtra("purchase_id");
        // The optional purchase_info extra is JSON for a PublishPurchaseEntity. It prefills the
        // form, and initPageViews keeps it instead of creating a blank entity.
        String purchasInfo = getIntent().getStringExtra("purchase_info");
        if (!TextUtils.isEmpty(purchasInfo)) {
            // The parsed entity must be assigned before initPageViews runs. Otherwise a blank
            // entity would be created and this one lost.
            purchaseEntity = JsonHelper.fromJson(purchasInfo, PublishPurchaseEntity.class);
        }
        if (!goes2SmsVerification) {
            // No purchase_id means a new purchase. The form is built at once from the prefilled
            // entity, or from a blank one.
            if (TextUtils.isEmpty(bid)) {
                //not edit state
                initData();
                initPageViews();
            } else {
                showProgressDialog();
                // purchase_id must be a decimal long. A non-numeric value makes Long.parseLong
                // throw here, before any request is sent.
                PurchaseBidApi.BidPurchaseDetailRequest request = new PurchaseBidApi.BidPurchaseDetailRequest(Long.parseLong(bid));
                api.fetch(request, new APICallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void completedResponse(IAPIRequest request, IAPIResponse response) {

                        if (PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 4120, new Class[]{IAPIRequest.class, IAPIResponse.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // The form is built as soon as any response arrives, whatever its status.
                        // The fetched purchase replaces the entity only when the status is not an
                        // error.
                        initData();
                        initPageViews();

                        if (!response.isStatusError()) {
                            PurchaseBidApi.BidPurchaseDetailResponse response1 = (PurchaseBidApi.BidPurchaseDetailResponse) response;
                            PublishPurchaseEntity entity = buildEntityFromResponse(response1);
                            // applyEntity calls fetchProperties, which sets propertiesLoading to
                            // true. Clearing the flag after it, and not before, is what leaves the
                            // loaded form usable.
                            applyEntity(entity);
                            historyContainer.setVisibility(View.GONE);
                            dismissProgressDialog();
                            propertiesLoading = false;
                        }

                    }
                });

            }

        }

        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4089, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();

        // Both flags are cleared on every resume.
        resumeRefreshPending = false;
        restartPending = false;

        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * Converts a fetched purchase into form state. A null response, result or purchase_info yields
     * a blank entity. Prices arrive as decimal strings and are stored in hundredths, so "12.5"
     * becomes 1250. A price or amount that fails to parse leaves its field at the entity's
     * default, and the other fields are still filled.
     */
    private PublishPurchaseEntity buildEntityFromResponse(PurchaseBidApi.BidPurchaseDetailResponse response) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 4090, new Class[]{PurchaseBidApi.BidPurchaseDetailResponse.class}, PublishPurchaseEntity.class);
        if (result.isSupported) {
            return (PublishPurchaseEntity) result.result;
        }
        PublishPurchaseEntity entity = new PublishPurchaseEntity();
        if (response == null || response.result == null || response.result.purchase_info == null) {
            return entity;
        }
        PurchaseInfoEntity purchaseInfoEntity = response.result.purchase_info;

        try {
            if (purchaseInfoEntity.added_req != null) {
                // The expected_price_max text becomes a long in hundredths. "8" gives 800, and a
                // null or non-numeric string is caught so that the remaining fields are still
                // copied.
                entity.buy_price_max = (long)(Float.parseFloat(purchaseInfoEntity.added_req.expected_price_max) * 100);
            }
        } catch (NumberFormatException e) {
            LocalLog.log(e, "com/ymt360/app/mass/purchase/activity/PublishPurchaseActivityV5");
            e.printStackTrace();
        }

        try {

            if (purchaseInfoEntity.added_req != null) {
                entity.buy_price_min = (long)(Float.parseFloat(purchaseInfoEntity.added_req.expected_price_min) * 100);
            }
        } catch (NumberFormatException e) {
            LocalLog.log(e, "com/ymt360/app/mass/purchase/activity/PublishPurchaseActivityV5");
            e.printStackTrace();
        }

        // Only product_id keeps its value from this block. product_name is overwritten further
        // down with purchase_product.
        if (response.result.purchase_info != null) {
            if (purchaseInfoEntity.product_id > 0) {
                entity.product_name = response.result.purchase_info.product_name;
                entity.product_id = response.result.purchase_info.product_id;
            }
        }
        entity.spec = purchaseInfoEntity.properties;
        try {
            // The amount is truncated, not rounded: "300.7" becomes 300. A null string throws and
            // is caught by the broad catch, leaving volume unchanged.
            entity.volume = (long) Float.parseFloat(purchaseInfoEntity.amount);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/purchase/activity/PublishPurchaseActivityV5");
            e.printStackTrace();
        }

        // With no provenance list, the single location_id becomes a one-element list. The origin
        // check in submitPurchase then sees at least one entry.
        if (purchaseInfoEntity.provenance != null && purchaseInfoEntity.provenance.size() > 0) {
            entity.provenance = purchaseInfoEntity.provenance;
        } else {
            entity.provenance = new ArrayList<>();
            entity.provenance.add(purchaseInfoEntity.location_id);
        }

        entity.product_name = purchaseInfoEntity.purchase_product;
        entity.unit = purchaseInfoEntity.amount_unit;
        entity.additional = purchaseInfoEntity.purchase_desc;
        entity.freq = purchaseInfoEntity.freq;
        return entity;
    }

    /**
     * Loads the pixel size and the saved history. It has no view dependencies, so it can run
     * before setContentView-bound lookups.
     */
    final void initData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4091, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // initData must run before initPageViews, because showHistory reads historyList.
        imageSize = getResources().getDimensionPixelSize(R.dimen.px_120);
        // loadHistory never returns null; bad or missing data gives an empty list.
        historyList = loadHistory();
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4092, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        //点击返回键
        if (purchaseEntity == null || purchaseEntity.product_id < 0) {
            // There is nothing to lose in this case, so the page closes without asking. Note that
            // a product_id of 0 does not take this path and still gets the confirm dialog.
            super.onBackPressed();
            return;
        }
        // Asks before leaving. The first button abandons the form, and the second keeps the user
        // on the page.
        PopupViewManager.getInstance().showConfirmDialog(this, getString(R.string.publish_product_title), getString(R.string.publish_product_confirm_message), true,
                "放弃", new DialogInterface.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 4121, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                            return;
                        }

                        // Abandoning sends the same broadcast as a successful publish before the
                        // activity finishes.
                        LocalBroadcastManager.getInstance(PublishPurchaseActivityV5.this).sendBroadcast(new YMTIntent(ACTION_PUBLISH_PURCHASE));
                        dialog.dismiss();
                        finish();
                    }
                },
                "继续填写", new DialogInterface.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        if (PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 4122, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                            return;
                        }

                        //继续填写
                        dialog.dismiss();
                    }
                });
        // This runs when the dialog is shown, before the user picks either button.
        StatServiceUtil.track("publish_purchase", "click", "publish_purchase_quit", "", "");
    }

    /**
     * Binds every view field, makes sure an entity exists, and then renders it. The order that
     * follows matters: history buttons first, then bindEntity, then the property fetch, which
     * needs purchaseEntity.product_id.
     */
    final void initPageViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4093, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        ScrollView sv = (ScrollView) findViewById(R.id.scrollView);
        historyContainer = (ViewGroup) findViewById(R.id.sections);
        timeText = (TextView) findViewById(R.id.view_spec);
        timeText.setOnClickListener(this);
        minPriceInput = (EditText) findViewById(R.id.min_price_input);
        maxPriceInput = (EditText) findViewById(R.id.max_price_input);
        addLocationButton = (ImageView) findViewById(R.id.ll_add);
        addLocationButton.setOnClickListener(this);
        historyRadioGroup = (FlowRadioGroup) findViewById(R.id.custom_radio_group);
        productNameText = (TextView) findViewById(R.id.tv_product_no);
        productNameText.setOnClickListener(this);
        locationContainer = (LinearLayout) findViewById(R.id.result_location_container);
        amountText = (TextView) findViewById(R.id.view_spec_content);
        amountText.setOnClickListener(this);
        submitButton = (Button) findViewById(R.id.bt_confirm);
        submitButton.setOnClickListener(this);
        additionalText = (TextView) findViewById(R.id.view_additional);
        additionalText.setOnClickListener(this);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        priceUnitText = (TextView) findViewById(R.id.tv_price_unit);
        //初始化
        if (purchaseEntity == null) {
            // A blank entity starts with the default unit, so that bindEntity can already show a
            // price unit.
            purchaseEntity = new PublishPurchaseEntity();
            purchaseEntity.unit = StringUtil.getDeflutUnit();
        }
        // showHistory reads historyList, so initData must have filled it; on the SMS-verification
        // path it may still be null, and the null case is handled.
        showHistory(historyContainer);
        bindEntity(purchaseEntity);
        fetchProperties();

        amountText.setOnClickListener(this);
        findViewById(R.id.ll_publish).setOnClickListener(this);
        resultContainer = (ViewGroup) findViewById(R.id.result_layout);
    }

    /**
     * Rebuilds one radio button for each non-null history entry, labelled with its product name or
     * an empty string. Tapping a button loads that entry into the form. hasHistory ends up true
     * only when the list is non-empty.
     */
    private void showHistory(final ViewGroup container) {
        if (PatchProxy.proxy(new Object[]{container}, this, changeQuickRedirect, false, 4094, new Class[]{ViewGroup.class}, Void.TYPE).isSupported) {
            return;
        }
        if (historyList == null || historyList.size() == 0) {
            container.setVisibility(View.GONE);
        } else {
            container.setVisibility(View.GONE);
            historyRadioGroup.removeAllViews();
            for (final PublishPurchaseEntity purchaseEntity : historyList) {
                // Null entries are skipped, so the number of buttons can be smaller than
                // historyList.size().
                final RadioButton button = (RadioButton) View.inflate(this, R.layout.purchase_item_purchase_history, null);
                if (purchaseEntity != null) {
                    button.setText(purchaseEntity.product_name == null ? "" : purchaseEntity.product_name);
                    historyRadioGroup.addView(button);
                    button.setOnClickListener(new View.OnClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onClick(View v) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 4123, new Class[]{View.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            LocalLog.log(v, "com/cyrotec/app/mass/purchase/activity/PublishPurchaseActivityV5$4");
                            button.setChecked(true);
                            container.setVisibility(View.GONE);
                            // The history object itself becomes purchaseEntity, not a copy. Later
                            // writes to purchaseEntity, such as the prices set on submit, land in
                            // that list entry too.
                            applyEntity(purchaseEntity);
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                }
            }

        }
        hasHistory = historyList != null && historyList.size() > 0;
    }

    /**
     * Replaces the whole form state with the given entity. It then starts the property fetch for
     * its product, clears saved pictures and re-renders. hasHistory is forced to true here, even
     * when the entity came from a server fetch.
     */
    private void applyEntity(PublishPurchaseEntity entity) {
        if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 4095, new Class[]{PublishPurchaseEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        purchaseEntity = entity;
        fetchProperties();
        clearSavedPics();
        hasHistory = true;
        bindEntity(purchaseEntity);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4096, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        clearSavedPics();
        // Resets the PublishProductEntity singleton, so the next screen that uses it starts
        // without this page's product data.
        PublishProductEntity.getInstance().setInstanceNull();
    }

    /**
     * Draws the entity into the views, and does nothing for null. Each field is written only when
     * the entity has a value for it, so a field without one keeps whatever text it already showed.
     * The amount and date views are examples of this.
     */
    private void bindEntity(PublishPurchaseEntity entity) {
        if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 4097, new Class[]{PublishPurchaseEntity.class}, Void.TYPE).isSupported) {
            return;
        }

        if (entity != null) {
            String productNoText = entity.product_name;
            if (!TextUtils.isEmpty(productNoText)) {
                productNameText.setText(productNoText);
            } else {
                productNameText.setText("");
                productNameText.setHint(getString(R.string.purchase_product_name_hint));
            }

            StringBuilder additionalBuilder = new StringBuilder("");
            String spec = "";
            // The spec text comes from the purchaseEntity field, not the argument. Every caller
            // here passes purchaseEntity, so the two are the same object.
            if (purchaseEntity.spec != null) {
                spec = PublishProductEntity.propertyToStr(purchaseEntity.spec);
            }
            if (!TextUtils.isEmpty(spec)) {
                additionalBuilder.append(spec);
            }
            //数量
            if (entity.volume > 0) {

                String freq = "";
                // Frequencies 1, 2 and 3 map to the daily, weekly and monthly labels. Any other
                // value leaves the label empty, and the text then starts with a space.
                if (entity.freq == 1) {
                    freq = "每天";
                } else if (entity.freq == 2) {
                    freq = "每周";
                } else if (entity.freq == 3) {
                    freq = "每月";
                }
                String unit = "";
                if (StringUtil.getUnit(entity.unit) != null) {
                    unit = StringUtil.getUnit(entity.unit);
                }
                amountText.setText(freq + " " + entity.volume + unit);
            }
            //价格单位
            String pricUnit = "";
            // The price unit is looked up from the same unit code as the quantity unit. A code
            // with no match shows empty text.
            if (StringUtil.getPriceUnit(entity.unit) != null) {
                pricUnit = StringUtil.getPriceUnit(entity.unit);
            }
            priceUnitText.setText(pricUnit);

            //报价要求
            if (!TextUtils.isEmpty(entity.additional)) {
                // The spec summary and the free-text requirement are joined with a comma, so spec
                // "A" and additional "B" show as "A,B". Either part may be absent.
                if (!TextUtils.isEmpty(additionalBuilder)) {
                    additionalBuilder.append(",");
                }
                additionalBuilder.append(entity.additional);
            }

            if (!TextUtils.isEmpty(additionalBuilder)) {
                additionalText.setText(additionalBuilder);
            } else {
                additionalText.setText("");
                // The requirement hint is set only once a product name is showing.
                if (!TextUtils.isEmpty(productNameText.getText().toString())) {
                    additionalText.setHint(getString(R.string.purchase_additional_hint));
                }
            }
            //时间
            if (entity.purchase_start_date > 0 && entity.purchase_end_date > 0) {
                // Start and end dates are stored as 8-digit yyyyMMdd numbers. They are parsed back
                // to dates and shown as month-day text joined by "~". A number that does not parse
                // is logged, and the old text stays.
                SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
                SimpleDateFormat sdf2 = new SimpleDateFormat("yyyyMMdd");
                try {
                    timeText.setText(sdf.format(sdf2.parse(entity.purchase_start_date + "")) + "~" + sdf.format(sdf2.parse(entity.purchase_end_date + "")));
                } catch (ParseException e) {
                    LocalLog.log(e, "com/ymt360/app/mass/purchase/activity/PublishPurchaseActivityV5");
                    e.printStackTrace();
                }
            }
            // Origins are drawn only when a names list exists; showLocations indexes it in step
            // with the id list.
            if (entity.provenance_name != null) {
                showLocations(entity.provenance, entity.provenance_name);
            }
        }
    }

    @Override
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 4098, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(view, this);
        LocalLog.log(view, "com/ymt360/app/mass/purchase/activity/PublishPurchaseActivityV5");
        // Four of these branches open an editor screen. Each one sends the current entity as JSON
        // under "publishPurchaseEntity_str", marks isFromEditPage, and waits for the result under
        // REQUEST_CODE_EDIT.
        switch (view.getId()) {
            case R.id.view_spec:
                StatServiceUtil.track("publish_purchase", "click", "choose_time", "", "");
                Intent intent = newIntent(PurchaseTimeZoneActivity.class);
                intent.putExtra("isFromEditPage", "1");
                intent.putExtra("publishPurchaseEntity_str", JsonHelper.toJson(purchaseEntity));
                startActivityForResult(intent, REQUEST_CODE_EDIT);
                break;
            case R.id.bt_confirm:
                StatServiceUtil.track("publish_purchase", "click", "publish_purchase", "", "");
                // The checks short-circuit: a missing product shows only the product toast, and
                // the spec check runs only when a product is set. The remaining checks happen
                // inside submitPurchase.
                if (validateProduct() && validateSpec()) {
                    submitPurchase();
                }
                break;
            case R.id.ll_publish:
                StatServiceUtil.track("publish_purchase", "click", "unknow_tip", "", "");
                PluginWorkHelper.jumpWebPage(getString(R.string.unknow_rule_url));
                break;
            case R.id.ll_add:
                StatServiceUtil.track("publish_purchase", "click", "add_location", "", "");
                intent = newIntent(PurchaseLocalityActivity.class);
                intent.putExtra("isFromEditPage", "1");
                intent.putExtra("publishPurchaseEntity_str", JsonHelper.toJson(purchaseEntity));
                startActivityForResult(intent, REQUEST_CODE_EDIT);
                break;
            case R.id.view_spec_content:
                StatServiceUtil.track("publish_purchase", "click", "choose_amount", "", "");
                intent = newIntent(PurchaseAmountActivity.class);
                intent.putExtra("isFromEditPage", "1");
                intent.putExtra("publishPurchaseEntity_str", JsonHelper.toJson(purchaseEntity));
                startActivityForResult(intent, REQUEST_CODE_EDIT);
                break;
            case R.id.view_additional:
                StatServiceUtil.track("publish_purchase", "click", "edit_additional", "", "");
                intent = newIntent(ProductPropertyV2Activity.class);
                intent.putExtra("isFromEditPage", "1");
                intent.putExtra("publishPurchaseEntity_str", JsonHelper.toJson(purchaseEntity));
                startActivityForResult(intent, REQUEST_CODE_EDIT);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Collects the value of each pair in list order. The list must be non-null, because the loop
     * would otherwise throw.
     */
    private List<String> extractValues(List<KeyValueEntity> properties) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{properties}, this, changeQuickRedirect, false, 4099, new Class[]{List.class}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        List<String> values = new ArrayList<String>();
        for (KeyValueEntity entity : properties) {
            values.add(entity.getValue());
        }
        return values;
    }

    /**
     * A product counts as chosen only when product_id is positive. Both zero and negative ids show
     * the product-name toast.
     */
    private boolean validateProduct() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4100, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        if (purchaseEntity.product_id <= 0) {
            ToastUtil.show(getString(R.string.submit_product_name_hint));
            return false;
        } else {
            return true;
        }
    }

    /**
     * An empty or null spec list is accepted when a free-text requirement exists. Only when both
     * are missing does the check fail with a toast.
     */
    private boolean validateSpec() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4101, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        if (purchaseEntity.spec == null || purchaseEntity.spec.size() == 0) {
            if (!TextUtils.isEmpty(purchaseEntity.additional)) {
                return true;
            }
            ToastUtil.show("规格要求不能为空!");
            return false;
        }
        return true;
    }

    /**
     * Returns true, and shows a centred toast, while properties are still loading. It returns
     * false otherwise.
     */
    private boolean checkLoading() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4102, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        if (propertiesLoading) {
            ToastUtil.showInCenter(getString(R.string.purchase_information_loading));
            return true;
        }
        return false;
    }

    /**
     * Checks the remaining fields in a fixed order and stops at the first failure with a toast.
     * Only then does it send the create request. On success it records history, broadcasts, opens
     * the success screen and finishes.
     */
    private void submitPurchase() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4103, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The volume must lie in 1..99999999. Zero or a negative number asks for an amount, and
        // anything larger is rejected as too big.
        if (purchaseEntity.volume <= 0) {
            ToastUtil.show(getString(R.string.submit_amount_toast));
            return;
        } else if (purchaseEntity.volume > 99999999) {
            ToastUtil.show("采购量填写过大，请修改后提交");
            return;
        }

        // Prices typed by the user are stored in hundredths, so "3.5" becomes 350. Text that does
        // not parse, including an empty field, leaves the previous value in the entity.
        String priceMaxText = minPriceInput.getText().toString();
        String priceMinText = maxPriceInput.getText().toString();
        try {
            purchaseEntity.buy_price_max = (long) (Float.parseFloat(priceMaxText) * 100);
        } catch (NumberFormatException e) {
            LocalLog.log(e, "com/ymt360/app/mass/purchase/activity/PublishPurchaseActivityV5");
        }

        try {
            purchaseEntity.buy_price_min = (long) (Float.parseFloat(priceMinText) * 100);
        } catch (NumberFormatException e) {
            LocalLog.log(e, "com/ymt360/app/mass/purchase/activity/PublishPurchaseActivityV5");
        }

        // Equal prices pass this check; only a lower bound above the upper bound is rejected.
        if (purchaseEntity.buy_price_min > purchaseEntity.buy_price_max) {
            ToastUtil.show("心理价位填写有误，价格下限不应高于价格上限");
            return;
        }

        if (purchaseEntity.provenance == null || purchaseEntity.provenance.size() == 0) {
            ToastUtil.show("请选择指定产地");
            return;
        }
        if (TextUtils.isEmpty(purchaseEntity.additional)) {
            ToastUtil.show("请填写品质要求");
            return;
        }
        if (purchaseEntity.freq <= 0) {
            ToastUtil.show("请重新填写要货数量");
            return;
        }
        if (purchaseEntity.purchase_start_date <= 0) {
            ToastUtil.show("请选择要货开始时间");
            return;
        }
        if (purchaseEntity.purchase_end_date <= 0) {
            ToastUtil.show("请选择要货结束时间");
            return;
        }


        // The progress dialog is shown before the submitting guard is checked. Each callback
        // dismisses it.
        showProgressDialog();
        // The guard allows at most one create request at a time. The flag is cleared in both the
        // success and the failure callback.
        if (!submitting) {
            submitting = true;

            PurchaseCreateApi.PublishPurchaseV5Request request = new PurchaseCreateApi.PublishPurchaseV5Request(purchaseEntity);
            api.fetch(request, new APICallback<PurchaseCreateApi.PublishPurchaseV5Response>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void completedResponse(IAPIRequest request, PurchaseCreateApi.PublishPurchaseV5Response response) {
                    if (PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 4124, new Class[]{IAPIRequest.class, PurchaseCreateApi.PublishPurchaseV5Response.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // The flag is cleared before the status check, so a status-error reply also
                    // allows a retry. In that case nothing else happens: no toast and no
                    // navigation.
                    submitting = false;
                    dismissProgressDialog();
                    if (!response.isStatusError()) {
                        String purchaseId = response.getPurchase_id();
                        LocalBroadcastManager.getInstance(PublishPurchaseActivityV5.this).sendBroadcast(new YMTIntent(ACTION_PUBLISH_PURCHASE));

                        // The submitted entity is recorded only after the server accepts it.
                        saveHistory(purchaseEntity);
                        // The amount passed on is the volume followed by the unit label, for
                        // example 500 and a box label give "500" plus that label. A null label
                        // would append the text "null".
                        String amount = purchaseEntity.volume + StringUtil.getUnit(purchaseEntity.unit);
                        startActivity(PublishPurchaseSuccActivityV5.createIntent(PublishPurchaseActivityV5.this, "" + purchaseEntity.product_id,
                                purchaseEntity.product_name == null ? "" : purchaseEntity.product_name, purchaseId == null ? "" : purchaseId,
                                amount, response.getPurchase_share_img() == null ? "" : response.getPurchase_share_img()));
                        // The saved pictures are cleared after finish. This still runs, because
                        // finish only schedules the activity's teardown.
                        finish();
                        clearSavedPics();
                    }
                }

                @Override
                public void failedResponse(int errCode, String errMsg, Header[] headers) {
                    if (PatchProxy.proxy(new Object[]{new Integer(errCode), errMsg, headers}, this, changeQuickRedirect, false, 4125, new Class[]{Integer.TYPE, String.class, Header[].class}, Void.TYPE).isSupported) {
                        return;
                    }
                    super.failedResponse(errCode, errMsg, headers);
                    dismissProgressDialog();
                    submitting = false;
                    ToastUtil.show("服务暂不可用，请稍后再试");
                }
            });
        }
    }

    /**
     * 显示地点列表
     */
    private void showLocations(final ArrayList<Integer> locations, final ArrayList<String> locationNames) {
        if (PatchProxy.proxy(new Object[]{locations, locationNames}, this, changeQuickRedirect, false, 4104, new Class[]{ArrayList.class, ArrayList.class}, Void.TYPE).isSupported) {
            return;
        }
        // Redraws the origin list from scratch. The add button is hidden once 3 or more origins
        // are present, so at most three can be added through it.
        locationContainer.removeAllViews();
        if (locations != null && locations.size() > 0) {
            if (locations.size() >= 3) {
                addLocationButton.setVisibility(View.GONE);
            } else {
                addLocationButton.setVisibility(View.VISIBLE);
            }

            for (int i = 0; i < locations.size(); i++) {
                final View view = LayoutInflater.from(this).inflate(R.layout.purchase_item_result_location, null);
                // Every row but the last gets bottom padding. With a single origin, no padding is
                // added.
                if (locations.size() > 1
                        && i < locations.size() - 1) {
                    view.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.px_28));
                }
                TextView textView = (TextView) view.findViewById(R.id.result_location);
                ImageView cancelButton = (ImageView) view.findViewById(R.id.result_cancel);
                // The row's cancel button carries its location id, which its click handler matches
                // against the list.
                cancelButton.setTag(locations.get(i));
                try {
                    // A null or 0 id is shown as the nationwide label. Any exception from the
                    // names list, such as a shorter list or a null one, falls back to the same
                    // label.
                    if (locations.get(i) == null || locations.get(i) == 0) {

                        textView.setText("全国");
                    } else {
                        textView.setText(locationNames.get(i));
                    }
                } catch (Exception e) {
                    LocalLog.log(e, "com/ymt360/app/mass/purchase/activity/PublishPurchaseActivityV5");
                    textView.setText("全国");
                }

                locationContainer.addView(view);
                // Removing an origin edits the given lists in place. When called from bindEntity
                // these are the entity's own provenance lists, so the change goes straight into
                // purchaseEntity without a re-render.
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 4126, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        LocalLog.log(v, "com/cyrotec/app/mass/purchase/activity/PublishPurchaseActivityV5$6");
                        // The tag is unboxed here, so it must be a non-null Integer.
                        int selectedLocationId = (Integer) v.getTag();
                        locationContainer.removeView(view);

                        // Entries with a null id or the tapped id are removed from both lists at
                        // the same index, which keeps names aligned with ids.
                        for (int i = 0; i < locations.size(); i++) {
                            if (locations.get(i) == null) {
                                locations.remove(i);
                                if (locationNames != null && !locationNames.isEmpty()) {
                                    locationNames.remove(i);
                                }

                            } else {
                                if (locations.get(i) == selectedLocationId) {
                                    locations.remove(i);
                                    if (locationNames != null && !locationNames.isEmpty()) {
                                        locationNames.remove(i);
                                    }
                                }
                            }
                        }
                        // The add button's visibility is recomputed after removal, using the same
                        // 3-entry threshold as when the list is drawn.
                        if (locations.size() >= 3) {
                            addLocationButton.setVisibility(View.GONE);
                        } else {
                            addLocationButton.setVisibility(View.VISIBLE);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
        }

    }

    /**
     * @see #REQUEST_CODE_EDIT
     */
    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // Merges a result into the form. An editor screen returns a whole replacement entity as
        // JSON. The verification request either builds the page or closes it.
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 4105, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned result counts as the end of loading, whichever request it answers.
        propertiesLoading = false;
        if (requestCode == REQUEST_CODE_EDIT) {
            if (resultCode == RESULT_OK) {
                // RESULT_OK is expected to come with a data intent. Missing JSON, or JSON that
                // does not parse to an entity, leaves the current form unchanged.
                String publishPurchaseEntity_str = data.getStringExtra("publishPurchaseEntity_str");
                PublishPurchaseEntity tempEntity = JsonHelper.fromJson(publishPurchaseEntity_str, PublishPurchaseEntity.class);
                if (tempEntity != null) {
                    purchaseEntity = tempEntity;
                    bindEntity(purchaseEntity);
                }
            }
        } else if (requestCode == 1215) {
            // 短信验证返回
            if (resultCode == RESULT_OK) {
                //如果用户没有验证通过 直接finish
                if (!data.getBooleanExtra("key_has_verified", false)) {
                    finish();
                } else {
                    //如果验证通过,再执行初始化操作
                    initPageViews();
                }
            } else {
                finish();
            }
        }
    }

    /**
     * Applies a newly picked product and restarts the property fetch. A null product is ignored.
     * The volume, free-text requirement, spec and saved pictures are wiped only when a different
     * product replaces an existing one. For example, going from id 5 to id 7 resets them, while
     * going from 0 to 7, or from 7 to 7, keeps them.
     */
    private void onProductPicked(Product product) {
        if (PatchProxy.proxy(new Object[]{product}, this, changeQuickRedirect, false, 4106, new Class[]{Product.class}, Void.TYPE).isSupported) {
            return;
        }
        if (product == null) {
            return;
        }
        long oldProductId = purchaseEntity.product_id;
        //选择的品名匹配 则不清除页面信息
        purchaseEntity.product_id = product.getId();
        purchaseEntity.product_name = product.getName();
        String productNoText = purchaseEntity.product_name;
        if (!TextUtils.isEmpty(productNoText)) {
            productNameText.setText(productNoText);
        } else {
            productNameText.setHint(getString(R.string.submit_product_name_hint));
        }

        resetHints();
        fetchProperties();
        boolean productChanged = (oldProductId != 0 && oldProductId != purchaseEntity.product_id);
        if (productChanged) {
            purchaseEntity.volume = 0;
            purchaseEntity.additional = "";
            purchaseEntity.spec = new ArrayList<PropertyItemEntity>();
            clearSavedPics();
            bindEntity(purchaseEntity);
        }
    }

    /**
     * Restores the default hints on the product, requirement and amount views.
     */
    private void resetHints() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4107, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        productNameText.setHint(getString(R.string.purchase_product_name_hint));
        additionalText.setHint(getString(R.string.purchase_additional_hint));
        amountText.setHint(getString(R.string.purchase_amount_hint));
    }


    /**
     * Marks the page as loading and asks the PublishProductEntity singleton to load properties for
     * the current product_id. purchaseEntity must already be non-null.
     */
    private void fetchProperties() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4108, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        propertiesLoading = true;
        PublishProductEntity.getInstance().getProperty4Net(this, purchaseEntity.product_id);
    }

    /**
     * Builds one pair per unit code. The key is the code as decimal text, and the value is its
     * unit label, or "" when there is no label.
     */
    private List<KeyValueEntity> buildKeyValues(List<Integer> values) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{values}, this, changeQuickRedirect, false, 4109, new Class[]{List.class}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        List<KeyValueEntity> entities = new ArrayList<KeyValueEntity>();
        KeyValueEntity entity;
        for (Integer value : values) {
            entity = new KeyValueEntity();
            entity.setKey(value + "");
            String unit = "";
            if (StringUtil.getUnit(value) != null) {
                unit = StringUtil.getUnit(value);
            }
            entity.setValue(unit);
            entities.add(entity);
        }
        return entities;
    }

    public static Intent createIntent(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 4110, new Class[]{Context.class}, Intent.class);
        if (result.isSupported) {
            return (Intent) result.result;
        }
        // The context argument is not used to build the intent.
        return newIntent(PublishPurchaseActivityV5.class);
    }

    public static Intent createIntentForPurchase(Context context, String purchaseId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, purchaseId}, null, changeQuickRedirect, true, 4111, new Class[]{Context.class, String.class}, Intent.class);
        if (result.isSupported) {
            return (Intent) result.result;
        }
        Intent intent = newIntent(PublishPurchaseActivityV5.class);
        // This extra makes onCreate fetch the purchase and open the form in edit mode.
        intent.putExtra("purchase_id", purchaseId);
        return intent;
    }

    /**
     * Makes a copy of the entity, or returns null for null input. The spec list is copied into a
     * new list, although its items are shared. The provenance list itself is shared, so a change
     * to either entity's origins shows in both.
     */
    private PublishPurchaseEntity copyEntity(
            PublishPurchaseEntity entity) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 4112, new Class[]{PublishPurchaseEntity.class}, PublishPurchaseEntity.class);
        if (result.isSupported) {
            return (PublishPurchaseEntity) result.result;
        }
        PublishPurchaseEntity temp = null;
        if (entity != null) {
            temp = new PublishPurchaseEntity();
            temp.product_id = entity.product_id;
            temp.product_name = entity.product_name;
            temp.volume = entity.volume;
            temp.unit = entity.unit;

            List<PropertyItemEntity> entities = new ArrayList<PropertyItemEntity>();
            if (entity.spec != null) {
                entities.addAll(entity.spec);
            }
            temp.spec = entities;

            List<Integer> provenance = new ArrayList<Integer>();
            //继承过来，不用再次选择

            temp.additional = entity.additional;
            temp.buy_price_max = entity.buy_price_max;
            temp.buy_price_min = entity.buy_price_min;

            temp.freq = entity.freq;
            temp.purchase_start_date = entity.purchase_start_date;
            temp.purchase_end_date = entity.purchase_end_date;
            temp.provenance = entity.provenance;
            temp.product_name = entity.product_name;
        }
        return temp;
    }

    /**
     * Records a submitted entity as the newest history entry. Existing entries with the same
     * product_id are removed first. The list is then cut to MAX_HISTORY_SIZE and written to
     * preferences as JSON.
     */
    final void saveHistory(PublishPurchaseEntity purchaseEntity) {

        if (PatchProxy.proxy(new Object[]{purchaseEntity}, this, changeQuickRedirect, false, 4113, new Class[]{PublishPurchaseEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        Gson gson = new Gson();
        if (historyList == null) {
            historyList = loadHistory();
        }
        for (int i = 0; i < historyList.size(); i++) {
            PublishPurchaseEntity temp = historyList.get(i);
            if (temp != null && purchaseEntity.product_id == temp.product_id) {
                historyList.remove(i);
            }
        }

        // The newest entry goes first, for example [A,B,C] plus a new B' gives [B',A,C] once the
        // old B is removed.
        historyList.add(0, purchaseEntity);
        // Only one item can be over the limit after a single insert, so removing index 3 is
        // enough: [D,A,B,C] becomes [D,A,B].
        if (historyList.size() > MAX_HISTORY_SIZE) {
            historyList.remove(MAX_HISTORY_SIZE);
        }
        String history = NBSGsonInstrumentation.toJson(gson, historyList);
        PurchasePrefrences.getInstance().setPurchaseHistory(history);
    }

    /**
     * Reads the stored JSON history. A null parse gives an empty list, and a list longer than
     * three is cut to its first three entries. Any exception, such as malformed JSON, also gives
     * an empty list.
     */
    private List<PublishPurchaseEntity> loadHistory() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4114, new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        String history = PurchasePrefrences.getInstance().getPurchaseHistory();
        Gson gson = new Gson();
        List<PublishPurchaseEntity> historyList;
        try {
            Type type = new TypeToken<List<PublishPurchaseEntity>>() {
                public static ChangeQuickRedirect changeQuickRedirect;
            }.getType();
            historyList = (List<PublishPurchaseEntity>) NBSGsonInstrumentation.fromJson(gson, history, type);
            if (historyList == null) {
                historyList = new ArrayList<PublishPurchaseEntity>();
            } else if (historyList.size() > MAX_HISTORY_SIZE) {
                //clear;
                List<PublishPurchaseEntity> tempList = new ArrayList<>(historyList.subList(0, MAX_HISTORY_SIZE));
                historyList.clear();
                historyList.addAll(tempList);
            }
        } catch (Exception e) {
            // The failure is logged, and the caller still gets a usable empty list.
            LocalLog.log(e, "com/ymt360/app/mass/purchase/activity/PublishPurchaseActivityV5");
            historyList = new ArrayList<PublishPurchaseEntity>();
        }
        return historyList;
    }

    /**
     * 清除保存的图片地址
     */
    final void clearSavedPics() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4115, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Both the list and the map of saved picture paths are cleared. This runs on destroy, when
        // an entity is applied, when the product changes, and after publishing.
        SavedPicPath.getInstance().removeList();
        SavedPicPath.getInstance().removeMap();
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(i), keyEvent}, this, changeQuickRedirect, false, 4117, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // The key event is recorded for tracing before normal handling, and the result of super is
        // returned unchanged.
        NBSActionInstrumentation.onKeyDownAction(i, this.getClass().getName());
        return super.onKeyDown(i, keyEvent);

    }

    @Override
    public void onRestart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4116, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The restart trace begins before super.onRestart and ends after it.
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4118, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The application monitor is told the activity started before super.onStart runs.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4119, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The stop is reported to the monitor before super.onStop, mirroring onStart.
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
