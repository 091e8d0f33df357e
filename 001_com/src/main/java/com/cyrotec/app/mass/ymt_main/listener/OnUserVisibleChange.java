/*
 * Tells an implementer when something becomes visible or hidden to the user.
 */
package com.cyrotec.app.mass.ymt_main.listener;

public interface OnUserVisibleChange {
    void onUserVisibleChange(boolean isVisible);
}
