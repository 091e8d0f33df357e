package com.cyrotec.app.mass.ymt_main.manager;

import android.graphics.Paint;
import android.graphics.Path;

import androidx.annotation.Nullable;

/**
 * Clipping management
 */
public class ClipPathManager implements ClipManager {
    /**
     * Cut path
     */
    protected final Path clipPath;
    /**
     * Crop brush
     */
    private final Paint paint;
    /**
     * Clipping path creator
     */
    @Nullable
    private ClipPathCreator creator = null;

    public ClipPathManager() {
        clipPath = new Path();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFF000000);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(1);
    }

    /**
     * Is clipping enabled
     */
    @Override
    public boolean isClipEnabled() {
        // Without a creator this is always false. The creator must also report itself enabled.
        return creator != null && creator.isEnabled();
    }

    /**
     * Get clipping path
     */
    @Nullable
    @Override
    public Path getClipPath() {
        return clipPath;
    }

    /**
     * Update the internal clipping path based on the given width and height.
     *
     * @param width  new width
     * @param height new height
     */
    @Override
    public void updateClipPath(int width, int height) {
        // Resetting first means that a missing creator, or a null path from it, leaves an empty
        // path rather than the previous shape.
        clipPath.reset();
        Path p = createPath(width, height);
        if (p != null) {
            clipPath.set(p);
        }
    }

    /**
     * Returns the current clipping path; the size is ignored
     */
    @Override
    public Path getClipPathForSize(int width, int height) {
        // The same object is returned on every call. It reflects the last updateClipPath call.
        return clipPath;
    }

    @Nullable
    protected Path createPath(int width, int height) {
        if (creator != null) {
            return creator.buildPath(width, height);
        }
        return null;
    }

    /**
     * Set the clipping path creator
     */
    public void setCreator(ClipPathCreator creator) {
        // Takes effect only on the next updateClipPath; the current path is not rebuilt.
        this.creator = creator;
    }

    /**
     * Get the paint used for drawing the clipping path
     */
    @Override
    public Paint getPaint() {
        return paint;
    }


    public interface ClipPathCreator {
        boolean isEnabled();

        Path buildPath(int width, int height);
    }
}
