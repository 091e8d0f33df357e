/*
 * Acts as a shared singleton that holds the payment bank list, the universal bank list and a map
 * from bank name to icon resource id, and answers lookups from them. Each list is taken from
 * memory first, then from JSON stored in PayPreferences and parsed with Gson, and only then
 * fetched from the server, either by a blocking call on a background thread or by callback. Fresh
 * results go back into the fields, and some paths also write them to preferences. The constructor
 * registers the instance with RxEvents. An "isSetPassWord" event then reaches onEvent, which asks
 * the server whether a payment password is set and posts the answer as "onIsSetPswResult".
 */
package com.cyrotec.app.mass.pay.manager;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.sdk.pay.PayPreferences;
import com.cyrotec.app.mass.pay.activity.ReceivingBankAccountAddActivity;
import com.cyrotec.app.mass.pay.api.PayPswApi;
import com.cyrotec.app.mass.pay.api.PaymentApi;
import com.cyrotec.app.mass.pay.apiEntity.UniversalBankEntity;
import com.cyrotec.app.mass.pay.fragment.PaymentInfoBankListFragment;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.mass.apiEntity.YmtPaymentBankInfoEntity;
import com.cyrotec.app.mass.apiEntity.YmtPaymentPosInfoEntity;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.schedulers.Schedulers;

public class PaymentManager {

    public static final String UNIVERSAL_BANK_LIST_DONE = "UNIVERSALBANKLISTDONE";
    /**
     * getInstance creates this on its first call and returns the same object afterwards.
     */
    private static PaymentManager instance;
    /**
     * Null until loaded; loadBankInfoList treats any non-null value, even an empty list, as
     * already cached.
     */
    List<YmtPaymentBankInfoEntity> bankInfoList;
    /**
     * Unlike bankInfoList, loadUniversalBankList reloads this when it is null or empty.
     */
    List<UniversalBankEntity> universalBankList;

    private List<YmtPaymentPosInfoEntity> posInfoList;

    private PaymentManager() {
        RxEvents.getInstance().binding(this);
    }

    public static PaymentManager getInstance() {
        if (instance == null) {
            instance = new PaymentManager();
        }
        return instance;
    }

    // bank name -> drawable resource id of its icon
    private Map<String, Integer> bankIconIds = new HashMap<>();

    /**
     * Fills the name-to-icon map; callers run it lazily when the map is null or empty. Lookups are
     * plain HashMap gets, so names must match these keys exactly.
     */
    private void initBankIconIds() {
        if (bankIconIds == null) {
            bankIconIds = new HashMap<>();
        }
        bankIconIds.put("中国工商银行", 2131230901);
        bankIconIds.put("中国农业银行", 2131230917);
        bankIconIds.put("中国银行", 2131230900);
        bankIconIds.put("中国建设银行", 2131230907);
        bankIconIds.put("交通银行", 2131230909);
        bankIconIds.put("中国邮政储蓄银行", 2131230921);
        bankIconIds.put("中国民生银行", 2131230912);
        bankIconIds.put("中信银行", 2131230925);

        bankIconIds.put(ALIPAY, 2131230922);
        bankIconIds.put("招商银行", 2131230924);
        bankIconIds.put("北京银行", 2131230896);
        bankIconIds.put("渤海银行", 2131230895);
        bankIconIds.put("城市信用合作社", 2131230897);
        bankIconIds.put("光大银行", 2131230898);
        bankIconIds.put("广发银行", 2131230899);
        bankIconIds.put("杭州银行", 2131230905);
        bankIconIds.put("恒丰银行", 2131230902);
        bankIconIds.put("华夏银行", 2131230904);
        bankIconIds.put("徽商银行", 2131230903);
        bankIconIds.put("江苏银行", 2131230908);
        bankIconIds.put("南京银行", 2131230915);
        bankIconIds.put("宁波银行", 2131230910);
        bankIconIds.put("农村合作银行", 2131230913);
        bankIconIds.put("农村信用社", 2131230914);
        bankIconIds.put("农商银行", 2131230916);
        bankIconIds.put("上海浦东发展银行", 2131230919);
        bankIconIds.put("上海银行", 2131230918);
        bankIconIds.put("兴业银行", 2131230920);
        bankIconIds.put("浙商银行", 2131230923);

    }

