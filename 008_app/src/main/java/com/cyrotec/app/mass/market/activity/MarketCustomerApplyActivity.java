/*
 * Screen for a market customer application whose layout depends on an apply state fetched from the
 * server. onCreate, makeData and onStart each build a join point and give a closure to
 * EventHandler.onPageEvent. The real body runs in a static perform method only when that advice
 * proceeds. performOnStart fetches the check response, and renderApplyState picks one of five show
 * methods from apply_state. Those methods attach listeners whose clicks come back to startReapply,
 * goSelectProduct, goRealAuth, submitApply or a target URL. The reapplying and firstLoad flags,
 * and the product set by onActivityResult, are the state these paths share.
 */
package com.cyrotec.app.mass.market.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.stat.annotation.PageID;
import com.cyrotec.app.mass.PageName;
import com.cyrotec.app.plugin.common.entity.Product;
import com.cyrotec.app.mass.market.MarketActivity;
import com.cyrotec.app.mass.market.R;
import com.cyrotec.app.mass.market.api.MarketApi;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.util.ToastUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@PageName(value = "信息员申请|行情信息员申请界面")
@PageID(value = "page_apply_market_info_customer")
public class MarketCustomerApplyActivity extends MarketActivity {
   //用户信息未完善
    public static final int STATE_USERINFO_MISSING = 0;
    /**
     * These are the values of response.apply_state. renderApplyState sends 0 to showUserInfoState,
     * 1 to showFormState, 2 to showPassedState, 3 to showReviewingState and 4 to showReapplyState.
     */
    public static final int STATE_REJECTED = 1;
    public static final int STATE_REVIEWING = 2;
    public static final int STATE_PASSED = 3;
    public static final int STATE_FORM_OPEN = 4;

    /**
     * Tags the product picker started by goSelectProduct, so that onActivityResult accepts only
     * that result.
     */
    private static final int REQUEST_CODE_SELECT_PRODUCT = 1111;
    /**
     * Join point templates for the three page events, filled once by ajc$preClinit and shared by
     * all instances.
     */
    private static JoinPoint.StaticPart onCreatePoint = null;
    private static JoinPoint.StaticPart makeDataPoint = null;
    private static JoinPoint.StaticPart onStartPoint = null;
    private View inputView;
    private TextView reminderText;
    private TextView buttonText;
    private FrameLayout buttonLayout;
    private FrameLayout inputReminderLayout;

    /**
     * The form widgets exist only after showFormState has inflated the input stub and called
     * bindFormViews. They are null until then.
     */
    private EditText qqInput;
    private TextView productText;
    private EditText timeInput;
    private EditText reasonInput;

    /**
     * The product picked in the picker. validateInput blocks submission while it is null, and
     * submitApply sends its id.
     */
    private Product product;

    // 为被拒用户重新填写申请表
    private boolean reapplying = false;
    private LinearLayout reminderLayout;
    /**
     * Set to false after the first successful direct render in performOnStart. Later onStart calls
     * then skip initViews and the direct render.
     */
    boolean firstLoad = true;

