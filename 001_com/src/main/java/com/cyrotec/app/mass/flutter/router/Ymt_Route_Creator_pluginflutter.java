/*
 * Registers four page route names in the router's shared name-to-class map, each pointing to the
 * fully qualified name of the activity that opens for it.
 */
package com.cyrotec.app.mass.flutter.router;

import com.cyrotec.app.component.router.IRouterCreator;

import java.util.Map;

public class Ymt_Route_Creator_pluginflutter implements IRouterCreator {

    @Override
    public void loadRouter(Map<String, String> HashMap4Classes) {
        HashMap4Classes.put("flutter", "com.cyrotec.app.mass.flutter.FlutterPageActivity");
        HashMap4Classes.put("flutter_popup", "com.cyrotec.app.mass.flutter.activity.FlutterPopupActivity");
        HashMap4Classes.put("flutter_dialog", "com.cyrotec.app.mass.flutter.activity.FlutterDialogActivity");
        HashMap4Classes.put("kraken_setting", "com.cyrotec.app.mass.flutter.activity.KrakenSettingActivity");
    }

}
