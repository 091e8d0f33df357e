/*
 * Keeps a process-wide, lazily created cache of the user's receiving bank accounts, together with
 * the entries marked as default and last used. Lists arrive from network callbacks that call
 * setBankAccountList, which stores the list and then scans it for the default and last accounts,
 * broadcasting a local action for each one found. Getters that find no cached data start a load
 * and return null, so callers must listen for the broadcasts and ask again. The constructor
 * registers a logout receiver whose clear call drops the cache and the singleton, so the next
 * getInstance builds a fresh instance.
 */
package com.cyrotec.app.mass.pay.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.mass.pay.api.PaymentApi;
import com.cyrotec.app.mass.pay.apiEntity.MyReceivingBankAccountEntity;
import com.cyrotec.app.router.YMTIntent;
import com.cyrotec.app.rxbus.RxEvents;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 账户管理器
 */
public class ReceivingBankAccountManager {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static final int TYPE_PERSONAL = 1;
    public static final int TYPE_COMPANY = 2;
    public static final int FLAG_COLLECTION_ACCOUNT = 3;
    /**
     * The response callbacks compare each entity's flags with this value to decide whether a
     * result contains a collection account.
     */
    public static final int FLAG_COLLECTION = 3;
    public static final int TYPE_OTHER = 2;
    public static final String ACTION_LOGOUT = "logout";

    /**
     * Created lazily by getInstance and reset to null by clear.
     */
    private static ReceivingBankAccountManager sInstance;
    public static final int STATE_1 = 1;
    public static final int STATE_2 = 2;

    public static final String ACTION_UPDATED_DEF_BANK_ACCOUNT = "updated_def_bank_account";
    public static final String ACTION_UPDATED_BANK_ACCOUNT = "updated_bank_account";
    public static final String ACTION_UPDATED_COLLECTION_BANK_ACCOUNT = "updated_collection_bank_account";
    public static final String ACTION_UPDATED_COLLECTION_BANK_ACCOUNT_RESPONSE = "updated_collection_bank_account_response";
    /**
     * The load and request callbacks send this when no usable collection account arrives; the
     * response action above is sent on success.
     */
    public static final String ACTION_UPDATED_COLLECTION_BANK_ACCOUNT_EMPTY_RESPONSE = "updated_collection_bank_account_empty_response";

    // 账户操作
    public static final int REQUEST_CODE_1 = 1;
    public static final int REQUEST_CODE_2 = 2;
    public static final int REQUEST_CODE_3 = 3;
    public static final int REQUEST_CODE_4 = 4;
    public static final int REQUEST_CODE_5 = 5;
    public static final int REQUEST_CODE_6 = 6;
    public static final int REQUEST_CODE_7 = 7;
    public static final int REQUEST_CODE_8 = 8;
    public static final int REQUEST_CODE_9 = 9;
    public static final int REQUEST_CODE_10= 10;

    /**
     * 11 * 102 = 1122, so the bind, select and refund request codes are 1122, 1133 and 1144.
     */
    public static final int REQUEST_CODE_BIND_BANK = 11 * 102;
    public static final int REQUEST_CODE_SELECT_BANK = 11 * 103;
    public static final int REQUEST_CODE_REFUND_BANK = 11 * 104;
    /**
     * Result code that setRefundResult sets on the finishing activity.
     */
    public static final int RESULT_CODE_REFUND_BANK = 100;
    public static final int RESULT_OK_FLAG = 1;
    public static final String EXTRA_ENTITY = "extra_entity";
    public static final String EXTRA_REFUND_BANK_ID = "extra_refund_bank_id";
    public static final String EXTRA_REFUND_BANK_NAME = "extra_refund_bank_name";
    public static final String EXTRA_REFUND_ACCOUNT_TAIL_NO = "extra_refund_account_tail_no";
    public static final String EXTRA_REFUND_ACCOUNT_NO = "extra_refund_account_no";

    public static final String EXTRA_BIND_BANK_ACCOUNT_ID = "extra_bind_bank_account_id";
    public static final String EXTRA_BIND_BANK_NO_AGREE = "extra_bind_bank_no_agree";

    /**
     * Null until a load succeeds, and again after clear; the getters treat null or empty as not
     * loaded.
     */
    private ArrayList<MyReceivingBankAccountEntity> bankAccountList;
    /**
     * Package-private so the response callbacks can set or reset these directly.
     */
    MyReceivingBankAccountEntity defaultAccount;
    MyReceivingBankAccountEntity lastAccount;

