/*
 * Runs the seller screen for one supply-capacity item: a product picked from a category picker, a
 * sale period picked from a date picker, and a daily amount typed in. The intent decides the mode.
 * With no entity and item number 1, the screen shows "submit single" and "add another"; in every
 * other case it shows only a confirm button. Each action first runs the same silent or toasting
 * validation, then builds a SupplyCapacityEntity on an IO thread with buildSaveObservable. The
 * entity is then sent straight to the server, appended to the shared QualityMatchManager list, or
 * used to replace an item in that list. "Add another" relaunches this activity with the next item
 * number, and onNewIntent resets the form and sets isReentered, which changes what back and
 * confirm do.
 */
package com.cyrotec.app.mass.quality_match.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.mass.database.dao.interfaces.IProductDao;
import com.cyrotec.app.plugin.common.entity.Product;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.pluginConnector.ImplFactory;
import com.cyrotec.app.mass.quality_match.QualityMatchActivity;
import com.cyrotec.app.mass.quality_match.R;
import com.cyrotec.app.mass.quality_match.api.QualityMatchApi;
import com.cyrotec.app.mass.quality_match.apiEntity.SupplyCapacityEntity;
import com.cyrotec.app.mass.quality_match.manager.QualityMatchManager;
import com.cyrotec.app.mass.quality_match.view.EditTextAmountWithRightUnit;
import com.cyrotec.app.plugin.common.entity.SelectableSaleDateEntity;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.PriceTextWatcher;
import com.cyrotec.app.plugin.common.util.RxDao;
import com.cyrotec.app.util.StatServiceUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import java.util.ArrayList;

import org.apache.http.Header;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

@PageID("page_supply_capatity_edit")
@PageName("品质撮合-卖家已完善信息|品质撮合-卖家已完善信息")
public class SellerSupplyCapacityEditActivity extends QualityMatchActivity implements View.OnClickListener {
    /**
     * Request codes that let onActivityResult tell the category picker's result from the date
     * picker's result.
     */
    private static final int REQUEST_PRODUCT = 111;
    private static final int REQUEST_SALE_DATE = 112;
    private TextView productNoView;
    TextView productView;
    EditTextAmountWithRightUnit amountInput;
    private RelativeLayout addAnotherLayout;
    private Button submitSingleButton;
    private Button confirmButton;
    private TextView saleDateView;

