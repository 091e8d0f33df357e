/*
 * Answers named actions sent to this component. invoke returns a result with status 0, and for the
 * "supplyBrowse" action it first records a browse for the map's "supply_id" value. handleIntent
 * answers every intent with a plain success result.
 */
package com.cyrotec.app.mass.supply;

import android.content.Intent;

import com.cyrotec.app.component.IComponent;
import com.cyrotec.app.component.YmtResult;
import com.cyrotec.app.component.annotations.Component;
import com.cyrotec.app.mass.supply.utils.BrowseHistoryUtil;

import java.util.Map;

@Component(name = "com.cyrotec.app.mass.supply")
public class PluginActionRouter implements IComponent {
    @Override
    public YmtResult invoke(String s, Map<String, String> map) {
        YmtResult result = new YmtResult();
        result.status = 0;
        if ("supplyBrowse".equals(s)) {
            BrowseHistoryUtil.recordBrowseById(map.get("supply_id"));
        }

        return result;
    }

    @Override
    public YmtResult handleIntent(Intent intent) {
        return YmtResult.success();
    }
}
