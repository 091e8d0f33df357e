/*
 * Persists the pay module's bank data, buyer choices and complaint reasons in two preference
 * stores. Entries in sPreferences go through secureNameForKey and secureValue on write and
 * valueFromSecureValue on read. The plain-key entries, the bank-data version and the complaint
 * reasons, go to basePreferences unchanged. Structured values are stored as Gson JSON strings.
 * Each getter decodes on every call and keeps nothing in memory.
 */
package com.cyrotec.app.sdk.pay;

import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyrotec.app.plugin.common.YmtPluginPrefrences;
import com.cyrotec.app.plugin.common.entity.CommonComplainReasonEntity;
import com.cyrotec.app.plugin.common.manager.UniversalConfigManager;
import com.cyrotec.app.sdk.pay.ymtinternal.apiEntity.ShippingAdressEntity;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Preferences
 */

public class PayPreferences extends YmtPluginPrefrences {
    /**
     * Eager singleton built when the class loads, so getInstance never returns null.
     */
    private static PayPreferences instance = new PayPreferences();

    public static PayPreferences getInstance() {
        return instance;
    }

    /**
     * Logical key names. Most are passed through secureNameForKey before use;
     * UNIVERSAL_BANK_DATA_VERSION_KEY and COMMON_COMPLAIN_REASONS_KEY are used as-is in
     * basePreferences.
     */
    private static final String BANK_INFO_KEY = "key_bankinfo";
    private static final String BUYER_BANK_INFO_KEY = "key_buyer_bank_info";
    private static final String UNIVERSAL_BANK_LIST_KEY = "key_universal_bank_list";
    private static final String UNIVERSAL_BANK_DATA_VERSION_KEY = "key_universal_bank_data_version";//银行数据版本号
    private static final String SUPPLY_PURCHASE_CONFIG_KEY = "supply_purchase_config";    //求购/供应 配置
    private static final String BANK_VERSION_KEY = "key_bankver";
    private static final String BUYER_LAST_USED_ADDRESS_KEY = "key_buyer_last_used_adress"; //用户最后一次快递地址信息
    private static final String BUYER_LAST_USED_PAYER_INFO_KEY = "key_buyer_last_used_payer_info"; //买家 最后一次选择的付款人信息
    private static final String COMMON_COMPLAIN_REASONS_KEY = "common_complain_reasons"; //常见投诉原因

    /**
     * The two removals go through separate editors with apply, so each is written asynchronously
     * and independently.
     */
    public void clearBankCache() {
        basePreferences.edit().remove(secureNameForKey(BANK_VERSION_KEY)).apply();
        basePreferences.edit().remove(secureNameForKey(BANK_INFO_KEY)).apply();
    }

    /**
     * 银行卡列表数据版本号
     */
    public long getBankVersion() {
        // Returns 0 when no version has been stored yet.
        return sPreferences.getLong(secureNameForKey(BANK_VERSION_KEY), 0);
    }

    /**
     * 获取最后一次 买家 选择的付款人
     */
    @Nullable
    public ShippingAdressEntity getBuyerLastUsedPayerInfo() {
        // A null secure key name returns null right away, and Gson returns null for a null JSON
        // string, so a missing entry also yields null.
        Gson gson = new Gson();
        String secureName = secureNameForKey(BUYER_LAST_USED_PAYER_INFO_KEY);
        if (secureName == null) {
            return null;
        }
        String json = valueFromSecureValue(sPreferences.getString(secureName, null));
        return gson.fromJson(json, ShippingAdressEntity.class);
    }

    @Nullable
    public String getBuyerBankInfo() {
        String secureName = secureNameForKey(BUYER_BANK_INFO_KEY);
        if (secureName == null) {
            return null;
        }
        return valueFromSecureValue(sPreferences.getString(secureName, null));
    }

    /**
     * 银行数据version
     */
    public long getUniversalBankDataVersion() {
        return basePreferences.getLong(UNIVERSAL_BANK_DATA_VERSION_KEY, 0);
    }

