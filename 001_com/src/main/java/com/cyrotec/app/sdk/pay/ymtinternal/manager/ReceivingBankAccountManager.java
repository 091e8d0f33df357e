/*
 * Keeps one process-wide cache of the user's receiving bank accounts: the fetched list, a default
 * account and a collection (last-used) account. The default is the first list entry or one set
 * explicitly; the collection account is the entry marked as last used. fetchAccounts asks the
 * server for the list, replaces the cache through setAccountList and announces each outcome with a
 * local broadcast. Callers wait for those broadcasts because findAccountById, getDefaultAccount
 * and getCollectionAccount return null and start a fetch while the cache lacks what they need. A
 * local logout broadcast wipes the caches and drops the singleton, so the next getInstance builds
 * a fresh manager.
 */
package com.cyrotec.app.sdk.pay.ymtinternal.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.mass.YMTSupportApp;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.router.YMTIntent;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.sdk.pay.R;
import com.cyrotec.app.sdk.pay.activity.ReceivingBankAccountListActivity;
import com.cyrotec.app.sdk.pay.ymtinternal.api.PaymentApi;
import com.cyrotec.app.sdk.pay.ymtinternal.apiEntity.MyReceivingBankAccountEntity;

import java.util.ArrayList;
import java.util.Iterator;

public class ReceivingBankAccountManager {
    public static final int ACCOUNT_TYPE_DEFAULT = 1;
    public static final int ACCOUNT_TYPE_OTHER = 3;
    public static final int ACCOUNT_STATE_ACTIVE = 1;
    public static final int ACCOUNT_STATE_INACTIVE = 2;
    //最后一次提现的账户flag
    public static final int FLAG_COLLECTION_ACCOUNT = 3;
    public static final int FLAG_SECONDARY_ACCOUNT = 2;
    public static final String ACTION_LOGOUT = "logout";
    public static final int RESULT_MODE_DEFAULT = 1;
    public static final int RESULT_MODE_COLLECTION = 2;
    public static final String ACTION_UPDATED_DEF_BANK_ACCOUNT = "updated_def_bank_account";
    public static final String ACTION_UPDATED_COLLECTION_BANK_ACCOUNT = "updated_collection_bank_account";
    public static final String ACTION_UPDATED_COLLECTION_BANK_ACCOUNT_RESPONSE = "updated_collection_bank_account_response";
    public static final String ACTION_UPDATED_COLLECTION_BANK_ACCOUNT_EMPTY_RESPONSE = "updated_collection_bank_account_empty_response";
    public static final String ACTION_UPDATED_BANK_ACCOUNT = "updated_bank_account";
    public static final int STATUS_CODE_1 = 1;
    public static final int STATUS_CODE_2 = 2;
    public static final int STATUS_CODE_3 = 3;
    public static final int STATUS_CODE_4 = 4;

    public static final int STATUS_CODE_5 = 5;

    public static final int STATUS_CODE_6 = 6;
    public static final int STATUS_CODE_7 = 7;
    public static final int STATUS_CODE_8 = 8;
    public static final int STATUS_CODE_9 = 9;
    public static final int STATUS_CODE_10 = 10;
    /**
     * Request codes for starting the account pages for a result; the calling activity matches them
     * in its result handling.
     */
    public static final int REQUEST_CODE_ADD_ACCOUNT = 1122;
    public static final int REQUEST_CODE_EDIT_ACCOUNT = 1133;
    public static final int REQUEST_CODE_SELECT_ACCOUNT = 1144;
    /**
     * Result code that returnSelectedAccount sets instead of RESULT_OK, so the caller must check
     * for 100 to read the chosen account.
     */
    public static final int RESULT_SELECTED_ACCOUNT = 100;
    /**
     * Extra keys under which returnSelectedAccount puts the chosen account's bank id, bank name,
     * tail digits, full number, card id and agreement value.
     */
    public static final String EXTRA_REFUND_BANK_ID_KEY = "extra_refund_bank_id";
    public static final String EXTRA_REFUND_BANK_NAME_KEY = "extra_refund_bank_name";
    public static final String EXTRA_REFUND_ACCOUNT_TAIL_NO_KEY = "extra_refund_account_tail_no";
    public static final String EXTRA_REFUND_ACCOUNT_NO_KEY = "extra_refund_account_no";
    public static final String EXTRA_BIND_BANK_ACCOUNT_ID_KEY = "extra_bind_bank_account_id";
    public static final String EXTRA_BIND_BANK_NO_AGREE_KEY = "extra_bind_bank_no_agree";
    public static final String EXTRA_ENTITY_KEY = "extra_entity";
    @Nullable
    private static ReceivingBankAccountManager instance;
    @Nullable
    private BroadcastReceiver logoutReceiver;

