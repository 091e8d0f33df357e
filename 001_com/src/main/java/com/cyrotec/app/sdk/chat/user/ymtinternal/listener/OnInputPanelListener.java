/*
 * Callback interface, called with no arguments when the input panel updates.
 */
package com.cyrotec.app.sdk.chat.user.ymtinternal.listener;

public interface OnInputPanelListener {

    void onInputPanelUpdate();

}
