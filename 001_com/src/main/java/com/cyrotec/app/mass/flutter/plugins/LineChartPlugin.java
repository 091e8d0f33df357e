/*
 * Registers the "<line-chart>" platform view factory and keeps the hosting activity's Lifecycle
 * for it. The factory gets a method reference, not the Lifecycle itself, so each use reads
 * whichever lifecycle is current: set on attach or reattach, null after any detach, including the
 * temporary one for configuration changes.
 */
package com.cyrotec.app.mass.flutter.plugins;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;

import com.cyrotec.app.mass.flutter.echarts.line.LineChartFactory;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.embedding.engine.plugins.lifecycle.HiddenLifecycleReference;

public class LineChartPlugin implements FlutterPlugin, ActivityAware {

    private Lifecycle lifecycle;

    public static void register(FlutterEngine flutterEngine) {
        if (flutterEngine != null) {
            flutterEngine.getPlugins().add(new LineChartPlugin());
        }
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPlugin.FlutterPluginBinding binding) {
        binding.getPlatformViewRegistry().registerViewFactory("<line-chart>", new LineChartFactory(this::getLifecycle));
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPlugin.FlutterPluginBinding binding) {
    }

    @Override
    public void onAttachedToActivity(@NonNull ActivityPluginBinding activityPluginBinding) {
        // Only a HiddenLifecycleReference exposes the Lifecycle here; with any other object the
        // field keeps its previous value.
        if (activityPluginBinding.getLifecycle() instanceof HiddenLifecycleReference) {
            lifecycle = ((HiddenLifecycleReference) activityPluginBinding.getLifecycle()).getLifecycle();
        }
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        // Config-change detach and reattach reuse the normal paths, so the lifecycle is null
        // between them.
        onDetachedFromActivity();
    }

    @Override
    public void onDetachedFromActivity() {
        lifecycle = null;
    }

    @Override
    public void onReattachedToActivityForConfigChanges(
            @NonNull ActivityPluginBinding activityPluginBinding) {
        onAttachedToActivity(activityPluginBinding);
    }

    private Lifecycle getLifecycle() {
        return lifecycle;
    }
}