    /**
     * Registration happens at creation, so each manager instance listens for logout from the
     * start.
     */
    private ReceivingBankAccountManager() {
        registerLogoutReceiver();
    }

    public static ReceivingBankAccountManager getInstance() {
        if (instance == null) {
            instance = new ReceivingBankAccountManager();
        }
        return instance;
    }

    /*
     *  “默认”账户存储
     */
    @Nullable
    private MyReceivingBankAccountEntity defaultAccount;
    /*
     *  “最后使用”账户存储
     */
    @Nullable
    private MyReceivingBankAccountEntity collectionAccount;
    /*
     * 账户列表
     */
    @Nullable
    private ArrayList<MyReceivingBankAccountEntity> accountList;

    /**
     * Runs from the logout receiver; afterwards getInstance returns a new manager with empty
     * caches, and that manager registers its own logout receiver.
     */
    public void clear() {
        accountList = null;
        defaultAccount = null;
        collectionAccount = null;
        instance = null;
    }

    /**
     * 删除该id对应的账户
     *
     * @param bankcard_id bankcard_id
     */
    public void removeAccount(long bankcard_id) {
        // Walking with the iterator lets remove run during the loop, so every entry carrying the
        // id is dropped, not just the first.
        if (accountList != null && accountList.size() >= 0) {
            Iterator<MyReceivingBankAccountEntity> iterator = accountList.iterator();
            while (iterator.hasNext()) {
                MyReceivingBankAccountEntity accountEntity = iterator.next();
                if (accountEntity != null && accountEntity.getBankcard_id() == bankcard_id) {
                    iterator.remove();
                }
            }
        }
        // The default and collection accounts are checked separately because they can hold the
        // removed card; once cleared, the next getter call starts a refetch.
        if (defaultAccount != null && defaultAccount.getBankcard_id() == bankcard_id) {
            defaultAccount = null;
        }
        if (collectionAccount != null && collectionAccount.getBankcard_id() == bankcard_id) {
            collectionAccount = null;
        }
    }

    /**
     * 选择账户并返回退款页
     *
     * @param activity 当前activity
     * @param entity   银行账户对象
     */
    public void returnSelectedAccount(Activity activity, MyReceivingBankAccountEntity entity) {
        String bankName = PaymentManager.getInstance().getBankName(entity.getBank_id());
        String tailNo = entity.getBankcard_no().trim();
        // Keeps the last four characters of the trimmed number, e.g. "12345678" gives "5678",
        // while a shorter number such as "123" passes through whole.
        tailNo = tailNo.length() >= 4 ? tailNo.substring(tailNo.length() - 4) : tailNo;
        Intent data = new Intent();
        data.putExtra(EXTRA_REFUND_BANK_ID_KEY, entity.getBank_id());
        data.putExtra(EXTRA_REFUND_BANK_NAME_KEY, bankName);
        data.putExtra(EXTRA_BIND_BANK_NO_AGREE_KEY, entity.getNo_agree());
        data.putExtra(EXTRA_BIND_BANK_ACCOUNT_ID_KEY, entity.getBankcard_id());
        data.putExtra(EXTRA_REFUND_ACCOUNT_NO_KEY, entity.getBankcard_no());
        data.putExtra(EXTRA_REFUND_ACCOUNT_TAIL_NO_KEY, tailNo);
        activity.setResult(RESULT_SELECTED_ACCOUNT, data);
        // Finishing here hands the intent back to the page that started this one for a result.
        activity.finish();
    }

    /**
     * 根据bank_account_id找寻账户
     *
     * @param bank_account_id bankid唯一
     * @return null if 没找到
     */
    @Nullable
    public MyReceivingBankAccountEntity findAccountById(long bank_account_id) {
        // An empty or missing cache starts an asynchronous fetch and returns null now; callers
        // learn of the new data from the broadcasts and must ask again.
        if (accountList == null || accountList.size() <= 0) {
            fetchAccounts();
            return null;
        }
        for (MyReceivingBankAccountEntity accountEntity : accountList) {
            if (accountEntity != null && accountEntity.getBankcard_id() == bank_account_id) {
                return accountEntity;
            }
        }
        return null;
    }

