/*
 * Plugin application setup: onCreate publishes this object as the static instance, loads two raw
 * plugin API definitions, then registers the user-card window manager.
 */
package com.cyrotec.app.mass.shop;

import com.cyrotec.app.mass.shop.manager.UserCardWindowManager;
import com.cyrotec.app.plugin.common.YmtPluginApp;

public class ShopApp extends YmtPluginApp {

    @Override
    public void onCreate(){
        super.onCreate();
        mInstance = this;
        loadPluginApi(R.raw.ymt_transaction_api);
        loadPluginApi(R.raw.ymt_uc_api);
        UserCardWindowManager.register2(this);
    }

    public static ShopApp mInstance;

    public static ShopApp getInstance() {
        return mInstance;
    }
}