    public List<YmtPaymentBankInfoEntity> loadBankInfoList(PaymentInfoBankListFragment fragment) {
        if (bankInfoList != null) {
            return bankInfoList;
        } else {
            String bankListResp = PayPreferences.getInstance().getBankInfo();
            if (!TextUtils.isEmpty(bankListResp)) {
                // If the stored JSON holds an empty result, the field becomes that empty list and
                // the fetch below still runs. Until the fetch finishes, later calls get that empty
                // list back from the first check.
                PaymentApi.PaymentBankListResponse response = new Gson().fromJson(bankListResp, PaymentApi.PaymentBankListResponse.class);
                bankInfoList = response.getResult();
                if (bankInfoList != null && bankInfoList.size() > 0) {
                    return bankInfoList;
                }
            }
            new AsyncTask<Void, Void, PaymentApi.PaymentBankListResponse>() {
                @Override
                protected void onPreExecute() {
                    // The fragment's activity is cast to YmtPluginActivity, so it must be one
                    // whenever a fragment is given.
                    if (fragment != null) {
                        ((YmtPluginActivity) fragment.getActivity()).showProgressDialog();
                    }
                }

                @Override
                protected PaymentApi.PaymentBankListResponse doInBackground(Void... params) {
                    return PaymentManager.getInstance().requestPaymentBankList();
                }

                @Override
                protected void onPostExecute(PaymentApi.PaymentBankListResponse paymentBankListResponse) {
                    // The activity is checked again because the fragment may have lost it while
                    // the request ran.
                    if (fragment != null && fragment.getActivity() != null) {
                        ((YmtPluginActivity) fragment.getActivity()).dismissProgressDialog();
                    }
                    // A failed request yields null, which leaves the previous list in place; this
                    // path does not write the result to preferences.
                    if (paymentBankListResponse != null) {
                        bankInfoList = paymentBankListResponse.getResult();
                    }
                }
            }.execute();
            // The caller gets an empty list at once; the fetched list only shows up on a later
            // call. For example, a first call with nothing cached returns an empty list, and a
            // call after the task ends returns the server list.
            return new ArrayList<>();
        }
    }

    /**
     * Returns the non-empty in-memory list. Failing that, it returns a non-empty list parsed from
     * preferences while a fetch refreshes it in the background. Otherwise it returns null while a
     * fetch starts. The fetch goes through requestUniversalBankList, which stores the result in
     * the field and in preferences.
     */
    public List<UniversalBankEntity> loadUniversalBankList(ReceivingBankAccountAddActivity activity) {
        if (universalBankList != null && universalBankList.size() > 0) {
            return universalBankList;
        } else {
            String bankListResp = PayPreferences.getInstance().getUniversalBankList();
            if (!TextUtils.isEmpty(bankListResp)) {
                PaymentApi.UniversalBankListResponse response = new Gson().fromJson(bankListResp, PaymentApi.UniversalBankListResponse.class);
                universalBankList = response.getResult();
                if (universalBankList != null && universalBankList.size() > 0) {

                    // The stored list is returned at once and replaced by the server list when
                    // this task ends.
                    new AsyncTask<Void, Void, PaymentApi.UniversalBankListResponse>() {
                        @Override
                        protected PaymentApi.UniversalBankListResponse doInBackground(Void... params) {
                            return PaymentManager.getInstance().requestUniversalBankList();
                        }

                        @Override
                        protected void onPostExecute(PaymentApi.UniversalBankListResponse universalBankListResponse) {
                            if (universalBankListResponse != null) {
                                universalBankList = universalBankListResponse.getResult();
                            }
                        }
                    }.execute();
                    return universalBankList;
                }
            }
            new AsyncTask<Void, Void, PaymentApi.UniversalBankListResponse>() {
                @Override
                protected PaymentApi.UniversalBankListResponse doInBackground(Void... params) {
                    return PaymentManager.getInstance().requestUniversalBankList();
                }

                @Override
                protected void onPostExecute(PaymentApi.UniversalBankListResponse universalBankListResponse) {
                    if (universalBankListResponse != null) {
                        universalBankList = universalBankListResponse.getResult();
                    }
                }

            }.execute();
        }
        // With nothing cached the result is null, not an empty list; getBankName and
        // getUniversalBank both check for null.
        return null;
    }

