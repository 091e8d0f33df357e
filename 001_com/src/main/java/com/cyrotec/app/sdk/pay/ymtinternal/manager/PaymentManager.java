/*
 * Serves two bank lists for the payment screens: the universal bank list and the payment bank
 * list. Each is looked up first in memory, then in JSON cached in PayPreferences, and otherwise a
 * background task is started while the caller gets null or an empty list. The AsyncTask classes
 * write their results straight into the package-private list fields, so callers see the data on a
 * later call. The class also maps bank names and ids to icon resource ids through a lazily filled
 * table. It answers "isSetPassWord" events by asking the server and posting the outcome on
 * "onIsSetPswResult".
 */
package com.cyrotec.app.sdk.pay.ymtinternal.manager;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.APICallback;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.internet.api.IAPIResponse;
import com.cyrotec.app.rxbus.Receive;
import com.cyrotec.app.rxbus.RxEvents;
import com.cyrotec.app.sdk.pay.PayPreferences;
import com.cyrotec.app.sdk.pay.activity.ReceivingBankAccountAddActivity;
import com.cyrotec.app.sdk.pay.fragment.PaymentInfoBankListFragment;
import com.cyrotec.app.sdk.pay.ymtinternal.api.PayPswApi;
import com.cyrotec.app.sdk.pay.ymtinternal.api.PaymentApi;
import com.cyrotec.app.sdk.pay.ymtinternal.apiEntity.UniversalBankEntity;
import com.cyrotec.app.mass.apiEntity.YmtPaymentBankInfoEntity;
import com.cyrotec.app.mass.apiEntity.YmtPaymentPosInfoEntity;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

import rx.Observable;
import rx.schedulers.Schedulers;

public class PaymentManager {

    /**
     * Set by fetchUniversalBankList, requestUniversalBankList, the cache read in
     * getUniversalBankList and the fetch and refresh tasks; null or empty counts as not loaded.
     */
    @Nullable
    List<UniversalBankEntity> universalBankList;

    public final static int MODE_ONE = 1;
    public final static int MODE_TWO = 2;
    public final static String ALIPAY_NAME = "支付宝";
    public static final String UNIVERSAL_BANK_LIST_DONE_EVENT = "UNIVERSALBANKLISTDONE";

    /**
     * Unlike universalBankList, any non-null value, even an empty list, is returned by
     * getPaymentBankList without a reload.
     */
    @Nullable
    List<YmtPaymentBankInfoEntity> paymentBankInfoList;


    private PaymentManager() {
        // Registers with RxEvents so that the @Receive method onEvent receives "isSetPassWord"
        // events.
        RxEvents.getInstance().binding(this);
    }

    private static PaymentManager instance;

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static PaymentManager getInstance() {
        if (instance == null) {
            instance = new PaymentManager();
        }
        return instance;
    }

    /**
     * @return 成功 获取到的 通用银行账户列表Response 失败 null
     */
    @Nullable
    final PaymentApi.UniversalBankListResponse fetchUniversalBankList() {
        PaymentApi.UniversalBankListRequest request = new PaymentApi.UniversalBankListRequest();
        // The response is returned directly, so this call blocks; the tasks therefore call it from
        // doInBackground.
        PaymentApi.UniversalBankListResponse response = API.fetchSynchronizedWithTag(request, "");

        // A missing response and an error status both give null, so callers only ever see
        // successful responses.
        if (response == null || response.isStatusError()) {
            return null;
        }

        // The field and the preference cache are updated before returning, so later
        // getUniversalBankList calls find the list in memory.
        universalBankList = response.getResult();
        cacheUniversalBankList(response);
        return response;
    }


    /**
     * @return 成功 获取到的 支付银行列表Response 失败 null
     */
    @Nullable
    final PaymentApi.PaymentBankListResponse fetchPaymentBankList() {
        PaymentApi.PaymentBankListRequest request = new PaymentApi.PaymentBankListRequest();
        PaymentApi.PaymentBankListResponse response = API.fetchSynchronizedWithTag(request, "");

        // Unlike fetchUniversalBankList, this method touches neither the field nor the cache;
        // FetchPaymentBankListTask sets the field.
        if (response == null || response.isStatusError()) {
            return null;
        }

        return response;
    }

