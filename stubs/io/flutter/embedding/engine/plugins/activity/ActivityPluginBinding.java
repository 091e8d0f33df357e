// Stand-in for the Flutter embedding (io.flutter): the activity a plugin is attached to.
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;

public interface ActivityPluginBinding {
    Activity getActivity();

    Object getLifecycle();
}
