/*
 * Handles the lazy-plugin update response. On completion it stores the response's log id, and when
 * the response is present and not a status error, it runs the package map through an Rx chain. The
 * chain fetches each package through AppUpdateManager, keeps the plugins the manager reports
 * ready, activates each one and tracks it. Null or error responses are only logged.
 */
package com.cyrotec.app.lib.update.manager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrotec.app.dynamicload.PluginManager;
import com.cyrotec.app.dynamicload.entity.LazyPlugin;
import com.cyrotec.app.internet.api.DataResponse;
import com.cyrotec.app.internet.api.IAPICallback;
import com.cyrotec.app.internet.api.IAPIRequest;
import com.cyrotec.app.lib.update.api.UpdateAPI;
import com.cyrotec.app.log.codelog.CodeLog;
import com.cyrotec.app.stat.StatServiceUtil;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class AppUpdateManager$7 implements IAPICallback<UpdateAPI.LazyPluginUpdateResponse> {
    public static ChangeQuickRedirect changeQuickRedirect;
    final AppUpdateManager manager;

    AppUpdateManager$7(AppUpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public void receivedResponse(IAPIRequest request, DataResponse dataResponse) {
    }

    @Override
    public void completedResponse(IAPIRequest request, DataResponse dataResponse) {
        if (!PatchProxy.proxy(new Object[]{request, dataResponse}, this, changeQuickRedirect, false, 860, new Class[]{IAPIRequest.class, DataResponse.class}, Void.TYPE).isSupported) {
            UpdateAPI.LazyPluginUpdateResponse response = (UpdateAPI.LazyPluginUpdateResponse) dataResponse.responseData;
            // lazyLogId is stored before the status check, so it is set even for failed responses,
            // and later download logs in AppUpdateManager$8 read it.
            this.manager.lazyLogId = dataResponse.getLogID();
            if (response == null || response.isStatusError()) {
                CodeLog.warnTagged("lazy_plugin/update", "logid:" + this.manager.lazyLogId, "com/cyrotec/app/lib/update/manager/AppUpdateManager$7");
            } else {
                // just emits the whole map as a single item, which the chain below splits apart.
                Observable packages = Observable.just(response.getPackages());
                // The map passes only if it is non-empty. Later stages run on the io scheduler,
                // and each entry becomes a fetch Observable of LazyPlugin. Only plugins passing
                // isLazyPluginReady are activated. For example, a map with 3 entries starts 3
                // fetches, and if 2 plugins pass the check, 2 are activated. An error from any
                // stage ends the whole stream.
                packages.filter((Func1<Map, Boolean>) map -> hasPackages(map)).observeOn(Schedulers.io()).flatMap((Func1<Map, Observable>) map -> toEntries(map)).flatMap((Func1<Map.Entry, Observable>) entry -> loadPlugin(this.manager, entry)).filter((Func1<LazyPlugin, Boolean>) plugin -> checkPlugin(this.manager, plugin)).subscribe((Action1<LazyPlugin>) plugin -> onPluginReady(plugin), (Action1<Throwable>) e -> onPluginError(e));
            }
        }
    }

    private static Boolean hasPackages(Map map) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{map}, null, changeQuickRedirect, true, 865, new Class[]{Map.class}, Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // A null or empty map yields false, so the chain emits nothing and no fetch starts.
        if (map != null && map.size() > 0) {
            return true;
        }
        return false;
    }

    private static Observable toEntries(Map map) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{map}, null, changeQuickRedirect, true, 864, new Class[]{Map.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        // Emits each entry in the map's own iteration order.
        return Observable.from(map.entrySet());
    }

    private static Observable loadPlugin(AppUpdateManager manager, Map.Entry entry) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{manager, entry}, null, changeQuickRedirect, true, 863, new Class[]{AppUpdateManager.class, Map.Entry.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        return AppUpdateManager.fetchLazyPlugin(manager, entry);
    }

    private static Boolean checkPlugin(AppUpdateManager manager, LazyPlugin plugin) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{manager, plugin}, null, changeQuickRedirect, true, 862, new Class[]{AppUpdateManager.class, LazyPlugin.class}, Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return AppUpdateManager.isLazyPluginReady(manager, plugin);
    }

    private static void onPluginReady(LazyPlugin plugin) {
        if (!PatchProxy.proxy(new Object[]{plugin}, null, changeQuickRedirect, true, 861, new Class[]{LazyPlugin.class}, Void.TYPE).isSupported) {
            // Activation comes before tracking, and any tracking exception is caught, so a
            // tracking failure cannot undo or block the activation.
            PluginManager.getInstance().activateLazyPlugin(plugin);
            try {
                StatServiceUtil.trackEvents(new String[]{"lazy_plugin_update", "function", "update_active", "select", plugin.packageName});
            } catch (Exception e) {
                LocalLog.log(e, "com/cyrotec/app/lib/update/manager/AppUpdateManager$7");
                e.printStackTrace();
            }
        }
    }

    /**
     * Supplying this action means a stream error ends here instead of raising RxJava's
     * OnErrorNotImplementedException; nothing else is done with it.
     */
    private static void onPluginError(Throwable e) {
    }
}
