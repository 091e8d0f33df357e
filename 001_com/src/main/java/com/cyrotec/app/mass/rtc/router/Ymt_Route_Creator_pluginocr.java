/*
 * Supplies route entries to the app's router: loadRouter puts two page action names into the map
 * it is given, and each name maps to the fully qualified activity class that handles it.
 */
package com.cyrotec.app.mass.rtc.router;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrotec.app.component.router.IRouterCreator;

import java.util.Map;

public class Ymt_Route_Creator_pluginocr implements IRouterCreator {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * This method puts all router information into map
     */
    @Override
    public void loadRouter(Map<String, String> map) {
        // When a Robust patch is installed, the patch runs instead and this method leaves the map
        // unchanged.
        if (PatchProxy.proxy(new Object[]{map}, this, changeQuickRedirect, false, 3561, new Class[]{Map.class}, Void.TYPE).isSupported) {
            return;
        }
        // pageAction, routeActionClass
        map.put("rtc_video_chat", "com.cyrotec.app.mass.rtc.activity.VideoChatActivity");
        map.put("rtc_audio_chat", "com.cyrotec.app.mass.rtc.activity.AudioChatActivity");
    }
}
