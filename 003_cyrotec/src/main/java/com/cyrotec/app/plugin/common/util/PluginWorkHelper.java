/*
 * Posts show-user-card and show-user-auth requests as Intents through EventsManager. The customer
 * id travels as a decimal String under "customer_id", so receivers must read it with a String
 * getter, not a long one.
 */
package com.cyrotec.app.plugin.common.util;

import android.content.Intent;

import com.cyrotec.app.mass.pluginConnector.EventsManager;

/**
 * 提供插件工作期间对外提供的工具类
 *
 */
public class PluginWorkHelper {


    public static final String MARKET_TYPE = "market";
    public static final String SHOW_USER_CARD_ACTION = "com.cyrotec.app.mass.shop.show_user_card";
    public static final String SHOW_USER_AUTH_ACTION = "com.cyrotec.app.mass.shop.show_user_auth";
    public static final String CUSTOMER_ID_EXTRA = "customer_id";

    public static void postShowUserCard(long customer_id) {
        Intent intent = new Intent(SHOW_USER_CARD_ACTION);
        intent.putExtra(CUSTOMER_ID_EXTRA, ""+customer_id);
        EventsManager.getInstance().post(intent);
    }

    public static void postShowUserAuth(long customer_id) {
        Intent intent = new Intent(SHOW_USER_AUTH_ACTION);
        intent.putExtra(CUSTOMER_ID_EXTRA, ""+customer_id);
        EventsManager.getInstance().post(intent);
    }
}
