/*
 * Hosts a natively supplied daily-task view inside a platform view, looked up from the registry
 * under the "<daily-task>" key. If no provider is registered, or it returns no view, defaultView
 * is shown instead.
 */
package com.cyrotec.app.mass.flutter.view.daily;

import android.content.Context;
import android.view.View;

import androidx.annotation.Keep;

import com.cyrotec.app.mass.flutter.core.BaseController;
import com.cyrotec.app.mass.flutter.core.FlutterViewRegister;
import com.cyrotec.app.mass.flutter.core.INativeViewProvider;
import com.cyrotec.app.mass.flutter.core.annotation.FlutterBridge;

import java.util.Map;

@Keep
public class DailyTaskViewController extends BaseController<View> {

    private INativeViewProvider nativeViewProvider;


    public DailyTaskViewController(Context context, Map<String, Object> params) {
        super(context, params);
    }


    @Override
    protected View initializedView(Context context) {
        nativeViewProvider = FlutterViewRegister.getInstance().getProvider("<daily-task>");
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
     * Forwards the string to the provider as its type; before initializedView has set the
     * provider, or when none was registered, the call does nothing.
     */
    @FlutterBridge(name = "show")
    public void show(String vip) {
        if (nativeViewProvider != null) {
            nativeViewProvider.setType(vip);
        }

    }
}
