/*
 * Lets the user create or edit either a shipping address or a payer (name and phone only). The
 * page type comes from an intent extra, and a JSON-encoded entity extra switches the page from
 * create to edit mode. onCreate reads the extras, fills the fields and relabels the shared layout
 * for the page type. Submit runs validateInput, builds a create or update request and sends it
 * through apiCallback to handleSaveResponse, which updates the locally cached last-used address or
 * payer and finishes with a result code. The location text is filled from the location picker via
 * onActivityResult, and onBackPressed asks for confirmation only when the form holds unsaved
 * input.
 */
package com.cyrotec.app.mass.pay.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.internet.api.YmtRequest;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.manager.UserInfoManager;
import com.cyrotec.app.mass.pay.OrderPrefrences;
import com.cyrotec.app.mass.order.YMTOrderActivity;
import com.cyrotec.app.mass.pay.api.UserInfoApi;
import com.cyrotec.app.mass.pay.view.EditTextInputFilter;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.entity.ShippingAdressEntity;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.StringUtil;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.plugin.common.util.XClickUtil;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

@NBSInstrumented
@Router(path = "shipping_adress_edit")
@PageInfo(owner = "张三", business = "tianbei", pageSubtitle = "", pageName = "田贝-收货地址编辑页")
public class ShippingAdressEditActivity extends YMTOrderActivity implements View.OnClickListener {

    /**
     * Intent extra keys for the entity as JSON, the first-add flag and the page type; onCreate
     * reads all three back.
     */
    private static final String EXTRA_SHIPPING_ADRESS = "extra_shipping_adress";
    private static final String EXTRA_FIRST_ADD = "extra_first_add";
    private static final String EXTRA_PAGE_TYPE = "extra_page_type";

    /**
     * Page type used when the caller passes none, which gives the shipping-address variant.
     */
    private static final int DEFAULT_PAGE_TYPE = 1;
    //收货地址编辑页
    public static final int PAGE_TYPE_SHIPPING = 1;
    //付款人页
    public static final int PAGE_TYPE_PAYER = 2;
    /**
     * Page types 3 and 4 (MODE_EXTRA_FOURTH) keep the location fields but get their own titles,
     * labels and messages in onCreate and handleSaveResponse.
     */
    public static final int PAGE_TYPE_THIRD = 3;
    /**
     * Values written to editState: 1 when creating a new entry, 2 when an existing entity is being
     * edited.
     */
    private static final int MODE_EDIT_SHIPPING = 1;
    private static final int MODE_EDIT_PAYER = 2;
    /**
     * These share their numbers with the page types, and handleSaveResponse compares pageType
     * against them.
     */
    public static final int LOCAL_TYPE_SHIPPING = 1;
    public static final int LOCAL_TYPE_PAYER = 2;
    /**
     * MODE_EXTRA_THIRD (3) is also the activity result set after a successful first add.
     */
    public static final int MODE_EXTRA_THIRD = 3;
    public static final int MODE_EXTRA_FOURTH = 4;
    /**
     * Result code the location picker returns when a place was chosen; only then does
     * onActivityResult read the id and full-name extras below.
     */
    public static final int RESULT_LOCATION = 1;
    public static final int RESULT_NO_LOCATION = 2;
    public static final String RESULT_EXTRA_LOCATION_ID = "result_extra_location_id";
    public static final String RESULT_EXTRA_LOCATION = "result_extra_location";
    public static final String RESULT_EXTRA_LOCATION_FULLNAME = "result_extra_location_fullname";
    /**
     * Form widgets bound in onCreate; the payer page hides the location widgets and the section
     * and field labels.
     */
    private EditText detailedLocationEdit; //详细地址
    private EditText phoneEdit;
    private EditText nameEdit;
    private TextView roughLocationView; //地点
    private TextView headerView; //收货人 付款人
    private TextView subHeaderView;
    private TextView sectionLabelA;
    private TextView sectionLabelB;
    private TextView fieldLabelA;
    private TextView fieldLabelB;
    private Button submitButton;
    /**
     * On success this flag decides between building a new cached entity (result 3) and patching
     * the cached one (result 2).
     */
    private boolean firstAdd = false; //第一次添加地址
    private int editState = 1; //编辑状态. 见前面定义的MODE_EDIT_SHIPPING,MODE_EDIT_PAYER
    private int pageType = DEFAULT_PAGE_TYPE; //用于区分收货地址编辑页 和 付款人页面.
    /**
     * Entity being edited, decoded from the JSON extra; null means create mode, which also hides
     * the delete action.
     */
    private ShippingAdressEntity shippingAdress;
    /**
     * Trimmed values captured by readInputs; handleSaveResponse builds the cached entity from
     * them, so they must still match what was submitted.
     */
    @Nullable
    private String inputName;
    @Nullable
    private String inputPhone;
    @Nullable
    private String inputRoughLocation;
    @Nullable
    private String inputDetailedLocation;
    /**
     * Set by the picker or copied from the edited entity; otherwise it stays 0 and is sent as 0
     * with a shipping request.
     */
    private int locationId;
    /**
     * Shared callback for save requests. It dismisses the progress dialog before handling the
     * result, and that dismiss also cancels this activity's requests.
     */
    private IAPICallback apiCallback = new IAPICallback() {
        @Override
        public void receivedResponse(IAPIRequest apiRequest, DataResponse response) {
            dismissProgressDialog();
            handleSaveResponse(response);
        }

        @Override
        public void completedResponse(IAPIRequest apiRequest, DataResponse response) {

        }
    };
    /**
     * Last save request sent; each submit replaces it.
     */
    @Nullable
    private IAPIRequest pendingRequest;
    private TextView rightActionView;