    // 银行名称到图标 drawable 资源 id 的映射
    private void initBankIconIds() {
        // Fills the table in place; calling it again only overwrites the same keys.
        if (bankIconIds == null) {
            bankIconIds = new HashMap<>();
        }
        bankIconIds.put("中国工商银行", 2131230926);
        bankIconIds.put("中国农业银行", 2131230942);
        bankIconIds.put("中国银行", 2131230925);
        bankIconIds.put("中国建设银行", 2131230932);
        bankIconIds.put("交通银行", 2131230934);
        bankIconIds.put("中国邮政储蓄银行", 2131230946);
        bankIconIds.put("中国民生银行", 2131230937);
        bankIconIds.put("中信银行", 2131230950);
        bankIconIds.put(ALIPAY_NAME, 2131230947);
        bankIconIds.put("招商银行", 2131230949);
        bankIconIds.put("北京银行", 2131230921);
        bankIconIds.put("渤海银行", 2131230920);
        bankIconIds.put("城市信用合作社", 2131230922);
        bankIconIds.put("光大银行", 2131230923);
        bankIconIds.put("广发银行", 2131230924);
        bankIconIds.put("杭州银行", 2131230930);
        bankIconIds.put("恒丰银行", 2131230927);
        bankIconIds.put("华夏银行", 2131230929);
        bankIconIds.put("徽商银行", 2131230928);
        bankIconIds.put("江苏银行", 2131230933);
        bankIconIds.put("南京银行", 2131230940);
        bankIconIds.put("宁波银行", 2131230935);
        bankIconIds.put("农村合作银行", 2131230938);
        bankIconIds.put("农村信用社", 2131230939);
        bankIconIds.put("农商银行", 2131230941);
        bankIconIds.put("上海浦东发展银行", 2131230944);
        bankIconIds.put("上海银行", 2131230943);
        bankIconIds.put("兴业银行", 2131230945);
        bankIconIds.put("浙商银行", 2131230948);
    }


    /**
     * Writes the payment bank JSON and its version into PayPreferences; getPaymentBankList reads
     * that JSON back through getBankInfo.
     */
    private void saveBankCache(String json, long version) {
        PayPreferences.getInstance().setBankInfo(json);
        PayPreferences.getInstance().setBankVersion(version);
    }

    /**
     * Starts empty and is filled by initBankIconIds on the first lookup that finds it empty.
     */
    private Map<String, Integer> bankIconIds = new HashMap<>();

    /**
     * Always returns an entity whose id holds an icon resource id rather than the bank id, with an
     * empty name and the fallback id 2131230936 unless a match is found. For example, a listed
     * bank named "招商银行" gets name "招商银行" and id 2131230949, while a listed bank whose name is not
     * in the table gets 2131230936.
     */
    public UniversalBankEntity findUniversalBankById(int bankId) {
        // This may return null and start a background fetch, and then the defaults are returned.
        List<UniversalBankEntity> bankEntityList = getUniversalBankList(null);

        UniversalBankEntity entity = new UniversalBankEntity();
        entity.name = "";
        entity.id = 2131230936;

        // Handled before the list lookup, so id 123 needs no list entry; it gets the same icon id
        // that the table holds for ALIPAY_NAME and keeps an empty name.
        if (bankId == 123) {//支付宝
            entity.id = 2131230947;
            return entity;
        }

        if (bankEntityList != null && bankEntityList.size() > 0) {
            for (UniversalBankEntity item : bankEntityList) {
                if (item.getBank_id() == bankId) {
                    entity.name = item.name;
                    int bankIconId;
                    if (bankIconIds == null || bankIconIds.size() <= 0) {
                        initBankIconIds();
                    }
                    try {
                        // The null check keeps a missing key from being unboxed into a
                        // NullPointerException.
                        if (bankIconIds.get(item.name) != null) {
                            bankIconId = bankIconIds.get(item.name);
                        } else {
                            bankIconId = 2131230936;
                        }
                    } catch (Exception e) {
                        LocalLog.log(e, "com/ymt360/app/sdk/pay/ymtinternal/manager/PaymentManager");
                        bankIconId = 2131230936;
                    }
                    // Replaces a non-positive id from the table with the fallback.
                    entity.id = bankIconId > 0 ? bankIconId : 2131230936;

                    break;
                }
            }
        }
        return entity;
    }

