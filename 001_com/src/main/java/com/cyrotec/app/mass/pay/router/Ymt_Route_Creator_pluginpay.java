/*
 * Registers the pay plugin's screens by putting route keys, each mapped to a fully qualified
 * activity class name, into the map the caller passes in. The class names are plain strings and
 * are not checked against real classes here.
 */
package com.cyrotec.app.mass.pay.router;

import com.cyrotec.app.component.router.IRouterCreator;

import java.util.Map;

public class Ymt_Route_Creator_pluginpay implements IRouterCreator {

    @Override
    public void loadRouter(Map<String, String> routeRecord) {
        routeRecord.put("psw_free_list", "com.cyrotec.app.mass.pay.activity.PswFreeListActivity");
        routeRecord.put("psw_free_detail", "com.cyrotec.app.mass.pay.activity.PswFreeDetailActivity");
        // Keys are stored exactly as written, including this spelling, so a caller must use the
        // same string to reach the screen.
        routeRecord.put("shipping_adress_manage", "com.cyrotec.app.mass.pay.activity.ShippingAdressManageActivity");
        routeRecord.put("withdraw_success", "com.cyrotec.app.mass.pay.activity.MyPickUpSuccessActivity");
        routeRecord.put("tcoin_card_list", "com.cyrotec.app.mass.pay.activity.TcoinCardListActivity");
        routeRecord.put("chat_create_order_2", "com.cyrotec.app.mass.pay.activity.SellerCreateOrderActivity");
        routeRecord.put("shipping_adress_edit", "com.cyrotec.app.mass.pay.activity.ShippingAdressEditActivity");
        routeRecord.put("tcoin_inout_list", "com.cyrotec.app.mass.pay.activity.TCoinInOutDetailActivity");
        routeRecord.put("wallet_security", "com.cyrotec.app.mass.pay.activity.PswSecurityActivity");
        routeRecord.put("tcoin_amt", "com.cyrotec.app.mass.pay.activity.TCoinBalanceActivity");
        routeRecord.put("add_corporate_account", "com.cyrotec.app.mass.pay.activity.CorporateAccountActivity");
        // The place picker of the pay, order and sdk address and bank-account forms (PluginWorkHelper.chooseLocation).
        routeRecord.put("choose_location", "com.cyrotec.app.mass.activity.ChooseLocationActivity");
    }
}