    /**
     * Stores the raw JSON together with its version; refreshPaymentBankList is the caller shown.
     */
    private void cacheBankList(String bankListResp, long requestTime) {
        PayPreferences.getInstance().setBankInfo(bankListResp);
        PayPreferences.getInstance().setBankVersion(requestTime);
    }


    /**
     * Blocking call, run here only from doInBackground or a worker thread; null means the request
     * failed. Unlike requestUniversalBankList, it neither sets the field nor caches the result.
     */
    final PaymentApi.PaymentBankListResponse requestPaymentBankList() {
        PaymentApi.PaymentBankListRequest request = new PaymentApi.PaymentBankListRequest();
        DataResponse response = API.fetchSynchronized2(request, "");
        if (response.success) {
            return (PaymentApi.PaymentBankListResponse) response.responseData;
        } else {
            return null;
        }
    }

    /**
     * 获取pos机列表
     */
    public PaymentApi.YmtPosListResponse requestYmtPosList() {
        // Same blocking pattern with no caching: call it off the main thread, and treat null as a
        // failed request.
        PaymentApi.YmtPosListRequest request = new PaymentApi.YmtPosListRequest();
        DataResponse response = API.fetchSynchronized2(request, "");
        if (response.success) {
            return (PaymentApi.YmtPosListResponse) response.responseData;
        } else {
            return null;
        }
    }

    final PaymentApi.UniversalBankListResponse requestUniversalBankList() {
        PaymentApi.UniversalBankListRequest request = new PaymentApi.UniversalBankListRequest();
        DataResponse response = API.fetchSynchronized2(request, "");
        // On success the list goes into memory and preferences before the response is returned, so
        // the AsyncTask callers see it even before their onPostExecute runs.
        if (response != null && response.success) {
            PaymentApi.UniversalBankListResponse universalBankListResponse = (PaymentApi.UniversalBankListResponse) response.responseData;
            universalBankList = universalBankListResponse.getResult();
            cacheUniversalBankList(universalBankListResponse);
            return universalBankListResponse;
        } else {
            return null;
        }
    }

    /**
     * Linear scan by bank_id that returns null when no list is loaded or no id matches. Because
     * loadUniversalBankList may only start a fetch, a first call can return null even for a valid
     * id.
     */
    public String getBankName(int bankId) {
        List<UniversalBankEntity> universalBankList = loadUniversalBankList(null);
        if (universalBankList != null && universalBankList.size() > 0) {
            for (UniversalBankEntity bankEntity : universalBankList) {
                if (bankEntity.getBank_id() == bankId) {
                    return bankEntity.getBank_name();
                }
            }
        }
        return null;
    }

    /**
     * Non-blocking refresh that also records requestTime as the universal bank data version.
     */
    public void refreshUniversalBankList(final long requestTime) {
        PaymentApi.UniversalBankListRequest request = new PaymentApi.UniversalBankListRequest();
        API.fetchWithCallback(request, new IAPICallback() {
            @Override
            public void completedResponse(IAPIRequest req, DataResponse response) {
                // Only a successful response changes anything; a failure keeps the current list
                // and cache.
                if (response.success) {
                    PaymentApi.UniversalBankListResponse universalBankListResponse = (PaymentApi.UniversalBankListResponse) response.responseData;
                    universalBankList = universalBankListResponse.getResult();
                    // persist the list and the request time off the main thread
                    Observable.just("").observeOn(Schedulers.io()).subscribe(s -> cacheBankListAndTime(universalBankListResponse, requestTime, s));
                }
            }

            // Runs on the io scheduler; s is the placeholder item from Observable.just and is not
            // read.
            private void cacheBankListAndTime(PaymentApi.UniversalBankListResponse universalBankListResponse, long requestTime, String s) {
                cacheUniversalBankList(universalBankListResponse);
                PayPreferences.getInstance().setUniversalBankDataVersion(requestTime);
            }

            @Override
            public void receivedResponse(IAPIRequest req, DataResponse response) {
            }
        }, "");
    }

    /**
     * Serializes the whole response so that loadUniversalBankList can parse it back as
     * UniversalBankListResponse.
     */
    public void cacheUniversalBankList(PaymentApi.UniversalBankListResponse universalBankListResponse) {
        PayPreferences.getInstance().setUniversalBankList(new Gson().toJson(universalBankListResponse));
    }

