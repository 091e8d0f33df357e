/*
 * Keeps one shared in-memory cache of the user's receiving bank accounts and the account marked as
 * default, and runs the screens' flows for picking an account or making one the default.
 * fetchBankAccounts loads the list from the payment API. Its completion callback stores the list
 * through setBankAccounts, which finds the default entry and sends a local
 * ACTION_BANK_ACCOUNT_UPDATED broadcast. getDefaultAccount returns null and starts a fetch while
 * the cache is empty, so callers get the value only after that broadcast. clear drops all cached
 * state together with the instance itself.
 */
package com.cyrotec.app.mass.manager;

import com.cyrotec.app.internet.API;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.R;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.activity.ReceivingBankAccountListActivity;
import com.cyrotec.app.mass.api.PaymentApi;
import com.cyrotec.app.mass.apiEntity.MyReceivingBankAccountEntity;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Can only be built through getInstance, because the constructor is private.
 */
public class ReceivingBankAccountManager {
    /**
     * Created lazily by getInstance and set back to null by clear.
     */
    private static ReceivingBankAccountManager instance;

    public static final int SOURCE_SELECT = 1;
    public static final int SOURCE_MANAGE = 2;

    public static final String ACTION_BANK_ACCOUNT_UPDATED = "updated_BANK_ACCOUNT";
    public static final int FROM_PAGE_WITHDRAW = 1;
    public static final int FROM_PAGE_REFUND = 2;
    public static final int FROM_PAGE_BIND = 3;
    public static final int FROM_PAGE_SETTINGS = 4;
    public static final int FROM_PAGE_ORDER = 5;
    public static final int FROM_PAGE_PROFILE = 6;
    public static final int FROM_PAGE_OTHER = 7;

    public static final int REQUEST_CODE_BIND = 1122;
    public static final int REQUEST_CODE_SELECT = 1133;

    /**
     * Result code that returnSelectedAccount passes to setResult before it finishes the picking
     * activity.
     */
    public static final int RESULT_CODE_SELECTED = 100;

    public static final int RESULT_CODE_OK = 1;


    /**
     * These keys name the extras that returnSelectedAccount writes into the result intent.
     */
    public static final String EXTRA_REFUND_BANK_ID = "extra_refund_bank_id";
    public static final String EXTRA_REFUND_BANK_NAME = "extra_refund_bank_name";
    public static final String EXTRA_REFUND_ACCOUNT_TAIL_NO = "extra_refund_account_tail_no";
    public static final String EXTRA_REFUND_ACCOUNT_NO = "extra_refund_account_no";
    public static final String EXTRA_BIND_BANK_ACCOUNT_ID = "extra_bind_bank_account_id";
    public static final String EXTRA_BIND_BANK_NO_AGREE = "extra_bind_bank_no_agree";
    public static final String EXTRA_ENTITY = "extra_entity";


    public static final int STATUS_ACTIVE = 2;
    public static final int STATUS_INACTIVE = 1;
    public static final int STATUS_VERIFIED = 2;
    public static final int STATUS_PENDING = 3;
    public static final int STATUS_INVALID = -2;

    private ReceivingBankAccountManager() {

    }

    /**
     * Stays null until setBankAccounts runs, either directly or when a fetch completes, and clear
     * sets it back to null.
     */
    private ArrayList<MyReceivingBankAccountEntity> bankAccounts;

    /**
     * Set by updateDefaultAccount from the list's flags, or by setDefaultAccount right after the
     * server accepts the change.
     */
    MyReceivingBankAccountEntity defaultAccount;

    /**
     * Builds a new instance on the first call and again on the first call after clear.
     */
    public static ReceivingBankAccountManager getInstance() {
        if (instance == null) {
            instance = new ReceivingBankAccountManager();
        }
        return instance;
    }


    /**
     * 退款选择银行卡返回页面
     *
     * @param activity
     * @param entity
     */
    public void returnSelectedAccount(Activity activity, MyReceivingBankAccountEntity entity) {
        // Looks up the display name from the bank id through PaymentManager.
        String bankName = PaymentManager.getInstance().getBankNameById(entity.getBank_id());
        // Only this trimmed copy is shortened to the tail; the extra below stores the number
        // exactly as the entity holds it.
        String account_no = entity.getBank_account_no().trim();
        Intent intent = new Intent();
        intent.putExtra(EXTRA_REFUND_BANK_ID, entity.getBank_id());
        intent.putExtra(EXTRA_REFUND_BANK_NAME, bankName);
        intent.putExtra(EXTRA_BIND_BANK_NO_AGREE, entity.getNo_agree());
        intent.putExtra(EXTRA_BIND_BANK_ACCOUNT_ID, entity.getBank_account_id());
        intent.putExtra(EXTRA_REFUND_ACCOUNT_NO, entity.getBank_account_no());
        // Keeps the last four characters, so "6222021234567890" becomes "7890"; a number shorter
        // than four characters is passed on whole.
        if (account_no.length() >= 4) {
            account_no = account_no.substring(account_no.length() - 4);
        }
        intent.putExtra(EXTRA_REFUND_ACCOUNT_TAIL_NO, account_no);
        // The result goes back to whichever activity started this one for a result, and finishing
        // returns control to it.
        activity.setResult(RESULT_CODE_SELECTED, intent);
        activity.finish();
    }

