/*
 * Caches the payment bank list, the universal bank list and the buyer's chosen bank in one lazily
 * created shared instance, each mirrored as JSON in PayPreference. Readers try memory, then stored
 * JSON, and only then start PaymentManager$1 or $2, which call the blocking request methods in the
 * background. The refresh methods instead fetch asynchronously through API, with PaymentManager$3
 * and $4 writing memory, storage and a version. getBankName and getBankEntity resolve a bank id
 * against the universal list, and getBankEntity also maps the name to an icon.
 */
package com.cyrotec.app.pay;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.cyrotec.app.internet.API;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.pay.api.PaymentApi;
import com.cyrotec.app.mass.pay.apiEntity.UniversalBankEntity;
import com.cyrotec.app.pay.apiEntity.YmtPaymentBankInfoEntity;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 支付相关缓存管理
 */
public class PaymentManager {
    /**
     * Checked at the top of every method except the constructor; when a patch reports isSupported,
     * its result replaces the method body.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Created on the first getInstance call and returned by every later one.
     */
    private static PaymentManager instance;

    /**
     * Same text as the Alipay key in initBankIconMap.
     */
    public static final String alipayLabel = "支付宝";
    public static final int defaultBankType = 2;
    /**
     * Starts empty, so the first matching getBankEntity lookup fills it through initBankIconMap;
     * keys are bank display names compared with UniversalBankEntity.name.
     */
    private Map<String, Integer> bankIconMap = new HashMap<>();
    /**
     * Package-private so the loader tasks and callbacks in this package can assign it; null means
     * not loaded in memory.
     */
    List<YmtPaymentBankInfoEntity> paymentBankList;
    List<UniversalBankEntity> universalBankList;
    /**
     * In-memory copy of the buyer's chosen bank; while null, getSelectedBank reads it again from
     * PayPreference.
     */
    private YmtPaymentBankInfoEntity selectedBank;

    private PaymentManager() {
    }

