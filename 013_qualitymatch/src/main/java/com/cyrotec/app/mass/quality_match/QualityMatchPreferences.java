/*
 * Lazily created singleton that stores two plugin settings, a service-capacity options string and
 * an integer buyer verify time, through preference objects inherited from the plugin base class.
 */
package com.cyrotec.app.mass.quality_match;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyrotec.app.plugin.common.YmtPluginPrefrences;

public class QualityMatchPreferences extends YmtPluginPrefrences {
    private static QualityMatchPreferences instance;
    protected QualityMatchPreferences() {}

    private Context context;
    private SharedPreferences preferences;

    private static final String SERVICE_CAPACITY_OPTIONS_KEY = "service_capacity_options";
    private static final String BUYER_VERIFY_TIME_KEY = "buyer_verify_time";

    public static QualityMatchPreferences getInstance(){
        if (instance == null)
            instance = new QualityMatchPreferences();
        return instance;
    }

    /**
     * Keeps the application context rather than the caller's, and opens a private preferences file
     * named after the runtime class.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        preferences = this.context.getSharedPreferences(this.getClass().getName(), Context.MODE_PRIVATE);
    }

    public void setServiceCapacityOptions(String value) {

        // apply() saves asynchronously, so this returns before the write reaches disk.
        sPreferences.edit()
                .putString(SERVICE_CAPACITY_OPTIONS_KEY, value)
                .apply();
    }

     /**
      * Returns null when no options string has been saved.
      */
     public String getServiceCapacityOptions() {
         return sPreferences.getString(SERVICE_CAPACITY_OPTIONS_KEY,null);
    }

    /**
     * Returns 0 when no verify time has been saved.
     */
    public int getBuyerVerifyTime(){
        return basePreferences.getInt(BUYER_VERIFY_TIME_KEY, 0);
    }

    public void setBuyerVerifyTime(int buyerVerifyTime) {
        basePreferences.edit()
                .putInt(BUYER_VERIFY_TIME_KEY, buyerVerifyTime)
                .apply();
    }



}