    /**
     * When needConfirm is false the dialog is skipped and the request is sent at once.
     */
    public void confirmSetDefault(final Activity activity, final MyReceivingBankAccountEntity entity, final int fromPage, boolean needConfirm) {
        if (needConfirm) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(YMTApp.getApp().getMutableString(R.string.if_set_as_default_bank_account))
                    .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // The positive button sends the request with the same activity, entity
                            // and page arguments.
                            setDefaultAccount(activity, entity, fromPage);
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {

                            // The negative button only closes the dialog, so nothing is sent.
                            dialog.dismiss();
                        }
                    });

            builder.create().show();
        } else {
            setDefaultAccount(activity, entity, fromPage);
        }
    }


    /**
     * 设为默认
     */
    final void setDefaultAccount(final Activity activity, final MyReceivingBankAccountEntity entity, int fromPage) {
        // The request carries only the account id.
        PaymentApi.SetDefaultBankAccountRequest request = new PaymentApi.SetDefaultBankAccountRequest(entity.getBank_account_id());

        API.fetch(request, new IAPICallback() {
            @Override
            public void receivedResponse(IAPIRequest request, DataResponse response) {
                // A status of 0 counts as success; a null response or any other status shows the
                // failure toast.
                PaymentApi.SetDefaultBankAccountResponse setDefaultBankAccountResponse = (PaymentApi.SetDefaultBankAccountResponse) response.responseData;
                if (setDefaultBankAccountResponse != null && setDefaultBankAccountResponse.getStatus() == 0) {
                    ToastUtil.showInCenter(YMTApp.getApp().getMutableString(R.string.bank_account_set_default_success));
                    // The cached default is replaced by the given entity without reloading the
                    // list, so the flags on the entries in bankAccounts stay as they were.
                    defaultAccount = entity;
                    //如果是从选择进入，则再进入一次列表页面后退出
                    if(activity instanceof ReceivingBankAccountListActivity) {
                        ((ReceivingBankAccountListActivity)activity).fetchBankData();
                    } else {
                        // Outside the list screen, this opens the list with REORDER_TO_FRONT so an
                        // existing list activity is brought forward instead of stacked again, and
                        // then closes the current screen.
                        Intent intent = ReceivingBankAccountListActivity.getIntent2Me(activity);
                        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        activity.startActivity(intent);
                        activity.finish();
                    }

                } else {
                    ToastUtil.showInCenter(YMTApp.getApp().getMutableString(R.string.request_failure));
                }
            }

            // All handling happens in receivedResponse, so this callback is left empty.
            @Override
            public void completedResponse(IAPIRequest request, DataResponse response) {

            }
        });
    }


    public ArrayList<MyReceivingBankAccountEntity> getBankAccounts() {
        return bankAccounts;
    }

    public void setBankAccounts(ArrayList<MyReceivingBankAccountEntity> bankAccounts) {
        this.bankAccounts = bankAccounts;
        updateDefaultAccount();
    }

    public MyReceivingBankAccountEntity getDefaultAccount() {
        // If the list is null or empty, or no default is known, this starts a fetch and returns
        // null at once; the value appears later, together with ACTION_BANK_ACCOUNT_UPDATED, but
        // only if the fetched list has an entry flagged as default.
        if (bankAccounts == null || bankAccounts.size() <= 0 || defaultAccount == null) {
            fetchBankAccounts();
            return null;
        }

        return defaultAccount;
    }

    public void fetchBankAccounts() {
        PaymentApi.GetReceivingBankAccountRequest getRealNameRequest = new PaymentApi.GetReceivingBankAccountRequest();

        API.fetch(getRealNameRequest, new IAPICallback() {
            @Override
            public void receivedResponse(IAPIRequest request, DataResponse response) {

            }

            @Override
            public void completedResponse(IAPIRequest request, DataResponse response) {
                // The request type, the success flag and non-null data are all checked before the
                // response is cast.
                if (request instanceof PaymentApi.GetReceivingBankAccountRequest && response != null && response.success
                        && response.responseData != null) {

                    PaymentApi.GetReceivingBankAccountResponse getReceivingBankAccountResponse = (PaymentApi.GetReceivingBankAccountResponse) response.responseData;
                    if (getReceivingBankAccountResponse != null && getReceivingBankAccountResponse.getMyBankAccounts() != null) {
                        setBankAccounts(getReceivingBankAccountResponse.getMyBankAccounts());
                        updateDefaultAccount();
                    }
                }
            }
        });
    }

    public void clear() {
        bankAccounts = null;
        defaultAccount = null;
        // Other code that still holds the old object keeps using it, while the next getInstance
        // call creates a fresh, empty manager.
        instance = null;
    }

    /**
     * The first non-null entry flagged as default wins, and break stops the scan there. If no
     * entry is flagged, defaultAccount keeps its earlier value and no broadcast is sent.
     */
    final void updateDefaultAccount() {
        if (bankAccounts != null) {
            for (MyReceivingBankAccountEntity entity : bankAccounts) {
                if (entity != null && entity.isDefaultAccount()) {
                    defaultAccount = entity;
                    // LocalBroadcastManager delivers the broadcast only to receivers inside this
                    // app process.
                    LocalBroadcastManager.getInstance(YMTApp.getContext()).sendBroadcast(new Intent(ACTION_BANK_ACCOUNT_UPDATED));
                    break;
                }
            }
        }
    }
}
