/*
 * Handles the Flutter channel "ymt_my_seller_home". Its one method, checkFeatureMouthExpirePop,
 * asks PopupViewManager to show a popup for a given source and supplyId. For the source "mine",
 * the popup is shown only when the top visible fragment of the current activity is a
 * FlutterPageFragment named "my_seller_home". Any other non-empty source shows it without that
 * check. That method is always answered with null, and unknown methods get notImplemented.
 */
package com.cyrotec.app.mass.flutter.plugins;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cyrotec.app.application.BaseYMTApp;
import com.cyrotec.app.mass.flutter.FlutterPageFragment;
import com.cyrotec.app.plugin.common.YmtPluginActivity;
import com.cyrotec.app.plugin.common.manager.PopupViewManager;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.List;

public class MySellerHomeInfoPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {

    private MethodChannel channel;

    public static void registerWith(@Nullable FlutterEngine flutterEngine) {
        if (flutterEngine == null) {
            return;
        }
        flutterEngine.getPlugins().add(new MySellerHomeInfoPlugin());
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
        channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "ymt_my_seller_home");
        channel.setMethodCallHandler(this);
    }
    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        channel.setMethodCallHandler(null);
        channel = null;
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull final MethodChannel.Result result) {
        switch (call.method) {
            case "checkFeatureMouthExpirePop": {
                String from = call.argument("source");
                // Unboxing into int throws if supplyId is missing or is not an integer, and that
                // happens before result is answered.
                int supplyId = call.argument("supplyId");
                // A null or empty source never shows the popup.
                if (!TextUtils.isEmpty(from)
                        && (!"mine".equals(from)
                        || isPageNameVisible("my_seller_home"))) {
                    PopupViewManager.getInstance().showPublicPraisePopup(from, supplyId);
                }
                result.success(null);
                break;
            }
            default:
                result.notImplemented();
                break;
        }
    }

    /**
     * Only a YmtPluginActivity can return true here; any other current activity, or none, returns
     * false.
     */
    private boolean isPageNameVisible(String pageName) {
        if (TextUtils.isEmpty(pageName)) {
            return false;
        }
        final Activity activity = BaseYMTApp.getInstance().getCurrentActivity();
        if (activity instanceof YmtPluginActivity) {
            List<Fragment> fragments = ((YmtPluginActivity) activity).getSupportFragmentManager().getFragments();
            // Walks the fragments from last to first and looks only at the first one that is
            // visible, resumed and has a user-visible hint. The result is true only if that
            // fragment is a FlutterPageFragment with this page name. For example, with [A: Flutter
            // "my_seller_home", B: another visible page], B is checked first, so the result is
            // false.
            for (int i = fragments.size() - 1; i >= 0; i--) {
                Fragment fragment = fragments.get(i);
                if (fragment != null && fragment.isVisible() && fragment.isResumed() && fragment.getUserVisibleHint()) {
                    if (fragment instanceof FlutterPageFragment) {
                        if (pageName.equals(((FlutterPageFragment) fragment).getPageName())) {
                            return true;
                        }
                    }
                    return false;
                }
            }
        }
        return false;
    }
}
