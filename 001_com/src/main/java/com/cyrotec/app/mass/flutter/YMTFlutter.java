/*
 * Sets up Flutter for the app, only in the process where isSandboxProcess() returns true.
 * initFlutterBoost configures FlutterBoost with a delegate that hands native routes to
 * FlutterRouter and opens Flutter routes in a full-page or dialog activity. It also passes
 * registerPlugins as the engine callback, installs the payload signer, and forwards media upload
 * state to Flutter as events. A static progress value lets only changed progress values become
 * events, and it is reset after completion or error. Image loaders for four source types are
 * registered after setup, even when setup threw.
 */
package com.cyrotec.app.mass.flutter;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.FlutterBoostDelegate;
import com.idlefish.flutterboost.FlutterBoostRouteOptions;
import com.idlefish.flutterboost.FlutterBoostSetupOptions;
import com.idlefish.flutterboost.containers.FlutterBoostActivity;
import com.taobao.power_image.loader.PowerImageLoader;
import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.flutter.internet.FlutterApiFactory;
import com.cyrotec.app.mass.flutter.activity.FlutterDialogActivity;
import com.cyrotec.app.mass.flutter.core.FlutterViewRegister;
import com.cyrotec.app.mass.flutter.core.INativeViewProvider;
import com.cyrotec.app.mass.flutter.imageloader.PowerImageFileLoader;
import com.cyrotec.app.mass.flutter.imageloader.PowerImageFlutterAssetLoader;
import com.cyrotec.app.mass.flutter.imageloader.PowerImageNativeAssetLoader;
import com.cyrotec.app.mass.flutter.imageloader.PowerImageNetworkLoader;
import com.cyrotec.app.mass.flutter.plugins.AppInfoPlugin;
import com.cyrotec.app.mass.flutter.plugins.AppRouterHandlePlugin;
import com.cyrotec.app.mass.flutter.plugins.AppWidgetPlugin;
import com.cyrotec.app.mass.flutter.plugins.CalendarPlugin;
import com.cyrotec.app.mass.flutter.plugins.CrashPlugin;
import com.cyrotec.app.mass.flutter.plugins.FlutterUtilsPlugin;
import com.cyrotec.app.mass.flutter.plugins.IFLYPlugin;
import com.cyrotec.app.mass.flutter.plugins.LineChartPlugin;
import com.cyrotec.app.mass.flutter.plugins.LocationPlugin;
import com.cyrotec.app.mass.flutter.plugins.MediaProviderPlugin;
import com.cyrotec.app.mass.flutter.plugins.MySellerHomeInfoPlugin;
import com.cyrotec.app.mass.flutter.plugins.NotificationPlugin;
import com.cyrotec.app.mass.flutter.plugins.PermissionPlugin;
import com.cyrotec.app.mass.flutter.plugins.PictureInfoPlugin;
import com.cyrotec.app.mass.flutter.plugins.PreferencePlugin;
import com.cyrotec.app.mass.flutter.plugins.StatServicePlugin;
import com.cyrotec.app.mass.flutter.plugins.SupplyInfoPlugin;
import com.cyrotec.app.mass.flutter.plugins.SupplySearchMapPlugin;
import com.cyrotec.app.mass.flutter.plugins.ToastPlugin;
import com.cyrotec.app.mass.flutter.plugins.UploadMediaPlugin;
import com.cyrotec.app.mass.flutter.plugins.UserInfoPlugin;
import com.cyrotec.app.mass.flutter.plugins.VideoInfoPlugin;
import com.cyrotec.app.mass.flutter.plugins.VideoLogPlugin;
import com.cyrotec.app.mass.flutter.plugins.VoiceQuotationMapPlugin;
import com.cyrotec.app.mass.flutter.plugins.YaTrackPlugin;
import com.cyrotec.app.mass.flutter.plugins.YmtActionPlugin;
import com.cyrotec.app.mass.flutter.plugins.YmtDialogPlugin;
import com.cyrotec.app.mass.flutter.plugins.YmtIMChatPlugin;
import com.cyrotec.app.mass.flutter.plugins.YmtIMPlugin;
import com.cyrotec.app.mass.flutter.plugins.YmtImagePlugin;
import com.cyrotec.app.mass.flutter.plugins.YmtPopupPlugin;
import com.cyrotec.app.mass.flutter.plugins.YmtUtilPlugin;
import com.cyrotec.app.mass.flutter.utils.FlutterRouter;
import com.cyrotec.app.mass.flutter.utils.YmtPayloadSignature;
import com.cyrotec.app.plugin.common.util.KrakenPageRouter;
import com.cyrotec.app.sdk.media.improve.PRUploaderManager;
import com.cyrotec.app.sdk.media.improve.listener.PRUploaderListener;
import com.cyrotec.app.sdk.media.improve.uploader.entry.State;
import com.cyrotec.app.tools.classmodifier.LocalLog;
import com.cyrotec.app.util.JsonHelper;

