/*
 * Callback told each time a dialog becomes visible or hidden, with the new state.
 */
package com.cyrotec.app.mass.live.listener;

public interface DialogVisibleListener {
    public void onDialogVisibleChanged(boolean visible);
}
