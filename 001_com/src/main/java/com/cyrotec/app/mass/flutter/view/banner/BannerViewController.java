/*
 * Hosts a natively supplied banner inside a platform view. The view comes from the provider
 * registered under the "<banner>" key, with defaultView as the fallback, and the bridged show call
 * passes a string on to that same provider.
 */
package com.cyrotec.app.mass.flutter.view.banner;

import android.content.Context;
import android.view.View;

import androidx.annotation.Keep;

import com.cyrotec.app.mass.flutter.core.BaseController;
import com.cyrotec.app.mass.flutter.core.FlutterViewRegister;
import com.cyrotec.app.mass.flutter.core.INativeViewProvider;
import com.cyrotec.app.mass.flutter.core.annotation.FlutterBridge;

import java.util.Map;

@Keep
public class BannerViewController extends BaseController<View> {


    private INativeViewProvider nativeViewProvider;

    public BannerViewController(Context context, int id, Map<String, Object> params) {
        super(context, params);
    }

    @Override
    protected View initializedView(Context context) {
        // The provider is kept in a field so show can reach it later; until this method has run it
        // stays null.
        nativeViewProvider = FlutterViewRegister.getInstance().getProvider("<banner>");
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
    public void show(String banner) {
        if (nativeViewProvider != null) {
            nativeViewProvider.setType(banner);
        }
    }

}
