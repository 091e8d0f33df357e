// Stand-in for the Face++ (Megvii) liveness detection SDK, which no registry serves: one camera
// frame's detection result, here just the face box it is given.
package com.megvii.livenessdetection;

import android.graphics.RectF;

public class DetectionFrame {
    private final RectF faceRect;

    /** faceRect: the face's box as fractions of the frame size, or null for no face. */
    public DetectionFrame(RectF faceRect) {
        this.faceRect = faceRect;
    }

    /** The face's box as fractions of the frame size, or null when no face was found. */
    public RectF j() {
        return faceRect;
    }
}
