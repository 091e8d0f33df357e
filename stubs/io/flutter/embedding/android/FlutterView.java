// Stand-in for the Flutter embedding (io.flutter): the view a page is drawn in. No Dart runs, so it holds
// only the native views the host adds to it.
package io.flutter.embedding.android;

import android.content.Context;
import android.widget.FrameLayout;

public class FlutterView extends FrameLayout {
    public FlutterView(Context context) {
        super(context);
    }
}
