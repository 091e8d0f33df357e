/*
 * Keeps payment-side state for the pay plugin in one shared instance: the universal bank data
 * version, the secure-wrapped bank info, the last used payer entry and the complaint reason list.
 * Secure entries go through secureNameForKey and secureValue on write and through
 * valueFromSecureValue on read, while the version and complaint reasons sit in basePreferences as
 * plain values. The payer entry uses the same key string as OrderPrefrences but maps it to the
 * apiEntity ShippingAdressEntity type.
 */
package com.cyrotec.app.mass.pay;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.cyrotec.app.mass.pay.apiEntity.ShippingAdressEntity;
import com.google.gson.reflect.TypeToken;
import com.cyrotec.app.plugin.common.YmtPluginPrefrences;
import com.cyrotec.app.plugin.common.entity.CommonComplainReasonEntity;
import com.cyrotec.app.plugin.common.manager.UniversalConfigManager;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;

import org.json.JSONObject;

public class PayPreferences extends YmtPluginPrefrences {
    private static final PayPreferences instance = new PayPreferences();
    private static final String DATA_VERSION_KEY = "key_universal_bank_data_version";
    private static final String BANK_INFO_KEY = "key_bankinfo";// 银行信息
    private static final String LAST_USED_PAYER_INFO_KEY = "key_buyer_last_used_payer_info";
    private static final String COMPLAIN_REASONS_KEY = "common_complain_reasons";// 通用投诉理由

    public static PayPreferences getInstance() {
        return instance;
    }

    public long getUniversalBankDataVersion() {
        // Defaults to 0 when never stored, which PayApp.onUpdate treats as older than any positive
        // version.
        return basePreferences.getLong(DATA_VERSION_KEY, 0);
    }

    @Nullable
    public String getBankInfo() {
        String bankSecureKey = secureNameForKey(BANK_INFO_KEY);
        // With no key name, no bank info can be found, and null is returned.
        if (bankSecureKey == null) return null;
        return valueFromSecureValue(sPreferences.getString(bankSecureKey, null));
    }

    @Override
    public ArrayList<CommonComplainReasonEntity> getCommonComplainReasons(String type) {
        ArrayList<CommonComplainReasonEntity> result = new ArrayList<>();
        try {
            // Uses the same lookup and type filter as OrderPrefrences.getCommonComplainReasons:
            // any exception, including a missing data field or a null type, is logged and gives an
            // empty list.
            JSONObject data = new JSONObject(UniversalConfigManager.getInstance().getYmtConfig("chat_complain_reasons_config"));
            ArrayList<CommonComplainReasonEntity> complainReasonEntities = new Gson().fromJson(data.opt("data").toString(), new TypeToken<ArrayList<CommonComplainReasonEntity>>() {
            }.getType());
            if (complainReasonEntities == null) return result;
            for (CommonComplainReasonEntity complainReasonEntity : complainReasonEntities) {
                if (type.equals(complainReasonEntity.getType())) {
                    result.add(complainReasonEntity);
                }
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/pay/PayPreferences");
            e.printStackTrace();
        }

        return result;
    }


    @Override
    public void setComplainReasons(ArrayList<CommonComplainReasonEntity> entities) {
        String json = new Gson().toJson(entities);
        basePreferences.edit().putString(COMPLAIN_REASONS_KEY, json).commit();
    }

    /**
     * The payer the buyer used last (only the name is kept), or null when none was saved.
     */
    @Nullable
    public ShippingAdressEntity getShippingAddress() {
        String secureName = secureNameForKey(LAST_USED_PAYER_INFO_KEY);
        if (secureName == null) {
            return null;
        }
        // Gson returns null for a null or empty JSON string, so an absent entry yields null.
        return new Gson().fromJson(valueFromSecureValue(sPreferences.getString(secureName, null)), ShippingAdressEntity.class);
    }

    public void saveShippingAddress(ShippingAdressEntity entity) {
        String encryptKey = secureNameForKey(LAST_USED_PAYER_INFO_KEY);
        // A null entity is saved as the wrapped empty string; when the key name or the wrapped
        // value is null, the method writes and commits nothing.
        String encryptData = secureValue(entity == null ? "" : new Gson().toJson(entity));
        if (encryptKey != null && encryptData != null) {
            sPreferences.edit().putString(encryptKey, encryptData).commit();
        }
    }
}
