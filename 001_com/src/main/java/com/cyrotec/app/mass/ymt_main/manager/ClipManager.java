package com.cyrotec.app.mass.ymt_main.manager;

import android.graphics.Paint;
import android.graphics.Path;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Clipping interface
 */
public interface ClipManager {
    /**
     * Is clipping enabled
     */
    boolean isClipEnabled();

    /**
     * Get clipping path
     */
    @Nullable
    Path getClipPath();

    /**
     * Update the internal clipping path based on the given width and height.
     *
     * @param width  new width
     * @param height new height
     */
    void updateClipPath(int width, int height);

    /**
     * Get the clipping path for the given size
     */
    @NonNull
    Path getClipPathForSize(int width, int height);


    /**
     * Get the paint used for drawing the clipping path
     */
    Paint getPaint();
}