    /**
     * 检查输入框信息是否合法.
     */
    private boolean validateInput() {
        // Reads the fields first, so the checks and the request built afterwards use the current
        // text.
        readInputs();
        // After trimming, the name must be 2 to 64 characters with no symbols; a single character
        // fails.
        if (TextUtils.isEmpty(inputName) || inputName.length() < 2 || inputName.length() > 64 || !StringUtil.isValidCharsWithoutSymbols(inputName)) {
            ToastUtil.show(getString(2131691668));
            return false;
        }

        // The whole phone string must be a 1 followed by exactly ten digits; eleven digits
        // starting with 2, or ten digits in all, fail.
        if (TextUtils.isEmpty(inputPhone) || !inputPhone.matches("[1]\\d{10}")) {
            ToastUtil.show(getString(2131691670));
            return false;
        }

        // Both location checks are skipped on the payer page, whose location widgets are hidden.
        if (TextUtils.isEmpty(inputRoughLocation) && pageType != PAGE_TYPE_PAYER) {
            ToastUtil.show(getString(2131691669));
            return false;
        }

        if (TextUtils.isEmpty(inputDetailedLocation) && pageType != PAGE_TYPE_PAYER) {
            ToastUtil.show(getString(2131691642));
            return false;
        }
        return true;
    }

    /**
     * 读取用户输入的所有信息
     */
    private void readInputs() {
        // roughLocationView is a TextView that only the picker fills, so this reads the last
        // picked name or the edited entity's value.
        inputName = nameEdit.getText().toString().trim();
        inputPhone = phoneEdit.getText().toString().trim();
        inputRoughLocation = roughLocationView.getText().toString().trim();
        inputDetailedLocation = detailedLocationEdit.getText().toString().trim();
    }

