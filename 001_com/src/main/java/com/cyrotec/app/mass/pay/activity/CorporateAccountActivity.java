/*
 * Fetches the user's corporate account status from the server and shows the fragment that matches
 * it inside R.id.fl_container. fetchAccountStatus shows a progress dialog, requests the status
 * and, on success, stores the payload, hands it to the chosen fragment and replaces the container;
 * on a network failure it shows a toast and finishes the page. A fetch starts on create only when
 * a phone is bound, on a new intent when the SMS verification helper returns false, after request
 * 1215 returns anything but 0, and whenever a fragment calls refresh(). The three fragments are
 * created once per activity instance and reused on every fetch.
 */
package com.cyrotec.app.mass.pay.activity;

import android.content.Intent;
import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.component.annotations.Router;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.manager.PhoneNumberManager;
import com.cyrotec.app.mass.pay.R;
import com.cyrotec.app.mass.pay.YMTPayActivity;
import com.cyrotec.app.mass.pay.api.AccountDetailsApi;
import com.cyrotec.app.mass.pay.apiEntity.CorporateAccountStatusEntity;
import com.cyrotec.app.mass.pay.fragment.CorporateAccountAddFragment;
import com.cyrotec.app.mass.pay.fragment.CorporateAccountDetailFragment;
import com.cyrotec.app.mass.pay.fragment.CorporateAccountVerifyAmtFragment;
import com.cyrotec.app.mass.pay.interfaces.CorporateAccountPageController;
import com.cyrotec.app.plugin.common.manager.PhoneNumberManagerHelp;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.stat.annotation.PageInfo;

import org.apache.http.Header;

/**
 * 对公账户
 */
@PageInfo(business = "tianbei", owner = "王小明", pageName = "田贝-对公账户详情", pageSubtitle = "")
@Router(path = "add_corporate_account")
public class CorporateAccountActivity extends YMTPayActivity implements CorporateAccountPageController {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created eagerly and reused, so a later fetch re-attaches the same instance with fresh status
     * instead of building a new one.
     */
    CorporateAccountAddFragment addFragment = new CorporateAccountAddFragment();
    CorporateAccountDetailFragment detailFragment = new CorporateAccountDetailFragment();
    CorporateAccountVerifyAmtFragment verifyAmtFragment = new CorporateAccountVerifyAmtFragment();
    /**
     * Last successful status payload; a failed or empty response leaves the previous value in
     * place.
     */
    CorporateAccountStatusEntity accountStatus;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2785, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_corporate_account);
        // Without a bound phone no fetch runs on create and the container stays empty.
        if (PhoneNumberManager.getInstance().isPhoneBound()) {
            fetchAccountStatus();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 2786, new Class[]{Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onNewIntent(intent);
        // Fetches only when goes2SmsVerification returns false; when it returns true no fetch is
        // made here.
        if (!PhoneNumberManagerHelp.getInstance().goes2SmsVerification("", this)) {
            fetchAccountStatus();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 2787, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        // Every result is forwarded to addFragment while it is attached, before the request 1215
        // handling below.
        if (addFragment != null && addFragment.isAdded()) {
            addFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == 1215) {
            // 取消返回时直接结束页面
            if (resultCode == 0) {
                finish();
            } else {
                fetchAccountStatus();
            }
        }
    }

    private void fetchAccountStatus() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2788, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The progress dialog is dismissed in both callbacks, including the early return on a
        // status error or null payload.
        showProgressDialog();
        api.fetch(new AccountDetailsApi.CorporateAccountStatusRequest(),
                new APICallback<AccountDetailsApi.CorporateAccountStatusResponse>() {

                    @Override
                    public void completedResponse(IAPIRequest request, AccountDetailsApi.CorporateAccountStatusResponse response) {
                        handleResponse(request, response);
                    }

                    void handleResponse(IAPIRequest request, AccountDetailsApi.CorporateAccountStatusResponse response) {
                        if (PatchProxy.proxy(new Object[]{request, response}, this, changeQuickRedirect, false, 2790, new Class[]{IAPIRequest.class, AccountDetailsApi.CorporateAccountStatusResponse.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        DialogHelper.dismissProgressDialog();
                        // A status error or missing payload returns silently with no fragment
                        // change and no message.
                        if (response.isStatusError() || response.payload == null) {
                            return;
                        }
                        accountStatus = response.payload;
                        // Status 0 or 1 shows addFragment, 2 shows verifyAmtFragment, 3 or 4 shows
                        // detailFragment; any other value leaves the current fragment in place.
                        if (response.payload.corporate_account_status == 0
                                || response.payload.corporate_account_status == 1) {
                            // The status is set on the fragment before the transaction so it is
                            // present when the fragment attaches.
                            addFragment.setAccountStatus(response.payload);
                            getSupportFragmentManager()
                                    .beginTransaction()
                                    .replace(R.id.fl_container, addFragment)
                                    .commit();
                        } else if (response.payload.corporate_account_status == 2) {
                            verifyAmtFragment.setAccountStatus(response.payload);
                            getSupportFragmentManager().beginTransaction()
                                    .replace(R.id.fl_container, verifyAmtFragment)
                                    .commit();
                        } else if (response.payload.corporate_account_status == 4
                                || response.payload.corporate_account_status == 3) {
                            detailFragment.setAccountStatus(response.payload);
                            getSupportFragmentManager()
                                    .beginTransaction()
                                    .replace(R.id.fl_container, detailFragment)
                                    .commit();
                        }
                    }

                    @Override
                    public void failedResponse(int statusCode, String errorMessage, Header[] headers) {
                        if (PatchProxy.proxy(new Object[]{new Integer(statusCode), errorMessage, headers}, this, changeQuickRedirect, false, 2791, new Class[]{Integer.TYPE, String.class, Header[].class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Keeps the base callback's failure handling, then dismisses the dialog
                        // and tells the user the service is unavailable.
                        super.failedResponse(statusCode, errorMessage, headers);
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.show("服务暂不可用，请稍后重试");
                        // Any request failure closes the page, including fetches started from
                        // refresh().
                        finish();
                    }
                });
    }

    @Override
    public void refresh() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2789, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Entry point from CorporateAccountPageController; it repeats the whole fetch and fragment
        // selection.
        fetchAccountStatus();
    }

}