import io.flutter.embedding.android.FlutterActivityLaunchConfigs;
import io.flutter.embedding.engine.FlutterEngine;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class YMTFlutter {
    /**
     * Last upload progress sent to Flutter, shared by every upload reported to the listener below;
     * -1 marks that nothing has been sent since the last completion or error, so the next progress
     * value other than -1 is always forwarded.
     */
    private static float uploadProgress = -1;

    /**
     * 注册图片加载器：network、nativeAsset、asset、file
     */
    private static void registerImageLoaders(Application application) {
        // The string given with each loader is the key under which PowerImage picks that loader
        // for a requested image type, so these four keys have to match the types the Flutter side
        // asks for.
        PowerImageLoader.getInstance().registerImageLoader(new PowerImageNetworkLoader(application), "network");
        PowerImageLoader.getInstance().registerImageLoader(new PowerImageNativeAssetLoader(application), "nativeAsset");
        PowerImageLoader.getInstance().registerImageLoader(new PowerImageFlutterAssetLoader(application), "asset");
        PowerImageLoader.getInstance().registerImageLoader(new PowerImageFileLoader(application), "file");
    }


    /**
     * In any other process this does nothing, so no FlutterBoost setup, plugins, upload listener
     * or image loaders exist there. An exception during setup is logged and not rethrown, and the
     * image loaders are still registered afterwards.
     */
    public static void initFlutterBoost(Application application) {
        // The app's own process is the one whose name is the package (isSandboxProcess() here; isMainProcess()
        // tells of the first start of a version).
        if (BaseYMTApp.getInstance().getProcessInfoProvider().isSandboxProcess()) {
            try {
                FlutterBoostSetupOptions options = new FlutterBoostSetupOptions.Builder()
                        .shouldOverrideBackForegroundEvent(true)
                        .build();
                // setup receives the delegate that decides how pushed routes open, a callback that
                // is handed the engine so registerPlugins can attach the native plugins, and the
                // options built above.
                FlutterBoost.instance().setup(application, new FlutterBoostDelegate() {
                    @Override
                    public boolean popRoute(FlutterBoostRouteOptions options) {
                        // Popping keeps FlutterBoost's default behaviour; only pushes are
                        // customised.
                        return FlutterBoostDelegate.super.popRoute(options);
                    }

                    @Override
                    public void pushNativeRoute(FlutterBoostRouteOptions options) {
                        // Routes to native screens are opened by FlutterRouter from the same route
                        // options.
                        FlutterRouter.route(options);
                    }

                    @Override
                    public void pushFlutterRoute(FlutterBoostRouteOptions options) {
                        Intent intent;
                        // When options.opaque() is true, the page opens in FlutterPageActivity.
                        // Otherwise it opens in FlutterDialogActivity on the cached engine with a
                        // transparent background.
                        if (options.opaque()) {
                            // For the page named kraken, a non-empty httpUrl argument is
                            // URL-decoded, parsed into a Uri and handed to
                            // KrakenPageRouter.generateKrakenLink together with the same arguments
                            // map that is later put into the intent.
                            if ("kraken".equals(options.pageName())) {
                                String httpUrl = (String) options.arguments().get("httpUrl");
                                if (!TextUtils.isEmpty(httpUrl)) {
                                    KrakenPageRouter.generateKrakenLink(Uri.parse(Uri.decode(httpUrl)), options.arguments());
                                }
                            }
                            intent = new Intent(FlutterBoost.instance().currentActivity(), FlutterPageActivity.class);
                            // stag is taken out of the arguments before they are attached, so the
                            // page receives it only as its own decoded extra and not inside
                            // url_param. With a null map, stag stays "" and url_param is null.
                            Map<String, Object> map = options.arguments();
                            String stag = "";
                            if (map != null) {
                                // When the map has no stag, remove returns null, and
                                // TextUtils.isEmpty(null) is true, so no stag extra is added.
                                stag = (String) map.remove("stag");
                            }
                            // The page name travels as the url extra, for example "kraken" for the
                            // case handled above.
                            intent.putExtra("url", options.pageName());
                            intent.putExtra("url_param", (Serializable) map);
                            if (!TextUtils.isEmpty(stag)) {
                                try {
                                    intent.putExtra("stag", Uri.decode(stag));
                                } catch (Exception ex) {
                                    LocalLog.log(ex, "com/cyrotec/app/mass/flutter/YMTFlutter$1");
                                    ex.printStackTrace();
                                }
                            }
                        } else {
                            // Non-opaque pages run on the cached engine and leave it alive when
                            // the dialog activity closes; uniqueId ties the container to this
                            // route's id.
                            intent = new FlutterBoostActivity.CachedEngineIntentBuilder(FlutterDialogActivity.class)
                                    .backgroundMode(FlutterActivityLaunchConfigs.BackgroundMode.transparent)
                                    .destroyEngineWithActivity(false).uniqueId(options.uniqueId())
                                    .url(options.pageName())
                                    .urlParams(options.arguments())
                                    .build(FlutterBoost.instance().currentActivity());
                        }
                        (FlutterBoost.instance().currentActivity()).startActivity(intent);
                    }
                }, (engine) -> registerPlugins(engine), options);
                // Reached only when setup did not throw; otherwise neither the signer nor the
                // upload listener below is installed.
                FlutterApiFactory.getInstance().setPayloadSignature(new YmtPayloadSignature());//用于flutter端接口调用签名
                // 将上传状态同步给flutter端
                PRUploaderManager.addListeners(new PRUploaderListener() {
                    @Override
                    public void onStartOrResume(State state) {
                        // Start and resume are always forwarded and leave uploadProgress
                        // unchanged.
                        sendUploadState(state);
                    }

                    @Override
                    public void onCompleted(State state) {
                        sendUploadState(state);
                        // Resetting lets the next upload's first progress be sent even if it
                        // equals where this one stopped; for example, a previous upload that ended
                        // at 0.5 followed by a new one reporting 0.5 still produces an event.
                        uploadProgress = -1;
                    }

                    @Override
                    public void onError(State state) {
                        sendUploadState(state);
                        uploadProgress = -1;
                    }

                    @Override
                    public void onProgress(State state) {
                        // Only changed values are forwarded: progress reports of 0.2, 0.2 and 0.3
                        // produce two events, one for 0.2 and one for 0.3.
                        if (state.getProgress() != uploadProgress) {
                            uploadProgress = state.getProgress();
                            sendUploadState(state);
                        }
                    }
                });
            } catch (Exception e) {
                LocalLog.log(e, "com/ymt360/app/mass/flutter/YMTFlutter");
                e.printStackTrace();
            }

            registerImageLoaders(application);
        }
    }

    /**
     * Runs with the engine that FlutterBoost passes to the callback given in setup; each line
     * attaches one plugin to that engine, using register or registerWith according to that
     * plugin's API.
     */
    private static void registerPlugins(FlutterEngine flutterEngine) {
        UserInfoPlugin.registerWith(flutterEngine);
        AppInfoPlugin.register(flutterEngine);
        StatServicePlugin.registerWith(flutterEngine);
        CrashPlugin.register(flutterEngine);
        ToastPlugin.registerWith(flutterEngine);
        YmtIMPlugin.registerWith(flutterEngine);
        YmtImagePlugin.registerWith(flutterEngine);
        YmtDialogPlugin.registerWith(flutterEngine);
        YmtPopupPlugin.registerWith(flutterEngine);
        PermissionPlugin.registerWith(flutterEngine);
        NotificationPlugin.registerWith(flutterEngine);
        PreferencePlugin.registerWith(flutterEngine);
        YaTrackPlugin.registerWith(flutterEngine);
        LocationPlugin.registerWith(flutterEngine);
        YmtActionPlugin.registerWith(flutterEngine);
        YmtUtilPlugin.registerWith(flutterEngine);
        VideoInfoPlugin.registerWith(flutterEngine);
        LineChartPlugin.register(flutterEngine);
        SupplyInfoPlugin.registerWith(flutterEngine);
        YmtIMChatPlugin.registerWith(flutterEngine);
        SupplySearchMapPlugin.registerWith(flutterEngine);
        FlutterUtilsPlugin.register(flutterEngine);
        UploadMediaPlugin.registerWith(flutterEngine);
        CalendarPlugin.register(flutterEngine);
        AppRouterHandlePlugin.register(flutterEngine);
        AppWidgetPlugin.register(flutterEngine);
        IFLYPlugin.register(flutterEngine);
        VoiceQuotationMapPlugin.registerWith(flutterEngine);
        MySellerHomeInfoPlugin.registerWith(flutterEngine);
        MediaProviderPlugin.registerWith(flutterEngine);
        VideoLogPlugin.registerWith(flutterEngine);
        PictureInfoPlugin.registerWith(flutterEngine);

    }

    //注册自定义的视图工厂
    public static void registerNativeView(String methodId, INativeViewProvider provider) {
        // Stores the provider in the FlutterViewRegister singleton under methodId.
        FlutterViewRegister.getInstance().registerProvider(methodId, provider);
    }

    /**
     * The whole State is turned into JSON by JsonHelper.toJson3 and sent under the key upload_data
     * on the common_upload_state event, which Flutter listens for by that name.
     */
    private static void sendUploadState(State state) {
        Map<Object, Object> params = new HashMap();
        params.put("upload_data", JsonHelper.toJson3(state));
        FlutterBoost.instance().sendEventToFlutter("common_upload_state", params);
    }
}
