/*
 * Singleton cache of the user's receiving bank accounts, plus the request codes, result codes,
 * intent extras, broadcast actions and status and type codes that screens share with it.
 * fetchBankAccounts loads the list from the server. On success it resets the picked accounts and
 * stores the list through setBankAccounts, which picks the default and collection accounts and
 * broadcasts for each one found. After that, a general list-updated broadcast is sent. When the
 * cache cannot answer, the getters and the lookup start a fetch and return null, so callers learn
 * of the data later through these broadcasts. setDefaultBankAccount changes the default on the
 * server and, on success, updates only the cached default reference. finishWithBankAccount hands a
 * chosen account back to the calling activity as its result.
 */
package com.cyrotec.app.mass.order.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.YMTApp;
import com.cyrotec.app.mass.manager.PaymentManager;
import com.cyrotec.app.mass.order.OrderApp;
import com.cyrotec.app.mass.order.R;
import com.cyrotec.app.mass.order.api.PaymentApi;
import com.cyrotec.app.mass.order.entity.MyReceivingBankAccountEntity;
import com.cyrotec.app.plugin.common.util.ToastUtil;

import java.util.ArrayList;

public class ReceivingBankAccountManager {

    private static ReceivingBankAccountManager instance;
    /**
     * Null until the first setBankAccounts, and again after clear().
     */
    private ArrayList<MyReceivingBankAccountEntity> bankAccounts;
    public static final int MAX_RETRY_COUNT = 3;
    public static final int MAX_PAGE_COUNT = 3;
    public static final int MAX_ACCOUNT_COUNT = 2;

    public static final int TYPE_REFUND = 1; //提现账号管理
    public static final int TYPE_COLLECTION = 2; //回款账号管理

    public static final String ACTION_DEF_BANK_ACCOUNT_UPDATED = "updated_def_bank_account"; //修改为默认提现账号
    public static final String ACTION_COLLECTION_BANK_ACCOUNT_UPDATED = "updated_collection_bank_account"; //更换收款账户

    public static final String ACTION_BANK_ACCOUNT_UPDATED = "updated_bank_account";

    public static final int STATUS_PENDING = 1; //待审核
    public static final int STATUS_APPROVED = 2; //绑定成功
    public static final int STATUS_REJECTED = 3; //绑定失败
    public static final int STATUS_FROZEN = 4; //冻结
    public static final int STATUS_CLOSED = 5; //关闭

    public static final int TYPE_PERSONAL = 6; //个人账号
    public static final int TYPE_COMPANY = 7; //对公账号

    public static final int TYPE_CREDIT = 8;//信用卡
    public static final int TYPE_DEBIT = 9;//储蓄卡

    public static final int REQUEST_BIND_BANK_ACCOUNT = 1122; //绑定银行账户
    public static final int REQUEST_SELECT_BANK_ACCOUNT = 1133; //选择银行卡
    public static final int REQUEST_REFUND_BANK_ACCOUNT = 1144; //提现银行卡

    /**
     * Result code set by finishWithBankAccount together with the EXTRA_REFUND_* and EXTRA_BIND_*
     * extras below.
     */
    public static final int RESULT_BANK_ACCOUNT_SELECTED = 100;

    public static final int RESULT_OK_CODE = 1;

    public static final String EXTRA_REFUND_BANK_ID = "extra_refund_bank_id";
    public static final String EXTRA_REFUND_BANK_NAME = "extra_refund_bank_name";
    public static final String EXTRA_REFUND_ACCOUNT_TAIL_NO = "extra_refund_account_tail_no";
    public static final String EXTRA_REFUND_ACCOUNT_NO = "extra_refund_account_no"; //银行卡号

    public static final String EXTRA_BIND_BANK_ACCOUNT_ID = "extra_bind_bank_account_id"; //银行账户id
    public static final String EXTRA_BIND_BANK_NO_AGREE = "extra_bind_bank_no_agree"; //协议id

    public static final String EXTRA_ENTITY = "extra_entity";


    private ReceivingBankAccountManager() {
    }

    public static ReceivingBankAccountManager getInstance() {
        if (instance == null) {
            instance = new ReceivingBankAccountManager();
        }
        return instance;
    }

