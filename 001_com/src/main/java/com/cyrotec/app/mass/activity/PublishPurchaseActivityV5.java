/*
 * Runs the screen where a user drafts and publishes a purchase request: product and breed,
 * properties, quantity with unit, location, pictures or videos, expected prices and a note. Every
 * input edits one draft, currentPurchaseEntity, and submit copies that draft into the create
 * request. The draft can also be filled from a stored history entry or from an existing purchase
 * fetched by id. initData must run before initView, and both must run before any listener fires,
 * because listeners and the unit receiver read these views and the draft. Unit choices arrive
 * asynchronously through a local broadcast after getProductUnits, and isLoadingProperty marks that
 * wait. A successful publish puts the draft at the front of a preference-stored history that keeps
 * at most three entries.
 */
package com.cyrotec.app.mass.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.YMTFragmentActivity;
import com.cyrotec.app.mass.purchase.api.BidApi;
import com.cyrotec.app.mass.api.PurchaseCreateApi;
import com.cyrotec.app.location.entity.City;
import com.cyrotec.app.plugin.common.entity.KeyValueEntity;
import com.cyrotec.app.plugin.common.entity.PicNameEntity;
import com.cyrotec.app.mass.apiEntity.PropertyItemEntity;
import com.cyrotec.app.mass.apiEntity.SavedPicPath;
import com.cyrotec.app.mass.apiEntity.VideoPicPreviewEntity;
import com.cyrotec.app.mass.apiEntityV5.PublishProductEntity;
import com.cyrotec.app.mass.apiEntityV5.PublishPurchaseEntity;
import com.cyrotec.app.mass.apiEntityV5.PurchaseInfoAddedReqEntity;
import com.cyrotec.app.mass.apiEntityV5.PurchaseInfoEntity;
import com.cyrotec.app.util.JsonHelper;
import com.cyrotec.app.mass.apiEntityV5.UploadVideoEntityV5;
import com.cyrotec.app.mass.database.dao.interfaces.ICityDao;
import com.cyrotec.app.mass.database.dao.interfaces.IProductDao;
import com.cyrotec.app.mass.database.entity.Product;
import com.cyrotec.app.mass.fragment.PublishImageFragment;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.PopupViewManager;
import com.cyrotec.app.mass.manager.UploadVideoManagerV5;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.mass.pluginConnector.APICallback;
import com.cyrotec.app.mass.pluginConnector.ImplFactory;
import com.cyrotec.app.mass.util.PriceTextWatcher;
import com.cyrotec.app.mass.util.StringUtil;
import com.cyrotec.app.mass.view.FlowRadioGroup;
import com.cyrotec.app.mass.view.PopupViewCustomerService;
import com.cyrotec.app.mass.view.WheelView;
import com.cyrotec.app.util.LogUtil;
import com.cyrotec.app.util.StatServiceUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

@PageName(value = "发布采购|发布采购页面")
public class PublishPurchaseActivityV5 extends YMTFragmentActivity implements View.OnClickListener {
    /**
     * Action sent through LocalBroadcastManager once the create request succeeds.
     */
    public static final String ACTION_PUBLISH_PURCHASE = "action_publish_purchase";

    /**
     * Upper bound on stored history drafts. Loading trims the list to this size, and saving drops
     * the entry pushed to index 3 after inserting at the front.
     */
    private static final int HISTORY_MAX_SIZE = 3;

    /**
     * Request codes for the product, property and location pickers. onActivityResult also handles
     * the literal codes 1215, 11 and 22.
     */
    private static final int REQUESTCODE_PRODUCT = 101;
    private static final int REQUESTCODE_SPEC = 102;
    private static final int REQUESTCODE_LOCATION = 103;

    /**
     * Count limit handed to PublishImageFragment.getBundle2Me when the image fragment is created.
     */
    private static final int IMG_VIDEO_MAX_SIZE = 6;

    private ViewGroup ll_publish_purchase_normal_root;
    private ViewGroup ll_publish_purchase_more_root;

    ViewGroup rl_publish_history;
    private ViewGroup rl_product_location;
    private View history_divider;
    private View tips_divider;
    private FlowRadioGroup flow_publish_history;
    private Button bt_confirm_publish;
    private View ll_purchaser_more;
    private ScrollView scrollview_publish_purchase;
    private EditText et_publish_purchase_expected_price_max;
    private EditText et_publish_purchase_expected_price_min;
    private TextView tv_publish_purchase_price_unit;

    /**
     * Step guide boxes on the left edge. makeSelect keeps exactly one of them checked and marked
     * with the arrow drawable.
     */
    private CheckBox[] mPublishGuide;
    private CheckBox cb_publis_left_extra;
    private CheckBox cb_publis_left_spec;
    private CheckBox cb_publis_left_qty;
    private CheckBox cb_publis_left_location;

    /**
     * The handler is created with the activity, so it posts to the main thread. It delays the 300
     * ms auto-scroll after a touch on the quantity or note field.
     */
    Handler handler = new Handler();
    TextView tv_unit;
    TextView tv_product_location;
    EditText et_product_extra;
    private TextView tv_product_breed;
    private TextView tv_product_spec;
    private EditText et_qty;
    private TextView tv_product_qty;
    private BroadcastReceiver receiver;

    PublishImageFragment publishImageFragment;

    /**
     * The draft that every input writes into. It is replaced wholesale on history selection,
     * product change and copy-from-purchase, so listeners must read this field each time rather
     * than keep a reference.
     */
    PublishPurchaseEntity currentPurchaseEntity;
    private List<PublishPurchaseEntity> historyPurchaseList;
    private String tips_format_str;
    /**
     * True while a history or copied entry is on screen. It tells the unit receiver to keep that
     * entry's unit once, when the unit is valid for the product and is not the first choice.
     */
    boolean showHistoryTab;

    /**
     * Unit choices for the current product, with the unit id as a decimal string key and the
     * display name as value. It starts from StringUtil's default list and is replaced on each
     * property broadcast.
     */
    List<KeyValueEntity> proList;
    /**
     * Set while a property or unit load is outstanding. The unit picker refuses to open until the
     * receiver, onActivityResult or the copy callback clears it.
     */
    boolean isLoadingProperty;
    /**
     * Keeps submit from sending a second create request while one is still in flight.
     */
    boolean isPublishing = false;