    /**
     * Always returns a new entity with an empty name and the default icon id, unless an entry with
     * bankId matches. In that case the name comes from the entry, and the icon is looked up by
     * that name in the map.
     */
    public UniversalBankEntity getUniversalBank(int bankId) {
        List<UniversalBankEntity> universalBankList = loadUniversalBankList(null);
        UniversalBankEntity banks = new UniversalBankEntity();
        banks.name = "";
        // default bank icon
        banks.id = 2131230911;
        if (universalBankList != null && universalBankList.size() > 0) {
            for (UniversalBankEntity entity : universalBankList) {
                if (entity.getBank_id() == bankId) {
                    banks.name = entity.name;
                    if (bankIconIds == null || bankIconIds.size() <= 0) {
                        initBankIconIds();
                    }
                    int id;
                    try {
                        // A name not in the map makes get return null, and unboxing null into int
                        // throws NullPointerException, which the catch turns into the default id.
                        id = bankIconIds.get(entity.name);
                    } catch (Exception e) {
                        LocalLog.log(e, "com/ymt360/app/mass/pay/manager/PaymentManager");
                        id = 2131230911;
                    }
                    // Also maps a stored id of zero or less to the default.
                    banks.id = id > 0 ? id : 2131230911;
                    break;
                }
            }
        }
        return banks;
    }

    /**
     * A name missing from the map, or a null name, reaches the default id through the catch block,
     * because unboxing the null result throws.
     */
    public int getBankIconId(String bankName) {
        if (bankIconIds == null || bankIconIds.size() <= 0) {
            initBankIconIds();
        }
        int id;
        try {
            id = bankIconIds.get(bankName);
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/pay/manager/PaymentManager");
            // default bank icon
            id = 2131230911;
        }
        return id > 0 ? id : 2131230911;
    }


    public static final int CARD_TYPE_DEBIT = 1;
    public static final int CARD_TYPE_CREDIT = 2;
    public static final String ALIPAY = "支付宝";

    /**
     * Runs for each "isSetPassWord" event without reading the event object. It sends a
     * non-blocking check that carries the current time in milliseconds as client_time in both the
     * request and the tag. It then posts "onIsSetPswResult" with the server's result, or -1 on any
     * failure.
     */
    public void onEvent(Object object) {
        long requestClientTime = System.currentTimeMillis();
        API.fetchWithCallbackAndTag(new PayPswApi.IsSetPswRequest(requestClientTime), "ymtpay_account/is_set_passwordx?client_time=" + requestClientTime + "&app_key=" + 0, new APICallback() {
            @Override
            public void completedResponse(IAPIRequest request, IAPIResponse response) {

                PayPswApi.IsSetPswBaseResponse isSetPswBaseResponse = (PayPswApi.IsSetPswBaseResponse) response;

                // Casting null succeeds, so this check still covers a null response; a status
                // error or missing data also maps to -1.
                if (response == null || response.isStatusError() || isSetPswBaseResponse.data == null) {
                    RxEvents.getInstance().post("onIsSetPswResult", -1);
                    return;
                }
                RxEvents.getInstance().post("onIsSetPswResult", isSetPswBaseResponse.data.result);
            }

            @Override
            public void failedResponse(int statusCode, String content, Header[] headers) {
                // The base handling runs first, then subscribers receive -1 for a failed request
                // as well.
                super.failedResponse(statusCode, content, headers);
                RxEvents.getInstance().post("onIsSetPswResult", -1);
            }
        }, "");
    }

    /**
     * Keeps the bank the buyer picked, for the payment screen to show on its next resume.
     */
    public void saveSelectedBank(YmtPaymentBankInfoEntity entity) {
        // A null entity leaves the previously stored choice unchanged.
        if (entity != null) {
            PayPreferences.getInstance().setBuyerBankInfo(new Gson().toJson(entity));
        }
    }

    /**
     * Fetches the payment bank list in the background and caches it with the given version.
     */
    public void refreshPaymentBankList(final long bankVersion) {
        // A plain thread is used because requestPaymentBankList blocks. On success the field is
        // set and the JSON is stored with bankVersion; on failure neither changes.
        new Thread(() -> {
            PaymentApi.PaymentBankListResponse response = requestPaymentBankList();
            if (response != null) {
                bankInfoList = response.getResult();
                cacheBankList(new Gson().toJson(response), bankVersion);
            }
        }, "PaymentManager-bank-list").start();
    }
}
