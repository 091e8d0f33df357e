/*
 * Binds the submit step of the merchant authentication flow. The user picks either a
 * company-account proof or a legal-person ID card and uploads a photo for it. The two checkboxes
 * act as a pair. Click handlers keep one of them checked and show only that choice's photo group,
 * while checked-state handlers set the text color and track events. Two helpers then style each
 * photo group from its URL and warning fields, and a final check preselects the company account
 * when only its photo exists.
 */
package com.cyrotec.app.mass.user.viewEntity;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxCompoundButton;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.user.activity.BusinessAuthUploadImageActivity;
import com.cyrotec.app.plugin.common.manager.ImageLoadManager;
import com.cyrotec.app.plugin.common.manager.PluginWorkHelper;
import com.cyrotec.app.plugin.common.util.ViewHolderUtil;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.stat.StatServiceUtil;

/**
 * 提交认证
 */
@NBSInstrumented
public class BusinessAuthStep2aEntity extends BusinessAuthViewEntity {
    public static final String SUBMIT_AUTH_WIDTH_LEGAL = "submit_auth_width_legal";
    @Nullable public String company_account;
    @Nullable public String company_account_warning;
    @Nullable public String legal_person_idcard;
    @Nullable public String legal_person_idcard_warning;
    @Nullable public String protocol_text;
    @Nullable public String protocol_url;




    /**
     * 绑定开户行凭证状态
     */
    private void bindingAccountAuthStatus(View view){
        ImageView ivAccount = (ImageView)ViewHolderUtil.get(view,R.id.iv_companyaccount);
        TextView tvShouldWatchForAccount = (TextView)ViewHolderUtil.get(view,R.id.tv_should_watch_for_account);
        TextView tvAccount = (TextView)ViewHolderUtil.get(view,R.id.tv_account);
        FrameLayout vgAccount = (FrameLayout)ViewHolderUtil.get(view,R.id.vg_companyaccount);
        if(TextUtils.isEmpty(this.company_account)){
            vgAccount.setBackgroundResource(R.drawable.fobus_bg_shop);
            tvAccount.setVisibility(View.GONE);
        }else{
            vgAccount.setBackgroundResource(R.drawable.fobus_bg_shop_with_image);
            ImageLoadManager.loadImage(context,this.company_account,ivAccount);
            tvAccount.setVisibility(View.VISIBLE);
            tvAccount.setBackgroundResource(R.drawable.fobus_bg_auth_tag_success);
        }
        if(TextUtils.isEmpty(this.company_account_warning)){
            tvShouldWatchForAccount.setVisibility(View.GONE);
        }else{
            vgAccount.setBackgroundResource(R.drawable.fobus_bg_shop_with_warning);
            tvAccount.setVisibility(View.VISIBLE);
            tvShouldWatchForAccount.setVisibility(View.VISIBLE);
            tvShouldWatchForAccount.setText(Html.fromHtml(this.company_account_warning));
            tvAccount.setBackgroundResource(R.drawable.fobus_bg_auth_tag_failed);
        }
    }

    /**
     * 绑定身份证凭证状态
     */
    private void bindingIdcardAuthStatus(View view){
        ImageView ivPersonIdCard = (ImageView)ViewHolderUtil.get(view,R.id.iv_person_id_card);
        TextView tvShouldWatchForIdCard = (TextView)ViewHolderUtil.get(view,R.id.tv_should_watch_for_id_card);
        TextView tvPersonIdCard = (TextView)ViewHolderUtil.get(view,R.id.tv_person_id_card);
        FrameLayout vgIdCard = (FrameLayout)ViewHolderUtil.get(view,R.id.vg_personidcard);
        if(TextUtils.isEmpty(this.legal_person_idcard)){
            vgIdCard.setBackgroundResource(R.drawable.fobus_bg_shop);
            tvPersonIdCard.setVisibility(View.GONE);
        }else{
            vgIdCard.setBackgroundResource(R.drawable.fobus_bg_shop_with_image);
            ImageLoadManager.loadImage(view.getContext(),this.legal_person_idcard,ivPersonIdCard);
            tvPersonIdCard.setVisibility(View.VISIBLE);
            tvPersonIdCard.setBackgroundResource(R.drawable.fobus_bg_auth_tag_success);
        }
        if(TextUtils.isEmpty(this.legal_person_idcard_warning)){
            tvShouldWatchForIdCard.setVisibility(View.GONE);
        }else{
            vgIdCard.setBackgroundResource(R.drawable.fobus_bg_shop_with_warning);
            tvPersonIdCard.setVisibility(View.VISIBLE);
            tvShouldWatchForIdCard.setVisibility(View.VISIBLE);
            tvShouldWatchForIdCard.setText(Html.fromHtml(this.legal_person_idcard_warning));
            tvPersonIdCard.setBackgroundResource(R.drawable.fobus_bg_auth_tag_failed);
        }
    }

    /**
     * 执行拍照行为
     */
    private void doTakePhoto(View view,String uploadtype){
        ((Activity)view.getContext()).startActivityForResult(BusinessAuthUploadImageActivity.createIntent(uploadtype), 23);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fobus_item_auth_step2a;
    }

