// Stand-in for the AliRTC video view (org.webrtc.sdk), which no registry serves: the surface a call's local
// or remote video would be drawn on. No video is drawn.
package org.webrtc.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class SophonSurfaceView extends SurfaceView {
    public SophonSurfaceView(Context context) {
        super(context);
    }

    public SophonSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