    /**
     * 点击单个银行卡退出回传当前银行卡信息
     */
    public void finishWithBankAccount(Activity activity, MyReceivingBankAccountEntity entity) {
        // The display name is looked up in PaymentManager by the entity's bank id.
        String refundBankName = PaymentManager.getInstance().getBankNameById(entity.getBank_id());
        String tmpAccountNo = entity.getBankcard_no().trim();
        String accountTailNo = tmpAccountNo;
        // The tail is the last four characters of the trimmed number, and shorter numbers are
        // passed whole. For example, "6222001234" gives "1234" and "123" stays "123". The full
        // number on EXTRA_REFUND_ACCOUNT_NO is sent untrimmed.
        if (tmpAccountNo.length() >= 4) {
            accountTailNo = tmpAccountNo.substring(tmpAccountNo.length() - 4);
        }
        Intent data = new Intent();
        data.putExtra(EXTRA_REFUND_BANK_ID, entity.getBank_id());
        data.putExtra(EXTRA_REFUND_BANK_NAME, refundBankName);
        data.putExtra(ReceivingBankAccountManager.EXTRA_BIND_BANK_NO_AGREE, entity.getNo_agree());
        data.putExtra(ReceivingBankAccountManager.EXTRA_BIND_BANK_ACCOUNT_ID, entity.getBankcard_id());
        data.putExtra(EXTRA_REFUND_ACCOUNT_NO, entity.getBankcard_no());
        data.putExtra(EXTRA_REFUND_ACCOUNT_TAIL_NO, accountTailNo);
        // The result must be set before finish() so the calling activity receives it.
        activity.setResult(RESULT_BANK_ACCOUNT_SELECTED, data);
        activity.finish();
    }

