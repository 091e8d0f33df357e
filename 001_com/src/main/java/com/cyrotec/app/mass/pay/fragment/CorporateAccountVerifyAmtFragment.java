/*
 * Lets the user enter the small amount used to verify a corporate account and submits it. The view
 * is built in onViewCreated. The status tips can arrive through setAccountStatus either before or
 * after that, and updateTips draws them once both are present. While the user types, an inner text
 * watcher trims the input to an amount of at most 9.99 with two decimals. Submitting converts the
 * amount to hundredths, sends it through the inherited api, and advances the inherited
 * pageController only on a non-error response.
 */
package com.cyrotec.app.mass.pay.fragment;

import com.cyrotec.app.mass.pay.R;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.pay.api.AccountDetailsApi;
import com.cyrotec.app.mass.pay.apiEntity.CorporateAccountStatusEntity;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.ui.bar.TitleBar;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.PriceTextWatcher;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.stat.annotation.PageInfo;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import org.apache.http.Header;

import java.math.BigDecimal;

/**
 * 提交企业对公账号的验证金额页面
 *
 */
@PageInfo(business = "tianbei", owner = "张三", pageName = "田贝-对公账户认证页", pageSubtitle = "")
public class CorporateAccountVerifyAmtFragment extends CorporAccountBaseFragment implements View.OnClickListener {

    private TitleBar titleBar;
    private TextView topTipView;
    private TextView bottomTipView;
    private EditText amountEdit;
    Button submitButton;

