/*
 * Shows a native SKU selection dialog for a supply when Flutter calls "showSkuPopup" on the
 * "ymt_supply_info" channel. The call's string map is parsed into a SkuInfoEntity, and the dialog
 * is built on the app's current activity. The AddCardEntity chosen in the dialog is returned to
 * Dart as a JSON string through the dialog callback. A failure while parsing or building the
 * dialog is reported as a channel error with code "showSkuPopup".
 */
package com.cyrotec.app.mass.flutter.plugins;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.flutter.utils.JsonHelper;
import com.cyrotec.app.plugin.common.entity.AddCardEntity;
import com.cyrotec.app.plugin.common.entity.SkuInfoEntity;
import com.cyrotec.app.plugin.common.entity.SkuItemEntity;
import com.cyrotec.app.plugin.common.view.SkuInfoDialog;
import com.cyrotec.app.tools.classmodifier.LocalLog;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;

/**
 * description： 供应信息Plugin
 **/
public class SupplyInfoPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {


    private MethodChannel channel;

    public static void registerWith(@Nullable FlutterEngine flutterEngine) {
        if (flutterEngine != null) {
            flutterEngine.getPlugins().add(new SupplyInfoPlugin());
        }
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "ymt_supply_info");
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPlugin.FlutterPluginBinding binding) {
        channel.setMethodCallHandler(null);
        channel = null;
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        if (TextUtils.isEmpty(call.method)) {
            return;
        }
        switch (call.method) {
            case "showSkuPopup":

                // Created outside the try, but filled and used only inside it.
                SkuInfoEntity skuInfoEntity = new SkuInfoEntity();

                try {

                    HashMap<String, String> map = (HashMap<String, String>) call.arguments;
                    // Long.parseLong throws NumberFormatException for a missing or non-numeric
                    // "supply_id" or "moq", which becomes a result.error. For example, "10" gives
                    // 10, while "10.5" fails.
                    skuInfoEntity.supply_id = Long.parseLong(map.get("supply_id"));
                    skuInfoEntity.moq = Long.parseLong(map.get("moq"));
                    skuInfoEntity.title = map.get("title");
                    skuInfoEntity.cover_image = map.get("cover_image");

                    // "supplies_sku" arrives as a JSON array string, which JsonHelper.parseList
                    // decodes into SkuItemEntity items.
                    String supplies_sku = map.get("supplies_sku");
                    skuInfoEntity.supplies_sku = JsonHelper.parseList(supplies_sku, SkuItemEntity[].class);

                    // The reply is deferred: result is answered only when the dialog calls
                    // JsCallback, not when onMethodCall returns.
                    SkuInfoDialog skuInfoDialog = new SkuInfoDialog(BaseYMTApp.getInstance().getCurrentActivity(), new SkuInfoDialog.Callback() {
                        @Override
                        public void JsCallback(AddCardEntity cardInfo) {
                            String data = JsonHelper.toJson(cardInfo);
                            result.success(data);
                        }
                    });
                    skuInfoDialog.initData(skuInfoEntity);
                    skuInfoDialog.show();


                } catch (Exception e) {
                    LocalLog.log(e, "com/ymt360/app/mass/flutter/plugins/SupplyInfoPlugin");
                    e.printStackTrace();
                    // The exception message becomes the error message, and the details are null.
                    result.error("showSkuPopup", e.getMessage(), null);
                }


                break;
            default:
                result.notImplemented();
                break;
        }
    }
}