    /**
     * Returns the patched result when the proxy supports the call. Otherwise it creates the
     * instance on first use, and that construction also registers the logout receiver.
     */
    public static ReceivingBankAccountManager getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3387, new Class[0], ReceivingBankAccountManager.class);
        if (result.isSupported) {
            return (ReceivingBankAccountManager) result.result;
        }

        if (sInstance == null) {
            sInstance = new ReceivingBankAccountManager();
        }
        return sInstance;
    }

    /**
     * 设置"结果"状态的"退款账户"
     * @param activity 前一页面
     * @param entity 账户实体信息
     */
    public void setRefundResult(Activity activity, MyReceivingBankAccountEntity entity) {
        if (PatchProxy.proxy(new Object[]{activity, entity}, this, changeQuickRedirect, false, 3388, new Class[]{Activity.class, MyReceivingBankAccountEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        String bankName = PaymentManager.getInstance().getBankName(entity.getBank_id());
        // The trimmed number is used only for the tail extra; the full-number extra gets the
        // untrimmed value.
        String no = entity.getBankcard_no().trim();
        Intent intent = new Intent();
        intent.putExtra(EXTRA_REFUND_BANK_ID, entity.getBank_id());
        intent.putExtra(EXTRA_REFUND_BANK_NAME, bankName);
        intent.putExtra(EXTRA_BIND_BANK_NO_AGREE, entity.getNo_agree());
        intent.putExtra(EXTRA_BIND_BANK_ACCOUNT_ID, entity.getBankcard_id());
        intent.putExtra(EXTRA_REFUND_ACCOUNT_NO, entity.getBankcard_no());
        // Example: the number 12345678 gives the tail 5678, while a three-character number is
        // passed through whole.
        intent.putExtra(EXTRA_REFUND_ACCOUNT_TAIL_NO, no.length() >= 4 ? no.substring(no.length() -4) : no);
        // The intent goes back to the activity that started this page for a result, and then this
        // page closes.
        activity.setResult(RESULT_CODE_REFUND_BANK, intent);
        activity.finish();
    }

    public void setDefaultAccountWithConfirm(final Activity activity, final MyReceivingBankAccountEntity
            entity, final int position, boolean isConfirm) {
        if (PatchProxy.proxy(new Object[]{activity, entity, new Integer(position), new Byte(isConfirm ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3389, new Class[]{Activity.class, MyReceivingBankAccountEntity.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // With confirmation, the dialog's positive button calls setDefaultAccount later, and the
        // negative button only dismisses the dialog.
        if (isConfirm) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(BaseYMTApp.getApp().getString(2131690348))
                    .setPositiveButton("确认", new ReceivingBankAccountManager$2(this, activity, entity, position))
                    .setNegativeButton("取消", new ReceivingBankAccountManager$1(this));
            AlertDialog dialog = builder.create();
            dialog.show();
        } else {
            setDefaultAccount(activity, entity, position);
        }
    }

    /**
     * 设置"默认"账户
     * @param activity 所在页面activity
     * @param entity 账户实体信息
     * @param position 位置
     */
    final void setDefaultAccount(final Activity activity, final MyReceivingBankAccountEntity entity, int position) {
        if (PatchProxy.proxy(new Object[]{activity, entity, new Integer(position)}, this, changeQuickRedirect, false, 3390, new Class[]{Activity.class, MyReceivingBankAccountEntity.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The callback needs the entity and activity to record the new default and refresh the
        // list page; the position is not sent.
        API.fetch(new PaymentApi.SetDefaultBankAccountRequest(entity.getBankcard_id()),
                new ReceivingBankAccountManager$3(this, entity, activity), BaseYMTApp.getApp().getRequestTag());
    }

    public ArrayList<MyReceivingBankAccountEntity> getBankAccountList() {
        return bankAccountList;
    }

    public void setBankAccountList(ArrayList<MyReceivingBankAccountEntity> bankAccountList) {
        if (PatchProxy.proxy(new Object[]{bankAccountList}, this, changeQuickRedirect, false, 3391, new Class[]{ArrayList.class}, Void.TYPE).isSupported) {
            return;
        }
        // The list is stored by reference, and the scans run after the assignment so they see the
        // new list.
        this.bankAccountList = bankAccountList;
        // Each scan assigns only on a match. Callers must reset defaultAccount and lastAccount
        // before calling this when stale values have to go.
        updateDefaultAccount();
        updateLastAccount();
    }

    public MyReceivingBankAccountEntity getDefaultAccount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3392, new Class[0], MyReceivingBankAccountEntity.class);
        if (result.isSupported) {
            return (MyReceivingBankAccountEntity) result.result;
        } else if (bankAccountList != null && bankAccountList.size() > 0 && defaultAccount != null) {
            return defaultAccount;
        } else {
            loadBankAccounts();
        }
        return null;
    }

    public MyReceivingBankAccountEntity getLastAccount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3393, new Class[0], MyReceivingBankAccountEntity.class);
        if (result.isSupported) {
            return (MyReceivingBankAccountEntity) result.result;
        } else if (bankAccountList != null && bankAccountList.size() > 0 && lastAccount != null) {
            return lastAccount;
        } else {
            loadBankAccounts();
        }
        return null;
    }

    public void loadBankAccounts() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3394, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Results go to the callback that keeps only a collection card and broadcasts either
        // outcome.
        API.fetchByPath(new PaymentApi.GetBankAccountRequest(), "ymtpay_bankcardx/homepage?app_key=0",
                new ReceivingBankAccountManager$4(this), BaseYMTApp.getApp().getRequestTag());
    }

    public void reloadBankAccounts() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3395, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Same request as loadBankAccounts, but its callback skips the collection-flag check and
        // sends no success broadcast of its own.
        API.fetchByPath(new PaymentApi.GetBankAccountRequest(), "ymtpay_bankcardx/homepage?app_key=0",
                new ReceivingBankAccountManager$5(this), BaseYMTApp.getApp().getRequestTag());
    }

    public void clear() {
        this.bankAccountList = null;
        this.defaultAccount = null;
        this.lastAccount = null;
        // Dropping sInstance makes the next getInstance construct and register a new manager. This
        // object's fields are nulled, so anyone still holding it sees no data.
        sInstance = null;
    }

    private BroadcastReceiver logoutReceiver;

    public void registerLogoutReceiver() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3400, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Unregistering first and reusing the same receiver object keeps a repeated call from
        // registering it twice.
        if (logoutReceiver != null) {
            LocalBroadcastManager.getInstance(BaseYMTApp.getApp()).unregisterReceiver(logoutReceiver);
        }

        if (logoutReceiver == null) {
            logoutReceiver = new ReceivingBankAccountManager$6(this);
        }
        IntentFilter intentFilter = new IntentFilter(ACTION_LOGOUT);
        LocalBroadcastManager.getInstance(BaseYMTApp.getApp())
                .registerReceiver(logoutReceiver, intentFilter);

        // Binds this manager to the RxEvents bus.
        RxEvents.getInstance().binding(this);
    }

    private void updateDefaultAccount() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3396, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (bankAccountList == null) return;
        // Only the first default entry is kept and broadcast, and null entries are skipped. A list
        // with no default leaves defaultAccount unchanged.
        for (MyReceivingBankAccountEntity entity : bankAccountList) {
            if (entity != null && entity.isDefaultAccount()) {
                this.defaultAccount = entity;
                LocalBroadcastManager.getInstance(BaseYMTApp.getApp()).sendBroadcast(new YMTIntent(ACTION_UPDATED_DEF_BANK_ACCOUNT));
                break;
            }
        }
    }

    private void updateLastAccount() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3397, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (bankAccountList == null) return;
        // Works the same way for the last-used entry, but broadcasts the collection-account update
        // action.
        for (MyReceivingBankAccountEntity entity : bankAccountList) {
            if (entity != null && entity.isLastAccount()) {
                this.lastAccount = entity;
                LocalBroadcastManager.getInstance(BaseYMTApp.getApp()).sendBroadcast(new YMTIntent(ACTION_UPDATED_COLLECTION_BANK_ACCOUNT));
                break;
            }
        }
    }


    public MyReceivingBankAccountEntity getBankAccountById(long bankId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(bankId)}, this, changeQuickRedirect, false, 3398, new Class[]{Long.TYPE}, MyReceivingBankAccountEntity.class);
        if (result.isSupported) {
            return (MyReceivingBankAccountEntity) result.result;
        }
        // An empty or missing list starts a load and returns null. A non-empty list with no
        // matching id returns null without loading.
        if (bankAccountList != null && bankAccountList.size() > 0) {
            for (MyReceivingBankAccountEntity entity : bankAccountList) {
                if (entity != null && entity.getBankcard_id() == bankId) {
                    return entity;
                }
            }
        } else {
            loadBankAccounts();
        }
        return null;
    }

    public void removeBankAccount(long accountId) {
        if (PatchProxy.proxy(new Object[]{new Long(accountId)}, this, changeQuickRedirect, false, 3399, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (bankAccountList != null && bankAccountList.size() >= 0) {
            // Every entry with a matching id is removed through the iterator, which avoids the
            // ConcurrentModificationException that removing inside a for-each loop would throw.
            for (Iterator<MyReceivingBankAccountEntity> iterator = bankAccountList.iterator(); iterator.hasNext(); ) {
                MyReceivingBankAccountEntity account = iterator.next();
                if (account != null && account.getBankcard_id() == accountId) {
                    iterator.remove();
                }
            }
        }

        // The cached default and last accounts are cleared too, so the getters do not return a
        // removed account; no broadcast is sent.
        if (this.defaultAccount != null && this.defaultAccount.getBankcard_id() == accountId) {
            this.defaultAccount = null;
        }

        if (this.lastAccount != null && this.lastAccount.getBankcard_id() == accountId) {
            this.lastAccount = null;
        }
    }

    /**
     * Private so instances come only from getInstance; each new instance registers its logout
     * receiver here.
     */
    private ReceivingBankAccountManager() {
        registerLogoutReceiver();
    }

    public void requestReceivingBankAccounts() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3401, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Unlike the bank-card loads, this request returns a list, and its callback posts the
        // account count on the event bus.
        API.fetch(new PaymentApi.GetReceivingBankAccountRequest(), new ReceivingBankAccountManager$7(this),
                BaseYMTApp.getApp().getRequestTag());
    }
}