    public static PaymentManager getInstance() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 1830, new Class[0], PaymentManager.class);
        if (proxyResult.isSupported) {
            return (PaymentManager) proxyResult.result;
        }
        if (instance == null) {
            instance = new PaymentManager();
        }
        return instance;
    }

    private void initBankIconMap() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1831, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Covers a map that was set to null; put replaces any entry already under the same name.
        if (bankIconMap == null) {
            bankIconMap = new HashMap<>();
        }
        // Values are drawable resource ids that getBankEntity hands back in the entity's id field.
        bankIconMap.put("中国工商银行", R.drawable.bank_gs);
        bankIconMap.put("中国农业银行", R.drawable.bank_ny);
        bankIconMap.put("中国银行", R.drawable.bank_gh);
        bankIconMap.put("中国建设银行", R.drawable.bank_js);
        bankIconMap.put("交通银行", R.drawable.bank_jt);
        bankIconMap.put("中国邮政储蓄银行", R.drawable.bank_yz);
        bankIconMap.put("中国民生银行", R.drawable.bank_ms);
        bankIconMap.put("中信银行", R.drawable.bank_zx);
        bankIconMap.put("支付宝", R.drawable.bank_zfb);
        bankIconMap.put("招商银行", R.drawable.bank_zs);
        bankIconMap.put("北京银行", R.drawable.bank_bj);
        bankIconMap.put("渤海银行", R.drawable.bank_bh);
        bankIconMap.put("城市信用合作社", R.drawable.bank_csxyhzs);
        bankIconMap.put("光大银行", R.drawable.bank_gd);
        bankIconMap.put("广发银行", R.drawable.bank_gf);
        bankIconMap.put("杭州银行", R.drawable.bank_hz);
        bankIconMap.put("恒丰银行", R.drawable.bank_hf);
        bankIconMap.put("华夏银行", R.drawable.bank_hx);
        bankIconMap.put("徽商银行", R.drawable.bank_hs);
        bankIconMap.put("江苏银行", R.drawable.bank_jssyh);
        bankIconMap.put("南京银行", R.drawable.bank_nj);
        bankIconMap.put("宁波银行", R.drawable.bank_lb);
        bankIconMap.put("农村合作银行", R.drawable.bank_nchz);
        bankIconMap.put("农村信用社", R.drawable.bank_ncxys);
        bankIconMap.put("农商银行", R.drawable.bank_ns);
        bankIconMap.put("上海浦东发展银行", R.drawable.bank_shpdfz);
        bankIconMap.put("上海银行", R.drawable.bank_sh);
        bankIconMap.put("兴业银行", R.drawable.bank_xy);
        bankIconMap.put("浙商银行", R.drawable.bank_zjsyyh);
    }


    /**
     * 获取支付银行列表
     */
    public List<YmtPaymentBankInfoEntity> getPaymentBankList() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1832, new Class[0], List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        // Only null counts as a miss, so an empty list already in memory is returned as is;
        // getUniversalBankList instead treats empty as a miss.
        if (this.paymentBankList != null) {
            return this.paymentBankList;
        }
        String bankInfo = PayPreference.getPayInstance().getBankInfo();
        if (!TextUtils.isEmpty(bankInfo)) {
            Gson gson = new Gson();
            // The local is always a Gson, so the instrumented fromJson branch is used; stored JSON
            // whose result is empty or null falls through to the network load.
            this.paymentBankList = ((PaymentApi.PaymentBankListResponse) (!(gson instanceof Gson)
                    ? gson.fromJson(bankInfo, PaymentApi.PaymentBankListResponse.class)
                    : NBSGsonInstrumentation.fromJson(gson, bankInfo, PaymentApi.PaymentBankListResponse.class)))
                    .getResult();
            if (this.paymentBankList != null && this.paymentBankList.size() > 0) {
                return this.paymentBankList;
            }
        }
        // On a miss the task fills paymentBankList later, so this call returns a fresh empty list
        // and the caller must ask again.
        new PaymentManager$1(this).execute();
        return new ArrayList<>();
    }


    /**
     * 获取流行银行信息
     */
    public List<UniversalBankEntity> getUniversalBankList() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1833, new Class[0], List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        // An empty list counts as a miss here, unlike in getPaymentBankList.
        if (this.universalBankList != null && this.universalBankList.size() > 0) {
            return this.universalBankList;
        }
        String bankInfo = PayPreference.getPayInstance().getUniversalBankList();
        if (!TextUtils.isEmpty(bankInfo)) {
            Gson gson = new Gson();
            this.universalBankList = ((PaymentApi.UniversalBankListResponse) (!(gson instanceof Gson)
                    ? gson.fromJson(bankInfo, PaymentApi.UniversalBankListResponse.class)
                    : NBSGsonInstrumentation.fromJson(gson, bankInfo, PaymentApi.UniversalBankListResponse.class)))
                    .getResult();
            if (this.universalBankList != null && this.universalBankList.size() > 0) {
                return this.universalBankList;
            }
        }
        // On a miss this returns null rather than an empty list; getBankName and getBankEntity
        // check for null before iterating.
        new PaymentManager$2(this).execute();
        return null;
    }

    /**
     * time is written as the bank list version; PaymentManager$3 passes its callbackId here.
     */
    final void savePaymentBankCache(String json, long time) {
        if (PatchProxy.proxy(new Object[]{json, new Long(time)}, this, patchRedirect, false, 1834, new Class[]{String.class, long.class}, Void.TYPE).isSupported) {
            return;
        }
        PayPreference.getPayInstance().setBankInfo(json);
        PayPreference.getPayInstance().setBankVer(time);
    }

    /**
     * 请求所有的支付银行列表
     */
    final PaymentApi.PaymentBankListResponse requestPaymentBankList() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1835, new Class[0], PaymentApi.PaymentBankListResponse.class);
        if (proxyResult.isSupported) {
            return (PaymentApi.PaymentBankListResponse) proxyResult.result;
        }
        // Blocks until the response arrives; the shown caller is the background side of
        // PaymentManager$1. A failed request gives null.
        DataResponse dataResponse = API.fetchSyncResponseByTag(new PaymentApi.PaymentBankListRequest(), "");
        if (dataResponse.success) {
            return (PaymentApi.PaymentBankListResponse) dataResponse.responseData;
        } else {
            return null;
        }
    }

    final PaymentApi.UniversalBankListResponse requestUniversalBankList() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1836, new Class[0], PaymentApi.UniversalBankListResponse.class);
        if (proxyResult.isSupported) {
            return (PaymentApi.UniversalBankListResponse) proxyResult.result;
        }
        DataResponse dataResponse = API.fetchSyncResponseByTag(new PaymentApi.UniversalBankListRequest(), "");
        // Besides returning the response, this fills the memory list and the stored JSON itself.
        if (dataResponse != null && dataResponse.success) {
            PaymentApi.UniversalBankListResponse response = (PaymentApi.UniversalBankListResponse) dataResponse.responseData;
            universalBankList = response.getResult();
            saveUniversalBankCache(response);
            return response;
        }
        return null;
    }

    /**
     * Returns at once; PaymentManager$3 handles the response and callbackId ends up as the stored
     * bank version.
     */
    public void refreshPaymentBankList(final long callbackId) {
        if (PatchProxy.proxy(new Object[]{new Long(callbackId)}, this, patchRedirect, false, 1837, new Class[]{long.class}, Void.TYPE).isSupported) {
            return;
        }
        API.fetchAsyncByTag(new PaymentApi.PaymentBankListRequest(), new PaymentManager$3(this, callbackId), "");
    }

    /**
     * Linear search of the universal list; null when the list is not loaded yet (a load is then
     * started) or no bank has this id.
     */
    public String getBankName(int id) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(id)}, this, patchRedirect, false, 1838, new Class[]{int.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        List<UniversalBankEntity> entities = getUniversalBankList();
        if (entities != null && entities.size() > 0) {
            for (UniversalBankEntity entity : entities) {
                if (entity.getBank_id() == id) {
                    return entity.getBank_name();
                }
            }
        }
        return null;
    }

    /**
     * Returns at once; PaymentManager$4 handles the response and stores callbackId as the data
     * version.
     */
    public void refreshUniversalBankList(final long callbackId) {
        if (PatchProxy.proxy(new Object[]{new Long(callbackId)}, this, patchRedirect, false, 1839, new Class[]{long.class}, Void.TYPE).isSupported) {
            return;
        }
        API.fetchAsyncByTag(new PaymentApi.UniversalBankListRequest(), new PaymentManager$4(this, callbackId), "");
    }

    public void saveUniversalBankCache(PaymentApi.UniversalBankListResponse bankList) {
        if (PatchProxy.proxy(new Object[]{bankList}, this, patchRedirect, false, 1840, new Class[]{PaymentApi.UniversalBankListResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        PayPreference preference = PayPreference.getPayInstance();
        Gson gson = new Gson();
        // Stores the whole response, not just its result, which getUniversalBankList parses back.
        preference.setUniversalBankList(!(gson instanceof Gson) ? gson.toJson(bankList)
                : NBSGsonInstrumentation.toJson(gson, bankList));
    }

    /**
     * Never returns null, and the returned entity's id holds a drawable resource id, not the bank
     * id.
     */
    public UniversalBankEntity getBankEntity(int id) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(id)}, this, patchRedirect, false, 1841, new Class[]{int.class}, UniversalBankEntity.class);
        if (proxyResult.isSupported) {
            return (UniversalBankEntity) proxyResult.result;
        }
        List<UniversalBankEntity> entityList = getUniversalBankList();
        // Defaults returned when the list is missing or nothing matches: for an id with no match
        // the result has name "" and id R.drawable.bank_mryh.
        UniversalBankEntity defaultEntity = new UniversalBankEntity();
        defaultEntity.name = "";
        defaultEntity.id = R.drawable.bank_mryh;
        if (entityList != null && entityList.size() > 0) {
            for (UniversalBankEntity entity : entityList) {
                if (entity.getBank_id() == id) {
                    defaultEntity.name = entity.name;
                    // Loads the icon table lazily on the first matched lookup.
                    if (bankIconMap == null || bankIconMap.size() <= 0) {
                        initBankIconMap();
                    }
                    // A matched name with no icon entry keeps the default icon.
                    if (bankIconMap.get(entity.name) != null) {
                        int iconId;
                        try {
                            iconId = bankIconMap.get(entity.name);
                        } catch (Exception e) {
                            LocalLog.log(e, "com/ymt360/app/pay/PaymentManager");
                            iconId = R.drawable.bank_mryh;
                        }
                        // A non-positive resource id falls back to the default icon.
                        defaultEntity.id = iconId <= 0 ? R.drawable.bank_mryh : iconId;
                    }
                    // Only the first bank with a matching id is used.
                    break;
                }
            }
        }
        return defaultEntity;
    }


    /**
     * 保存当前选择的银行
     */
    public void saveSelectedBank(YmtPaymentBankInfoEntity selectedBank) {
        if (PatchProxy.proxy(new Object[]{selectedBank}, this, patchRedirect, false, 1842, new Class[]{YmtPaymentBankInfoEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        // Memory and storage are set together; a null argument, as PaymentManager$3 passes when
        // the choice is gone, is written by Gson as a JSON null.
        this.selectedBank = selectedBank;
        PayPreference preference = PayPreference.getPayInstance();
        Gson gson = new Gson();
        preference.setBuyerBankInfo(!(gson instanceof Gson) ? gson.toJson(selectedBank)
                : NBSGsonInstrumentation.toJson(gson, selectedBank));
    }

    /**
     * 获取当前选择的银行
     */
    public YmtPaymentBankInfoEntity getSelectedBank() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 1843, new Class[0], YmtPaymentBankInfoEntity.class);
        if (proxyResult.isSupported) {
            return (YmtPaymentBankInfoEntity) proxyResult.result;
        }
        if (this.selectedBank == null) {
            String localSavedBankJson = PayPreference.getPayInstance().getBuyerBankInfo();
            Type type = new TypeToken<YmtPaymentBankInfoEntity>() {
            }.getType();
            try {
                Gson gson = new Gson();
                // While the field stays null, each call reads storage again; a parse error is
                // logged and yields null.
                this.selectedBank = (YmtPaymentBankInfoEntity) (!(gson instanceof Gson) ? gson.fromJson(localSavedBankJson, type)
                        : NBSGsonInstrumentation.fromJson(gson, localSavedBankJson, type));
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/pay/PaymentManager");
                this.selectedBank = null;
            }
        }
        return this.selectedBank;
    }
}
