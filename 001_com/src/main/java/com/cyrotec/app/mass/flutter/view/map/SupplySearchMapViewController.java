/*
 * Embeds a native supply search map as a platform view and relays three FlutterBoost events to it.
 * The constructor subscribes to the events, initializedView later fetches the provider registered
 * as "<supply_search_map>", and each handler re-encodes its event as a JSON string with a "case"
 * key for the provider's setType. Events that arrive while the provider is still null are dropped.
 * dispose unsubscribes each listener.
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

public class SupplySearchMapViewController extends BaseController<View> {

    private INativeViewProvider nativeViewProvider;

    /**
     * Holds the handles returned by addEventListener so dispose can unregister each subscription;
     * without them the listeners would stay registered after the view is gone.
     */
    private final List<ListenerRemover> listenerRemovers = new ArrayList<>();

    public SupplySearchMapViewController(Context context, int id, Map<String, Object> params) {
        super(context, params);
        ListenerRemover mapFilterEvent = FlutterBoost.instance().addEventListener("map_filter_data", (var, map) -> onMapFilterData(var, map));
        ListenerRemover mapCenterChangedEvent = FlutterBoost.instance().addEventListener("map_center_need_change", (var, map) -> onMapCenterChanged(var, map));
        ListenerRemover mapEvent = FlutterBoost.instance().addEventListener("supply_map_event", (var, map) -> onSupplyMapEvent(var, map));

        listenerRemovers.add(mapFilterEvent);
        listenerRemovers.add(mapCenterChangedEvent);
        listenerRemovers.add(mapEvent);
    }

    private void onMapFilterData(String var, Map<Object, Object> map) {
        Object filterData = map.get("data");
        // Both checks are needed: a null filterData would make Guava's ImmutableMap.of throw, and
        // a null provider means the view has not been initialized yet.
        if (filterData != null && nativeViewProvider != null) {
            nativeViewProvider.setType(JsonHelper.toJson3(ImmutableMap.of("case", "data", "data", filterData)));
        }
        LogUtil.logVerbose("SupplySearchMapViewController", "var" + var + "map:" + map.keySet().size());
    }

    private void onMapCenterChanged(String var, Map<Object, Object> map) {
        // An empty payload is skipped; otherwise the whole event map becomes the "data" value,
        // e.g. {case: map_center_need_change, data: {...}}, serialized by JsonHelper.toJson3.
        if (map.size() > 0 && nativeViewProvider != null) {
            nativeViewProvider.setType(JsonHelper.toJson3(ImmutableMap.of("case", "map_center_need_change", "data", map)));
        }
        LogUtil.logVerbose("SupplySearchMapViewController", "var" + var + "map:" + map.keySet().size());
    }


    private void onSupplyMapEvent(String var, Map<Object, Object> map) {
        Object event = map.get("event");
        // Only a String "event" value is handled: "reset" sends {case: reset}, "location" sends
        // {case: location}, and any other value, or a non-string, sends nothing.
        if (event instanceof String && nativeViewProvider != null) {
            switch ((String) event) {
                case "reset": {
                    nativeViewProvider.setType(JsonHelper.toJson3(ImmutableMap.of("case", "reset")));
                    break;
                }
                case "location": {
                    nativeViewProvider.setType(JsonHelper.toJson3(ImmutableMap.of("case", "location")));
                    break;
                }
                default:
                    break;

            }
        }
    }

    @Override
    protected View initializedView(Context context) {
        nativeViewProvider = FlutterViewRegister.getInstance().getProvider("<supply_search_map>");
        if (nativeViewProvider == null) {
            return defaultView(context);
        }
        View view = nativeViewProvider.createView(context);
        if (view == null) {
            return defaultView(context);
        }
        return view;
    }


    @FlutterBridge(name = "show")
    public void show(String type) {
        if (nativeViewProvider != null) {
            nativeViewProvider.setType(type);
        }
    }

    @Override
    public void dispose() {
        // Subscriptions are removed and the list cleared, so a second call finds nothing left to
        // remove.
        super.dispose();
        for (ListenerRemover listenerRemover : listenerRemovers) {
            listenerRemover.remove();
        }
        listenerRemovers.clear();
    }
}
