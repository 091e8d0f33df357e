/*
 * Reads "navTitle" from the page's JSON and, when the hosting context is an RPH5Activity, sets it
 * as the navigation-bar title and replies success. A missing or unparseable title gives an error
 * and returns false; any other context gives an error but still returns true.
 */
package com.alibaba.security.rp.jsapi;

import com.alibaba.security.rp.activity.RPH5Activity;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSAPI, 设置H5页面的导航栏标题
 */
public class NavTitleApi extends BridgeApi {

    @Override
    protected boolean execute(String params) {
        String navTitle = null;

        try {
            JSONObject hasNavObj = NBSJSONObjectInstrumentation.init(params);
            navTitle = hasNavObj.getString("navTitle");
        } catch (JSONException e) {
            e.printStackTrace();
            callback.error();
            return false;
        }
        if (context != null && context instanceof RPH5Activity) {
            ((RPH5Activity) context).setNavTitle(navTitle);
            callback.success();
        } else {
            callback.error();
        }
        return true;
    }

}
