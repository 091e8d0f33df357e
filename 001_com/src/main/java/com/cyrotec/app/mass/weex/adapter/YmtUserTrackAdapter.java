/*
 * Receives Weex user-tracking commits and, only in debug builds, prints the event id, type,
 * performance data and Gson-serialised params to logcat; in other builds each commit is dropped
 * without effect.
 */
package com.cyrotec.app.mass.weex.adapter;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.taobao.weex.adapter.IWXUserTrackAdapter;
import com.taobao.weex.common.WXPerformance;
import com.cyrotec.app.plugin.common.YmtPluginApp;

import java.io.Serializable;
import java.util.Map;

public class YmtUserTrackAdapter implements IWXUserTrackAdapter {
    @Override
    public void commit(Context context, String event, String type, WXPerformance performance, Map<String, Serializable> params) {



        if(YmtPluginApp.DEBUG()){
            Log.i("weex user track",
                    "eventId:" + event + "\n" + "type:" + type + "\n" + "perf:" + performance + "\n" + "params:" + new Gson().toJson(params));
        }
    }
}
