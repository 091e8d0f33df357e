package com.cyrotec.app.mass.search.listener;

/**
 * Receives soft keyboard height changes from a keyboard height provider.
 */
public interface KeyboardHeightObserver {
    /**
     * Called when the keyboard height has changed, 0 means keyboard is closed,
     * >= 1 means keyboard is opened.
     *
     * @param height        The height of the keyboard in pixels
     * @param orientation   The orientation either: Configuration.ORIENTATION_PORTRAIT or Configuration.ORIENTATION_LANDSCAPE
     */
    void onKeyboardHeightChanged(int height, int orientation);

    /**
     * Called when the visible frame extends below the display height.
     *
     * @param height The difference in pixels
     */
    void onKeyboardHeightShown(int height);
}
