/*
 * Registers this module's route names by filling a caller-supplied map that links each route key
 * to a fully qualified activity class name. Several keys share one target. "common_webview",
 * "local_webpage" and "webpage" all lead to InnerWebViewActivity, and "location_share" and
 * "select_map_location" both lead to SelectMapLocationActivity.
 */
package com.cyrotec.app.mass.tools.router;

import com.cyrotec.app.component.router.IRouterCreator;

import java.util.Map;

public class Ymt_Route_Creator_libbusinesstools implements IRouterCreator {

    /**
     * Entries are added with Map.put and the map is never cleared, so entries from other creators
     * remain, but a key that is already present is overwritten with this module's value. The class
     * names are plain strings and are not checked here; a renamed activity only fails when its
     * route is used.
     */
    @Override
    public void loadRouter(Map<String, String> router) {
        router.put("wx_big_pic", "com.cyrotec.app.mass.tools.activity.MediaPreviewActivity");
        router.put("select_location", "com.cyrotec.app.mass.tools.activity.SelectLocationActivity");
        router.put("router_test", "com.cyrotec.app.mass.tools.activity.RouterTestActivity");
        router.put("share_template", "com.cyrotec.app.mass.tools.activity.SharePosterActivity");
        router.put("common_webview", "com.cyrotec.app.mass.tools.activity.InnerWebViewActivity");
        router.put("update_app", "com.cyrotec.app.mass.tools.activity.DownloadUpdateActivity");
        // Keys are matched exactly, so this camel-case key must be requested as "loadPlugin",
        // unlike the snake_case keys around it.
        router.put("loadPlugin", "com.cyrotec.app.mass.tools.activity.LoadPluginActivity");
        router.put("big_pic", "com.cyrotec.app.mass.tools.activity.BigPicActivity");
        router.put("capacitor", "com.cyrotec.app.mass.tools.activity.CapacitorActivity");
        router.put("photo_album", "com.cyrotec.app.mass.tools.activity.CommonPhotoAlbumActivity");
        router.put("location_share", "com.cyrotec.app.mass.tools.activity.SelectMapLocationActivity");
        router.put("splash_web", "com.cyrotec.app.mass.tools.activity.SplashPrivacyActivity");
        router.put("select_map_location", "com.cyrotec.app.mass.tools.activity.SelectMapLocationActivity");
        router.put("outer_web_page", "com.cyrotec.app.mass.tools.activity.OuterWebViewActivity");
        router.put("local_webpage", "com.cyrotec.app.mass.tools.activity.InnerWebViewActivity");
        router.put("show_map_location", "com.cyrotec.app.mass.tools.activity.ShowLocationMapActivity");
        router.put("qrcode_scan", "com.cyrotec.app.mass.tools.activity.CaptureActivity");
        router.put("message_webpage", "com.cyrotec.app.mass.tools.activity.MessageWebviewActivity");
        router.put("webpage", "com.cyrotec.app.mass.tools.activity.InnerWebViewActivity");
        router.put("privacy_web", "com.cyrotec.app.mass.tools.activity.CommonPrivacyWebActivity");
        router.put("crop_picture", "com.cyrotec.app.mass.tools.activity.PicCropActivity");
        router.put("location_search", "com.cyrotec.app.mass.tools.activity.LocationSearchActivity");
    }

}