    /**
     * Stored here so that a status set before the views exist can still be applied when
     * onViewCreated runs.
     */
    private CorporateAccountStatusEntity accountStatus;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.j_fragment_corporate_verify_amt_page, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleBar = view.findViewById(R.id.title_bar);
        topTipView = view.findViewById(R.id.tv_top_tip);
        bottomTipView = view.findViewById(R.id.tv_bottom_tip);
        amountEdit = view.findViewById(R.id.edit_amount);
        amountEdit.addTextChangedListener(new AmtTextPriceWatcher());
        submitButton = view.findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);
        titleBar.setTitleText("添加企业对公账户");
        // Picks up a status that setAccountStatus stored before the fragment was added, since that
        // call skipped updateTips.
        if (accountStatus != null) {
            updateTips();
        }
    }

    public void setAccountStatus(CorporateAccountStatusEntity accountStatus) {
        this.accountStatus = accountStatus;
        // Before the fragment is added the tip views are unset, so only the status is stored and
        // onViewCreated draws it later.
        if (isAdded()) {
            updateTips();
        }
    }

    private void updateTips() {
        // A missing tips object hides both views. Otherwise each tip is shown as HTML when it is
        // non-empty and hidden when it is empty.
        if (accountStatus != null && accountStatus.verify_number_tips != null) {
            if (TextUtils.isEmpty(accountStatus.verify_number_tips.top_tip)) {
                topTipView.setVisibility(View.GONE);
            } else {
                topTipView.setVisibility(View.VISIBLE);
                topTipView.setText(Html.fromHtml(accountStatus.verify_number_tips.top_tip));
            }
            if (TextUtils.isEmpty(accountStatus.verify_number_tips.bottom_tip)) {
                bottomTipView.setVisibility(View.GONE);
            } else {
                bottomTipView.setVisibility(View.VISIBLE);
                bottomTipView.setText(Html.fromHtml(accountStatus.verify_number_tips.bottom_tip));
            }
        } else {
            bottomTipView.setVisibility(View.GONE);
            topTipView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                // Disabled to block repeated submits. It is enabled again on a rejected amount and
                // in both callbacks.
                submitButton.setEnabled(false);
                String amt = amountEdit.getText().toString().trim();
                // Text that cannot be parsed leaves the value at 0, which the check below rejects.
                double value = 0;
                try {
                    value = Double.parseDouble(amt);
                } catch (Exception e) {
                    LocalLog.log(e, "com/ymt360/app/mass/pay/fragment/CorporateAccountVerifyAmtFragment");
                    e.printStackTrace();
                }
                // Converts to hundredths through BigDecimal.valueOf, which goes through the
                // double's decimal string, so 0.37 gives exactly 37. longValue drops any further
                // fraction, so 0.005 becomes 0 and is rejected.
                final long amount = BigDecimal.valueOf(value).multiply(BigDecimal.valueOf(100)).longValue();

                if (amount <= 0) {
                    ToastUtil.show("请输入正确的金额");
                    submitButton.setEnabled(true);
                    return;
                }
                DialogHelper.showProgressDialog(getAttachActivity());

                api.fetch(new AccountDetailsApi.CorporateAccountVerifyAmtRequest(amount), new APICallback<AccountDetailsApi.CorporateAccountVerifyAmtResponse>() {
                    @Override
                    public void completedResponse(IAPIRequest req, AccountDetailsApi.CorporateAccountVerifyAmtResponse response) {
                        onVerifyAmtResponse(req, response);
                    }

                    public void onVerifyAmtResponse(IAPIRequest req, AccountDetailsApi.CorporateAccountVerifyAmtResponse response) {
                        DialogHelper.dismissProgressDialog();
                        submitButton.setEnabled(true);
                        // The soft keyboard is hidden only when the current activity is a
                        // YmtPluginActivity.
                        Activity activity = BaseYMTApp.getApp().getCurrentActivity();
                        if (activity instanceof YmtPluginActivity) {
                            ((YmtPluginActivity) activity).hideImm();
                        }
                        // An error status only clears the dialog and the button state. It shows no
                        // message and does not advance the page.
                        if (!response.isStatusError()) {
                            pageController.onVerifySuccess();
                        }
                    }

                    @Override
                    public void failedResponse(int statusCode, String content, Header[] headers) {
                        // A transport failure clears the progress dialog, enables the button again
                        // and shows a generic toast.
                        super.failedResponse(statusCode, content, headers);
                        DialogHelper.dismissProgressDialog();
                        submitButton.setEnabled(true);
                        ToastUtil.show("服务暂不可用，请稍候");
                    }
                });
                break;
        }

    }


    /**
     * Each deletion it makes changes the Editable, so afterTextChanged runs again on the shortened
     * text until no rule applies.
     */
    private class AmtTextPriceWatcher extends PriceTextWatcher {
        @Override
        public void afterTextChanged(Editable arg0) {
            //取小数点“.”
            int pointIndex;
            String price = arg0.toString();
            //查找小数点的位置
            pointIndex = price.indexOf(".");
            // Text that is exactly one space is removed entirely and skips the other rules.
            if (!TextUtils.isEmpty(price) && price.equals(" ")) {
                arg0.delete(0, 1);
                ToastUtil.show(BaseYMTApp.getApp().getString(R.string.can_not_input_space));
            } else {
                // Deletes index 0 when the first non-space character fails isDigit.
                if (!TextUtils.isEmpty(price.trim()) && !isDigit(price.trim().charAt(0))) {
                    arg0.delete(0, 1);
                    ToastUtil.show(BaseYMTApp.getApp().getString(R.string.can_not_input_space));
                } else if (!TextUtils.isEmpty(price) && !isValidAmount(price)) {
                    arg0.delete(price.length() - 1, price.length());
                    ToastUtil.show(BaseYMTApp.getApp().getString(R.string.price_toast_split));
                } else if (pointIndex > 0 && (price.length() - pointIndex - 1) > 2) {
                    int precision = pointIndex + 3;
                    //删除小数点后两位以后的所有字符
                    arg0.delete(precision, price.length());
                }
                onInputChanged(arg0.toString());
            }

            // The submit button is enabled only while the field holds some text that is not a
            // space.
            if (!TextUtils.isEmpty(arg0.toString().trim())) {
                submitButton.setEnabled(true);
            } else {
                submitButton.setEnabled(false);
            }
        }

        /**
         * Parses with Double.parseDouble. Anything that is not a number counts as invalid, and so
         * does any value above 9.99.
         */
        private boolean isValidAmount(String amount) {
            try {
                Double value = Double.parseDouble(amount);
                return value <= 9.99;
            } catch (NumberFormatException e) {
                LocalLog.log(e, "com/cyrotec/app/mass/pay/fragment/CorporateAccountVerifyAmtFragment$AmtTextPriceWatcher");
                return false;
            }
        }
    }
}