    @Override
    public ArrayList<CommonComplainReasonEntity> getCommonComplainReasons(String type) {
        ArrayList<CommonComplainReasonEntity> reasons = new ArrayList<CommonComplainReasonEntity>();
        try {
            // Reads the remote config rather than the local store. Any failure is caught and
            // yields an empty list: bad JSON, a missing "data" field (toString on null), or a null
            // type, which throws at the first equals. For example, with type "chat" only entries
            // whose getType() is "chat" are kept.
            String json = new JSONObject(UniversalConfigManager.getInstance().getYmtConfig("chat_complain_reasons_config")).opt("data").toString();
            Gson gson = new Gson();
            ArrayList<CommonComplainReasonEntity> sreasons = gson.fromJson(json, new TypeToken<ArrayList<CommonComplainReasonEntity>>() {
            }.getType());
            if (sreasons != null) {
                for (CommonComplainReasonEntity reason : sreasons) {
                    if (type.equals(reason.getType())) {
                        reasons.add(reason);
                    }
                }
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/sdk/pay/PayPreferences");
            e.printStackTrace();
        }

        return reasons;
    }

    @Override
    public void setComplainReasons(ArrayList<CommonComplainReasonEntity> reasons) {
        // Uses commit, which writes synchronously on the calling thread, under the unsecured key
        // in basePreferences.
        basePreferences.edit().putString(COMMON_COMPLAIN_REASONS_KEY, new Gson().toJson(reasons)).commit();
    }

    /**
     * 返回银行列表数据
     */
    @Nullable
    public String getUniversalBankList() {
        String secureName = secureNameForKey(UNIVERSAL_BANK_LIST_KEY);
        if (secureName == null) {
            return null;
        }
        return valueFromSecureValue(sPreferences.getString(secureName, null));
    }

    /**
     * 返回银行卡数据
     */
    @Nullable
    public String getBankInfo() {
        String secureName = secureNameForKey(BANK_INFO_KEY);
        if (secureName == null) {
            return null;
        }
        return valueFromSecureValue(sPreferences.getString(secureName, null));
    }

    /**
     * Only the key is secured; the long is stored unchanged, matching getBankVersion's read from
     * sPreferences.
     */
    public void setBankVersion(long bankver) {
        sPreferences.edit().putLong(secureNameForKey(BANK_VERSION_KEY), bankver).commit();
    }

    /**
     * 缓存买家选择的打款人
     */

    public void setBuyerLastUsedPayerInfo(ShippingAdressEntity shippingAdressEntity) {
        // A null entity overwrites the entry with the secured empty string instead of removing the
        // key. If either secure step returns null, nothing is put, but commit still runs with no
        // change.
        if (shippingAdressEntity != null) {
            Gson gson = new Gson();
            String json = gson.toJson(shippingAdressEntity);

            SharedPreferences.Editor editor = sPreferences.edit();
            String encryptKey = secureNameForKey(BUYER_LAST_USED_PAYER_INFO_KEY);
            String encryptData = secureValue(json);
            if (encryptKey != null && encryptData != null) {
                editor.putString(encryptKey, encryptData);
            }
            editor.commit();
        } else {
            SharedPreferences.Editor editor = sPreferences.edit();
            String encryptKey = secureNameForKey(BUYER_LAST_USED_PAYER_INFO_KEY);
            String encryptData = secureValue("");
            if (encryptKey != null && encryptData != null) {
                editor.putString(encryptKey, encryptData);
            }
            editor.commit();
        }

    }

    /**
     * 缓存买家选择的银行卡信息
     */
    public void setBuyerBankInfo(String bankId) {
        // A null or empty id is ignored, so the previous value stays in place.
        if (bankId != null && bankId.length() > 0) {
            SharedPreferences.Editor editor = sPreferences.edit();
            String encryptKey = secureNameForKey(BUYER_BANK_INFO_KEY);
            String encryptData = secureValue(bankId);
            if (encryptKey != null && encryptData != null) {
                editor.putString(encryptKey, encryptData);
            }
            editor.commit();
        }
    }

    /**
     * 设置银行数据version
     */
    public void setUniversalBankDataVersion(long bankDataVersion) {
        // Plain key in basePreferences, which is the same store getUniversalBankDataVersion reads.
        basePreferences.edit().putLong(UNIVERSAL_BANK_DATA_VERSION_KEY, bankDataVersion).commit();
    }

    /**
     * 保存银行列表数据
     */
    public void setUniversalBankList(String bankList) {
        // Empty input is skipped, so an empty list never replaces a cached one.
        if (bankList != null && bankList.length() > 0) {
            SharedPreferences.Editor editor = sPreferences.edit();
            String encryptKey = secureNameForKey(UNIVERSAL_BANK_LIST_KEY);
            String encryptData = secureValue(bankList);
            if (encryptKey != null && encryptData != null) {
                editor.putString(encryptKey, encryptData);
            }
            editor.commit();
        }
    }

    /**
     * 保存银行卡数据
     */
    public void setBankInfo(String bankInfoStr) {
        // Holds the full bank-list response JSON written by PaymentManager; empty strings are
        // skipped.
        if (bankInfoStr != null && bankInfoStr.length() > 0) {
            SharedPreferences.Editor editor = sPreferences.edit();
            String encryptKey = secureNameForKey(BANK_INFO_KEY);
            String encryptData = secureValue(bankInfoStr);
            if (encryptKey != null && encryptData != null) {
                editor.putString(encryptKey, encryptData);
            }
            editor.commit();
        }
    }
}
