/*
 * Singleton that serves two bank lists plus the buyer's selected bank to UI code. Each list has
 * three tiers: a field in memory, a JSON copy in PayPreferences, and a network request. When
 * neither the field nor the cache has data, the getters start an AsyncTask and return right away
 * with null or an empty list. The task fills the field later, so callers must ask again to see the
 * data. The refresh methods replace the in-memory and cached data with new server results and
 * record the matching version numbers.
 */
package com.cyrotec.app.sdk.pay;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.plugin.common.util.DialogHelper;
import com.cyrotec.app.sdk.pay.ymtinternal.api.PaymentApi;
import com.cyrotec.app.sdk.pay.ymtinternal.apiEntity.UniversalBankEntity;
import com.cyrotec.app.mass.apiEntity.YmtPaymentBankInfoEntity;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PaymentManager {
    /**
     * Created lazily on the first getInstance call.
     */
    private static PaymentManager instance;

    /**
     * In-memory bank lists, filled from the preference cache or the network and replaced by the
     * refresh methods.
     */
    private List<YmtPaymentBankInfoEntity> paymentBankInfoList;
    private YmtPaymentBankInfoEntity selectedBankInfo;
    List<UniversalBankEntity> universalBankList;
    public final static int DEFAULT_BANK_TYPE = 2;
    public static final String ALIPAY_NAME = "支付宝";

    private PaymentManager() {
    }

    public static PaymentManager getInstance() {
        if (instance == null) {
            instance = new PaymentManager();
        }
        return instance;
    }

    /**
     * Makes a blocking network call, so it must run off the main thread; getUniversalBankList
     * calls it from doInBackground. On success it updates the field and the preference cache
     * before returning. On failure it returns null and changes nothing.
     */
    final PaymentApi.UniversalBankListResponse fetchUniversalBankList() {
        DataResponse dataResponse = API.fetchSynchronized2(new PaymentApi.UniversalBankListRequest(), "");
        if (dataResponse == null || !dataResponse.success) {
            return null;
        }
        PaymentApi.UniversalBankListResponse bankListResponse = (PaymentApi.UniversalBankListResponse) dataResponse.responseData;
        universalBankList = bankListResponse.getResult();
        cacheUniversalBankList(bankListResponse);
        return bankListResponse;
    }

    /**
     * Also blocking, but unlike the universal fetch it neither stores nor caches; the caller's
     * onPostExecute does both.
     */
    final PaymentApi.PaymentBankListResponse fetchPaymentBankList() {
        DataResponse dataResponse = API.fetchSynchronized2(new PaymentApi.PaymentBankListRequest(), "");
        if (dataResponse != null && dataResponse.success) {
            return (PaymentApi.PaymentBankListResponse) dataResponse.responseData;
        }
        return null;
    }

    /**
     * 银行中文名与图标映射
     */
    private Map<String, Integer> bankNameToIconMap = new HashMap<>();

    private void initBankIconMap() {
        if (bankNameToIconMap == null) {
            bankNameToIconMap = new HashMap<>();
        }
        bankNameToIconMap.put("中国工商银行", R.drawable.ic_bank_icbc);
        bankNameToIconMap.put("中国农业银行", R.drawable.ic_bank_abc);
        bankNameToIconMap.put("中国银行", R.drawable.ic_bank_boc);
        bankNameToIconMap.put("中国建设银行", R.drawable.ic_bank_ccb);
        bankNameToIconMap.put("交通银行", R.drawable.ic_bank_comm);
        bankNameToIconMap.put("中国邮政储蓄银行", R.drawable.ic_bank_postsb);
        bankNameToIconMap.put("中国民生银行", R.drawable.ic_bank_cmbc);
        bankNameToIconMap.put("中信银行", R.drawable.ic_bank_citic);
        bankNameToIconMap.put(ALIPAY_NAME, R.drawable.ic_bank_alipay);
        bankNameToIconMap.put("招商银行", R.drawable.ic_bank_cmb);
        bankNameToIconMap.put("北京银行", R.drawable.ic_bank_bob);
        bankNameToIconMap.put("渤海银行", R.drawable.ic_bank_cbhb);
        bankNameToIconMap.put("城市信用合作社", R.drawable.ic_bank_ucc);
        bankNameToIconMap.put("光大银行", R.drawable.ic_bank_ceb);
        bankNameToIconMap.put("广发银行", R.drawable.ic_bank_gdb);
        bankNameToIconMap.put("杭州银行", R.drawable.ic_bank_hzb);
        bankNameToIconMap.put("恒丰银行", R.drawable.ic_bank_hfb);
        bankNameToIconMap.put("华夏银行", R.drawable.ic_bank_hxb);
        bankNameToIconMap.put("徽商银行", R.drawable.ic_bank_hsbb);
        bankNameToIconMap.put("江苏银行", R.drawable.ic_bank_jsb);
        bankNameToIconMap.put("南京银行", R.drawable.ic_bank_njb);
        bankNameToIconMap.put("宁波银行", R.drawable.ic_bank_nbb);
        bankNameToIconMap.put("农村合作银行", R.drawable.ic_bank_rccb);
        bankNameToIconMap.put("农村信用社", R.drawable.ic_bank_rcc);
        bankNameToIconMap.put("农商银行", R.drawable.ic_bank_rcb);
        bankNameToIconMap.put("上海浦东发展银行", R.drawable.ic_bank_pdb);
        bankNameToIconMap.put("上海银行", R.drawable.ic_bank_shb);
        bankNameToIconMap.put("兴业银行", R.drawable.ic_bank_cib);
        bankNameToIconMap.put("浙商银行", R.drawable.ic_bank_czb);
    }


    /**
     * The list JSON and its version are written together so the stored version describes the
     * stored list.
     */
    private void cacheBankInfoAndVersion(String bankInfoStr, long bankVersion) {
        PayPreferences.getInstance().setBankInfo(bankInfoStr);
        PayPreferences.getInstance().setBankVersion(bankVersion);
    }

    /**
     * The id field of the result holds a drawable resource id, not a bank id. If the list is not
     * loaded yet, or no bank matches, the result is an empty name with the default icon. If a bank
     * matches but its name has no icon entry, the result keeps that name with the default icon.
     */
    public UniversalBankEntity getUniversalBankEntity(int bankId) {
        List<UniversalBankEntity> universalBankEntityList = getUniversalBankList();
        UniversalBankEntity result = new UniversalBankEntity();
        result.name = "";
        result.id = R.drawable.ic_bank_default;

        if (universalBankEntityList != null && universalBankEntityList.size() > 0) {
            for (UniversalBankEntity universalBankEntity : universalBankEntityList) {
                if (universalBankEntity.getBank_id() == bankId) {
                    result.name = universalBankEntity.name;
                    if (bankNameToIconMap == null || bankNameToIconMap.size() <= 0) {
                        initBankIconMap();
                    }
                    // The map value is an Integer unboxed into an int. A failed lookup or a
                    // non-positive id falls back to the default drawable.
                    if (bankNameToIconMap.get(universalBankEntity.name) != null) {
                        int iconId = -1;
                        try {
                            iconId = bankNameToIconMap.get(universalBankEntity.name);
                        } catch (Exception e) {
                            LocalLog.log(e, "com/ymt360/app/sdk/pay/PaymentManager");
                            iconId = R.drawable.ic_bank_default;
                        }

                        if (iconId <= 0) {
                            iconId = R.drawable.ic_bank_default;
                        }
                        result.id = iconId;
                    }
                    return result;
                }
            }
        }
        return result;
    }

    /**
     * Returns null when the list is not loaded yet (the first call may only start the fetch) or
     * when no entry has this id.
     */
    public String getBankName(int bankId) {
        List<UniversalBankEntity> universalBankEntityList = getUniversalBankList();
        if (universalBankEntityList != null && universalBankEntityList.size() > 0) {
            for (UniversalBankEntity universalBankEntity : universalBankEntityList) {
                if (universalBankEntity.getBank_id() == bankId) {
                    return universalBankEntity.getBank_name();
                }
            }
        }
        return null;
    }

    /**
     * Loads from the preference store only while the field is null. A stored "null" (written by
     * setBankInfo(null)) parses back to null, so later calls read the store again. Malformed JSON
     * is logged and also gives null.
     */
    public YmtPaymentBankInfoEntity getBankInfo() {
        if (selectedBankInfo == null) {
            String bankInfoStr = PayPreferences.getInstance().getBuyerBankInfo();
            Type type = new TypeToken<YmtPaymentBankInfoEntity>() {
            }.getType();
            try {
                selectedBankInfo = new Gson().fromJson(bankInfoStr, type);
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/sdk/pay/PaymentManager");
                selectedBankInfo = null;
            }
        }
        return selectedBankInfo;
    }

    /**
     * Memory counts only when non-empty; the preference cache is tried next. If both are empty, it
     * starts a background fetch and returns null at once. The fetch fills universalBankList and
     * the cache for later calls.
     */
    public List<UniversalBankEntity> getUniversalBankList() {
        if (universalBankList != null && universalBankList.size() > 0) {
            return universalBankList;
        }
        String bankList = PayPreferences.getInstance().getUniversalBankList();
        if (!TextUtils.isEmpty(bankList)) {
            Gson gson = new Gson();
            PaymentApi.UniversalBankListResponse bankListResponse = gson.fromJson(bankList, PaymentApi.UniversalBankListResponse.class);
            universalBankList = bankListResponse.getResult();
            if (universalBankList != null && universalBankList.size() > 0) {
                return universalBankList;
            }
        }
        //如果缓存也没有,走APi取到值并赋给universalBankList
        new AsyncTask<Void, Void, PaymentApi.UniversalBankListResponse>() {
            @Override
            protected void onPreExecute() {
            }

            @Override
            protected PaymentApi.UniversalBankListResponse doInBackground(Void... params) {
                return PaymentManager.getInstance().fetchUniversalBankList();
            }

            @Override
            protected void onPostExecute(PaymentApi.UniversalBankListResponse bankListResponse) {
                if (bankListResponse != null) {
                    universalBankList = bankListResponse.getResult();
                }
            }
        }.execute();
        return null;
    }

    /**
     * Unlike the universal list, any non-null field is returned, even an empty one. If nothing is
     * cached, it shows a progress dialog on the current activity and fetches in the background.
     * Meanwhile it returns a new empty list, so the caller sees no banks until a later call.
     */
    public List<YmtPaymentBankInfoEntity> getPaymentBankList() {
        if (paymentBankInfoList != null) {
            return paymentBankInfoList;
        }
        String bankInfo = PayPreferences.getInstance().getBankInfo();
        if (!TextUtils.isEmpty(bankInfo)) {
            Gson gson = new Gson();
            PaymentApi.PaymentBankListResponse bankListResponse = gson.fromJson(bankInfo, PaymentApi.PaymentBankListResponse.class);
            paymentBankInfoList = bankListResponse.getResult();
            if (paymentBankInfoList != null && paymentBankInfoList.size() > 0) {
                return paymentBankInfoList;
            }
        }
        new AsyncTask<Void, Void, PaymentApi.PaymentBankListResponse>() {
            @Override
            protected void onPreExecute() {
                DialogHelper.showProgressDialog(BaseYMTApp.getInstance().getCurrentActivity());
            }

            @Override
            protected PaymentApi.PaymentBankListResponse doInBackground(Void... params) {
                return PaymentManager.getInstance().fetchPaymentBankList();
            }

            @Override
            protected void onPostExecute(PaymentApi.PaymentBankListResponse bankListResponse) {
                DialogHelper.dismissDialog();
                if (bankListResponse != null) {
                    paymentBankInfoList = bankListResponse.getResult();
                    // Stores the whole response so a later cache read can parse it back with the
                    // same response class; the bank version is not updated here.
                    PayPreferences.getInstance().setBankInfo(new Gson().toJson(bankListResponse));
                }
            }
        }.execute();
        //TODO 优化
        return new ArrayList<>();
    }

    /**
     * Updates memory and the store together. Passing null makes Gson produce the string "null",
     * which is stored, and getBankInfo reads it back as null.
     */
    public void setBankInfo(YmtPaymentBankInfoEntity selectedBankInfo) {
        this.selectedBankInfo = selectedBankInfo;
        String setCacheBankInfo = new Gson().toJson(selectedBankInfo);
        PayPreferences.getInstance().setBuyerBankInfo(setCacheBankInfo);
    }

    public void cacheUniversalBankList(PaymentApi.UniversalBankListResponse bankListResponse) {
        String json = new Gson().toJson(bankListResponse);
        PayPreferences.getInstance().setUniversalBankList(json);
    }

    /**
     * Asynchronous. The version is saved only after a successful response has replaced the list
     * and cache, so a failed request keeps the old version.
     */
    public void refreshUniversalBankList(final long latestBankDataVersion) {
        API.fetchWithCallback(new PaymentApi.UniversalBankListRequest(), new IAPICallback() {
            @Override
            public void completedResponse(IAPIRequest request, DataResponse dataResponse) {
                if (dataResponse.success) {
                    PaymentApi.UniversalBankListResponse bankListResponse = (PaymentApi.UniversalBankListResponse) dataResponse.responseData;
                    universalBankList = bankListResponse.getResult();
                    cacheUniversalBankList(bankListResponse);
                    PayPreferences.getInstance().setUniversalBankDataVersion(latestBankDataVersion);
                }
            }

            @Override
            public void receivedResponse(IAPIRequest request, DataResponse response) {

            }
        }, "");
    }

    /**
     * On a valid response it clears the old cache and drops the in-memory list, so the next
     * getPaymentBankList rebuilds from the new cached JSON. If the current selection is not in the
     * new list (judged by contains), the selection is cleared. The new list and version are then
     * cached together.
     */
    public void refreshPaymentBankList(final long latestBankVersion) {
        API.fetchWithCallback(new PaymentApi.PaymentBankListRequest(), new APICallback<PaymentApi.PaymentBankListResponse>() {
            @Override
            public void completedResponse(IAPIRequest request, PaymentApi.PaymentBankListResponse bankListResponse) {
                if (bankListResponse != null && !bankListResponse.isStatusError()) {
                    PayPreferences.getInstance().clearBankCache();

                    paymentBankInfoList = null;
                    YmtPaymentBankInfoEntity selectedBankInfoEntity = getBankInfo();
                    if (selectedBankInfoEntity != null && bankListResponse.getResult() != null
                            && !bankListResponse.getResult().contains(selectedBankInfoEntity)) {
                        setBankInfo(null);
                    }

                    cacheBankInfoAndVersion(new Gson().toJson(bankListResponse), latestBankVersion);
                }
            }
        }, "");
    }
}
