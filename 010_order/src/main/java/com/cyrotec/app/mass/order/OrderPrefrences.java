/*
 * A singleton preference store, built in the static initializer, for order data serialized with
 * Gson. Complaint reasons are read from a universal config entry and filtered by type. The last
 * used address and payer info are written and read through the inherited secure key and value
 * helpers on sPreferences. The order config is kept as raw JSON text. An exception caught while
 * reading reasons is reported to EventHandler through a prebuilt AspectJ join point before the
 * code falls back to an empty result.
 */
package com.cyrotec.app.mass.order;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.mass.api.TransactionOrderApi;
import com.cyrotec.app.mass.apiEntity.CommonComplainReasonEntity;
import com.cyrotec.app.plugin.common.YmtPluginPrefrences;
import com.cyrotec.app.plugin.common.entity.ShippingAdressEntity;
import com.cyrotec.app.plugin.common.manager.UniversalConfigManager;

import java.util.ArrayList;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONObject;

public class OrderPrefrences extends YmtPluginPrefrences {

    private static final String orderConfigKey = "order_config";//订单的配置
    private static final String lastUsedPayerInfoKey = "key_buyer_last_used_payer_info";
    private static final String lastUsedAddressKey = "key_buyer_last_used_adress";
    private static final String commonComplainReasonsKey = "common_complain_reasons";

    /**
     * This describes the catch clause in getComplainReasonsByType. It is built once in
     * initJoinPoints and used to make a join point for each caught exception.
     */
    private static JoinPoint.StaticPart exceptionJoinPoint = null;

    private static OrderPrefrences instance;

    static {
        // initJoinPoints runs before the instance is created, so the static part is ready before
        // any instance method can need it.
        initJoinPoints();
        instance = new OrderPrefrences();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("OrderPrefrences.java", OrderPrefrences.class);
        exceptionJoinPoint = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.cyrotec.app.mass.order.OrderPrefrences", "java.lang.Exception", "e"), 38);
    }

    public static OrderPrefrences getInstance() {
        return instance;
    }

    /**
     * Reads the universal config entry, takes its data field as JSON text, parses it into a list
     * and keeps only the items whose type equals the argument. It returns an empty list, never
     * null, when the config is missing, unparsable or parses to null.
     */
    public ArrayList<CommonComplainReasonEntity> getComplainReasonsByType(String type) {
        String config = "";
        try {
            String ymtConfig = UniversalConfigManager.getInstance().getYmtConfig("chat_complain_reasons_config");
            JSONObject jsObj = new JSONObject(ymtConfig);
            // If data is absent, opt returns null and toString throws; that is caught below and
            // leaves config empty.
            config = jsObj.opt("data").toString();
        } catch (Exception e) {
            JoinPoint joinPoint = Factory.makeJP(exceptionJoinPoint, this, null, e);
            EventHandler.aspectOf().beforeException(joinPoint);
            e.printStackTrace();
            config = "";
        }
        ArrayList<CommonComplainReasonEntity> reasons = new Gson().fromJson(config, new TypeToken<ArrayList<CommonComplainReasonEntity>>() {
        }.getType());
        ArrayList<CommonComplainReasonEntity> arrayList = new ArrayList<CommonComplainReasonEntity>();
        if (reasons != null) {
            for (CommonComplainReasonEntity item : reasons) {
                // type must not be null whenever at least one reason was parsed, because equals is
                // called on it.
                if (type.equals(item.getType()))
                    arrayList.add(item);
            }
        }
        return arrayList;
    }

    public void saveComplainReasons(ArrayList<CommonComplainReasonEntity> reasons) {
        // The list is saved as JSON in basePreferences, not in sPreferences like the other
        // entries. commit writes synchronously.
        basePreferences.edit().putString(commonComplainReasonsKey, new Gson().toJson(reasons)).commit();
    }

    public ShippingAdressEntity getLastUsedAddress() {
        Gson gson = new Gson();
        ShippingAdressEntity shippingAdressEntity = null;
        // The result is null when secureNameForKey yields null; otherwise the stored string is
        // unwrapped with valueFromSecureValue, matching how saveLastUsedAddress writes it.
        String key = secureNameForKey(lastUsedAddressKey);
        if (key != null) {
            shippingAdressEntity = gson.fromJson(valueFromSecureValue(sPreferences.getString(key, null)), ShippingAdressEntity.class);
        }
        return shippingAdressEntity;
    }


    public void saveLastUsedAddress(ShippingAdressEntity shippingAdressEntity) {
        // A null entity overwrites the entry with the secured form of an empty string. In both
        // branches nothing is put when key or value securing yields null, but commit still runs.
        if (shippingAdressEntity != null) {
            String shippingAddressJSON = new Gson().toJson(shippingAdressEntity);

            SharedPreferences.Editor editor = sPreferences.edit();
            String key = secureNameForKey(lastUsedAddressKey);
            String value = secureValue(shippingAddressJSON);
            if (key != null && value != null) {
                editor.putString(key, value);
            }
            editor.commit();
        } else {
            SharedPreferences.Editor editor = sPreferences.edit();
            String key = secureNameForKey(lastUsedAddressKey);
            String value = secureValue("");
            if (key != null && value != null) {
                editor.putString(key, value);
            }
            editor.commit();
        }
    }

    /**
     * Uses the same scheme as getLastUsedAddress, under the payer info key and with the same
     * entity type.
     */
    public ShippingAdressEntity getLastUsedPayerInfo() {
        Gson gson = new Gson();
        ShippingAdressEntity shippingAdressEntity = null;
        String key = secureNameForKey(lastUsedPayerInfoKey);
        if (key != null) {
            shippingAdressEntity = gson.fromJson(valueFromSecureValue(sPreferences.getString(key, null)), ShippingAdressEntity.class);
        }
        return shippingAdressEntity;
    }

    /**
     * Mirrors saveLastUsedAddress, including the empty-string write for null, under the payer info
     * key.
     */
    public void saveLastUsedPayerInfo(ShippingAdressEntity shippingAdressEntity) {
        if (shippingAdressEntity != null) {
            String shippingAddressJSON = new Gson().toJson(shippingAdressEntity);
            SharedPreferences.Editor editor = sPreferences.edit();
            String key = secureNameForKey(lastUsedPayerInfoKey);
            String value = secureValue(shippingAddressJSON);
            if (key != null && value != null) {
                editor.putString(key, value);
            }
            editor.commit();
        } else {
            SharedPreferences.Editor editor = sPreferences.edit();
            String key = secureNameForKey(lastUsedPayerInfoKey);
            String value = secureValue("");
            if (key != null && value != null) {
                editor.putString(key, value);
            }
            editor.commit();
        }
    }

    //保存订单的配置
    public void saveOrderConfig(String result) {
        //结果为空时不保存
        if (!TextUtils.isEmpty(result)) {
            // Stored unsecured under a plain key, unlike the address entries.
            sPreferences.edit().putString(orderConfigKey, result).commit();
        }
    }

    //获取订单的配置
    public TransactionOrderApi.OrderConfigResponse.Result getOrderConfig() {
        Gson gson = new Gson();
        // When nothing has been saved, the stored default is null, so Gson returns null.
        return gson.fromJson(sPreferences.getString(orderConfigKey, null), TransactionOrderApi.OrderConfigResponse.Result.class);
    }
}
