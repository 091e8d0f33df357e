/*
 * Embeds a native voice-quotation map as a platform view and relays two FlutterBoost events to it.
 * The constructor subscribes, initializedView fetches the provider registered as
 * "<voice_quotation_map_view>", and both handlers wrap the payload in a JSON string with a "case"
 * key for the provider's setType; events that arrive before the provider exists are dropped.
 * dispose removes both subscriptions.
 */
package com.cyrotec.app.mass.flutter.view.map;

import android.content.Context;
import android.view.View;

import com.google.common.collect.ImmutableMap;
import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.ListenerRemover;
import com.cyrotec.app.log.util.LogUtil;
import com.cyrotec.app.mass.flutter.core.BaseController;
import com.cyrotec.app.mass.flutter.core.FlutterViewRegister;
import com.cyrotec.app.mass.flutter.core.INativeViewProvider;
import com.cyrotec.app.mass.flutter.core.annotation.FlutterBridge;
import com.cyrotec.app.util.JsonHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VoiceQuotationMapViewController extends BaseController<View> {

    private INativeViewProvider nativeViewProvider;

    private final List<ListenerRemover> listenerRemovers = new ArrayList<>();

    public VoiceQuotationMapViewController(Context context, int id, Map<String, Object> params) {
        super(context, params);
        ListenerRemover mapFilterEvent = FlutterBoost.instance().addEventListener("voice_quote_map_filter_data", (var, map) -> onVoiceQuoteFilterData(var, map));
        // This uses the same "map_center_need_change" event name as the supply search map
        // controller and forwards the payload the same way.
        ListenerRemover mapCenterChangedEvent = FlutterBoost.instance().addEventListener("map_center_need_change", (var, map) -> onMapCenterChanged(var, map));

        listenerRemovers.add(mapFilterEvent);
        listenerRemovers.add(mapCenterChangedEvent);
    }

    private void onVoiceQuoteFilterData(String var, Map<Object, Object> map) {
        Object filterData = map.get("data");
        // ImmutableMap.of throws on a null value, so a missing "data" entry is skipped rather than
        // sent; the key count is logged either way.
        if (filterData != null && nativeViewProvider != null) {
            nativeViewProvider.setType(JsonHelper.toJson3(ImmutableMap.of("case", "data", "data", filterData)));
        }
        LogUtil.logVerbose("VoiceQuotationMapViewController", "var" + var + "map:" + map.keySet().size());
    }

    private void onMapCenterChanged(String var, Map<Object, Object> map) {
        if (map.size() > 0 && nativeViewProvider != null) {
            nativeViewProvider.setType(JsonHelper.toJson3(ImmutableMap.of("case", "map_center_need_change", "data", map)));
        }
        LogUtil.logVerbose("VoiceQuotationMapViewController", "var" + var + "map:" + map.keySet().size());
    }


    @Override
    protected View initializedView(Context context) {
        nativeViewProvider = FlutterViewRegister.getInstance().getProvider("<voice_quotation_map_view>");
        if (nativeViewProvider == null) {
            return defaultView(context);
        }
        View view = nativeViewProvider.createView(context);
        if (view == null) {
            return defaultView(context);
        }
        return view;
    }


    /**
     * Passes the string straight to the provider, unlike the event handlers, which wrap their
     * payloads in a "case" JSON object.
     */
    @FlutterBridge(name = "show")
    public void show(String type) {
        if (nativeViewProvider != null) {
            nativeViewProvider.setType(type);
        }
    }

    @Override
    public void dispose() {
        // Removing every subscription here keeps the handlers from running for a disposed view;
        // the cleared list leaves nothing to remove on a repeated call.
        super.dispose();
        for (ListenerRemover listenerRemover : listenerRemovers) {
            listenerRemover.remove();
        }
        listenerRemovers.clear();
    }
}