    /**
     * Asks for confirmation, then deletes the entry by shippingAdress.id, so it depends on edit
     * mode; the delete action is hidden in create mode.
     */
    private void deleteAddress() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (pageType == PAGE_TYPE_PAYER) {
            builder.setMessage(getString(2131691637));
        } else {
            builder.setMessage(getString(2131691637));
        }
        builder.setTitle(getString(2131690390));
        builder.setNegativeButton(getString(2131690069), null);
        builder.setPositiveButton(getString(2131690916), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showProgressDialog();
                // Deletion is sent as a payer or shipping edit request that carries only the id,
                // chosen by page type.
                YmtRequest request;
                if (pageType == PAGE_TYPE_PAYER) {
                    request = new UserInfoApi.PurchasePayerEditRequest(shippingAdress.id);
                } else {
                    request = new UserInfoApi.ShippingAdressEditRequest(shippingAdress.id);
                }
                api.fetch(request, new IAPICallback() {
                    @Override
                    public void receivedResponse(IAPIRequest apiRequest, DataResponse response) {
                        dismissProgressDialog();
                        // On a missing or error response the dialog closes and the page stays open
                        // without any message.
                        if (response == null || response.responseData == null || ((IAPIResponse) response.responseData).isStatusError()) {
                            return;
                        }

                        // Clears the cached last-used entry when it is the one just deleted, so
                        // later orders do not preselect a removed entry.
                        if (pageType == PAGE_TYPE_PAYER) {
                            ShippingAdressEntity entity = OrderPrefrences.getInstance().getLastUsedPayerInfo();
                            if (entity != null && shippingAdress.id == entity.id) {
                                OrderPrefrences.getInstance().saveLastUsedPayerInfo(null);
                            }
                        } else {
                            ShippingAdressEntity entity = OrderPrefrences.getInstance().getLastUsedAddress();
                            if (entity != null && shippingAdress.id == entity.id) {
                                OrderPrefrences.getInstance().saveLastUsedAddress(null);
                            }
                        }
                        // Result 2, the same code used after a successful edit, then the page
                        // closes.
                        setResult(2);
                        finish();
                    }

                    @Override
                    public void completedResponse(IAPIRequest apiRequest, DataResponse response) {

                    }
                });

            }
        });
        builder.create().show();
    }

    /**
     * Create-mode intent: there is no entity extra, so onCreate takes the create branch with the
     * given page type.
     */
    public static Intent buildPageIntent(Context context, int pageType, boolean isFirstAdd) {
        Intent intent = YmtPluginActivity.newIntent(ShippingAdressEditActivity.class);
        intent.putExtra(EXTRA_PAGE_TYPE, pageType);
        intent.putExtra(EXTRA_FIRST_ADD, isFirstAdd);
        return intent;
    }

    /**
     * Like buildPageIntent but without a page type, so the default type 1 applies.
     */
    private static Intent buildFirstAddIntent(Context context, boolean isFirstAdd) {
        Intent intent = YmtPluginActivity.newIntent(ShippingAdressEditActivity.class);
        intent.putExtra(EXTRA_FIRST_ADD, isFirstAdd);
        return intent;
    }

    /**
     * Edit-mode intent: the entity is serialized to JSON here and decoded in onCreate with
     * JsonHelper.fromJson2.
     */
    public static Intent buildEntityPageIntent(Context context, ShippingAdressEntity entity, int pageType) {
        Intent intent = getIntent2Me(context);
        String shippingAdressEntity = JsonHelper.toJson3(entity);
        intent.putExtra(EXTRA_SHIPPING_ADRESS, shippingAdressEntity);
        intent.putExtra(EXTRA_PAGE_TYPE, pageType);
        return intent;
    }

    /**
     * Edit-mode intent without a page type, so the page opens as the default shipping variant.
     */
    private static Intent buildEntityIntent(Context context, ShippingAdressEntity entity) {
        Intent intent = getIntent2Me(context);
        String shippingAdressEntity = JsonHelper.toJson3(entity);
        intent.putExtra(EXTRA_SHIPPING_ADRESS, shippingAdressEntity);
        return intent;
    }


    /**
     * 处理保存结果, 更新本地缓存并关闭页面
     */
    private void handleSaveResponse(DataResponse response) {
        // These defaults stay in place when pageType matches none of the cases below.
        int successMsg = 2131691650; //设置成功默认提示语
        int failMsg = 2131691647;
        // Picks a success and failure message pair by pageType (values 1 to 4); for example,
        // pageType 2 selects the payer pair.
        switch (pageType) {
            case LOCAL_TYPE_SHIPPING:
                successMsg = 2131691650;
                failMsg = 2131691647;
                break;
            case LOCAL_TYPE_PAYER:
                successMsg = 2131690043;
                failMsg = 2131690042;
                break;
            case PAGE_TYPE_THIRD:
                successMsg = 2131691652;
                failMsg = 2131691649;
                break;
            case MODE_EXTRA_FOURTH:
                successMsg = 2131691651;
                failMsg = 2131691648;
                break;
            default:
                break;
        }
        // On failure only the message is shown, and the page stays open so the user can submit
        // again.
        if (response == null || response.responseData == null || ((IAPIResponse) response.responseData).isStatusError()) {
            ToastUtil.show(getString(failMsg));
            return;
        }

        ToastUtil.show(getString(successMsg));
        if (this.pageType == PAGE_TYPE_PAYER) {
            // First payer: builds a new cached payer from the submitted name and phone plus the id
            // returned by the server, then sets result 3.
            if (firstAdd) {
                ShippingAdressEntity entity = new ShippingAdressEntity();
                // The cast relies on the response matching the payer request that onClick sent for
                // this page type.
                entity.id = ((UserInfoApi.PurchasePayerEditResponse) response.responseData).getPayer_info_id();
                entity.name = inputName;
                entity.phone_num = inputPhone;
                OrderPrefrences.getInstance().saveLastUsedPayerInfo(entity);
                setResult(MODE_EXTRA_THIRD);
            } else {
                // Editing: the cached last-used payer is patched only when it is the entity being
                // edited; any other cached payer is left alone.
                ShippingAdressEntity entity = OrderPrefrences.getInstance().getLastUsedPayerInfo();
                if (entity != null && shippingAdress != null && entity.id == shippingAdress.id) {
                    entity.name = inputName;
                    entity.phone_num = inputPhone;
                    OrderPrefrences.getInstance().saveLastUsedPayerInfo(entity);
                }
                setResult(2);
            }
            finish();
        } else {
            // Same two paths for addresses, which also copy the location text, the detailed text
            // and locationId into the cache.
            if (firstAdd) {
                ShippingAdressEntity entity = new ShippingAdressEntity();
                entity.detailed_location = inputDetailedLocation;
                entity.rough_location = inputRoughLocation;
                entity.location_id = locationId;
                entity.name = inputName;
                entity.phone_num = inputPhone;
                // The new address id comes from the server response.
                entity.id = ((UserInfoApi.ShippingAdressEditResponse) response.responseData).getAddress_id();
                OrderPrefrences.getInstance().saveLastUsedAddress(entity);
                setResult(MODE_EXTRA_THIRD);
            } else {
                ShippingAdressEntity entity = OrderPrefrences.getInstance().getLastUsedAddress();
                if (entity != null && shippingAdress != null && entity.id == shippingAdress.id) {
                    entity.detailed_location = inputDetailedLocation;
                    entity.rough_location = inputRoughLocation;
                    entity.location_id = locationId;
                    entity.name = inputName;
                    entity.phone_num = inputPhone;
                    OrderPrefrences.getInstance().saveLastUsedAddress(entity);
                }
                setResult(2);
            }
            finish();
        }

    }

    /**
     * Bare intent for this activity; the builders above add the extras.
     */
    private static Intent getIntent2Me(Context context) {
        return YmtPluginActivity.newIntent(ShippingAdressEditActivity.class);
    }

    /**
     * Every dismiss also cancels outstanding requests tied to this activity, including the delete
     * and save callbacks after their response arrived.
     */
    @Override
    public void dismissProgressDialog() {
        super.dismissProgressDialog();
        API.cancelRequest(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one onClick passes to PluginWorkHelper.chooseLocation.
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_LOCATION) {
                    //更新地址.
                    locationId = data.getIntExtra(RESULT_EXTRA_LOCATION_ID, 0);
                    inputRoughLocation = data.getStringExtra(RESULT_EXTRA_LOCATION_FULLNAME);
                    roughLocationView.setText(data.getStringExtra(RESULT_EXTRA_LOCATION_FULLNAME));
                }
                break;
            // If the activity started with request code 1215 returns anything other than
            // RESULT_OK, this page closes too.
            case 1215:
                if (resultCode != RESULT_OK) {
                    finish();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        //仅当用户没有变更任何东西的时候, backPressed才不弹框
        readInputs();
        // Only an edit with no changes leaves without asking. Inputs are trimmed while the stored
        // fields are compared as stored; a missing location counts as empty.
        if (shippingAdress != null && shippingAdress.name.equals(inputName) && shippingAdress.phone_num.equals(inputPhone)
                && (shippingAdress.rough_location == null ? "" : shippingAdress.rough_location).equals(inputRoughLocation)
                && (shippingAdress.detailed_location == null ? "" : shippingAdress.detailed_location).equals(inputDetailedLocation)) {
            // Result 1 marks leaving without saving; it is used here, for an empty form and for a
            // confirmed discard.
            setResult(1);
            finish();
            return;
        }

        // A form whose four fields are all empty also closes without asking.
        if (TextUtils.isEmpty(inputName) && TextUtils.isEmpty(inputPhone) && TextUtils.isEmpty(inputRoughLocation) && TextUtils.isEmpty(inputDetailedLocation)) {
            setResult(1);
            finish();
            return;
        }


        // Any other unsaved input asks first: the positive button discards and closes with result
        // 1, and the negative button keeps the user editing.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(2131691645));
        builder.setTitle(getString(2131690390));
        builder.setPositiveButton(getString(2131690916), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setResult(1);
                finish();
            }
        });
        builder.setNegativeButton(getString(2131690069), null);
        builder.create().show();
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated clicks on the same view are dropped before any work.
        if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
            return;
        }
        NBSActionInstrumentation.onClickEventEnter(v);
        LocalLog.log(v, "com/ymt360/app/mass/pay/activity/ShippingAdressEditActivity");
        switch (v.getId()) {
            // Submit builds one of four requests from create versus edit and payer versus address.
            // Payer requests carry only name and phone; address requests send locationId and the
            // detailed text but not the rough location name.
            case 2131296593: // 提交收货地址
                if (validateInput()) {
                    if (shippingAdress == null) {
                        if (pageType != PAGE_TYPE_PAYER) {
                            pendingRequest = new UserInfoApi.ShippingAdressEditRequest(inputName, inputPhone, locationId, inputDetailedLocation);
                        } else {
                            pendingRequest = new UserInfoApi.PurchasePayerEditRequest(inputName, inputPhone);
                        }
                    } else {
                        if (pageType != PAGE_TYPE_PAYER) {
                            pendingRequest = new UserInfoApi.ShippingAdressEditRequest(shippingAdress.id, inputName, inputPhone, locationId, inputDetailedLocation);
                        } else {
                            pendingRequest = new UserInfoApi.PurchasePayerEditRequest(shippingAdress.id, inputName, inputPhone);
                        }
                    }
                    // The progress dialog opens before the fetch, and apiCallback dismisses it
                    // when the response arrives.
                    showProgressDialog();
                    api.fetch(pendingRequest, apiCallback);
                }
                break;
            // Tapping the location text opens the picker with request code 1, and onActivityResult
            // handles the answer.
            case 2131296881: //选择地址
                PluginWorkHelper.chooseLocation(1);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493041);
        PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", this);

        roughLocationView = (TextView) findViewById(2131296881);
        detailedLocationEdit = (EditText) findViewById(2131296882);
        phoneEdit = (EditText) findViewById(2131296884);
        nameEdit = (EditText) findViewById(2131296883);
        // The title bar's right button serves as the delete action; the create branch below hides
        // it.
        rightActionView = getRightBtn();
        rightActionView.setBackgroundColor(0);
        rightActionView.setText(getString(2131690224));
        rightActionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here hashCode belongs to the anonymous listener, not the activity, so the
                // double-click key differs from the one onClick uses.
                if (XClickUtil.isFastDoubleClick(this.hashCode(), v)) {
                    return;
                }
                NBSActionInstrumentation.onClickEventEnter(v);
                LocalLog.log(v, "com/cyrotec/app/mass/pay/activity/ShippingAdressEditActivity$1");
                deleteAddress();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        submitButton = (Button) findViewById(2131296593);
        headerView = (TextView) findViewById(2131300468);
        subHeaderView = (TextView) findViewById(2131300577);
        sectionLabelA = (TextView) findViewById(2131299734);
        sectionLabelB = (TextView) findViewById(2131299735);
        fieldLabelA = (TextView) findViewById(2131299689);
        fieldLabelB = (TextView) findViewById(2131299692);
        submitButton.setText(getString(2131691646));
        submitButton.setOnClickListener(this);
        roughLocationView.setOnClickListener(this);

        // The name field accepts only Chinese characters. After each change that fails the check,
        // the last character is removed and a message is shown. Because the delete fires this
        // watcher again, removal repeats until the text passes or is empty. For example, typing
        // "a" after two Chinese characters strips the "a".
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!StringUtil.isAllChineseChars(s.toString())) {
                    if (s.length() == 0) {
                        s.delete(s.length(), s.length());
                    } else {
                        s.delete(s.length() - 1, s.length());
                        ToastUtil.show(getString(2131691644));
                    }
                }
            }
        });
        // Typed or pasted detailed-address text passes through EditTextInputFilter before it
        // reaches the field.
        detailedLocationEdit.setFilters(new InputFilter[]{new EditTextInputFilter()});

        // A decoded entity switches the page to edit mode below, while the other two extras fall
        // back to false and type 1.
        shippingAdress = JsonHelper.fromJson2(getIntent().getStringExtra(EXTRA_SHIPPING_ADRESS), ShippingAdressEntity.class);
        firstAdd = getIntent().getBooleanExtra(EXTRA_FIRST_ADD, false);
        pageType = getIntent().getIntExtra(EXTRA_PAGE_TYPE, DEFAULT_PAGE_TYPE);
        //判断是新建编辑框还是第一次新建收货地址
        if (shippingAdress == null) {
            // Create mode hides the delete action and picks the title by page type.
            rightActionView.setVisibility(View.GONE);
            editState = MODE_EDIT_SHIPPING;
            if (pageType == PAGE_TYPE_SHIPPING) {
                setTitleText(getString(2131691653));
            } else if (pageType == PAGE_TYPE_PAYER) {
                setTitleText(getString(2131690044));
            } else if (pageType == PAGE_TYPE_THIRD) {
                setTitleText(getString(2131691655));
            } else if (pageType == MODE_EXTRA_FOURTH) {
                setTitleText(getString(2131691654));
            }

            // The verified real name is prefilled only when it is entirely Chinese, so it passes
            // the name watcher unchanged.
            String realName = null;
            if (UserInfoManager.getInstance().getIdentityVerify() != null) {
                realName = UserInfoManager.getInstance().getIdentityVerify().getRealName();
            }
            if (!TextUtils.isEmpty(realName) && StringUtil.isAllChineseChars(realName)) {
                nameEdit.setText(realName);
            }
            // Prefills the phone with the account's number, which still has to pass the phone
            // check on submit.
            phoneEdit.setText(PhoneNumberManager.getInstance().getPhoneNumber());
        } else {
            //加载用户已经添加的信息.
            inputRoughLocation = shippingAdress.rough_location;
            // Edit mode copies the entity into both the input fields and the views; onBackPressed
            // compares the form against this same entity to detect changes.
            inputName = shippingAdress.name;
            inputPhone = shippingAdress.phone_num;
            inputDetailedLocation = shippingAdress.detailed_location;
            locationId = shippingAdress.location_id;
            roughLocationView.setText(inputRoughLocation);
            detailedLocationEdit.setText(inputDetailedLocation);
            phoneEdit.setText(inputPhone);
            nameEdit.setText(inputName);
            editState = MODE_EDIT_PAYER;
            // In edit mode the delete action is made visible here only for the shipping page type.
            if (pageType == PAGE_TYPE_SHIPPING) {
                rightActionView.setVisibility(View.VISIBLE);
                setTitleText(getString(2131691656));
            } else if (pageType == PAGE_TYPE_PAYER) {
                setTitleText(getString(2131690045));
            } else if (pageType == PAGE_TYPE_THIRD) {
                setTitleText(getString(2131691658));
            } else if (pageType == MODE_EXTRA_FOURTH) {
                setTitleText(getString(2131691657));
            }
        }

        // Relabels the shared layout per page type while the shipping type keeps the layout's own
        // text. The payer case hides every location widget, which matches validateInput skipping
        // those checks.
        switch (pageType) {
            case PAGE_TYPE_SHIPPING: //收货地址
                break;
            case PAGE_TYPE_PAYER: //付款人
                headerView.setText(getString(2131690033));
                nameEdit.setHint(getString(2131690034));
                subHeaderView.setText(getString(2131690035));
                phoneEdit.setHint(getString(2131690036));

                sectionLabelA.setVisibility(View.GONE);
                sectionLabelB.setVisibility(View.GONE);
                fieldLabelA.setVisibility(View.GONE);
                fieldLabelB.setVisibility(View.GONE);
                roughLocationView.setVisibility(View.GONE);
                detailedLocationEdit.setVisibility(View.GONE);
                break;
            // Types 3 and 4 keep every field visible and change only the headers, labels and
            // hints.
            case PAGE_TYPE_THIRD:
                headerView.setText(getString(2131691630));
                nameEdit.setHint(getString(2131691628));
                phoneEdit.setHint(getString(2131691634));

                sectionLabelA.setText(getString(2131691675));
                roughLocationView.setHint(getString(2131691662));

                sectionLabelB.setText(getString(2131691638));
                detailedLocationEdit.setHint(getString(2131691641));
                break;
            case MODE_EXTRA_FOURTH:
                headerView.setText(getString(2131691629));
                nameEdit.setHint(getString(2131691627));
                phoneEdit.setHint(getString(2131691633));

                sectionLabelA.setText(getString(2131691663));
                roughLocationView.setHint(getString(2131691661));

                sectionLabelB.setText(getString(2131691638));
                detailedLocationEdit.setHint(getString(2131691640));


                break;
        }
    }
}
