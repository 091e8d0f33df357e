package com.cyrotec.app.mass.manager;

import android.os.AsyncTask;

import com.cyrotec.app.mass.activity.ReceivingBankAccountAddActivity;
import com.cyrotec.app.mass.apiEntity.UniversalBankEntity;
import com.cyrotec.app.mass.apiEntity.YmtPaymentBankInfoEntity;
import com.cyrotec.app.mass.apiEntity.YmtPaymentPosInfoEntity;
import com.cyrotec.app.mass.fragment.PaymentInfoBankListFragment;
import com.cyrotec.app.mass.fragment.PaymentInfoPosListFragment;
import com.cyrotec.app.mass.pay.api.PaymentApi;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The banks and POS terminals the host's payment screens show. The lists are the ones the pay
 * module's PaymentManager loads and caches; a screen that asks before they are loaded is handed
 * them once they arrive.
 */
public class PaymentManager {

    private static volatile PaymentManager instance;

    /**
     * The add-bank-account screen that is waiting for the universal bank list.
     */
    private WeakReference<ReceivingBankAccountAddActivity> addBankAccountActivity;

    public static PaymentManager getInstance() {
        if (instance == null) {
            synchronized (PaymentManager.class) {
                if (instance == null) {
                    instance = new PaymentManager();
                }
            }
        }
        return instance;
    }

    private PaymentManager() {
    }

    private com.cyrotec.app.mass.pay.manager.PaymentManager payments() {
        return com.cyrotec.app.mass.pay.manager.PaymentManager.getInstance();
    }

    public void setAddBankAccountActivity(ReceivingBankAccountAddActivity activity) {
        addBankAccountActivity = activity == null ? null : new WeakReference<>(activity);
    }

    /**
     * The banks an account can be opened at; empty until the list is loaded.
     */
    public List<UniversalBankEntity> getUniversalBankData() {
        List<UniversalBankEntity> banks = new ArrayList<>();
        List<com.cyrotec.app.mass.pay.apiEntity.UniversalBankEntity> loaded = payments().loadUniversalBankList(null);
        if (loaded != null) {
            for (com.cyrotec.app.mass.pay.apiEntity.UniversalBankEntity entity : loaded) {
                UniversalBankEntity bank = new UniversalBankEntity();
                bank.id = entity.id;
                bank.name = entity.name;
                banks.add(bank);
            }
        }
        return banks;
    }

    public List<UniversalBankEntity> getUniversalBanks(ReceivingBankAccountAddActivity activity) {
        if (activity != null) {
            setAddBankAccountActivity(activity);
        }
        return getUniversalBankData();
    }

    /**
     * The bank of an id, with the drawable of its icon in id; an unknown id gives an empty name
     * and the default icon.
     */
    public UniversalBankEntity getBankById(int bankId) {
        com.cyrotec.app.mass.pay.apiEntity.UniversalBankEntity entity = payments().getUniversalBank(bankId);
        UniversalBankEntity bank = new UniversalBankEntity();
        bank.id = entity.id;
        bank.name = entity.name;
        return bank;
    }

    public UniversalBankEntity getBankIcon(int bankId) {
        return getBankById(bankId);
    }

    public int getBankIconResId(String bankName) {
        return payments().getBankIconId(bankName);
    }

    public String getBankNameById(int bankId) {
        return payments().getBankName(bankId);
    }

    /**
     * The buyer's payment bank accounts; the fragment is handed them once loaded when none are
     * at hand yet.
     */
    public List<YmtPaymentBankInfoEntity> getPaymentBanks(final PaymentInfoBankListFragment fragment) {
        List<YmtPaymentBankInfoEntity> banks = payments().loadBankInfoList(null);
        if ((banks == null || banks.isEmpty()) && fragment != null) {
            new AsyncTask<Void, Void, List<YmtPaymentBankInfoEntity>>() {
                @Override
                protected List<YmtPaymentBankInfoEntity> doInBackground(Void... params) {
                    // Runs after the pay module's fetch started above (the same serial executor),
                    // whose list is kept on the main thread before this task's result arrives.
                    return null;
                }

                @Override
                protected void onPostExecute(List<YmtPaymentBankInfoEntity> fetched) {
                    List<YmtPaymentBankInfoEntity> result = payments().loadBankInfoList(null);
                    if (result != null && !result.isEmpty() && fragment.getActivity() != null) {
                        fragment.initView(result);
                    }
                }
            }.execute();
        }
        return banks;
    }

    /**
     * The POS terminals payments can be made at; requested off the main thread and handed to the
     * fragment.
     */
    public List<YmtPaymentPosInfoEntity> getPaymentPoses(final PaymentInfoPosListFragment fragment) {
        new AsyncTask<Void, Void, PaymentApi.YmtPosListResponse>() {
            @Override
            protected PaymentApi.YmtPosListResponse doInBackground(Void... params) {
                return payments().requestYmtPosList();
            }

            @Override
            protected void onPostExecute(PaymentApi.YmtPosListResponse response) {
                if (response != null && response.getResult() != null && fragment != null && fragment.getActivity() != null) {
                    fragment.initView(response.getResult());
                }
            }
        }.execute();
        return new ArrayList<>();
    }
}
