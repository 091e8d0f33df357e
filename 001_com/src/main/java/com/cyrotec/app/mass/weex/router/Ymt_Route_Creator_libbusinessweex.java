/*
 * Registers the weex module's route keys into the caller's map, each key pointing at a fully
 * qualified activity class name, sometimes followed by a query string that picks a page and adds
 * flags such as edit=true.
 */
package com.cyrotec.app.mass.weex.router;

import com.cyrotec.app.component.router.IRouterCreator;

import java.util.Map;

public class Ymt_Route_Creator_libbusinessweex implements IRouterCreator {

    @Override
    public void loadRouter(Map<String, String> keyClassMap) {
        keyClassMap.put("business_auth", "com.cyrotec.app.mass.weex.activity.WXPageActivity?page_name=corporate_certify");
        keyClassMap.put("supply_details", "com.cyrotec.app.mass.weex.activity.WXPageActivity?page_name=supply_detail");
        keyClassMap.put("edit_supply_simple", "com.cyrotec.app.mass.weex.activity.WXPageActivity?page_name=publish_supply&edit=true");
        keyClassMap.put("weex", "com.cyrotec.app.mass.weex.activity.WXPageActivity");
        keyClassMap.put("weex_setting", "com.cyrotec.app.mass.weex.activity.WeexSettingActivity");
        keyClassMap.put("publish_moments", "com.cyrotec.app.mass.weex.activity.WXPageActivity?page_name=square_publish");
        keyClassMap.put("publish_supply", "com.cyrotec.app.mass.weex.activity.WXPageActivity?page_name=publish_supply");
        // The value is identical to publish_supply's, and edit_supply_simple differs from it only
        // by the extra edit=true parameter; because put replaces existing entries, a key that
        // another creator also registers ends up with whichever value was put last.
        keyClassMap.put("publish_supply_simple", "com.cyrotec.app.mass.weex.activity.WXPageActivity?page_name=publish_supply");
    }
}
