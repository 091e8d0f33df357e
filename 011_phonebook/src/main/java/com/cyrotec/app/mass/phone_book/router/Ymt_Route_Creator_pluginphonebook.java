package com.cyrotec.app.mass.phone_book.router;

import com.cyrotec.app.component.router.IRouterCreator;

import java.util.Map;

/**
 * Maps the route keys that callers open (PluginWorkHelper and the host's screens) to this part's activity class names.
 */
public class Ymt_Route_Creator_pluginphonebook implements IRouterCreator {
    @Override
    public void loadRouter(Map<String, String> routers) {
        routers.put("guide_call_phone","com.cyrotec.app.mass.phone_book.activity.GuideCallPhoneActivity");
    }
}