    /**
     * 确认是否设为默认银行账户
     */
    public void confirmSetDefaultBankAccount(final Activity activity, final MyReceivingBankAccountEntity entity, final int position, boolean needConfirm) {
        // When needConfirm is false the change is sent at once. Otherwise it is sent only if the
        // user taps the positive button, and the negative button just dismisses the dialog.
        if (needConfirm) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(OrderApp.getInstance().getString(R.string.if_set_as_default_bank_account)).setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    setDefaultBankAccount(activity, entity, position);
                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        } else {
            setDefaultBankAccount(activity, entity, position);
        }
    }

    /**
     * 设为默认提现账户
     */
    final void setDefaultBankAccount(Activity activity, final MyReceivingBankAccountEntity entity, int position) {
        // The server identifies the account by its bankcard id.
        PaymentApi.SetDefaultBankAccountRequest request = new PaymentApi.SetDefaultBankAccountRequest(entity.getBankcard_id());
        YMTApp.getApiManager().fetch(request, new IAPICallback() {
            @Override
            public void completedResponse(IAPIRequest apiRequest, DataResponse response) {

            }

            @Override
            public void receivedResponse(IAPIRequest apiRequest, DataResponse response) {
                // The outcome is handled in receivedResponse, and completedResponse does nothing.
                // A missing body or a non-zero status shows the failure toast.
                PaymentApi.SetDefaultBankAccountResponse setDefaultBankAccountResponse = (PaymentApi.SetDefaultBankAccountResponse) response.responseData;
                if (setDefaultBankAccountResponse != null && setDefaultBankAccountResponse.getStatus() == 0) {
                    ToastUtil.showInCenter(OrderApp.getInstance().getString(R.string.bank_account_set_default_success));
                    // Only the cached reference changes. The list entries' default flags stay as
                    // they were, and no ACTION_DEF_BANK_ACCOUNT_UPDATED broadcast is sent here.
                    defaultAccount = entity;
                } else {
                    ToastUtil.showInCenter(OrderApp.getInstance().getString(R.string.request_failure));
                }
            }
        }, "");
    }

    /**
     * This does not reset the picked accounts itself. If the new list has no flagged entry, the
     * previous defaultAccount or collectionAccount stays, which is why fetchBankAccounts nulls
     * both first.
     */
    public void setBankAccounts(ArrayList<MyReceivingBankAccountEntity> bankAccounts) {
        this.bankAccounts = bankAccounts;
        updateDefaultAccount();
        updateCollectionAccount();
    }

    MyReceivingBankAccountEntity defaultAccount;

    /**
     * Three outcomes are possible. A non-empty list with a picked default returns it. A non-empty
     * list without one, or a null or empty list, starts a fetch and returns null. Each null return
     * issues a new request, and the answer arrives later via ACTION_DEF_BANK_ACCOUNT_UPDATED.
     */
    public MyReceivingBankAccountEntity getDefaultAccount() {
        if (bankAccounts != null && bankAccounts.size() > 0) {
            if (defaultAccount == null) {
                fetchBankAccounts();
                return null;
            }
            return defaultAccount;
        } else {
            fetchBankAccounts();
        }
        return null;
    }

    MyReceivingBankAccountEntity collectionAccount;

    /**
     * Same three outcomes as getDefaultAccount, but for the account flagged as last. Its later
     * answer arrives via ACTION_COLLECTION_BANK_ACCOUNT_UPDATED.
     */
    public MyReceivingBankAccountEntity getCollectionAccount() {
        if (bankAccounts != null && bankAccounts.size() > 0) {
            if (collectionAccount == null) {
                fetchBankAccounts();
                return null;
            }
            return collectionAccount;
        } else {
            fetchBankAccounts();
        }
        return null;
    }

    public void fetchBankAccounts() {
        PaymentApi.GetReceivingBankAccountRequest request = new PaymentApi.GetReceivingBankAccountRequest();
        YMTApp.getApiManager().fetch(request, new IAPICallback() {
            @Override
            public void completedResponse(IAPIRequest apiRequest, DataResponse response) {
                if (apiRequest instanceof PaymentApi.GetReceivingBankAccountRequest) {
                    // A failed or empty response leaves the cache untouched and sends no
                    // broadcast.
                    if (response != null && response.success && response.responseData != null) {
                        PaymentApi.GetReceivingBankAccountResponse getReceivingBankAccountResponse = (PaymentApi.GetReceivingBankAccountResponse) response.responseData;
                        if (getReceivingBankAccountResponse != null && getReceivingBankAccountResponse.payload != null && getReceivingBankAccountResponse.payload.result != null) {
                            // Both are reset so that accounts picked from an older list don't
                            // survive when the new list has no flagged entry.
                            defaultAccount = null;
                            collectionAccount = null;
                            setBankAccounts(getReceivingBankAccountResponse.payload.result);
                            // Sent after every successful fetch, so list listeners are notified
                            // whenever the cached list is replaced.
                            LocalBroadcastManager.getInstance(YMTApp.getContext()).sendBroadcast(new Intent(ReceivingBankAccountManager.ACTION_BANK_ACCOUNT_UPDATED));
                        }
                    }
                }
            }

            @Override
            public void receivedResponse(IAPIRequest apiRequest, DataResponse response) {

            }
        }, "");
    }

    /**
     * Drops the singleton, so the next getInstance builds a new, empty manager. collectionAccount
     * is not reset on this object.
     */
    public void clear() {
        bankAccounts = null;
        defaultAccount = null;
        instance = null;
    }

    /**
     * 更新默认提现银行账户
     */
    private void updateDefaultAccount() {
        if (bankAccounts != null) {
            // The first non-null entry flagged as default wins. The broadcast goes out once, and
            // only when such an entry exists.
            for (MyReceivingBankAccountEntity bankAccount : bankAccounts) {
                if (bankAccount != null && bankAccount.isDefaultAccount()) {
                    defaultAccount = bankAccount;
                    LocalBroadcastManager.getInstance(YMTApp.getContext()).sendBroadcast(new Intent(ACTION_DEF_BANK_ACCOUNT_UPDATED));
                    break;
                }
            }
        }
    }

    /**
     * 更新回款银行账户
     */
    private void updateCollectionAccount() {
        if (bankAccounts != null) {
            // The first non-null entry flagged as last becomes the collection account, with a
            // single broadcast sent only when one is found.
            for (MyReceivingBankAccountEntity bankAccount : bankAccounts) {
                if (bankAccount != null && bankAccount.isLastAccount()) {
                    collectionAccount = bankAccount;
                    LocalBroadcastManager.getInstance(YMTApp.getContext()).sendBroadcast(new Intent(ACTION_COLLECTION_BANK_ACCOUNT_UPDATED));
                    break;
                }
            }
        }
    }

    /**
     * 根据id寻找银行账户
     */
    public MyReceivingBankAccountEntity findBankAccountById(long accountId) {
        // In a non-empty list an unknown id returns null without fetching. Only a null or empty
        // list triggers a fetch, and that call also returns null.
        if (bankAccounts != null && bankAccounts.size() > 0) {
            for (MyReceivingBankAccountEntity bankAccount : bankAccounts) {
                if (bankAccount != null && bankAccount.getBankcard_id() == accountId) {
                    return bankAccount;
                }
            }
            return null;
        }
        fetchBankAccounts();
        return null;
    }
}