    /**
     * Scroll distance in pixels applied after touching the quantity or note field.
     */
    int px_120;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_purchase);
        TextView title = (TextView) findViewById(R.id.app_header_text);
        title.setText(YMTApp.getApp().getMutableString(R.string.title_publish_purchase));
        // When verification is required this returns true and the screen stays unbuilt. The result
        // under request code 1215 in onActivityResult later either finishes or runs initData and
        // initView.
        boolean goes2SmsVerification = PhoneNumberManager.getInstance().goes2SmsVerification("", this);
        String purchaseId = getIntent().getStringExtra("purchase_id");
        if (!goes2SmsVerification) {
            // With no purchase id the form starts blank. Otherwise the form is built only after
            // the purchase detail response arrives.
            if (TextUtils.isEmpty(purchaseId)) {
                initData();
                initView();
            } else {
                showProgressDialog();
                //复制已有采购时，先拉取采购详情再填充页面
                API.fetch(new BidApi.BidPurchaseDetailRequest(Long.parseLong(purchaseId)),
                        new APICallback() {
                            @Override
                            public void completedResponse(IAPIRequest iapiRequest, IAPIResponse response) {
                                // The views are built for every response, errors included, so a
                                // failed fetch leaves a usable blank form.
                                initData();
                                initView();

                                if (response.isStatusError()) {
                                    return;
                                }

                                BidApi.BidPurchaseDetailResponse detailResponse = (BidApi.BidPurchaseDetailResponse) response;
                                PublishPurchaseEntity entity = makeCopy(detailResponse);
                                // showHistory swaps the blank draft for the copy. The history
                                // strip is hidden because a concrete entry is already shown.
                                showHistory(entity);
                                rl_publish_history.setVisibility(View.GONE);
                                // makeCopy sets location_id but not locationShowStr, so setupView
                                // leaves the location text empty. It is filled here from the id.
                                tv_product_location.setText(getLocation(entity));
                                dismissProgressDialog();
                                // Clears the flag that getProductUnits set inside showHistory, so
                                // the unit picker can open before the property broadcast arrives.
                                isLoadingProperty = false;
                            }
                        });
            }
        }
    }

    @NonNull
    final PublishPurchaseEntity makeCopy(BidApi.BidPurchaseDetailResponse response) {
        // The answer comes in the plugin's entity types; the draft keeps this screen's own, read from the same JSON.
        PurchaseInfoEntity purchase_info = JsonHelper.fromJson(JsonHelper.toJson(response.result.purchase_info), PurchaseInfoEntity.class);
        PublishPurchaseEntity currentPurchaseEntity = new PublishPurchaseEntity();
        currentPurchaseEntity.added_req = purchase_info.added_req;

        String product_name = purchase_info.popup_product_name;
        if (!TextUtils.isEmpty(product_name)) {
            String[] split = product_name.split("-");
            String breedName;
            if (split.length > 1) {
                currentPurchaseEntity.breed_name = split[1];
                breedName = split[1];
            } else {
                breedName = split[0];
            }

            // A non-zero upid marks the found row as a breed under parent upid, so the parent
            // becomes product_id and the row becomes breed_id. A zero upid means the row itself is
            // the product and breed_id stays 0.
            Product product = ImplFactory.getImpl(IProductDao.class).queryProductByName(breedName);
            long upid = product.getUpid();
            if (upid != 0) {
                currentPurchaseEntity.product_id = upid;
                currentPurchaseEntity.breed_id = product.getId();
            } else {
                currentPurchaseEntity.product_id = product.getId();
            }

            // The product name always comes from part 0, whether or not a breed was found.
            currentPurchaseEntity.product_name = split[0];
        }

        currentPurchaseEntity.properties = purchase_info.properties;
        currentPurchaseEntity.purchase_amount = purchase_info.amount;
        currentPurchaseEntity.purchase_amount_unit = purchase_info.amount_unit;
        currentPurchaseEntity.purchase_extra = purchase_info.purchase_desc;
        currentPurchaseEntity.location_id = purchase_info.location_id;
        ArrayList<String> purchase_pics = purchase_info.purchase_pics;
        List<PicNameEntity> purchase_img = new ArrayList<>();
        // Each stored picture URL loses the image host prefix, so purchase_img holds bare file
        // names as new uploads do. convertPic2Entity adds the prefix back for previews.
        for (String pic : purchase_pics) {
            purchase_img.add(new PicNameEntity(pic.replace("http://img.example/", "")));
        }

        currentPurchaseEntity.purchase_img = purchase_img;
        return currentPurchaseEntity;
    }

    final void initData() {
        // Cached once so the touch listeners can scroll without resolving the dimension on each
        // touch.
        px_120 = getResources().getDimensionPixelSize(R.dimen.px_120);
        //加载历史记录
        historyPurchaseList = loadLocalHistoryPurchase();
        tips_format_str = getResources().getString(R.string.purchase_tips_format);
        // Default unit list used until the first property broadcast replaces it.
        proList = StringUtil.getUnitKeyValueList();
        // The receiver is registered on the local broadcast manager only. onDestroy unregisters it
        // and nulls the field.
        IntentFilter updateIntent = new IntentFilter();
        updateIntent.addAction("INTENT_PRODUCT_PROPERTY_DONE");
        receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                isLoadingProperty = false;
                PublishProductEntity publishProductEntity = PublishProductEntity.getInstance();
                // Reads the unit held before the reload so the receiver can decide whether to keep
                // it.
                int lastUnitId = currentPurchaseEntity.purchase_amount_unit;
                List<Integer> units = publishProductEntity.price_items;
                proList = convertUnit2KV(units);
                //切换新商品时，使用该商品的第一个计量方式
                //历史选择计量方式不在该商品计量单位之列时，则将计量方式修改成该商品第一个计量方式
                if (proList.size() > 0) {
                    // First unit of the new product. Example with units [3, 5]: last unit 5 and
                    // showHistoryTab true keeps 5 and clears the flag. Last unit 7, which is not
                    // in the list, switches to 3. Last unit 3 is reassigned to 3. With
                    // showHistoryTab false the draft always takes 3.
                    int unit = Integer.parseInt(proList.get(0).getKey());
                    if (!(units.contains(lastUnitId) && unit != lastUnitId) || !showHistoryTab) {
                        currentPurchaseEntity.purchase_amount_unit = unit;
                        tv_unit.setText(proList.get(0).getValue());
                    } else {
                        // Keeps the history unit for this load only. The next product load falls
                        // back to the first unit.
                        showHistoryTab = false;
                    }
                }
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, updateIntent);
    }

    @Override
    public void onBackPressed() {
        // Leaves at once while no product is chosen. Once a product name exists, a confirm dialog
        // appears; the first button finishes and the second only closes the dialog.
        if (currentPurchaseEntity == null || currentPurchaseEntity.product_name == null) {
            super.onBackPressed();
        } else {
            PopupViewManager.showConfirmDialog(this,
                    getString(R.string.hint_publish_purchase_click_back),
                    getString(R.string.hint_publish_purchase_try_by_phone),
                    true, "放弃",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.dismiss();
                            PublishPurchaseActivityV5.this.finish();
                        }
                    }, "继续填写", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                        }
                    });
            // The quit event is tracked when the dialog is shown, whichever button is pressed
            // later.
            StatServiceUtil.trackEventV5("publish_purchase", "click", "publish_purchase_quit", "", "");

        }
    }

    final void initView() {
        // Looks up the views, wires the listeners, embeds PublishImageFragment, creates a blank
        // draft and renders it, then starts a unit load for that draft's product id.
        final ScrollView scrollview = (ScrollView) findViewById(R.id.scrollview_publish_purchase);
        rl_publish_history = (ViewGroup) findViewById(R.id.rl_publish_history);
        history_divider = findViewById(R.id.history_divider);
        flow_publish_history = (FlowRadioGroup) findViewById(R.id.flow_publish_history);

        tv_product_breed = (TextView) findViewById(R.id.tv_product_breed);
        tv_product_breed.setOnClickListener(this);

        tv_product_spec = (TextView) findViewById(R.id.tv_product_spec);
        tv_product_spec.setOnClickListener(this);

        et_qty = (EditText) findViewById(R.id.et_qty);

        //实现scrollView滑动直到聚焦时可见
        et_qty.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                NBSEventTrace.onTouchEvent(v, event);
                // Consuming ACTION_DOWN when no breed or product is chosen keeps the quantity
                // field from taking focus. checkBreed's toast explains why.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    boolean hasBreed = checkBreed();
                    if (!hasBreed) {
                        return true;
                    }
                    // The 300 ms delay lets the focus change settle before the scroll view moves
                    // down by px_120.
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            scrollview.smoothScrollBy(0, px_120);
                        }
                    }, 300);

                }
                return false;
            }
        });

        // Every edit of the quantity text goes straight into the draft, after PriceTextWatcher's
        // own handling.
        et_qty.addTextChangedListener(new PriceTextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                currentPurchaseEntity.purchase_amount = s.toString();

            }
        });

        tv_unit = (TextView) findViewById(R.id.tv_unit);
        tv_unit.setOnClickListener(this);

        tv_product_location = (TextView) findViewById(R.id.tv_product_location);
        tv_product_location.setOnClickListener(this);

        tv_product_qty = (TextView) findViewById(R.id.tv_product_qty);
        findViewById(R.id.tv_purchase_confitm_qty).setOnClickListener(this);

        publishImageFragment = new PublishImageFragment();
        Bundle bundle = PublishImageFragment.getBundle2Me(getApplicationContext(), IMG_VIDEO_MAX_SIZE, true, true, true);
        publishImageFragment.setArguments(bundle);
        // The fragment is placed in rl_product_img_container. setupView later calls refreshGv on
        // it to redraw from the shared picture store.
        getSupportFragmentManager().beginTransaction().replace(R.id.rl_product_img_container, publishImageFragment).commit();
        tips_divider = findViewById(R.id.tips_divider);
        tips_divider.setVisibility(View.GONE);
        bt_confirm_publish = (Button) findViewById(R.id.bt_confirm_publish);
        bt_confirm_publish.setOnClickListener(this);

        et_product_extra = (EditText) findViewById(R.id.et_product_extra);

        //实现scrollView滑动直到聚焦时可见
        et_product_extra.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                NBSEventTrace.onTouchEvent(v, event);
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Same delayed scroll as the quantity field, but with no product check.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollview.smoothScrollBy(0, px_120);
                        }
                    }, 300);

                }

                // This runs on every touch event, not only ACTION_DOWN, and puts a single space
                // into an empty note field.
                if (TextUtils.isEmpty(et_product_extra.getText())) {
                    et_product_extra.setText(" ");
                }
                return false;
            }

        });
        ll_purchaser_more = findViewById(R.id.ll_purchaser_more);
        ll_purchaser_more.setOnClickListener(this);
        scrollview_publish_purchase = (ScrollView) findViewById(R.id.scrollview_publish_purchase);
        ll_publish_purchase_more_root = (ViewGroup) findViewById(R.id.ll_publish_purchase_more_root);

        // A fresh draft with the default unit and product_id 0. A history pick or a copied
        // purchase may replace it later.
        currentPurchaseEntity = copyEntity(null);
        // Builds the history strip and sets showHistoryTab from whether any history was loaded.
        makeHistPublish(rl_publish_history);
        setupView(currentPurchaseEntity);
        getProductUnits();
        if (currentPurchaseEntity.product_id != 0) {
            setTips(currentPurchaseEntity);
        }
        ImageView rightTopImage = getRightImageView();
        rightTopImage.setImageResource(R.drawable.icon_phone_pulish);
        rightTopImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                PopupViewCustomerService popupViewCustomerService = new PopupViewCustomerService(PublishPurchaseActivityV5.this,
                        YMTApp.getApp().getMutableString(R.string.publish_purchase_by_phone_title_1),
                        YMTApp.getApp().getMutableString(R.string.publish_purchase_by_phone_title_2));
                popupViewCustomerService.show(v);
                StatServiceUtil.trackEventV5("publish_purchase", "by_phone", "open", "", "");

            }
        });
        cb_publis_left_extra = (CheckBox) findViewById(R.id.cb_publis_left_extra);
        cb_publis_left_location = (CheckBox) findViewById(R.id.cb_publis_left_location);
        cb_publis_left_qty = (CheckBox) findViewById(R.id.cb_publis_left_qty);
        cb_publis_left_spec = (CheckBox) findViewById(R.id.cb_publis_left_spec);
        CheckBox cb_publis_left_breed = (CheckBox) findViewById(R.id.cb_publis_left_breed);
        mPublishGuide = new CheckBox[]{
                cb_publis_left_extra,
                cb_publis_left_location,
                cb_publis_left_qty,
                cb_publis_left_spec,
                cb_publis_left_breed
        };

        et_publish_purchase_expected_price_max = (EditText) findViewById(R.id.et_publish_purchase_expected_price_max);
        et_publish_purchase_expected_price_min = (EditText) findViewById(R.id.et_publish_purchase_expected_price_min);
        tv_publish_purchase_price_unit = (TextView) findViewById(R.id.tv_publish_purchase_price_unit);
        ll_publish_purchase_normal_root = (ViewGroup) findViewById(R.id.ll_publish_purchase_normal_root);

        tv_product_qty.setOnClickListener(this);

        findViewById(R.id.tv_publis_puchase_unknow).setOnClickListener(this);
        rl_product_location = (ViewGroup) findViewById(R.id.rl_product_location);
        // Price fields only get formatting watchers. Their text is read at submit time rather than
        // kept in the draft.
        listenPrice();
    }

    private void listenPrice() {
        et_publish_purchase_expected_price_max.addTextChangedListener(new PriceTextWatcher());
        et_publish_purchase_expected_price_min.addTextChangedListener(new PriceTextWatcher());
    }

    private void makeHistPublish(ViewGroup rl_publish_history) {
        // With no history, the strip and its divider are hidden and the reminder text is shown
        // instead.
        if (historyPurchaseList == null || historyPurchaseList.size() == 0) {
            rl_publish_history.setVisibility(View.GONE);
            history_divider.setVisibility(View.GONE);
            findViewById(R.id.tv_publish_purchase_reminder).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.tv_publish_purchase_reminder).setVisibility(View.GONE);
            rl_publish_history.setVisibility(View.VISIBLE);
            history_divider.setVisibility(View.VISIBLE);
            // Clears old buttons so repeated calls do not stack duplicate labels.
            flow_publish_history.removeAllViews();

            for (int i = 0, size = historyPurchaseList.size(); i < size; i++) {
                final PublishPurchaseEntity entity = historyPurchaseList.get(i);
                // Each label is inflated detached and added only for a non-null entry, so null
                // entries leave no button.
                final RadioButton labelButton = (RadioButton) View.inflate(this, R.layout.view_news_label_radiobutton, null);
                if (entity != null) {
                    // Breed-only label: an entry named "A - B" shows as "B".
                    labelButton.setText(getEntityProductShowName(entity, true));
                    flow_publish_history.addView(labelButton);
                    labelButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            NBSEventTrace.onClickEvent(v);
                            labelButton.setChecked(true);
                            // Picking an entry hides the whole strip, so a second history pick
                            // needs the screen to be reopened.
                            rl_publish_history.setVisibility(View.GONE);
                            showHistory(entity);

                        }
                    });
                }
            }
        }

        // Any stored history switches the unit receiver into keep-the-history-unit mode for the
        // first load.
        showHistoryTab = historyPurchaseList != null && historyPurchaseList.size() > 0;
    }


    /**
     * 用历史或复制的采购信息填充页面
     */
    final void showHistory(PublishPurchaseEntity entity) {
        //加载计量单位
        getProductUnits();
        // The history object itself becomes the draft, so later edits also change the object held
        // in historyPurchaseList.
        currentPurchaseEntity = entity;
        // Clears the shared picture store before setupView reloads it from this entry's images.
        removePicInstance();
        showHistoryTab = true;
        setupView(currentPurchaseEntity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Leaves no pictures from this screen in the shared store after it closes.
        removePicInstance();
        if (receiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * Callers pass currentPurchaseEntity. Properties and images are read from that field, and the
     * rest from the parameter.
     */
    private void setupView(PublishPurchaseEntity entity) {
        if (entity == null) {
            return;
        }
        String product_show_name = getEntityProductShowName(entity, false);


        // Records whether the spec or quantity step got the guide mark, so the note step is marked
        // only when those steps are already filled.
        int i = 0;
        if (!TextUtils.isEmpty(product_show_name)) {
            tv_product_breed.setText(product_show_name);
        } else {
            tv_product_breed.setText("");
            tv_product_breed.setHint(YMTApp.getApp().getMutableString(R.string.publish_purchase_breed_hint));
        }
        // The property text is followed directly by the unit name. With no properties the spec
        // field is cleared, and the guide points at spec once a product is shown.
        String product_property = PublishProductEntity.propertyToStr(currentPurchaseEntity.properties);
        if (!TextUtils.isEmpty(product_property)) {
            tv_product_spec.setText(product_property + StringUtil.getUnitName(entity.purchase_amount_unit));
        } else {
            tv_product_spec.setText("");
            if (!TextUtils.isEmpty(tv_product_breed.getText().toString())) {
                makeSelect(cb_publis_left_spec);
                i = 1;
                tv_product_spec.setHint(YMTApp.getApp().getMutableString(R.string.publish_purchase_spec_hint));
            }
        }

        if (!TextUtils.isEmpty(entity.purchase_amount)) {
            et_qty.setText(entity.purchase_amount);

            // The confirmed-quantity summary is quantity text followed by unit name, for example
            // "50" and a unit name give "50" plus that name.
            tv_product_qty.setText(entity.purchase_amount + StringUtil.getUnitName(entity.purchase_amount_unit));
        } else {
            et_qty.setText("");
            // With no quantity and a product shown, the guide moves to quantity only if spec text
            // exists. This overrides an earlier spec mark because makeSelect is exclusive.
            if (!TextUtils.isEmpty(product_show_name)) {
                if (!TextUtils.isEmpty(tv_product_spec.getText().toString())) {
                    makeSelect(cb_publis_left_qty);
                    i = 1;
                }
                et_qty.setHint(YMTApp.getApp().getMutableString(R.string.publish_purchase_amount_hint));
            }
        }
        tv_unit.setText(StringUtil.getUnitName(entity.purchase_amount_unit));
        // Shows locationShowStr, which history entries carry but copied purchases do not.
        tv_product_location.setText(entity.locationShowStr);

        List<PicNameEntity> entityPurchase_img = currentPurchaseEntity.purchase_img;
        List<VideoPicPreviewEntity> videoPicPreviewEntityList = convertPic2Entity(entityPurchase_img);
        //fragment图片加载
        SavedPicPath.getInstance().setVideo_pic_url_list(videoPicPreviewEntityList);
        publishImageFragment.refreshGv();
        PurchaseInfoAddedReqEntity added_req = entity.added_req;
        // Product, spec and quantity are all filled, so the guide points at the extra-note step.
        if (i == 0 && !TextUtils.isEmpty(product_show_name)) {
            makeSelect(cb_publis_left_extra);
        }

        // When added_req is null, the price fields keep whatever text they already had.
        if (added_req != null) {
            et_publish_purchase_expected_price_max.setText(added_req.expected_price_max);
            et_publish_purchase_expected_price_min.setText(added_req.expected_price_min);
        }
    }

    private void makeSelect(CheckBox checkBox) {
        // Checks the given box and clears all others. A box not in mPublishGuide clears all five.
        for (CheckBox check : mPublishGuide) {
            if (check == checkBox) {
                check.setChecked(true);
                check.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_publis_purchase_left), null);
            } else {
                check.setChecked(false);
                check.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }
    }

    private List<VideoPicPreviewEntity> convertPic2Entity(List<PicNameEntity> entityPurchase_img) {
        List<VideoPicPreviewEntity> videoPicPreviewEntityList = new ArrayList<>();
        // Null or empty input gives an empty list, so the fragment shows no pictures.
        if (entityPurchase_img == null || entityPurchase_img.size() <= 0) {
            return videoPicPreviewEntityList;
        }
        for (PicNameEntity entity : entityPurchase_img) {
            VideoPicPreviewEntity videoPicPreviewEntity = new VideoPicPreviewEntity();
            // Type 1 marks each entry as a picture. pre_url is a full URL for preview and v_url
            // keeps the name as stored.
            videoPicPreviewEntity.setUrl_type(1);
            // Names already starting with http are used unchanged. Bare file names get the image
            // host prefix.
            videoPicPreviewEntity.setPre_url(entity.getFilename().startsWith("http") ? entity.getFilename() : "http://img.example/" + entity.getFilename());
            videoPicPreviewEntity.setV_url(entity.getFilename());
            videoPicPreviewEntityList.add(videoPicPreviewEntity);
        }
        return videoPicPreviewEntityList;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.tv_product_breed:
                StatServiceUtil.trackEventV5("publish_purchase", "click", "select_product", "", "");

                // Opens the product search with -5 as its argument. The result comes back under
                // REQUESTCODE_PRODUCT.
                startActivityForResult(QuickSearchActivity.getIntent2Me(this, -5), REQUESTCODE_PRODUCT);
                break;
            case R.id.tv_product_spec:
                StatServiceUtil.trackEventV5("publish_purchase", "click", "select_properties", "", "");
                boolean hasBreed = checkBreed();
                if (hasBreed) {
                    // The property picker receives the product id as a decimal string and the
                    // value 1.
                    startActivityForResult(ProductPropertyActivity.getIntent2Me(this, currentPurchaseEntity.product_id + "", 1), REQUESTCODE_SPEC);
                }
                break;

            case R.id.tv_unit:

                hasBreed = checkBreed();
                // The unit picker needs a product, and it waits for any outstanding unit load so
                // the choices match the product.
                if (!hasBreed || toastProperLoading()) {
                    return;
                }
                // With fewer than two units there is nothing to choose, so the tap is ignored.
                if (proList != null && proList.size() < 2) {
                    return;
                }
                // Position of the current unit in the singleton's price_items. A missing unit
                // gives -1 and falls back to the first row.
                int index = PublishProductEntity.getInstance().price_items.indexOf(currentPurchaseEntity.purchase_amount_unit);
                if (index < 0) {
                    index = 0;
                }
                if (proList != null) {
                    showList(index, keyValue2String(proList));
                }
                break;
            case R.id.tv_product_location:
                StatServiceUtil.trackEventV5("publish_purchase", "click", "select_location", "", "");
                hasBreed = checkBreed();
                if (hasBreed) {
                    Intent intent2Me = ChooseLocationActivity.getIntent2Me(this);
                    startActivityForResult(intent2Me, REQUESTCODE_LOCATION);
                }
                break;
            case R.id.bt_confirm_publish:
                StatServiceUtil.trackEventV5("publish_purchase", "click", "publish_purchase", "", "");

                hasBreed = checkBreed();
                if (!hasBreed) {
                    return;
                }
                submit();
                break;
            case R.id.ll_purchaser_more:
                // Jumps to the bottom while the view is scrolled above the location row, and to
                // the top otherwise, so each tap flips between the two ends.
                int top = rl_product_location.getTop();
                int scrollY = scrollview_publish_purchase.getScrollY();
                if (scrollY < top) {
                    scrollview_publish_purchase.fullScroll(ScrollView.FOCUS_DOWN);
                } else {
                    scrollview_publish_purchase.fullScroll(ScrollView.FOCUS_UP);
                }
                break;
            case R.id.tv_purchase_confitm_qty:
                String inputQty = et_qty.getText().toString();
                String unitStr = tv_unit.getText().toString();
                // Only an over-limit amount stops here. A parse failure on empty or non-numeric
                // text falls through to the checks below.
                try {
                    float amount = Float.parseFloat(inputQty);
                    boolean ok = checkAmount(amount);
                    if (ok) {
                        return;
                    }
                } catch (Exception e) {
                }
                // Confirming the quantity moves the guide to the location step before the text is
                // validated.
                makeSelect(cb_publis_left_location);
                if (!TextUtils.isEmpty(inputQty)) {
                    tv_product_qty.setText(inputQty + unitStr);
                    tv_product_qty.setVisibility(View.VISIBLE);
                    // The price label follows the confirmed unit, for example "元/" plus the unit
                    // name.
                    tv_publish_purchase_price_unit.setText("元/" + unitStr);
                } else {
                    ToastUtil.show(getString(R.string.purchase_num));
                }
                break;
            case R.id.tv_product_qty:
                hasBreed = checkBreed();
                if (!hasBreed) {
                    return;
                }
                // Hiding the summary marks the quantity unconfirmed. submit refuses to send until
                // it is confirmed again.
                tv_product_qty.setVisibility(View.GONE);
                break;
            case R.id.tv_publis_puchase_unknow:
                startActivity(WebviewInformationActivity.getIntent2Me(this, getString(R.string.publish_usage_tips_url)));
                break;
            default:
                break;
        }
    }

    private List<String> keyValue2String(List<KeyValueEntity> proList) {
        // Keeps only the display names, in the same order as proList, so wheel indexes map back to
        // proList entries.
        List<String> strings = new ArrayList<>();

        for (KeyValueEntity keyValueEntity : proList) {
            strings.add(keyValueEntity.getValue());
        }
        return strings;
    }

    private void showList(int seletion, List<String> strings) {

        View inflate = LayoutInflater.from(this).inflate(R.layout.view_list_dialog, null);
        final WheelView wheelView = (WheelView) inflate.findViewById(R.id.lv_price);
        // Wheel offset is 2 for more than three items and 1 otherwise. An index of 0 is left at
        // the wheel's starting row.
        if (strings.size() > 3) {
            wheelView.setOffset(2);
        } else {
            wheelView.setOffset(1);
        }
        wheelView.setItems(strings);
        if (seletion > 0) {
            wheelView.setSeletion(seletion);
        }
        new AlertDialog.Builder(this).setView(inflate).setNeutralButton("确认", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The wheel index is taken when the confirm button is pressed and is mapped
                // through proList.
                onItemSelected(wheelView.getSeletedIndex());
                dialog.dismiss();
            }
        }).create().show();
    }

    /**
     * 购买数量的计量方式选择监听
     */

    public void onItemSelected(int index) {
        try {
            // Converts the chosen key back to a unit id. A bad index or non-numeric key is printed
            // and the unit stays unchanged.
            int flag = Integer.parseInt(proList.get(index).getKey());
            currentPurchaseEntity.purchase_amount_unit = flag;
            tv_unit.setText(StringUtil.getUnitName(flag));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final boolean checkBreed() {
        // Uses the breed name when present, otherwise the product name. A draft counts as chosen
        // if either one is non-empty.
        boolean hasBreed = !TextUtils.isEmpty(!TextUtils.isEmpty(currentPurchaseEntity.breed_name) ?
                currentPurchaseEntity.breed_name : currentPurchaseEntity.product_name);
        if (!hasBreed) {
            ToastUtil.show(YMTApp.getApp().getMutableString(R.string.publish_purchase_breed_empty));
        }
        return hasBreed;
    }

    private boolean toastProperLoading() {
        // Returns the loading flag so callers can bail out. The toast appears only while loading.
        if (isLoadingProperty) {
            ToastUtil.showInCenter(YMTApp.getApp().getMutableString(R.string.property_loading));
        }
        return isLoadingProperty;
    }

    private void submit() {
        // Checks run in this order: non-empty quantity, quantity confirmed through the summary,
        // amount within limit. Only then is the request built.
        if (TextUtils.isEmpty(currentPurchaseEntity.purchase_amount)) {
            ToastUtil.show(YMTApp.getApp().getMutableString(R.string.publish_purchase_amount_empty));
            return;
        }

        float amount = 0f;
        try {
            // Unparsable quantity text leaves amount at 0, which checkAmount always accepts.
            amount = Float.parseFloat(currentPurchaseEntity.purchase_amount);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        if (tv_product_qty.getVisibility() == View.GONE) {
            ToastUtil.show(YMTApp.getApp().getMutableString(R.string.publish_purchase_amount_confirm));
            return;
        }

        if (checkAmount(amount)) return;

        // Picture names replace the draft's list only when the image fragment confirms. Otherwise
        // the earlier list is sent.
        final boolean confirm = publishImageFragment.confirm();
        if (confirm) {
            currentPurchaseEntity.purchase_img = publishImageFragment.getFileNameList();
        }

        String expected_price_max = et_publish_purchase_expected_price_max.getText().toString();
        String expected_price_min = et_publish_purchase_expected_price_min.getText().toString();

        // A new added_req is built on each submit from the two price fields as typed, empty
        // strings included.
        PurchaseInfoAddedReqEntity addedReqEntity = new PurchaseInfoAddedReqEntity();
        currentPurchaseEntity.added_req = addedReqEntity;
        addedReqEntity.expected_price_max = expected_price_max;
        addedReqEntity.expected_price_min = expected_price_min;
        currentPurchaseEntity.purchase_extra = et_product_extra.getText().toString();
        // The user's own city id, or 0 when none is known.
        currentPurchaseEntity.my_location_id = 0;
        City city = UserInfoManager.getInstance().getLocationCity();
        if (city != null) {
            currentPurchaseEntity.my_location_id = city.getId();
        }

        // The request carries a copy, so later edits to the draft do not change the parameters
        // being sent.
        final PublishPurchaseEntity param = copyEntity(currentPurchaseEntity);
        showProgressDialog();
        if (!isPublishing) {
            isPublishing = true;
            PurchaseCreateApi.PublishPurchaseV5Request apiRequest = new PurchaseCreateApi.PublishPurchaseV5Request(param);
            API.fetch(apiRequest, new IAPICallback() {

                @Override
                public void completedResponse(IAPIRequest iapiRequest, DataResponse dataResponse) {
                    isPublishing = false;
                    dismissProgressDialog();
                    // Success needs the matching request type, a successful response with data,
                    // and no status error.
                    if (iapiRequest instanceof PurchaseCreateApi.PublishPurchaseV5Request
                            && dataResponse != null && dataResponse.success
                            && dataResponse.responseData != null) {
                        PurchaseCreateApi.PublishPurchaseV5Response response = (PurchaseCreateApi.PublishPurchaseV5Response) dataResponse.responseData;
                        if (!response.isStatusError()) {
                            String purchase_id = response.getPurchase_id();
                            //上传视频
                            final List<String> videoPath = publishImageFragment.getVideoPath();
                            // Each selected video is queued for upload against the new purchase id
                            // with type 2. A non-numeric id only logs a warning for that video.
                            for (String video : videoPath) {
                                try {
                                    Integer productId = Integer.parseInt(purchase_id);
                                    UploadVideoManagerV5.getInstance().uploadVideo(new UploadVideoEntityV5(video, productId, 2));
                                } catch (NumberFormatException e) {
                                    LogUtil.w("uploadVideo", e.getMessage());
                                }
                            }
                            LocalBroadcastManager.getInstance(PublishPurchaseActivityV5.this).sendBroadcast(new Intent(ACTION_PUBLISH_PURCHASE));

                            // Saves the live draft, not the copy, as the newest history entry.
                            saveLocalHistoryPurchase(currentPurchaseEntity);
                            // The success screen gets product and breed ids as strings, the
                            // purchase id, an amount-with-unit label built from the sent copy, and
                            // the share image.
                            String show_name = param.purchase_amount + StringUtil.getUnitName(param.purchase_amount_unit);
                            startActivity(PublishPurchaseSuccActivityV5.getIntent2Me(PublishPurchaseActivityV5.this, "" + currentPurchaseEntity.product_id, "" + currentPurchaseEntity.breed_id, response.getPurchase_id(), show_name, response.getPurchase_share_img()));
                            PublishPurchaseActivityV5.this.finish();
                            // Clears the shared picture store after finishing, so the next screen
                            // that opens starts without these pictures.
                            removePicInstance();
                        }
                    }
                }

                @Override
                public void receivedResponse(IAPIRequest iapiRequest, DataResponse dataResponse) {

                }

            });
        }
    }

    private boolean checkAmount(float amount) {
        // Returns true when the amount is too large. The limit is 1000 for the unit 吨 and
        // 2,000,000 for 斤, and any other unit has no limit. Example: 1500 with 吨 is rejected, 1500
        // with 斤 passes.
        String unitStr = tv_unit.getText().toString();
        if ((amount > 1000 && "吨".equals(unitStr))
                || (amount > 2000000 && "斤".equals(unitStr))) {
            ToastUtil.show(YMTApp.getApp().getMutableString(R.string.publish_purchase_amount_max));
            return true;
        }
        return false;
    }

    private void setTips(final PublishPurchaseEntity entity) {
        // Asks the server for a seller count using a copy of the entry. A successful response
        // passes the count as a string to setTipsFormatStr.
        PublishPurchaseEntity param = copyEntity(entity);
        PurchaseCreateApi.PublishPurchaseGetSellerV5Request apiRequest = new PurchaseCreateApi.PublishPurchaseGetSellerV5Request(param);
        API.fetch(apiRequest, new IAPICallback() {

            @Override
            public void completedResponse(IAPIRequest iapiRequest, DataResponse dataResponse) {
                dismissProgressDialog();
                if (iapiRequest instanceof PurchaseCreateApi.PublishPurchaseGetSellerV5Request
                        && dataResponse != null && dataResponse.success && dataResponse.responseData != null) {
                    PurchaseCreateApi.PublishPurchaseGetSellerV5Response response = (PurchaseCreateApi.PublishPurchaseGetSellerV5Response) dataResponse.responseData;
                    if (!response.isStatusError()) {

                        setTipsFormatStr(entity, response.getSeller_amount() + "");
                    }
                }
            }

            @Override
            public void receivedResponse(IAPIRequest iapiRequest, DataResponse dataResponse) {

            }
        });

    }

    final void setTipsFormatStr(PublishPurchaseEntity entity, String amount) {

        String userName = UserInfoManager.getInstance().getUserName();
        String location = getLocation(entity);
        String breedShowName;
        if (!TextUtils.isEmpty(entity.breed_name)) {
            breedShowName = entity.breed_name;
        } else {
            breedShowName = entity.product_name;
        }

        // Fills the tips template with user name, location, seller count and display name, in that
        // order.
        String content = String.format(tips_format_str, userName, location, amount, breedShowName);
        SpannableString msp = new SpannableString(content);
        //设置数量文字颜色
        ForegroundColorSpan whiteBackgroundSpan = new ForegroundColorSpan(0xFFFF7901);
        int start = content.indexOf(amount);
        msp.setSpan(whiteBackgroundSpan, start, start + amount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The tips divider is shown only when a breed or product name is available.
        if (!TextUtils.isEmpty(breedShowName)) {
            tips_divider.setVisibility(View.VISIBLE);
        } else {
            tips_divider.setVisibility(View.GONE);
        }
    }

    final String getLocation(PublishPurchaseEntity entity) {
        // Location id 0 shows the fixed nationwide label. Any other id is resolved to a name
        // through the city DAO.
        return entity.location_id == 0 ? "全国" : ImplFactory.getImpl(ICityDao.class).getLocationName(entity.location_id);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The flag is cleared for every result. The product branch sets it again through
        // getProductUnits.
        isLoadingProperty = false;
        switch (requestCode) {
            case REQUESTCODE_PRODUCT:// 品种
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                // Works on a copy of the draft, so the draft's lists are not shared while ids and
                // names are rewritten.
                Product product = (Product) data.getSerializableExtra("Product");
                if (product != null) {
                    long lastProductId = currentPurchaseEntity.product_id;
                    PublishPurchaseEntity entity = copyEntity(currentPurchaseEntity);
                    IProductDao productDaoImpl = ImplFactory.getImpl(IProductDao.class);
                    // A product that is not third level is taken as a breed. Its parent from
                    // queryUpidById becomes the product. A third-level product is taken as the
                    // product itself, and the breed is cleared.
                    if (!product.isThirdLevelProduct()) {
                        entity.breed_id = product.getId();
                        entity.breed_name = productDaoImpl.queryProductNameById(product.getId());
                        entity.product_id = productDaoImpl.queryUpidById(product.getId());
                        entity.product_name = productDaoImpl.queryProductNameById(entity.product_id);
                    } else {
                        entity.product_id = (int) product.getId();
                        entity.product_name = productDaoImpl.queryProductNameById(product.getId());
                        entity.breed_id = 0;
                        entity.breed_name = "";
                    }
                    String entityProductShowName = getEntityProductShowName(entity, false);
                    if (!TextUtils.isEmpty(entityProductShowName)) {
                        tv_product_breed.setText(entityProductShowName);
                    } else {
                        tv_product_breed.setHint(YMTApp.getApp().getMutableString(R.string.publish_purchase_breed_empty));
                    }
                    // The copy becomes the draft before getProductUnits runs, so the units load
                    // for the new product.
                    currentPurchaseEntity = entity;
                    makeSelect(cb_publis_left_spec);
                    showAllHint();
                    getProductUnits();
                    //记录上次商品的ID,如果是新商品，才清掉其他组建的内容
                    if (lastProductId != 0 && lastProductId != currentPurchaseEntity.product_id) {
                        currentPurchaseEntity.purchase_amount = "";
                        currentPurchaseEntity.purchase_extra = "";
                        currentPurchaseEntity.properties = new ArrayList<>();
                        currentPurchaseEntity.locationShowStr = "";
                        currentPurchaseEntity.location_id = 0;
                        removePicInstance();
                        setupView(currentPurchaseEntity);
                    }
                }
                break;
            case REQUESTCODE_SPEC:// MARK: 商品规格或者属性
                if (resultCode == Activity.RESULT_OK) {
                    String content = data.getStringExtra("CONTENT");
                    if (!TextUtils.isEmpty(content)) {
                        tv_product_spec.setText(content);
                    } else {
                        tv_product_spec.setHint(YMTApp.getApp().getMutableString(R.string.publish_purchase_spec_empty));
                    }
                    // Properties come from the shared PublishProductEntity singleton and are
                    // copied into a new list so the draft does not hold the singleton's list.
                    List<PropertyItemEntity> temp_properties = PublishProductEntity.getInstance().properties;
                    List<PropertyItemEntity> entityProperties = new ArrayList<>();
                    if (temp_properties != null) {
                        entityProperties.addAll(temp_properties);
                    }
                    makeSelect(cb_publis_left_qty);
                    currentPurchaseEntity.properties = entityProperties;
                }

                break;
            case REQUESTCODE_LOCATION:
                // The location picker reports success as result code 1 and returns its choice in
                // the two extras read below.
                if (resultCode == 1) {
                    String showName = data.getStringExtra("result_extra_location_fullname");
                    int cityId = data.getIntExtra("result_extra_location_id", 0);

                    currentPurchaseEntity.locationShowStr = showName;
                    currentPurchaseEntity.location_id = cityId;
                    tv_product_location.setText(currentPurchaseEntity.locationShowStr);
                    makeSelect(cb_publis_left_extra);
                }
                break;
            // Verification result: the screen closes unless the result is RESULT_OK and
            // key_has_verified is true. Only then is it built.
            case 1215:// 手机号验证结果
                if (resultCode != Activity.RESULT_OK) {
                    finish();
                } else if (!data.getBooleanExtra("key_has_verified", false)) {
                    finish();
                } else {
                    initData();
                    initView();
                }
                break;
            // Codes 11 and 22 are forwarded to the image fragment, which handles those codes.
            case 11:
            case 22:
                if (publishImageFragment != null) {
                    publishImageFragment.onActivityResult(requestCode, resultCode, data);
                }
                break;
            default:
                break;
        }
    }

    private void showAllHint() {
        // Restores the default hints on all five fields after a product is chosen.
        tv_product_breed.setHint(YMTApp.getApp().getMutableString(R.string.publish_purchase_breed_hint));
        tv_product_spec.setHint(YMTApp.getApp().getMutableString(R.string.publish_purchase_spec_hint));
        tv_product_qty.setHint(YMTApp.getApp().getMutableString(R.string.publish_purchase_qty_hint));
        tv_product_location.setHint(YMTApp.getApp().getMutableString(R.string.publish_purchase_location_hint));
        et_product_extra.setHint(YMTApp.getApp().getMutableString(R.string.publish_purchase_message_hint));
    }

    private void getProductUnits() {
        // The flag stays set until the property-done broadcast reaches the receiver registered in
        // initData, or until onActivityResult or the copy callback clears it.
        isLoadingProperty = true;
        PublishProductEntity.getInstance().getProperty4Net(this, currentPurchaseEntity.product_id);
    }

    final List<KeyValueEntity> convertUnit2KV(List<Integer> units) {
        // Each unit id becomes a key string, for example 3 becomes "3", with its display name from
        // StringUtil as value.
        List<KeyValueEntity> entities = new ArrayList<>();
        for (Integer item : units) {
            KeyValueEntity entity = new KeyValueEntity();
            entity.setKey(item + "");
            entity.setValue(StringUtil.getUnitName(item));
            entities.add(entity);
        }
        return entities;
    }

    public static Intent getIntent2Me(Context context) {
        return new Intent(context, PublishPurchaseActivityV5.class);
    }

    /**
     * The purchase_id extra makes onCreate fetch that purchase and fill the form with a copy of
     * it.
     */
    public static Intent getIntent2Me(Context context, String purchaseId) {
        Intent intent = new Intent(context, PublishPurchaseActivityV5.class);
        intent.putExtra("purchase_id", purchaseId);
        return intent;
    }

    /**
     * 复制采购参数，避免共用列表引用
     */
    private PublishPurchaseEntity copyEntity(PublishPurchaseEntity purchaseEntity) {
        PublishPurchaseEntity entity = new PublishPurchaseEntity();
        if (purchaseEntity != null) {
            entity.product_id = purchaseEntity.product_id;
            entity.breed_id = purchaseEntity.breed_id;
            entity.product_name = purchaseEntity.product_name;
            entity.breed_name = purchaseEntity.breed_name;
            entity.location_id = purchaseEntity.location_id;
            entity.my_location_id = purchaseEntity.my_location_id;
            entity.purchase_amount = purchaseEntity.purchase_amount;
            entity.purchase_amount_unit = purchaseEntity.purchase_amount_unit;
            // Properties and images are copied into new lists, but their elements and added_req
            // are shared with the source.
            List<PropertyItemEntity> propertyItemEntityList = new ArrayList<>();
            if (purchaseEntity.properties != null) {
                propertyItemEntityList.addAll(purchaseEntity.properties);
            }
            entity.properties = propertyItemEntityList;
            List<PicNameEntity> picNameEntityList = new ArrayList<>();
            if (purchaseEntity.purchase_img != null) {
                picNameEntityList.addAll(purchaseEntity.purchase_img);
            }
            entity.purchase_img = picNameEntityList;
            entity.purchase_extra = purchaseEntity.purchase_extra;
            entity.locationShowStr = purchaseEntity.locationShowStr;
            entity.added_req = purchaseEntity.added_req;
        } else {
            // A null source gives a blank draft whose only set field is the default unit.
            entity.purchase_amount_unit = StringUtil.getDefaultUnit();
        }
        return entity;
    }

    final void saveLocalHistoryPurchase(PublishPurchaseEntity entity) {
        Gson gson = new Gson();
        // Loads stored history when the field was never filled.
        if (historyPurchaseList == null) {
            historyPurchaseList = loadLocalHistoryPurchase();
        }
        for (int i = 0; i < historyPurchaseList.size(); i++) {
            PublishPurchaseEntity item = historyPurchaseList.get(i);
            // Removes stored entries for the same product as the loop scans, so the new draft
            // takes their place.
            if (item != null && entity.product_id == item.product_id) {
                historyPurchaseList.remove(i);
            }
        }

        // Newest first. Example: three entries for other products plus this one make four, and the
        // entry at index 3, the oldest, is removed.
        historyPurchaseList.add(0, entity);
        if (historyPurchaseList.size() > HISTORY_MAX_SIZE) {
            historyPurchaseList.remove(HISTORY_MAX_SIZE);
        }
        String json;
        if (!(gson instanceof Gson)) {
            json = gson.toJson(historyPurchaseList);
        } else {
            json = NBSGsonInstrumentation.toJson(gson, historyPurchaseList);
        }

        // The whole list is written as one JSON string into the app preferences.
        YMTApp.getApp().getAppPrefs().setPurchaseHistory(json);
    }

    @SuppressWarnings("unchecked")
    private List<PublishPurchaseEntity> loadLocalHistoryPurchase() {
        List<PublishPurchaseEntity> history;
        String json = YMTApp.getApp().getAppPrefs().getPurchaseHistory();
        Gson gson = new Gson();
        try {
            // The TypeToken keeps the generic element type so Gson builds PublishPurchaseEntity
            // items rather than maps.
            Type type = new TypeToken<List<PublishPurchaseEntity>>() {

            }.getType();
            if (!(gson instanceof Gson)) {
                history = gson.fromJson(json, type);
            } else {
                history = (List<PublishPurchaseEntity>) NBSGsonInstrumentation.fromJson(gson, json, type);
            }

            // A missing value gives an empty list. A longer stored list keeps its first three
            // entries in the same list object.
            if (history == null) {
                history = new ArrayList<>();
            } else if (history.size() > HISTORY_MAX_SIZE) {
                List<PublishPurchaseEntity> subList = new ArrayList<>(history.subList(0, HISTORY_MAX_SIZE));
                history.clear();
                history.addAll(subList);
            }
        } catch (Exception e) {
            // Any parse failure resets history to empty rather than failing the screen.
            history = new ArrayList<>();
        }
        return history;
    }

    private String getEntityProductShowName(PublishPurchaseEntity entity, boolean breedOnly) {
        // Joins product and breed names as "A - B". If only one is present, that name is used
        // alone, and if neither is, the result is empty.
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(entity.product_name)) {
            builder.append(entity.product_name);
        }
        if (!TextUtils.isEmpty(entity.breed_name)) {
            if (builder.length() != 0) {
                builder.append(" - ");
            }
            builder.append(entity.breed_name);
        }
        String breedShowName = builder.toString();
        if (breedOnly) {
            // breedOnly keeps the last " - " segment: "A - B" gives "B", "A" gives "A", and an
            // empty name stays empty.
            String[] split = breedShowName.split(" - ");
            breedShowName = split[split.length - 1];
        }
        return breedShowName;
    }

    final void removePicInstance() {
        // Clears both the list and the map in the shared picture store.
        SavedPicPath.getInstance().removeList();
        SavedPicPath.getInstance().removeMap();
    }

}
