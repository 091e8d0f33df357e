/*
 * Stores order-side buyer data for the pay plugin through one shared instance: the last used
 * payer, the last used shipping address, the order configuration and the complaint reason list.
 * Payer and address are written as Gson JSON passed through secureValue under the name from
 * secureNameForKey, and are read back through valueFromSecureValue, so a reader and its writer
 * must use the same key constant. The order configuration is kept as raw JSON under a plain key,
 * and complaint reasons are read from the universal config rather than from the stored list.
 */
package com.cyrotec.app.mass.pay;

import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyrotec.app.mass.pay.api.TransactionOrderApi;
import com.cyrotec.app.plugin.common.YmtPluginPrefrences;
import com.cyrotec.app.plugin.common.entity.CommonComplainReasonEntity;
import com.cyrotec.app.plugin.common.entity.ShippingAdressEntity;
import com.cyrotec.app.plugin.common.manager.UniversalConfigManager;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 交易相关
 */
public class OrderPrefrences extends YmtPluginPrefrences {
    /**
     * Created eagerly, so getInstance always returns this same object.
     */
    private static OrderPrefrences instance = new OrderPrefrences();
    private static final String ORDER_CONFIG_KEY = "order_config";
    private static final String PAYER_INFO_KEY = "key_buyer_last_used_payer_info";// 保存买家最近一次使用的 付款人信息
    private static final String ADDRESS_KEY = "key_buyer_last_used_adress";// 保存买家最近一次使用的 收货地址信息
    private static final String COMPLAIN_REASONS_KEY = "common_complain_reasons";// 通用投诉理由

    public static OrderPrefrences getInstance() {
        return instance;
    }

    @Nullable
    public ShippingAdressEntity getLastUsedPayerInfo() {
        Gson gson = new Gson();

        String payerSecureKey = secureNameForKey(PAYER_INFO_KEY);
        // A null key name means nothing can be looked up, so no saved payer is reported.
        if (payerSecureKey == null) return null;
        String lastUsedJson = valueFromSecureValue(sPreferences.getString(payerSecureKey, null));

        // Gson returns null for a null or empty JSON string, so an entry that was never saved
        // yields null rather than an empty entity.
        return gson.fromJson(lastUsedJson, ShippingAdressEntity.class);
    }

    @Nullable
    public ShippingAdressEntity getLastUsedAddress() {
        Gson gson = new Gson();

        String addressSecureKey = secureNameForKey(ADDRESS_KEY);
        // Follows the same steps as getLastUsedPayerInfo, but under ADDRESS_KEY.
        if (addressSecureKey == null) return null;
        String lastUsedJson = valueFromSecureValue(sPreferences.getString(addressSecureKey, null));

        return gson.fromJson(lastUsedJson, ShippingAdressEntity.class);
    }

    public TransactionOrderApi.OrderConfigResponse.Result getOrderConfig() {
        Gson gson = new Gson();

        // Read as plain JSON with no secure unwrapping, so the result is null until
        // saveOrderConfig has stored a value.
        String orderConfigJson = sPreferences.getString(ORDER_CONFIG_KEY, null);

        return gson.fromJson(orderConfigJson, TransactionOrderApi.OrderConfigResponse.Result.class);
    }

    public void saveLastUsedPayerInfo(ShippingAdressEntity entity) {
        // A null entity clears the saved payer by storing the wrapped empty string rather than
        // removing the entry; if the key name or the wrapped value is null nothing is put, but the
        // empty commit still runs.
        if (entity == null) {
            SharedPreferences.Editor editor = sPreferences.edit();
            String payerSecureKey = secureNameForKey(PAYER_INFO_KEY);
            String infoValue = secureValue("");
            if (payerSecureKey != null && infoValue != null) {
                editor.putString(payerSecureKey, infoValue);
            }
            editor.commit();
            return;
        }
        Gson gson = new Gson();
        String infoJson = gson.toJson(entity);

        SharedPreferences.Editor editor = sPreferences.edit();
        String payerSecureKey = secureNameForKey(PAYER_INFO_KEY);
        String infoValue = secureValue(infoJson);
        if (payerSecureKey != null && infoValue != null) {
            editor.putString(payerSecureKey, infoValue);
        }

        // commit blocks until the change is written to disk, unlike apply.
        editor.commit();
    }

    public void saveLastUsedAddress(ShippingAdressEntity entity) {
        // Follows the same clearing rule as saveLastUsedPayerInfo, under ADDRESS_KEY.
        if (entity == null) {
            SharedPreferences.Editor editor = sPreferences.edit();
            String addressSecureKey = secureNameForKey(ADDRESS_KEY);
            String infoValue = secureValue("");
            if (addressSecureKey != null && infoValue != null) {
                editor.putString(addressSecureKey, infoValue);
            }
            editor.commit();
            return;
        }
        Gson gson = new Gson();
        String infoJson = gson.toJson(entity);

        SharedPreferences.Editor editor = sPreferences.edit();
        String addressSecureKey = secureNameForKey(ADDRESS_KEY);
        String infoValue = secureValue(infoJson);
        if (addressSecureKey != null && infoValue != null) {
            editor.putString(addressSecureKey, infoValue);
        }

        editor.commit();
    }

    @Override
    public ArrayList<CommonComplainReasonEntity> getCommonComplainReasons(String type) {
        ArrayList<CommonComplainReasonEntity> result = new ArrayList<>();
        try {
            // Reasons come from the chat_complain_reasons_config entry of the universal config,
            // whose data field holds a JSON array of reasons.
            JSONObject data = new JSONObject(UniversalConfigManager.getInstance().getYmtConfig("chat_complain_reasons_config"));
            ArrayList<CommonComplainReasonEntity> complainReasonEntities = new Gson().fromJson(data.opt("data").toString(), new TypeToken<ArrayList<CommonComplainReasonEntity>>() {
            }.getType());
            if (complainReasonEntities == null) return result;
            for (CommonComplainReasonEntity complainReasonEntity : complainReasonEntities) {
                // A null type throws here on the first entry; like a missing data field or bad
                // JSON, it lands in the catch, which logs it and returns the empty list.
                if (type.equals(complainReasonEntity.getType())) {
                    result.add(complainReasonEntity);
                }
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/pay/OrderPrefrences");
            e.printStackTrace();
        }

        return result;
    }

    public void saveOrderConfig(String configJson) {
        // A null or empty config is ignored, so it never overwrites one that was saved before.
        if (TextUtils.isEmpty(configJson)) return;
        SharedPreferences.Editor editor = sPreferences.edit();
        editor.putString(ORDER_CONFIG_KEY, configJson).commit();
    }

    @Override
    public void setComplainReasons(ArrayList<CommonComplainReasonEntity> entities) {
        // Gson writes a null list as the text null; the JSON is stored unwrapped in
        // basePreferences, not in sPreferences.
        String json = new Gson().toJson(entities);
        basePreferences.edit().putString(COMPLAIN_REASONS_KEY, json).commit();
    }


}