    @Override
    public void onConfigView(View view) {
        CheckBox cbLegalPerson = (CheckBox)ViewHolderUtil.get(view,R.id.cb_person);
        ImageView ivPersonIDCard = (ImageView) ViewHolderUtil.get(view, R.id.iv_person_id_card);
        FrameLayout vgLegalPerson = (FrameLayout)ViewHolderUtil.get(view,R.id.vg_personidcard);//个人身份证照，选择了个人开户才会显示
        CheckBox cbCompanyAccount = (CheckBox)ViewHolderUtil.get(view,R.id.cb_companyaccount);
        ImageView ivCompanyAccount = (ImageView)ViewHolderUtil.get(view,R.id.iv_companyaccount);
        FrameLayout vgCompanyAccount = (FrameLayout)ViewHolderUtil.get(view,R.id.vg_companyaccount);
        View btnSubmit = (Button) ViewHolderUtil.get(view, R.id.btn_submit);
        TextView tvCompanyPersonProtocol = (TextView) ViewHolderUtil.get(view, R.id.tv_company_person_protocol);
        // RxView.clicks emits after the box has toggled, so aBoolean is its new state. The other
        // box is always set to the opposite, so after any click exactly one box is checked and
        // only its group shows. Example: unchecking the company box checks the legal box; if that
        // changes the legal box's state, its checkedChanges handler tracks the idcard event.
        RxView.clicks(cbCompanyAccount).map(aVoid1 -> cbCompanyAccount.isChecked()).subscribe(aBoolean -> {
            cbLegalPerson.setChecked(!aBoolean);
            vgLegalPerson.setVisibility(aBoolean ? View.GONE : View.VISIBLE);
            vgCompanyAccount.setVisibility(aBoolean ? View.VISIBLE : View.GONE);
        });
        // checkedChanges also reports the state at the moment of subscription. So the color is set
        // at bind time, and the account event is tracked then if the box starts checked. It also
        // fires when the legal click handler calls setChecked.
        RxCompoundButton.checkedChanges(cbCompanyAccount).subscribe(aBoolean -> {
            if (aBoolean) {
                // 第一次点击对公开户需要友盟统计
                StatServiceUtil.trackEventWithValidation("business_auth", "function", "account");
                cbCompanyAccount.setTextColor(view.getResources().getColor(R.color.ymt_main_orange));
            } else {
                cbCompanyAccount.setTextColor(view.getResources().getColor(R.color.ymt_color_b1));
            }
        });
        // Mirror of the company click handler. The color set here is set again by the legal box's
        // checkedChanges handler below.
        RxView.clicks(cbLegalPerson).map(aVoid1 -> cbLegalPerson.isChecked()).subscribe(aBoolean -> {
            if (aBoolean) {
                cbLegalPerson.setTextColor(view.getResources().getColor(R.color.ymt_main_orange));
            } else {
                cbLegalPerson.setTextColor(view.getResources().getColor(R.color.ymt_color_b1));
            }
            cbCompanyAccount.setChecked(!aBoolean);
            vgCompanyAccount.setVisibility(aBoolean ? View.GONE : View.VISIBLE);
            vgLegalPerson.setVisibility(aBoolean ? View.VISIBLE : View.GONE);
        });
        RxCompoundButton.checkedChanges(cbLegalPerson).subscribe(aBoolean -> {
            if (aBoolean) {
                // 第一次点击对私需要友盟统计
                StatServiceUtil.trackEventWithValidation("business_auth", "function", "idcard");

                cbLegalPerson.setTextColor(view.getResources().getColor(R.color.ymt_main_orange));
            } else {
                cbLegalPerson.setTextColor(view.getResources().getColor(R.color.ymt_color_b1));
            }
        });
        ivCompanyAccount.setOnClickListener(v -> {
            StatServiceUtil.trackEventWithValidation("business_auth", "function", "account_submit");
            doTakePhoto(v,"company_account");
        });
        ivPersonIDCard.setOnClickListener(v -> {
            StatServiceUtil.trackEventWithValidation("business_auth", "function", "idcard_submit");
            doTakePhoto(v, "legal_person_idcard");
        });
        // Tracks the tap, then posts SUBMIT_AUTH_WIDTH_LEGAL with an empty payload.
        btnSubmit.setOnClickListener(v -> {
            StatServiceUtil.trackEventWithValidation("business_auth", "function", "submit");
            RxEvents.getInstance().post(SUBMIT_AUTH_WIDTH_LEGAL,"");
        });
        // A null protocol_text gives empty text, and a tap still opens protocol_url.
        tvCompanyPersonProtocol.setText(this.protocol_text == null ? "" : Html.fromHtml(this.protocol_text));
        tvCompanyPersonProtocol.setOnClickListener(b -> {
            StatServiceUtil.trackEventWithValidation("business_auth", "function", "go_protocol");
            PluginWorkHelper.jump(protocol_url);
        });
        // These run after the listeners are attached, and they style both groups whichever box is
        // checked.
        bindingAccountAuthStatus(view);
        bindingIdcardAuthStatus(view);
        // 增加对公打开
        if(TextUtils.isEmpty(this.legal_person_idcard)&&!TextUtils.isEmpty(this.company_account)&&!cbCompanyAccount.isChecked()){
            cbCompanyAccount.performClick();
        }
    }
}
