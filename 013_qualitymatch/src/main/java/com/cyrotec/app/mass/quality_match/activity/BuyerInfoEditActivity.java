package com.cyrotec.app.mass.quality_match.activity;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.mass.quality_match.QualityMatchActivity;
import com.cyrotec.app.mass.quality_match.R;
import com.cyrotec.app.mass.quality_match.api.QualityMatchApi;
import com.cyrotec.app.mass.quality_match.apiEntity.BuyerVerifyInfo;
import com.cyrotec.app.mass.quality_match.apiEntity.KeyValueInfo;
import com.cyrotec.app.plugin.common.YmtPluginApp;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * The buyer's identity for quality matching: real name, phone and company, sent with
 * EditBuyerInfoRequest (type quality_match) once the user confirms. The pieces beside this class
 * hold its callbacks: the focus tracking of the three fields, the confirm and cancel buttons of the
 * dialog, the edit response, and the closures through which onCreate, onResume and onClick run.
 */
public class BuyerInfoEditActivity extends QualityMatchActivity implements View.OnClickListener {

    private static JoinPoint.StaticPart onCreatePoint;
    private static JoinPoint.StaticPart onResumePoint;
    private static JoinPoint.StaticPart onClickPoint;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("BuyerInfoEditActivity.java", BuyerInfoEditActivity.class);
        onCreatePoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreate",
                "com.cyrotec.app.mass.quality_match.activity.BuyerInfoEditActivity", "android.os.Bundle", "savedInstanceState", "", "void"), 0);
        onResumePoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onResume",
                "com.cyrotec.app.mass.quality_match.activity.BuyerInfoEditActivity", "", "", "", "void"), 0);
        onClickPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.cyrotec.app.mass.quality_match.activity.BuyerInfoEditActivity", "android.view.View", "v", "", "void"), 0);
    }

    private EditText nameEdit;
    private EditText phoneEdit;
    private EditText companyEdit;
    private Button submitButton;

    static final void onCreateBody(BuyerInfoEditActivity activity, Bundle savedInstanceState, JoinPoint point) {
        activity.super$onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(activity);
        title.setText("买家身份信息");
        root.addView(title);
        BuyerInfoEditFocusListener focusListener = new BuyerInfoEditFocusListener(activity);
        activity.nameEdit = activity.addField(root, R.id.et_buyer_name, "真实姓名", focusListener);
        activity.phoneEdit = activity.addField(root, R.id.et_buyer_phone, "手机号", focusListener);
        activity.phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        activity.companyEdit = activity.addField(root, R.id.et_buyer_company_name, "公司名称", focusListener);
        activity.submitButton = new Button(activity);
        activity.submitButton.setText("提交");
        activity.submitButton.setOnClickListener(activity);
        root.addView(activity.submitButton);
        ScrollView scrollView = new ScrollView(activity);
        scrollView.addView(root);
        activity.setContentView(scrollView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        JoinPoint point = Factory.makeJP(onCreatePoint, this, this, savedInstanceState);
        EventHandler.aspectOf().onPageEvent(new BuyerInfoEditActivityClosure1(new Object[]{this, savedInstanceState, point}).linkClosureAndJoinPoint(69648));
    }

    static final void noArgMethodBody(BuyerInfoEditActivity activity, JoinPoint point) {
        activity.super$onResume();
    }

    @Override
    public void onResume() {
        JoinPoint point = Factory.makeJP(onResumePoint, this, this);
        EventHandler.aspectOf().onPageEvent(new BuyerInfoEditActivityClosure3(new Object[]{this, point}).linkClosureAndJoinPoint(69648));
    }

    /**
     * The submit button asks for confirmation; the confirm button of that dialog sends the edit
     * (accessSubmitBuyerInfo), the cancel button only closes it.
     */
    static final void onClickBody(BuyerInfoEditActivity activity, View v, JoinPoint point) {
        if (v == activity.submitButton) {
            if (TextUtils.isEmpty(activity.text(activity.nameEdit)) || TextUtils.isEmpty(activity.text(activity.phoneEdit))
                    || TextUtils.isEmpty(activity.text(activity.companyEdit))) {
                ToastUtil.showInCenter("请填写完整的信息");
                return;
            }
            YmtPluginApp.getInstance().getPopUpViewManager().showConfirmDialog(activity, "确认提交", "提交后将用于品质撮合的买家认证",
                    false, "取消", new BuyerInfoEditCancelDialogListener(activity), "确认", new BuyerInfoEditConfirmDialogListener(activity));
        }
    }

    static final void onClickInteraction(BuyerInfoEditActivity activity, View v, JoinPoint point) {
        EventHandler.aspectOf().onInteractionEvent(new BuyerInfoEditActivityClosure5(new Object[]{activity, v, point}).linkClosureAndJoinPoint(69648));
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint point = Factory.makeJP(onClickPoint, this, this, v);
            EventHandler.aspectOf().logClick(new BuyerInfoEditActivityClosure7(new Object[]{this, v, point}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows a checked throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static void accessSubmitBuyerInfo(BuyerInfoEditActivity activity) {
        activity.submitBuyerInfo();
    }

    private void submitBuyerInfo() {
        QualityMatchApi.EditBuyerInfoRequest request = new QualityMatchApi.EditBuyerInfoRequest();
        request.type = QualityMatchApi.EditBuyerInfoRequest.QUALITY_MATCH;
        request.verify_content = new BuyerVerifyInfo();
        request.verify_content.realname = info("真实姓名", text(nameEdit));
        request.verify_content.verifyphone = info("手机号", text(phoneEdit));
        request.verify_content.company_name = info("公司名称", text(companyEdit));
        showProgressDialog();
        API.fetch(request, new BuyerInfoEditActivityEditResponseCallback(this));
    }

    private static KeyValueInfo<String> info(String title, String value) {
        KeyValueInfo<String> info = new KeyValueInfo<>();
        info.title = title;
        info.value = value;
        return info;
    }

    private EditText addField(LinearLayout parent, int id, String hint, View.OnFocusChangeListener focusListener) {
        EditText edit = new EditText(this);
        edit.setId(id);
        edit.setSingleLine();
        edit.setHint(hint);
        edit.setOnFocusChangeListener(focusListener);
        parent.addView(edit);
        return edit;
    }

    private String text(EditText edit) {
        return edit.getText().toString().trim();
    }

    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void super$onResume() {
        super.onResume();
    }
}