    @Nullable
    public MyReceivingBankAccountEntity getCollectionAccount() {
        // Every call made while collectionAccount is still null starts another fetch, even when
        // the list itself is already loaded.
        if (accountList == null || accountList.size() <= 0 || collectionAccount == null) {
            fetchAccounts();
            return null;
        }
        return collectionAccount;
    }

    @Nullable
    public MyReceivingBankAccountEntity getDefaultAccount() {
        if (accountList == null || accountList.size() <= 0 || defaultAccount == null) {
            fetchAccounts();
            return null;
        }
        return defaultAccount;
    }

    @Nullable
    public ArrayList<MyReceivingBankAccountEntity> getAccountList() {
        // Returns the cached list object itself, not a copy; it is null before the first accepted
        // fetch and after logout.
        return accountList;
    }

    @Nullable
    public MyReceivingBankAccountEntity peekDefaultAccount() {
        // Same check as getDefaultAccount but without starting a fetch, for reading only what is
        // cached.
        if (accountList == null || accountList.size() <= 0 || defaultAccount == null) {
            return null;
        }
        return defaultAccount;
    }

    public void registerLogoutReceiver() {
        // On a repeat call the existing receiver is unregistered and then reused, so registrations
        // do not stack up; a receiver is created only the first time.
        if (logoutReceiver != null) {
            LocalBroadcastManager.getInstance(BaseYMTApp.getInstance()).unregisterReceiver(logoutReceiver);
        }
        if (logoutReceiver == null) {
            logoutReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Only the logout action clears the caches; any other intent is ignored.
                    if (intent != null && ACTION_LOGOUT.equals(intent.getAction())) {
                        clear();
                    }
                }
            };
        }
        IntentFilter intentFilter = new IntentFilter(ACTION_LOGOUT);
        LocalBroadcastManager.getInstance(BaseYMTApp.getInstance()).registerReceiver(logoutReceiver, intentFilter);
        RxEvents.getInstance().binding(this);
    }

    /**
     * 设置为默认银行账户
     *
     * @param activity 当前activity
     * @param entity   银行账户对象
     * @param isTip    是否弹出确认框
     */
    public void confirmSetDefaultBankAccount(Activity activity, MyReceivingBankAccountEntity entity, int mode, boolean isTip) {
        // With isTip set, nothing is sent until the confirm button is pressed, and cancel only
        // dismisses the dialog.
        if (isTip) {
            AlertDialog.Builder alterDiaglog = new AlertDialog.Builder(activity);
            alterDiaglog.setMessage(activity.getString(R.string.sdk_cur_account_default_confirm));//设置内容
            alterDiaglog.setPositiveButton("确认", new DialogInterface.OnClickListener() {//监听
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    setDefaultBankAccount(activity, entity, mode);
                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alterDiaglog.create().show();//显示
        } else {
            setDefaultBankAccount(activity, entity, mode);
        }
    }

    /**
     * 设置为默认银行账户
     *
     * @param activity 当前activity
     * @param entity   银行账户对象
     */
    private void setDefaultBankAccount(Activity activity, MyReceivingBankAccountEntity entity, int mode) {
        // The request carries only the bank card id; the result is handled in receivedResponse.
        API.fetchInPage(new PaymentApi.SetDefaultBankAccountRequest(entity.getBankcard_id()), new IAPICallback() {
            @Override
            public void receivedResponse(IAPIRequest req, DataResponse resp) {
                PaymentApi.SetDefaultBankAccountResponse response = (PaymentApi.SetDefaultBankAccountResponse) resp
                        .responseData;
                // Status 0 counts as success, and only then is the local default replaced
                // directly, without waiting for a refetch.
                if (response != null && response.getStatus() == 0) {
                    ToastUtil.showInCenter(activity.getString(R.string.sdk_cur_account_set_default_success));
                    defaultAccount = entity;
                    // On the list screen the page reloads its data; from anywhere else the list
                    // screen is brought forward, reusing a running instance through
                    // REORDER_TO_FRONT, and the current page closes.
                    if (activity instanceof ReceivingBankAccountListActivity) {
                        ((ReceivingBankAccountListActivity) activity).getData();
                    } else {
                        Intent intent = ReceivingBankAccountListActivity.getIntent2Me(activity);
                        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        activity.startActivity(intent);
                        activity.finish();
                    }
                } else {
                    ToastUtil.showInCenter(activity.getString(R.string.sdk_cur_account_set_default_fail));
                }
            }

            // Nothing happens on completion; all handling is in receivedResponse.
            @Override
            public void completedResponse(IAPIRequest req, DataResponse resp) {
            }
        }, YMTSupportApp.getInstance2().getCurrentPage());
    }

    private void refreshCollectionAccount() {
        if (accountList == null) {
            return;
        }
        // 寻找最后使用的账户
        for (MyReceivingBankAccountEntity accountEntity : accountList) {
            // Takes the first entry marked last-used and broadcasts the update. If no entry is
            // marked, collectionAccount keeps its prior value and nothing is sent.
            if (accountEntity != null && accountEntity.isLastAccount()) {
                collectionAccount = accountEntity;
                LocalBroadcastManager.getInstance(BaseYMTApp.getInstance()).sendBroadcast(new YMTIntent(ACTION_UPDATED_COLLECTION_BANK_ACCOUNT));
                break;
            }
        }
    }

    private void refreshDefaultAccount() {
        // 提取出第一个
        if (accountList != null && accountList.size() > 0) {
            // The server's list order decides the default, because the first entry is taken. An
            // empty list leaves defaultAccount unchanged and sends no broadcast.
            defaultAccount = accountList.get(0);
            LocalBroadcastManager.getInstance(BaseYMTApp.getInstance()).sendBroadcast(new YMTIntent(ACTION_UPDATED_DEF_BANK_ACCOUNT));
        }
    }

    /**
     * Stores the list by reference, then derives the default before the collection account; each
     * value derived sends its own broadcast.
     */
    public void setAccountList(ArrayList<MyReceivingBankAccountEntity> accountList) {
        this.accountList = accountList;
        refreshDefaultAccount();
        refreshCollectionAccount();
    }

    /**
     * 发送查询账户的请求
     */
    public void fetchAccounts() {
        // All handling sits in completedResponse, and every branch there sends exactly one outcome
        // broadcast, either RESPONSE or EMPTY_RESPONSE.
        API.fetchInPage(new PaymentApi.GetReceivingBankAccountRequest(), new IAPICallback() {
            @Override
            public void receivedResponse(IAPIRequest req, DataResponse resp) {

            }

            @Override
            public void completedResponse(IAPIRequest req, DataResponse resp) {
                if (req instanceof PaymentApi.GetReceivingBankAccountRequest && resp != null && resp.success) {
                    if (resp.responseData == null) {
                        LocalBroadcastManager.getInstance(BaseYMTApp.getInstance()).sendBroadcast(new YMTIntent(ACTION_UPDATED_COLLECTION_BANK_ACCOUNT_EMPTY_RESPONSE));
                        return;
                    }
                    PaymentApi.GetReceivingBankAccountResponse response = (PaymentApi.GetReceivingBankAccountResponse) resp.responseData;
                    if (response != null && response.payload != null && response.payload.result != null && response.payload.result.size() != 0) {
                        // A non-empty list is accepted only if some entry has flag 3. For example,
                        // entries with flags 2 and 1 give EMPTY_RESPONSE and leave the old cache
                        // untouched.
                        boolean hasCollection = false;
                        for (MyReceivingBankAccountEntity entity : response.payload.result) {
                            if (entity.getFlags() == FLAG_COLLECTION_ACCOUNT) {
                                hasCollection = true;
                                break;
                            }
                        }
                        //判断最近收款是否为空
                        if (!hasCollection) {
                            LocalBroadcastManager.getInstance(BaseYMTApp.getInstance()).sendBroadcast(new YMTIntent(ACTION_UPDATED_COLLECTION_BANK_ACCOUNT_EMPTY_RESPONSE));
                            return;
                        }
                        // Both accounts are nulled first so that a pick from the previous list
                        // cannot survive when the new list has no last-used entry.
                        defaultAccount = null;
                        collectionAccount = null;
                        setAccountList(response.payload.result);
                        // This is queued after the default and collection update broadcasts sent
                        // inside setAccountList.
                        LocalBroadcastManager.getInstance(BaseYMTApp.getInstance()).sendBroadcast(new YMTIntent(ACTION_UPDATED_COLLECTION_BANK_ACCOUNT_RESPONSE));
                    } else {
                        LocalBroadcastManager.getInstance(BaseYMTApp.getInstance()).sendBroadcast(new YMTIntent(ACTION_UPDATED_COLLECTION_BANK_ACCOUNT_EMPTY_RESPONSE));
                    }
                } else {
                    LocalBroadcastManager.getInstance(BaseYMTApp.getInstance()).sendBroadcast(new YMTIntent(ACTION_UPDATED_COLLECTION_BANK_ACCOUNT_EMPTY_RESPONSE));
                }
            }
        }, YMTSupportApp.getInstance2().getCurrentPage());
    }
}