    static {
        // Runs after the null initializers of the join point fields above it, so the values
        // assigned here are the ones kept.
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("MarketCustomerApplyActivity.java", MarketCustomerApplyActivity.class);
        onCreatePoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreate",
                "com.cyrotec.app.mass.market.activity.MarketCustomerApplyActivity", "android.os.Bundle", "bundle", "",
                "void"), 59);
        makeDataPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "makeData",
                "com.cyrotec.app.mass.market.activity.MarketCustomerApplyActivity", "", "", "", "void"), 84);
        onStartPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onStart", "com.cyrotec.app.mass.market.activity.MarketCustomerApplyActivity",
                "", "", "", "void"), 92);
    }

    /**
     * Package-level forwarder used by the status-check callback. It adds no checks of its own.
     */
    static void accessRenderApplyState(MarketCustomerApplyActivity activity, MarketApi.MarketCustomerCheckResponse response) {
        activity.renderApplyState(response);
    }

    // Body of onCreate, run through the page-event aspect.
    static final void performOnCreate(MarketCustomerApplyActivity activity, Bundle bundle, JoinPoint point) {
        // A static method cannot use super, so the private bridge super$onCreate reaches the
        // parent's onCreate. The layout is set only after that returns.
        activity.super$onCreate(bundle);
        activity.setContentView(R.layout.activity_market_customer_apply);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // super.onCreate is not called here directly. If onPageEvent does not proceed, neither the
        // parent's onCreate nor setContentView runs.
        JoinPoint point = Factory.makeJP(onCreatePoint, this, this, bundle);
        EventHandler handler = EventHandler.aspectOf();
        Object[] os = {this, bundle, point};
        handler.onPageEvent(new MarketCustomerApplyActivity$PerformOnCreateClosure(os)
                .linkClosureAndJoinPoint(69648));
    }

    /**
     * Binds the views every state uses. It is called only from performOnStart, before the first
     * direct renderApplyState. inputView may still be the unexpanded stub at this point.
     */
    protected void initViews() {
        inputView = findViewById(R.id.vs_market_customer_apply_input);

        reminderLayout = (LinearLayout) findViewById(R.id.ll_market_customer_apply_reminder);
        reminderText = (TextView) findViewById(R.id.tv_market_customer_apply_reminder);
        buttonText = (TextView) findViewById(R.id.tv_market_customer_apply_button);
        buttonLayout = (FrameLayout) findViewById(R.id.fl_market_customer_apply_button);
    }

    /**
     * The ids looked up here live inside the inflated stub, so this must run after the inflate in
     * showFormState.
     */
    private void bindFormViews() {
        inputReminderLayout = (FrameLayout) findViewById(R.id.fl_marekt_customer_input_reminder);

        qqInput = (EditText) findViewById(R.id.et_market_customer_input_qq);
        productText = (TextView) findViewById(R.id.tv_market_customer_input_product);
        timeInput = (EditText) findViewById(R.id.et_market_customer_input_time);
        reasonInput = (EditText) findViewById(R.id.et_market_customer_input_reason);
        submitButton = (Button) findViewById(R.id.bt_marekt_customer_input_submit);

    }

    // Body of makeData, run through the page-event aspect.
    static final void performMakeData(MarketCustomerApplyActivity activity, JoinPoint point) {
        // Sets the fixed title only when checkLogin returns false. Otherwise the title is left
        // unchanged.
        if (!activity.checkLogin()) {
            activity.setTitleText("申请官方信息员");
        }
    }

    /**
     * Bound with the other form widgets in bindFormViews and used only for the submit listener.
     */
    private Button submitButton;

    protected void makeData() {
        // As with onCreate, the body runs only if the page-event advice proceeds.
        JoinPoint point = Factory.makeJP(makeDataPoint, this, this);
        EventHandler handler = EventHandler.aspectOf();
        Object[] os = {this, point};
        handler.onPageEvent(new MarketCustomerApplyActivity$SetDefaultTitleClosure(os)
                .linkClosureAndJoinPoint(69648));
    }

    // Body of onStart, run through the page-event aspect.
    static final void performOnStart(MarketCustomerApplyActivity activity, JoinPoint point) {
        // The fetch is skipped when the phone number is unverified or while reapplying is set.
        // Returning from the product picker runs onStart again, and this keeps that from
        // re-rendering over the open form.
        activity.super$onStart();
        if (activity.getPhoneNumberManager().hasPhoneNumberVerified() && !activity.reapplying) {
            // Passes MarketCustomerApplyActivity$1 as the callback and also handles the returned
            // value directly below.
            IAPIResponse response =
                    API.fetchOverCache(new MarketApi.MarketCustomerCheckRequest(),
                            new MarketCustomerApplyActivity$1(activity));
            // Only a non-null, non-error value on the first load binds the views and renders at
            // once. For example, apply_state 1 here inflates the form immediately.
            if (activity.firstLoad && response != null && !response.isStatusError()) {
                activity.initViews();
                activity.renderApplyState((MarketApi.MarketCustomerCheckResponse) response);
                activity.firstLoad = false;
            }
        }

    }

    @Override
    public void onStart() {
        JoinPoint point = Factory.makeJP(onStartPoint, this, this);
        EventHandler handler = EventHandler.aspectOf();
        Object[] os = {this, point};
        handler.onPageEvent(new MarketCustomerApplyActivity$PerformOnStartClosure(os)
                .linkClosureAndJoinPoint(69648));
    }

    /**
     * The reminder is updated for every response. An apply_state outside 0 to 4 matches no case,
     * so only the reminder changes. Example: apply_state 3 calls showReviewingState, which hides
     * the button area.
     */
    private void renderApplyState(MarketApi.MarketCustomerCheckResponse response) {
        showReminder(response.reminder);
        switch (response.apply_state) {
            case STATE_FORM_OPEN:
                showReapplyState(response);
                break;

            case STATE_PASSED:
                showReviewingState(response);
                break;

            case STATE_REVIEWING:
                showPassedState(response);
                break;

            case STATE_REJECTED:
                showFormState(response);
                break;

            case STATE_USERINFO_MISSING:
                showUserInfoState(response);
                break;
        }
    }

    /**
     * Hides the form, whether still a stub or already inflated, and shows a reapply button whose
     * click leads to startReapply.
     */
    private void showReapplyState(MarketApi.MarketCustomerCheckResponse response) {
        if (inputView != null){
            inputView.setVisibility(View.GONE);
        }
        reminderLayout.setVisibility(View.VISIBLE);
        buttonLayout.setVisibility(View.VISIBLE);
        buttonText.setVisibility(View.VISIBLE);
        buttonText.setText(R.string.reapply);
        buttonText.setOnClickListener(MarketCustomerApplyActivity$$Lambda$1.create(this));
    }

    /**
     * Hides both the form and the button area, leaving only the reminder.
     */
    private void showReviewingState(MarketApi.MarketCustomerCheckResponse response) {
        if (inputView != null){
            inputView.setVisibility(View.GONE);
        }
        reminderLayout.setVisibility(View.VISIBLE);
        buttonLayout.setVisibility(View.GONE);
        buttonText.setVisibility(View.GONE);
    }

    private void showPassedState(MarketApi.MarketCustomerCheckResponse response) {
        reminderLayout.setVisibility(View.VISIBLE);
        if (inputView != null){
            inputView.setVisibility(View.GONE);
        }
        buttonText.setVisibility(View.GONE);
        buttonLayout.setVisibility(View.GONE);
    }

    /**
     * Ignores its argument, which startReapply passes as null. A ViewStub can be inflated only
     * once, so inputView is swapped for the inflated view. Later calls skip the inflate and only
     * rebind the widgets and listeners.
     */
    private void showFormState(MarketApi.MarketCustomerCheckResponse response) {
        reminderLayout.setVisibility(View.GONE);
        if (inputView != null && inputView instanceof ViewStub){
            inputView = ((ViewStub)inputView).inflate();
        }

        bindFormViews();
        // The product text opens the picker, the input reminder area calls goRealAuth, and the
        // submit button calls submitApply.
        productText.setOnClickListener(MarketCustomerApplyActivity$$Lambda$2.create(this));
        inputReminderLayout.setOnClickListener(MarketCustomerApplyActivity$$Lambda$3.create(this));

        submitButton.setOnClickListener(MarketCustomerApplyActivity$$Lambda$4.create(this));
    }

    // 去登记或完善认证信息
    private void showUserInfoState(final MarketApi.MarketCustomerCheckResponse response) {
        // The listener goes on buttonLayout, not buttonText. It carries this response, so its
        // target_url is opened on click.
        if (inputView != null){
            inputView.setVisibility(View.GONE);
        }
        reminderLayout.setVisibility(View.VISIBLE);
        buttonText.setText(R.string.go_write_userinfo);
        buttonLayout.setOnClickListener(MarketCustomerApplyActivity$$Lambda$5.create(this, response));

    }

    /**
     * Starts the product picker. The chosen product comes back through onActivityResult under
     * REQUEST_CODE_SELECT_PRODUCT.
     */
    final void goSelectProduct() {
        PluginWorkHelper.goSelectProduct(-1L, true, "search_type_for_result",
                REQUEST_CODE_SELECT_PRODUCT);
    }

    final void goRealAuth() {
        PluginWorkHelper.goRealAuth();
    }

    /**
     * reapplying is set before the form is shown, so any later onStart skips the status fetch and
     * leaves the form open.
     */
    final void startReapply() {
        reapplying = true;
        showFormState(null);
    }

    final void submitApply() {
        // validateInput returns true when something is missing, so true aborts here. Past this
        // check, product cannot be null when its id is read.
        if (validateInput()) {
            return;
        }

        // The dialog is dismissed by MarketCustomerApplyActivity$2 when the request completes,
        // whatever the status.
        showProgressDialog();
        API.fetch(new MarketApi.MarketCustomerApplyRequest(qqInput.getText().toString(), product.getId(),
                        timeInput.getText().toString(), reasonInput.getText().toString()),
                new MarketCustomerApplyActivity$2(this));
    }

    /**
     * Checks the contact field, product, time and reason in that order, and toasts only the first
     * gap. For example, with qqInput empty and no product, only the contact message shows. Returns
     * true when submission must stop.
     */
    private boolean validateInput() {
        boolean blockSubmit = false;
        if (TextUtils.isEmpty(qqInput.getText())) {
            ToastUtil.show("请填写QQ或微信");
            blockSubmit = true;
        } else if (product == null) {
            ToastUtil.show("请选择报价品类");
            blockSubmit = true;
        } else if (TextUtils.isEmpty(timeInput.getText())) {
            ToastUtil.show("请填写上市时间");
            blockSubmit = true;
        } else if (TextUtils.isEmpty(reasonInput.getText())) {
            ToastUtil.show("请填写报名理由");
            blockSubmit = true;
        }
        return blockSubmit;
    }

    private void showReminder(String reminder) {
        // Null or empty text hides the reminder. Otherwise the text is parsed as HTML before it is
        // shown.
        if (TextUtils.isEmpty(reminder)) {
            reminderText.setVisibility(View.GONE);
        } else {
            reminderText.setVisibility(View.VISIBLE);
            reminderText.setText(Html.fromHtml(reminder));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a successful result for REQUEST_CODE_SELECT_PRODUCT updates product. The extra is
        // read under the simple class name of Product.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_SELECT_PRODUCT) {
                product = (Product) intent.getSerializableExtra(Product.class.getSimpleName());
                productText.setText(product.getName());
            }
        }
    }

    /**
     * Used by the apply callback to reopen this screen after a successful submit.
     */
    public static Intent getIntent2me() {
        return newIntent(MarketCustomerApplyActivity.class);
    }

    /**
     * Lets the static performOnCreate reach the parent's onCreate, which it cannot call through
     * super.
     */
    private void super$onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    /**
     * Lets the static performOnStart reach the parent's onStart in the same way.
     */
    private void super$onStart() {
        super.onStart();
    }
}