    /**
     * One-based position of the item being entered, shown as "主营产品N". It is parsed from a string
     * extra and falls back to 1.
     */
    int productNo = 1;
    /**
     * Product chosen in this session. It stays null until the category picker returns, and
     * onNewIntent sets it back to null. In edit mode, submitEditing rebuilds it from capacity when
     * it is still null.
     */
    Product product;
    /**
     * Entity passed in for editing. submitEditing finds its position in the manager's list with
     * indexOf, which depends on SupplyCapacityEntity equality.
     */
    private SupplyCapacityEntity capacity;
    /**
     * Period bounds as strings, taken from capacity or from the date picker. They are passed back
     * to the picker as the current selection.
     */
    private String startDate;
    private String endDate;
    /**
     * True only when there is no capacity and productNo is 1; it drives updateButtons and
     * updateSubmitEnabled.
     */
    boolean isSingleNew;
    /**
     * Written only when the screen is not single-new, so a single-new reload through onNewIntent
     * keeps the earlier value.
     */
    private boolean hasEntity;
    /**
     * Set by onNewIntent and never cleared here. It makes confirm and back open the display screen
     * instead of returning a result.
     */
    boolean isReentered;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Intent state is read before the layout is set, so that mode flags and capacity are in
        // place when the views are filled.
        loadFromIntent(getIntent());
        setContentView(R.layout.activity_seller_supply_capacity_edit);
        StatServiceUtil.trackEventSingleParam("quality_match_supply_capacity_edit", "source", QualityMatchManager.getInstance().getRawJson());
    }

    private void loadFromIntent(Intent intent) {
        try {
            // Integer.parseInt throws NumberFormatException for a missing (null) or non-numeric
            // extra, so both cases land on item 1.
            productNo = Integer.parseInt(intent.getStringExtra("capacity_product_no"));
        } catch (NumberFormatException e) {
            productNo = 1;
        }

        capacity = intent.getParcelableExtra("supplyCapacity");
        if (capacity != null) {
            startDate = capacity.start_date;
            endDate = capacity.end_date;
        }

        // For example, no capacity with "1" gives single-new mode. No capacity with "2" (the
        // add-another path) gives confirm mode without an entity. A non-null capacity gives edit
        // mode.
        isSingleNew = isSingleNewEntry(capacity, productNo);
        // 进入编辑模式
        if (!isSingleNew) {
            hasEntity = hasEntity(capacity);
        }
    }

    private boolean isSingleNewEntry(SupplyCapacityEntity capacity, int productNo) {
        return capacity == null && productNo == 1;
    }

    private boolean hasEntity(SupplyCapacityEntity capacity) {
        return capacity != null;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitleText("供应能力");
        productNoView = (TextView) findViewById(R.id.tv_supply_capacity_no);
        productNoView.setText("主营产品" + productNo);
        productView = (TextView) findViewById(R.id.tv_supply_capacity_product);
        productView.setOnClickListener(this);

        saleDateView = (TextView) findViewById(R.id.tv_supply_capacity_sale_date);
        saleDateView.setOnClickListener(this);

        amountInput = (EditTextAmountWithRightUnit) findViewById(R.id.et_supply_capacity_sale_amount);
        // The cursor stays hidden until the field is tapped. dispatchTouchEvent hides it again
        // when the user touches outside the field.
        amountInput.setCursorVisible(false);
        amountInput.setEditTextOnClickListener(new EditTextAmountWithRightUnit.OnEditTextClickListener() {
            @Override
            public void onEditTextClick() {
                amountInput.setCursorVisible(true);
            }
        });
        amountInput.addTextChangedListener(new PriceTextWatcher(5000000));
        // Re-checks the submit button after every text change, so the button's enabled state
        // follows the typed amount.
        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitEnabled();
            }
        });

        addAnotherLayout = (RelativeLayout) findViewById(R.id.rl_supply_capacity_add_another);
        addAnotherLayout.setOnClickListener(this);
        submitSingleButton = (Button) findViewById(R.id.btn_supply_capacity_submit_single);
        submitSingleButton.setOnClickListener(this);
        confirmButton = (Button) findViewById(R.id.btn_supply_capacity_editing_confirm);
        confirmButton.setOnClickListener(this);

        // Shows "product-breed" when both names exist, or either name alone. When both are empty
        // the label stays empty, and validation then asks for a product.
        if (hasEntity) {
            if (!TextUtils.isEmpty(capacity.product_name) && !TextUtils.isEmpty(capacity.breed_name)) {
                productView.setText(capacity.product_name + "-" + capacity.breed_name);
            } else if (!TextUtils.isEmpty(capacity.product_name) && TextUtils.isEmpty(capacity.breed_name)) {
                productView.setText(capacity.product_name);
            } else if (TextUtils.isEmpty(capacity.product_name) && !TextUtils.isEmpty(capacity.breed_name)) {
                productView.setText(capacity.breed_name);
            }

            // Dates are shown only when both ends are present, joined with "-". A picker result is
            // joined with "~" instead.
            if (!TextUtils.isEmpty(capacity.start_date) && !TextUtils.isEmpty(capacity.end_date)) {
                saleDateView.setText(SelectableSaleDateEntity.convert2StrWithYear(capacity.start_date) + "-" + SelectableSaleDateEntity.convert2StrWithYear(capacity.end_date));
            }
            // An amount of zero or less leaves the field empty, so the user has to enter it before
            // validation passes.
            if (capacity.supply_amount > 0) {
                amountInput.setText("" + capacity.supply_amount);
            }
        }
        updateButtons();
    }

    private void updateButtons() {
        // Single-new mode offers submit and add-another; every other mode offers only confirm.
        if (isSingleNew) {
            addAnotherLayout.setVisibility(View.VISIBLE);
            submitSingleButton.setVisibility(View.VISIBLE);
            confirmButton.setVisibility(View.GONE);
        } else {
            addAnotherLayout.setVisibility(View.GONE);
            submitSingleButton.setVisibility(View.GONE);
            confirmButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void makeData() {
        super.makeData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void submitSingle() {
        // With showTip true, validation shows a toast for the first missing or invalid field and
        // stops.
        if (!validateInput(true)) return;

        showProgressDialog();
        // Passing capacityID 0 leaves the entity's id unset, so the entity goes out as a new
        // record.
        buildSaveObservable(product, getAmountText(), startDate, endDate, 0)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        // The request takes a list, so the single entity is wrapped in a
                        // one-element list.
                        ArrayList<SupplyCapacityEntity> temp = new ArrayList<>();
                        temp.add((SupplyCapacityEntity) o);
                        API.fetch(new QualityMatchApi.SetSellerSupplyCapacityRequest(temp), new APICallback<QualityMatchApi.SetSellerSupplyCapacityResponse>() {
                            @Override
                            public void completedResponse(IAPIRequest request, QualityMatchApi.SetSellerSupplyCapacityResponse response) {
                                // A status error counts as a failed submit.
                                if (response.isStatusError()) {
                                    dismissProgressDialog();
                                    ToastUtil.showInCenter("提交失败");
                                    return;
                                }
                                ToastUtil.showInCenter("保存成功");
                                finish();
                            }

                            @Override
                            public void failedResponse(int httpStatusCode, String errMsg, Header[] headers) {
                                dismissProgressDialog();
                                ToastUtil.showInCenter("提交失败");
                            }
                        });
                    }
                });
    }

    @NonNull
    private String getAmountText() {
        // An empty field yields "0". Callers validate first, so in practice the text is already a
        // non-zero integer.
        return !TextUtils.isEmpty(amountInput.getText()) ? amountInput.getText().toString() : "0";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored. On RESULT_OK the code reads extras from data without a
        // null check.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PRODUCT:
                    final Product product = (Product) data.getSerializableExtra(Product.class.getSimpleName());
                    if (product != null) {
                        this.product = product;
                        // A third-level product is shown by its own name. Otherwise the parent's
                        // name is looked up through the DAO and shown as "parent-name". The
                        // callback reads this.product when it runs, so a later pick changes which
                        // name it appends.
                        if (product.isThirdLevelProduct()) {
                            productView.setText(product.getName());
                        } else {
                            RxDao.create(IProductDao.class).map(new Func1() {
                                @Override
                                public Object call(Object o) {
                                    return ((IProductDao) o).queryProductNameById(product.getUpid());
                                }
                            }).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Action1() {
                                    @Override
                                    public void call(Object productName) {
                                        productView.setText(productName + "-" + SellerSupplyCapacityEditActivity.this.product.getName());
                                    }
                                });
                        }
                    }
                    // Runs even when no product came back, so the button reflects the current
                    // label either way.
                    updateSubmitEnabled();
                    break;
                case REQUEST_SALE_DATE:
                    startDate = data.getStringExtra("onSaleDate");
                    endDate = data.getStringExtra("offSaleDate");
                    // When the end date is empty, only the converted start date is shown with no
                    // "~". Otherwise the text is "start~end".
                    saleDateView.setText(SelectableSaleDateEntity.convert2StrWithYear(startDate)
                            + (TextUtils.isEmpty(endDate) ? "" : "~") + SelectableSaleDateEntity.convert2StrWithYear(endDate));
                    updateSubmitEnabled();
                    break;
                default:
                    break;
            }
        }
    }

    final void updateSubmitEnabled() {
        // Validation here runs silently, so typing never raises toasts. The button is enabled only
        // in single-new mode.
        submitSingleButton.setEnabled(isSingleNew && validateInput(false));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_supply_capacity_product:
                StatServiceUtil.trackEventSingleParam("quality_match_supply_capacity_edit", "function", "select_product");
                // The result arrives in onActivityResult under REQUEST_PRODUCT.
                PluginWorkHelper.go2CommonCategorySelectForResult("source_quality_match", REQUEST_PRODUCT);
                break;
            case R.id.tv_supply_capacity_sale_date:
                StatServiceUtil.trackEventSingleParam("quality_match_supply_capacity_edit", "function", "select_date");
                // The current start and end dates are passed so the picker can open with the
                // existing period.
                PluginWorkHelper.go2SelectSaleDate("quality_match", startDate, endDate, REQUEST_SALE_DATE);
                break;

            case R.id.btn_supply_capacity_submit_single:
                StatServiceUtil.trackEventSingleParam("quality_match_supply_capacity_edit", "function", "submit_single");
                submitSingle();
                break;
            case R.id.rl_supply_capacity_add_another:
                StatServiceUtil.trackEventSingleParam("quality_match_supply_capacity_edit", "function", "add_new");
                // The validated entity is appended to the shared manager list. Then this activity
                // is started with the next number and no capacity. ++productNo raises this
                // instance's field first, so from 1 the new intent carries "2" and opens in
                // confirm mode.
                if (!validateInput(true)) return;
                buildSaveObservable(product, getAmountText(), startDate, endDate, 0)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1() {
                            @Override
                            public void call(Object o) {
                                QualityMatchManager.getInstance().addSupplyCapacity((SupplyCapacityEntity) o);
                                startActivity(SellerSupplyCapacityEditActivity.getIntent2Me("" + ++productNo, null));
                                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                            }
                        });
                break;
            case R.id.btn_supply_capacity_editing_confirm:
                StatServiceUtil.trackEventSingleParam("quality_match_supply_capacity_edit", "function", "confirm");
                if (!validateInput(true)) {
                    return;
                }
                // An existing entity is replaced in place by submitEditing. Otherwise the new
                // entity is appended to the list.
                if (hasEntity) {
                    submitEditing();
                } else {
                    buildSaveObservable(product, getAmountText(), startDate, endDate, 0)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1() {
                                @Override
                                public void call(Object o) {
                                    QualityMatchManager.getInstance().addSupplyCapacity((SupplyCapacityEntity) o);
                                    ArrayList<SupplyCapacityEntity> supplyCapacities = QualityMatchManager.getInstance().getSupplyCapacities();
                                    if (supplyCapacities != null && supplyCapacities.size() > 0) {
                                        // Confirm is shown only when isSingleNew is false, so in
                                        // practice this branch depends on isReentered. A screen
                                        // reached through add-another opens the display list; a
                                        // screen launched directly returns its item number to the
                                        // caller.
                                        if (!isSingleNew && !isReentered) {
                                            Intent intent = new Intent();
                                            intent.putExtra("editing_item_no", productNo);
                                            setResult(RESULT_OK, intent);
                                        } else {
                                            startActivity(SellerSupplyCapacityDisplayActivity.getIntent2Me(supplyCapacities));
                                        }
                                        // The screen closes only when the manager list is non-null
                                        // and non-empty after the append.
                                        finish();
                                    }
                                }
                            });
                }
                break;
            default:
                break;
        }
    }

    private void submitEditing() {
        ArrayList<SupplyCapacityEntity> origin = QualityMatchManager.getInstance().getSupplyCapacities();
        // Returns silently when there is no list or no entity to replace.
        if (origin == null || capacity == null) return;

        // indexOf gives -1 when the entity is not in the list, and the return value of
        // replaceSupplyCapacity then decides the first setResult.
        final int index = origin.indexOf(capacity);

        // capacity NPE检测见上
        if (product == null) {
            product = new Product();
            // 未改变的breed
            if (capacity.breed_id > 0) {
                product.setId(capacity.breed_id);
                product.setUpid(capacity.product_id);
                product.setName(capacity.breed_name);
            } else {
                product.setId(capacity.product_id);
                product.setUpid(0);
                product.setName(capacity.product_name);
            }
        }
        // The dates are null after onNewIntent or when the picker was never used. They fall back
        // to the stored values.
        if (startDate == null) {
            startDate = capacity.start_date;
        }
        if (endDate == null) {
            endDate = capacity.end_date;
        }

        // capacity.id is passed along, so a positive id is kept on the rebuilt entity.
        buildSaveObservable(product, getAmountText(), startDate, endDate, capacity.id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SupplyCapacityEntity>() {
                    @Override
                    public void call(SupplyCapacityEntity supplyCapacity) {
                        if (QualityMatchManager.getInstance().replaceSupplyCapacity(index, supplyCapacity)) {
                            setResult(RESULT_OK);
                        }
                        // This second setResult overrides the one above, so the caller always
                        // receives RESULT_OK with editing_item_no.
                        Intent intent = new Intent();
                        intent.putExtra("editing_item_no", productNo);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
    }

    /**
     * Checks run in a fixed order: product label, date label, non-empty amount, integer amount,
     * then non-zero amount. For example, "abc" gets the must-be-a-number toast, and "0" gets the
     * cannot-be-zero toast.
     */
    private boolean validateInput(boolean showTip) {
        if (TextUtils.isEmpty(productView.getText())) {
            if (showTip) ToastUtil.showInCenter("请选择主营产品");
            return false;
        }
        if (TextUtils.isEmpty(saleDateView.getText())) {
            if (showTip) ToastUtil.showInCenter("请选择供货周期");
            return false;
        }
        if (TextUtils.isEmpty(amountInput.getText())) {
            if (showTip) ToastUtil.showInCenter("请填写每日供货量");
            return false;
        } else
            try {
                int amount = Integer.parseInt(amountInput.getText());
                if (amount == 0) {
                    if (showTip) ToastUtil.showInCenter("供货量不能为零");
                    return false;
                }
            } catch (NumberFormatException e) {
                if (showTip) ToastUtil.showInCenter("供应量必须输入数字");
                return false;
            }
        return true;
    }

    /**
     * Returns null when product is null. Otherwise the entity is built on Schedulers.io(), where
     * the parent name is read from the DAO. For a non-third-level product with id 7 and upid 3,
     * the entity gets product_id 3, breed_id 7, the parent's name and the product's own name as
     * breed. A third-level product gets its own id, breed_id 0 and an empty breed name. Amount
     * text that does not parse becomes 0.
     */
    private Observable<SupplyCapacityEntity> buildSaveObservable(Product product, final String amountText, final String startDate, final String endDate, final int capacityID) {
        return product == null ? null
                : Observable.just(product)
                .subscribeOn(Schedulers.io())
                .flatMap(new Func1<Product, Observable<SupplyCapacityEntity>>() {
                    @Override
                    public Observable<SupplyCapacityEntity> call(Product product) {
                        SupplyCapacityEntity capacityEntity = new SupplyCapacityEntity();
                        if (capacityID > 0) {
                            capacityEntity.id = capacityID;
                        }
                        if (product.isThirdLevelProduct()) {
                            capacityEntity.product_id = product.getId();
                            capacityEntity.breed_id = 0L;
                            capacityEntity.product_name = product.getName();
                            capacityEntity.breed_name = "";
                        } else {
                            capacityEntity.product_id = product.getUpid();
                            capacityEntity.breed_id = product.getId();
                            capacityEntity.product_name = ImplFactory.getImpl(IProductDao.class)
                                    .queryProductById(product.getUpid()).getName();
                            capacityEntity.breed_name = product.getName();
                        }
                        capacityEntity.start_date = startDate;
                        capacityEntity.end_date = endDate;
                        try {
                            capacityEntity.supply_amount = Integer.parseInt(amountText);
                        } catch (NumberFormatException e) {
                            capacityEntity.supply_amount = 0;
                        }
                        return Observable.just(capacityEntity);
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // After add-another relaunches, back opens the display screen with the collected list,
        // provided the list is non-empty. Every other case just closes.
        if (!isSingleNew && isReentered) {
            ArrayList<SupplyCapacityEntity> supplyCapacities = QualityMatchManager.getInstance().getSupplyCapacities();
            if (supplyCapacities != null && supplyCapacities.size() > 0) {
                startActivity(SellerSupplyCapacityDisplayActivity.getIntent2Me(supplyCapacities));
            }
        }
        finish();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // On touch-down outside the focused EditText's visible area, the cursor and keyboard are
        // hidden. The event is still dispatched as usual afterwards.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            //如果不是落在EditText区域，则需要关闭键盘
            if (v instanceof EditText) {
                Rect r = new Rect();
                v.getGlobalVisibleRect(r);
                if (!r.contains((int) event.getRawX(), (int) event.getRawY())) {
                    ((EditText) v).setCursorVisible(false);
                    hideImm();
                }
            }

        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Marks the screen as reached through add-another, then reloads the mode from the new
        // intent and clears the form.
        isReentered = true;
        loadFromIntent(intent);
        productNoView.setText("主营产品" + productNo);
        productView.setText("");
        saleDateView.setText("");
        amountInput.setText("");
        amountInput.setCursorVisible(false);
        updateButtons();
        // These are cleared after loadFromIntent, so any dates it read from a capacity are
        // dropped. submitEditing later falls back to the capacity's stored dates.
        product = null;
        startDate = null;
        endDate = null;

    }

    /**
     * The item number travels as a string and is parsed in loadFromIntent. A null capacity means a
     * new entry.
     */
    public static Intent getIntent2Me(String productNo, SupplyCapacityEntity capacity) {
        Intent intent = newIntent(SellerSupplyCapacityEditActivity.class);
        intent.putExtra("capacity_product_no", productNo);
        intent.putExtra("supplyCapacity", capacity);
        return intent;
    }

}