    /**
     * Matches the exact name; unknown names and null both give the fallback 2131230936.
     */
    public int getBankIconId(String name) {
        int iconId = 2131230936;
        if (bankIconIds == null || bankIconIds.size() <= 0)
            initBankIconIds();
        try {
            if (bankIconIds.get(name) != null) {
                iconId = bankIconIds.get(name);
            } else {
                iconId = 2131230936;
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/pay/ymtinternal/manager/PaymentManager");
            iconId = 2131230936;
        }
        iconId = iconId > 0 ? iconId : 2131230936;
        return iconId;
    }

    @Nullable
    public String getBankName(int bankId) {
        List<UniversalBankEntity> bankEntityList = getUniversalBankList(null);
        if (bankEntityList != null && bankEntityList.size() > 0) {
            for (UniversalBankEntity item : bankEntityList) {
                if (item.getBank_id() == bankId) {
                    return item.getBank_name();
                }
            }
        }
        return null;
    }

    /**
     * 返回存储的列表或者null。
     */
    @Nullable
    public List<UniversalBankEntity> getUniversalBankList(ReceivingBankAccountAddActivity activity) {
        if (universalBankList != null && universalBankList.size() > 0) {
            return universalBankList;
        }

        String bankJson = PayPreferences.getInstance().getUniversalBankList();
        if (!TextUtils.isEmpty(bankJson)) {
            PaymentApi.UniversalBankListResponse universalBankListResponse = new Gson().fromJson(bankJson, PaymentApi.UniversalBankListResponse.class);


            // The field is overwritten even when the cached list is empty, and the fetch below
            // then fills it.
            universalBankList = universalBankListResponse.getResult();
            if (universalBankList != null && universalBankList.size() > 0) {

                //拉取新的
                new RefreshUniversalBankListTask(PaymentManager.this).execute();
                return universalBankList;
            }
        }

        new FetchUniversalBankListTask(PaymentManager.this).execute();
        return null;
    }

    /**
     * Returns a new empty list instead of null when nothing is available yet, and the started task
     * fills paymentBankInfoList for the next call. Unlike getUniversalBankList, a list read from
     * the cache is not refreshed in the background.
     */
    public List<YmtPaymentBankInfoEntity> getPaymentBankList(PaymentInfoBankListFragment payInfoFragment) {

        if (paymentBankInfoList != null) {
            return paymentBankInfoList;
        }

        String bankJson = PayPreferences.getInstance().getBankInfo();
        if (!TextUtils.isEmpty(bankJson)) {
            PaymentApi.PaymentBankListResponse response = new Gson().fromJson(bankJson, PaymentApi.PaymentBankListResponse.class);

            paymentBankInfoList = response.getResult();
            if (paymentBankInfoList != null && paymentBankInfoList.size() > 0) {
                return paymentBankInfoList;
            }
        }

        new FetchPaymentBankListTask(PaymentManager.this, payInfoFragment).execute();
        return new ArrayList<YmtPaymentBankInfoEntity>();
    }

    /**
     * 缓存到本地
     */
    public void cacheUniversalBankList(PaymentApi.UniversalBankListResponse universalBankListResponse) {
        // Stores the whole response, not just the list, so getUniversalBankList can parse it back
        // with the same response class.
        PayPreferences.getInstance().setUniversalBankList(new Gson().toJson(universalBankListResponse));
    }

    @Nullable
    private List<YmtPaymentPosInfoEntity> posInfoList;



    /**
     * 判断是否设置过支付密码
     */
    @Receive(tag = "isSetPassWord")
    public void onEvent(Object isPush) {

        long clientTime = System.currentTimeMillis();
        // The same client time is put into both the request and the tag string.
        PayPswApi.IsSetPswRequest request = new PayPswApi.IsSetPswRequest(clientTime);
        APICallback callback = new APICallback() {
            @Override
            public void completedResponse(IAPIRequest request, IAPIResponse response) {
                PayPswApi.IsSetPswBaseResponse baseResponse = (PayPswApi.IsSetPswBaseResponse) response;
                if (response == null || response.isStatusError() || baseResponse.data == null) {
                    RxEvents.getInstance().post("onIsSetPswResult", -1);
                } else {
                    RxEvents.getInstance().post("onIsSetPswResult", baseResponse.data.result);
                }
            }

            @Override
            public void failedResponse(int statusCode, String content, Header[] headers) {
                super.failedResponse(statusCode, content, headers);
                RxEvents.getInstance().post("onIsSetPswResult", -1);
            }
        };
        API.fetchWithCallbackAndTag(request, "ymtpay_account/is_set_passwordx" + "?client_time=" + clientTime + "&app_key=" + 0, callback, "");
    }


    /**
     * Asynchronous counterpart of fetchUniversalBankList: the field is set in the callback, and
     * the cache write plus storing timestamp as the data version run on an io thread through a
     * one-item Observable. A response without success leaves the field and the cache unchanged.
     */
    public void requestUniversalBankList(long timestamp) {
        API.fetchWithCallback(new PaymentApi.UniversalBankListRequest(), new IAPICallback() {
            @Override
            public void completedResponse(IAPIRequest request, DataResponse response) {
                if (response.success) {
                    final PaymentApi.UniversalBankListResponse responseData = (PaymentApi.UniversalBankListResponse) response.responseData;
                    universalBankList = responseData.getResult();
                    Observable.just("").observeOn(Schedulers.io()).subscribe((x -> saveResponse(responseData, timestamp, x)));
                }
            }

            @Override
            public void receivedResponse(IAPIRequest request, DataResponse response) {

            }

        }, "");
    }

    /**
     * The string argument is the placeholder item emitted by Observable.just and does not affect
     * what is stored.
     */
    private void saveResponse(PaymentApi.UniversalBankListResponse responseData, long timestamp, String s) {
        cacheUniversalBankList(responseData);
        PayPreferences.getInstance().setUniversalBankDataVersion(timestamp);
    }
}
