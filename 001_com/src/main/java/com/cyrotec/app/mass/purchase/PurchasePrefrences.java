/*
 * Stores purchase-related values in preferences through one shared instance that is created when
 * the class loads. A location entity is turned into JSON and kept in sPreferences, while a plain
 * history string is kept in basePreferences. Each getter reads back whatever its paired setter
 * last wrote under the same key.
 */
package com.cyrotec.app.mass.purchase;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.cyrotec.app.plugin.common.YmtPluginPrefrences;
import com.cyrotec.app.plugin.common.apiEntity.LocationEntity;

public class PurchasePrefrences extends YmtPluginPrefrences {
    public static final String purchaseHistoryKey = "key_purchase_history";
    private static final String supplyLocationKey = "user_publish_supply_location_entity";
    /**
     * The private constructor makes this the only instance, so getInstance always returns this
     * same object.
     */
    private static PurchasePrefrences instance = new PurchasePrefrences();

    private PurchasePrefrences() {

    }

    public static PurchasePrefrences getInstance() {
        return instance;
    }

    public LocationEntity getSupplyLocation() {
        Gson gson = new Gson();
        // A new Gson is made on each call, and the JSON is parsed into a LocationEntity. When
        // nothing has been saved, the empty-string default is what gets passed to the parser.
        return (LocationEntity) NBSGsonInstrumentation.fromJson(gson, sPreferences.getString(supplyLocationKey, ""), LocationEntity.class);
    }

    public void setSupplyLocation(LocationEntity locationEntity){
        SharedPreferences.Editor editor = sPreferences.edit();
        Gson gson = new Gson();
        // commit writes synchronously and blocks the caller until the value is stored, unlike the
        // apply used in setPurchaseHistory.
        editor.putString(supplyLocationKey, NBSGsonInstrumentation.toJson(gson, locationEntity)).commit();
    }

    public void setPurchaseHistory(String string) {
        // apply queues the write in the background. Until a value is first stored,
        // getPurchaseHistory returns the empty string.
        basePreferences.edit().putString(purchaseHistoryKey, string).apply();
    }

    public String getPurchaseHistory() {
        return basePreferences.getString(purchaseHistoryKey, "");
    }
}
