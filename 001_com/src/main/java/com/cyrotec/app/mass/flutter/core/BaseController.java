/*
 * Wraps an Android View as a Flutter platform view and sets named properties on it by reflection.
 * A subclass builds the view in initializedView. The constructor then passes each creation
 * parameter to invokeMethod, which finds the public method whose FlutterBridge name equals the
 * key, caches it in mMethods and calls it with the value. The cache lasts until dispose clears it.
 */
package com.cyrotec.app.mass.flutter.core;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Keep;

import com.cyrotec.app.mass.flutter.core.annotation.FlutterBridge;
import com.cyrotec.app.mass.flutter.core.invoke.FlutterInvoke;
import com.cyrotec.app.mass.flutter.core.invoke.IFlutterInvoke;

import io.flutter.plugin.platform.PlatformView;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

@Keep
public abstract class BaseController<V extends View> implements PlatformView {

    protected V view;
    //方法Map
    private final Map<String, IFlutterInvoke> mMethods = new HashMap<>();

    /**
     * This runs inside the subclass's super call, so subclass fields are still unset while
     * initProps dispatches; annotated methods reached from here should use only view.
     */
    public BaseController(Context context, Map<String, Object> params) {
        this.view = initializedView(context);
        //设置属性
        initProps(params);
    }

    protected abstract V initializedView(Context context);

    public View defaultView(Context context) {
        return new View(context);
    }

    @Override
    public void dispose() {
        mMethods.clear();
    }

    @Override
    public View getView() {
        return view;
    }

    /**
     * 通过属性Map初始化View属性
     *
     * @param params
     */
    protected void initProps(Map<String, Object> params) {
        // Each entry is dispatched on its own; a key with no matching FlutterBridge method is
        // ignored.
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            invokeMethod(entry.getKey(), entry.getValue());
        }

    }

    @Override
    public void onFlutterViewAttached(View view) {
        PlatformView.super.onFlutterViewAttached(view);
    }

    @Override
    public void onFlutterViewDetached() {
        PlatformView.super.onFlutterViewDetached();
    }

    @Override
    public void onInputConnectionLocked() {
        PlatformView.super.onInputConnectionLocked();
    }

    @Override
    public void onInputConnectionUnlocked() {
        PlatformView.super.onInputConnectionUnlocked();
    }

    /**
     * 通过反射触发方法
     *
     * @param methodName flutter名为name标记的值
     * @param params     flutter参数
     */
    public void invokeMethod(String methodName, Object params) {
        // On a cache miss this scans all public methods, inherited ones included, and stops at the
        // first whose FlutterBridge name equals methodName. A name that never matches is not
        // cached, so every later call repeats the scan.
        IFlutterInvoke flutterInvoke = mMethods.get(methodName);
        if (flutterInvoke == null) {
            for (Method method : this.getClass().getMethods()) {
                boolean isParse = false;
                for (Annotation annotation : method.getDeclaredAnnotations()) {
                    if (annotation == null) {
                        continue;
                    }
                    if (annotation instanceof FlutterBridge) {
                        String name = ((FlutterBridge) annotation).name();
                        // A method with an empty bridge name can never be matched.
                        if (TextUtils.isEmpty(name)) {
                            continue;
                        }
                        if (name.equals(methodName)) {
                            flutterInvoke = new FlutterInvoke(method);
                            mMethods.put(name, flutterInvoke);
                            isParse = true;
                            break;
                        }
                    }
                }
                if (isParse) {
                    break;
                }
            }
        }
        if (flutterInvoke != null) {
            // params is wrapped as the single argument, so a bridged method must take exactly one
            // parameter that accepts this value, such as the String parameters of the chart
            // setters.
            flutterInvoke.invoke(this, params);
        }
    }
}
