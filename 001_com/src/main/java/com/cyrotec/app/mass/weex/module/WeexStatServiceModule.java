/*
 * Forwards analytics calls from Weex pages to the app's stat services. trackEvent records an event
 * with up to five name/value extras. trackShowEvent turns a JSON object of strings into a show
 * event keyed by its event_id entry.
 */
package com.cyrotec.app.mass.weex.module;

import android.text.TextUtils;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;
import com.cyrotec.app.plugin.common.util.ToastUtil;
import com.cyrotec.app.stat.ShowServiceUtil;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import java.util.Map;

public class WeexStatServiceModule extends WXModule {

    /**
     * Key whose value in the trackShowEvent map becomes the show event id; the entry also stays in
     * the map that is passed along.
     */
    public static final String SHOW_EVENT_KEY = "event_id";

    @JSMethod
    public static void trackEvent(String page_name, String event_name, String event_action, String ext_name1, String ext_value1, String ext_name2, String ext_value2, String ext_name3, String ext_value3, String ext_name4, String ext_value4, String ext_name5, String ext_value5) {
        // Picks the highest-numbered extra whose name and value are both non-empty and passes all
        // pairs up to it, even empty lower ones; e.g. only ext2 filled gives the two-pair call
        // with ext1 passed as given. With no extras, the event is recorded only if event_name and
        // event_action are non-empty, and otherwise nothing is sent.
        if (!TextUtils.isEmpty(ext_name5) && !TextUtils.isEmpty(ext_value5)) {
            StatServiceUtil.trackEventWithExtras(page_name, event_name, event_action, ext_name1, ext_value1, ext_name2, ext_value2,
                    ext_name3, ext_value3, ext_name4, ext_value4, ext_name5, ext_value5);
        } else if (!TextUtils.isEmpty(ext_name4) && !TextUtils.isEmpty(ext_value4)) {
            StatServiceUtil.trackEventWithExtras(page_name, event_name, event_action, ext_name1, ext_value1, ext_name2, ext_value2,
                    ext_name3, ext_value3, ext_name4, ext_value4);
        } else if (!TextUtils.isEmpty(ext_name3) && !TextUtils.isEmpty(ext_value3)) {
            StatServiceUtil.trackEventWithExtras(page_name, event_name, event_action, ext_name1, ext_value1, ext_name2, ext_value2,
                    ext_name3, ext_value3);
        } else if (!TextUtils.isEmpty(ext_name2) && !TextUtils.isEmpty(ext_value2)) {
            StatServiceUtil.trackEventWithExtras(page_name, event_name, event_action, ext_name1, ext_value1, ext_name2, ext_value2);
        } else if (!TextUtils.isEmpty(ext_name1) && !TextUtils.isEmpty(ext_value1)) {
            StatServiceUtil.trackEventWithExtras(page_name, event_name, event_action, ext_name1, ext_value1);
        } else if (!TextUtils.isEmpty(event_name) && !TextUtils.isEmpty(event_action)) {
            StatServiceUtil.trackEvent(page_name, event_name, event_action);
        }
    }

    @JSMethod
    public static void trackShowEvent(String param) {
        try {
            // Any parse failure is logged and shown to the user as a toast; a null map sends
            // nothing.
            Map map = JsonHelper.parseMap(param, String.class);
            if (map != null) {
                ShowServiceUtil.trackShow((String) map.get(SHOW_EVENT_KEY), map);
            }
        } catch (Exception e) {
            LocalLog.log(e, "com/ymt360/app/mass/weex/module/WeexStatServiceModule");
            e.printStackTrace();
            ToastUtil.show("弹框格式解析错误");
        }
    }

}
